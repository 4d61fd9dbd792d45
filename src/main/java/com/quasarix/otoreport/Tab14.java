/*
 * Shows a home-tab fragment that fetches banner data from a server and turns it into either a
 * ViewPager carousel with page dots or a snapping horizontal RecyclerView, each of which can
 * advance itself on a timer. The network call sends the stored member id, the push registration id
 * from preferences and, when permissions allow, GSM cell details, then branches on which keys the
 * JSON reply carries. A reply can also open an update dialog or a logout dialog instead of a
 * banner. The auto-advance loops all post to one shared main-thread Handler and check the
 * apprunning flag, which the lifecycle callbacks and a BannerViewModel auto-scroll signal switch
 * on and off. A password dialog guards the way to SettingsActivity.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.WindowMetrics;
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

/**
 * Fragment that loads banner content and drives its auto-scrolling. The timed loops are stopped in
 * onDestroy by clearing their shared Handler.
 */
public class Tab14 extends Fragment  implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the tab position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    setting setting;
    private String kodelevel;
    DatabaseHelper db;
    HashMap user;
    int widthbanner;
    int heightbanner;
    int widthscreen;
    int heightscreen;
    /**
     * handler runs every AutoRefresh loop and the one-shot snap scroll. handler2 exists only while
     * a delayed resume of auto-scroll is pending and is nulled again when that resume is
     * cancelled.
     */
    private Handler handler, handler2;
    private BannerViewModel bannerViewModel;
    private AgenViewModel agenViewModel;
    private ArrayList<MenuMap> menuApp;
    private TextView infonama, infokodeagen, infopoin, infosaldo, infokomisi, flashnews14;
    int intjmlslider = 0;
    HashMap<String, ArrayList> listbanner = new HashMap<>();
    /**
     * Gate checked by every AutoRefresh tick: when false the tick skips its scroll but still
     * reschedules itself, so the loop keeps running and picks up again once the flag is true.
     */
    boolean apprunning = false;

    public Tab14() {
    }

    /**
     * Instances should be made here, because onCreate calls getArguments() without a null check,
     * and a fragment built with only the empty constructor would fail there.
     */
    public static Tab14 newInstance(int position) {
        Tab14 tab = new Tab14();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework restores arguments when it recreates the fragment, so the position
        // survives configuration changes without saved state.
        position = getArguments().getInt(ARG_POSITION);
        widthscreen=getScreenWidth(getActivity());
        // Sizes the banner from the usable screen width. For example, a width of 1080 on a
        // high-performing device gives heightbanner 540, while on a weaker device widthscreen
        // becomes 540 and heightbanner 270.
        if (isHighPerformingDevice()) {
            heightbanner=widthscreen/2;
        } else {
            widthscreen=widthscreen/2;
            heightbanner=widthscreen/2;
        }

        ////////////////////////////
        user = new HashMap<>();
        // DatabaseHelper is a shared instance. getUserDetails supplies the map that ProsesMenu and
        // the network request read keys such as "idmem" from.
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        ////////////////////////////

    }

    /**
     * Inflates fragment_tab14 and reloads the user details from the database each time the view is
     * built, replacing the map that onCreate loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab14, container, false);

        ////////////////////////////
        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        ////////////////////////////

        return view;
    }

    /**
     * Wires the view-model observers to the view lifecycle so they stop when the view is
     * destroyed, and creates the main-thread Handler before any AutoRefresh loop can use it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            setting = new setting(getActivity());
            apprunning = true;
            // The view model is scoped to the activity, so banner adapters created with it and
            // other fragments in the same activity share the same actbanner and auto-scroll
            // LiveData.
            bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
            handler = new Handler(Looper.getMainLooper());
            ProsesMenu PROSMENU = new ProsesMenu(getActivity(), user);
            menuApp = new ArrayList<>();
            bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), actbanner -> {
                if (actbanner != null && !actbanner.equals("")) {
                    // Clears the stored action before running it, so a later delivery of the same
                    // LiveData value, such as a re-observe after the view is recreated, fails the
                    // guard and the menu action does not run twice.
                    bannerViewModel.setActBanner("");
                    PROSMENU.goProsesMenu(actbanner);
                }
            });
        ///////////////////////
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(),status -> {
            // A true value also arrives from the delayed post below, which is how the pause ends
            // by itself after three seconds.
            if(status){
                // autoscroll resumed: cancel the pending resume
                apprunning = true;
                // Cancels any pending resume so an explicit resume is not followed by a second,
                // stale one.
                if(handler2!=null){
                    handler2.removeCallbacksAndMessages(null);
                    handler2=null;
                }
            }else{
                // autoscroll paused: resume it again after 3 seconds
                apprunning = false;
                // The null check keeps at most one resume pending, so repeated pause signals do
                // not extend or stack the three-second delay.
                if(handler2==null){
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000);
                }

            }
        });
        ///////////////////////

    }

    /**
     * Converts HTML to styled text, using FROM_HTML_MODE_LEGACY from API 24 on and the
     * single-argument form, deprecated there, on older versions.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result=Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result=Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Self-rescheduling loop that advances a snap-banner RecyclerView by one item every time ms
     * and wraps to the start. It stops only when handler's callbacks are removed in onDestroy.
     */
    private void AutoRefresh(final int time, final LinearLayoutManager llm, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerStart) {
        // reschedules itself every "time" ms
        handler.postDelayed(() -> {
            if(apprunning==true) {
                // here we want to scroll the recyclerview automatically
                if (llm.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    // With 5 items and item 2 as the last fully visible, this scrolls to 3. If no
                    // item is fully visible the finder returns -1, which is less than count minus
                    // one, so the list scrolls to 0.
                    llm.smoothScrollToPosition
                            (recyclerStart, new RecyclerView.State(),
                                    llm.findLastCompletelyVisibleItemPosition() + 1);
                } else if (llm.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    llm.smoothScrollToPosition
                            (recyclerStart, new RecyclerView.State(), 0);
                }
            }
            // Reschedules whether or not a scroll happened, so a paused loop resumes on the first
            // tick after apprunning turns true again.
            AutoRefresh(time, llm, adapterdownload, recyclerStart);

        }, time);
    }

    /**
     * Same timed advance-and-wrap loop as the overload above, for the AdapterSnapBanner adapter
     * type. For example, with 3 items and item 2 last fully visible, it scrolls back to 0.
     */
    private void AutoRefresh(final int time, final LinearLayoutManager llm, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerStart) {
        // reschedules itself every "time" ms
        handler.postDelayed(() -> {
            if(apprunning==true) {
                // here we want to scroll the recyclerview automatically
                if (llm.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    llm.smoothScrollToPosition
                            (recyclerStart, new RecyclerView.State(),
                                    llm.findLastCompletelyVisibleItemPosition() + 1);
                } else if (llm.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    llm.smoothScrollToPosition
                            (recyclerStart, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(time, llm, adapterdownload, recyclerStart);

        }, time);
    }

    /**
     * Timed loop that moves a ViewPager one page forward every time ms and wraps at the end, for
     * AdapterImageSlider.
     */
    private void AutoRefresh(final int time, final ViewPager viewPager, final AdapterImageSlider adapterdownload) {
        // reschedules itself every "time" ms
        handler.postDelayed(() -> {
            if(apprunning==true) {
                // here we want to move the viewpager to the next page automatically
                int currentPage = viewPager.getCurrentItem();
                int nextPage = currentPage + 1;
                // Wraps to the first page. For example, with 4 pages and current page 3, nextPage
                // is 4, which is not less than 4, so it becomes 0.
                if (nextPage >= adapterdownload.getCount()) nextPage = 0;
                viewPager.setCurrentItem(nextPage);
            }
            AutoRefresh(time, viewPager, adapterdownload);
        }, time);
    }

    /**
     * Same page-advance loop for AdapterImageSliderDownload, the adapter that
     * NetAsyncGetImageSliderCarousel installs.
     */
    private void AutoRefresh(final int time, final ViewPager viewPager, final AdapterImageSliderDownload adapterdownload) {
        // reschedules itself every "time" ms
        handler.postDelayed(() -> {
            if(apprunning==true) {
                // here we want to move the viewpager to the next page automatically
                int currentPage = viewPager.getCurrentItem();
                int nextPage = currentPage + 1;
                if (nextPage >= adapterdownload.getCount()) nextPage = 0;
                viewPager.setCurrentItem(nextPage);
            }
            AutoRefresh(time, viewPager, adapterdownload);
        }, time);
    }

    /**
     * Requests banner group idgrup and, if the reply holds a non-empty image list, fills
     * carouselView with it, builds tappable dots in layout_dots and starts a page-advance loop of
     * lamaslider ms. tinggibanner is passed to the adapter as the banner height.
     */
    private void NetAsyncGetImageSliderCarousel(final String idgrup, final ViewPager carouselView, final LinearLayout layout_dots, final int lamaslider, final int tinggibanner)
    {
        TaskRunner mTaskRunner = new TaskRunner();
        mTaskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup), (result) -> {
            // The callback can arrive after the fragment has been detached. Leaving early here
            // avoids calling runOnUiThread on a missing activity.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                MCrypt crypt = new MCrypt();
                AdapterImageSliderDownload adapterdownload;
                JSONObject jsonObject = result;
                try {

                    // Banner branch: it needs "0001" set and "0102" absent. The second and third
                    // branches below both need "0102", so a reply never matches more than one
                    // branch.
                    if (jsonObject != null && !jsonObject.isNull("0001") && jsonObject.isNull("0102")) {
                        String imagelist = jsonObject.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        boolean valid = userFunction.isJSONValid(imagelist);

                        // Builds the list only when "0101" parses as JSON and the count in "1001"
                        // is positive. A zero count or invalid JSON leaves the carousel untouched,
                        // with no message shown.
                        if (valid==true && jsonObject.getInt("1001")>0) {

                            ArrayList<HashMap<String, String>> jmldata = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonarray = jsonObject.getJSONArray("0101");
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject json = jsonarray.getJSONObject(i);
                                    // Create new HashMap
                                    HashMap<String, String> hasil = new HashMap<String, String>();
                                    // Add every key,value pair to the hashmap
                                    hasil.put("gambar", json.getString("gambar"));
                                    hasil.put("jenis", json.getString("jenis"));
                                    // The server field "linkweb" is stored under the key "link",
                                    // the key name used for each entry handed to the adapter.
                                    hasil.put("link", json.getString("linkweb"));
                                    // Add the hashmap to arraylist
                                    jmldata.add(hasil);
                                }

                            }
                            // The adapter, dots and loop are set up only when a ViewPager was
                            // given. Parsing still runs without one, and its result is then
                            // discarded.
                            if(carouselView!=null) {
                                adapterdownload = new AdapterImageSliderDownload(getActivity(),jmldata, tinggibanner, bannerViewModel);
                                carouselView.setAdapter(adapterdownload);
                                // Starts on page 0 so the dot highlighted by the addBottomDots
                                // call below, also at index 0, matches the page shown.
                                carouselView.setCurrentItem(0);
                                if (layout_dots != null) {
                                    //set up dots
                                    addBottomDots(layout_dots, adapterdownload.getCount(), 0, carouselView);
                                    //registering the ViewPager with a callback for setting the dots 'inactive' and 'active'
                                    carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            addBottomDots(layout_dots, adapterdownload.getCount(), position, carouselView);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                        }
                                    });
                                }
                                // Each successful reply starts another loop on handler. Calling
                                // this method twice for the same pager therefore makes it advance
                                // twice per interval.
                                AutoRefresh(lamaslider, carouselView, adapterdownload);
                            }
                        }
                    } else if(jsonObject!=null && !jsonObject.isNull("0101") && !jsonObject.isNull("0102") && !jsonObject.isNull("0103")){
                        // Second branch: the three values are decrypted into a title, a message
                        // and a button label. It is checked before the logout branch, so a reply
                        // that also carries "0103" lands here whatever "0001" holds.
                        String judul = new String(crypt.decrypt(jsonObject.getString("0101"), ""));
                        String teks = new String(crypt.decrypt(jsonObject.getString("0102"), ""));
                        String playstore = new String(crypt.decrypt(jsonObject.getString("0103"), ""));

                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(teks)
                                .setPositiveButton(playstore, (dialog, which) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName();
                                    try {
                                        // Opens the app's own store listing through the market
                                        // scheme. If no activity handles that scheme,
                                        // ActivityNotFoundException is thrown and the https
                                        // listing is opened instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (jsonObject != null && !jsonObject.isNull("0001") && !jsonObject.isNull("0101") && !jsonObject.isNull("0102")) {
                        String kode_respon = jsonObject.getString("0001");
                        // Only response code "04" shows a dialog. Any other code with these keys
                        // is ignored.
                        if (kode_respon.equals("04")) {
                            String judul = new String(crypt.decrypt(jsonObject.getString("0101"), ""));
                            String teks = new String(crypt.decrypt(jsonObject.getString("0102"), ""));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(judul)
                                    .setMessage(teks)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        // Returns to MainActivity with the "logout" extra set to
                                        // true. This fragment does not clear any session data
                                        // itself.
                                        Intent iLogin = new Intent(getActivity(), MainActivity.class);
                                        iLogin.putExtra("logout", true);
                                        startActivity(iLogin);
                                    })
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors and any other exception are only printed, so a bad reply leaves
                    // whatever banner was already shown in place.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Callable that gathers the request parameters and performs the "sldr2" history request for
     * one banner group. Both NetAsync banner methods use it, so they send the same request.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            // Defaults sent when no data is available: "0" for cid and lac, and empty mcc and mnc.
            String idmem = "", regid = "", lac = "0", cid = "0", mcc = "", mnc = "";
            JSONObject json = null;

            user = new HashMap<>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            // When the stored details have no "idmem", the member id is sent empty.
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }

            UserFunctions userFunction = new UserFunctions();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regid stays null when the "regID" preference was never written, and is passed
            // through unchanged.
            regid = pref.getString("regID", null);
            //////////////////////////////////////////////////////////
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Cell data is read only when both coarse location and phone-state permissions are
                // granted, the phone type is GSM and an operator code is reported. Otherwise the
                // defaults above are sent.
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                int type = tm.getPhoneType();
                if (type == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        // The cast matches the GSM phone-type check above. A null location keeps
                        // the default values.
                        GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
                        if(loc!=null) {
                            cid = Integer.toString(loc.getCid());
                            // Masks lac to its low 16 bits, so a reported -1 is sent as 65535.
                            lac = Integer.toString(loc.getLac() & 0xffff);
                            // The operator string starts with a three-digit country code followed
                            // by the network code. For example, "12345" gives mcc "123" and mnc
                            // "45". Shorter strings leave both empty.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            ///////////////////////////////////////////////////////////
            json = userFunction.memintaDataHistoris(idmem, regid,  "sldr2", "", "", idgrup, "",cid,lac,mcc,mnc);
            // Returns whatever memintaDataHistoris produced, which may be null, and the callers'
            // null checks handle that case.
            return json;
        }
    }

    /**
     * Requests banner group idgrup and shows it in a snapping horizontal RecyclerView. jenisbanner
     * picks the layout, and pakai_autoplay with lamaslider controls the timed scrolling. The
     * update and logout branches behave as in NetAsyncGetImageSliderCarousel.
     */
    private void NetAsyncGetImageSnapBanner(final String idgrup, final RecyclerView recyclerStart, final String jenisbanner, final Boolean pakai_autoplay, final int lamaslider, final int tinggibanner)
    {
        TaskRunner mTaskRunner = new TaskRunner();
        mTaskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup), (result) -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                MCrypt crypt = new MCrypt();
                AdapterSnapBannerDownload adapterdownload;
                JSONObject jsonObject = result;
                try {

                    // Same three-way branch on the reply keys as the carousel method: banner list,
                    // update dialog, or logout on response code "04".
                    if (jsonObject != null && !jsonObject.isNull("0001") && jsonObject.isNull("0102")) {
                        String imagelist = jsonObject.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        boolean valid = userFunction.isJSONValid(imagelist);

                        if (valid==true && jsonObject.getInt("1001")>0) {

                            ArrayList<HashMap<String, String>> jmldata = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonarray = jsonObject.getJSONArray("0101");
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject json = jsonarray.getJSONObject(i);
                                    // Create new HashMap
                                    HashMap<String, String> hasil = new HashMap<String, String>();
                                    // Add every key,value pair to the hashmap
                                    hasil.put("gambar", json.getString("gambar"));
                                    hasil.put("jenis", json.getString("jenis"));
                                    hasil.put("link", json.getString("linkweb"));
                                    // Add the hashmap to arraylist
                                    jmldata.add(hasil);
                                }

                            }
                            final LinearLayoutManager llm;
                            // jenisbanner "2" uses a plain horizontal LinearLayoutManager with the
                            // item_snap_banner layout. Any other value, null excepted, uses
                            // CenterZoomLayoutManager with item_snap_banner_no_margins.
                            if(jenisbanner.equals("2")) {
                                adapterdownload = new AdapterSnapBannerDownload(getActivity(), jmldata, R.layout.item_snap_banner , tinggibanner, bannerViewModel);
                                llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerStart.setLayoutManager(llm);
                            } else {
                                adapterdownload = new AdapterSnapBannerDownload(getActivity(), jmldata, R.layout.item_snap_banner_no_margins , tinggibanner, bannerViewModel);
                                llm = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerStart.setLayoutManager(llm);
                            }
                            recyclerStart.setAdapter(adapterdownload);
                            //.attachToRecyclerView(recyclerStart) is used to provide snapping effecting if that complete item is not visible.

                            PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                            // Attaches the snap helper after the adapter and layout manager are
                            // set, so scrolls settle on one item.
                            snapHelper.attachToRecyclerView(recyclerStart);

                            // One-shot nudge half a second after loading. Unlike the loops, it
                            // does not check apprunning. It usually moves to item 1, or wraps to 0
                            // when everything already fits on screen.
                            handler.postDelayed(()
                                    ->
                            {
                                // here we want to scroll the recyclerview automatically
                                if (llm.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                                    llm.smoothScrollToPosition
                                            (recyclerStart, new RecyclerView.State(),
                                                    llm.findLastCompletelyVisibleItemPosition() + 1);
                                } else if (llm.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                                    llm.smoothScrollToPosition
                                            (recyclerStart, new RecyclerView.State(), 0);
                                }
                            }, 500);

                            // Auto-scroll starts only when requested. The one-shot nudge above
                            // runs either way.
                            if(pakai_autoplay==true) {
                                AutoRefresh(lamaslider, llm, adapterdownload, recyclerStart);
                            }
                        }
                    } else if(jsonObject!=null && !jsonObject.isNull("0101") && !jsonObject.isNull("0102") && !jsonObject.isNull("0103")){
                        // The decrypted title, message and store-button label come from "0101",
                        // "0102" and "0103", the same as in the carousel method.
                        String judul = new String(crypt.decrypt(jsonObject.getString("0101"), ""));
                        String teks = new String(crypt.decrypt(jsonObject.getString("0102"), ""));
                        String playstore = new String(crypt.decrypt(jsonObject.getString("0103"), ""));

                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(teks)
                                .setPositiveButton(playstore, (dialog, which) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (jsonObject != null && !jsonObject.isNull("0001") && !jsonObject.isNull("0101") && !jsonObject.isNull("0102")) {
                        // Logout dialog for response code "04". Other codes with these keys are
                        // ignored.
                        String kode_respon = jsonObject.getString("0001");
                        if (kode_respon.equals("04")) {
                            String judul = new String(crypt.decrypt(jsonObject.getString("0101"), ""));
                            String teks = new String(crypt.decrypt(jsonObject.getString("0102"), ""));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(judul)
                                    .setMessage(teks)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        Intent iLogin = new Intent(getActivity(), MainActivity.class);
                                        iLogin.putExtra("logout", true);
                                        startActivity(iLogin);
                                    })
                                    .show();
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
     * Fetches a bitmap from urls through DownloadImageTask and puts it into bmImage. On any
     * download or decode failure the callback receives null.
     */
    private void NetAsyncDownloadImage(final ImageView bmImage, final String urls)
    {
        TaskRunner mTaskRunner = new TaskRunner();
        mTaskRunner.executeAsync(new DownloadImageTask(bmImage, urls), (result) -> {
            bmImage.setImageBitmap(result);
        });
    }

    /**
     * Callable that opens the URL stream and decodes it into a Bitmap. The ImageView it holds is
     * not touched in call().
     */
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String urls;
        public DownloadImageTask(ImageView bmImage, String urls) {
            this.bmImage = bmImage;
            this.urls=urls;
        }

        @Override
        public Bitmap call() {
            String urldisplay = this.urls;
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream even when decoding throws. decodeStream itself
            // returns null, rather than throwing, for data it cannot decode.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Every failure, including a malformed URL or an I/O error, ends here and the
                // method returns null.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
    }

    /**
     * A device counts as high-performing only when it is not flagged low-RAM and its per-app
     * memory class, in megabytes, is at least 128. For example, a class of 96 returns false even
     * on a device not flagged low-RAM.
     */
    boolean isHighPerformingDevice() {
        boolean lowPerformanceDevice = false;
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // isLowRamDevice exists from API 19. Older devices are judged by memory class alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            lowPerformanceDevice = activityManager.isLowRamDevice();
        }

        int memoryClass = activityManager.getMemoryClass();

        if (!lowPerformanceDevice && !(memoryClass < 128)) {
            return true;
        }
        return false;
    }

    /**
     * Non-cancelable password prompt: a matching password opens SettingsActivity, and both the
     * Cancel button and a failed check lead to restarting MainActivity with the "keluar" extra
     * set.
     */
    public void showDialogSettings(){
        LayoutInflater inflater = LayoutInflater.from (getActivity());
        View v = inflater.inflate (R.layout.applockpassword, null);
        AlertDialog.Builder alert = new AlertDialog.Builder (getActivity());
        alert.setView (v);

        final EditText inputPassword = v.findViewById (R.id.password);

        // add a button
        alert.setCancelable(false).setNegativeButton(getActivity().getString(R.string.masuk), (dialog, which) -> {
                    // Compares the typed text exactly with the "setpassword" preference.
                    final String value = inputPassword.getText().toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String password = prefs.getString("setpassword", null);
                    // A missing or empty stored password always fails, so settings cannot be
                    // opened until a password has been saved.
                    if(password==null || password.isEmpty() || !value.equals(password)){
                        String teks = getActivity().getString(R.string.passwordsalah);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Error");
                        builder.setMessage(teks);
                        builder.setPositiveButton("Cancel", (dialog2, id) -> {
                            dialog2.dismiss();
                            // restart MainActivity without history and exit
                            Intent goMain = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                            // makeRestartActivityTask already starts a fresh task with
                            // MainActivity as its root. NO_HISTORY keeps it from staying in the
                            // back stack once the user leaves it.
                            goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            goMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            goMain.putExtra("keluar", true);
                            startActivity(goMain);
                        });
                        // Retry builds a new prompt by calling this method again, so each wrong
                        // attempt adds one more error dialog and one more prompt.
                        builder.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog2, id) -> {
                            // ask for the password again
                            showDialogSettings();
                        });

                        // The first prompt is not dismissed on a wrong entry before the error
                        // dialog opens.
                        AlertDialog dialog3 = builder.create();
                        dialog3.show();
                    }else{
                        dialog.dismiss();
                        Intent myIntent = new Intent(getActivity(), SettingsActivity.class);
                        startActivity(myIntent);
                    }
                }).setPositiveButton("Cancel", (dialog, id) -> {
                    dialog.dismiss();
                    // Cancel takes the same restart path as the Cancel button on the error dialog.
                    Intent goMain = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                    goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    goMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    goMain.putExtra("keluar", true);
                    startActivity(goMain);
                });

        // create and show
        AlertDialog dialog2 = alert.create ();
        dialog2.show ();
    }

    /**
     * Returns the usable window width in pixels. On API 30 and later the window bounds exclude the
     * system-bar insets, for example 1080 minus 0 left and 0 right gives 1080. Older versions
     * report the display width directly.
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // getInsetsIgnoringVisibility counts the system bars even while they are hidden, so
            // the result does not change when they hide or show.
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
            );
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            // Falls back to getDefaultDisplay and getMetrics, which are deprecated from API 30 but
            // the only route on older versions.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Re-enables auto-scroll ticks after onPause or onStop cleared the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        apprunning = true;
    }

    /**
     * Pausing stops the loops from scrolling while the fragment is not in front. The loops keep
     * rescheduling themselves.
     */
    @Override
    public void onPause() {
        super.onPause();
        apprunning = false;
    }

    /**
     * Also clears the flag on onStop, keeping it false while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        apprunning = false;
    }

    /**
     * Removing every callback and message on handler ends all AutoRefresh loops and any pending
     * one-shot nudge, because each loop lives only as its next queued post.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // handler is created in onViewCreated, so it can still be null if the view was never
        // created.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the row of page dots in layout_dots: size outline circles, with the one at
     * currentPage filled. currentPage must be below size, and a size of 0 simply empties the row.
     */
    final void addBottomDots(LinearLayout layout_dots, int size, int currentPage, ViewPager carouselView) {
        ImageView[] dots = new ImageView[size];

        // Clears the old dots first, so calling this on every page change does not stack rows.
        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());

            // Each dot is 25 by 25 pixels with a 10-pixel margin on every side. These are raw
            // pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10,10,10,10);
            dots[i].setLayoutParams(params);

            dots[i].setImageResource(R.drawable.shape_circle_outline);
            int finalI = i;
            // Tapping dot i jumps the pager to page i and redraws the row with dot i filled.
            dots[i].setOnClickListener(v -> {
                // Set Click Listener
                carouselView.setCurrentItem(finalI); // Update ViewPager Item on Click
                // When the pager changes page, the listener registered in
                // NetAsyncGetImageSliderCarousel redraws the dots as well, so a tap can rebuild
                // the row twice.
                addBottomDots(layout_dots, dots.length, finalI, carouselView);

            });
            layout_dots.addView(dots[i]);
        }

        // Guards against an empty adapter, where dots[currentPage] would be out of bounds.
        if (dots.length > 0) {
            dots[currentPage].setImageResource(R.drawable.shape_circle);
        }
    }
}
