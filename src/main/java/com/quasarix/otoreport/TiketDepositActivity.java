/*
 * Keeps one HistoriLoader of tickets, shown in a list through TiketDepositAdapter, and two forms
 * that both check the amount with jumlah before sending. Both the ticket request and the transfer
 * confirmation reload the list with muat(0) in their callback. A tapped ticket fetches its details
 * with GetInfoTiketDeposit and shows them, decrypted with MCrypt, in a dialog titled with its
 * kode.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.UserFunctions;

/**
 * Balance top-up by bank transfer: a ticket for an amount, the confirmation of a transfer made
 * (bank, date, time, amount), the member's tickets, and a ticket's details on a tap.
 */
public class TiketDepositActivity extends AppCompatActivity {
    HistoriLoader tiket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiket_deposit);
        JawabanServer.toolbar(this, R.string.tiketdeposit);

        tiket = new HistoriLoader(this, "tiket", "iddata", "kode", true);
        tiket.tampil(findViewById(R.id.list), new TiketDepositAdapter(this, tiket.data), row -> {
            // The kode of the tapped row is captured here and used both in the request and as the
            // dialog title.
            String kode = row.get("kode");
            JawabanServer.minta(this, true, () -> new UserFunctions().GetInfoTiketDeposit(JawabanServer.idmem(this), JawabanServer.kunci(this), kode, "", "", "", ""),
                    json -> new AlertDialog.Builder(this).setTitle(kode)
                            .setMessage(new String(new MCrypt().decrypt(json.getString("0101"), "")))
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show());
        });

        findViewById(R.id.btnTiket).setOnClickListener(v -> {
            String jumlah = jumlah();
            if (jumlah != null) {
                JawabanServer.proses(this, () -> new UserFunctions().TiketDeposit(JawabanServer.idmem(this), JawabanServer.kunci(this), jumlah, "", "", "", ""),
                        json -> tiket.muat(0));
            }
        });
        findViewById(R.id.btnKonfirmasi).setOnClickListener(v -> {
            String bank = ((EditText) findViewById(R.id.setbank)).getText().toString().trim();
            String tanggal = ((EditText) findViewById(R.id.settanggal)).getText().toString().trim();
            String jam = ((EditText) findViewById(R.id.setjam)).getText().toString().trim();
            // All three transfer fields must be non-blank after trimming. The amount is checked
            // only afterwards by jumlah, so an empty form shows this toast first.
            if (bank.equals("") || tanggal.equals("") || jam.equals("")) {
                Toast.makeText(getApplicationContext(), R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
                return;
            }
            String jumlah = jumlah();
            if (jumlah != null) {
                JawabanServer.proses(this, () -> new UserFunctions().TiketDepositMy(JawabanServer.idmem(this), JawabanServer.kunci(this), bank, tanggal, jam, jumlah, "", "", "", ""),
                        json -> tiket.muat(0));
            }
        });
        tiket.muat(0);
    }

    /** The typed amount, or null (with a toast) when it is empty or zero. */
    private String jumlah() {
        String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString().trim();
        // Removing every 0 leaves nothing only for an empty or all-zero entry: an empty field and
        // "000" are refused, while "0500" passes unchanged, leading zero included.
        if (jumlah.replace("0", "").equals("")) {
            Toast.makeText(getApplicationContext(), R.string.jumlahtidakvalid, Toast.LENGTH_SHORT).show();
            return null;
        }
        return jumlah;
    }
}
