/*
 * Lists kind "trx" through HistoriLoader, which keeps the showmore row's taps to itself; any other
 * tapped row sends cekTrx for its idtrx and shows the answer in a dialog titled with its
 * destination. The search button sets search1 and reloads from page 0.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/**
 * The member's transactions (kind "trx") in TrxAdapter, searchable by destination. A transaction
 * tapped is checked with cekTrx: its status is shown, and a successful one offers its receipt
 * (StrukTransaksi).
 */
public class HistoryTrxActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trx);
        JawabanServer.toolbar(this, R.string.menu_413344);

        HistoriLoader loader = new HistoriLoader(this, "trx", "idtrx", "notujuan", false);
        // No loading dialog for the check; the row map is the adapter's own, so idtrx and notujuan
        // come straight from the server's item.
        loader.tampil(findViewById(R.id.list), new TrxAdapter(this, loader.data), row -> JawabanServer.kirim(this, false, () ->
                new UserFunctions().cekTrx(JawabanServer.idmem(this), JawabanServer.kunci(this), row.get("idtrx"), "", "", "", ""), json -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(row.get("notujuan"))
                    .setMessage(JawabanServer.pesan(json))
                    .setPositiveButton(R.string.ok, (d, which) -> d.cancel());
            // Only status "20" adds the receipt button; any other status just shows the message
            // with OK.
            if (json.optString("status").equals("20")) {
                dialog.setNegativeButton(R.string.cetakstruk, (d, which) -> {
                    d.cancel();
                    Intent i = new Intent(getApplicationContext(), StrukTransaksi.class);
                    // StrukTransaksi gets the transaction id under "kodedata".
                    i.putExtra("kodedata", row.get("idtrx"));
                    startActivity(i);
                });
            }
            dialog.show();
        }));

        EditText cari = findViewById(R.id.cari);
        findViewById(R.id.btncari).setOnClickListener(v -> {
            String tujuan = cari.getText().toString().trim();
            // Typing "0812" sends "tujuan=0812"; an empty field sends "" and lists all
            // transactions again.
            loader.search1 = tujuan.equals("") ? "" : "tujuan=" + tujuan;
            loader.muat(0);
        });
        loader.muat(0);
    }
}
