package com.quasarix.otoreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * The list loading the history screens share: one kind ("kelompok") of
 * UserFunctions.memintaDataHistoris, paged from "0110" with a "showmore" row while the server has
 * more than it sent. The screen's layout has R.id.list and R.id.hasilpencarian. Each screen gives its
 * kind, its adapter over the rows list, the key the adapter reads as the row id and the key that
 * shows the "show more" label, and the item keys copied into each row.
 */
class HistoriLoader {

    interface Permintaan {
        JSONObject minta(UserFunctions uf, String idmem, String kunci);
    }

    interface Kirim {
        JSONObject kirim(UserFunctions uf, String idmem, String kunci, String pesan);
    }

    private final Activity activity;
    private final String kelompok;
    private final ArrayList<HashMap<String, String>> rows;
    private final BaseAdapter adapter;
    private final String idKey;
    private final String labelKey;
    private final String[] keys;
    private final TextView hasil;
    private Consumer<HashMap<String, String>> onRow;
    /** search1 of the request: "tujuan=..." for transactions, the jenis for mutations. */
    String search1 = "";
    private int intstart;

    HistoriLoader(Activity activity, String kelompok, ArrayList<HashMap<String, String>> rows, BaseAdapter adapter,
                  String idKey, String labelKey, String... keys) {
        this.activity = activity;
        this.kelompok = kelompok;
        this.rows = rows;
        this.adapter = adapter;
        this.idKey = idKey;
        this.labelKey = labelKey;
        this.keys = keys;
        hasil = activity.findViewById(R.id.hasilpencarian);
        ListView list = activity.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if ("showmore".equals(rows.get(position).get(idKey))) {
                rows.remove(position);
                adapter.notifyDataSetChanged();
                muat(Integer.toString(intstart));
            } else if (onRow != null) {
                onRow.accept(rows.get(position));
            }
        });
    }

    void setOnRowClick(Consumer<HashMap<String, String>> onRow) {
        this.onRow = onRow;
    }

    /** Loads the page from start; "0" starts the list again. */
    void muat(String start) {
        String cari = search1;
        minta((uf, idmem, kunci) -> uf.memintaDataHistoris(idmem, kunci, kelompok, start, cari, "", "", "", "", "", ""), json -> {
            try {
                if (start.equals("0")) rows.clear();
                JSONArray data = json.getJSONArray("0101");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    for (String key : keys) map.put(key, c.optString(key));
                    rows.add(map);
                }
                int total = json.getInt("1001");
                intstart = json.getInt("0110");
                if (total > 0) {
                    hasil.setText(activity.getString(R.string.menampilkan) + " " + json.getString("1110") + " "
                            + activity.getString(R.string.dari) + " " + json.getString("0111") + " " + activity.getString(R.string.data));
                } else {
                    hasil.setText(R.string.nodata);
                }
                if (intstart < total) {
                    HashMap<String, String> map = new HashMap<>();
                    for (String key : keys) map.put(key, "");
                    map.put(idKey, "showmore");
                    map.put(labelKey, activity.getString(R.string.tampilkanlagi));
                    rows.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        });
    }

    /** Sends the typed message with the given request (an empty one is refused), then reloads the list. */
    void kirim(EditText input, Kirim kirim) {
        String pesan = input.getText().toString().trim();
        if (pesan.equals("")) {
            Toast.makeText(activity, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            return;
        }
        minta((uf, idmem, kunci) -> kirim.kirim(uf, idmem, kunci, pesan), json -> {
            Toast.makeText(activity, pesan(json), Toast.LENGTH_SHORT).show();
            input.setText("");
            muat("0");
        });
    }

    /** Runs the request for the stored member off the main thread; onOk gets a "00" answer. */
    void minta(Permintaan permintaan, Consumer<JSONObject> onOk) {
        String idmem = DatabaseHelper.getInstance(activity).getUserDetails().get("idmem");
        String kunci = PreferenceManager.getDefaultSharedPreferences(activity).getString("regID", "");
        new TaskRunner().executeAsync(() -> permintaan.minta(new UserFunctions(), idmem, kunci), json -> {
            if (jawab(activity, json)) onOk.accept(json);
        });
    }

    /** The E0 message in "0101". */
    static String pesan(JSONObject json) {
        try {
            return new String(new MCrypt().decrypt(json.getString("0101"), ""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The answer handling of JadwalTrxActivity and HapusAkunActivity: null shows the no-internet
     * dialog, 0101/0102/0103 the update dialog and "04" the forced logout. Any other answer's balance
     * fields are stored in the member row, and "01" shows its message. True only for "00".
     */
    static boolean jawab(Activity a, JSONObject json) {
        try {
            if (json == null) {
                new AlertDialog.Builder(a).setTitle(R.string.error).setMessage(R.string.nointernet)
                        .setPositiveButton(R.string.kembali, (dialog, which) -> dialog.cancel()).show();
            } else if (!json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                MCrypt mcrypt = new MCrypt();
                String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
                String tombol = new String(mcrypt.decrypt(json.getString("0103"), ""));
                new AlertDialog.Builder(a).setTitle(judul).setMessage(pesan).setPositiveButton(tombol, (dialog, which) -> {
                    dialog.cancel();
                    try {
                        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName())));
                    }
                }).show();
            } else if (json.optString("0001").equals("04")) {
                MCrypt mcrypt = new MCrypt();
                String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
                new AlertDialog.Builder(a).setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    Intent i = new Intent(a.getApplicationContext(), MainActivity.class);
                    i.putExtra("logout", true);
                    a.startActivity(i);
                }).show();
            } else {
                if (!json.isNull("saldo")) {
                    DatabaseHelper.getInstance(a).updateDB("user",
                            "level='" + json.getString("level").replace("'", "''") +
                                    "', saldo='" + json.getString("saldo").replace("'", "''") +
                                    "', komisi='" + json.getString("komisi").replace("'", "''") +
                                    "', poin='" + json.getString("poin").replace("'", "''") +
                                    "', nama='" + json.getString("nama").replace("'", "''") +
                                    "', flashnews='" + json.getString("flashnews").replace("'", "''") + "'", "1");
                }
                if (json.optString("0001").equals("00")) return true;
                new AlertDialog.Builder(a).setTitle(R.string.gagal).setMessage(pesan(json))
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
