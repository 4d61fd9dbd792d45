/*
 * Shows the stored balance, a transfer form and a list of past transfers run by one HistoriLoader.
 * The lintas checkbox picks which request the send button uses, and through muat it also swaps the
 * list's adapter and sets search1 for the loader. After a send, the list is reloaded with muat(0).
 * tampilSaldo shows the balance from the stored user details.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.UserFunctions;

/**
 * Sends balance to another agent (TransferSaldo, or TransferSaldoLintas when "lintas" is ticked),
 * with the past transfers of that kind below.
 */
public class TransferSaldoActivity extends AppCompatActivity implements JawabanServer.Saldo {
    HistoriLoader transfer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_saldo);
        JawabanServer.toolbar(this, R.string.transfersaldo);
        tampilSaldo();

        ListView list = findViewById(R.id.list);
        CheckBox lintas = findViewById(R.id.lintas);
        transfer = new HistoriLoader(this, "transfer", "iddata", "status", true);
        lintas.setOnCheckedChangeListener((button, checked) -> muat(list, checked));

        findViewById(R.id.btnTransfer).setOnClickListener(v -> {
            String idtujuan = ((EditText) findViewById(R.id.setidtujuan)).getText().toString();
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            String keterangan = ((EditText) findViewById(R.id.setketerangan)).getText().toString();
            // The checkbox is read at click time, so the request matches the box as it is when
            // sending.
            boolean checked = lintas.isChecked();
            JawabanServer.proses(this, () -> checked
                            ? new UserFunctions().TransferSaldoLintas(JawabanServer.idmem(this), JawabanServer.kunci(this), idtujuan, jumlah, "", "", "", "", keterangan)
                            : new UserFunctions().TransferSaldo(JawabanServer.idmem(this), JawabanServer.kunci(this), idtujuan, jumlah, "", "", "", "", keterangan),
                    json -> transfer.muat(0));
        });
        // Runs once with false, so the list starts on the plain transfers; the checkbox listener
        // fires only on later changes.
        muat(list, false);
    }

    /** The transfers of the kind ticked, each kind in its own adapter. */
    private void muat(ListView list, boolean lintas) {
        // A new adapter over the same transfer.data is built on each switch. search1 is set on the
        // loader that tampil returns before muat(0), so the reload is made with it.
        BaseAdapter adapter = lintas ? new TransferSaldoLintasAdapter(this, transfer.data) : new TransferSaldoAdapter(this, transfer.data);
        transfer.tampil(list, adapter, null).search1 = lintas ? "lintas" : "";
        transfer.muat(0);
    }

    @Override
    public void tampilSaldo() {
        ((TextView) findViewById(R.id.infosaldo)).setText(JawabanServer.user(this).get("saldo"));
    }
}
