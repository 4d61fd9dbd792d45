/*
 * Runs two HistoriLoaders on one screen. hadiah is the rewards list, with its own adapter and tap
 * handler; riwayat is the exchange history, shown through tampil. Exchanging a reward
 * (TukarHadiah) or exchanging points into balance (TukarPoinSaldo) reloads the history with
 * riwayat.muat(0) in its callback. Both loads start only at the end of onCreate, after both lists
 * are wired.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/**
 * The member's points: the rewards (a tap exchanges one), points exchanged into balance, and the
 * past exchanges.
 */
public class TukarPoinActivity extends AppCompatActivity implements JawabanServer.Saldo {
    HistoriLoader hadiah;
    HistoriLoader riwayat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukar_poin);
        JawabanServer.toolbar(this, R.string.tukarpoin);
        tampilSaldo();

        ListView listhadiah = findViewById(R.id.listhadiah);
        // Created with null for both keys, unlike the other loaders, and wired by hand with
        // berubah and setAdapter rather than through tampil.
        hadiah = new HistoriLoader(this, "hadiah", null, null, true);
        TukarPoinAdapter hadiahAdapter = new TukarPoinAdapter(this, hadiah.data);
        hadiah.berubah = hadiahAdapter::notifyDataSetChanged;
        listhadiah.setAdapter(hadiahAdapter);
        listhadiah.setOnItemClickListener((parent, view, position, id) -> {
            // The kode is taken from hadiah.data at the tapped position, the same list the adapter
            // shows.
            String kode = hadiah.data.get(position).get("kode");
            JawabanServer.proses(this, () -> new UserFunctions().TukarHadiah(JawabanServer.idmem(this), JawabanServer.kunci(this), kode, "", "", "", ""),
                    json -> riwayat.muat(0));
        });

        // Set up before the reward tap can run, because the tap's callback reloads this loader.
        riwayat = new HistoriLoader(this, "tukarpoin", "kodedata", "hadiah", true);
        riwayat.tampil(findViewById(R.id.list), new HistoryTukarPoinAdapter(this, riwayat.data), null);

        findViewById(R.id.btnTukarSaldo).setOnClickListener(v -> {
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            JawabanServer.proses(this, () -> new UserFunctions().TukarPoinSaldo(JawabanServer.idmem(this), JawabanServer.kunci(this), jumlah, "", "", "", ""),
                    json -> riwayat.muat(0));
        });
        hadiah.muat(0);
        riwayat.muat(0);
    }

    @Override
    public void tampilSaldo() {
        ((TextView) findViewById(R.id.infopoin)).setText(JawabanServer.user(this).get("poin"));
    }
}
