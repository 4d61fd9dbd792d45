/*
 * Shows server-supplied banner groups either as a paged carousel with indicator dots or as a
 * horizontal snapping list, and advances them automatically. A load request is built by
 * GoGetImageSliderCarousel from the stored user, the push token and, when permitted, GSM cell
 * data. The reply is read on the UI thread and becomes adapter rows, a store-update dialog or a
 * logout dialog. Every auto-advance loop posts to the one main-thread handler and moves only while
 * apprunning is true. The lifecycle callbacks and the activity-scoped BannerViewModel set that
 * flag, and onDestroy cancels every pending post on the handler.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.library.CenterZoomLayoutManager;
import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.MenuMap;
import com.quasarix.otoreport.library.PagerSnapHelperCenter;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.setting;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab13 extends Fragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the tab position; onCreate reads the position back
     * with it.
     */
    private static final String ARG_POSITION = "home";
    private int position;

    DatabaseHelper db;
    HashMap user;
    private TextView infonama, infokodeagen,infosaldo,infopoin,infokomisi;
    private String kodelevel;
    int widthscreen,heightscreen,widthbanner,heightbanner;
    int intjmlslider = 0;
    HashMap<String,ArrayList> listbanner = new HashMap<String,ArrayList>();
    /**
     * Main-looper handler created in onViewCreated; the AutoRefresh loops and the first snap-list
     * nudge post to it, so it must exist before any banner load finishes.
     */
    private Handler handler;
    /**
     * Non-null only while a delayed resume of autoscroll is pending, so it also marks that a
     * resume is already scheduled.
     */
    private Handler handler2;
    /**
     * Gate checked on every AutoRefresh tick: when false, a tick skips the move but still
     * schedules the next tick.
     */
    boolean apprunning = false;
    setting setting;
    /**
     * Taken from the activity scope, so every fragment in that activity reads and writes the same
     * click and autoscroll LiveData.
     */
    private BannerViewModel bannerViewModel; //shared model dengan seluruh tab
    private TextView flashnews13;
    private ArrayList<MenuMap> menuApp;
    private AgenViewModel agenViewModel;

    /**
     * Arguments must be set here because onCreate reads the position unconditionally; a fragment
     * built another way has no arguments and fails there.
     */
    public static Tab13 newInstance(int position){
        Tab13 f = new Tab13();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Banner height is half the usable width, and on weaker devices the width is halved first:
        // for 1080 px, a capable device gets heightbanner 540, a weaker one gets widthscreen 540
        // and heightbanner 270.
        widthscreen = getScreenWidth(getActivity());
        // getActivity is used inside this check, which holds here because onCreate runs after the
        // fragment is attached.
        if(isHighPerformingDevice()) {
            heightbanner = widthscreen / 2;
        }else{
            widthscreen = widthscreen/2;
            heightbanner = widthscreen / 2;
        }

        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails(); //Siapkan data login user

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab13, container, false);
        // The user map is loaded again here, so onCreateView sees current login data even when the
        // view is recreated without a new onCreate.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails(); //Siapkan data login user


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setting = new setting(getActivity()); //Siapkan object setting aplikasi
        apprunning = true;
        // requireActivity throws if the fragment is detached; the activity scope is what lets
        // other tabs share this model.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);

        // Created before the observers and before any load, because AutoRefresh and the snap-list
        // nudge post to this handler.
        handler = new Handler(Looper.getMainLooper());
        // ProsesMenu receives the user map as loaded at this moment; a later reload of user does
        // not reach this instance.
        ProsesMenu gotobanner = new ProsesMenu(getActivity(), user);
        menuApp = new ArrayList<>();

        //aksi klik banner
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), s -> {
            // The action is reset to an empty string before handling, so a redelivery of the
            // latest LiveData value to a new view-lifecycle observer does not run the same banner
            // action twice.
            if(s!=null && !s.equals("")) {
                bannerViewModel.setActBanner("");
                gotobanner.goProsesMenu(s);
            }
        });
        //pause/resume autoscroll
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), autoscroll -> {
            // A true value resumes the loops and drops any pending resume, so a manual resume is
            // not followed by a second, redundant one.
            if(autoscroll) {
                apprunning = true;
                //------batalkan jadwal resume autoscroll------------
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
                //---------------------------------------------
            }else {
                // A false value pauses all loops and schedules one resume 3000 ms later; more
                // false values while that resume is pending do not move it, so the delay counts
                // from the first pause.
                apprunning = false;
                if(handler2==null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    // Setting true here reaches the branch above, which clears handler2 so the
                    // next pause can schedule a new resume.
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true), 3000);
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        // From API 24 (N) the two-argument form with legacy mode is used; older versions use the
        // one-argument call, which the suppression covers.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }



    /**
     * Each tick scrolls to the item after the last fully visible one, or back to 0 when the last
     * item is fully visible; with 5 items, position 2 goes to 3 and position 4 goes to 0. With an
     * empty adapter both tests fail, because -1 equals neither -2 nor a smaller value.
     */
    private void AutoRefresh(int delay, LinearLayoutManager layoutManager, AdapterSnapBannerDownload madapterdownload, RecyclerView recyclerView ) {
        handler.postDelayed(() -> {
            if(apprunning) {
                if(layoutManager.findLastCompletelyVisibleItemPosition()<madapterdownload.getItemCount()-1){
                    layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),layoutManager.findLastCompletelyVisibleItemPosition()+1);
                }else if (layoutManager.findLastCompletelyVisibleItemPosition()==madapterdownload.getItemCount()-1){
                    layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),0);
                }
            }

            // Reposting happens whether or not the tick moved anything, so the loop runs until
            // onDestroy clears the handler; each call starts a separate loop.
            AutoRefresh(delay, layoutManager, madapterdownload, recyclerView);
        }, delay);
    }

    /**
     * Same stepping and wrap-around as the overload above, for the non-download snap adapter.
     */
    private void AutoRefresh(int delay, LinearLayoutManager layoutManager, AdapterSnapBanner madapterdownload, RecyclerView recyclerView ) {

        handler.postDelayed(() -> {
            if(apprunning) {
                if(layoutManager.findLastCompletelyVisibleItemPosition()<madapterdownload.getItemCount()-1){
                    layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),layoutManager.findLastCompletelyVisibleItemPosition()+1);
                }else if (layoutManager.findLastCompletelyVisibleItemPosition()==madapterdownload.getItemCount()-1){
                    layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),0);
                }
            }

            AutoRefresh(delay, layoutManager, madapterdownload, recyclerView);
        }, delay);
    }

    /**
     * The pager wraps to the first page once the next index reaches the count: with 3 pages, page
     * 2 gives nextSlide 3, so it returns to 0; an empty pager is set to 0 on every tick.
     */
    private void AutoRefresh(int delay, ViewPager carouselView, AdapterImageSlider madapterdownload ) {
        handler.postDelayed(() -> {
                if(apprunning) {
                    int nextSlide = carouselView.getCurrentItem() + 1;
                    if (nextSlide >= madapterdownload.getCount()) {
                        carouselView.setCurrentItem(0);
                    } else {
                        carouselView.setCurrentItem(nextSlide);
                    }
                }

            AutoRefresh(delay, carouselView, madapterdownload);
        }, delay);
    }

    /**
     * Same pager stepping as the overload above, for the download slider adapter.
     */
    private void AutoRefresh(int delay, ViewPager carouselView, AdapterImageSliderDownload madapterdownload ) {
        handler.postDelayed(() -> {

            if(apprunning) {
                int nextSlide = carouselView.getCurrentItem() + 1;
                if (nextSlide >= madapterdownload.getCount()) {
                    carouselView.setCurrentItem(0);
                } else {
                    carouselView.setCurrentItem(nextSlide);
                }
            }

            AutoRefresh(delay, carouselView, madapterdownload);
        }, delay);
    }

    /**
     * The request is run by TaskRunner through GoGetImageSliderCarousel. The JSON reply is
     * re-posted with runOnUiThread before any view or dialog is touched, and every successful
     * reply starts one more auto-advance loop on this pager.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager carouselView, LinearLayout layout_dots, int lamaslider, int tinggibanner){
        new TaskRunner().executeAsync(
                new GoGetImageSliderCarousel(idgrup),
                (data) -> {
                    // A fragment that has lost its activity after the request started drops the
                    // reply here, since the dialogs and adapters below need a context.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                    MCrypt mcrypt = new MCrypt();
                    try{
                        //Pengecekan respon dari server: 0001
                        if (data != null && !data.isNull("0001") && data.isNull("0102")){
                            String data_json = data.getString("0101");// data sukses atau pesan gagal
                            UserFunctions uf = new UserFunctions();
                            // The "0101" text must parse as JSON and "1001" must be positive
                            // before "0101" is read as an array; otherwise the pager is left
                            // unchanged.
                            Boolean isjson = uf.isJSONValid(data_json);
                            if (isjson &&  data.getInt("1001") >0) {
                                ArrayList<HashMap<String, String>> sliderMap = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = data.getJSONArray("0101");
                                
                                if (jsonarray.length() > 0) {
                                    
                                    for(int j=0; j < jsonarray.length(); j++){
                                        // Every element needs "gambar", "jenis" and "linkweb"; one
                                        // missing key throws JSONException, the whole reply is
                                        // dropped, and "linkweb" is stored under "link" for the
                                        // adapter.
                                        JSONObject dtslider = jsonarray.getJSONObject(j);
                                        HashMap<String, String> image = new HashMap<String, String>();
                                        image.put("gambar", dtslider.getString("gambar"));
                                        image.put("jenis", dtslider.getString("jenis"));
                                        image.put("link", dtslider.getString("linkweb"));
                                        sliderMap.add(image);
                                    }
                                }

                                if (carouselView != null) {
                                    // The shared bannerViewModel is handed to the adapter with the
                                    // row maps and the banner height, so the adapter works with
                                    // the same activity-scoped model.
                                    AdapterImageSliderDownload adapterdownload = new AdapterImageSliderDownload(getActivity(), sliderMap,tinggibanner,bannerViewModel);

                                    carouselView.setAdapter(adapterdownload);
                                    // The pager is reset to the first page so the dots drawn next,
                                    // which mark index 0, match the page shown.
                                    carouselView.setCurrentItem(0);
                                    //---------------------------
                                    if(layout_dots != null){
                                        //dots---------------------
                                        addBottomDots(layout_dots, adapterdownload.getCount(), 0, carouselView);
                                        // A new listener is added on each successful load, and
                                        // every page selection redraws the dots with the selected
                                        // index.
                                        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int i, float v, int i1) {
                                            }

                                            @Override
                                            public void onPageSelected(int i) {
                                                addBottomDots(layout_dots, adapterdownload.getCount(), i,carouselView);
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int i) {
                                            }
                                        });
                                    }

                                    // The interval comes from the caller in milliseconds and is
                                    // used both as the first delay and between ticks.
                                    AutoRefresh(lamaslider, carouselView, adapterdownload);
                                }
                            }
                        }else if (data != null && !data.isNull("0101") && !data.isNull("0102") && !data.isNull("0103")){
                            String title = new String(mcrypt.decrypt(data.getString("0101"),"")); //Judul pesan
                            String message = new String(mcrypt.decrypt(data.getString("0102"),"")); //isi pesan
                            String ok = new String(mcrypt.decrypt(data.getString("0103"),""));
                            // The dialog's button text also comes from the decrypted reply, and
                            // pressing it sends the user to this app's store listing.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(ok, (dialog, which) -> {
                                        dialog.cancel();
                                        final String appPackageName = getActivity().getPackageName(); // getPackageName() dari Context atau Android Application instance
                                        try {
                                            // The market: scheme is tried first; when no app
                                            // handles it, ActivityNotFoundException falls through
                                            // to the web page for the same package id.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    })
                                    .show();
                        }else if (data != null && !data.isNull("0001") && !data.isNull("0101") && !data.isNull("0102") && data.getString("0001").equals("04")){
                            String title = new String(mcrypt.decrypt(data.getString("0101"),"")); //Judul pesan
                            String message = new String(mcrypt.decrypt(data.getString("0102"),"")); //isi pesan
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        // MainActivity is started with a "logout" extra; the shown
                                        // code only sets that flag.
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("logout", true);
                                        startActivity(intent);
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                }
        );
    }

    /**
     * Same request and reply handling as the carousel loader, but the rows go to a RecyclerView
     * with a snap helper. The snap list is nudged once after 500 ms and keeps advancing only when
     * autoplay is true.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart, String jenisBanner,Boolean autoplay,int lamaslider,int tinggibanner){
        new TaskRunner().executeAsync(
                new GoGetImageSliderCarousel(idgrup),
                (data) -> {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                    MCrypt mcrypt = new MCrypt();
                    try{
                        //Pengecekan respon dari server: 0001
                        if (data != null && !data.isNull("0001") && data.isNull("0102")){
                            String data_json = data.getString("0101");// data sukses atau pesan gagal
                            UserFunctions uf = new UserFunctions();
                            Boolean isjson = uf.isJSONValid(data_json);
                            if (isjson &&  data.getInt("1001") >0) {
                                ArrayList<HashMap<String, String>> sliderMap = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = data.getJSONArray("0101");

                                if (jsonarray.length() > 0) {

                                    for(int j=0; j < jsonarray.length(); j++){
                                        JSONObject dtslider = jsonarray.getJSONObject(j);
                                        HashMap<String, String> image = new HashMap<String, String>();
                                        image.put("gambar", dtslider.getString("gambar"));
                                        image.put("jenis", dtslider.getString("jenis"));
                                        image.put("link", dtslider.getString("linkweb"));
                                        sliderMap.add(image);
                                    }
                                }

                                //---------------Untuk snap list banner-----------------------
                                LinearLayoutManager layoutManager; //per list
                                AdapterSnapBannerDownload adapterdownload; //per list

                                // jenisBanner "2" uses the item layout with margins and a plain
                                // horizontal manager; any other value uses the no-margin layout
                                // with CenterZoomLayoutManager.
                                if(jenisBanner.equals("2")) {
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), sliderMap, R.layout.item_snap_banner,tinggibanner,bannerViewModel);
                                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                }else{
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), sliderMap, R.layout.item_snap_banner_no_margins,tinggibanner,bannerViewModel);
                                    layoutManager = new CenterZoomLayoutManager(getActivity(),RecyclerView.HORIZONTAL, false);
                                }
                                // Layout manager and adapter are set before the snap helper is
                                // attached, so the helper works with the new manager.
                                recyclerStart.setLayoutManager(layoutManager);
                                recyclerStart.setAdapter(adapterdownload);

                                new PagerSnapHelperCenter().attachToRecyclerView(recyclerStart);

                                //=============================Buat autoscroll===================================
                                LinearLayoutManager finalLayoutManager = layoutManager;
                                AdapterSnapBannerDownload finalAdapterdownload = adapterdownload;
                                // One-time nudge 500 ms after loading, not gated by apprunning:
                                // with 4 items and item 0 fully visible it moves to 1, and with
                                // all items fitting it scrolls back to 0.
                                handler.postDelayed(() -> {
                                    if(finalLayoutManager.findLastCompletelyVisibleItemPosition()<finalAdapterdownload.getItemCount()-1){
                                        finalLayoutManager.smoothScrollToPosition(recyclerStart,new RecyclerView.State(), finalLayoutManager.findLastCompletelyVisibleItemPosition()+1);
                                    }else if (finalLayoutManager.findLastCompletelyVisibleItemPosition()==finalAdapterdownload.getItemCount()-1){
                                        finalLayoutManager.smoothScrollToPosition(recyclerStart,new RecyclerView.State(),0);
                                    }

                                }, 500);
                                //====================================

                                if(autoplay) {
                                    AutoRefresh(lamaslider, finalLayoutManager, finalAdapterdownload, recyclerStart);
                                }
                                //=====================================================================
                            }
                        }else if (data != null && !data.isNull("0101") && !data.isNull("0102") && !data.isNull("0103")){
                            String title = new String(mcrypt.decrypt(data.getString("0101"),"")); //Judul pesan
                            String message = new String(mcrypt.decrypt(data.getString("0102"),"")); //isi pesan
                            String ok = new String(mcrypt.decrypt(data.getString("0103"),""));
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(ok, (dialog, which) -> {
                                        dialog.cancel();
                                        final String appPackageName = getActivity().getPackageName(); // getPackageName() dari Context atau Android Application instance
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    })
                                    .show();
                        }else if (data != null && !data.isNull("0001") && !data.isNull("0101") && !data.isNull("0102") && data.getString("0001").equals("04")){
                            String title = new String(mcrypt.decrypt(data.getString("0101"),"")); //Judul pesan
                            String message = new String(mcrypt.decrypt(data.getString("0102"),"")); //isi pesan
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("logout", true);
                                        startActivity(intent);
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                }
        );
    }

    /**
     * Inner, non-static callable, so it reaches the fragment's context and overwrites the
     * fragment's user and db fields each time it runs. It returns whatever memintaDataHistoris
     * returns for the "sldr2" request with this group id and the cell fields gathered below.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;
        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            user = new HashMap<String, String>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails(); //Siapkan data login user
            String iduser;
            // A user map without "idmem" sends an empty user id instead of failing.
            iduser = user.get("idmem")!=null ? user.get("idmem").toString() : "";
            UserFunctions userFunction = new UserFunctions();
            // Null when no "regID" was ever stored in the default preferences, and passed on as
            // null.
            String tokenId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            // These defaults are sent unchanged when either permission is missing, the phone is
            // not GSM, the operator string is empty, or no cell location is available.
            String lac = "0";
            String cid = "0";
            String mnc = "";
            String mcc = "";
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // You can use the API that requires the permission.
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // The cast to GsmCellLocation below relies on this GSM check.
                if (tm.getPhoneType()== (TelephonyManager.PHONE_TYPE_GSM)) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cid =  Integer.toString(location.getCid()); //celid
                            // Only the low 16 bits of the area code are kept: an unknown value of
                            // -1 becomes 65535.
                            lac = Integer.toString(location.getLac() & 0xffff);

                            // getNetworkOperator() berisi MCC (3 digit) diikuti MNC
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3); // format [MCC=LLC][MNC=FFF]
                                mnc = networkOperator.substring(3); //[MCC=LLC][MNC=FFF]
                            }
                        }
                    }
                }
            }

            return userFunction.memintaDataHistoris(iduser,tokenId,"sldr2","","",idgrup,"",cid,lac,mcc,mnc);
        }
    }



    /**
     * Whatever bitmap the task returns is set on the view, so a failed download, which returns
     * null, clears the image.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls) {
        new TaskRunner().executeAsync(
                new DownloadImageTask(bmImage, urls),
                bmImage::setImageBitmap
        );
    }

    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage, String urls) {
            this.bmImage = bmImage;
            this.urls = urls;
        }
        @Override
        public Bitmap call() {
            String urldisplay = urls;
            Bitmap mIcon11;
            try {
                // try-with-resources closes the stream even when decoding fails; decodeStream
                // returns null for data it cannot decode.
                try (InputStream in = new URL(urldisplay).openStream()) { mIcon11 = BitmapFactory.decodeStream(in); }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                // Any failure, such as a bad URL or a network error, is logged and turned into a
                // null bitmap, not thrown.
                mIcon11 = null;
            }
            return mIcon11;
        }

    }
    ///=====================================Buat dots====================================
    final void addBottomDots(LinearLayout layout_dots, int size, int current, ViewPager carouselView) {
        // Every call removes all dots and rebuilds size new ones (25 px square, 10 px margins), so
        // current must be below size whenever size is positive.
        ImageView[] dots = new ImageView[size];

        layout_dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            dots[i] = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(25,25);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(params);
            lparams.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(lparams);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int finalI = i;
            // A dot tap moves the pager and redraws with the tapped index; the page-change
            // listener may redraw too, but with the same index, so the dots end the same.
            dots[i].setOnClickListener(view -> {
                carouselView.setCurrentItem(finalI);
                addBottomDots(layout_dots, size, finalI, carouselView);
            });
            layout_dots.addView(dots[i]);
        }
        // Without this guard an empty pager would index dots[0] in an empty array and throw.
        if (size> 0)
            dots[current].setImageResource(R.drawable.shape_circle);
    }

    @Override
    public void onClick(View view){

    }

    /**
     * A device counts as capable only when it is not flagged low-RAM and its per-app memory class
     * is at least 128 MB: 192 MB passes, 96 MB fails. Before KitKat the low-RAM flag is treated as
     * false.
     */
    boolean isHighPerformingDevice() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
        Boolean lowRam;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lowRam = activityManager.isLowRamDevice();
        }else{
            lowRam = false;
        }
        int memoryClass = activityManager.getMemoryClass();

        return !lowRam && memoryClass >= 128;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; the "masuk" button compares the
     * typed text with the "setpassword" preference. A missing or empty stored password always
     * fails, so SettingsActivity opens only on an exact match with a non-empty value.
     */
    public void showDialogSettings(){
        // view input password
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.applockpassword, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.password);

        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk), (dialog, id) -> {
                    String oldpassword = userInput.getText().toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String password = prefs.getString("setpassword",null);
                    if (password!=null && !password.isEmpty() && oldpassword.equals(password)) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), SettingsActivity.class));
                    } else {
                        // A wrong password gives two choices: "ulangi" calls showDialogSettings
                        // again for a fresh prompt, and Cancel restarts MainActivity.
                        final String title = getActivity().getString(R.string.passwordsalah); //Judul pesan
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Error");
                        builder.setMessage(title);
                        builder.setPositiveButton("Cancel", (dialog1, which) -> {
                            dialog1.dismiss();

                            //menutup aplikasi
                            Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
                            // makeRestartActivityTask already clears the task; CLEAR_TOP, NEW_TASK
                            // and NO_HISTORY are added, and the "keluar" extra is set for
                            // MainActivity to read.
                            Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mainIntent.putExtra("keluar", true);
                            startActivity(mainIntent);
                        });
                        builder.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog1, which) -> showDialogSettings());
                        AlertDialog pinDialog = builder.create();
                        pinDialog.show();
                    }
                })
                .setPositiveButton("Cancel",
                        (dialog,id) -> {
                            dialog.dismiss();

                            //menutup aplikasi
                            Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
                            Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mainIntent.putExtra("keluar", true);
                            startActivity(mainIntent);
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Below API 30 the default display's width in pixels is used. From API 30 the window bounds
     * lose the system-bar insets, whether or not the bars are visible: 1080 px bounds with a 126
     * px right inset give 954.
     */
    public static int getScreenWidth(Activity context) {
        int screenWidth;
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.R){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }else {
            final WindowInsets windowInsets = context.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
            Insets insets;
            insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            screenWidth = context.getWindowManager().getCurrentWindowMetrics().getBounds().width() - insets.left - insets.right;
        }
        return screenWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts every auto-advance loop at its next tick, because the loops keep
        // rescheduling while paused.
        apprunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing freezes all loops without cancelling them; the pending ticks keep firing and
        // skip the move.
        apprunning = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        apprunning = false;

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clearing every callback and message on the handler ends all AutoRefresh loops and any
        // pending snap-list nudge, since they are all posted to this handler.
        apprunning = false;
        //MATIKAN handler switch banner
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
