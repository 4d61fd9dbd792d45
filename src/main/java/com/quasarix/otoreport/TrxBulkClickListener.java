/*
 * A click listener that captures one set of input fields, output views and a value map when it is
 * built. On each click it passes all of them, together with the clicked view, to the activity's
 * onCreateClick. Each row or form can own its own listener, while one activity method handles all
 * of them.
 */
package com.quasarix.otoreport;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public  final class TrxBulkClickListener implements View.OnClickListener {
    public final TrxBulkActivity activity;
    public final EditText produk;
    public final EditText tujuan;
    public final EditText qty;
    public final TextView status;
    public final TextView pesan;
    public final TextView idtrx;
    public final HashMap values;
    public final TextView harga;
    public TrxBulkClickListener(TrxBulkActivity activity,
                                EditText produk,
                                EditText tujuan,
                                EditText qty,
                                TextView status,
                                TextView pesan,
                                TextView idtrx,
                                HashMap values,
                                TextView harga) {
        this.activity = activity;
        this.produk = produk;
        this.tujuan = tujuan;
        this.qty = qty;
        this.status = status;
        this.pesan = pesan;
        this.idtrx = idtrx;
        this.values = values;
        this.harga = harga;
    }

    @Override
    public final void onClick(View view) {
        // The arguments must follow onCreateClick's parameter order. status, pesan, idtrx and
        // harga are all TextViews, so swapping two of them would still compile but send text to
        // the wrong view.
        this.activity.onCreateClick(this.produk, this.tujuan, this.qty, this.status, this.pesan, this.idtrx, this.values, this.harga, view);
    }

}
