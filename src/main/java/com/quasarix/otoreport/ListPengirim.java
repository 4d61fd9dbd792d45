package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The member's sender numbers (kind "pengirim") in ListPengirimAdapter. */
public class ListPengirim extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pengirim);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));

        // The adapter has no "show more" look: that row carries its label in "pengirim".
        HistoriLoader loader = new HistoriLoader(this, "pengirim", "iddata", "pengirim", false);
        loader.tampil(findViewById(R.id.list), new ListPengirimAdapter(this, loader.data), null).muat(0);
    }
}
