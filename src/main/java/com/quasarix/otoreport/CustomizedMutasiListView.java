/*
 * Activity that shows the dashboard layout's ListView filled by a MutasiAdapter with placeholder
 * data. It builds one HashMap from the KEY_ constants and hands it to the adapter as the only row.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizedMutasiListView extends Activity {
    ListView list;
    MutasiAdapter adapter;
    /**
     * Keys of each row map given to MutasiAdapter; KEY_BG_COLOR's own value "#333333" is also used
     * as a key.
     */
    static final String KEY_ID = "itemId";
    static final String KEY_JUMLAH = "jumlah";
    static final String KEY_TANGGAL = "tanggal";
    static final String KEY_KETERANGAN = "keterangan";
    static final String KEY_SALDO = "saldoakhir";
    static final String KEY_BG_COLOR = "#333333";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // Hashmap for ListView
        ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

        // With total_products at 1 the loop builds exactly one row, whose values are the key
        // strings themselves except KEY_ID's "1".
        int total_products = 1;
        for (int i = 0; i < total_products; i++) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put(CustomizedMutasiListView.KEY_ID,"1");
            map.put(CustomizedMutasiListView.KEY_JUMLAH, CustomizedMutasiListView.KEY_JUMLAH);
            map.put(CustomizedMutasiListView.KEY_TANGGAL, CustomizedMutasiListView.KEY_TANGGAL);
            map.put(CustomizedMutasiListView.KEY_KETERANGAN, CustomizedMutasiListView.KEY_KETERANGAN);
            map.put(CustomizedMutasiListView.KEY_SALDO, CustomizedMutasiListView.KEY_SALDO);
            map.put(CustomizedMutasiListView.KEY_BG_COLOR,CustomizedMutasiListView.KEY_BG_COLOR);
            menuItems.add(map);
        }

        // R.id.list must exist in R.layout.dashboard, or findViewById returns null and setAdapter
        // fails.
        list = findViewById(R.id.list);
        adapter = new MutasiAdapter(this, menuItems);
        list.setAdapter(adapter);

        // Click event for single list row
        list.setOnItemClickListener((parent, view, position, id) -> {

        });
    }
}
