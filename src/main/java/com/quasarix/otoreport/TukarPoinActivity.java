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
public class TukarPoinActivity extends AppCompatActivity {
    SaldoServer server;
    SaldoServer.Daftar hadiah;
    SaldoServer.Daftar riwayat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukar_poin);
        server = new SaldoServer(this, R.string.tukarpoin);
        server.saldoBaru = this::tampilPoin;
        tampilPoin();

        ListView listhadiah = findViewById(R.id.listhadiah);
        hadiah = server.new Daftar("hadiah", null, null);
        TukarPoinAdapter hadiahAdapter = new TukarPoinAdapter(this, hadiah.data);
        hadiah.berubah = hadiahAdapter::notifyDataSetChanged;
        listhadiah.setAdapter(hadiahAdapter);
        listhadiah.setOnItemClickListener((parent, view, position, id) -> {
            String kode = hadiah.data.get(position).get("kode");
            server.proses(() -> new UserFunctions().TukarHadiah(server.idmem(), server.kunci(), kode, "", "", "", ""),
                    json -> riwayat.muat(0));
        });

        ListView list = findViewById(R.id.list);
        riwayat = server.new Daftar("tukarpoin", "kodedata", "hadiah");
        HistoryTukarPoinAdapter adapter = new HistoryTukarPoinAdapter(this, riwayat.data);
        riwayat.berubah = adapter::notifyDataSetChanged;
        riwayat.info = findViewById(R.id.hasilpencarian);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> riwayat.klik(position));

        findViewById(R.id.btnTukarSaldo).setOnClickListener(v -> {
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            server.proses(() -> new UserFunctions().TukarPoinSaldo(server.idmem(), server.kunci(), jumlah, "", "", "", ""),
                    json -> riwayat.muat(0));
        });
        hadiah.muat(0);
        riwayat.muat(0);
    }

    private void tampilPoin() {
        ((TextView) findViewById(R.id.infopoin)).setText(server.user().get("poin"));
    }
}
