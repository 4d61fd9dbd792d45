package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Balance mutations (kind "mutasi") in MutasiAdapter. The extra "jenis" ("tambahsaldo",
 * "transfersaldo", "tukarkomisi", or "" for all) goes as search1 and narrows the list.
 */
public class HistoryMutasiActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_mutasi);
        String jenis = getIntent().getStringExtra("jenis") == null ? "" : getIntent().getStringExtra("jenis");
        int judul = R.string.menu_414771;
        if (jenis.equals("tambahsaldo")) judul = R.string.menu_413345;
        else if (jenis.equals("transfersaldo")) judul = R.string.menu_413339;
        else if (jenis.equals("tukarkomisi")) judul = R.string.menu_413340;
        JawabanServer.toolbar(this, judul);

        HistoriLoader loader = new HistoriLoader(this, "mutasi", "idmutasi", "jumlah", false);
        loader.tampil(findViewById(R.id.list), new MutasiAdapter(this, loader.data), null);
        loader.search1 = jenis;
        loader.muat(0);
    }
}
