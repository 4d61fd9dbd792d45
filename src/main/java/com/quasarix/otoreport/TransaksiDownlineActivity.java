/*
 * Shows the member's downlines through one HistoriLoader named trxdownline, keyed by iddata and
 * kodereseller, with TrxDownlineAdapter over its data. Rows get no tap handler (null), and loading
 * starts with muat(0) once the list is wired.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The list of the member's downlines with their transactions today. */
public class TransaksiDownlineActivity extends AppCompatActivity {
    HistoriLoader downline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_downline);
        JawabanServer.toolbar(this, R.string.trxdownline);

        downline = new HistoriLoader(this, "trxdownline", "iddata", "kodereseller", true);
        downline.tampil(findViewById(R.id.list), new TrxDownlineAdapter(this, downline.data), null);
        downline.muat(0);
    }
}
