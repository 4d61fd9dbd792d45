package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The conversation with customer service (kind "cs") in CsoAdapter; a message typed here goes with KirimCSO. */
public class CsoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cso);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));

        HistoriLoader loader = new HistoriLoader(this, "cs", "iddata", "kode", false);
        loader.tampil(findViewById(R.id.list), new CsoAdapter(this, loader.data), null);
        findViewById(R.id.btnkirim).setOnClickListener(v -> loader.kirim(findViewById(R.id.tulispesan),
                (uf, idmem, kunci, pesan) -> uf.KirimCSO(idmem, kunci, pesan, "", "", "", "")));
        loader.muat(0);
    }
}
