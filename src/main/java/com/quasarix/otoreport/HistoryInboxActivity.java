package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

/** The server's messages (kind "inbox") in InboxAdapter; a message typed here goes with KirimPesan. */
public class HistoryInboxActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_inbox);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));

        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        HistoriLoader loader = new HistoriLoader(this, "inbox", rows, new InboxAdapter(this, rows), "iddata", "kode",
                "iddata", "tgl", "pesan", "kode", "jenis", "status");
        findViewById(R.id.btnkirim).setOnClickListener(v -> loader.kirim(findViewById(R.id.tulispesan),
                (uf, idmem, kunci, pesan) -> uf.KirimPesan(idmem, kunci, pesan, "", "", "", "")));
        loader.muat("0");
    }
}
