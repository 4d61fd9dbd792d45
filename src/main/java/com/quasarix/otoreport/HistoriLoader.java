package com.quasarix.otoreport;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasarix.otoreport.library.UserFunctions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * One kind ("kelompok") of UserFunctions.memintaDataHistoris as adapter rows, the list loading of the
 * history and the balance screens. The rows are the server's items, paged from "0110": while the
 * server has more than it sent, a "showmore" row (idKey "showmore", the label under labelKey) ends
 * the list and a tap on it loads the next page. Answers go through JawabanServer.kirim.
 */
class HistoriLoader {

    interface Kirim {
        JSONObject kirim(UserFunctions uf, String idmem, String kunci, String pesan);
    }

    final ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private final Activity activity;
    private final String kelompok;
    private final String idKey;
    private final String labelKey;
    /** Whether a request shows the loading dialog (the balance screens' lists do). */
    private final boolean memuat;
    /** The adapter's notifyDataSetChanged. */
    Runnable berubah;
    /** Shows "menampilkan x dari y data" or "tidak ada data"; may be null. */
    TextView info;
    /** Where a "00" answer goes: isi, unless the screen takes it first. */
    JawabanServer.Jawaban hasil = this::isi;
    /** search1 of the request: "tujuan=..." for transactions, the jenis for mutations, "lintas" for cross transfers. */
    String search1 = "";
    private int diminta;
    private int berikut;

    /** idKey null: the adapter has no "showmore" row, only the first page is shown. memuat: requests show the loading dialog. */
    HistoriLoader(Activity activity, String kelompok, String idKey, String labelKey, boolean memuat) {
        this.activity = activity;
        this.kelompok = kelompok;
        this.idKey = idKey;
        this.labelKey = labelKey;
        this.memuat = memuat;
    }

    /**
     * Shows the rows in list through adapter (over data) and the counts in R.id.hasilpencarian. A
     * tap on a row other than "showmore" goes to onRow, when there is one.
     */
    HistoriLoader tampil(ListView list, BaseAdapter adapter, Consumer<HashMap<String, String>> onRow) {
        berubah = adapter::notifyDataSetChanged;
        info = activity.findViewById(R.id.hasilpencarian);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!klik(position) && onRow != null) onRow.accept(data.get(position));
        });
        return this;
    }

    /** Loads the page from start; 0 starts the list again. */
    void muat(int start) {
        diminta = start;
        String idmem = JawabanServer.idmem(activity);
        String kunci = JawabanServer.kunci(activity);
        String cari = search1;
        JawabanServer.kirim(activity, memuat, () -> new UserFunctions().memintaDataHistoris(idmem, kunci, kelompok,
                Integer.toString(start), cari, "", "", "", "", "", ""), hasil);
    }

    void isi(JSONObject json) throws Exception {
        if (diminta == 0) data.clear();
        int total = json.optInt("1001");
        if (new UserFunctions().isJSONValid(json.optString("0101")) && total > 0) {
            data.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            berikut = json.getInt("0110");
            if (info != null) {
                info.setText(activity.getString(R.string.menampilkan) + " " + json.getString("1110") + " "
                        + activity.getString(R.string.dari) + " " + json.getString("0111") + " " + activity.getString(R.string.data));
            }
            if (idKey != null && berikut < total && !data.isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                for (String key : data.get(0).keySet()) map.put(key, "");
                map.put(idKey, "showmore");
                map.put(labelKey, activity.getString(R.string.tampilkanlagi));
                data.add(map);
            }
        } else if (info != null) {
            info.setText(R.string.nodata);
        }
        berubah.run();
    }

    /** A tap on the row: the "showmore" row is removed and the next page loaded. False for other rows. */
    boolean klik(int position) {
        if (idKey == null || !"showmore".equals(data.get(position).get(idKey))) return false;
        data.remove(position);
        berubah.run();
        muat(berikut);
        return true;
    }

    /** Sends the typed message with the given request (an empty one is refused), then reloads the list. */
    void kirim(EditText input, Kirim kirim) {
        String pesan = input.getText().toString().trim();
        if (pesan.equals("")) {
            Toast.makeText(activity, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            return;
        }
        String idmem = JawabanServer.idmem(activity);
        String kunci = JawabanServer.kunci(activity);
        JawabanServer.kirim(activity, memuat, () -> kirim.kirim(new UserFunctions(), idmem, kunci, pesan), json -> {
            Toast.makeText(activity, JawabanServer.pesan(json), Toast.LENGTH_SHORT).show();
            input.setText("");
            muat(0);
        });
    }
}
