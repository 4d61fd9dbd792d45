package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/** The member's commission and balance, and an amount of commission exchanged into balance. */
public class TukarKomisiActivity extends AppCompatActivity {
    SaldoServer server;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukar_komisi);
        server = new SaldoServer(this, R.string.tukarkomisi);
        server.saldoBaru = this::tampilSaldo;
        tampilSaldo();

        findViewById(R.id.btnTukar).setOnClickListener(v -> {
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            server.proses(() -> new UserFunctions().TukarKomisi(server.idmem(), server.kunci(), jumlah, "", "", "", ""),
                    json -> ((EditText) findViewById(R.id.setjumlah)).setText(""));
        });
    }

    private void tampilSaldo() {
        ((TextView) findViewById(R.id.infokomisi)).setText(server.user().get("komisi"));
        ((TextView) findViewById(R.id.infosaldo)).setText(server.user().get("saldo"));
    }
}
