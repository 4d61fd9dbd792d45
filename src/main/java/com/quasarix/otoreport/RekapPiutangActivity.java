/*
 * Shows two paged lists on one screen, credit transactions and unpaid balance transfers, each run
 * by its own HistoriLoader whose data list is shared with a RecyclerView adapter. Each loader's
 * berubah refreshes its adapter, info is its result-count view, and hasil passes the answer
 * through processFinish or processFinishMutasi into isi. Both loaders are fully wired before
 * muat(0) is called on them. Taps go to the loader that owns the row, and long presses copy the
 * row's text to the clipboard.
 */
package com.quasarix.otoreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The receivables recap: transactions sold on credit and balance transfers not yet paid. A tap on
 * a "showmore" row loads more; a long press copies the row's destination or description.
 */
public class RekapPiutangActivity extends AppCompatActivity implements AsyncResponsePiutang,
        RekapPiutangTrxAdapter.OnItemClickListener, RekapPiutangTrxAdapter.OnItemLongClickListener,
        RekapPiutangMutasiAdapter.OnItemClickListener, RekapPiutangMutasiAdapter.OnItemLongClickListener {
    /**
     * Loader for the transaction list; its rows carry "idtrx", which is how taps and long presses
     * tell them from transfer rows.
     */
    HistoriLoader piutang;
    HistoriLoader mutasi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekap_piutang);
        JawabanServer.toolbar(this, R.string.rekappiutang);

        piutang = new HistoriLoader(this, "piutang", "idtrx", "notujuan", true);
        RekapPiutangTrxAdapter trxAdapter = new RekapPiutangTrxAdapter(this, piutang.data, this, this);
        piutang.berubah = trxAdapter::notifyDataSetChanged;
        piutang.info = findViewById(R.id.hasilpencarian);
        piutang.hasil = json -> processFinish(json, "", "", "");
        RecyclerView listtrx = findViewById(R.id.listtrx);
        listtrx.setLayoutManager(new LinearLayoutManager(this));
        listtrx.setAdapter(trxAdapter);

        mutasi = new HistoriLoader(this, "piutangmutasi", "idmutasi", "keterangan", true);
        RekapPiutangMutasiAdapter mutasiAdapter = new RekapPiutangMutasiAdapter(this, mutasi.data, this, this);
        mutasi.berubah = mutasiAdapter::notifyDataSetChanged;
        mutasi.info = findViewById(R.id.hasilmutasi);
        mutasi.hasil = json -> processFinishMutasi(json, "", "", "");
        RecyclerView listmutasi = findViewById(R.id.listmutasi);
        listmutasi.setLayoutManager(new LinearLayoutManager(this));
        listmutasi.setAdapter(mutasiAdapter);

        piutang.muat(0);
        mutasi.muat(0);
    }

    @Override
    public void processFinish(JSONObject jsonObject, String idcust, String customer, String keterangan) {
        // Any exception from isi is printed and swallowed, so a malformed answer does not close
        // the screen.
        try {
            piutang.isi(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processFinishMutasi(JSONObject jsonObject, String saldomutasi, String ngasih, String gosaldo) {
        try {
            mutasi.isi(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Both adapters call this; a transaction row has "idtrx", a transfer row "idmutasi". */
    @Override
    public void onItemClick(HashMap<String, String> item, View view, int position) {
        (item.containsKey("idtrx") ? piutang : mutasi).klik(position);
    }

    @Override
    public boolean onItemLongClick(HashMap<String, String> item, View view, int position) {
        // A transaction row copies its notujuancp and a transfer row its keterangan; returning
        // true marks the long press as handled.
        String teks = item.containsKey("idtrx") ? item.get("notujuancp") : item.get("keterangan");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("dikopi", teks));
        Toast.makeText(getApplicationContext(), teks + " " + getString(R.string.dikopi), Toast.LENGTH_SHORT).show();
        return true;
    }
}
