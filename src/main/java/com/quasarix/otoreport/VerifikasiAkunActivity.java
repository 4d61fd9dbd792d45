package com.quasarix.otoreport;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.jSONParser;
import com.quasarix.otoreport.library.setting;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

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
        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        String jenis = getIntent().getStringExtra("jenis") == null ? "" : getIntent().getStringExtra("jenis");
        JawabanServer.minta(this, false, () -> new UserFunctions().memintaDataHistoris(idmem, kunci,
                "verifikasi", "0", jenis, "", "", "0", "0", "", ""), json -> {
            JSONArray items = json.optJSONArray("0101");
            adapter = new VerifikasiAkunAdapter(this, items == null ? new ArrayList<>() : JawabanServer.baris(items));
            ListView list = findViewById(R.id.list);
            list.setAdapter(adapter);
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
        String idmem = JawabanServer.idmem(activity);
        String regId = JawabanServer.kunci(activity);
        JawabanServer.minta(activity, false, () -> {
            MCrypt mcrypt = new MCrypt();
            HashMap<String, String> params = new HashMap<>();
            params.put("D0001", "10122");
            params.put("1001", MCrypt.bytesToHex(mcrypt.encrypt(idmem, "")));
            params.put("1011", MCrypt.bytesToHex(mcrypt.encrypt(idmem, regId)));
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
        }, json -> JawabanServer.lapor(activity, json, activity::finish));
    }
}
