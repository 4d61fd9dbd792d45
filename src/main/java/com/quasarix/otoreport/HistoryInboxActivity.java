/*
 * Wires a HistoriLoader of kind "inbox" to the list and the send button, so a typed message goes
 * out through KirimPesan and the list then reloads from page 0.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The server's messages (kind "inbox") in InboxAdapter; a message typed here goes with KirimPesan. */
public class HistoryInboxActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_inbox);
        JawabanServer.toolbar(this, R.string.menu_414149);

        // "iddata" and "kode" are the keys of the showmore row's id and label; false means no
        // loading dialog.
        HistoriLoader loader = new HistoriLoader(this, "inbox", "iddata", "kode", false);
        loader.tampil(findViewById(R.id.list), new InboxAdapter(this, loader.data), null);
        findViewById(R.id.btnkirim).setOnClickListener(v -> loader.kirim(findViewById(R.id.tulispesan),
                (uf, idmem, kunci, pesan) -> uf.KirimPesan(idmem, kunci, pesan, "", "", "", "")));
        // Loads only after the adapter is set, since the answer notifies it.
        loader.muat(0);
    }
}
