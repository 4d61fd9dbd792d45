/*
 * Wires a HistoriLoader of kind "cs" to the list and the send button, so a typed message goes out
 * through KirimCSO and the list then reloads from page 0.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The conversation with customer service (kind "cs") in CsoAdapter; a message typed here goes with KirimCSO. */
public class CsoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cso);
        JawabanServer.toolbar(this, R.string.customerservice);

        // "iddata" and "kode" are the keys of the showmore row's id and label; false means no
        // loading dialog.
        HistoriLoader loader = new HistoriLoader(this, "cs", "iddata", "kode", false);
        loader.tampil(findViewById(R.id.list), new CsoAdapter(this, loader.data), null);
        findViewById(R.id.btnkirim).setOnClickListener(v -> loader.kirim(findViewById(R.id.tulispesan),
                (uf, idmem, kunci, pesan) -> uf.KirimCSO(idmem, kunci, pesan, "", "", "", "")));
        // Loads only after the adapter is set, since the answer notifies it.
        loader.muat(0);
    }
}
