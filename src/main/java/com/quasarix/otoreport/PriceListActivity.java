/*
 * Shows the whole price list in a ListView through PriceAdapter and filters it by the text typed
 * into the search field. The empty list is wired to the adapter and the search field first, and
 * the server's rows are later added into that same list object.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/** The whole price list, searchable by product code or description. */
public class PriceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list);
        JawabanServer.toolbar(this, R.string.menu_413331);

        ArrayList<HashMap<String, String>> produkList = new ArrayList<>();
        PriceAdapter adapter = new PriceAdapter(this, produkList);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        EditText cari = findViewById(R.id.cari);
        JawabanServer.ubah(cari, s -> adapter.getFilter().filter(s));

        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        JawabanServer.kirim(this, () -> new UserFunctions().memintaPriceList(idmem, kunci, "", "", "", "", ""), json -> {
            // Rows are added to the list instance the adapter already holds; the
            // notifyDataSetChanged call below is what makes them appear.
            produkList.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            adapter.notifyDataSetChanged();
        });
    }
}
