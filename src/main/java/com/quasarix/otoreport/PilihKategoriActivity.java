/*
 * Loads the categories for the intent's jenis and tujuan once, behind a loading dialog, into a
 * list the adapter shares; typing in the search box runs the adapter's filter over that list.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories of the menu's jenis, searchable. A category opens its sub-categories, or the
 * purchase screen when it has none (SubKategoriActivity.lanjut), with the menu's extras passed on.
 */
public class PilihKategoriActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_kategori);
        JawabanServer.toolbar(this, R.string.app_name);

        ArrayList<HashMap<String, String>> kategoriList = new ArrayList<>();
        KategoriAdapter adapter = new KategoriAdapter(this, kategoriList);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        // SubKategoriActivity.lanjut builds the intent from the tapped row and decides there which
        // screen opens.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(SubKategoriActivity.lanjut(this, adapter.getItem(position))));
        EditText cari = findViewById(R.id.cari);
        JawabanServer.ubah(cari, s -> adapter.getFilter().filter(s));

        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        String jenis = getIntent().getStringExtra("jenis");
        String tujuan = getIntent().getStringExtra("tujuan");
        // Only a "00" answer reaches this callback; other codes show the server's message, and no
        // answer shows the no-internet dialog.
        JawabanServer.kirim(this, () -> new UserFunctions().memintaKategoriList(idmem, kunci, jenis, tujuan, "", "", "", ""), json -> {
            // Each item's fields become string values in a row; the rows are appended and the list
            // is then redrawn.
            kategoriList.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            adapter.notifyDataSetChanged();
        });
    }
}
