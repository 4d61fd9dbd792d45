/*
 * Builds JUMLAH_BARIS copies of trxbulk_row and prefills each product field from extra kodeproduk.
 * Each row gets a TrxBulkClickListener that holds that row's views and one values map shared by
 * all rows. onCreateClick takes one row's views and its button; it checks the row, clears its
 * result labels, disables the button and runs isiPulsa in the background through TaskRunner. The
 * callback re-enables the button, then writes status, message, id and price into that row only.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;

import java.util.HashMap;

/**
 * Buys for several destinations at once: each row has its own product, destination and quantity
 * and its own send button, and its answer is written into its labels. IsiPulsaActivity starts it
 * with extras kodeproduk (the chosen product, filled into every row) and enduser (the buyer's
 * phone, sent with every row).
 */
public class TrxBulkActivity extends AppCompatActivity {
    /**
     * Number of rows built. Each row only disables its own button, so several rows can have
     * purchases pending at once.
     */
    static final int JUMLAH_BARIS = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trx_bulk);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One map shared by every row's listener; only enduser is put in it, and onCreateClick
        // reads it back.
        HashMap<String, String> values = new HashMap<>();
        values.put("enduser", getIntent().getStringExtra("enduser"));
        LinearLayout listbulk = findViewById(R.id.listbulk);
        for (int i = 0; i < JUMLAH_BARIS; i++) {
            View row = getLayoutInflater().inflate(R.layout.trxbulk_row, listbulk, false);
            EditText kodeproduk = row.findViewById(R.id.kodeproduk);
            kodeproduk.setText(getIntent().getStringExtra("kodeproduk"));
            row.findViewById(R.id.btnKirim).setOnClickListener(new TrxBulkClickListener(this, kodeproduk,
                    row.findViewById(R.id.notujuan), row.findViewById(R.id.qty), row.findViewById(R.id.statustrx),
                    row.findViewById(R.id.keterangan), row.findViewById(R.id.idtrx), values, row.findViewById(R.id.harga)));
            listbulk.addView(row);
        }
    }

    /** Sends one row's purchase; the row's button is off until the answer is in its labels. */
    public void onCreateClick(EditText produk, EditText tujuan, EditText qty, TextView status, TextView pesan, TextView idtrx, HashMap values, TextView harga, View tombol) {
        String kode = produk.getText().toString().trim();
        String notujuan = tujuan.getText().toString().trim();
        String jumlah = qty.getText().toString().trim();
        // Quantity may be empty; only product and destination are required.
        if (kode.isEmpty() || notujuan.isEmpty()) {
            Toast.makeText(this, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            return;
        }
        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        String enduser = (String) values.get("enduser");
        // Disabling the button stops a second send from this row until the answer is in. The
        // labels are cleared so an old result is not shown beside the new request.
        tombol.setEnabled(false);
        status.setText(R.string.memuat);
        status.setTextColor(ContextCompat.getColor(this, R.color.warnatextstatusproses));
        pesan.setText("");
        idtrx.setText("");
        harga.setText("");
        new TaskRunner().executeAsync(() -> new UserFunctions().isiPulsa(idmem, kunci, kode, notujuan, jumlah, "", enduser, "", "", "", ""), json -> {
            // The button is re-enabled before parsing, so a failing answer still leaves the row
            // usable.
            tombol.setEnabled(true);
            try {
                String hasil = JawabanServer.periksa(this, json);
                // Only the result "00" counts as success; anything else, including null from
                // periksa, shows gagal.
                boolean sukses = "00".equals(hasil);
                status.setText(sukses ? R.string.berhasil : R.string.gagal);
                status.setTextColor(ContextCompat.getColor(this, sukses ? R.color.warnatextstatussukses : R.color.warnatextstatusgagal));
                // The message is written whenever periksa gave a result, whether it succeeded or
                // not.
                if (hasil != null) {
                    pesan.setText(JawabanServer.pesan(json));
                }
                if (sukses) {
                    idtrx.setText("#" + json.getString("idtrx"));
                    harga.setText(DatabaseHelper.rupiahFormat(json.getString("harga")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
