package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sub-categories of extra subkategori (or, when that is "0", of extra grupkategori). One with
 * children (haschild "1") opens the next level, else the purchase screen.
 */
public class SubKategoriActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_kategori);
        JawabanServer.toolbar(this, R.string.app_name);

        ArrayList<HashMap<String, String>> kategoriList = new ArrayList<>();
        SubKategoriAdapter adapter = new SubKategoriAdapter(this, kategoriList);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(lanjut(this, adapter.getItem(position))));

        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        String grupkategori = getIntent().getStringExtra("grupkategori");
        String subkategori = getIntent().getStringExtra("subkategori");
        String tujuan = getIntent().getStringExtra("tujuan");
        JawabanServer.kirim(this, () -> new UserFunctions().memintaSubKategoriList(idmem, kunci, grupkategori, subkategori, tujuan, "", "", "", ""), json -> {
            kategoriList.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The screen a tapped category leads to, with the extras of the screen it was tapped in and the
     * category as subkategori and title.
     */
    static Intent lanjut(Activity activity, HashMap<String, String> kategori) {
        Intent i = new Intent(activity, "1".equals(kategori.get("haschild")) ? SubKategoriActivity.class : IsiPulsaActivity.class);
        i.putExtras(activity.getIntent());
        i.putExtra("subkategori", kategori.get("itemId"));
        i.putExtra("title", kategori.get("nama"));
        return i;
    }
}
