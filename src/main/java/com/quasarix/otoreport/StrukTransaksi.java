/*
 * Shows the receipt of one transaction, whose id arrives in extra kodedata and is sent with
 * cekTrx. From the answer, the status code picks both the status text and its colour. The other
 * fields fill the isistruk string resource in this order: idtrx, waktu, produk, notujuan, harga in
 * rupiah format, and sn.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.UserFunctions;

/**
 * The receipt of one transaction, read with cekTrx. Extra kodedata is the transaction's id
 * (StrukActivity, and the transaction alerts of HapusAkunActivity and JadwalTrxActivity).
 */
public class StrukTransaksi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk_transaksi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        String kodedata = getIntent().getStringExtra("kodedata");
        JawabanServer.kirim(this, () -> new UserFunctions().cekTrx(idmem, kunci, kodedata, "", "", "", ""), json -> {
            // As TrxAdapter: "0" to "3" pending, "20" success, anything else failed
            String kode = json.getString("status");
            // Example: "20" gives berhasil, "2" matches [0-3] and gives diproses, and "10" gives
            // gagal, because matches needs the whole string to be a single digit from 0 to 3.
            int status = kode.equals("20") ? R.string.berhasil : kode.matches("[0-3]") ? R.string.diproses : R.string.gagal;
            // The colour follows the same three cases in the same order as the text, so these two
            // lines must change together.
            int warna = kode.equals("20") ? R.color.warnatextstatussukses : kode.matches("[0-3]") ? R.color.warnatextstatusproses : R.color.warnatextstatusgagal;
            TextView statustrx = findViewById(R.id.statustrx);
            statustrx.setText(status);
            statustrx.setTextColor(ContextCompat.getColor(this, warna));
            TextView isistruk = findViewById(R.id.isistruk);
            isistruk.setText(getString(R.string.isistruk, json.getString("idtrx"), json.getString("waktu"), json.getString("produk"),
                    json.getString("notujuan"), DatabaseHelper.rupiahFormat(json.getString("harga")), json.getString("sn")));
        });
    }
}
