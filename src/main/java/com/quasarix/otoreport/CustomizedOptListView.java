/*
 * Activity that puts a single placeholder row into the dashboard layout's ListView through an
 * OperatorAdapter.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizedOptListView extends Activity {
    ListView list;
    OperatorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // Hashmap for ListView
        ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

        // The loop runs once, building one map with "itemId" set to "1" and the "operator" and
        // "status" keys holding their own names as values.
        int total_products = 1;
        for (int i = 0; i < total_products; i++) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemId", "1");
            map.put("operator","operator");
            map.put("status", "status");
            menuItems.add(map);
        }

        // Same dashboard layout and list id as CustomizedMutasiListView, here backed by
        // OperatorAdapter.
        list = findViewById(R.id.list);
        adapter = new OperatorAdapter(this, menuItems);
        list.setAdapter(adapter);

        // Click event for single list row
        list.setOnItemClickListener((parent, view, position, id) -> {

        });
    }
}
