/*
 * Builds a read-only list of the member's stored account details and shows it through
 * CekSaldoAdapter. Each row is a map with iddata, setkiri (the label) and setkanan (the value),
 * made by row. The saldo and komisi values pass through DatabaseHelper.rupiahFormat, and the
 * others are shown as stored.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quasarix.otoreport.library.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Tampilan Dashboard": the member's account details as stored after the last answer from the
 * server (agent code, name, level, balance, commission, points) and the claim-referral row.
 */
public class Settings2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        HashMap<String, String> user = DatabaseHelper.getInstance(this).getUserDetails();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row("idmem", getString(R.string.kodeagen), user.get("idmem")));
        rows.add(row("nama", getString(R.string.nama), user.get("nama")));
        rows.add(row("level", getString(R.string.level), user.get("level")));
        rows.add(row("saldo", getString(R.string.saldo), DatabaseHelper.rupiahFormat(user.get("saldo"))));
        rows.add(row("komisi", getString(R.string.komisi), DatabaseHelper.rupiahFormat(user.get("komisi"))));
        rows.add(row("poin", getString(R.string.poin), user.get("poin")));
        // The referral row carries no value on the right, only its label and the iddata klaimreff.
        rows.add(row("klaimreff", getString(R.string.referral), ""));
        ListView list = findViewById(R.id.list);
        list.setAdapter(new CekSaldoAdapter(this, rows));
    }

    /**
     * Packs one row as a fresh map, so no two rows share state, with the same three keys for every
     * row.
     */
    private static HashMap<String, String> row(String iddata, String kiri, String kanan) {
        HashMap<String, String> map = new HashMap<>();
        map.put("iddata", iddata);
        map.put("setkiri", kiri);
        map.put("setkanan", kanan);
        return map;
    }
}
