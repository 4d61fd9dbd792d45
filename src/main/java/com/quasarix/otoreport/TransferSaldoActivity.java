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
public class TransferSaldoActivity extends AppCompatActivity {
    SaldoServer server;
    SaldoServer.Daftar transfer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_saldo);
        server = new SaldoServer(this, R.string.transfersaldo);
        server.saldoBaru = this::tampilSaldo;
        tampilSaldo();

        ListView list = findViewById(R.id.list);
        CheckBox lintas = findViewById(R.id.lintas);
        transfer = server.new Daftar("transfer", "iddata", "status");
        transfer.info = findViewById(R.id.hasilpencarian);
        list.setOnItemClickListener((parent, view, position, id) -> transfer.klik(position));
        lintas.setOnCheckedChangeListener((button, checked) -> muat(list, checked));

        findViewById(R.id.btnTransfer).setOnClickListener(v -> {
            String idtujuan = ((EditText) findViewById(R.id.setidtujuan)).getText().toString();
            String jumlah = ((EditText) findViewById(R.id.setjumlah)).getText().toString();
            String keterangan = ((EditText) findViewById(R.id.setketerangan)).getText().toString();
            boolean checked = lintas.isChecked();
            server.proses(() -> checked
                            ? new UserFunctions().TransferSaldoLintas(server.idmem(), server.kunci(), idtujuan, jumlah, "", "", "", "", keterangan)
                            : new UserFunctions().TransferSaldo(server.idmem(), server.kunci(), idtujuan, jumlah, "", "", "", "", keterangan),
                    json -> transfer.muat(0));
        });
        muat(list, false);
    }

    /** The transfers of the kind ticked, each kind in its own adapter. */
    private void muat(ListView list, boolean lintas) {
        BaseAdapter adapter = lintas ? new TransferSaldoLintasAdapter(this, transfer.data) : new TransferSaldoAdapter(this, transfer.data);
        transfer.berubah = adapter::notifyDataSetChanged;
        transfer.search1 = lintas ? "lintas" : "";
        list.setAdapter(adapter);
        transfer.muat(0);
    }

    private void tampilSaldo() {
        ((TextView) findViewById(R.id.infosaldo)).setText(server.user().get("saldo"));
    }
}
