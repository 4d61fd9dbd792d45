package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** The list of the member's downlines. */
public class ListDownlineActivity extends AppCompatActivity {
    SaldoServer server;
    SaldoServer.Daftar downline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_downline);
        server = new SaldoServer(this, R.string.listdownline);

        ListView list = findViewById(R.id.list);
        downline = server.new Daftar("downline", "iddata", "kodereseller");
        ListDownlineAdapter adapter = new ListDownlineAdapter(this, downline.data);
        downline.berubah = adapter::notifyDataSetChanged;
        downline.info = findViewById(R.id.hasilpencarian);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> downline.klik(position));
        downline.muat(0);
    }
}
