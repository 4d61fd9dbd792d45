package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.UserFunctions;

/**
 * Balance top-up by bank transfer: a ticket for an amount, the confirmation of a transfer made
 * (bank, date, time, amount), the member's tickets, and a ticket's details on a tap.
 */
public class TiketDepositActivity extends AppCompatActivity {
    SaldoServer server;
    SaldoServer.Daftar tiket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiket_deposit);
        server = new SaldoServer(this, R.string.tiketdeposit);

        ListView list = findViewById(R.id.list);
        tiket = server.new Daftar("tiket", "iddata", "kode");
        TiketDepositAdapter adapter = new TiketDepositAdapter(this, tiket.data);
        tiket.berubah = adapter::notifyDataSetChanged;
        tiket.info = findViewById(R.id.hasilpencarian);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!tiket.klik(position)) {
                String kode = tiket.data.get(position).get("kode");
                server.kirim(() -> new UserFunctions().GetInfoTiketDeposit(server.idmem(), server.kunci(), kode, "", "", "", ""),
                        json -> new AlertDialog.Builder(this).setTitle(kode)
                                .setMessage(new String(new MCrypt().decrypt(json.getString("0101"), "")))
                                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show());
            }
        });

        findViewById(R.id.btnTiket).setOnClickListener(v -> {
            String jumlah = jumlah();
            if (jumlah != null) {
                server.proses(() -> new UserFunctions().TiketDeposit(server.idmem(), server.kunci(), jumlah, "", "", "", ""),
                        json -> tiket.muat(0));
            }
        });
        findViewById(R.id.btnKonfirmasi).setOnClickListener(v -> {
            String jumlah = jumlah();
            String bank = ((EditText) findViewById(R.id.setbank)).getText().toString();
            String tanggal = ((EditText) findViewById(R.id.settanggal)).getText().toString();
            String jam = ((EditText) findViewById(R.id.setjam)).getText().toString();
            if (jumlah != null) {
                server.proses(() -> new UserFunctions().TiketDepositMy(server.idmem(), server.kunci(), bank, tanggal, jam, jumlah, "", "", "", ""),
                        json -> tiket.muat(0));
            }
        });
        tiket.muat(0);
    }

    /** The typed amount, or null (with a toast) when it is empty or zero. */
    private String jumlah() {
        String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString().trim();
        if (jumlah.replace("0", "").equals("")) {
            Toast.makeText(getApplicationContext(), R.string.jumlahtidakvalid, Toast.LENGTH_SHORT).show();
            return null;
        }
        return jumlah;
    }
}
