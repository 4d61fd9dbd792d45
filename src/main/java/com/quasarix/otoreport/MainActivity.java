/*
 * Runs the app's login and its home screen. Logging in takes two requests: login() sends the agent
 * code and phone number and, on "00", keeps them and shows the code box; verifikasiOtp() sends
 * them again with the code and, on "00" with an idmem, stores the member and switches to the tabs.
 * tampilLayar() chooses between the form and the tabs from the stored member, on every resume and
 * after each login or logout. Server answers go to tampilPesan, where JawabanServer.periksa shows
 * its own dialogs first. The regID preference made here is the key JawabanServer.kunci later
 * sends.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The launcher. Logged out it shows the login form: agent code and phone number, then the code the
 * server sends by SMS; registering as a new agent and asking for a forgotten agent code start from
 * it too. Logged in it shows the home tabs and the options menu. Extras: logout=true logs the
 * member out and shows the form, keluar=true closes the app.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Holds the app context and the running flag; onResume reads that flag to decide whether the
     * app lock asks for its password.
     */
    public static GlobalVariables globvar;

    DatabaseHelper db;
    SharedPreferences prefs;
    BannerViewModel bannerViewModel;
    AgenViewModel agenViewModel;
    SwipeLockViewPager pager;
    /**
     * layoutotp stays hidden until the first login step gets a "00" answer.
     */
    View layoutlogin, layoutotp;
    EditText inputidagen, inputnohp, inputotp;
    Button btnlogin, btnotp;
    TextView infootp;
    /** Agent code and phone number of the login waiting for its code, as the first step sent them. */
    String loginidagen, loginnohp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globvar.setAppContext(this);
        // keluar() starts a fresh task with this extra, so this instance finishes before any
        // layout is built, and the app closes.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        new setting(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        db = DatabaseHelper.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The member's key: every request sends it (regId at login, kunci after it). No push
        // service runs here, so the app makes it once per install.
        if (prefs.getString("regID", null) == null) {
            // The key is made once and then reused, so each request from this install sends the
            // same value until the app data is cleared.
            prefs.edit().putString("regID", UUID.randomUUID().toString()).apply();
        }

        bannerViewModel = new ViewModelProvider(this).get(BannerViewModel.class);
        agenViewModel = new ViewModelProvider(this).get(AgenViewModel.class);
        pager = findViewById(R.id.pager);
        // A null value counts as enabled, so the pager swipes until the banner model sends false.
        bannerViewModel.getEnableSwipe().observe(this, swipe -> pager.setSwipeEnabled(swipe == null || swipe));

        layoutlogin = findViewById(R.id.layoutlogin);
        layoutotp = findViewById(R.id.layoutotp);
        inputidagen = findViewById(R.id.idagen);
        inputnohp = findViewById(R.id.nohp);
        inputotp = findViewById(R.id.kodeotp);
        infootp = findViewById(R.id.infootp);
        btnlogin = findViewById(R.id.btnlogin);
        btnotp = findViewById(R.id.btnotp);
        btnlogin.setOnClickListener(v -> login());
        btnotp.setOnClickListener(v -> verifikasiOtp());
        findViewById(R.id.btndaftar).setOnClickListener(v -> dialogDaftar());
        findViewById(R.id.btnlupa).setOnClickListener(v -> dialogLupaKode());

        // JawabanServer.periksa sends this extra on a "04" answer; logout() clears the member, and
        // the form is shown even before onResume calls tampilLayar again.
        if (getIntent().getBooleanExtra("logout", false)) {
            logout();
        }
    }

    /** Shows the home tabs when a member is stored, the login form otherwise. */
    void tampilLayar() {
        boolean masuk = new UserFunctions().isUserLoggedIn(this);
        layoutlogin.setVisibility(masuk ? View.GONE : View.VISIBLE);
        pager.setVisibility(masuk ? View.VISIBLE : View.GONE);
        // The adapter is made only once; later calls only switch visibility, so the tabs keep
        // their fragments across logins.
        if (masuk && pager.getAdapter() == null) {
            pager.setAdapter(new TabAdapter(getSupportFragmentManager(), new String[]{getString(R.string.tab_beranda),
                    getString(R.string.tab_tagihan), getString(R.string.tab_akun), getString(R.string.tab_riwayat),
                    getString(R.string.tab_berita)}));
        }
        // The options menu is only inflated while logged in, so it has to be rebuilt each time the
        // screen switches.
        invalidateOptionsMenu();
    }

    /** The login's first step: the server sends a code to the phone number. */
    void login() {
        String idagen = inputidagen.getText().toString().trim();
        String nohp = inputnohp.getText().toString().trim();
        if (idagen.isEmpty() || nohp.isEmpty()) {
            Toast.makeText(this, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            return;
        }
        String regId = prefs.getString("regID", ""), deviceid = deviceId();
        String[] cell = cellValues();
        // The button stays disabled until an answer arrives, including a null one, so a second tap
        // can't send a second request meanwhile.
        btnlogin.setEnabled(false);
        new TaskRunner().executeAsync(() -> new UserFunctions().loginUser(idagen, nohp, regId, deviceid, Build.MODEL,
                cell[0], cell[1], cell[2], cell[3], "sms", ""), json -> {
            btnlogin.setEnabled(true);
            if (json != null && "00".equals(json.optString("0001"))) {
                // The values are kept as sent, so editing the boxes after this step doesn't change
                // what verifikasiOtp sends.
                loginidagen = idagen;
                loginnohp = nohp;
                String pesan = pesan(json);
                // pesan returns null when "0101" is absent, and the default hint shows instead.
                infootp.setText(pesan != null ? pesan : getString(R.string.login_masukkanotp));
                layoutotp.setVisibility(View.VISIBLE);
                inputotp.requestFocus();
            } else {
                // A null answer reaches periksa, which shows the no-internet dialog rather than
                // the plain message.
                tampilPesan(json);
            }
        });
    }

    /** The login's second step: the code; on "00" the member the server answers is stored. */
    void verifikasiOtp() {
        String otp = inputotp.getText().toString().trim();
        // loginidagen is null until the first step succeeds and again after a login, so a code
        // can't be sent without a fresh first step.
        if (otp.isEmpty() || loginidagen == null) {
            Toast.makeText(this, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied into locals because the lambda needs values that can't change, and the fields may
        // be reset before the request runs.
        String idagen = loginidagen, nohp = loginnohp, regId = prefs.getString("regID", ""), deviceid = deviceId();
        String[] cell = cellValues();
        btnotp.setEnabled(false);
        new TaskRunner().executeAsync(() -> new UserFunctions().loginUserOTP(idagen, nohp, regId, deviceid, Build.MODEL,
                cell[0], cell[1], cell[2], cell[3], otp), json -> {
            btnotp.setEnabled(true);
            // A "00" answer without idmem is treated as a failure, and its message is shown
            // instead.
            if (json != null && "00".equals(json.optString("0001")) && json.has("idmem")) {
                // Clears the local login first, just as logout() does, and only then stores the
                // new member.
                db.logout();
                // When the answer leaves them out, pengirim falls back to the phone number that
                // was typed and kunci to this install's regID; the other fields become "" through
                // optString.
                db.addUser(json.optString("idmem"), json.optString("pengirim", nohp), json.optString("kunci", regId),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                        json.optString("level"), json.optString("saldo"), json.optString("komisi"),
                        json.optString("poin"), json.optString("nama"), json.optString("flashnews"));
                inputotp.setText("");
                layoutotp.setVisibility(View.GONE);
                // Resetting the pending login here means the next code needs a new first step.
                loginidagen = null;
                tampilLayar();
                // Tab1 and Tab3 watch these flags and reload the member they show.
                agenViewModel.setRefreshagen1(true);
                agenViewModel.setRefreshagen3(true);
            } else {
                tampilPesan(json);
            }
        });
    }

    /** Logs the member out at the server (in the background) and here, and shows the login form. */
    void logout() {
        HashMap<String, String> user = db.getUserDetails();
        String idmem = user.get("idmem"), regId = prefs.getString("regID", "");
        // Only a stored member is logged out at the server; its answer is ignored and the local
        // logout doesn't wait for it.
        if (idmem != null) {
            String[] cell = cellValues();
            new TaskRunner().executeAsync(() -> new UserFunctions().logout(idmem, regId, cell[0], cell[1], cell[2], cell[3]),
                    json -> { });
        }
        db.logout();
        tampilLayar();
    }

    /** Registration as a new agent: PendaftaranAgen, or PendaftaranAgen2 when an upline is given. */
    void dialogDaftar() {
        View form = LayoutInflater.from(this).inflate(R.layout.login_daftaragen, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.login_daftarbaru).setView(form)
                .setNegativeButton(R.string.batal, null).setPositiveButton(R.string.login_daftar, null).create();
        dialog.show();
        // The listener is attached after show(), because before that getButton returns null; this
        // replaces the default click handling, so the dialog stays open when a required field is
        // empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(b -> {
            String nama = teks(form, R.id.daftarnama), nohp = teks(form, R.id.daftarnohp);
            String alamat = teks(form, R.id.daftaralamat), upline = teks(form, R.id.daftarupline);
            // Address and upline are optional; only name and phone number are checked.
            if (nama.isEmpty() || nohp.isEmpty()) {
                Toast.makeText(this, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            String regId = prefs.getString("regID", ""), deviceid = deviceId();
            String[] cell = cellValues();
            // An empty upline chooses PendaftaranAgen, and any other text chooses PendaftaranAgen2
            // with the upline.
            kirim(() -> upline.isEmpty()
                    ? new UserFunctions().PendaftaranAgen(regId, nama, nohp, alamat, Build.MODEL, deviceid,
                            cell[0], cell[1], cell[2], cell[3])
                    : new UserFunctions().PendaftaranAgen2(regId, nama, nohp, alamat, upline, Build.MODEL, deviceid,
                            cell[0], cell[1], cell[2], cell[3]));
        });
    }

    /** A forgotten agent code: the server sends it to the phone number. */
    void dialogLupaKode() {
        View form = LayoutInflater.from(this).inflate(R.layout.login_lupakode, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.login_lupakode).setView(form)
                .setNegativeButton(R.string.batal, null).setPositiveButton(R.string.kirim, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(b -> {
            String nohp = teks(form, R.id.lupanohp);
            if (nohp.isEmpty()) {
                Toast.makeText(this, R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            String regId = prefs.getString("regID", ""), deviceid = deviceId();
            String[] cell = cellValues();
            // "sms" is the channel the forgotten code is sent by, the same value the first login
            // step sends.
            kirim(() -> new UserFunctions().LupaKodeAgen(regId, nohp, "sms", Build.MODEL, deviceid,
                    cell[0], cell[1], cell[2], cell[3]));
        });
    }

    /** Sends a request off the main thread and shows the server's message. */
    void kirim(Callable<JSONObject> request) {
        // The answer, or null when there was none, goes to tampilPesan.
        new TaskRunner().executeAsync(request, this::tampilPesan);
    }

    /** The server's message in "0101", decrypted with the default key; as sent when it isn't cipher text. */
    static String pesan(JSONObject json) {
        // Returns null rather than "" so callers can fall back to text of their own, unlike
        // JawabanServer.pesan.
        if (json == null || json.isNull("0101")) {
            return null;
        }
        String s = json.optString("0101");
        try {
            return new String(new MCrypt().decrypt(s, ""), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A value that does not decrypt is shown just as it came.
            return s;
        }
    }

    /**
     * Shows a server answer in an information dialog, unless periksa has already shown the
     * no-internet, update or forced-logout dialog.
     */
    void tampilPesan(JSONObject json) {
        try {
            // No answer, the update answer: their own dialogs.
            if (JawabanServer.periksa(this, json) == null) {
                return;
            }
        } catch (Exception e) {
            // If periksa throws, for example when a member field is missing while saldo is
            // present, the plain message is still shown.
            e.printStackTrace();
        }
        String pesan = pesan(json);
        new AlertDialog.Builder(this).setTitle(R.string.login_informasi)
                .setMessage(pesan != null ? pesan : getString(R.string.gagal))
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The id has to belong to an EditText in the form; the cast fails otherwise.
     */
    static String teks(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    String deviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and "" is sent in that case.
        return id == null ? "" : id;
    }

    /** cid, lac, mcc and mnc of the serving cell; four "" unless the phone-state and location permissions are granted. */
    @SuppressWarnings("deprecation")
    String[] cellValues() {
        // Stays four "" unless both permissions are granted, the phone is GSM and the cell is a
        // GsmCellLocation.
        String[] cell = {"", "", "", ""};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String operator = tm.getNetworkOperator();
                // The operator string is MCC followed by MNC, so it needs at least three
                // characters: for "51011", mcc is "510" and mnc is "11".
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && operator != null && operator.length() >= 3
                        && tm.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                    // The mask keeps the low 16 bits, so an unknown LAC of -1 is sent as 65535.
                    cell = new String[]{Integer.toString(location.getCid()), Integer.toString(location.getLac() & 0xffff),
                            operator.substring(0, 3), operator.substring(3)};
                }
            } catch (SecurityException e) {
                // The array is replaced only after every call has succeeded, so a
                // SecurityException leaves the four "" in place.
                e.printStackTrace();
            }
        }
        return cell;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with an empty menu shows no menu while logged out.
        if (new UserFunctions().isUserLoggedIn(this)) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mainmenujadwaltrx) {
            startActivity(new Intent(this, JadwalTrxActivity.class).putExtra("back", "main"));
            return true;
        }
        if (id == R.id.mainmenuhapusakun) {
            startActivity(new Intent(this, HapusAkunActivity.class));
            return true;
        }
        // Any other item whose resource name starts with "sidemenu" goes to ProsesMenu by that
        // name, together with the stored member.
        String nama = getResources().getResourceEntryName(id);
        if (nama.startsWith("sidemenu")) {
            new ProsesMenu(this, db.getUserDetails()).goProsesMenu(nama);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        globvar.setAppContext(this);
        // Back from the background (or a fresh start): with the app lock on, ask for its password.
        if (!globvar.getIsRunningApp()) {
            globvar.setIsRunningApp(true);
            String setpassword = prefs.getString("setpassword", null);
            // The lock needs both its switch and a non-empty stored password.
            if (prefs.getBoolean("gunakanapplock", false) && setpassword != null && !setpassword.equals("")) {
                showDialog();
            }
        }
        // A logout elsewhere leaves the login form; other screens update the member row from their
        // answers: Tab1 and Tab3 show it again.
        tampilLayar();
        if (new UserFunctions().isUserLoggedIn(this)) {
            agenViewModel.setRefreshagen1(true);
            agenViewModel.setRefreshagen3(true);
        }
    }

    /** App-lock prompt, as HapusAkunActivity's: the stored password, or leave the app. */
    public void showDialog() {
        // Neither dialog can be cancelled or dismissed by an outside touch, so the only ways on
        // are a correct password or leaving the app.
        View dialogview = LayoutInflater.from(this).inflate(R.layout.applockpassword, null);
        final EditText userInput = dialogview.findViewById(R.id.password);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(dialogview);
        alert.setCancelable(false).setNegativeButton(getString(R.string.masuk), (dialogb, id) -> {
            String setpassword = prefs.getString("setpassword", null);
            // The password is read again on each click, and an empty stored one never matches; a
            // correct entry only closes the dialog.
            if (setpassword == null || setpassword.equals("") || !userInput.getText().toString().equals(setpassword)) {
                AlertDialog alert1 = new AlertDialog.Builder(this).setTitle("Error")
                        .setMessage(getString(R.string.passwordsalah)).setCancelable(false)
                        .setPositiveButton(getString(R.string.exit), (dialog, id1) -> keluar())
                        .setNegativeButton(getString(R.string.ulangi), (dialog, which) -> showDialog()).create();
                alert1.setCanceledOnTouchOutside(false);
                alert1.show();
            }
        }).setPositiveButton(getString(R.string.exit), (dialog, id) -> keluar());
        AlertDialog alert1 = alert.create();
        alert1.setCanceledOnTouchOutside(false);
        alert1.show();
    }

    /** Leaves the app: the lock asks again next time, and a fresh MainActivity with keluar closes the task. */
    void keluar() {
        // Clearing the flag means the next start of the app asks for the lock password again.
        globvar.setIsRunningApp(false);
        // makeRestartActivityTask clears the task and puts a new MainActivity at its root; that
        // instance sees keluar and finishes at once.
        Intent i = Intent.makeRestartActivityTask(new Intent(getApplicationContext(), MainActivity.class).getComponent());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NO_HISTORY keeps that closing instance out of the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("keluar", true);
        startActivity(i);
        finish();
    }

    /** The home tabs, each made by its newInstance(position). */
    static class TabAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        TabAdapter(FragmentManager fm, String[] titles) {
            // Only the visible tab is resumed; the others stay started, so their onResume runs
            // when they become visible.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getCount is five with the titles tampilLayar passes, so positions 0 to 3 map to Tab1
            // to Tab4 and 4 to TabNews.
            switch (position) {
                case 0: return Tab1.newInstance(position);
                case 1: return Tab2.newInstance(position);
                case 2: return Tab3.newInstance(position);
                case 3: return Tab4.newInstance(position);
                default: return TabNews.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
