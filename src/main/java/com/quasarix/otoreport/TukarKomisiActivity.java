/*
 * Shows the stored commission and balance and sends an amount of commission to exchange with
 * TukarKomisi. The amount field is read on each click and cleared in the callback of proses.
 * tampilSaldo fills the displayed figures from the stored user details.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/** The member's commission and balance, and an amount of commission exchanged into balance. */
public class TukarKomisiActivity extends AppCompatActivity implements JawabanServer.Saldo {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukar_komisi);
        JawabanServer.toolbar(this, R.string.tukarkomisi);
        tampilSaldo();

        findViewById(R.id.btnTukar).setOnClickListener(v -> {
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            JawabanServer.proses(this, () -> new UserFunctions().TukarKomisi(JawabanServer.idmem(this), JawabanServer.kunci(this), jumlah, "", "", "", ""),
                    json -> ((EditText) findViewById(R.id.setjumlah)).setText(""));
        });
    }

    /**
     * Fills both figures from the stored user details as plain strings, with no rupiah formatting.
     */
    @Override
    public void tampilSaldo() {
        ((TextView) findViewById(R.id.infokomisi)).setText(JawabanServer.user(this).get("komisi"));
        ((TextView) findViewById(R.id.infosaldo)).setText(JawabanServer.user(this).get("saldo"));
    }
}
