/*
 * Shows a news tab: a WebView with a fixed channel page above a list of news rows fetched from the
 * server. onViewCreated sets up the WebView and starts GoGetHistoryNews. That task reads the
 * stored member and the phone's cell data, calls UserFunctions.memintaDataHistoris, writes account
 * fields into the local user table and fills newsList for NewsAdapter. The task and the list's
 * click listener share newsList, adapter, intstart and simpanstart, so tapping a "showmore" row
 * starts another fetch whose rows are appended to the same list. idmem and kunci are reread from
 * DatabaseHelper at several lifecycle points, so each fetch sends the latest stored member.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabNews extends Fragment implements View.OnClickListener {

    private TextView flashnewsnews, infonama, infosaldo, infopoin, infokomisi, infokodeagen;
    DatabaseHelper db;
    /**
     * Bundle key under which newInstance stores the tab position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    HashMap user;
    /**
     * Both keep their previous values whenever the stored user has no "idmem", so they stay null
     * until a member has been saved.
     */
    String idmem, kunci;
    int heightbanner;
    int widthbanner;
    /**
     * Each row is a map with keys idnews, img, judul, isi, isicrop, tanggal and link. The adapter
     * is built over this same list object, so rows added to it appear after notifyDataSetChanged
     * without a new adapter.
     */
    ArrayList<HashMap<String, String>> newsList;
    ListView list;
    NewsAdapter adapter;
    int intjmlslider = 0;
    ArrayList imgslider = new ArrayList();
    ArrayList jenisslider = new ArrayList();
    ArrayList targetslider = new ArrayList();
    /**
     * intstart is the start offset from the latest response (key "0110"). simpanstart holds the
     * offset seen at the previous showmore tap and decides whether the showmore row is removed.
     */
    int intstart, simpanstart;
    GlobalVariables globvar;
    int heightscreen, widthscreen;
    setting setting_2;

    /**
     * onCreate calls getArguments().getInt, which needs a non-null Bundle, so the tab must be
     * created through this factory.
     */
    public static TabNews newInstance(int position) {
        TabNews f = new TabNews();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user=db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tabnews, container, false);
        setting_2 = new setting(getActivity());
        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user=db.getUserDetails();
        // Both idmem and kunci are read only when "idmem" exists. A stored member must also carry
        // "kunci", because toString on a missing value would throw.
        if (user.get("idmem")!=null){
            idmem = user.get("idmem").toString();
            kunci = user.get("kunci").toString();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Each view creation gets an empty list and adapter; the first page the task receives
        // replaces them again.
        newsList = new ArrayList<HashMap<String, String>>();
        adapter = new NewsAdapter(getActivity(), newsList);
        //Mendapatkan Data anggota
        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user=db.getUserDetails();
        if (user.get("idmem")!=null){
            idmem = user.get("idmem").toString();
            kunci = user.get("kunci").toString();
        }

        //Webview
        WebView myWebView = view.findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        myWebView.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage let the page's scripts run and keep data; zoom works by
        // pinch, with the on-screen controls hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebView.setWebContentsDebuggingEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.requestFocus();
        myWebView.getSettings().setDefaultTextEncodingName("utf-8");
        myWebView.getSettings().setJavaScriptEnabled(true);
        // The client below takes every tapped link, so links in the page open in other apps
        // instead of inside this WebView.
        myWebView.setWebViewClient(new MyWebViewClient());
        myWebView.loadUrl("https://t.me/s/examplenewschannel");
        // The news fetch runs alongside the page load, and its result fills the list in
        // onPostExecute.
        GetHistoryNews();
    }

    /**
     * Returns true for every URL, so the WebView never follows a tapped link itself. "tg:" links
     * go to the package set on the intent, and other links go to whatever app handles ACTION_VIEW.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tg:")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("org.telegram.messenger");
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When that app is missing, a fallback page loads in this WebView; returning
                    // true keeps the tg: URL itself from loading.
                    view.loadUrl("https://telegram.org/");
                    return true;
                }
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app takes this link: it stays unopened.
                }
                // True even when no app opened the link, so the WebView stays on its current page.
                return true;
            }

        }
    }

    public void GetHistoryNews(){
        // A new task object is needed each time, because an AsyncTask instance can be executed
        // only once.
        GoGetHistoryNews go = new GoGetHistoryNews();
        go.execute();
    }

    /**
     * On API 30 and up, takes the window bounds width minus the left and right system-bar insets;
     * for example, 1080 px bounds with insets 0 and 0 gives 1080. Below API 30 it returns the
     * display's widthPixels with no inset subtraction.
     */
    public static int getScreenWidth(Activity context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = context.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            Rect bounds = windowMetrics.getBounds();
            return bounds.width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fetches one news page. onPreExecute refreshes the member on the UI thread, doInBackground
     * gathers registration and cell data and makes the request, and onPostExecute updates the user
     * row and the list.
     */
    private class GoGetHistoryNews extends AsyncTask<String, String, JSONObject> {
        String deviceid, regId, mcc, mnc,enusername, scid, 
                slac, model, appkey, kota,nama;
        int saldo,komisi;
        DatabaseHelper dbase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the idmem and kunci read here are
            // the values sent in the request.
            dbase=DatabaseHelper.getInstance(getActivity());
            //Ambil data yang tersimpan di handpone
            HashMap user=dbase.getUserDetails();
            if (user.get("idmem")!=null){
                idmem = user.get("idmem").toString();
                kunci = user.get("kunci").toString();
            }

        }
        @Override
        protected JSONObject doInBackground(String... args) {
            // The tab may be detached before the task starts; there is no context to ask with then.
            if (getActivity() == null) return null;
            UserFunctions userFunction = new UserFunctions();
            //Mendapatkan Regist ID dari preferensi
            SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Stays null when no registration ID has been saved.
            regId = prfs.getString("regID", null);

            // These are the values sent when the cell cannot be read: "0" for cell ID and area
            // code, and empty operator codes.
            String strcid = "0", strslac = "0",strmcc = "",strmnc = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Lokasi sel hanya dibaca jika izin lokasi dan status telepon diberikan
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ) {
                    TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    // The cell location is cast to GsmCellLocation, so only GSM phones are read;
                    // other phone types send the defaults.
                    if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        String networkOperator = tManager.getNetworkOperator();
                        if (networkOperator != null && !networkOperator.equals("")) {
                            GsmCellLocation location = (GsmCellLocation) tManager.getCellLocation();
                            if (location != null) {
                                int cid = location.getCid();
                                // Keeps the low 16 bits of the area code; for example, -1 becomes
                                // 65535.
                                int lac = location.getLac() & 0xffff;
                                strcid = Integer.toString(cid);
                                strslac = Integer.toString(lac);
                                // The operator string is the 3-digit MCC followed by the MNC; for
                                // example, "51010" gives mcc "510" and mnc "10". A shorter string
                                // leaves both codes empty while cid and lac stay set.
                                if (networkOperator.length() >= 3) {
                                    strmcc = networkOperator.substring(0,3);
                                    strmnc = networkOperator.substring(3);
                                }
                            }
                        }
                    }
                }
            }

            // "nws" and the empty strings are passed as they stand. The returned JSONObject, which
            // may be null, goes to onPostExecute.
            return userFunction.memintaDataHistoris(idmem,regId,"nws","","","","", strcid, strslac,strmcc,strmnc);
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // The tab's view is gone (tab left, fragment detached): there is no list to fill.
            if (getView() == null) return;
            // When the response is null, or key "0101" is missing or null, nothing changes: not
            // the list, the message or the listener.
            if (json != null && !json.isNull("0101")) {
                try {
                    UserFunctions userfunction = new UserFunctions();

                    // Success needs "0101" to hold valid JSON and "1001" to be above zero.
                    // Otherwise the else branch clears the list and shows the no-data text.
                    if( (userfunction.isJSONValid(json.getString("0101")) == true) && (json.getInt("1001")>0) ){
                        //Aksi jika memang benar berhasil
                        db = DatabaseHelper.getInstance(getActivity());
                        //Merubah data
                        db.updateDB("user","level="+DatabaseUtils.sqlEscapeString(json.getString("level"))+", saldo="+DatabaseUtils.sqlEscapeString(json.getString("saldo")) +
                                ", komisi="+DatabaseUtils.sqlEscapeString(json.getString("komisi"))+", poin="+DatabaseUtils.sqlEscapeString(json.getString("poin")) +
                                ", nama="+DatabaseUtils.sqlEscapeString(json.getString("nama"))+", flashnews="+DatabaseUtils.sqlEscapeString(json.getString("flashnews")),
                                "1");
                        // A missing key here or below throws JSONException, which skips the rest
                        // of the try block. The click listener further down is still installed.
                        String strnews = json.getString("0111");
                        String totnews = json.getString("1110");
                        int totnewsint = json.getInt("1001");
                        intstart = json.getInt("0110");
                        //Jika start tampil tdk lebih dari 10 maka data direset kembali
                        if (intstart<=10){
                            // An intstart of 10 or less counts as a first page: a new list and
                            // adapter replace the old ones, and list.setAdapter below attaches
                            // them. Later pages append to the list that is already attached.
                            newsList = new ArrayList<HashMap<String, String>>();
                            adapter = new NewsAdapter(getActivity(), newsList);
                        }
                        // Each item's server keys id, title, description and entrydate are stored
                        // as idnews, judul, isi and tanggal, the keys the rows and the click
                        // listener read.
                        JSONArray objnews = json.getJSONArray("0101");
                        if (objnews.length()>0){
                            ((TextView) getActivity().findViewById(R.id.hasilpencarian)).setVisibility(View.GONE);
                            int i =0;
                            while (i<objnews.length()){
                                JSONObject objstrnews = objnews.getJSONObject(i);
                                HashMap<String, String> news = new HashMap<String, String>();
                                news.put("idnews", objstrnews.getString("id"));
                                news.put("img", objstrnews.getString("img"));
                                news.put("judul", objstrnews.getString("title"));
                                news.put("isi", objstrnews.getString("description"));
                                news.put("isicrop", objstrnews.getString("isicrop"));
                                news.put("tanggal",objstrnews.getString("entrydate"));
                                news.put("link", objstrnews.getString("link"));
                                newsList.add(news);
                                i++;
                            }
                        }else{
                            ((TextView) getActivity().findViewById(R.id.hasilpencarian)).setText(getActivity().getString(R.string.nodata));
                            ((TextView) getActivity().findViewById(R.id.hasilpencarian)).setVisibility(View.VISIBLE);
                        }
                    }else{
                        // The list and adapter are reset, but setAdapter below runs only when
                        // intstart is 10 or less. On later pages the ListView keeps its earlier
                        // adapter.
                        newsList = new ArrayList<HashMap<String, String>>();
                        adapter = new NewsAdapter(getActivity(), newsList);
                        ((TextView) getActivity().findViewById(R.id.hasilpencarian)).setText(getActivity().getString(R.string.nodata));
                        ((TextView) getActivity().findViewById(R.id.hasilpencarian)).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //menampilkan data berita
                list = (ListView) getActivity().findViewById(R.id.list);
                // This notifies whichever adapter the steps above left in the field: a new one or
                // the existing one.
                adapter.notifyDataSetChanged();
                // listening to single list item on click
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // The row's idnews text tells a "showmore" row apart from a news row.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tampilkan Detail  yang dipilih
                        String btnnext = ((TextView) view.findViewById(R.id.idnews))
                                .getText().toString();

                        // newsList is read at tap time through the outer field, so it refers to
                        // the newest list after a reset.
                        String weblinkhref = newsList.get(position).get("link");

                        if (btnnext.equals("showmore")){
                            GetHistoryNews();

                            // intstart still holds the previous response's offset, because the
                            // fetch just started runs asynchronously. For example, with
                            // simpanstart 0 and intstart 10 the tapped row is removed and
                            // simpanstart becomes 10.
                            if (simpanstart!=intstart){
                                //Hapus child showmore
                                newsList.remove(position);
                            }
                            simpanstart = intstart;
                            adapter.notifyDataSetChanged();
                        }else{
                            //Tampilkan desc news
                            String stringapisdksebelumnya = "10";
                            //Konversi ke Integer
                            int intapisdksebelumnya = Integer.parseInt(stringapisdksebelumnya);
                            // The parsed value is 10, so this test fails and the else branch opens
                            // WebViewActivity on setting.host followed by the row's link.
                            if (intapisdksebelumnya<9){
                                Intent in = new Intent(getActivity(), DetailNews.class);
                                in.putExtra("data",newsList.get(position));
                                startActivity(in);
                            }else {
                                Intent in = new Intent(getActivity(), WebViewActivity.class);
                                in.putExtra("target", setting.host+weblinkhref);
                                startActivity(in);
                            }
                        }

                    }});
                // Only a first-page response attaches the adapter; later responses rely on the one
                // already attached.
                if (intstart<=10){
                    list.setAdapter(adapter);
                }
            }
        }
    }
}
