package com.quasarix.otoreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * The answer handling shared by the purchase screens, as HapusAkunActivity does it: the member
 * fields of an answer go into the user row, and the update dialog, the "04" forced logout and the
 * no-internet dialog are shown here. Also the rows of a list answer and the text watch of the input boxes.
 */
class JawabanServer {

    interface Sukses {
        void onSukses(JSONObject json) throws Exception;
    }

    static String idmem(Context context) {
        return DatabaseHelper.getInstance(context).getUserDetails().get("idmem");
    }

    static String kunci(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");
    }

    /** The E0 message in "0101", or "" when there is none. */
    static String pesan(JSONObject json) throws Exception {
        return json.isNull("0101") ? "" : new String(new MCrypt().decrypt(json.getString("0101"), ""));
    }

    /** The items of a list answer as the adapters take them. */
    static ArrayList<HashMap<String, String>> baris(JSONArray items) throws Exception {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            HashMap<String, String> row = new HashMap<>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, item.getString(key));
            }
            rows.add(row);
        }
        return rows;
    }

    /** Runs aksi with the text after every change of the box (a search box filters its list). */
    static void ubah(EditText edit, Consumer<String> aksi) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                aksi.accept(s.toString());
            }
        });
    }

    /**
     * Sends the request behind a loading dialog. A "00" answer goes to sukses, an "01" answer shows
     * the server's message.
     */
    static void kirim(Activity activity, Callable<JSONObject> request, Sukses sukses) {
        AlertDialog loading = new AlertDialog.Builder(activity).setCancelable(false).setView(R.layout.dialog_loading).create();
        loading.show();
        new TaskRunner().executeAsync(request, json -> {
            loading.dismiss();
            try {
                String kode = periksa(activity, json);
                if ("00".equals(kode)) {
                    sukses.onSukses(json);
                } else if (kode != null) {
                    new AlertDialog.Builder(activity).setTitle(R.string.gagal).setMessage(pesan(json))
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the member fields of the answer and shows the dialogs of an answer that is not the
     * screen's. Returns the "0001" code left to the screen, or null when a dialog was shown.
     */
    static String periksa(Activity activity, JSONObject json) throws Exception {
        if (json == null) {
            new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(R.string.nointernet)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel()).show();
            return null;
        }
        if (!json.isNull("saldo")) {
            // Single quotes are doubled so server values cannot break the SQL
            DatabaseHelper.getInstance(activity).updateDB("user",
                    "level='" + json.getString("level").replace("'", "''") +
                            "', saldo='" + json.getString("saldo").replace("'", "''") +
                            "', komisi='" + json.getString("komisi").replace("'", "''") +
                            "', poin='" + json.getString("poin").replace("'", "''") +
                            "', nama='" + json.getString("nama").replace("'", "''") +
                            "', flashnews='" + json.getString("flashnews").replace("'", "''") + "'", "1");
        }
        MCrypt mcrypt = new MCrypt();
        if (!json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
            String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
            String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
            String tombol = new String(mcrypt.decrypt(json.getString("0103"), ""));
            new AlertDialog.Builder(activity).setTitle(judul).setMessage(pesan).setPositiveButton(tombol, (dialog, which) -> {
                dialog.cancel();
                String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }).show();
            return null;
        }
        String kode = json.optString("0001");
        if (kode.equals("04")) {
            String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
            String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
            new AlertDialog.Builder(activity).setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.cancel();
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("logout", true);
                activity.startActivity(i);
            }).show();
            return null;
        }
        return kode;
    }
}
