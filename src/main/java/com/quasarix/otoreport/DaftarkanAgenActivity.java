/*
 * Lists past registrations (kind "daftaragen") through a HistoriLoader and, on the register
 * button, checks the form and sends DaftarkanAgen through JawabanServer.proses. On success the
 * four fields are cleared and the list reloads from page 0, so the new agent shows at once.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/** Registers a downline agent (name, phone, address, markup), with the past registrations below. */
public class DaftarkanAgenActivity extends AppCompatActivity {
    HistoriLoader daftar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftarkan_agen);
        JawabanServer.toolbar(this, R.string.daftarkanagen);

        // true: each request for this list shows the loading dialog.
        daftar = new HistoriLoader(this, "daftaragen", "idinbox", "status", true);
        daftar.tampil(findViewById(R.id.list), new DaftarkanAgenAdapter(this, daftar.data), null);

        findViewById(R.id.btnDaftar).setOnClickListener(v -> {
            EditText nama = findViewById(R.id.setnama);
            EditText nohp = findViewById(R.id.setnohp);
            EditText alamat = findViewById(R.id.setalamat);
            EditText markup = findViewById(R.id.setmarkup);
            String snama = nama.getText().toString();
            String snohp = nohp.getText().toString();
            String salamat = alamat.getText().toString();
            String smarkup = markup.getText().toString();
            // Only name and phone are required, and whitespace alone counts as empty; address and
            // markup may be blank and are sent as typed, untrimmed.
            if (snama.trim().equals("") || snohp.trim().equals("")) {
                Toast.makeText(getApplicationContext(), R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
                return;
            }
            // The strings were read before the request, so edits made while it runs do not change
            // what is sent.
            JawabanServer.proses(this, () -> new UserFunctions().DaftarkanAgen(JawabanServer.idmem(this), JawabanServer.kunci(this), snama, snohp, salamat, smarkup, "", "", "", ""),
                    json -> {
                        nama.setText("");
                        nohp.setText("");
                        alamat.setText("");
                        markup.setText("");
                        // Start 0 makes HistoriLoader.isi clear the old rows before adding the new
                        // page.
                        daftar.muat(0);
                    });
        });
        daftar.muat(0);
    }
}
