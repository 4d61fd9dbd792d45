package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** The list of the member's downlines with their transactions today. */
public class TransaksiDownlineActivity extends AppCompatActivity {
    SaldoServer server;
    SaldoServer.Daftar downline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_downline);
        server = new SaldoServer(this, R.string.trxdownline);

        ListView list = findViewById(R.id.list);
        downline = server.new Daftar("trxdownline", "iddata", "kodereseller");
        TrxDownlineAdapter adapter = new TrxDownlineAdapter(this, downline.data);
        downline.berubah = adapter::notifyDataSetChanged;
        downline.info = findViewById(R.id.hasilpencarian);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> downline.klik(position));
        downline.muat(0);
    }
}
