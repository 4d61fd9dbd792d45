package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * What the balance and downline screens share: the toolbar, a request sent behind the loading
 * dialog, the common answers (no internet, app update, forced logout), the member's balance fields
 * stored in the user row, and memintaDataHistoris lists with their "showmore" paging row.
 */
public class SaldoServer {

    /** Takes an answer that is not one of the common ones. */
    public interface Jawaban {
        void terima(JSONObject json) throws Exception;
    }

    private final AppCompatActivity activity;
    /** Run after an answer's balance fields are stored, so the screen can show them. */
    Runnable saldoBaru;

    /** Sets up the toolbar with the "title" extra, or judul when there is none. */
    public SaldoServer(AppCompatActivity activity, int judul) {
        this.activity = activity;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        String title = activity.getIntent().getStringExtra("title");
        toolbar.setTitle(title == null || title.equals("") ? activity.getString(judul) : title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    public HashMap<String, String> user() {
        return DatabaseHelper.getInstance(activity).getUserDetails();
    }

    public String idmem() {
        return user().get("idmem");
    }

    public String kunci() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("regID", "");
    }

    /** Sends the request; an answer that is not a common one has its balance fields stored and goes to jawaban. */
    public void kirim(Callable<JSONObject> request, Jawaban jawaban) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_loading);
        final AlertDialog loading = builder.create();
        loading.show();
        new TaskRunner().executeAsync(request, json -> {
            loading.dismiss();
            MCrypt crypt = new MCrypt();
            try {
                if (json == null) {
                    new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(R.string.nointernet)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show();
                } else if (!json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                    new AlertDialog.Builder(activity)
                            .setTitle(new String(crypt.decrypt(json.getString("0101"), "")))
                            .setMessage(new String(crypt.decrypt(json.getString("0102"), "")))
                            .setPositiveButton(new String(crypt.decrypt(json.getString("0103"), "")), (dialog, which) -> {
                                dialog.cancel();
                                final String appName = activity.getPackageName();
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                }
                            }).show();
                } else if (json.optString("0001").equals("04")) {
                    new AlertDialog.Builder(activity)
                            .setTitle(new String(crypt.decrypt(json.getString("0101"), "")))
                            .setMessage(new String(crypt.decrypt(json.getString("0102"), "")))
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.putExtra("logout", true);
                                activity.startActivity(intent);
                            }).show();
                } else {
                    if (!json.isNull("saldo")) {
                        // Single quotes are doubled so server values cannot break the SQL
                        DatabaseHelper.getInstance(activity).updateDB("user",
                                "level='" + json.getString("level").replace("'", "''") +
                                        "', saldo='" + json.getString("saldo").replace("'", "''") +
                                        "', komisi='" + json.getString("komisi").replace("'", "''") +
                                        "', poin='" + json.getString("poin").replace("'", "''") +
                                        "', nama='" + json.getString("nama").replace("'", "''") +
                                        "', flashnews='" + json.getString("flashnews").replace("'", "''") + "'", "1");
                        if (saldoBaru != null) saldoBaru.run();
                    }
                    jawaban.terima(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** A D0001 request: "00" shows the server's message as a success and runs sukses, "01" as a failure. */
    public void proses(Callable<JSONObject> request, Jawaban sukses) {
        kirim(request, json -> {
            boolean berhasil = json.getString("0001").equals("00");
            String pesan = json.isNull("0101") ? "" : new String(new MCrypt().decrypt(json.getString("0101"), ""));
            new AlertDialog.Builder(activity).setTitle(berhasil ? R.string.berhasil : R.string.gagal).setMessage(pesan)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show();
            if (berhasil) sukses.terima(json);
        });
    }

    /**
     * One memintaDataHistoris list (its kelompok) as adapter rows. The rows are the server's items;
     * while more are left a "showmore" row (idkey "showmore", the label under labelkey) ends the list.
     */
    public class Daftar {
        public final ArrayList<HashMap<String, String>> data = new ArrayList<>();
        private final String kelompok;
        private final String idkey;
        private final String labelkey;
        /** The adapter's notifyDataSetChanged. */
        Runnable berubah;
        /** Shows "menampilkan x dari y data" or "tidak ada data"; may be null. */
        TextView info;
        /** Where an answer goes: isi, unless the screen takes it first. */
        Jawaban hasil = this::isi;
        String search1 = "";
        private int diminta;
        private int berikut;

        /** idkey null: the adapter has no "showmore" row, only the first page is shown. */
        public Daftar(String kelompok, String idkey, String labelkey) {
            this.kelompok = kelompok;
            this.idkey = idkey;
            this.labelkey = labelkey;
        }

        public void muat(int start) {
            diminta = start;
            final String s1 = search1;
            kirim(() -> new UserFunctions().memintaDataHistoris(idmem(), kunci(), kelompok, Integer.toString(start),
                    s1, "", "", "", "", "", ""), hasil);
        }

        public void isi(JSONObject json) throws JSONException {
            if (diminta == 0) data.clear();
            int total = json.optInt("1001");
            if (new UserFunctions().isJSONValid(json.optString("0101")) && total > 0) {
                JSONArray items = json.getJSONArray("0101");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, item.getString(key));
                    }
                    data.add(map);
                }
                berikut = json.getInt("0110");
                if (info != null) {
                    info.setText(activity.getString(R.string.menampilkan) + " " + json.getString("1110") + " "
                            + activity.getString(R.string.dari) + " " + json.getString("0111") + " " + activity.getString(R.string.data));
                }
                if (idkey != null && berikut < total && !data.isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    for (String key : data.get(0).keySet()) map.put(key, "");
                    map.put(idkey, "showmore");
                    map.put(labelkey, activity.getString(R.string.tampilkanlagi));
                    data.add(map);
                }
            } else if (info != null) {
                info.setText(R.string.nodata);
            }
            berubah.run();
        }

        /** A tap on the row: the "showmore" row is removed and the next page loaded. False for other rows. */
        public boolean klik(int position) {
            if (idkey == null || !"showmore".equals(data.get(position).get(idkey))) return false;
            data.remove(position);
            berubah.run();
            muat(berikut);
            return true;
        }
    }
}
