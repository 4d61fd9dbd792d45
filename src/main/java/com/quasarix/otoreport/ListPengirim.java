package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The member's sender numbers (kind "pengirim") in ListPengirimAdapter. */
public class ListPengirim extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pengirim);
        JawabanServer.toolbar(this, R.string.menu_413914);

        // The adapter has no "show more" look: that row carries its label in "pengirim".
        HistoriLoader loader = new HistoriLoader(this, "pengirim", "iddata", "pengirim", false);
        loader.tampil(findViewById(R.id.list), new ListPengirimAdapter(this, loader.data), null).muat(0);
    }
}
