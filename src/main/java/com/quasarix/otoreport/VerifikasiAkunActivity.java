package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.jSONParser;
import com.quasarix.otoreport.library.setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The member's verification status (the server's "verifikasi" list) in VerifikasiAkunAdapter. Its
 * photo buttons open the camera; the list is reloaded on every resume, so after a photo it shows
 * what the server now holds. Extras: "title" and "jenis".
 */
public class VerifikasiAkunActivity extends AppCompatActivity {

    VerifikasiAkunAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikasi_akun);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> user = DatabaseHelper.getInstance(this).getUserDetails();
        String regId = PreferenceManager.getDefaultSharedPreferences(this).getString("regID", "");
        String jenis = getIntent().getStringExtra("jenis") == null ? "" : getIntent().getStringExtra("jenis");
        new TaskRunner().executeAsync(() -> new UserFunctions().memintaDataHistoris(user.get("idmem"), regId,
                "verifikasi", "0", jenis, "", "", "0", "0", "", ""), json -> {
            if (jawaban(this, json)) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                try {
                    JSONArray data = json.getJSONArray("0101");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        for (Iterator<String> keys = c.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            map.put(key, c.getString(key));
                        }
                        rows.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter = new VerifikasiAkunAdapter(this, rows);
                ListView list = findViewById(R.id.list);
                list.setAdapter(adapter);
            }
        });
    }

    /** The adapter asks for CAMERA with request code 1; once granted, the same button goes on to the camera. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (adapter.casefoto.equals("selfie")) {
                adapter.AmbilFotoSelfie(null);
            } else {
                adapter.AmbilFotoKTP(null);
            }
        }
    }

    /**
     * Sends a JPEG photo for casefoto ("selfie" or "idcard"): D0001=10122 with the member fields,
     * casefoto and the photo in base64. On "00" the camera screen closes, back to the list.
     */
    static void kirimFoto(AppCompatActivity activity, String casefoto, byte[] jpeg) {
        HashMap<String, String> user = DatabaseHelper.getInstance(activity).getUserDetails();
        String regId = PreferenceManager.getDefaultSharedPreferences(activity).getString("regID", "");
        new TaskRunner().executeAsync(() -> {
            MCrypt mcrypt = new MCrypt();
            HashMap<String, String> params = new HashMap<>();
            params.put("D0001", "10122");
            params.put("1001", MCrypt.bytesToHex(mcrypt.encrypt(user.get("idmem"), "")));
            params.put("1011", MCrypt.bytesToHex(mcrypt.encrypt(user.get("idmem"), regId)));
            params.put("1111", MCrypt.bytesToHex(mcrypt.encrypt(regId, "")));
            params.put("casefoto", casefoto);
            params.put("foto", Base64.encodeToString(jpeg, Base64.NO_WRAP));
            params.put("K0101", setting.API_KEY);
            params.put("N0101", setting.API_KEY2);
            params.put("N0111", setting.NAMA_APP);
            params.put("V1001", "10");
            params.put("V1002", "8");
            params.put("V1003", "1");
            return new jSONParser().getJSONFromUrl(setting.hostURL, params);
        }, json -> {
            if (jawaban(activity, json)) {
                boolean diterima = json.optString("0001").equals("00");
                String pesan = "";
                try {
                    pesan = new String(new MCrypt().decrypt(json.getString("0101"), ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new AlertDialog.Builder(activity).setTitle(diterima ? R.string.berhasil : R.string.gagal).setMessage(pesan)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            if (diterima) {
                                activity.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * The common part of an answer, as the other screens handle it: an answer with the member's
     * fields stores them in the member row and returns true. Otherwise it shows the update prompt,
     * the forced logout ("04") or "no internet", and returns false.
     */
    static boolean jawaban(AppCompatActivity activity, JSONObject json) {
        MCrypt mcrypt = new MCrypt();
        try {
            if (json != null && !json.isNull("0001") && !json.isNull("saldo")) {
                ContentValues values = new ContentValues();
                for (String key : new String[]{"level", "saldo", "komisi", "poin", "nama", "flashnews"}) {
                    values.put(key, json.getString(key));
                }
                DatabaseHelper.getInstance(activity).getWritableDatabase().update("user", values, null, null);
                return true;
            } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
                String tombol = new String(mcrypt.decrypt(json.getString("0103"), ""));
                new AlertDialog.Builder(activity).setTitle(judul).setMessage(pesan).setPositiveButton(tombol, (dialog, which) -> {
                    dialog.cancel();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                }).show();
            } else if (json != null && json.optString("0001").equals("04") && !json.isNull("0101") && !json.isNull("0102")) {
                String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                String pesan = new String(mcrypt.decrypt(json.getString("0102"), ""));
                new AlertDialog.Builder(activity).setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    Intent i = new Intent(activity, MainActivity.class);
                    i.putExtra("logout", true);
                    activity.startActivity(i);
                }).show();
            } else {
                new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(R.string.nointernet)
                        .setPositiveButton(R.string.kembali, (dialog, which) -> dialog.cancel()).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
