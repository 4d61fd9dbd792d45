/*
 * Pages the member's finished transactions into one ListView through TrxAdapter. muat asks for the
 * struk history from offset start, appends the rows, moves start on, and adds a showmore row while
 * more remain. Tapping that row removes it and calls muat again; tapping any other row opens
 * StrukTransaksi with its idtrx.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's finished transactions, a page at a time (a "showmore" row loads the next). A
 * tapped one opens its receipt in StrukTransaksi.
 */
public class StrukActivity extends AppCompatActivity {
    final ArrayList<HashMap<String, String>> trxList = new ArrayList<>();
    TrxAdapter adapter;
    /**
     * Offset of the next page, kept as the string the request takes; it starts at "0" and is
     * replaced from each answer.
     */
    String start = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk);
        JawabanServer.toolbar(this, R.string.menu_413332);

        adapter = new TrxAdapter(this, trxList);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String idtrx = trxList.get(position).get("idtrx");
            if (idtrx.equals("showmore")) {
                // The showmore row is removed first, so the next page's rows land where it was,
                // and a new one is added only if still needed.
                trxList.remove(position);
                adapter.notifyDataSetChanged();
                muat();
            } else {
                startActivity(new Intent(this, StrukTransaksi.class).putExtra("kodedata", idtrx));
            }
        });
        muat();
    }

    void muat() {
        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        // Copied so the request uses the offset as it was when muat was called.
        String dari = start;
        JawabanServer.kirim(this, () -> new UserFunctions().memintaDataHistoris(idmem, kunci, "struk", dari, "", "", "", "", "", "", ""), json -> {
            trxList.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            int total = json.getInt("1001");
            start = String.valueOf(json.getInt("0110"));
            // Example: with 1001 at 45 and 0110 at 20, a showmore row is added and the next tap
            // asks from 20; once 0110 reaches 45, none is added.
            if (json.getInt("0110") < total) {
                HashMap<String, String> showmore = new HashMap<>();
                showmore.put("idtrx", "showmore");
                showmore.put("notujuan", getString(R.string.tampilkanlagi));
                trxList.add(showmore);
            }
            adapter.notifyDataSetChanged();
            TextView hasilpencarian = findViewById(R.id.hasilpencarian);
            hasilpencarian.setText(total > 0 ? getString(R.string.menampilkan) + " " + json.getString("1110") + " " + getString(R.string.dari)
                    + " " + json.getString("0111") + " " + getString(R.string.data) : getString(R.string.nodata));
        });
    }
}
