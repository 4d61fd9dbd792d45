/*
 * Shows the member's downlines: a HistoriLoader of kind "downline" feeds ListDownlineAdapter,
 * which gets the loader's own data list, and muat(0) is called only after tampil has bound the
 * list.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The list of the member's downlines. */
public class ListDownlineActivity extends AppCompatActivity {
    HistoriLoader downline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_downline);
        JawabanServer.toolbar(this, R.string.listdownline);

        downline = new HistoriLoader(this, "downline", "iddata", "kodereseller", true);
        downline.tampil(findViewById(R.id.list), new ListDownlineAdapter(this, downline.data), null);
        downline.muat(0);
    }
}
