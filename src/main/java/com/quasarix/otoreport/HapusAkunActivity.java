/*
 * Runs the account deletion request screen. At start it fetches the account state from the server,
 * copies the returned profile fields into the local user table, and shows the server's description
 * with a button that opens the request form. Submitting a non-empty reason sends it from a
 * background task and shows the result; on success the user goes to MainActivity with a logout
 * flag. Both network calls run on a TaskRunner and return a JSONObject to a callback on the UI
 * thread, which closes a loading dialog and branches on the keys the response has. onResume may
 * also ask for the app-lock password and registers a receiver for in-app alert broadcasts, which
 * onPause or onStop unregisters.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.jSONParser;
import com.quasarix.otoreport.library.setting;
import com.zendesk.util.StringUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class HapusAkunActivity extends AppCompatActivity {

    /**
     * A new receiver is created and registered in each onResume, and is set back to null once
     * unregistered, so onPause and onStop never unregister the same receiver twice.
     */
    private BroadcastReceiver mMyBroadcastReceiver;
    /**
     * Cleared after a successful deletion request so that later alert broadcasts no longer open
     * dialogs; set again when the server rejects the request.
     */
    boolean tampilnotif = true;
    /**
     * The reason typed in the form. It is set when the user submits and read again by
     * ProcessHapusAkun.
     */
    String alasan;
    /**
     * Static, so the last server response is shared by every instance of this activity; both
     * background tasks write it just before returning it.
     */
    static JSONObject json;
    /**
     * Read once in onCreate from the "pesanalertaktif" preference, default true. The broadcast
     * receiver shows alert dialogs only while both this and tampilnotif are true.
     */
    boolean pesanalertaktif;
    /**
     * Assigned in GoGetHapusAkun.call and again in its callback. ProcessHapusAkun reads it without
     * assigning it, so it depends on the startup fetch having run first.
     */
    DatabaseHelper db;
    /**
     * Raw-typed map of the local user row. It is reloaded from the database after the startup
     * fetch and in each submit.
     */
    HashMap user;
    GlobalVariables globvar;
    /**
     * Supplies the host URL, both API keys and the app name used in request parameters.
     */
    setting setting;
    public AsyncResponse delegate = null;
    /**
     * Connects the toolbar, the show, cancel and submit buttons and the keyboard-hiding touch
     * listeners, then starts the startup fetch. The fetch comes last so that every view its
     * callback looks up already exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_hapus_akun);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The application object is cast to GlobalVariables, so the app's application class must
        // be that type. Registering this activity as the current context lets showDialog build its
        // dialogs on it.
        globvar = ((GlobalVariables) getApplicationContext());
        globvar.setAppContext(this);
        setting = new setting(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> {
            // The running flag is set before going home so that an onResume check of this flag
            // does not treat the return as a fresh launch and show the lock prompt.
            MainActivity.globvar.setIsRunningApp(true);
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        pesanalertaktif = prefs.getBoolean("pesanalertaktif", true);

        Button btnShowFormRequest =  findViewById(R.id.btnShowFormRequest);
        // The show and cancel buttons only swap which of layoutbutton and layoutform is visible.
        // Nothing is reset, so text typed in the form survives a cancel.
        btnShowFormRequest.setOnClickListener(v -> {
            LinearLayout layoutbutton =  findViewById(R.id.layoutbutton);
            layoutbutton.setVisibility(View.GONE);
            LinearLayout layoutform =  findViewById(R.id.layoutform);
            layoutform.setVisibility(View.VISIBLE);
        });
        Button btnBatalForm =  findViewById(R.id.btnBatalForm);
        btnBatalForm.setOnClickListener(v -> {
            LinearLayout layoutbutton =  findViewById(R.id.layoutbutton);
            layoutbutton.setVisibility(View.VISIBLE);
            LinearLayout layoutform =  findViewById(R.id.layoutform);
            layoutform.setVisibility(View.GONE);
        });

        Button btnSubmitForm =  findViewById(R.id.btnSubmitForm);
        btnSubmitForm.setOnClickListener(v -> {
            EditText keterangan = findViewById(R.id.setketerangan);
            alasan = keterangan.getText().toString();
            // Only an exactly empty reason is rejected, so a reason made only of spaces still
            // starts the request.
            if (!alasan.equals("")) {
                NetAsync();
            } else {
                Toast.makeText(getApplicationContext(), R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            }
        });

        // Hide the soft keyboard when touching outside the input fields
        findViewById(R.id.layoutFormRequest).setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            // Returning false leaves the touch unconsumed, so the views underneath still get it
            // after the keyboard is hidden.
            return false;
        });
        findViewById(R.id.layoutFormRequest2).setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });
        NetAsyncGetHapusAkun();
    }

    /**
     * Shows a loading dialog that can't be cancelled, runs GoGetHapusAkun off the UI thread, and
     * handles its JSONObject back on the UI thread. The branches are tried in order. A response
     * with "desc" updates the local user row and the screen. One with 0101, 0102 and 0103 shows an
     * update prompt. One with 0001 equal to "04" plus 0101 and 0102 shows a message and then logs
     * out. A null response, or one that matches none of these, shows the no-internet dialog.
     */
    private void NetAsyncGetHapusAkun() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setView(R.layout.dialog_loading);
        final AlertDialog loading = alert.create();
        // runOnUiThread runs the show immediately when already on the UI thread, as it is when
        // called from onCreate.
        runOnUiThread(loading::show);
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetHapusAkun(), jsonObject ->
                runOnUiThread(() -> {
                    // The loading dialog is closed before parsing, so it closes even when the code
                    // below throws into the catch.
                    loading.dismiss();
                    MCrypt mcrypt = new MCrypt();
                    try {
                        JSONObject json2 = jsonObject;
                        if (json2 != null && !json2.isNull("desc")) {
                            db = DatabaseHelper.getInstance(getApplicationContext());
                            // The where argument "1" is passed to updateDB unchanged, with no
                            // condition on a member id.
                            String where = "1";
                            // Single quotes are doubled so server values cannot break the SQL
                            db.updateDB(   "user",
                                    "level='" + json2.getString("level").replace("'", "''") +
                                            "', saldo='" + json2.getString("saldo").replace("'", "''") +
                                            "', komisi='" + json2.getString("komisi").replace("'", "''") +
                                            "', poin='" + json2.getString("poin").replace("'", "''") +
                                            "', nama='" + json2.getString("nama").replace("'", "''") +
                                            "', flashnews='" + json2.getString("flashnews").replace("'", "''") + "'"
                                    , where);
                            String desc = json2.getString("desc");
                            // An empty desc leaves the description text and the form button in
                            // whatever state the layout gives them.
                            if(!desc.equals("")) {
                                TextView dataKeterangan =  findViewById(R.id.keterangan);
                                dataKeterangan.setText(fromHtml(desc));
                                dataKeterangan.setVisibility(View.VISIBLE);
                                Button btnShowFormRequest =  findViewById(R.id.btnShowFormRequest);
                                btnShowFormRequest.setVisibility(View.VISIBLE);
                            }

                            // The user row is read again after the update, so infokodeagen shows
                            // the stored idmem. requireNonNull throws if idmem is missing, and the
                            // catch below only logs it.
                            user = db.getUserDetails();
                            TextView infokodeagen =  findViewById(R.id.infokodeagen);
                            infokodeagen.setText(Objects.requireNonNull(user.get("idmem")).toString());

                        }
                        else if (json2 != null && !json2.isNull("0101") && !json2.isNull("0102") && !json2.isNull("0103")) {
                            String datajudul=json2.getString("0101");
                            // Each value is decrypted with MCrypt and turned into a String using
                            // the platform default charset.
                            String judul = new String(mcrypt.decrypt(datajudul, ""));
                            String pesandarijson=json2.getString("0102");
                            String pesan = new String(mcrypt.decrypt(pesandarijson, ""));
                            String datatombol=json2.getString("0103");
                            String tbupdateapp = new String(mcrypt.decrypt(datatombol, ""));

                            new AlertDialog.Builder(
                                    HapusAkunActivity.this).setTitle(judul).setMessage(pesan).setPositiveButton(tbupdateapp, (dialog, which) -> {
                                dialog.cancel();
                                final String appPackageName = getPackageName();
                                try {
                                    // Tries the store app's market: URI first and falls back to
                                    // the web store page when no activity can handle it.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            }).show();
                        } else if(json2 != null && !json2.isNull("0001") && !json2.isNull("0101") && !json2.isNull("0102")) {
                            String kodedarijson0001 = json2.getString("0001");
                            if (kodedarijson0001.equals("04")) {
                                String datajudul = json2.getString("0101");
                                String judul = new String(mcrypt.decrypt(datajudul, ""));
                                String pesandarijson = json2.getString("0102");
                                String pesan = new String(mcrypt.decrypt(pesandarijson, ""));
                                new AlertDialog.Builder(
                                        HapusAkunActivity.this).setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.cancel();
                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    i.putExtra("logout", true);
                                    startActivity(i);
                                }).show();
                            }
                        } else {
                            // Reached when the response is null or matches no shape above. The
                            // button marks the app as running and returns to MainActivity.
                            new AlertDialog.Builder(
                                    HapusAkunActivity.this).setTitle(R.string.error).setMessage(R.string.nointernet).setPositiveButton(R.string.kembali, (dialog, which) -> {
                                dialog.cancel();
                                MainActivity.globvar.setIsRunningApp(true);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                            }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
        );


    }

    /**
     * Builds and posts the startup request on the TaskRunner's background thread; its result goes
     * to the callback in NetAsyncGetHapusAkun.
     */
    class GoGetHapusAkun implements Callable<JSONObject> {
        @Override
        public JSONObject call() {
            // Values sent when no cell data can be read: cid and lac as "0", mcc and mnc as empty
            // strings.
            String lac = "0", mcc = "", mnc = "";
            jSONParser JsonParser = new jSONParser();
            db = DatabaseHelper.getInstance(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            String idmem = user.get("idmem");
            // idmem and the stored "kunci" value come from the local user row; kunci is the key
            // used to encrypt idmem for rchex.
            String mpin = user.get("kunci");
            String rc = "";
            String rchex = "";
            String regIdhex = "";
            HashMap<String, String> params = new HashMap<>();
            MCrypt mcrypt = new MCrypt();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // regId is null when the preference has never been stored.
            String regId = prefs.getString("regID",null);
            String cid = "0";
            // GSM cell info is only read when the location and phone state permissions are granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephony.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        // The cast to GsmCellLocation is reached only after the phone type check
                        // above has confirmed a GSM phone.
                        GsmCellLocation cellLocation = (GsmCellLocation) telephony.getCellLocation();
                        if (cellLocation != null) {
                            cid = Integer.toString(cellLocation.getCid());
                            // Masking keeps the low 16 bits of the LAC. For example, 4660 stays
                            // 4660 and -1 becomes 65535.
                            lac = Integer.toString(cellLocation.getLac() & 0xffff);
                            // getNetworkOperator returns the MCC (first three digits) followed by
                            // the MNC. For example, "12345" gives mcc "123" and mnc "45". A string
                            // shorter than three characters leaves both empty.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            // Each value is encrypted and hex-encoded before sending. If encryption throws, the
            // catch only logs it. Values converted before the exception are sent encrypted, and
            // the rest keep their defaults or raw values, with rc, rchex or regIdhex left empty.
            try {
                rc = MCrypt.bytesToHex(mcrypt.encrypt(idmem, ""));
                rchex = MCrypt.bytesToHex(mcrypt.encrypt(idmem, mpin));
                regIdhex = MCrypt.bytesToHex(mcrypt.encrypt(regId, ""));

                // cid and lac always start as non-empty strings, so their checks always pass. The
                // empty checks only affect mcc and mnc, which are then sent as empty strings.
                if (!cid.equals("")) {
                    cid = MCrypt.bytesToHex(mcrypt.encrypt(cid, ""));
                }
                if (!lac.equals("")) {
                    lac = MCrypt.bytesToHex(mcrypt.encrypt(lac, ""));
                }
                if (!mcc.equals("")) {
                    mcc = MCrypt.bytesToHex(mcrypt.encrypt(mcc, ""));
                }
                if (!mnc.equals("")) {
                    mnc = MCrypt.bytesToHex(mcrypt.encrypt(mnc, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fixed fields, the encrypted member, device and cell values, and the keys and app
            // name from setting together make up the form posted to setting.hostURL.
            params.put("G0001", "G1001");
            params.put("act", "txthpsakn");
            params.put("1001", rc);
            params.put("1011", rchex);
            params.put("1111", regIdhex);
            params.put("2020", cid);
            params.put("2121", lac);
            params.put("2222", mcc);
            params.put("1212", mnc);
            params.put("K0101", setting.API_KEY);
            params.put("N0101", setting.API_KEY2);
            params.put("N0111", setting.NAMA_APP);
            params.put("V1001", "10");
            params.put("V1002", "8");
            params.put("V1003", "1");

            // The result is stored in the static json field as well as returned. A null result
            // makes the callback show the no-internet dialog.
            json = JsonParser.getJSONFromUrl(setting.hostURL, params);

            return json;
        }
    }

    /**
     * Uses the same loading-dialog and callback pattern as NetAsyncGetHapusAkun, but runs
     * ProcessHapusAkun to submit the reason. A response with 0001 and no 0102 is the outcome of
     * the request. 0101, 0102 and 0103 together mean an update prompt, and 0001 "04" with 0101 and
     * 0102 forces a logout. A null or unmatched response only closes the loading dialog, with no
     * message.
     */
    private void NetAsync() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setView(R.layout.dialog_loading);
        final AlertDialog loading = alert.create();
        runOnUiThread(loading::show);
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new ProcessHapusAkun(), jsonObject ->
                runOnUiThread(() -> {
                    loading.dismiss();
                    MCrypt mcrypt = new MCrypt();
                    try {
                        JSONObject json2 = jsonObject;
                        // Requiring 0102 to be null separates a plain outcome from the two dialog
                        // shapes below, both of which carry 0102.
                        if (json2 != null && !json2.isNull("0001") && json2.isNull("0102")) {
                            String pesan = null;
                            // "00" = request accepted, "01" = request rejected
                            String kodejson=json2.getString("0001");
                            if (kodejson.equals("00")) {
                                // Turning tampilnotif off stops the broadcast receiver from
                                // showing alert dialogs for the rest of this instance's life.
                                tampilnotif = false;
                                try {
                                    // If this fails, pesan keeps its last value: null if the key is
                                    // missing, or the undecrypted text if decryption throws.
                                    pesan = json2.getString("0101");
                                    pesan = new String(mcrypt.decrypt(pesan, ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                new AlertDialog.Builder(
                                        HapusAkunActivity.this).setTitle(getApplicationContext().getString(R.string.berhasil)).setMessage(fromHtml(pesan))
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            dialog.cancel();
                                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                            i.putExtra("logout", true);
                                            startActivity(i);
                                        }).show();
                            } else if (kodejson.equals("01")) {
                                tampilnotif = true;
                                try {
                                    pesan = json2.getString("0101");
                                    pesan = new String(mcrypt.decrypt(pesan, ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The rejection message is shown as plain text, unlike the HTML
                                // success message. The reason field is cleared, so the user has to
                                // type a new reason before submitting again.
                                new AlertDialog.Builder(
                                        HapusAkunActivity.this).setTitle(getApplicationContext().getString(R.string.gagal)).setMessage(pesan)
                                        .setPositiveButton("OK", (dialog, which) -> dialog.cancel()).show();

                                EditText keterangan =  findViewById(R.id.setketerangan);
                                keterangan.setText("");
                            }
                        } else if (json2 != null && !json2.isNull("0101") && !json2.isNull("0102") && !json2.isNull("0103")) {

                            String datajudul=json2.getString("0101");
                            String judul = new String(mcrypt.decrypt(datajudul, ""));
                            String pesandarijson=json2.getString("0102");
                            String pesan = new String(mcrypt.decrypt(pesandarijson, ""));
                            String datatombol=json2.getString("0103");
                            String tbupdateapp = new String(mcrypt.decrypt(datatombol, ""));

                            new AlertDialog.Builder(
                                    HapusAkunActivity.this).setTitle(judul).setMessage(pesan).setPositiveButton(tbupdateapp, (dialog, which) -> {
                                dialog.cancel();
                                final String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            }).show();

                        } else if (json2 != null && !json2.isNull("0001") && !json2.isNull("0101") && !json2.isNull("0102")) {
                            String kodedarijson0001=json2.getString("0001");
                            if (kodedarijson0001.equals("04")) {
                                String datajudul=json2.getString("0101");
                                String judul = new String(mcrypt.decrypt(datajudul, ""));
                                String pesandarijson=json2.getString("0102");
                                String pesan = new String(mcrypt.decrypt(pesandarijson, ""));
                                new AlertDialog.Builder(
                                        HapusAkunActivity.this).setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.cancel();
                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    i.putExtra("logout", true);
                                    startActivity(i);
                                }).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
        );


    }
    /**
     * Gathers the member id, push registration id, reason and cell data and passes them to
     * UserFunctions.HapusAkun, which sends the request. Unlike GoGetHapusAkun, it encrypts nothing
     * itself and passes the values as read.
     */
    class ProcessHapusAkun implements Callable<JSONObject> {
        @Override
        public JSONObject call() {

            // Same cell lookup as in GoGetHapusAkun: cid and lac default to "0", and mcc and mnc
            // default to empty.
            String lac = "0", mcc = "", mnc = "";
            // Uses the db field without assigning it. requireNonNull throws when the row has no
            // idmem.
            user = db.getUserDetails();
            String idmem= Objects.requireNonNull(user.get("idmem")).toString();
            // The reason is read from the field again here instead of using the value saved when
            // the user submitted.
            alasan = ((EditText) findViewById(R.id.setketerangan)).getText().toString();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regId = prefs.getString("regID",null);
            UserFunctions userFunction = new UserFunctions();
            String cid = "0";
            // GSM cell info is only read when the location and phone state permissions are granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephony.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation cellLocation = (GsmCellLocation) telephony.getCellLocation();
                        if (cellLocation != null) {
                            cid = Integer.toString(cellLocation.getCid());
                            lac = Integer.toString(cellLocation.getLac() & 0xffff);
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            // The result is stored in the static json field and passed to the NetAsync callback.
            json = userFunction.HapusAkun(idmem, regId, alasan, cid, lac, mcc, mnc);

            return json;
        }
    }
    /**
     * Registers this activity as the current context again. When the running flag is false, it
     * sets the flag and shows the lock prompt if the lock preference is on and a non-empty
     * password is stored. Because the flag is set first, later resumes skip the prompt until
     * something clears the flag, such as the exit buttons in showDialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        globvar.setAppContext(this);
        if (!globvar.getIsRunningApp()) {
            globvar.setIsRunningApp(true);
            boolean gunakanapplock;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            gunakanapplock = prefs.getBoolean("gunakanapplock", false);
            String setpassword = prefs.getString("setpassword", null);
            if (gunakanapplock && setpassword != null && !setpassword.equals("")) {
                showDialog();
            }

        }

        // A new receiver is built on every resume. It acts only on this package's ".updsts" action
        // with act "alert" and non-null judul and pesan, and only while tampilnotif and
        // pesanalertaktif are both true.
        mMyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(getPackageName() + ".updsts")) {
                    if (intent.getStringExtra("act").equals("alert")) {
                        if (intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null) {

                            if (tampilnotif && pesanalertaktif) {
                                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // Notification id 0 is cancelled whenever one of the dialogs below
                                // is about to be shown.
                                notifManager.cancel(0);

                                String pesan = intent.getStringExtra("pesan");
                                // A receipt button is offered only for a numeric idtrx other than
                                // "0", with a message containing sukses, berhasil or success in
                                // any case. For example, idtrx "125" with "Transaksi SUKSES"
                                // qualifies, while idtrx "0" or "abc" falls through to the image
                                // dialog or the plain dialog.
                                if (intent.getStringExtra("idtrx")!=null && StringUtils.isNumeric(intent.getStringExtra("idtrx")) && !intent.getStringExtra("idtrx").equals("0") && (pesan.toLowerCase().contains("sukses") || pesan.toLowerCase().contains("berhasil") || pesan.toLowerCase().contains("success"))) {

                                    new AlertDialog.Builder(HapusAkunActivity.this)
                                            .setTitle(intent.getStringExtra("judul"))
                                            .setMessage(pesan)
                                            .setPositiveButton("OK", (dialog, which) -> dialog.cancel())
                                            .setNegativeButton(getApplicationContext().getString(R.string.cetakstruk), (dialog, which) -> {
                                                 Intent i = new Intent(getApplicationContext(), StrukTransaksi.class);
                                                i.putExtra(   "kodedata", intent.getStringExtra("idtrx"));
                                                startActivity(i);
                                                dialog.cancel();
                                            }).show();
                                } else {
                                    // A non-empty gbc image link gets the custom image dialog. The
                                    // other extras are optional and default to empty, except
                                    // trgbc, which defaults to "2".
                                    if (intent.getStringExtra("gbc") != null && !intent.getStringExtra("gbc").equals("")) {
                                        String linkgambar = "";
                                        String linktarget = "";
                                        String teksbutton = "";
                                        String teksbutton2 = "";
                                        String trgbc = "2";
                                        if (intent.getStringExtra("gbc") != null) {
                                            linkgambar = intent.getStringExtra("gbc");
                                        }
                                        if (intent.getStringExtra("lbc") != null) {
                                            linktarget = intent.getStringExtra("lbc");
                                        }
                                        if (intent.getStringExtra("tb1") != null) {
                                            teksbutton = intent.getStringExtra("tb1");
                                        }
                                        if (intent.getStringExtra("tb2") != null) {
                                            teksbutton2 = intent.getStringExtra("tb2");
                                        }
                                        if (intent.getStringExtra("trgbc") != null) {
                                            trgbc = intent.getStringExtra("trgbc");
                                        }
                                        final Dialog dialog = new Dialog(HapusAkunActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_image);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        // Back presses and outside touches don't close this
                                        // dialog; btn_ok is the button that cancels it.
                                        dialog.setCancelable(false);

                                        Button btn_link = dialog.findViewById(R.id.btn_link);
                                        Button btn_ok = dialog.findViewById(R.id.btn_ok);
                                        ImageView image = dialog.findViewById(R.id.image);
                                        TextView title = dialog.findViewById(R.id.title);
                                        TextView txtketerangan = dialog.findViewById(R.id.keterangan);

                                        title.setText(intent.getStringExtra("judul"));
                                        txtketerangan.setText(pesan);

                                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                                        // These copies are effectively final so that the click
                                        // lambdas below can capture them.
                                        String finalTrgbc = trgbc;
                                        String finalLinktarget = linktarget;
                                        Glide.with(HapusAkunActivity.this).load(linkgambar).into(image);
                                        // trgbc "1" opens the link in the in-app web view, anything else in an external app
                                        if (!finalLinktarget.equals("")) {
                                            image.setOnClickListener(view -> {
                                                if (finalTrgbc.equals("1")) {
                                                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                                                    i.putExtra(   "target", finalLinktarget);
                                                    startActivity(i);
                                                } else {
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse(finalLinktarget));
                                                    startActivity(i);
                                                }
                                            });
                                        }
                                        // The link button appears only when both its text and a
                                        // target exist; otherwise it is hidden.
                                        if (!teksbutton.equals("") && !linktarget.equals("")) {
                                            btn_link.setText(teksbutton);
                                            btn_link.setVisibility(View.VISIBLE);
                                            btn_link.setOnClickListener(v -> {
                                                if (finalTrgbc.equals("1")) {
                                                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                                                    i.putExtra(   "target", finalLinktarget);
                                                    startActivity(i);
                                                } else {
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse(finalLinktarget));
                                                    startActivity(i);
                                                }
                                            });
                                        } else {
                                            btn_link.setVisibility(View.GONE);
                                        }
                                        // btn_ok keeps its layout text unless tb2 supplies one.
                                        if (!teksbutton2.equals("")) {
                                            btn_ok.setText(teksbutton2);
                                        }
                                        btn_ok.setOnClickListener(v -> dialog.cancel());
                                        dialog.show();

                                    } else {
                                        // Without an image link, the alert is shown as a plain
                                        // title and message with a single OK button.
                                        new AlertDialog.Builder(HapusAkunActivity.this)
                                                .setTitle(intent.getStringExtra("judul"))
                                                .setMessage(pesan)
                                                .setPositiveButton("OK", (dialog, which) -> dialog.cancel())
                                                .show();
                                    }

                                }
                            }

                        }
                    }
                }
            }
        };
        try {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. A
            // registration error is only logged, and the activity then runs without alerts.
            ContextCompat.registerReceiver(this, mMyBroadcastReceiver, new IntentFilter(getPackageName() + ".updsts"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the lock prompt on GlobalVariables.getAppContext, which onCreate and onResume set to
     * this activity. Entering the stored password just closes the prompt. A wrong password opens
     * an error dialog whose retry button calls showDialog again. Both exit buttons clear the
     * running flag, restart MainActivity as a new task with keluar=true, and finish this activity.
     */
    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(GlobalVariables.getAppContext());
        View dialogview = inflater.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(GlobalVariables.getAppContext());
        alert.setView(dialogview);
        final EditText userInput = dialogview.findViewById(R.id.password);
        alert.setCancelable(false).setNegativeButton(getApplicationContext().getString(R.string.masuk), (dialogb, id) -> {
            String password = userInput.getText().toString();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String setpassword = prefs.getString("setpassword", null);
            // A null or empty stored password also counts as wrong, so the prompt can't be passed
            // if the preference was cleared after it opened.
            if (setpassword == null || setpassword.equals("") || !(password.equals(setpassword))) {
                String Title = "Error";
                String Message = getApplicationContext().getString(R.string.passwordsalah);

                AlertDialog.Builder alert1 = new AlertDialog.Builder(GlobalVariables.getAppContext());
                alert1.setTitle(Title);
                alert1.setMessage(Message);
                alert1.setCancelable(false);

                alert1.setPositiveButton(getApplicationContext().getString(R.string.exit), (dialog, id1) -> {
                    dialog.dismiss();
                    globvar.setIsRunningApp(false);
                    // makeRestartActivityTask builds an intent that clears the task and starts
                    // MainActivity as its root.
                    Intent i = Intent.makeRestartActivityTask(new Intent(getApplicationContext(), MainActivity.class)
                            .getComponent());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.putExtra("keluar", true);
                    startActivity(i);
                    finish();
                });
                alert1.setNegativeButton(getApplicationContext().getString(R.string.ulangi), (dialog, which) -> showDialog());

                AlertDialog alert11 = alert1.create();
                alert11.setCanceledOnTouchOutside(false);
                alert11.show();
            }
        }).setPositiveButton(getApplicationContext().getString(R.string.exit), (dialog, id) -> {
            dialog.dismiss();
            globvar.setIsRunningApp(false);
            Intent i = Intent.makeRestartActivityTask(new Intent(getApplicationContext(), MainActivity.class)
                    .getComponent());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra("keluar", true);
            startActivity(i);
            finish();
        });

        AlertDialog alert1 = alert.create();
        alert1.setCanceledOnTouchOutside(false);
        alert1.show();
    }

    /**
     * Uses the flag-taking Html.fromHtml on API 24 (N) and later, and the deprecated one-argument
     * form before that, which the annotation silences. Legacy mode keeps the older paragraph and
     * line-break handling on new APIs.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            result = Html.fromHtml(html);
        return result;
    }

    /**
     * Unregisters the receiver and sets it to null. onStop repeats the same check, so whichever
     * runs first unregisters and the other does nothing; unregistering a receiver that is not
     * registered would throw.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }

    }

    @Override
    protected void onStop() {
        // Normally finds the receiver already null after onPause; the check keeps this from
        // throwing.
        super.onStop();
        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }

}
