/*
 * Fetches banner image lists for a group from a server and shows them either as a ViewPager
 * carousel with dot indicators or as a horizontal snapping RecyclerView, then advances them on a
 * timer. An activity-scoped BannerViewModel links the pieces: a non-empty action value is consumed
 * and passed to ProsesMenu, and a false autoScroll value pauses advancing for three seconds before
 * it is set back to true. The apprunning flag, set by lifecycle callbacks and by that observer,
 * gates each timed advance, while the loops keep rescheduling on the shared main-looper handler
 * until onDestroy empties its queue. A server reply may instead open a dialog that leads to the
 * app's store listing, or, for code "04", a dialog that returns to MainActivity with a logout
 * extra. A password gate for SettingsActivity and a screen-width helper round it out.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Tab10 extends Fragment implements View.OnClickListener {

    /**
     * newInstance writes the literal "home" rather than this constant, so the two values must stay
     * equal for onCreate to read the position back.
     */
    private static final String ARG_POSITION = "home";
    private AgenViewModel agenViewModel;
    private BannerViewModel bannerViewModel;
    private TextView infosaldo, infopoin, infokomisi, infokodeagen, infonama, flashnews10;

    private String kodelevel;
    private int position;
    /**
     * handler is created on the main looper in onViewCreated and carries every AutoRefresh loop
     * and the one-off 500 ms scroll, so clearing it in onDestroy stops them all. handler2 is
     * non-null only while an autoScroll pause is waiting to end.
     */
    private Handler handler, handler2;
    DatabaseHelper db;
    setting setting;
    HashMap user;
    /**
     * After onCreate, widthscreen holds the full usable width on high-performing devices and half
     * of it otherwise, and heightbanner is half of widthscreen. Example: 1080 px wide gives
     * heightbanner 540 on a high-performing device, or widthscreen 540 and heightbanner 270 on any
     * other.
     */
    int widthscreen, heightscreen;
    int widthbanner, heightbanner;

    int intjmlslider = 0;
    HashMap<String, ArrayList> listbanner = new HashMap<>();
    private ArrayList<MenuMap> menuApp;

    /**
     * Read by every timed advance: when false a tick skips scrolling but still reschedules itself,
     * so advancing resumes as soon as the flag turns true again.
     */
    boolean apprunning = false;

    /**
     * Arguments are kept by the framework across fragment recreation, so the position survives a
     * restore.
     */
    public static Tab10 newInstance(int position) {
        Tab10 f = new Tab10();
        Bundle b = new Bundle();
        b.putInt("home", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        position = getArguments().getInt(ARG_POSITION);
        widthscreen = getScreenWidth(getActivity());
        // The screen width is read first because the low-performance branch overwrites it with the
        // halved value.
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen / 2;
        } else {
            widthscreen = widthscreen / 2;
            heightbanner = widthscreen / 2;
        }
        // The empty map is replaced at once; user is loaded again in onCreateView and in each
        // fetch task, so each reads whatever getUserDetails returns at that moment.
        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab10, container, false);

        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setting = new setting(getActivity());
        apprunning = true;

        // Scoping to requireActivity() makes every fragment of the same activity share one
        // BannerViewModel; the banner adapters receive this same instance.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());

        // Created once per view and captured by the observer below, so every action value goes
        // through this single ProsesMenu.
        ProsesMenu prosesMenu = new ProsesMenu(getActivity(), user);
        menuApp = new ArrayList<>();

        // The value is reset to "" before handling, so the observer's next call, which receives
        // that empty value, does nothing, and a later re-observation does not replay the old
        // action.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), value -> {
            if (value != null && !value.equals("")) {
                bannerViewModel.setActBanner("");
                prosesMenu.goProsesMenu(value);
            }
        });

        // A false value stops advancing and schedules true after 3000 ms, but only if no pause is
        // pending. Trace: false at 0 s posts the timer; false again at 1 s finds handler2 set and
        // does nothing; at 3 s true sets apprunning and drops handler2, so the pause is not
        // extended.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), value -> {
            if (value) {
                apprunning = true;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                apprunning = false;
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true) , 3000);
                }
            }
        });

    }

    /**
     * From API 24 the two-argument form with legacy mode is used; older versions only have the
     * one-argument form, which the annotation allows.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * This re-posts itself every delay ms for as long as the handler holds it. Each tick advances
     * one item, or returns to item 0 once the last item is fully visible. With 3 items the order
     * is 0, 1, 2, 0.
     */
    private void AutoRefresh(int delay, final LinearLayoutManager layoutManager, final AdapterSnapBannerDownload adapterrv, final RecyclerView recyclerView) {
        // Each call starts its own loop on handler. Ticks made while an item is only partly
        // visible see -1 from findLastCompletelyVisibleItemPosition; with 3 items, -1 < 2, so the
        // list scrolls to position 0. With an empty adapter, -1 equals 0 - 1, so the second branch
        // asks for position 0.
        handler.postDelayed(() -> {
            if (apprunning) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() < (adapterrv.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapterrv.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(delay, layoutManager, adapterrv, recyclerView);
        }, delay);
    }

    /**
     * Same step rule as the overload above; Java chooses between them by the adapter's declared
     * type.
     */
    private void AutoRefresh(int delay, final LinearLayoutManager layoutManager, final AdapterSnapBanner adapterrv, final RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() < (adapterrv.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapterrv.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(delay, layoutManager, adapterrv, recyclerView);
        }, delay);
    }

    /**
     * Example with 3 pages: from page 2 the next value is 3, which is not below the count, so it
     * wraps to 0. With no pages, 1 >= 0 also sends it to 0.
     */
    private void AutoRefresh(int delay, final ViewPager viewPager, final AdapterImageSlider pagerAdapter) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int page = viewPager.getCurrentItem();
                page++;
                if (page >= pagerAdapter.getCount())
                    page = 0;
                viewPager.setCurrentItem(page);
            }
            AutoRefresh(delay, viewPager, pagerAdapter);
        }, delay);
    }

    /**
     * Same wrap rule as the AdapterImageSlider overload, chosen for AdapterImageSliderDownload
     * adapters.
     */
    private void AutoRefresh(int delay, final ViewPager viewPager, final AdapterImageSliderDownload pagerAdapter) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int page = viewPager.getCurrentItem();
                page++;
                if (page >= pagerAdapter.getCount())
                    page = 0;
                viewPager.setCurrentItem(page);
            }
            AutoRefresh(delay, viewPager, pagerAdapter);
        }, delay);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * lamaslider is the AutoRefresh delay in milliseconds; tinggibanner is passed to the adapter.
     * The reply lands in one of three branches, and none of them applies when the object is null.
     */
    private void NetAsyncGetImageSliderCarousel(final String idgrup, final ViewPager carouselView, final LinearLayout dotsIndicator, final int lamaslider, final int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Tab10.GoGetImageSliderCarousel(idgrup), object -> {
            // The fragment may have been detached before the reply arrives; without an activity
            // there is nothing to draw on, so the reply is dropped.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(()-> {
                MCrypt mCrypt = new MCrypt();
                try {
                    // Image-list branch: key 0001 present and 0102 null. The list at 0101 is
                    // checked with isJSONValid, and the count at 1001 must be positive, before it
                    // is parsed as an array.
                    if (object != null && !object.isNull("0001") && object.isNull("0102")) {
                        String imagelist = object.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        if (userFunction.isJSONValid(imagelist)) {
                            if (object.getInt("1001") > 0) {
                                HashMap<String, String> hashmap = null;
                                ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = object.getJSONArray("0101");
                                if (jsonarray.length() > 0) {
                                    // Each item must carry gambar, jenis and linkweb; getString
                                    // throws on a missing key, the catch below swallows it, and no
                                    // adapter is set for the whole reply.
                                    for (int z = 0; z < jsonarray.length(); z++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(z);
                                        hashmap = new HashMap<String, String>();

                                        hashmap.put("gambar", jsonobject.getString("gambar"));
                                        hashmap.put("jenis", jsonobject.getString("jenis"));
                                        // The value of linkweb is stored under the key link.
                                        hashmap.put("link", jsonobject.getString("linkweb"));

                                        arraylist.add(hashmap);
                                    }
                                }
                                if (carouselView != null) {
                                    final AdapterImageSliderDownload adapterimgdf = new AdapterImageSliderDownload(getActivity(), arraylist, tinggibanner, bannerViewModel);
                                    carouselView.setAdapter(adapterimgdf);
                                    // Starting at page 0 matches the initial filled dot drawn
                                    // below.
                                    carouselView.setCurrentItem(0);

                                    if (dotsIndicator != null) {
                                        // Adding bottom dots
                                        addBottomDots(dotsIndicator, adapterimgdf.getCount(), 0, carouselView);

                                        // Only onPageSelected acts, so swipes and AutoRefresh page
                                        // changes both redraw the dots.
                                        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrollStateChanged(int arg0) {
                                            }

                                            @Override
                                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                addBottomDots(dotsIndicator, adapterimgdf.getCount(), position, carouselView);
                                            }
                                        });
                                    }

                                    // Started only once an adapter exists, so the loop always has
                                    // a page count to wrap against.
                                    AutoRefresh(lamaslider, carouselView, adapterimgdf);
                                }
                            }
                        }
                    } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        String decryptedtitle = new String(mCrypt.decrypt(object.getString("0101"), ""));
                        String decrypted = new String(mCrypt.decrypt(object.getString("0102"), ""));
                        String decryptedpositivebutton = new String(mCrypt.decrypt(object.getString("0103"), ""));
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(decryptedtitle)
                                .setMessage(decrypted)
                                .setPositiveButton(decryptedpositivebutton, (dialog, id) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                        String respscode = object.getString("0001");
                        if (respscode.equals("04")) {
                            String decryptedtitle = new String(mCrypt.decrypt(object.getString("0101"), ""));
                            String decrypted = new String(mCrypt.decrypt(object.getString("0102"), ""));
                            new AlertDialog.Builder(getActivity()).setTitle(decryptedtitle).setMessage(decrypted)
                                    .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                                        dialog.cancel();

                                        // Kembali ke Main Activity
                                        Intent myIntent = new Intent(getActivity(), MainActivity.class);
                                        // The extra tells MainActivity that this start comes from
                                        // a logout response.
                                        myIntent.putExtra("logout", true);
                                        startActivity(myIntent);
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
     * Task that requests the slider images of a group
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {

        /**
         * Sent as-is to memintaDataHistoris as the group parameter.
         */
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            // Defaults sent when data is missing: idmem stays empty without an idmem entry, cid
            // and lac stay "0", and mcc and mnc stay empty unless every check below passes.
            String idmem = "", key = "", iv = "";
            user = new HashMap();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }
            UserFunctions userFunction = new UserFunctions();

            SharedPreferences shpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regId is null if nothing was ever stored under regID, and is passed on as null.
            String regId = shpref.getString("regID", null);

            String mcc = "", mnc = "";
            String cid = "0", lac = "0";
            // Both permissions must be granted; if either is missing, the cell defaults above are
            // sent.
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String operator = telephonyManager.getNetworkOperator();
                    if (operator != null) {
                        if (!operator.equals("")) {
                            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (location != null) {
                                cid = Integer.toString(location.getCid());
                                // Masking keeps the low 16 bits, so an unknown LAC reported as -1
                                // is sent as 65535.
                                lac = Integer.toString(location.getLac() & 0xffff);
                                // The operator string begins with the 3-digit MCC, followed by the
                                // MNC: for "310260", mcc is "310" and mnc is "260". A shorter
                                // string leaves both empty while cid and lac are still sent.
                                if (operator.length() >= 3) {
                                    mcc = operator.substring(0, 3);
                                    mnc = operator.substring(3);
                                }
                            }
                        }
                    }
                }
            }
            // The returned object, possibly null, is what the NetAsync callbacks classify; "sldr2"
            // is the request type both callers share.
            return userFunction.memintaDataHistoris(idmem, regId, "sldr2", key, iv, this.idgrup, "", cid, lac, mcc, mnc);
        }
    }

    /**
     * Makes the same request and branches on the reply the same way as the carousel version, but
     * puts the image list into a RecyclerView. jenisBanner "2" uses item_snap_banner with a plain
     * horizontal LinearLayoutManager; any other value uses the no-margin layout with
     * CenterZoomLayoutManager. Both attach PagerSnapHelperCenter.
     */
    private void NetAsyncGetImageSnapBanner(final String idgrup, final RecyclerView recyclerView, final String jenisBanner, final Boolean autoPlay, final int lamaSlider, final int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        // Reuses the carousel task, so for the same idgrup both banner kinds send an identical
        // request.
        taskRunner.executeAsync(new Tab10.GoGetImageSliderCarousel(idgrup), object -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(()-> {
                MCrypt mCrypt = new MCrypt();
                try {
                    if (object != null && !object.isNull("0001") && object.isNull("0102")) {
                        String imagelist = object.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        if (userFunction.isJSONValid(imagelist)) {
                            if (object.getInt("1001") > 0) {
                                HashMap<String, String> hashmap = null;
                                ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = object.getJSONArray("0101");
                                if (jsonarray.length() > 0) {
                                    for (int z = 0; z < jsonarray.length(); z++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(z);
                                        hashmap = new HashMap<String, String>();

                                        hashmap.put("gambar", jsonobject.getString("gambar"));
                                        hashmap.put("jenis", jsonobject.getString("jenis"));
                                        hashmap.put("link", jsonobject.getString("linkweb"));

                                        arraylist.add(hashmap);
                                    }
                                }

                                AdapterSnapBannerDownload adapterDF;
                                // equals is called on jenisBanner, so a null value throws, is
                                // caught below, and the banner stays empty.
                                if (jenisBanner.equals("2")) {
                                    adapterDF = new AdapterSnapBannerDownload(getActivity(), arraylist, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                    final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView.setLayoutManager(horizontalLayoutManager);
                                    recyclerView.setAdapter(adapterDF);
                                    new PagerSnapHelperCenter().attachToRecyclerView(recyclerView);
                                    final LinearLayoutManager layoutManager = horizontalLayoutManager;
                                    final AdapterSnapBannerDownload adapterrv2 = adapterDF;
                                    // A one-off step 500 ms after setup, made even when autoPlay
                                    // is false. If layout has not finished, the last fully visible
                                    // position is -1, which is below count - 1 for any non-empty
                                    // list, so it scrolls to position 0.
                                    handler.postDelayed(() -> {
                                        if (layoutManager.findLastCompletelyVisibleItemPosition() < (adapterrv2.getItemCount()-1)) {
                                            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), (layoutManager.findLastCompletelyVisibleItemPosition() + 1));
                                        } else if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapterrv2.getItemCount()-1)) {
                                            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                                        }
                                    }, 500);

                                    // The timer loop starts only on request; without it the list
                                    // moves only by the user or the single step above.
                                    if (autoPlay) {
                                        AutoRefresh(lamaSlider, horizontalLayoutManager, adapterDF, recyclerView);
                                    }
                                } else {
                                    adapterDF = new AdapterSnapBannerDownload(getActivity(), arraylist, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                    // The assignment shows CenterZoomLayoutManager extends
                                    // LinearLayoutManager, so the same AutoRefresh overload and
                                    // step logic apply.
                                    final LinearLayoutManager horizontalLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView.setLayoutManager(horizontalLayoutManager);
                                    recyclerView.setAdapter(adapterDF);
                                    new PagerSnapHelperCenter().attachToRecyclerView(recyclerView);

                                    final LinearLayoutManager layoutManager = horizontalLayoutManager;
                                    final AdapterSnapBannerDownload adapterrv2 = adapterDF;
                                    handler.postDelayed(() -> {
                                        if (layoutManager.findLastCompletelyVisibleItemPosition() < (adapterrv2.getItemCount()-1)) {
                                            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), (layoutManager.findLastCompletelyVisibleItemPosition() + 1));
                                        } else if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapterrv2.getItemCount()-1)) {
                                            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                                        }
                                    }, 500);

                                    if (autoPlay) {
                                        AutoRefresh(lamaSlider, horizontalLayoutManager, adapterDF, recyclerView);
                                    }
                                }
                            }
                        }
                    } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        String decryptedtitle = new String(mCrypt.decrypt(object.getString("0101"), ""));
                        String decrypted = new String(mCrypt.decrypt(object.getString("0102"), ""));
                        String decryptedpositivebutton = new String(mCrypt.decrypt(object.getString("0103"), ""));
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(decryptedtitle)
                                .setMessage(decrypted)
                                .setPositiveButton(decryptedpositivebutton, (dialog, id) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                        String respscode = object.getString("0001");
                        if (respscode.equals("04")) {
                            String decryptedtitle = new String(mCrypt.decrypt(object.getString("0101"), ""));
                            String decrypted = new String(mCrypt.decrypt(object.getString("0102"), ""));
                            new AlertDialog.Builder(getActivity()).setTitle(decryptedtitle).setMessage(decrypted)
                                    .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                                        dialog.cancel();

                                        // Kembali ke Main Activity
                                        Intent myIntent = new Intent(getActivity(), MainActivity.class);
                                        myIntent.putExtra("logout", true);
                                        startActivity(myIntent);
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
     * Async task to get and download image
     * */
    class DownloadImageTask implements Callable<Bitmap> {
        /**
         * The target view is only held here; the bitmap is set by the NetAsyncDownloadImage
         * callback.
         */
        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage, String url) {
            this.bmImage = bmImage;
            this.urls = url;
        }

        /**
         * try-with-resources closes the stream even when decoding fails. The result is null if the
         * URL is malformed, the stream fails, or decodeStream cannot read the data.
         */
        @Override
        public Bitmap call() {
            URL myFileUrl;
            Bitmap bmp = null;
            try {
                myFileUrl = new URL(urls);
                try (InputStream in = myFileUrl.openStream()) { bmp = BitmapFactory.decodeStream(in); }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bmp;
        }
    }

    private void NetAsyncDownloadImage(ImageView bmImage, String url) {
        TaskRunner taskRunner = new TaskRunner();
        // A null result clears the ImageView rather than keeping an old image.
        taskRunner.executeAsync(new Tab10.DownloadImageTask(bmImage, url), object -> bmImage.setImageBitmap(object));
    }

    /**
     * Before KitKat the low-RAM flag cannot be read and counts as false. getMemoryClass is in
     * megabytes, so a 192 MB heap that is not low-RAM passes, while 96 MB fails whatever the flag
     * says.
     */
    boolean isHighPerformingDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowRamDevice = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            isLowRamDevice = am.isLowRamDevice();
        return (!isLowRamDevice && (am.getMemoryClass() >= 128));
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose. The negative
     * button, labelled masuk, checks the entry: a null or empty stored setpassword never matches,
     * so the settings screen stays closed until a password is saved. Retry calls this method again
     * with a fresh dialog; both Cancel buttons relaunch MainActivity as a new task with the keluar
     * extra.
     */
    public void showDialogSettings() {
        // Ask for the app lock password before opening the settings
        LayoutInflater valinflater = LayoutInflater.from(getActivity());
        final View valview = valinflater.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder valectBuilder = new AlertDialog.Builder(getActivity());
        valectBuilder.setView(valview);
        final EditText panelpassword = (EditText) valview.findViewById(R.id.password);
        valectBuilder.setCancelable(false).setNegativeButton(getActivity().getString(R.string.masuk), (dialog, which) -> {
            String passwordmasuk = panelpassword.getText().toString();
            SharedPreferences prefs_getpassword = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String setpassword = prefs_getpassword.getString("setpassword", null);
            if (setpassword != null && !setpassword.equals("") && passwordmasuk.equals(setpassword)) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                startActivity(i);
            } else {
                String passwordsalah = getActivity().getString(R.string.passwordsalah);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                alertbox.setTitle("Error");
                alertbox.setMessage(passwordsalah);
                alertbox.setPositiveButton("Cancel", (arg0, arg1) -> {
                    arg0.dismiss();
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    // makeRestartActivityTask builds an intent that starts MainActivity as the
                    // root of a new task and clears the old one; the extra flags are added on top
                    // of that.
                    i = Intent.makeRestartActivityTask(i.getComponent());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.putExtra("keluar", true);
                    startActivity(i);
                });
                alertbox.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog12, which1) -> {
                    showDialogSettings();
                });
                //alert dialog create
                alertbox.create().show();
            }
        });

        valectBuilder.setPositiveButton("Cancel", (dialog, id) -> {
            dialog.dismiss();
            Intent i = new Intent(getActivity(), MainActivity.class);
            i = Intent.makeRestartActivityTask(i.getComponent());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra("keluar", true);
            startActivity(i);
        });
                AlertDialog dialog = valectBuilder.create();
                dialog.show();
    }


    /**
     * From API 30 the width is the window bounds minus the system-bar insets on both sides,
     * whether or not the bars are shown. Example: 2340 px bounds with a 126 px bar on the right
     * gives 2214. Older versions return the display metrics' widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            final Insets s = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return metrics.getBounds().width() - s.left - s.right;
        } else {
            final DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also lifts an autoScroll pause early; handler2 still fires later and sets the same
        // true value.
        apprunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Loops keep ticking while paused or stopped, but each tick skips scrolling until onResume
        // sets the flag again.
        apprunning = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        apprunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // Clearing the queue ends every AutoRefresh loop and any pending 500 ms step, since they
        // all reschedule only through this handler.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds all dots from scratch on each call, so the view always holds exactly size dots.
     * current_page must be below size. Example: size 4 and page 2 give outline dots at 0, 1 and 3
     * and a filled dot at 2. The size is 25 by 25 with 10-unit margins, in pixels.
     */
    final void addBottomDots(final LinearLayout layout_dots, int size, int current_page, final ViewPager carouselView) {
        final ImageView[] dots = new ImageView[size];
        layout_dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            final int finalI = i;
            dots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            // Clicking a dot jumps to that page and redraws the dots; the page-change listener can
            // redraw them again with the same index.
            dots[i].setOnClickListener(view -> {
                carouselView.setCurrentItem(finalI);
                addBottomDots(layout_dots, size, finalI, carouselView);
            });
            layout_dots.addView(dots[i]);
        }
        // With size 0 the array is empty, so the filled dot is skipped to avoid an out-of-bounds
        // index.
        if (size > 0)
            dots[current_page].setImageResource(R.drawable.shape_circle);
    }
}
