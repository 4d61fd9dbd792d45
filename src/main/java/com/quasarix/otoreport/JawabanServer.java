package com.quasarix.otoreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
 * The answer handling of the purchase, history, balance and verification screens: the member fields
 * of an answer go into the user row, and the update dialog, the "04" forced logout and the
 * no-internet dialog are shown here (periksa). Requests run off the main thread, behind a loading
 * dialog where the screen shows one. Also the toolbar, the rows of a list answer and the text watch
 * of the input boxes.
 */
class JawabanServer {

    /** Takes an answer that periksa left to the screen. */
    interface Jawaban {
        void terima(JSONObject json) throws Exception;
    }

    /** A screen that shows the member's balance fields; told after an answer has stored them. */
    interface Saldo {
        void tampilSaldo();
    }

    /** Sets up the toolbar with the "title" extra, or judul when there is none; its home icon goes to the home screen, as in the other screens. */
    static void toolbar(AppCompatActivity activity, int judul) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        String title = activity.getIntent().getStringExtra("title");
        activity.setTitle(title == null || title.equals("") ? activity.getString(judul) : title);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> activity.startActivity(new Intent(activity, MainActivity.class)));
    }

    static HashMap<String, String> user(Context context) {
        return DatabaseHelper.getInstance(context).getUserDetails();
    }

    static String idmem(Context context) {
        return user(context).get("idmem");
    }

    static String kunci(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("regID", "");
    }

    /** The E0 message in "0101", or "" when there is none. */
    static String pesan(JSONObject json) {
        try {
            return json.isNull("0101") ? "" : new String(new MCrypt().decrypt(json.getString("0101"), ""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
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
     * Sends the request behind a loading dialog. A "00" answer goes to sukses, any other code shows
     * the server's message in a dialog titled gagal.
     */
    static void kirim(Activity activity, Callable<JSONObject> request, Jawaban sukses) {
        kirim(activity, true, request, sukses);
    }

    /** As kirim, behind the loading dialog only when memuat. */
    static void kirim(Activity activity, boolean memuat, Callable<JSONObject> request, Jawaban sukses) {
        minta(activity, memuat, request, json -> {
            if ("00".equals(json.optString("0001"))) sukses.terima(json);
            else lapor(activity, json, null);
        });
    }

    /** A request that changes something: its message shows titled berhasil or gagal, and a "00" answer then goes to sukses. */
    static void proses(Activity activity, Callable<JSONObject> request, Jawaban sukses) {
        minta(activity, true, request, json -> {
            if (lapor(activity, json, null)) sukses.terima(json);
        });
    }

    /** Sends the request (behind the loading dialog when memuat); an answer periksa leaves to the screen goes to jawaban, whatever its code. */
    static void minta(Activity activity, boolean memuat, Callable<JSONObject> request, Jawaban jawaban) {
        AlertDialog loading = memuat ? new AlertDialog.Builder(activity).setCancelable(false).setView(R.layout.dialog_loading).show() : null;
        new TaskRunner().executeAsync(request, json -> {
            if (loading != null) loading.dismiss();
            try {
                if (periksa(activity, json) != null) jawaban.terima(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Shows the answer's message titled berhasil for "00" (ok, if any, runs on its button) or gagal. True for "00". */
    static boolean lapor(Activity activity, JSONObject json, Runnable ok) {
        boolean berhasil = "00".equals(json.optString("0001"));
        new AlertDialog.Builder(activity).setTitle(berhasil ? R.string.berhasil : R.string.gagal).setMessage(pesan(json))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    if (berhasil && ok != null) ok.run();
                }).show();
        return berhasil;
    }

    /**
     * Shows the dialogs of an answer that is not the screen's: none (no internet), the update prompt
     * (0101/0102/0103) and the "04" forced logout. Any other answer has its member fields stored and
     * its "0001" code returned; null when a dialog was shown.
     */
    static String periksa(Activity activity, JSONObject json) throws Exception {
        if (json == null) {
            new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(R.string.nointernet)
                    .setPositiveButton(R.string.kembali, (dialog, which) -> dialog.cancel()).show();
            return null;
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
        if (!json.isNull("saldo")) {
            ContentValues values = new ContentValues();
            for (String key : new String[]{"level", "saldo", "komisi", "poin", "nama", "flashnews"}) {
                values.put(key, json.getString(key));
            }
            DatabaseHelper.getInstance(activity).getWritableDatabase().update("user", values, null, null);
            if (activity instanceof Saldo) ((Saldo) activity).tampilSaldo();
        }
        return kode;
    }
}
