/*
 * Shows a home tab of five fixed menu tiles and holds the helpers that load banner carousels from
 * the server and keep them moving. Each tile loads its icon with Glide and hands its menu code to
 * ProsesMenu; onResume hides tiles whose blocked-level text holds the user's level. An
 * activity-scoped BannerViewModel carries banner taps (menu codes) and pause requests from the
 * adapters back into this fragment. Banner loading runs GoGetImageSliderCarousel off the UI thread
 * through TaskRunner, then binds the result on the UI thread and starts an AutoRefresh chain on
 * the main-looper handler. The apprunning flag is shared by the lifecycle callbacks and that
 * chain, and decides whether each tick moves the banner.
 */
package com.quasarix.otoreport;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.CenterZoomLayoutManager;
import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.MenuMap;
import com.quasarix.otoreport.library.PagerSnapHelperCenter;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.setting;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab4 extends Fragment implements View.OnClickListener {

    DatabaseHelper db;
    /**
     * Row of user details from DatabaseHelper, read for "level" and "idmem"; it is reloaded in
     * onCreate, onCreateView, onViewCreated, onResume and in each request build, so it reflects
     * the database as of the latest of those calls.
     */
    HashMap user;
    /**
     * handler runs on the main looper and carries every AutoRefresh tick and the one-shot snap
     * nudge; handler2 is non-null only while a pause is waiting for its 3-second resume.
     */
    private Handler handler2, handler;
    /**
     * Taken from the activity's ViewModelProvider, so the banner adapters, which receive the same
     * instance, can post taps and pause requests that this fragment observes.
     */
    private BannerViewModel bannerViewModel;
    private AgenViewModel agenViewModel;
    /**
     * Pairs each menu code with its tile layout so onResume can switch visibility per user level
     * without looking the views up again.
     */
    private ArrayList<MenuMap> menuApp;
    private TextView infokomisi, infopoin, infonama, infosaldo, infokodeagen, flashnews4;
    private static final String ARG_POSITION = "home";
    private int position;
    setting setting;
    private String kodelevel;
    HashMap<String, ArrayList> listbanner = new HashMap<>();

    /**
     * Stores position in the arguments Bundle so it survives fragment recreation; onCreate reads
     * it back under the same key.
     */
    public static Tab4 newInstance(int position) {
        Tab4 f = new Tab4();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Set in onCreate from the measured screen width; heightbanner is half of widthscreen, after
     * widthscreen itself is halved on weaker devices.
     */
    int widthscreen, heightscreen, heightbanner, widthbanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance, so
        // creating it with the bare constructor fails here.
        position = getArguments().getInt(ARG_POSITION);
        widthscreen = getScreenWidth(getActivity());
        // With a 1080-pixel width, a capable device gets heightbanner 540; otherwise widthscreen
        // drops to 540 and heightbanner to 270.
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen / 2;
        } else {
            widthscreen = widthscreen / 2;
            heightbanner = widthscreen / 2;
        }
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tab4, container, false);
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        return rootView;
    }

    int intjmlslider = 0;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        setting = new setting(getActivity());
        // Lets auto-advance ticks move banners as soon as the view exists, before onResume runs.
        apprunning = true;
        // requireActivity() scopes the ViewModel to the host activity, so the instance outlives
        // this fragment's view and is shared with anything else using the same activity.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        ProsesMenu prosesMenu = new ProsesMenu(getActivity(), user);
        LinearLayout menuLayout = null;
        menuApp = new ArrayList<MenuMap>();
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        // Each tile follows the same three steps: load its icon scaled to 500 by 200, wire a click
        // that sends its fixed menu code, and register it in menuApp with an empty blocked-level
        // string.
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715913662).override(500, 200).into((ImageView) rootView.findViewById(R.id.icon413344));
        menuLayout = rootView.findViewById(R.id.menu413344);
        menuLayout.setOnClickListener(v -> prosesMenu.goProsesMenu("413344"));
        menuApp.add(new MenuMap("413344", "", menuLayout));
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715913967).override(500, 200).into((ImageView) rootView.findViewById(R.id.icon413345));
        menuLayout = rootView.findViewById(R.id.menu413345);
        menuLayout.setOnClickListener(v -> prosesMenu.goProsesMenu("413345"));
        menuApp.add(new MenuMap("413345", "", menuLayout));
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715914012).override(500, 200).into((ImageView) rootView.findViewById(R.id.icon413339));
        menuLayout = rootView.findViewById(R.id.menu413339);
        menuLayout.setOnClickListener(v -> prosesMenu.goProsesMenu("413339"));
        menuApp.add(new MenuMap("413339", "", menuLayout));
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715914023).override(500, 200).into((ImageView) rootView.findViewById(R.id.icon413340));
        menuLayout = rootView.findViewById(R.id.menu413340);
        menuLayout.setOnClickListener(v -> prosesMenu.goProsesMenu("413340"));
        menuApp.add(new MenuMap("413340", "", menuLayout));
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715914034).override(500, 200).into((ImageView) rootView.findViewById(R.id.icon414771));
        menuLayout = rootView.findViewById(R.id.menu414771);
        menuLayout.setOnClickListener(v -> prosesMenu.goProsesMenu("414771"));
        menuApp.add(new MenuMap("414771", "", menuLayout));

        // The value is reset to "" before the menu runs, because LiveData hands the latest value
        // to a new observer; without the reset a recreated view would open the same menu again.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), menu -> {
            if (menu != null && !menu.equals("")) {
                bannerViewModel.setActBanner("");
                prosesMenu.goProsesMenu(menu);
            }
        });
        // A false value pauses ticks and schedules one resume after 3000 ms; a further false while
        // that resume is pending schedules nothing, so the pause ends 3 seconds after the first
        // false. A true value resumes at once and drops any pending resume.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), isAutoScroll -> {
            if (isAutoScroll) {
                apprunning = true;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                apprunning = false;
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true), 3000);
                }
            }
        });
    }

    /**
     * API 24 and up use the two-argument overload with legacy mode; older versions fall back to
     * the single-argument call, which gives the same legacy parsing.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onResume() {
        super.onResume();
        apprunning = true;
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        // Without a "level" value no tile changes, so tiles keep whatever visibility they last
        // had.
        if (user.get("level") != null) {
            kodelevel = user.get("level").toString();
            for (int i = 0; i < menuApp.size(); i++) {
                MenuMap item = menuApp.get(i);
                // The level is wrapped in pipes before matching, so level "3" only matches a "|3|"
                // entry and not "|13|".
                if (UserFunctions.containsIgnoreCase(item.getBlokLevel(), "|" + kodelevel + "|")) {
                    item.getMenuLayout().setVisibility(View.GONE);
                } else {
                    item.getMenuLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each tick posts itself again whatever happens, so the chain runs until onDestroy clears the
     * handler; apprunning only decides whether a tick scrolls. With 4 items, last fully visible at
     * 1 scrolls to 2, and at 3 wraps to 0.
     */
    private void AutoRefresh(int repeatTime, LinearLayoutManager linearLayoutManager, AdapterSnapBannerDownload adapterdownload, RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                // Mid-scroll no item may be fully visible and the position is -1, which is below
                // the last index, so that tick scrolls to position 0.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(repeatTime, linearLayoutManager, adapterdownload, recyclerView);
        }, repeatTime);
    }

    /**
     * Same tick logic as the AdapterSnapBannerDownload version, for adapters whose items are not
     * downloaded.
     */
    private void AutoRefresh(int repeatTime, LinearLayoutManager linearLayoutManager, AdapterSnapBanner adapterdownload, RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(repeatTime, linearLayoutManager, adapterdownload, recyclerView);
        }, repeatTime);
    }

    /**
     * Advances one page per tick and wraps at the end; with 3 pages, current 2 becomes 3, which
     * reaches the count, so it goes to 0. The tick reposts itself even while paused.
     */
    private void AutoRefresh(int repeatTime, ViewPager viewPager, AdapterImageSlider adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int currentView = viewPager.getCurrentItem();
                currentView += 1;
                viewPager.setCurrentItem(currentView >= adapterdownload.getCount() ? 0 : currentView);
            }
            AutoRefresh(repeatTime, viewPager, adapterdownload);
        }, repeatTime);
    }

    /**
     * Same page-advance chain as above, typed for the downloading slider adapter.
     */
    private void AutoRefresh(int repeatTime, ViewPager viewPager, AdapterImageSliderDownload adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int currentView = viewPager.getCurrentItem();
                currentView += 1;
                viewPager.setCurrentItem(currentView >= adapterdownload.getCount() ? 0 : currentView);
            }
            AutoRefresh(repeatTime, viewPager, adapterdownload);
        }, repeatTime);
    }

    /**
     * The request runs on a TaskRunner worker and the callback moves onto the UI thread before
     * touching views. The reply picks one of three branches in the order written, so a reply with
     * "0101", "0102" and "0103" all present shows the update dialog even if "0001" is "04".
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager carouselView, LinearLayout layout_dots, int lamaslider, int tinggibanner) {
        new TaskRunner().executeAsync(new GoGetImageSliderCarousel(idgrup), (JSONObject json) -> {
            getActivity().runOnUiThread(() -> {
                MCrypt mcrypt = new MCrypt();
                try {
                    // A list reply needs "0001" present and "0102" absent, a "0101" string that
                    // isJSONValid accepts, and a positive count in "1001"; otherwise nothing is
                    // bound.
                    if (json != null && !json.isNull("0001") && json.isNull("0102")) {
                        String content = json.getString("0101");
                        boolean isvalid = new UserFunctions().isJSONValid(content);
                        if (isvalid) {
                            int jmlresultimageslider = json.getInt("1001");
                            if (jmlresultimageslider > 0) {
                                ArrayList<HashMap<String, String>> curMenu = new ArrayList<HashMap<String, String>>();
                                JSONArray listmenu = json.getJSONArray("0101");
                                if (listmenu.length() > 0) {
                                    for (int i = 0; i < listmenu.length(); i++) {
                                        JSONObject c = listmenu.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("gambar", c.getString("gambar"));
                                        map.put("jenis", c.getString("jenis"));
                                        // The server field "linkweb" is stored under the key
                                        // "link", which is the name the adapters receive.
                                        map.put("link", c.getString("linkweb"));
                                        curMenu.add(map);
                                    }
                                }
                                if (carouselView != null) {
                                    // The adapter receives the requested banner height and the
                                    // shared ViewModel, through which banner taps come back to the
                                    // actBanner observer.
                                    final AdapterImageSliderDownload adapterdownload = new AdapterImageSliderDownload(getActivity(), curMenu, tinggibanner, bannerViewModel);
                                    carouselView.setAdapter(adapterdownload);
                                    carouselView.setCurrentItem(0);
                                    if (layout_dots != null) {
                                        // The dots start with page 0 highlighted and are rebuilt
                                        // on each page change, so the indicator follows both
                                        // swipes and auto-advance.
                                        addBottomDots(layout_dots, adapterdownload.getCount(), 0, carouselView);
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
                                    // Starts the endless tick chain for this pager, using
                                    // lamaslider as the delay in milliseconds.
                                    AutoRefresh(lamaslider, carouselView, adapterdownload);
                                }
                            }
                        }
                    } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                        String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String isi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        String lnkupd = new String(mcrypt.decrypt(json.getString("0103"), ""));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(isi)
                                .setPositiveButton(lnkupd, (dialog, which) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102") && json.getString("0001").equals("04")) {
                        String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String isi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(isi)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.cancel();
                                    Intent main = new Intent(getActivity(), MainActivity.class);
                                    main.putExtra("logout", true);
                                    startActivity(main);
                                })
                                .show();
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
     * Same request and three-branch reply handling as the ViewPager version, but binds the list to
     * a RecyclerView. Mode "2" uses the margined item layout with a plain horizontal manager; any
     * other mode uses the margin-free layout with CenterZoomLayoutManager.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart, String mode, Boolean ispakaiautoplay, int lamaslider, int tinggibanner) {
        new TaskRunner().executeAsync(new GoGetImageSliderCarousel(idgrup), (JSONObject json) -> {
            getActivity().runOnUiThread(() -> {
                MCrypt mcrypt = new MCrypt();
                try {
                    if (json != null && !json.isNull("0001") && json.isNull("0102")) {
                        String content = json.getString("0101");
                        boolean isvalid = new UserFunctions().isJSONValid(content);
                        if (isvalid) {
                            int jmlresultimageslider = json.getInt("1001");
                            if (jmlresultimageslider > 0) {
                                ArrayList<HashMap<String, String>> curMenu = new ArrayList<HashMap<String, String>>();
                                JSONArray listmenu = json.getJSONArray("0101");
                                if (listmenu.length() > 0) {
                                    for (int i = 0; i < listmenu.length(); i++) {
                                        JSONObject c = listmenu.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("gambar", c.getString("gambar"));
                                        map.put("jenis", c.getString("jenis"));
                                        map.put("link", c.getString("linkweb"));
                                        curMenu.add(map);
                                    }
                                }
                                final LinearLayoutManager linearLayoutManager;
                                final AdapterSnapBannerDownload adapterdownload;
                                if (mode.equals("2")) {
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), curMenu, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                } else {
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), curMenu, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                    linearLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                }

                                recyclerStart.setLayoutManager(linearLayoutManager);
                                recyclerStart.setAdapter(adapterdownload);
                                PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                                // The snap helper makes each fling or smooth scroll stop on a
                                // single banner, which the one-item-per-tick logic relies on.
                                snapHelper.attachToRecyclerView(recyclerStart);

                                // One nudge 500 ms after binding, run whether or not autoplay is
                                // on and whatever apprunning holds: it moves one item forward, or
                                // back to 0 if the last item already shows.
                                handler.postDelayed(() -> {
                                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                                        linearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                    } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                                        linearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                                    }
                                }, 500);
                                // Without autoplay only the single nudge above runs, and no
                                // repeating chain is started.
                                if (ispakaiautoplay)
                                    AutoRefresh(lamaslider, linearLayoutManager, adapterdownload, recyclerStart);
                            }
                        }
                    } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                        String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String isi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        String lnkupd = new String(mcrypt.decrypt(json.getString("0103"), ""));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(isi)
                                .setPositiveButton(lnkupd, (dialog, which) -> {
                                    dialog.cancel();
                                    final String appPackageName = getActivity().getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                })
                                .show();
                    } else if (json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102") && json.getString("0001").equals("04")) {
                        String judul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                        String isi = new String(mcrypt.decrypt(json.getString("0102"), ""));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(isi)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.cancel();
                                    Intent main = new Intent(getActivity(), MainActivity.class);
                                    main.putExtra("logout", true);
                                    startActivity(main);
                                })
                                .show();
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
     * The bitmap is fetched on a TaskRunner worker; a failed download gives null, and
     * setImageBitmap(null) clears the image.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls) {
        new TaskRunner().executeAsync(new DownloadImageTask(bmImage, urls), (Bitmap result) -> {
            bmImage.setImageBitmap(result);
        });
    }

    /**
     * True only when the device is not flagged low-RAM (checked on API 19 and up, assumed not
     * flagged before that) and the per-app memory class is at least 128 MB; 192 passes, 96 does
     * not.
     */
    boolean isHighPerformingDevice() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? activityManager.isLowRamDevice() : false)
                && activityManager.getMemoryClass() >= 128;
    }

    /**
     * Gate read by every AutoRefresh tick. It is set true in onViewCreated, onResume and on an
     * autoScroll true; it is set false in onPause, onStop, onDestroy and on an autoScroll false.
     */
    boolean apprunning = false;

    /**
     * Asks for the app lock password before opening settings; the dialog cannot be dismissed by
     * back or outside taps. The entry must equal the stored "setpassword" value, and when none is
     * stored settings never open.
     */
    public void showDialogSettings() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View v = li.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(v);
        final EditText input = (EditText) v.findViewById(R.id.password);
        dialog.setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk), (dialog12, id) -> {
                    String getpass = input.getText().toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String setpassword = prefs.getString("setpassword", null);
                    // A wrong entry offers a retry, which shows this same dialog again, or Cancel,
                    // which restarts the app as below.
                    if (setpassword == null || setpassword.isEmpty() || !getpass.equals(setpassword)) {
                        String oppss = getActivity().getString(R.string.passwordsalah);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("Error");
                        builder.setMessage(oppss);
                        builder.setPositiveButton("Cancel",
                                (dialog1, which) -> {
                                    dialog1.dismiss();
                                    // Builds a fresh-task intent for MainActivity with clear-top,
                                    // new-task and no-history flags, and sets the "keluar" extra
                                    // to true for MainActivity to act on.
                                    Intent resetintent = Intent
                                            .makeRestartActivityTask(new Intent(getActivity(), MainActivity.class)
                                                    .getComponent());
                                    resetintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    resetintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    resetintent.putExtra("keluar", true);
                                    startActivity(resetintent);
                                });
                        builder.setNegativeButton(getActivity().getString(R.string.ulangi),
                                (dialog13, which) -> showDialogSettings());
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // The password dialog is dismissed before SettingsActivity starts, so it
                        // is not left on screen on return.
                        Intent settings = new Intent(getActivity(), SettingsActivity.class);
                        dialog12.dismiss();
                        startActivity(settings);
                    }
                })
                .setPositiveButton("Cancel",
                        (dialog1, which) -> {
                            dialog1.dismiss();
                            Intent resetintent = Intent
                                    .makeRestartActivityTask(new Intent(getActivity(), MainActivity.class)
                                            .getComponent());
                            resetintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            resetintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            resetintent.putExtra("keluar", true);
                            startActivity(resetintent);
                        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * API 30 and up take the window bounds width minus the left and right system-bar insets,
     * counted even when the bars are hidden; a 2400-pixel landscape width with a 132-pixel side
     * bar gives 2268. Older versions return DisplayMetrics.widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        // API 30 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;
            // The inset height feeds only the legacy Size; the method returns just the width.
            int insetsHeight = insets.top + insets.bottom;

            // Legacy size that Display#getSize reports
            Rect bounds = metrics.getBounds();
            Size legacySize = new Size(bounds.width() - insetsWidth,
                    bounds.height() - insetsHeight);
            return legacySize.getWidth();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner movement without cancelling the posted ticks, so they resume moving once
        // apprunning turns true again.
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
        // Removing every pending callback ends all AutoRefresh chains and any pending snap nudge
        // bound to this fragment's views.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    // Rebuilds the page indicator dots and highlights the current page
    final void addBottomDots(LinearLayout layout_dots, int size, int current, ViewPager carouselView) {
        ImageView[] dots = new ImageView[size];
        // Clearing first makes each call rebuild exactly size dots, rather than add to the dots
        // already shown.
        layout_dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            dots[i] = new ImageView(getActivity());
            // Each dot is 25 by 25 pixels with 10-pixel margins on every side; the values are raw
            // pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int index = i;
            // Tapping a dot jumps the pager to that page and redraws the dots with that index
            // highlighted.
            dots[i].setOnClickListener(view -> {
                carouselView.setCurrentItem(index);
                addBottomDots(layout_dots, size, index, carouselView);
            });
            layout_dots.addView(dots[i]);
        }
        // The size check avoids indexing an empty array when the list has no pages; current must
        // be below size.
        if (size > 0) {
            dots[current].setImageResource(R.drawable.shape_circle);
        }
    }

    /**
     * Callable run by TaskRunner: opens a stream on the URL, decodes it into a Bitmap and closes
     * the stream; any exception is logged and null is returned.
     */
    class DownloadImageTask implements Callable<Bitmap> {

        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage, String url) {
            this.bmImage = bmImage;
            urls = url;
        }

        public Bitmap call() {
            String urldisplay = urls;
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
    }

    /**
     * Builds the banner request for one group id, attaching the member id, stored device token
     * and, when permitted, cell tower details, then returns the server reply for the NetAsync
     * callbacks to sort into branches.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        public JSONObject call() {
            // Reloads the user row on each request so the member id sent is current; a missing
            // "idmem" is sent as an empty string.
            user = new HashMap<String, String>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem = "";
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }
            UserFunctions userFunction = new UserFunctions();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The device token comes from the "regID" preference and is passed as null when it was
            // never stored.
            String deviceToken = prefs.getString("regID", null);
            TelephonyManager tel = null;
            String networkOperator = "";
            String MCC = "";
            String MNC = "";
            GsmCellLocation cellLocation = null;
            int cid = 0;
            int lac = 0;
            // Both permissions must be granted. Otherwise the request still goes out, with strcid and
            // strlac as "0" and MCC and MNC empty.
            if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Only GSM phones fill in cell details; other phone types leave cid and lac at 0
                // and MCC and MNC empty.
                int phoneType = tel.getPhoneType();
                switch (phoneType) {
                    case (TelephonyManager.PHONE_TYPE_GSM):
                        networkOperator = tel.getNetworkOperator();
                        if (networkOperator != null) {
                            if (!networkOperator.equals("")) {
                                cellLocation = (GsmCellLocation) tel.getCellLocation();
                                if (cellLocation != null) {
                                    cid = cellLocation.getCid();
                                    lac = cellLocation.getLac();
                                    lac = lac & 0xffff; // keep the lower 16 bits of the LAC
                                    // The operator string splits into a 3-character MCC and the
                                    // remainder as MNC; "310260" gives "310" and "260". A shorter
                                    // string leaves both empty, though cid and lac are still sent.
                                    if (networkOperator.length() >= 3) {
                                        MCC = networkOperator.substring(0, 3);
                                        MNC = networkOperator.substring(3);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            // Cell ids go out as decimal strings, so a missing location is sent as "0".
            String strcid = Integer.toString(cid);
            String strlac = Integer.toString(lac);

            // Fixed arguments: the "sldr2" request type, the group id in the sixth slot, and the
            // four cell values last.
            return userFunction.memintaDataHistoris(idmem, deviceToken, "sldr2", "", "", idgrup, "", strcid, strlac, MCC, MNC);
        }
    }

}
