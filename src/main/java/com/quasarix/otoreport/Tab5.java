/*
 * Builds a home-tab fragment whose banner carousels and snap lists fill from a server reply and
 * then advance on their own timers, gated by the shared flag apprunning. A network fetch runs
 * through TaskRunner, and its JSON result comes back on the UI thread. There it either fills a
 * ViewPager or RecyclerView and starts an AutoRefresh chain on the main-looper handler, or shows a
 * decrypted dialog. The activity-scoped BannerViewModel links the adapters to this fragment: a
 * tapped banner link is sent to ProsesMenu, and a touch pauses autoplay for 3 seconds. The
 * lifecycle callbacks turn apprunning on and off, and onDestroy drops every callback still pending
 * on handler.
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
import android.graphics.Rect;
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
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Tab5 extends Fragment implements View.OnClickListener {

    /**
     * Singleton helper from which the user details map is read; it is fetched again in onCreate,
     * onCreateView and each background fetch.
     */
    DatabaseHelper db;
    /**
     * User details from the database, reloaded from scratch at each of those points rather than
     * updated in place.
     */
    HashMap user;
    /**
     * Read from the fragment arguments in onCreate.
     */
    private int position;
    private static final String ARG_POSITION = "home";
    /**
     * Width in pixels from getScreenWidth. It is halved in onCreate on devices that fail
     * isHighPerformingDevice.
     */
    int widthscreen,heightscreen;
    int widthbanner,heightbanner;
    private AgenViewModel agenViewModel;
    private BannerViewModel bannerViewModel;
    /**
     * handler runs on the main looper and carries every AutoRefresh chain, so it must be set in
     * onViewCreated before any NetAsync method is called. handler2 is non-null only while a
     * 3-second autoplay resume is pending.
     */
    private Handler handler, handler2;
    private ArrayList<MenuMap> menuApp;
    setting setting;
    private String kodelevel;
    int intjmlslider =0;
    private TextView infonama,infokomisi,infopoin,infosaldo,infokodeagen,flashnews5;
    HashMap<String, ArrayList> listbanner = new HashMap<String, ArrayList>();
    /**
     * Gate checked by each AutoRefresh tick. While false, ticks skip the scroll but keep
     * rescheduling, so the loop resumes when the flag turns true again.
     */
    boolean apprunning =false;

    /**
     * Stores position under ARG_POSITION. onCreate reads the arguments without a null check, so
     * instances must come from here.
     */
    public static Tab5 newInstance(int position) {
        Tab5 frag = new Tab5();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Works out the banner height from the screen width and a device-memory check, then loads the
     * user details.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        widthscreen = getScreenWidth(getActivity());

        // For example, a 1080 px wide screen gives heightbanner 540 on a high-performing device.
        // Otherwise widthscreen drops to 540 and heightbanner to 270.
        if (isHighPerformingDevice()){
            heightbanner = (widthscreen/2);

        } else {
            widthscreen = (widthscreen/2);
            heightbanner = (widthscreen/2);
        }

        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab5, container, false);

        // Re-reads the user details each time the view is inflated, so the map matches the
        // database at view creation as well as at fragment creation.
        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        return v;
    }

    /**
     * Wires the two BannerViewModel observers to the view lifecycle, so they stop when the view is
     * destroyed, while the fragment-level state stays in place.
     */
    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        setting = new setting(getActivity());

        // Starts with autoplay allowed for the new view, before any observer can pause it.
        apprunning =true;
        // Scoped to the activity, so the adapters given this same model and this fragment share
        // one instance.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());

        // ProsesMenu captures the user map as loaded at this moment. Later reloads of user don't
        // reach it.
        ProsesMenu goproses = new ProsesMenu(getActivity(),user);
        menuApp = new ArrayList<>();

        // An adapter posts a link here, and any non-null, non-empty value is handed to ProsesMenu.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), bannerurl -> {
            if (bannerurl != null){
                if(!bannerurl.equals("")){
                    // Reset to "" before acting, so an observer that reads the value again sees ""
                    // and skips it. Each posted link is then processed once.
                    bannerViewModel.setActBanner("");
                    goproses.goProsesMenu(bannerurl);
                }
            }
        });

        // true cancels any pending resume and allows autoplay. false clears apprunning and
        // schedules a one-shot setAutoScroll(true).
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), autoscroll -> {
            if (autoscroll){
                apprunning = true;
                // handler2 is cleared so that the next pause can schedule a fresh resume.
                if (handler2 != null)
                {  handler2.removeCallbacksAndMessages(null);
                    handler2 = null; }
            } else {
                // Pause auto scrolling and resume it after 3 seconds
                apprunning = false;
                // While a resume is already pending, further false values don't push it back. The
                // pause ends 3 seconds after the first one.
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true), 3000);
                }

            }
        });


    }

    /**
     * On API 24 and later this uses the legacy mode flag. Older versions fall back to the
     * single-argument overload, which takes no mode.
     */
    public static Spanned fromHtml(String html) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }



    /**
     * Snap-list autoplay, one tick per delay ms. If the last fully visible item is before the end,
     * it scrolls to the next position; if it is the last item, it scrolls back to 0. With 4 items
     * and item 3 fully visible, the next tick returns to item 0.
     */
    private void AutoRefresh(final int delay, final LinearLayoutManager linearlayoutmgr, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerStart){
        // Each call to AutoRefresh starts its own self-rescheduling chain on handler. onDestroy's
        // removeCallbacksAndMessages is the only thing that stops it.
        handler.postDelayed(() -> {
            if (apprunning) {
                if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), linearlayoutmgr.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                }
            }

            // Reschedules whether or not apprunning allowed a scroll, so a paused list picks up
            // again on a later tick.
            AutoRefresh(delay, linearlayoutmgr, adapterdownload, recyclerStart); //recall loop
        }, delay);
    }

    /**
     * Same tick rule as the overload above, for AdapterSnapBanner-backed lists.
     */
    private void AutoRefresh(final int delay, final LinearLayoutManager linearlayoutmgr, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerStart){
        handler.postDelayed(() -> {
            if (apprunning) {
                if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), linearlayoutmgr.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                }
            }

            AutoRefresh(delay, linearlayoutmgr, adapterdownload, recyclerStart); //recall loop
        }, delay);
    }

    /**
     * Carousel autoplay for AdapterImageSlider pages. It advances one page per tick and wraps to 0
     * past the last page.
     */
    private void AutoRefresh(final int delay, final ViewPager carouselviewpager, final AdapterImageSlider adapterdownload){
        handler.postDelayed(() -> {
            if (apprunning) {
                // For example, with 3 pages and page 2 showing, n is 3, which is not less than the
                // count, so the pager goes back to page 0.
                int n = (carouselviewpager.getCurrentItem()) + 1;
                carouselviewpager.setCurrentItem(n >= adapterdownload.getCount() ? 0 : n);
            }

            AutoRefresh(delay, carouselviewpager, adapterdownload); //recall loop
        }, delay);
    }

    /**
     * Same wraparound tick as above, for the downloaded-image pager adapter.
     */
    private void AutoRefresh(final int delay, final ViewPager carouselviewpager, final AdapterImageSliderDownload adapterdownload){
        handler.postDelayed(() -> {
            if (apprunning) {
                int n = (carouselviewpager.getCurrentItem()) + 1;
                carouselviewpager.setCurrentItem(n >= adapterdownload.getCount() ? 0 : n);
            }

            AutoRefresh(delay, carouselviewpager, adapterdownload); //recall loop
        }, delay);
    }





    /**
     * Callable run off the calling thread by TaskRunner. It gathers the member id, the
     * registration id and, where allowed, the serving cell data, then makes one request through
     * UserFunctions for the given group.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup){
            this.idgrup = idgrup;
        }

        /**
         * Reloads user and db into the fragment fields before reading the member id. Both fields
         * are overwritten on each fetch.
         */
        @Override
        public JSONObject call() {
            // do a server dialog and get some data
            user = new HashMap<>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            // idmem stays "" when the stored details have no "idmem" entry.
            String idmem = "";
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }

            UserFunctions userFunction = new UserFunctions();

            SharedPreferences shpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // null when no registration id has been saved under "regID". It is passed on as is.
            String regId = shpref.getString("regID", null);

            //Mendapatkan CID dan LAC dari HP untuk pencarian lokasi
            int myCid = 0;
            // The cell values stay 0 and the codes stay "" unless every check below passes, so the
            // request always carries all four values.
            int myLac = 0;
            String mMobileCountryCode = "";
            String mMobileNetworkCode = "";

            // Both permissions must already be granted. Nothing here requests them.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                TelephonyManager tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Only GSM phones are read, since the location is cast to GsmCellLocation. The
                // operator must be non-empty and the location non-null.
                if (tel.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
                    String networkOperator = tel.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")){
                        GsmCellLocation location = (GsmCellLocation)tel.getCellLocation();
                        if (location != null){
                            myCid = location.getCid();
                            // Masking keeps the low 16 bits of the area code. A negative value
                            // from the platform becomes a value in the range 0 to 65535.
                            myLac = location.getLac() & 0xffff;
                            // The operator string is the country code followed by the network
                            // code. For example, "310260" splits into "310" and "260". A string
                            // shorter than 3 characters leaves both as "".
                            if (networkOperator.length()>=3){
                                mMobileCountryCode = networkOperator.substring(0,3);
                                mMobileNetworkCode = networkOperator.substring(3);
                            }
                        }
                    }
                }

            }

            // A cell id of 0, which covers both "not read" and a real 0, is sent as "0".
            String myCid1 = Integer.toString(myCid);
            String myLac1 = Integer.toString(myLac);

            // The JSON reply, possibly null, goes straight to the TaskRunner callback.
            return userFunction.memintaDataHistoris(idmem, regId, "sldr2", "", "",idgrup,"",myCid1, myLac1, mMobileCountryCode, mMobileNetworkCode);
        }
    }

    /**
     * Fetches banners for idgrup into a ViewPager. It adds page dots when layout_dots is given and
     * starts autoplay every lamaslider ms. tinggibanner sets the height used by the adapter.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager carouselviewpager, final LinearLayout layout_dots, int lamaslider, int tinggibanner){
        TaskRunner taskRunner = new TaskRunner();
        // The callback result is the JSONObject returned by GoGetImageSliderCarousel.call.
        taskRunner.executeAsync(new Tab5.GoGetImageSliderCarousel(idgrup), (result) -> {
            // If the fragment is detached when the reply arrives, the reply is dropped without
            // touching any view.
            if (getActivity() == null) return;
            // All parsing and view work runs on the UI thread, since the views and dialogs below
            // need it.
            getActivity().runOnUiThread(() -> {
                JSONObject json = result;

                MCrypt mcrypt = new MCrypt();
                try {
                    // The three branches are checked in order. The first needs "0102" absent, and
                    // the other two need it present, so the first never overlaps them. A reply
                    // that has "0101", "0102" and "0103" goes to the second branch even if "0001"
                    // is set.
                    if (json != null && json.isNull("0001") == false && json.isNull("0102")) {
                        String imgprofil = json.getString("0101");
                        UserFunctions userFunctions = new UserFunctions();

                        // "0101" must read as valid JSON and "1001" must be positive. Otherwise
                        // nothing is shown and no autoplay starts.
                        if (userFunctions.isJSONValid(imgprofil) && json.getInt("1001") > 0) {
                            ArrayList<HashMap<String, String>> images = new ArrayList<>();

                            // The same "0101" value is now read as an array. Each entry must carry
                            // "gambar", "jenis" and "linkweb", or getString throws and the catch
                            // below drops the whole result.
                            JSONArray jsonarray = json.getJSONArray("0101");
                            if (jsonarray.length() > 0) {
                                // An empty array still builds an adapter with no pages.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    HashMap<String, String> image = new HashMap<>();
                                    // The adapter expects these map keys. The server field
                                    // "linkweb" is stored under "link".
                                    image.put("gambar", jsonobject.getString("gambar"));
                                    image.put("jenis", jsonobject.getString("jenis"));
                                    image.put("link", jsonobject.getString("linkweb"));
                                    images.add(image);
                                }
                            }

                            // A null pager skips both the display and autoplay, although the reply
                            // was parsed.
                            if (carouselviewpager != null) {
                                // bannerViewModel is passed so that taps in the adapter reach the
                                // observers set in onViewCreated.
                                AdapterImageSliderDownload adapterdownload = new AdapterImageSliderDownload(getActivity(), images, tinggibanner, bannerViewModel);
                                carouselviewpager.setAdapter(adapterdownload);
                                carouselviewpager.setCurrentItem(0);
                                if (layout_dots != null) {
                                    // The dots are drawn for page 0 to match setCurrentItem(0)
                                    // above. The listener redraws them on every page change.
                                    addBottomDots(layout_dots, adapterdownload.getCount(), 0, carouselviewpager);

                                    carouselviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                        @Override
                                        public void onPageSelected(int position) {
                                            addBottomDots(layout_dots, adapterdownload.getCount(), position, carouselviewpager);
                                        }

                                        @Override
                                        public void onPageScrolled(int position,
                                                                   float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int arg0) {
                                        }
                                    });
                                }
                                // Autoplay starts only when a pager exists. Each successful fetch
                                // starts a new chain.
                                AutoRefresh(lamaslider, carouselviewpager, adapterdownload);
                            }
                        }

                    } else if (json != null && json.isNull("0101") == false && json.isNull("0102") == false && json.isNull("0103") == false) {
                        // All three values are decrypted before the dialog is built. A decryption
                        // or encoding failure lands in the generic catch and no dialog appears.
                        String kode = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String spesifikasi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        String oklabel = new String(mcrypt.decrypt(json.getString("0103"), ""));

                        // The button label comes from the reply, not from resources. The dialog
                        // has no negative button.
                        new AlertDialog.Builder(getActivity()).setTitle(kode).setMessage(spesifikasi)
                                .setPositiveButton(oklabel, (dialog, which) -> {
                                    /// Buka playstore ke halaman aplikasi ini
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName();
                                    // It tries the store app's scheme first and uses the web store
                                    // page only if no activity can handle it.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }).show();
                    } else if (json != null && json.isNull("0001") == false && json.isNull("0101") == false && json.isNull("0102") == false) {
                        //Login Gagal, tampilkan alert
                        String kode = json.getString("0001");
                        // Only the code "04" shows a dialog here. Any other code with these fields
                        // is ignored.
                        if (kode.equals("04")) {
                            String header = new String(mcrypt.decrypt(json.getString("0101"), ""));
                            String spesifikasi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                            new AlertDialog.Builder(getActivity()).setTitle(header).setMessage(spesifikasi)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        // Opens MainActivity with the "logout" extra after the
                                        // user confirms. The intent adds no task flags.
                                        Intent dashboard = new Intent(getActivity(), MainActivity.class);
                                        dashboard.putExtra("logout", true);
                                        startActivity(dashboard);
                                    }).show();
                        }
                    }
                } catch (JSONException e) {
                    // Errors are printed to the log only. The view is left as it was and the user
                    // sees no message.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        });
    }

    /**
     * Snap-list counterpart of the carousel fetch. It uses the same request and reply branches but
     * fills a RecyclerView. jenisBanner picks the layout and pakaiAutoplay decides whether an
     * AutoRefresh chain starts.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart,final String jenisBanner, Boolean pakaiAutoplay, final int lamaslider, int tinggibanner){
        final TaskRunner taskRunner = new TaskRunner();
        // Reuses GoGetImageSliderCarousel, so this list draws on the same "sldr2" request keyed by
        // idgrup.
        taskRunner.executeAsync(new Tab5.GoGetImageSliderCarousel(idgrup), (result) -> {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
            JSONObject json = result;

            MCrypt mcrypt = new MCrypt();
            try {
                // The branch order and fields are the same as in NetAsyncGetImageSliderCarousel.
                if (json != null && json.isNull("0001") == false && json.isNull("0102")) {
                    String imgprofil = json.getString("0101");
                    UserFunctions userFunctions = new UserFunctions();

                    if (userFunctions.isJSONValid(imgprofil) && json.getInt("1001") > 0){
                        ArrayList<HashMap<String, String>> images = new ArrayList<>();

                        JSONArray jsonarray = json.getJSONArray("0101");

                        if(jsonarray.length() > 0){
                            for(int i = 0; i < jsonarray.length(); i++){
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                HashMap<String, String> image = new HashMap<>();
                                image.put("gambar", jsonobject.getString("gambar"));
                                image.put("jenis", jsonobject.getString("jenis"));
                                image.put("link", jsonobject.getString("linkweb"));
                                images.add(image);
                            }
                        }

                        AdapterSnapBannerDownload adapterdownload;
                        LinearLayoutManager linearlayoutmgr;

                        // The value "2" gives margin items with a plain horizontal manager. Any
                        // other value gives margin-free items with CenterZoomLayoutManager.
                        if (jenisBanner.equals("2")) {
                            adapterdownload = new AdapterSnapBannerDownload(getActivity(), images, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                            linearlayoutmgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        } else {
                            adapterdownload = new AdapterSnapBannerDownload(getActivity(), images, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                            linearlayoutmgr = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        }
                        // The layout manager is set before the adapter, and the snap helper is
                        // attached after both.
                        recyclerStart.setLayoutManager(linearlayoutmgr);
                        recyclerStart.setAdapter(adapterdownload);

                        // A new snap helper is attached on each fetch for this RecyclerView.
                        PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                        snapHelper.attachToRecyclerView(recyclerStart);
                        // One-off nudge 500 ms after setup, using the AutoRefresh scroll rule. It
                        // ignores apprunning and runs even when autoplay is off.
                        handler.postDelayed(() -> {
                            if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                                linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), linearlayoutmgr.findLastCompletelyVisibleItemPosition() + 1);
                            } else if (linearlayoutmgr.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                                linearlayoutmgr.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                            }

                        }, 500);

                        // pakaiAutoplay is a Boolean and is unboxed here.
                        if (pakaiAutoplay){
                            AutoRefresh(lamaslider, linearlayoutmgr, adapterdownload, recyclerStart);
                        }

                    }

                } else if (json != null && json.isNull("0101") == false && json.isNull("0102") == false && json.isNull("0103") == false) {
                    String kode = new String(mcrypt.decrypt(json.getString("0101"), ""));
                    String spesifikasi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                    String oklabel = new String(mcrypt.decrypt(json.getString("0103"), ""));

                    new AlertDialog.Builder(getActivity()).setTitle(kode).setMessage(spesifikasi)
                            .setPositiveButton(oklabel, (dialog, which) -> {
                                /// Buka playstore ke halaman aplikasi ini
                                dialog.cancel();
                                final String appPackageName = getActivity().getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch(ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }).show();
                } else if (json != null && json.isNull("0001") == false && json.isNull("0101") == false && json.isNull("0102") == false) {
                    //Login Gagal, tampilkan alert
                    String kode = json.getString("0001");
                    if (kode.equals("04")) {
                        String header = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String spesifikasi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        new AlertDialog.Builder(getActivity()).setTitle(header).setMessage(spesifikasi)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.cancel();
                                    Intent dashboard = new Intent(getActivity(), MainActivity.class);
                                    dashboard.putExtra("logout", true);
                                    startActivity(dashboard);
                                }).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

                });
        });
    }

    /**
     * Callable that downloads and decodes one image. Only the URL is used; bmImage is held for the
     * caller.
     */
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage, String urls){
            this.bmImage = bmImage;
            this.urls = urls;
        }

        /**
         * Returns null on any failure, such as a bad URL, an I/O error or undecodable data.
         * Try-with-resources closes the stream in every case.
         */
        @Override
        public Bitmap call() {
            String urldisplay = urls;
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Log.e gets the exception message as the log text.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            // null here also covers a stream that BitmapFactory could not decode.
            return mIcon11;
        }

    }

    /**
     * Loads urls into bmImage via TaskRunner.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls){
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Tab5.DownloadImageTask(bmImage, urls), (result) -> {
            // A failed download yields null, which is passed straight to setImageBitmap.
            bmImage.setImageBitmap(result);
        });
    }



    /**
     * A device counts as high-performing when it is not flagged low-RAM and its per-app memory
     * class is at least 128 MB. For example, a class of 96 gives false, and 256 without the flag
     * gives true.
     */
    boolean isHighPerformingDevice(){
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        boolean isLowRamDevice = false;

        // Before API 19 the low-RAM flag can't be read, so only the memory class decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) isLowRamDevice = activityManager.isLowRamDevice();

        if (isLowRamDevice || activityManager.getMemoryClass() < 128)
            return false;
        else
            return true;
    }


    /**
     * Password gate before SettingsActivity. The dialog can't be dismissed by back or an outside
     * touch, so the user must pick a button.
     */
    public void showDialogSettings(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the AlertDialog supplies the container.
        final View view1 = inflater.inflate(R.layout.applockpassword, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(view1);
        final EditText txtpassword1 =  view1.findViewById(R.id.password);
        // The negative button, labelled with R.string.masuk, submits the password. The positive
        // button is Cancel.
        alert.setCancelable(false).setNegativeButton(getActivity().getString(R.string.masuk), (dialog, id) -> {
            String oldpassword = txtpassword1.getText().toString();

            // The entered text is compared with the plain "setpassword" preference.
            String oldpasswordsetting = PreferenceManager.getDefaultSharedPreferences(
                    getActivity()).getString("setpassword", null);

            // A missing or empty stored password goes to the same error dialog as a mismatch, so
            // SettingsActivity can't be reached until a password has been saved.
            if (oldpasswordsetting !=null && !oldpasswordsetting.isEmpty()) {
                if (oldpassword.equals(oldpasswordsetting)) {
                    dialog.dismiss();
                    //login sukses maka tampilkan setting
                    Intent settings = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(settings);
                } else {
                    //password lama salah, return to login.
                    String stringmsg = getActivity().getString(R.string.passwordsalah);
                    // Error dialog with two ways out: Cancel restarts MainActivity, and retry
                    // reopens this dialog.
                    AlertDialog.Builder alert4 = new AlertDialog.Builder(getActivity());
                    alert4.setTitle("Error");
                    alert4.setMessage(stringmsg);
                    // Cancel rebuilds MainActivity as a fresh task with the "keluar" extra.
                    alert4.setPositiveButton("Cancel", (dialog2, id2) -> {
                        dialog2.dismiss();
                        Intent refresh = new Intent(getActivity(), MainActivity.class);
                        // makeRestartActivityTask turns the intent into a task restart for the
                        // same component. The added flags join those already set.
                        refresh = Intent.makeRestartActivityTask(refresh.getComponent());
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        refresh.putExtra("keluar", true);
                        startActivity(refresh);
                    });

                    // Retry calls showDialogSettings again, which starts a new password dialog
                    // with an empty field.
                    alert4.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog1, id1) -> showDialogSettings());

                    alert4.create().show();
                }
            } else {
                //password lama salah, return to login.
                String stringmsg = getActivity().getString(R.string.passwordsalah);
                // Same error flow as the mismatch case above, for when no password is stored.
                AlertDialog.Builder alert4 = new AlertDialog.Builder(getActivity());
                alert4.setTitle("Error");
                alert4.setMessage(stringmsg);
                alert4.setPositiveButton("Cancel", (dialog2, id2) -> {
                    dialog2.dismiss();
                    Intent refresh = new Intent(getActivity(), MainActivity.class);
                    refresh = Intent.makeRestartActivityTask(refresh.getComponent());
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    refresh.putExtra("keluar", true);
                    startActivity(refresh);
                });

                alert4.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog1, id1) -> showDialogSettings());

                alert4.create().show();
            }

        }).setPositiveButton("Cancel",(dialog, id) -> {
            // Cancelling the password dialog also restarts MainActivity with "keluar", the same as
            // the error dialog's Cancel.
            dialog.dismiss();
            Intent refresh = new Intent(getActivity(), MainActivity.class);
            refresh = Intent.makeRestartActivityTask(refresh.getComponent());
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            refresh.putExtra("keluar", true);
            startActivity(refresh);
        });

        // create().show() builds the dialog only after both buttons are set.
        alert.create().show();
    }

    /**
     * Window width in pixels, less the system bars. Both branches return the width only.
     */
    public static int getScreenWidth(Activity pContext) {
        // Get screen width in pixels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Get width of the screen
            final WindowMetrics metrics = pContext.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            final WindowInsets windowInsets = metrics.getWindowInsets();
            // Insets are taken ignoring visibility, so hidden system bars still count.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            // For example, window bounds 1080 wide with left and right insets of 0 give 1080.
            // Insets of 40 and 40 give 1000.
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;

            // Legacy size that Display#getSize reports
            final Rect bounds = metrics.getBounds();
            // The height is worked out too but only the width is returned.
            final Size legacySize = new Size(bounds.width() - insetsWidth,
                    bounds.height() - insetsHeight);

            return legacySize.getWidth();
        } else {
            // Before API 30, widthPixels from the default display's metrics is used instead.
            DisplayMetrics dm = new DisplayMetrics();
            pContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
    }

    /**
     * apprunning is set back to true here on resume, as well as by the autoscroll observer and a
     * new onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        apprunning=true;
    }

    /**
     * Pauses autoplay while the fragment is not in the foreground. The chains keep ticking but
     * skip scrolling.
     */
    @Override
    public void onPause() {
        super.onPause();
        apprunning=false;
    }

    /**
     * Also clears the flag here, on top of onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        apprunning=false;
    }

    /**
     * Ends autoplay for good by clearing the flag and dropping every runnable pending on handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning=false;
        // This removes the AutoRefresh chains and the 500 ms snap nudge. Runnables posted on
        // handler2 are not touched.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Required by View.OnClickListener. Clicks on this listener do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds every dot from scratch on each call: size outline dots, 25x25 px with 10 px
     * margins, and the current page filled in. A tap on a dot jumps the pager to that page and
     * redraws.
     */
    final void addBottomDots(final LinearLayout layout_dots, int size, int current_page, final ViewPager carouselviewpager) {
        ImageView[] dots = new ImageView[size];

        // Old dots are removed first, so repeated calls don't pile up views.
        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            // The sizes are raw pixels, not dp, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));

            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);

            // The loop index is copied to a final local so that each click lambda keeps its own
            // page.
            int finalI = i;
            dots[i].setOnClickListener(v -> {
                carouselviewpager.setCurrentItem(finalI);
                addBottomDots(layout_dots, size, finalI, carouselviewpager);
            });

            layout_dots.addView(dots[i]);
        }

        // A size of 0 leaves the layout empty and skips the indexing. For size > 0, current_page
        // must be in the range 0 to size-1.
        if (size > 0) {
            dots[current_page].setImageResource(R.drawable.shape_circle);
        }
    }
}
