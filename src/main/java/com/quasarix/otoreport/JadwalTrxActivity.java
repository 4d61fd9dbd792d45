/*
 * Lists the member's scheduled transactions, loaded from the server page by page, and lets the
 * user create, edit, copy, enable, disable or delete a schedule. Each server call follows one
 * pattern: a method shows a non-cancelable loading dialog, runs a Callable on TaskRunner, and
 * sorts the JSON reply into similar branches (account refresh, store prompt, "04" logout prompt,
 * error). History replies reach processFinish through delegate, which rebuilds or extends
 * jadwalList and its adapter and adds a "showmore" row when more records remain. The form state
 * lives in the *jdwl fields plus jenisaction and iddata; the dialog, spinners and pickers write
 * it, and the save and delete callables read it when they run. onResume registers a receiver for
 * in-app alert broadcasts, and onPause or onStop removes it.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.jSONParser;
import com.quasarix.otoreport.library.setting;
import com.zendesk.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so history replies come back through processFinish, and
 * AdapterView.OnItemSelectedListener so this activity can serve as the listener for both the
 * weekday and the day-of-month spinners in the schedule dialog.
 */
public class JadwalTrxActivity extends AppCompatActivity implements AsyncResponse, AdapterView.OnItemSelectedListener{
    GlobalVariables globvar;
    private BroadcastReceiver mMyBroadcastReceiver;
    /**
     * Read once in onCreate from the default shared preferences, defaulting to true, and not
     * re-read in onResume. When it is false, the broadcast receiver drops alert broadcasts without
     * showing anything, so a changed preference takes effect only when the activity is created
     * again.
     */
    boolean pesanalertaktif;
    /**
     * Assigned to this at the end of onCreate. The history callback in NetAsync calls
     * processFinish through this reference, so it must be set before any history reply is handled.
     */
    public AsyncResponse delegate = null;

    DatabaseHelper db;
    HashMap<String, String> user = new HashMap<>();
    /**
     * idmem and kunci come from the stored user row. kunci is passed as the key argument to
     * MCrypt.encrypt by both the save and the delete callables for the member-specific values.
     */
    String idmem;
    String kunci;

    setting setting_2;

    /**
     * Static, so it is shared by every instance. ProcessJadwal and ProcessSetHapusJadwal both
     * store their latest server reply here before returning it.
     */
    static JSONObject json;
    String ketproses = "";
    String back ="";
    /**
     * Holds the "0110" value from the latest history reply. It is the start sent with the next
     * page request. A value of 20 or less makes processFinish start a fresh list, and a value
     * below the record total adds the show-more row.
     */
    int intstart = 0;
    /**
     * Holds the intstart value at the last show-more click. The click removes the show-more row
     * only when intstart differs from this value, so a second click before a new page arrives
     * leaves the row in place.
     */
    int simpanstart = 0;
    ListView list;
    JadwalTrxAdapter adapter;
    ArrayList<HashMap<String, String>> jadwalList;
    /**
     * search1 to search3 are overwritten by ProcessGetHistoryJadwal.call from its request list,
     * and the NetAsync callback then passes them to processFinish. This keeps the active filter
     * attached to later page requests.
     */
    String start;
    String search1;
    String search2;
    String search3;
    /**
     * sdf gives the day, short month and year text shown in the date field and sent as
     * tanggaljdwl. jamsdf gives a 24-hour time. tgldataformat parses the full timestamp that the
     * server returns under "tanggal".
     */
    SimpleDateFormat sdf,jamsdf,tgldataformat;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> dataAdapterTgl;
    DatePickerDialog.OnDateSetListener date;
    private OpsiSimpelAdapter mAdapter;
    /**
     * Filled in onCreate with the harian, mingguan and bulanan strings, in that order. The row
     * index plus one is the frekuensijdwl code: row 0 gives "1", row 1 gives "2" and row 2 gives
     * "3".
     */
    private ArrayList<String> opsiFrekuensi = new ArrayList<String>();
    /**
     * "1" while radio_sekali is checked and "2" for radio_berulang. This value decides whether the
     * save check needs a date or a frequency, and it is sent encrypted as "3010".
     */
    private String jenisjdwl = "1";
    /**
     * tanggaljdwl, frekuensijdwl, jamjdwl, harijdwl and tgljdwl are the form values. ProcessJadwal
     * reads them on its worker at call time, so they must be final before NetAsyncJadwal runs.
     */
    private String tanggaljdwl = "";
    private String frekuensijdwl = "2";
    private String jamjdwl = "";
    private String harijdwl = "";
    private String tgljdwl = "";
    private String pesanperintah = "";
    /**
     * Set to "B" when the dialog opens for a new schedule and to "E" when it opens for an existing
     * one. ProcessJadwal sends it unencrypted under three keys.
     */
    private String jenisaction = "";
    /**
     * The id of the schedule being acted on. DialogJadwalkanTrx sets it, and so does the popup
     * menu just before it calls SetHapusJadwal. Both callables read it when they run, so it must
     * be set before the request starts. It is empty for a new schedule.
     */
    private String iddata = "";
    /**
     * Created with the activity and used as the base for the default date, time, weekday and day
     * of month. The date picker writes the chosen day into it, so later dialogs start from that
     * day while keeping the hour and minute from creation.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the schedule dialog currently open. Each DialogJadwalkanTrx call replaces it. It is
     * dismissed by Cancel, by a successful save, and by a successful "D" request.
     */
    private AlertDialog dialogBuilder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_transaksi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The application object is cast to GlobalVariables, and this activity is registered as
        // its current context. onResume repeats the registration when the screen returns.
        globvar = (GlobalVariables) getApplicationContext();
        globvar.setAppContext(this);
        setting_2 = new setting(JadwalTrxActivity.this);

        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Sets the running flag on MainActivity's globals before opening MainActivity.
                // onBackPressed and the no-connection dialog follow the same order.
                MainActivity.globvar.setIsRunningApp(true);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        db = DatabaseHelper.getInstance(getApplicationContext());
        // User details are read once here for idmem and kunci. The background callables read the
        // database again for their own idmem and pengirim.
        user = db.getUserDetails();
        idmem = user.get("idmem");
        kunci = user.get("kunci");

        SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(this);
        pesanalertaktif =settings2.getBoolean("pesanalertaktif", true);

        // Touching the screen background hides the soft keyboard. Returning false lets the touch
        // continue to its normal handling.
        findViewById(R.id.layoutJadwalTrx)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                        return false;
                    }
                });
        // Starts with an empty list and an adapter that is not yet attached. processFinish
        // attaches an adapter to the ListView only when a first page, or a reset, arrives.
        jadwalList = new ArrayList<HashMap<String, String>>();
        adapter = new JadwalTrxAdapter(this, jadwalList);

        // The order of these three entries fixes the frequency codes used by the dialog's
        // row-click handler and by its preselection from a saved frequency.
        opsiFrekuensi.add(getApplicationContext().getString(R.string.harian));
        opsiFrekuensi.add(getApplicationContext().getString(R.string.mingguan));
        opsiFrekuensi.add(getApplicationContext().getString(R.string.bulanan));

        // Spinner Drop down elements
        List<String> hari = new ArrayList<String>();
        // The weekday order starts at senin and ends at minggu. Spinner position plus one is
        // harijdwl, and DialogJadwalkanTrx maps Calendar.DAY_OF_WEEK onto this order.
        hari.add(getApplicationContext().getString(R.string.senin));
        hari.add(getApplicationContext().getString(R.string.selasa));
        hari.add(getApplicationContext().getString(R.string.rabu));
        hari.add(getApplicationContext().getString(R.string.kamis));
        hari.add(getApplicationContext().getString(R.string.jumat));
        hari.add(getApplicationContext().getString(R.string.sabtu));
        hari.add(getApplicationContext().getString(R.string.minggu));

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hari);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only days 1 to 28 are offered. Spinner position plus one becomes tgljdwl, and
        // DialogJadwalkanTrx moves a current day of 29, 30 or 31 back to 1. The padding is part of
        // the display text only.
        String[] tanggal = new String[] {
                "   1 ",
                "   2 ",
                "   3 ",
                "   4 ",
                "   5 ",
                "   6 ",
                "   7 ",
                "   8 ",
                "   9 ",
                "  10  ",
                "  11  ",
                "  12  ",
                "  13  ",
                "  14  ",
                "  15  ",
                "  16  ",
                "  17  ",
                "  18  ",
                "  19  ",
                "  20  ",
                "  21  ",
                "  22  ",
                "  23  ",
                "  24  ",
                "  25  ",
                "  26  ",
                "  27  ",
                "  28  ",
        };

        dataAdapterTgl = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tanggal);
        dataAdapterTgl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Locale.US keeps the month abbreviation and digits the same whatever the device locale
        // is, because sdf output is also sent to the server as tanggaljdwl.
        sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        jamsdf = new SimpleDateFormat("HH:mm", Locale.US);
        tgldataformat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US);

        // Resetting this here means the first show-more click after opening the screen always
        // differs from the first reply's intstart, so that click removes the show-more row.
        simpanstart = 0;

        Intent intent = getIntent();
        // The "back" extra is checked for null before equals. The value "main" makes onBackPressed
        // open MainActivity instead of doing the default back action.
        if(intent.getStringExtra("back") != null) { if (intent.getStringExtra("back").equals("main")) { back = "main"; } }
        // Get the intent, verify the action and get the query
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            loadHistory(query);
        }
        else {
            // Loads the first page from start "0" with no filters.
            GetHistoryJadwal("0", "", "", "");
        }

        delegate = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchjadwal, menu);
        // The SearchView setup runs only on API 11 and later. The menu is still inflated on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

            // Configure the search info and add any event listeners
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // Reaches the SearchView's internal text field through the appcompat id so that both
            // hint and text use the app's name colour.
            EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            // Links the view to this activity's searchable configuration, which lets a submitted
            // query be sent as an ACTION_SEARCH intent.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getString(R.string.search));
            // Both callbacks return false, so typing does nothing extra and a submit falls through
            // to SearchView's default handling, which sends the search intent.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

                public boolean onQueryTextSubmit(String query) {
                    return false;

                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.tambahdata) {
            DialogJadwalkanTrx("","","","","","","");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty query sends no request, so the list is not loaded on that path. A query such as
     * "abc" becomes the first filter "tujuan=abc", with start "0".
     */
    private void loadHistory(String query) {
        if(!query.equals("")) {
            GetHistoryJadwal("0", "tujuan="+query, "", "");
        }
    }

    /**
     * Packs the arguments into a list in fixed positions: start at 0 and the filters at 1 to 3.
     * ProcessGetHistoryJadwal reads them back by those indexes.
     */
    public void GetHistoryJadwal(String start, String search1, String search2, String search3){
        ArrayList<String> passing = new ArrayList<String>();
        passing.add(start);
        passing.add(search1);
        passing.add(search2);
        passing.add(search3);

        NetAsync(passing);
    }
    /**
     * Runs one history request. It shows a loading dialog, runs the callable on TaskRunner, and
     * sorts the reply in the callback. The dialog is shown through runOnUiThread so this method
     * can be called from the show-more click as well as from onCreate.
     */
    private void NetAsync(final ArrayList<String> passing){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user cannot dismiss it while the request runs. Each reply branch
        // dismisses it before showing its own result.
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        builder.setView(R.layout.dialog_loading);
        final AlertDialog dialog = builder.create();

        runOnUiThread(new Runnable() {
                          public void run() {
                              dialog.show();
                          }});

        ProcessGetHistoryJadwal callable_HistoryJadwal = new ProcessGetHistoryJadwal(passing);

        TaskRunner taskRunner_HistoryJadwal = new TaskRunner();
        taskRunner_HistoryJadwal.<JSONObject>executeAsync(callable_HistoryJadwal, new TaskRunner.Callback<JSONObject>() {
            MCrypt crypt = new MCrypt();
            @Override
            public void onComplete(JSONObject jOb) {
                try {

                    // The first branch is chosen when the reply has a "0001" string and a non-null
                    // "saldo". It is tested first, so a reply that also carries "0101" to "0103"
                    // is handled here.
                    if(jOb != null && jOb.getString("0001") != null && !jOb.isNull("saldo")) {
                        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());

                        // The clause WHERE 1 matches every row, so the account values from the
                        // reply overwrite all rows of the user table.
                        db.getWritableDatabase().execSQL("UPDATE user SET level=?, saldo=?, komisi=?, poin=?, nama=?, flashnews=? WHERE 1;", new Object[]{jOb.getString("level"), jOb.getString("saldo"), jOb.getString("komisi"), jOb.getString("poin"), jOb.getString("nama"), jOb.getString("flashnews")});
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // Hands the whole reply to processFinish together with the filter
                                // fields that call() set, so the show-more row can request the
                                // next page with the same filters.
                                delegate.processFinish(jOb, search1, search2, search3);
                            }});
                    } else if(jOb != null && !jOb.isNull("0101") && !jOb.isNull("0102") && !jOb.isNull("0103")){
                        final String judul = new String(crypt.decrypt(jOb.getString("0101"), ""));
                        final String pesan = new String(crypt.decrypt(jOb.getString("0102"), ""));
                        final String okbtn = new String(crypt.decrypt(jOb.getString("0103"), ""));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(judul)
                                        .setMessage(pesan)
                                        .setPositiveButton(okbtn, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                final String appName = getPackageName();
                                                try {
                                                    // Opens the listing through the store's market URI
                                                    // built from the package name. If no activity
                                                    // handles that scheme, the catch opens the web
                                                    // listing for the same package instead.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                                }
                                            }
                                        })
                                        .show();
                            }});
                    } else if(jOb != null && !jOb.isNull("0001") && !jOb.isNull("0101") && !jOb.isNull("0102") && jOb.getString("0001").equals("04")){
                        String kode = jOb.getString("0001");

                        if(kode.equals("04")) {
                            final String judul = new String(crypt.decrypt(jOb.getString("0101"), ""));
                            final String pesan = new String(crypt.decrypt(jOb.getString("0102"), ""));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                            .setTitle(judul)
                                            .setMessage(pesan)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    intent.putExtra("logout", true);
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                }});
                        }
                    } else {
                        // Any other reply, including null, ends in the nointernet error dialog.
                        // Its kembali button sends the user back to MainActivity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(R.string.error)
                                        .setMessage(R.string.nointernet)
                                        .setPositiveButton(R.string.kembali, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                MainActivity.globvar.setIsRunningApp(true);
                                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                            }
                                        })
                                        .show();
                            }});
                    }
                } catch(JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds and sends one history request on TaskRunner's worker. It collects the member id, the
     * stored regID preference, the filters and any GSM cell details, then calls
     * memintaDataHistoris with the "jdwl" type.
     */
    class ProcessGetHistoryJadwal implements Callable<JSONObject> {

        private ArrayList<String> passing;

        public ProcessGetHistoryJadwal(ArrayList<String> passing ) {
            this.passing = passing;
        }

        public JSONObject call()
        {
            DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
            HashMap<String, String> user2 = new HashMap<String, String>();
            user2 = db.getUserDetails();
            // The member id is read from the database each time instead of from the activity
            // field.
            String idmem = user2.get("idmem").toString();

            ArrayList<String> passing = this.passing;

            UserFunctions userFunction = new UserFunctions();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regId = sp.getString("regID", null);

            // Copies the three filters into the activity fields from the worker thread. The
            // NetAsync callback reads these fields back when it calls processFinish.
            search1 = passing.get(1);
            search2 = passing.get(2);
            search3 = passing.get(3);

            TelephonyManager tm;
            GsmCellLocation location;
            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            // Cell details are read only if both ACCESS_COARSE_LOCATION and READ_PHONE_STATE are
            // granted, the phone type is GSM, the network operator string is non-empty and a cell
            // location is returned. Otherwise cid and lac stay 0 and mcc and mnc stay empty.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                tm = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        location = (GsmCellLocation) tm.getCellLocation();

                        if (location != null) {
                            // returns current cell id
                            cid = location.getCid();
                            // Keeps only the low 16 bits of the area code, so a reported -1
                            // becomes 65535.
                            lac = location.getLac() & 0xffff;

                            // The operator string is split after its third character: "12345"
                            // gives mcc "123" and mnc "45". A string shorter than three characters
                            // leaves both empty.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            // cid and lac are sent as decimal text. When no cell was read, they are sent as "0".
            String cellid = Integer.toString(cid);
            String lacs = Integer.toString(lac);

            return userFunction.memintaDataHistoris(idmem, regId, "jdwl", passing.get(0), search1, search2, search3, cellid, lacs, mcc, mnc);
        }
    }

    /**
     * Turns a history reply into list rows. A first page or a reset replaces jadwalList and its
     * adapter, and a later page appends to the existing list. It then adds the show-more row if
     * needed, wires the click handlers and attaches the adapter on a reset.
     */
    @Override
    public void processFinish(final JSONObject output, final String search1, final String search2, final String search3) {
        MCrypt crypt = new MCrypt();
        int totalrecord = 0;

        try {
            UserFunctions UF = new UserFunctions();
            // Rows are parsed only when the "0101" string is valid JSON and "1001" is above zero.
            // Any other reply goes to the else branch, which shows nodata. A missing key throws
            // JSONException, which is caught below.
            boolean data = UF.isJSONValid(output.getString("0101"));

            if(data && output.getInt("1001") > 0) {
                String pesan = output.getString("0101");
                String totaldata = output.getString("0111");
                String datadisplay = output.getString("1110");
                totalrecord = output.getInt("1001");
                // intstart is taken from "0110" before the reset test, so the comparison below
                // uses the value from this reply.
                intstart = output.getInt("0110");

                // A reply with intstart of 20 or less starts a new list and adapter. A larger
                // value keeps the current list, so the new rows are appended below those already
                // shown.
                if (intstart <= 20) {
                    jadwalList = new ArrayList<HashMap<String, String>>();
                    adapter = new JadwalTrxAdapter(this, jadwalList);
                }

                JSONArray data0 = output.getJSONArray("0101");

                // An empty array only changes the status text to nodata. Existing rows stay in the
                // list.
                if(data0.length()<=0) {
                    TextView hslcari = findViewById(R.id.hasilpencarian);
                    hslcari.setText(getString(R.string.nodata));
                } else {
                    TextView hslcari = findViewById(R.id.hasilpencarian);
                    // The status line combines menampilkan, the "1110" value, dari, the "0111"
                    // value and data, all separated by spaces.
                    hslcari.setText(getString(R.string.menampilkan)+" "+datadisplay+" "+getString(R.string.dari)+" "+totaldata+" "+getString(R.string.data));
                    // Each row map uses the keys that JadwalTrxAdapter and the click handlers
                    // read. The server's "pesan" is stored twice: as "keterangan", which is passed
                    // to the dialog, and as "pesancp", which is copied by the copy actions.
                    for (int i = 0; i < data0.length(); i++) {
                        JSONObject c = data0.getJSONObject(i);

                        // Storing each json item in variable
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put("iddata", c.getString("id"));
                        map.put("kodereseller", c.getString("kode_reseller"));
                        map.put("keterangan", c.getString("pesan"));
                        map.put("pesancp", c.getString("pesan"));
                        map.put("jenisjadwal", c.getString("jenistxt"));
                        map.put("waktujadwal", c.getString("infowaktu"));
                        map.put("jenis", c.getString("jenis"));
                        map.put("frekuensi", c.getString("frekuensi"));
                        map.put("tanggal", c.getString("tanggal"));
                        map.put("tgl", c.getString("tgl"));
                        map.put("hari", c.getString("hari"));
                        map.put("status", c.getString("status"));

                        // adding HashList to ArrayList
                        jadwalList.add(map);
                    }
                }
            } else {
                jadwalList = new ArrayList<HashMap<String, String>>();
                adapter = new JadwalTrxAdapter(this, jadwalList);

                TextView hslcari = findViewById(R.id.hasilpencarian);
                hslcari.setText(getString(R.string.nodata));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        list = findViewById(R.id.list);

        // The sentinel row has iddata "showmore" and empty values for every other key the adapter
        // reads. Example: a reply with "0110" 20 and "1001" 45 gives 20 rows plus this row. The
        // next reply, with 40, is appended and adds a new sentinel. A reply with 45 adds none.
        if (intstart < totalrecord) {
            HashMap<String, String> map = new HashMap<String, String>();

            // adding each child node to HashMap key => value
            map.put("iddata", "showmore");
            map.put("kodereseller", "");
            map.put("keterangan", "");
            map.put("keterangan2", "");
            map.put("pesancp", "");
            map.put("jenisjadwal", "");
            map.put("waktujadwal", "");
            map.put("jenis", "");
            map.put("frekuensi", "");
            map.put("tanggal", "");
            map.put("tgl", "");
            map.put("hari", "");
            map.put("status", "");

            // adding HashList to ArrayList
            jadwalList.add(map);
        }
        // The notification covers both paths: when the list was just replaced, and when rows were
        // appended to an existing list.
        adapter.notifyDataSetChanged();

        // Click event for single list row
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    String pesanteks = ((TextView) view.findViewById(R.id.pesancp)).getText().toString();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("dikopi", pesanteks);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), pesanteks+" "+ getApplicationContext().getString(R.string.dikopi), Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

        // The listeners are set again on every page. Each new listener replaces the old one and
        // reads jadwalList at click time, so it also sees rows from later pages.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                ArrayList<HashMap<String, String>> listData = jadwalList;
                // The row type is read from the idData view's text rather than from the map, so
                // the adapter must put the iddata value into that view for the show-more check to
                // work.
                String idData = ((TextView) view.findViewById(R.id.idData)).getText().toString();
                HashMap<String, String> dataDetail = listData.get(position);

                if (idData.equals("showmore")) {
                    // Requests the page that starts at intstart, using the same filters. Example:
                    // after a reply with intstart 20, this sends start "20", removes the sentinel
                    // because simpanstart is 0, and sets simpanstart to 20.
                    GetHistoryJadwal(Integer.toString(intstart), search1, search2, search3);

                    if (simpanstart != intstart) {
                        jadwalList.remove(position);
                    }
                    simpanstart = intstart;
                    adapter.notifyDataSetChanged();
                } else {
                    // The popup is anchored to the row's waktujadwal view. Its menu depends on the
                    // row's status: status "9" uses the menu that offers aktifkanjadwal, and every
                    // other status uses the menu with edit, copy and nonaktifkanjadwal.
                    PopupMenu popup = new PopupMenu(getApplicationContext(), view.findViewById(R.id.waktujadwal));

                        if (dataDetail.get("status").equals("9")) {
                            popup.getMenuInflater()
                                    .inflate(R.menu.menujadwaltrxaktifkan, popup.getMenu());
                        } else {
                            popup.getMenuInflater()
                                    .inflate(R.menu.menujadwaltrx, popup.getMenu());
                        }
                    popup.show();
                    popup
                            .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem menuitem) {
                                    // The row is read again when a menu item is chosen, so the
                                    // action uses the map that is at that position at that moment.
                                    HashMap<String, String> dataDetail = jadwalList.get(position);

                                    switch (menuitem.getItemId()) {

                                        case R.id.edithapusjadwal:
                                            // Passes the row's stored values into the dialog.
                                            // Because "jenis" is non-empty, the dialog opens in
                                            // edit mode.
                                            DialogJadwalkanTrx(dataDetail.get("iddata"), dataDetail.get("jenis"), dataDetail.get("keterangan"), dataDetail.get("frekuensi"), dataDetail.get("tanggal"), dataDetail.get("tgl"), dataDetail.get("hari"));
                                            return true;
                                        case R.id.copypesan:
                                            String pesanteks = dataDetail.get("pesancp");
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("dikopi", pesanteks);
                                            clipboard.setPrimaryClip(clip);
                                            Toast.makeText(getApplicationContext(), pesanteks+" "+ getApplicationContext().getString(R.string.dikopi2), Toast.LENGTH_SHORT).show();
                                            return true;
                                        // iddata must be set before SetHapusJadwal runs, because
                                        // ProcessSetHapusJadwal reads this field on its worker.
                                        // "N" and "A" are sent encrypted as the "0101" parameter.
                                        case R.id.nonaktifkanjadwal:
                                            iddata = dataDetail.get("iddata");
                                            SetHapusJadwal("N");
                                            return true;
                                        case R.id.aktifkanjadwal:
                                            iddata = dataDetail.get("iddata");
                                            SetHapusJadwal("A");
                                            return true;
                                        default:
                                            return true;
                                    }
                                }
                            });
                }
            }
        });

        // The adapter is attached only on a first page or a reset. Later pages change the list
        // that the attached adapter already uses.
        if(intstart <= 20) {
            list.setAdapter(adapter);
        }
    }

    /**
     * Builds and shows the schedule form. Empty arguments open a blank form for a new schedule,
     * and row values open it for editing. The method sets the form fields before the views are
     * filled, and the listeners it installs keep those fields in step with the user's choices.
     */
    private void DialogJadwalkanTrx(String kodedata, String jenisjadwal, String psnperintah, String frekuensi, String tgldatetime, String tgl, String hari){
        // An empty jenisjadwal means a new schedule: jenisaction "B", one-time type and no id. Any
        // other value opens the form in edit mode with jenisaction "E" and the row's id.
        if(jenisjadwal.equals("")) {
            jenisaction = "B";
            jenisjdwl = "1";
            iddata = "";
        } else {
            jenisaction = "E";
            jenisjdwl = jenisjadwal;
            iddata = kodedata;
        }

        dialogBuilder = new AlertDialog.Builder(JadwalTrxActivity.this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_jadwaltrxedit, null);

        EditText perintah = dialogView.findViewById(R.id.pesanperintah);

        // The command text is filled only for an existing schedule. A new form starts empty.
        if(!psnperintah.equals("")) { perintah.setText(psnperintah); }

        final LinearLayout setsekali = dialogView.findViewById(R.id.setsekali);
        final LinearLayout setberulang = dialogView.findViewById(R.id.setberulang);
        final LinearLayout formsetharian = dialogView.findViewById(R.id.formsetharian);
        final LinearLayout formsetmingguan = dialogView.findViewById(R.id.formsetmingguan);
        final LinearLayout formsetbulanan = dialogView.findViewById(R.id.formsetbulanan);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        // Clicking a frequency row selects it, sets frekuensijdwl to the row index plus one, and
        // shows only the matching form: formsetharian, formsetmingguan or formsetbulanan.
        mAdapter = new OpsiSimpelAdapter(opsiFrekuensi, new OpsiSimpelAdapter.OpsiSimpelAdapterListener() {
            @Override
            public void onMessageRowClicked(int position, String namaopsi, View view) {
                mAdapter.setSelectedItemPosition(position);
                mAdapter.notifyDataSetChanged();
                if(position == 0) {
                    frekuensijdwl = "1";
                    formsetharian.setVisibility(View.VISIBLE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.GONE);
                } else if(position == 1) {
                    frekuensijdwl = "2";
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.VISIBLE);
                    formsetbulanan.setVisibility(View.GONE);
                } else if(position == 2) {
                    frekuensijdwl = "3";
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.VISIBLE);
                }
            }
        });

        // Converts Calendar.DAY_OF_WEEK, which starts at 1 for Sunday, to the spinner's
        // senin-first order. Wednesday is 4, minus 2 gives 2, plus 1 gives "3", which selects
        // rabu. Sunday is 1, minus 2 gives -1, which becomes 6, then "7", which selects minggu.
        if(hari.equals("")) {
            int day = myCalendar.get(Calendar.DAY_OF_WEEK);
            day -= 2;
            if (day == -1) {
                day = 6;
            }

            harijdwl = String.valueOf(day + 1);
        } else {
            harijdwl = hari;
        }

        Spinner spinner = dialogView.findViewById(R.id.spinner);
        Spinner spinnertgl = dialogView.findViewById(R.id.spinnertgl);
        spinner.setAdapter(dataAdapter);
        // The spinner index is harijdwl minus one. A saved hari outside "1" to "7" or a
        // non-numeric value makes setSelection or parseInt throw.
        spinner.setSelection(Integer.parseInt(harijdwl) - 1);
        spinner.setOnItemSelectedListener(this);

        // Uses today's day of the month, but days after the 28th fall back to 1 because the
        // spinner stops at 28. For example, the 30th gives 29, which is above 27, so it becomes 0
        // and then "1".
        if(tgl.equals("")) {
            int tglpilih = myCalendar.get(Calendar.DAY_OF_MONTH) - 1;

            if (tglpilih > 27) {
                tglpilih = 0;
            }

            tgljdwl = String.valueOf(tglpilih + 1);

        } else {
            tgljdwl = tgl;
        }

        spinnertgl.setAdapter(dataAdapterTgl);
        spinnertgl.setSelection(Integer.parseInt(tgljdwl) - 1);
        spinnertgl.setOnItemSelectedListener(this);

        // The three frequency options are laid out in a horizontal row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        final RadioGroup radioGroup;
        radioGroup = dialogView.findViewById(R.id.radio_jenisjadwal);
        final RadioButton radioButton1 = dialogView.findViewById(R.id.radio_sekali);
        final RadioButton radioButton2 = dialogView.findViewById(R.id.radio_berulang);

        // In one-time mode, only the date and time block is shown. The frequency selection is set
        // to 100, an index beyond the three rows, so no row is at the selected position, and the
        // three frequency forms are hidden.
        if(jenisjdwl.equals("1")) {
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
            setsekali.setVisibility(View.VISIBLE);
            setberulang.setVisibility(View.GONE);
            mAdapter.setSelectedItemPosition(100);
            mAdapter.notifyDataSetChanged();
            formsetharian.setVisibility(View.GONE);
            formsetmingguan.setVisibility(View.GONE);
            formsetbulanan.setVisibility(View.GONE);
        } else {
            radioButton2.setChecked(true);
            radioButton1.setChecked(false);
            setsekali.setVisibility(View.GONE);
            setberulang.setVisibility(View.VISIBLE);

            // A repeating schedule with no saved frequency defaults to "2", the second row and the
            // formsetmingguan form. Otherwise the saved code selects row code minus one and its
            // matching form.
            if(frekuensi.equals("")) {
                frekuensijdwl = "2";
                mAdapter.setSelectedItemPosition(1);
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            } else {
                frekuensijdwl = frekuensi;
                mAdapter.setSelectedItemPosition(Integer.parseInt(frekuensi) - 1);
                if(frekuensi.equals("1")) {
                    formsetharian.setVisibility(View.VISIBLE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.GONE);
                }

                if(frekuensi.equals("2")) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.VISIBLE);
                    formsetbulanan.setVisibility(View.GONE);
                }

                if(frekuensi.equals("3")) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.VISIBLE);
                }
            }

            mAdapter.notifyDataSetChanged();
        }

        // Switching to radio_berulang always resets the frequency to "2". Switching to
        // radio_sekali leaves frekuensijdwl unchanged, but jenisjdwl "1" makes the save check
        // ignore it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_sekali) {
                    jenisjdwl = "1";
                    setsekali.setVisibility(View.VISIBLE);
                    setberulang.setVisibility(View.GONE);
                    mAdapter.setSelectedItemPosition(100);
                    mAdapter.notifyDataSetChanged();
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.GONE);
                } else {
                    jenisjdwl = "2";
                    frekuensijdwl = "2";
                    setsekali.setVisibility(View.GONE);
                    setberulang.setVisibility(View.VISIBLE);
                    mAdapter.setSelectedItemPosition(1);
                    mAdapter.notifyDataSetChanged();
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.VISIBLE);
                    formsetbulanan.setVisibility(View.GONE);
                }
            }
        });

        final EditText txtTanggal = dialogView.findViewById(R.id.tanggal);
        final EditText txtJam = dialogView.findViewById(R.id.jam);
        final EditText txtJam2 = dialogView.findViewById(R.id.jamharian);
        final EditText txtJam3 = dialogView.findViewById(R.id.jammingguan);
        final EditText txtJam4 = dialogView.findViewById(R.id.jambulanan);
        Date datetime;

        // A new form defaults to the day and the "HH:mm" time of myCalendar plus five minutes. For
        // example, a base time of 14:58 gives "15:03". All four time fields start with the same
        // value.
        if(tgldatetime.equals("")) {
            tanggaljdwl = sdf.format(myCalendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            jamjdwl = jamsdf.format(myCalendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            try {
                // An edit parses the server's "tanggal" with the full timestamp pattern. A value
                // that does not match ends in a RuntimeException, and the dialog is not shown.
                datetime = tgldataformat.parse(tgldatetime);
            } catch (java.text.ParseException e) {
                throw new RuntimeException(e);
            }
            tanggaljdwl = sdf.format(datetime);
            jamjdwl = jamsdf.format(datetime);
        }

        txtTanggal.setText(tanggaljdwl);
        txtJam.setText(jamjdwl);
        txtJam2.setText(jamjdwl);
        txtJam3.setText(jamjdwl);
        txtJam4.setText(jamjdwl);

        // Writes the picked day into myCalendar, formats it with the same pattern as sdf, and
        // stores the result in both the date field and tanggaljdwl in one assignment.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
                String tanggal = sdf.format(myCalendar.getTimeInMillis());
                txtTanggal.setText(tanggaljdwl = tanggal);
            }
        };

        txtTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(JadwalTrxActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Today is the earliest selectable day. Setting the minimum one second in the past
                // keeps the current moment inside the allowed range.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0); }
        });

        txtJam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The field text is split at ":" to preset the picker. Both "09:05" and the
                // picker's own output "9:5" give hour 9 and minute 5. A text without ":" makes the
                // split or parse throw.
                String atime = String.valueOf(txtJam.getText());
                String[] separated = atime.split(":");
                int hour = Integer.parseInt(separated[0]);
                int minute = Integer.parseInt(separated[1]);

                TimePickerDialog mTimePicker;
                // The false argument shows a 12-hour picker. The result is written without zero
                // padding, for example "9:5", into the field and into jamjdwl.
                mTimePicker = new TimePickerDialog(JadwalTrxActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
                        txtJam.setText(jamjdwl = hrs + ":" + mins);
                    }
                }, hour, minute, false);
                mTimePicker.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0); }
        });

        // The harian, mingguan and bulanan time fields work the same way. They all write the
        // shared jamjdwl, so the last time picked in any field is the one sent.
        txtJam2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String atime = String.valueOf(txtJam2.getText());
                String[] separated = atime.split(":");
                int hour = Integer.parseInt(separated[0]);
                int minute = Integer.parseInt(separated[1]);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(JadwalTrxActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
                        txtJam2.setText(jamjdwl = hrs + ":" + mins);
                    }
                }, hour, minute, false);
                mTimePicker.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0); }
        });

        txtJam3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String atime = String.valueOf(txtJam3.getText());
                String[] separated = atime.split(":");
                int hour = Integer.parseInt(separated[0]);
                int minute = Integer.parseInt(separated[1]);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(JadwalTrxActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
                        txtJam3.setText(jamjdwl = hrs + ":" + mins);
                    }
                }, hour, minute, false);
                mTimePicker.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0); }
        });

        txtJam4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String atime = String.valueOf(txtJam4.getText());
                String[] separated = atime.split(":");
                int hour = Integer.parseInt(separated[0]);
                int minute = Integer.parseInt(separated[1]);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(JadwalTrxActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
                        txtJam4.setText(jamjdwl = hrs + ":" + mins);
                    }
                }, hour, minute, false);
                mTimePicker.show();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0); }
        });

        Button buttonCancel = dialogView.findViewById(R.id.btnCancel);
        Button buttonSimpan = dialogView.findViewById(R.id.btnSubmit);
        Button buttonHapus = dialogView.findViewById(R.id.btnHapusJadwal);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialogBuilder .dismiss();
            }
        });

        // Save asks for confirmation first. On ya, it reads the command text and starts
        // NetAsyncJadwal only if the checks below pass. The form stays open until a successful
        // reply closes it.
        buttonSimpan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JadwalTrxActivity.this);
                builder.setTitle(R.string.konfirmasi);
                builder.setMessage(R.string.andayakin);
                builder.setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pesanperintah = perintah.getText().toString();

                        // A blank command, or a blank type, gives the semuawajibdiisi toast. After
                        // that, one-time mode needs a date and a time, and repeating mode needs a
                        // frequency and a time.
                        if(jenisjdwl.equals("") || pesanperintah.equals("")) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.semuawajibdiisi), Toast.LENGTH_SHORT).show();
                        } else if((jenisjdwl.equals("1") && !tanggaljdwl.equals("") && !jamjdwl.equals("")) || (jenisjdwl.equals("2") && !frekuensijdwl.equals("") && !jamjdwl.equals(""))) {
                            NetAsyncJadwal();
                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.semuawajibdiisi), Toast.LENGTH_SHORT).show();
                        }
                    }});
                builder.setNegativeButton(R.string.tidak, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        // Delete also asks for confirmation, then sends mode "D" with whatever iddata the form was
        // opened with.
        buttonHapus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JadwalTrxActivity.this);
                builder.setTitle(R.string.konfirmasi);
                builder.setMessage(R.string.andayakin);
                builder.setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SetHapusJadwal("D");
                    }});
                builder.setNegativeButton(R.string.tidak, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        // The view is set on the dialog just before it is shown, after every listener has been
        // installed.
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Both dialog spinners share this listener, so the parent's id tells them apart. The position
     * plus one becomes harijdwl or tgljdwl. Setting the adapter and selection also fires this
     * once, which writes back the same value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Spinner spinner1 = (Spinner) parent;
        if(spinner1.getId() == R.id.spinner)
        {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            harijdwl = String.valueOf(pos + 1);
        }

        if(spinner1.getId() == R.id.spinnertgl)
        {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            tgljdwl = String.valueOf(pos + 1);
        }
    }

    /**
     * Sends the save request built from the form fields and handles the reply. It uses the same
     * loading dialog and TaskRunner pattern as NetAsync.
     */
    private void NetAsyncJadwal(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        builder.setView(R.layout.dialog_loading);
        final AlertDialog dialog = builder.create();

        runOnUiThread(new Runnable() {
            public void run() {
                dialog.show();
            }});
        ProcessJadwal callable_Jadwal = new ProcessJadwal();

        TaskRunner taskRunner_Jadwal = new TaskRunner();
        taskRunner_Jadwal.<JSONObject>executeAsync(callable_Jadwal, new TaskRunner.Callback<JSONObject>() {
            @Override
            public void onComplete(JSONObject jOb) {
                try {
                    MCrypt crypt = new MCrypt();

                    // A reply with "saldo" first refreshes every user row and then checks "0001":
                    // "00" is handled as success, and any other code is shown as a failure.
                    if(jOb != null && jOb.getString("0001") != null && !jOb.isNull("saldo")) {
                        String kode = jOb.getString("0001");

                        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());

                        db.getWritableDatabase().execSQL("UPDATE user SET level=?, saldo=?, komisi=?, poin=?, nama=?, flashnews=? WHERE 1;", new Object[]{jOb.getString("level"), jOb.getString("saldo"), jOb.getString("komisi"), jOb.getString("poin"), jOb.getString("nama"), jOb.getString("flashnews")});

                        if(kode.equals("00")) {
                            try {
                                String enPesan = jOb.getString("0101");
                                final String pesan = new String(crypt.decrypt(enPesan, ""));

                                // On success, the title comes from "1001" and the message from
                                // "0101", both decrypted.
                                String enJudul = jOb.getString("1001");
                                final String judul = new String(crypt.decrypt(enJudul, ""));

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                                .setTitle(judul)
                                                .setMessage(pesan)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        // Closing the result also closes the schedule form
                                                        // and reloads the list from start "0" with no
                                                        // filters, so the saved change appears.
                                                        dialogBuilder .dismiss();
                                                        GetHistoryJadwal("0", "","","");
                                                    }
                                                })
                                                .show();
                                    }});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String pesan = "";

                                // A failure message comes from the decrypted "0101" when present.
                                // Without it, the nointernet text is used instead.
                                if(!jOb.isNull("0101")) {
                                    String enPesan = jOb.getString("0101");
                                    pesan = new String(crypt.decrypt(enPesan, ""));
                                } else {
                                    pesan = getApplicationContext().getString(R.string.nointernet);
                                }

                                final String pes2 = pesan;

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                                .setTitle(R.string.gagal)
                                                .setMessage(pes2)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }})
                                                .show();
                                    }});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if(jOb != null && !jOb.isNull("0101") && !jOb.isNull("0102") && !jOb.isNull("0103")){
                        final String judul = new String(crypt.decrypt(jOb.getString("0101"), ""));
                        final String pesan = new String(crypt.decrypt(jOb.getString("0102"), ""));
                        final String okbtn = new String(crypt.decrypt(jOb.getString("0103"), ""));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(judul)
                                        .setMessage(pesan)
                                        .setPositiveButton(okbtn, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                final String appName = getPackageName();
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                                }
                                            }
                                        })
                                        .show();
                            }});

                    } else if(jOb != null && !jOb.isNull("0001") && !jOb.isNull("0101") && !jOb.isNull("0102") && jOb.getString("0001").equals("04")){
                        String kode = jOb.getString("0001");

                        if(kode.equals("04")) {
                            final String judul = new String(crypt.decrypt(jOb.getString("0101"), ""));
                            final String pesan = new String(crypt.decrypt(jOb.getString("0102"), ""));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                            .setTitle(judul)
                                            .setMessage(pesan)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    intent.putExtra("logout", true);
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                }});
                        }
                    } else {
                        String pes3 = "";

                        if(jOb != null && !jOb.isNull("0101")) {
                            String enPesan = jOb.getString("0101");
                            pes3 = new String(crypt.decrypt(enPesan, ""));
                        } else {
                            pes3 = getApplicationContext().getString(R.string.nointernet);
                        }
                        final String pesan = pes3;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(R.string.gagal)
                                        .setMessage(pesan)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }})
                                        .show();
                            }});
                    }
                } catch(Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the save request on TaskRunner's worker from the activity's form fields as they are
     * at call time, encrypts them, and posts them to setting_2.hostURL with jSONParser.
     */
    class ProcessJadwal implements Callable<JSONObject> {
        public ProcessJadwal() {}

        public JSONObject call() {
            jSONParser jsonParser = new jSONParser();
            HashMap<String, String> param = new HashMap<String, String>();

            DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
            HashMap<String, String> user2 = new HashMap<String, String>();
            user2 = db.getUserDetails();
            String idmem = user2.get("idmem").toString();
            // pengirim comes from the stored user row and is later replaced in place by its
            // encrypted form when it is non-empty.
            String pengirim = user2.get("pengirim").toString();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            String regId = sp.getString("regID", null);

            MCrypt userEncrypt = new MCrypt();
            UserFunctions userFunction = new UserFunctions();

            TelephonyManager tm;
            GsmCellLocation location;
            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                tm = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        location = (GsmCellLocation) tm.getCellLocation();

                        if (location != null) {
                            // returns current cell id
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;

                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cellid = Integer.toString(cid);
            String lacs = Integer.toString(lac);

            // Encrypted copies; the activity's fields stay in plain text
            String encIdmem = "";
            String encIdmemKunci = "";
            String encRegId = "";
            String encIddata = "";
            String encPesan = "";
            String encJenis = "";
            String encTanggal = "";
            String encFrekuensi = "";
            String encJam = "";
            String encHari = "";
            String encTgl = "";

            // Each value is encrypted with MCrypt and hex-encoded. Empty or null form values are
            // skipped, so their parameters are sent as empty strings. An exception is only
            // printed, and the request is still sent.
            try {
                encIdmem = MCrypt.bytesToHex( userEncrypt.encrypt(idmem,""));
                // idmem is encrypted twice: once without a member key for "1001" and once with
                // kunci for "1011".
                encIdmemKunci = MCrypt.bytesToHex( userEncrypt.encrypt(idmem,kunci));
                encRegId = MCrypt.bytesToHex( userEncrypt.encrypt(regId,""));
                if(pengirim != null && !pengirim.equals("")) { pengirim = MCrypt.bytesToHex( userEncrypt.encrypt(pengirim,kunci)); }
                if(iddata != null && !iddata.equals("")) { encIddata = MCrypt.bytesToHex( userEncrypt.encrypt(iddata,kunci)); }
                if(pesanperintah != null && !pesanperintah.equals("")) { encPesan = MCrypt.bytesToHex( userEncrypt.encrypt(pesanperintah,kunci)); }
                if(jenisjdwl != null && !jenisjdwl.equals("")) { encJenis = MCrypt.bytesToHex( userEncrypt.encrypt(jenisjdwl,kunci)); }
                if(tanggaljdwl != null && !tanggaljdwl.equals("")) { encTanggal = MCrypt.bytesToHex( userEncrypt.encrypt(tanggaljdwl,kunci)); }
                if(frekuensijdwl != null && !frekuensijdwl.equals("")) { encFrekuensi = MCrypt.bytesToHex( userEncrypt.encrypt(frekuensijdwl,kunci)); }
                if(jamjdwl != null && !jamjdwl.equals("")) { encJam = MCrypt.bytesToHex( userEncrypt.encrypt(jamjdwl,kunci)); }
                if(harijdwl != null && !harijdwl.equals("")) { encHari = MCrypt.bytesToHex( userEncrypt.encrypt(harijdwl,kunci)); }
                if(tgljdwl != null && !tgljdwl.equals("")) { encTgl = MCrypt.bytesToHex( userEncrypt.encrypt(tgljdwl,kunci)); }
                // cellid and lacs are always non-empty, at least "0", so they are always
                // encrypted. mcc and mnc stay empty when no cell was read.
                if(cellid != null && !cellid.equals("")) { cellid = MCrypt.bytesToHex( userEncrypt.encrypt(cellid,"")); }
                if(lacs != null && !lacs.equals("")) { lacs = MCrypt.bytesToHex( userEncrypt.encrypt(lacs,"")); }
                if(mcc != null && !mcc.equals("")) { mcc = MCrypt.bytesToHex( userEncrypt.encrypt(mcc,"")); }
                if(mnc != null && !mnc.equals("")) { mnc = MCrypt.bytesToHex( userEncrypt.encrypt(mnc,"")); }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The "D0001" value is what separates this save request from the "1001s" request that
            // ProcessSetHapusJadwal sends to the same URL.
            param.put("D0001", "1001j");
            param.put("1001", encIdmem);
            param.put("1011", encIdmemKunci);
            param.put("1110", pengirim);
            // jenisaction is the only form value sent unencrypted, and it is repeated under three
            // keys.
            param.put("j101", jenisaction);
            param.put("1101", jenisaction);
            param.put("0101", jenisaction);
            param.put("k001", encIddata);
            param.put("p101", encPesan);
            param.put("3010", encJenis);
            param.put("3110", encTanggal);
            param.put("3101", encFrekuensi);
            param.put("3011", encJam);
            param.put("3001", encHari);
            param.put("3111", encTgl);
            param.put("1111", encRegId);
            param.put("2020", cellid);
            param.put("2121", lacs);
            param.put("2222", mcc);
            param.put("1212", mnc);
            // The API keys and app name come from the setting instance created in onCreate.
            param.put("K0101", setting_2.API_KEY);
            param.put("N0101", setting_2.API_KEY2);
            param.put("N0111", setting_2.NAMA_APP);
            param.put("V1001", "10");
            param.put("V1002", "8");
            param.put("V1003", "1");

            // Posts the parameters and keeps the reply in the static json field as well as
            // returning it to the callback.
            json = jsonParser.getJSONFromUrl(setting_2.hostURL, param);

            return json;
        }
    }

    /**
     * Sends a status or delete request for the schedule in iddata, with mode "N", "A" or "D", and
     * handles the reply with the same branches as NetAsyncJadwal.
     */
    private void SetHapusJadwal(final String mode){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        builder.setView(R.layout.dialog_loading);
        final AlertDialog dialog = builder.create();

        runOnUiThread(new Runnable() {
            public void run() {
                dialog.show();
            }});
        ProcessSetHapusJadwal process_SetHapusJadwal = new ProcessSetHapusJadwal(mode);

        TaskRunner taskRunner_SetHapusJadwal = new TaskRunner();
        taskRunner_SetHapusJadwal.<JSONObject>executeAsync(process_SetHapusJadwal, new TaskRunner.Callback<JSONObject>() {
            @Override
            public void onComplete(JSONObject jOb) {
                try {
                    MCrypt crypt = new MCrypt();

                    if(jOb != null && jOb.getString("0001") != null && !jOb.isNull("saldo")) {
                        String kode = jOb.getString("0001");

                        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());

                        db.getWritableDatabase().execSQL("UPDATE user SET level=?, saldo=?, komisi=?, poin=?, nama=?, flashnews=? WHERE 1;", new Object[]{jOb.getString("level"), jOb.getString("saldo"), jOb.getString("komisi"), jOb.getString("poin"), jOb.getString("nama"), jOb.getString("flashnews")});

                        if(kode.equals("00")) {
                            try {
                                String enPesan = jOb.getString("0101");
                                final String pesan = new String(crypt.decrypt(enPesan, ""));

                                String enJudul = jOb.getString("1001");
                                final String judul = new String(crypt.decrypt(enJudul, ""));

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                                .setTitle(judul)
                                                .setMessage(pesan)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();

                                                        // Only "D" comes from the open schedule form, so
                                                        // only that mode closes it. "N" and "A" come from
                                                        // the row popup. Every successful mode reloads the
                                                        // list from start "0".
                                                        if(mode.equals("D")) {
                                                            dialogBuilder.dismiss();
                                                        }

                                                        GetHistoryJadwal("0", "","","");
                                                    }
                                                })
                                                .show();
                                    }});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String pesan = "";

                                if(!jOb.isNull("0101")) {
                                    String enPesan = jOb.getString("0101");
                                    pesan = new String(crypt.decrypt(enPesan, ""));
                                } else {
                                    pesan = getApplicationContext().getString(R.string.nointernet);
                                }

                                final String pes2 = pesan;

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                                .setTitle(R.string.gagal)
                                                .setMessage(pes2)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }})
                                                .show();
                                    }});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if(jOb != null && !jOb.isNull("0101") && !jOb.isNull("0102") && !jOb.isNull("0103")){
                        String enJudul = jOb.getString("0101");
                        final String judul = new String(crypt.decrypt(enJudul, ""));

                        String enPesan = jOb.getString("0102");
                        final String pesan = new String(crypt.decrypt(enPesan, ""));

                        String enBtn = jOb.getString("0103");
                        final String okbtn = new String(crypt.decrypt(enBtn, ""));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(judul)
                                        .setMessage(pesan)
                                        .setPositiveButton(okbtn, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                final String appName = getPackageName();
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                                }
                                            }
                                        })
                                        .show();
                            }});

                    } else if(jOb != null && !jOb.isNull("0001") && !jOb.isNull("0101") && !jOb.isNull("0102") && jOb.getString("0001").equals("04")){
                        String kode = jOb.getString("0001");

                        if(kode.equals("04")) {
                            String enJudul = jOb.getString("0101");
                            final String judul = new String(crypt.decrypt(enJudul, ""));

                            String enPesan = jOb.getString("0102");
                            final String pesan = new String(crypt.decrypt(enPesan, ""));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                            .setTitle(judul)
                                            .setMessage(pesan)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    intent.putExtra("logout", true);
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                }});
                        }
                    } else {
                        String pes3 = "";

                        if(jOb != null && !jOb.isNull("0101")) {
                            String enPesan = jOb.getString("0101");
                            pes3 = new String(crypt.decrypt(enPesan, ""));
                        } else {
                            pes3 = getApplicationContext().getString(R.string.nointernet);
                        }
                        final String pesan = pes3;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(R.string.gagal)
                                        .setMessage(pesan)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }})
                                        .show();
                            }});
                    }
                } catch(Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the status or delete request on TaskRunner's worker. The mode is fixed at
     * construction, while iddata is read from the activity field when call() runs.
     */
    class ProcessSetHapusJadwal implements Callable<JSONObject> {
        private String mode;

        public ProcessSetHapusJadwal(String mode) {
            this.mode = mode;
        }

        public JSONObject call() {
            jSONParser jsonParser = new jSONParser();
            HashMap<String, String> param = new HashMap<String, String>();

            DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
            HashMap<String, String> user2 = new HashMap<String, String>();
            user2 = db.getUserDetails();
            String idmem = user2.get("idmem").toString();
            String pengirim = user2.get("pengirim").toString();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            String regId = sp.getString("regID", null);

            MCrypt userEncrypt = new MCrypt();
            UserFunctions userFunction = new UserFunctions();

            TelephonyManager tm;
            GsmCellLocation location;
            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                tm = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        location = (GsmCellLocation) tm.getCellLocation();

                        if (location != null) {
                            // returns current cell id
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;

                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cellid = Integer.toString(cid);
            String lacs = Integer.toString(lac);

            // Encrypted copies; the activity's iddata field stays in plain text
            String encIdmem = "";
            String encIdmemKunci = "";
            String encRegId = "";
            String encIddata = "";
            String encMode = "";

            try {
                encIdmem = MCrypt.bytesToHex( userEncrypt.encrypt(idmem,""));
                encIdmemKunci = MCrypt.bytesToHex( userEncrypt.encrypt(idmem,kunci));
                encRegId = MCrypt.bytesToHex( userEncrypt.encrypt(regId,""));
                if(pengirim != null && !pengirim.equals("")) { pengirim = MCrypt.bytesToHex( userEncrypt.encrypt(pengirim,kunci)); }
                if(iddata != null && !iddata.equals("")) { encIddata = MCrypt.bytesToHex( userEncrypt.encrypt(iddata,kunci)); }
                // The mode is encrypted with kunci and sent as "0101", so in this request that key
                // carries the mode rather than jenisaction.
                if(mode != null && !mode.equals("")) { encMode = MCrypt.bytesToHex( userEncrypt.encrypt(mode,kunci)); }
                if(cellid != null && !cellid.equals("")) { cellid = MCrypt.bytesToHex( userEncrypt.encrypt(cellid,"")); }
                if(lacs != null && !lacs.equals("")) { lacs = MCrypt.bytesToHex( userEncrypt.encrypt(lacs,"")); }
                if(mcc != null && !mcc.equals("")) { mcc = MCrypt.bytesToHex( userEncrypt.encrypt(mcc,"")); }
                if(mnc != null && !mnc.equals("")) { mnc = MCrypt.bytesToHex( userEncrypt.encrypt(mnc,"")); }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // It carries the same identity, device and cell parameters as the save request, but
            // none of the form fields.
            param.put("D0001", "1001s");
            param.put("1001", encIdmem);
            param.put("1011", encIdmemKunci);
            param.put("1110", pengirim);
            param.put("0101", encMode);
            param.put("k001", encIddata);
            param.put("1111", encRegId);
            param.put("2020", cellid);
            param.put("2121", lacs);
            param.put("2222", mcc);
            param.put("1212", mnc);
            param.put("K0101", setting_2.API_KEY);
            param.put("N0101", setting_2.API_KEY2);
            param.put("N0111", setting_2.NAMA_APP);
            param.put("V1001", "10");
            param.put("V1002", "8");
            param.put("V1003", "1");

            json = jsonParser.getJSONFromUrl(setting_2.hostURL, param);

            return json;
        }
    }

    /**
     * Makes this activity the current context again and registers a new alert receiver each time
     * the screen resumes. onPause removes it, so alerts are shown only while the screen is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        globvar.setAppContext(this);

        mMyBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(final Context ctx, final Intent intent) {
                // Only broadcasts with this app's package name plus ".updsts" are handled. Among
                // them, only "act" equal to "alert" with both "judul" and "pesan" present shows
                // anything.
                if (intent.getAction().equals(getPackageName() + ".updsts")){
                    if(intent.getStringExtra("act").equals("alert") && intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null) {
                        if(pesanalertaktif) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Cancels notification id 0 so that the alert is not also left in the
                            // notification shade.
                            notificationManager.cancel(0);
                            final String pesan = intent.getStringExtra("pesan");

                            // A receipt option is offered when "idtrx" is numeric and not "0" and
                            // the lower-cased message contains sukses, berhasil or success. For
                            // example, idtrx "123" with the message "Transaksi Sukses" qualifies,
                            // but idtrx "0" does not.
                            if(intent.getStringExtra("idtrx") != null && StringUtils.isNumeric(intent.getStringExtra("idtrx")) && !intent.getStringExtra("idtrx").equals("0") && (pesan.toLowerCase().contains("sukses") || pesan.toLowerCase().contains("berhasil") || pesan.toLowerCase().contains("success"))){
                                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(intent.getStringExtra("judul"))
                                        .setMessage(pesan)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }})
                                        .setNegativeButton(getApplicationContext().getString(R.string.cetakstruk), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The receipt button opens StrukTransaksi with the
                                                // transaction id as "kodedata".
                                                Intent intent2 = new Intent(getApplicationContext(), StrukTransaksi.class);
                                                intent2.putExtra("kodedata", intent.getStringExtra("idtrx"));
                                                startActivity(intent2);
                                                dialog.cancel();
                                            }

                                        });
                                alert.show();
                            } else {
                                // Without a "gbc" extra, a plain title and message dialog is
                                // shown. With one, the image dialog below is used.
                                if(intent.getStringExtra("gbc") == null || intent.getStringExtra("gbc").equals("")) {
                                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(JadwalTrxActivity.this)
                                            .setTitle(intent.getStringExtra("judul"))
                                            .setMessage(pesan)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                }});
                                    alert.show();
                                } else {
                                    // Missing extras default to empty strings, except the link
                                    // target, which defaults to "2". That default makes links open
                                    // through an ACTION_VIEW intent instead of WebViewActivity.
                                    String idbanner = intent.getStringExtra("gbc") != null ? intent.getStringExtra("gbc") : "";
                                    String link = intent.getStringExtra("lbc") != null ? intent.getStringExtra("lbc") : "";
                                    String oklink = intent.getStringExtra("tb1") != null ? intent.getStringExtra("tb1") : "";
                                    String okbtn = intent.getStringExtra("tb2") != null ? intent.getStringExtra("tb2") : "";
                                    String tarbc = intent.getStringExtra("trgbc") != null ? intent.getStringExtra("trgbc") : "2";

                                    final Dialog dialog = new Dialog(JadwalTrxActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_image);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // The dialog cannot be cancelled by back or an outside touch,
                                    // so btn_ok is the only way to close it.
                                    dialog.setCancelable(false);

                                    Button btn_link = dialog.findViewById(R.id.btn_link);
                                    Button btn_ok = dialog.findViewById(R.id.btn_ok);
                                    ImageView imageView = dialog.findViewById(R.id.image);
                                    TextView titleTextView = dialog.findViewById(R.id.title);
                                    TextView keteranganTextView = dialog.findViewById(R.id.keterangan);

                                    titleTextView.setText(intent.getStringExtra("judul"));
                                    keteranganTextView.setText(pesan);

                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // Glide loads the "gbc" value as the image source into the
                                    // full-width image view.
                                    Glide.with(JadwalTrxActivity.this).load(idbanner).into(imageView);

                                    // With a link, tapping the image opens it. Target "1" opens it
                                    // in WebViewActivity under the "target" extra, and any other
                                    // target opens it with ACTION_VIEW.
                                    if(!link.equals("")) {
                                        final String tipe = tarbc;
                                        final String okelink = link;
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(tipe.equals("1")) {
                                                    Intent intent3 = new Intent(getApplicationContext(), WebViewActivity.class);
                                                    intent3.putExtra("target", okelink);
                                                    startActivity(intent3);
                                                } else {
                                                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                                                    intent3.setData(Uri.parse(okelink));
                                                    startActivity(intent3);
                                                }
                                            }});
                                    }

                                    // The link button appears only when both a link and its label
                                    // "tb1" are given. It uses the same target rule as the image,
                                    // and otherwise it is hidden.
                                    if(!oklink.equals("") && !link.equals("")) {
                                        btn_link.setText(oklink);
                                        btn_link.setVisibility(View.VISIBLE);
                                        final String oklink2 = link;
                                        final String tipe = tarbc;

                                        btn_link.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(tipe.equals("1")) {
                                                    Intent intent3 = new Intent(getApplicationContext(), WebViewActivity.class);
                                                    intent3.putExtra("target", oklink2);
                                                    startActivity(intent3);
                                                } else {
                                                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                                                    intent3.setData(Uri.parse(oklink2));
                                                    startActivity(intent3);
                                                }
                                            }});
                                    } else {
                                        btn_link.setVisibility(View.GONE);
                                    }

                                    // The OK button keeps its layout label unless "tb2" supplies a
                                    // different one.
                                    if(!okbtn.equals("")) {
                                        btn_ok.setText(okbtn);
                                    }

                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }});
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        };
        try {
            // Registered as not exported, so only broadcasts from inside the app reach it. A
            // registration failure is only printed, and the screen then shows no alerts.
            ContextCompat.registerReceiver(this, mMyBroadcastReceiver, new IntentFilter(getPackageName() + ".updsts"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a colour resource through ContextCompat on API 23 and later, and through
     * Resources.getColor on older versions.
     */
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver and clears the field. onStop runs the same check, and the
        // cleared field turns its call into a no-op, so the receiver is never unregistered twice.
        if (mMyBroadcastReceiver != null){
            unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (mMyBroadcastReceiver != null){
            unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with back "main", Back sets the running flag and opens
        // MainActivity. Otherwise the default back action runs.
        if(back.equals("main")) {
            MainActivity.globvar.setIsRunningApp(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }
}
