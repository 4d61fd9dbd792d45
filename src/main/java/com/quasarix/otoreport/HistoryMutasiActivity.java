package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Balance mutations (kind "mutasi") in MutasiAdapter. The extra "jenis" ("tambahsaldo",
 * "transfersaldo", "tukarkomisi", or "" for all) goes as search1 and narrows the list.
 */
public class HistoryMutasiActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_mutasi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String jenis = getIntent().getStringExtra("jenis") == null ? "" : getIntent().getStringExtra("jenis");
        String title = getIntent().getStringExtra("title");
        if (title == null || title.equals("")) {
            int judul = R.string.menu_414771;
            if (jenis.equals("tambahsaldo")) judul = R.string.menu_413345;
            else if (jenis.equals("transfersaldo")) judul = R.string.menu_413339;
            else if (jenis.equals("tukarkomisi")) judul = R.string.menu_413340;
            title = getString(judul);
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));

        HistoriLoader loader = new HistoriLoader(this, "mutasi", "idmutasi", "jumlah", false);
        loader.tampil(findViewById(R.id.list), new MutasiAdapter(this, loader.data), null);
        loader.search1 = jenis;
        loader.muat(0);
    }
}
