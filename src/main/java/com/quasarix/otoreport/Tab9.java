/*
 * Loads banner data from a server on a background task and shows it either as an auto-advancing
 * ViewPager carousel with page dots or as a horizontally snapping RecyclerView strip. Each loader
 * runs GoGetImageSliderCarousel through TaskRunner, then on the UI thread either builds the
 * adapter and starts a self-reposting AutoRefresh loop on the shared main-thread handler, or shows
 * a server-supplied dialog that leads to the store page or to a logout. The apprunning flag is set
 * by lifecycle callbacks and by the shared BannerViewModel's auto-scroll value, and it decides
 * whether each loop tick moves the banner; onDestroy clears the handler so the loops stop
 * reposting. Banner actions published on the view model are forwarded to ProsesMenu, and further
 * helpers cover password-gated settings access, screen width and HTML parsing.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Fragment that should be built through newInstance so its arguments bundle exists; onClick only
 * satisfies View.OnClickListener and has an empty body.
 */
public class Tab9 extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the tab position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "home";
    /**
     * Scoped to the activity in onViewCreated, so the same instance is seen by the banner adapters
     * it is passed to and by any other fragment that asks the activity's provider for it.
     */
    private BannerViewModel bannerViewModel;
    private AgenViewModel agenViewModel;
    private String kodelevel;
    private ArrayList<MenuMap> menuApp;
    private TextView flashnews9,infonama,infokodeagen,infosaldo,infopoin,infokomisi;
    private int position;
    /**
     * widthscreen and heightbanner are filled in onCreate; on weaker devices widthscreen holds
     * half the real screen width rather than the full width.
     */
    int widthbanner,heightbanner,heightscreen,widthscreen;
    int intjmlslider = 0;
    HashMap<String, ArrayList> listbanner = new HashMap<>();
    setting setting;
    HashMap user;
    DatabaseHelper db;
    /**
     * Shared gate checked on every AutoRefresh tick: while false the loops keep reposting but
     * leave the banner where it is.
     */
    boolean apprunning = false;
    /**
     * Main-looper handler that carries every AutoRefresh loop and the one-off snap nudge; it is
     * created in onViewCreated and must exist before any loader runs.
     */
    private Handler handler;
    /**
     * Non-null only while a delayed resume of auto-scroll is pending, which lets the observer
     * avoid scheduling a second one.
     */
    private Handler handler2;

    /**
     * Builds the fragment with its position in the arguments bundle, which onCreate later reads
     * without a null check.
     */
    public static Tab9 newInstance(int position) {
        Tab9 tab9 = new Tab9();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        tab9.setArguments(bundle);
        return tab9;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() is dereferenced directly
        // and would be null otherwise.
        position = getArguments().getInt(ARG_POSITION);
        widthscreen = getScreenWidth(getActivity());
        // Example with a 1080 px wide screen: a high-performing device gets heightbanner 540,
        // while a weaker one gets widthscreen 540 and heightbanner 270.
        if(isHighPerformingDevice()){
            heightbanner = widthscreen/2;
        }else{
            widthscreen = widthscreen/2;
            heightbanner = widthscreen/2;
        }
        user = new HashMap<>();
        // User details are read here and read again in onCreateView and in each background
        // request, so every reader sees the database's current row.
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab9, container, false);
        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setting = new setting(getActivity());
        apprunning = true;
        // Taking the view model from requireActivity() ties its lifetime to the activity rather
        // than to this fragment's view.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        // Must be created before the loaders run, because AutoRefresh and the snap nudge post onto
        // this handler.
        handler = new Handler(Looper.getMainLooper());

        final ProsesMenu prosesMenu = new ProsesMenu(getActivity(),user);
        menuApp = new ArrayList<MenuMap>();
        // Banner taps reach the fragment as a non-empty string on this LiveData; empty or null
        // values are ignored.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), s -> {
            if (s != null && !s.equals("")) {
                // The value is reset to empty before it is handled, so when a new view re-observes
                // the LiveData it does not run the same action a second time.
                bannerViewModel.setActBanner("");
                prosesMenu.goProsesMenu(s);
            }
        });
        // A false value pauses auto-scrolling and schedules a return to true after 3000 ms, while
        // a true value resumes it and cancels any return that is still pending.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), b ->{
            if (b == true) {
                apprunning = true;
                // Removing the pending callbacks and nulling handler2 lets a later pause schedule
                // a fresh resume.
                if(handler2 != null){
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            }else{
                apprunning = false;
                // The null check stops repeated false values from stacking several resume
                // callbacks; only the first pause in a row schedules one.
                if(handler2 == null){
                    handler2 = new Handler(Looper.getMainLooper());
                    // The resume is posted back through the view model, so this same observer
                    // handles it through the true branch.
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true),3000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the flag-taking Html.fromHtml on API 24 and later with legacy mode, and the deprecated
     * single-argument form on older releases.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Self-reposting tick for RecyclerView banners: every milis ms it scrolls one item past the
     * last fully visible one, or back to the first item when the last item is fully visible.
     */
    private void AutoRefresh(final int milis, final LinearLayoutManager layoutManager, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclergrid) {
        handler.postDelayed(() -> {
            if(apprunning) {
                // Example with 4 items: last fully visible index 1 scrolls to 2, and index 3
                // scrolls back to 0; when no item is fully visible the index is -1, which is below
                // 3, so it scrolls to 0.
                if (layoutManager.findLastCompletelyVisibleItemPosition() < adapterdownload.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(recyclergrid, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapterdownload.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(recyclergrid, new RecyclerView.State(), 0);
                }
            }
            // The repost happens whether or not apprunning is set, so the loop keeps running while
            // paused and only onDestroy's removal of callbacks ends it.
            AutoRefresh(milis,layoutManager,adapterdownload,recyclergrid);
        },milis);
    }

    /**
     * Same loop as the overload above, for adapters of type AdapterSnapBanner.
     */
    private void AutoRefresh(final int milis, final LinearLayoutManager layoutManager, final AdapterSnapBanner adapterdownload, final RecyclerView recyclergrid) {
        handler.postDelayed(() -> {
            if(apprunning) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() < adapterdownload.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(recyclergrid, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapterdownload.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(recyclergrid, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(milis,layoutManager,adapterdownload,recyclergrid);
        },milis);
    }

    /**
     * Self-reposting tick for ViewPager banners that advances one page every milis ms and wraps
     * past the last page.
     */
    private void AutoRefresh(final int milis, final ViewPager viewPager, final AdapterImageSlider adapterdownload) {
        handler.postDelayed(() -> {
            if(apprunning) {
                int i = viewPager.getCurrentItem() + 1;
                // Example with 3 pages: current item 2 gives 3, which is not below the count, so
                // the pager returns to page 0.
                if (i >= adapterdownload.getCount()) {
                    i = 0;
                }
                viewPager.setCurrentItem(i);
            }
            AutoRefresh(milis,viewPager,adapterdownload);
        },milis);
    }

    /**
     * Same wrapping loop as the overload above, for AdapterImageSliderDownload.
     */
    private void AutoRefresh(final int milis, final ViewPager viewPager, final AdapterImageSliderDownload adapterdownload) {
        handler.postDelayed(() -> {
            if(apprunning) {
                int i = viewPager.getCurrentItem() + 1;
                if (i >= adapterdownload.getCount()) {
                    i = 0;
                }
                viewPager.setCurrentItem(i);
            }
            AutoRefresh(milis,viewPager,adapterdownload);
        },milis);

    }
    /**
     * Fetches the slider group idgrup in the background, then fills viewPager, draws dots into
     * layout_dots when one is given, and starts auto-advance every lamaslider ms with tinggibanner
     * passed to the adapter as its height.
     */
    private void NetAsyncGetImageSliderCarousel(final String idgrup,final ViewPager viewPager,final LinearLayout layout_dots,final int lamaslider,final int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup),
                object -> {
                    // When the fragment is no longer attached, getActivity() is null and the
                    // result is dropped without touching any view.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                    MCrypt mcrypt = new MCrypt();
                    JSONObject json;
                    try {
                        json = object;
                        // Success branch: key "0001" is present and "0102" is absent; since the
                        // logout branch requires "0102", these two branches can never both match.
                        if (json != null && !json.isNull("0001") && json.isNull("0102")) {
                            // getString returns the value's text form even when it holds an array,
                            // which is what lets isJSONValid inspect it before it is read back as
                            // a JSONArray.
                            String xstj = json.getString("0101");
                            UserFunctions userFunction = new UserFunctions();
                            if (userFunction.isJSONValid(xstj)) {
                                // The count under "1001" must be above zero; with zero or less
                                // nothing is built and the pager keeps its current adapter.
                                int jmlarr = json.getInt("1001");
                                if(jmlarr >0){
                                    ArrayList<HashMap<String, String>> arrayimgslider = new ArrayList<HashMap<String, String>>();
                                    JSONArray json_user = json.getJSONArray("0101");
                                    if (json_user.length() > 0) {
                                        for (int i = 0; i < json_user.length() ; i++) {
                                            JSONObject c = json_user.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>(); // image item
                                            map.put("gambar", c.getString("gambar"));
                                            map.put("jenis", c.getString("jenis"));
                                            // The item's "linkweb" field is stored under the map
                                            // key "link", the name the adapter reads.
                                            map.put("link", c.getString("linkweb"));
                                            arrayimgslider.add(map);
                                        }
                                    }
                                    if (viewPager != null) {
                                        final AdapterImageSliderDownload adapterdownload;
                                        adapterdownload = new AdapterImageSliderDownload(getActivity(),arrayimgslider,tinggibanner,bannerViewModel);
                                        // displaying selected image first
                                        viewPager.setAdapter(adapterdownload);
                                        viewPager.setCurrentItem(0);
                                        if(layout_dots != null) {
                                            // Dots are drawn once for page 0, then redrawn on
                                            // every page selection so the highlight follows the
                                            // pager, including page changes made by AutoRefresh.
                                            addBottomDots(layout_dots, adapterdownload.getCount(), 0,viewPager);
                                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageSelected(int i) {
                                                    addBottomDots(layout_dots, adapterdownload.getCount(), i, viewPager);
                                                }

                                                @Override
                                                public void onPageScrolled(int i, float v, int i1) {

                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int i) {

                                                }
                                            });
                                        }

                                        // Each successful load starts another loop on the shared
                                        // handler, so loading the same pager twice leaves two
                                        // loops advancing it.
                                        AutoRefresh(lamaslider,viewPager,adapterdownload);

                                    }
                                }
                            }
                        } else if (json != null && (!json.isNull("0101")) && (!json.isNull("0102")) &&(!json.isNull("0103"))){
                            String xjudul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                            String xmsg = new String(mcrypt.decrypt(json.getString("0102"), ""));
                            String xbutton = new String(mcrypt.decrypt(json.getString("0103"), ""));

                            AlertDialog.Builder alert;
                            alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(xjudul).setMessage(xmsg).setPositiveButton(xbutton, (dialog, which) -> {
                                dialog.cancel();
                                final String appPackageName = getActivity().getPackageName(); // package name of the app
                                try {
                                    // Tries the store app's market URI first and falls back to the
                                    // web page when no activity can handle it.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }).show();
                        }else if(json != null && (!json.isNull("0001")) && (!json.isNull("0101")) && (!json.isNull("0102")) && json.getString("0001").equals("04")){
                            String xjudul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                            String xmsg = new String(mcrypt.decrypt(json.getString("0102"), ""));

                            AlertDialog.Builder alert;
                            alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(xjudul).setMessage(xmsg).setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // MainActivity is started with a logout extra once the user
                                // confirms the dialog.
                                intent.putExtra("logout",true);
                                startActivity(intent);
                            }).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                });
                });
    }

    /**
     * Background request shared by both loaders; it collects the member id, the messaging
     * registration id and the GSM cell details, then returns the server's JSON for the group
     * idgrup.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            // Re-reads the user row here on the worker thread, overwriting the fragment's user and
            // db fields as a side effect.
            user = new HashMap<>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem = "";
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }
            final UserFunctions userFunction = new UserFunctions();
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regID is null when no registration id has been stored, and that null is passed to
            // the request as it is.
            String gcmid = sp.getString("regID", null);

            String nilaiMCC = "";
            String nilaiMNC = "";
            int valGSMCID = 0;
            int valGSMLAC = 0;
            int permissionLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionPhoneState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
            // Cell details are sent only when both permissions are granted, the phone is GSM, an
            // operator code is known and a cell location is available; otherwise the ids stay 0
            // and the codes stay empty.
            if(permissionLocation == PackageManager.PERMISSION_GRANTED && permissionPhoneState == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmCellLocation != null) {
                            valGSMCID = gsmCellLocation.getCid();
                            // Masking with 0xffff keeps the low 16 bits, so a reported LAC of -1
                            // is sent as 65535.
                            valGSMLAC = gsmCellLocation.getLac() & 0xffff;
                            // The operator string is MCC followed by MNC, so for example "12345"
                            // splits into "123" and "45"; strings shorter than 3 characters leave
                            // both empty.
                            if (networkOperator.length() >= 3) {
                                nilaiMCC = networkOperator.substring(0, 3);
                                nilaiMNC = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String gsmcid = Integer.toString(valGSMCID);
            String gsmlac = Integer.toString(valGSMLAC);

            return userFunction.memintaDataHistoris(idmem,gcmid,"sldr2","","",idgrup,"",gsmcid,gsmlac,nilaiMCC,nilaiMNC);
        }
    }

    /**
     * Like the carousel loader, but fills a RecyclerView: jnsbanner selects the item layout and
     * layout manager, and autoplay decides whether the AutoRefresh loop is started.
     */
    private void NetAsyncGetImageSnapBanner(final String idgrup,final RecyclerView recyclerStart,final String jnsbanner,final Boolean autoplay,final int lamaslider,final int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup),
                object -> {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                    MCrypt mcrypt = new MCrypt();
                    JSONObject json;
                    try {
                        json = object;
                        if (json != null && !json.isNull("0001") && json.isNull("0102")) {
                            String xstj = json.getString("0101");
                            UserFunctions userFunction = new UserFunctions();
                            if (userFunction.isJSONValid(xstj)) {
                                int jmlarr = json.getInt("1001");
                                if(jmlarr >0){
                                    ArrayList<HashMap<String, String>> arrayimgslider = new ArrayList<HashMap<String, String>>();
                                    JSONArray json_user = json.getJSONArray("0101");
                                    if (json_user.length() > 0) {
                                        for (int i = 0; i < json_user.length() ; i++) {
                                            JSONObject c = json_user.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>(); // image item
                                            map.put("gambar", c.getString("gambar"));
                                            map.put("jenis", c.getString("jenis"));
                                            map.put("link", c.getString("linkweb"));
                                            arrayimgslider.add(map);
                                        }
                                    }
                                    final AdapterSnapBannerDownload adapterdownload;
                                    final LinearLayoutManager layoutManager;
                                    // Type "2" uses the item layout with margins and a plain
                                    // horizontal manager; any other value uses the margin-free
                                    // layout with CenterZoomLayoutManager.
                                    if(jnsbanner.equals("2")) {
                                        adapterdownload = new AdapterSnapBannerDownload(getActivity(), arrayimgslider, R.layout.item_snap_banner, tinggibanner,bannerViewModel);
                                        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                    }else{
                                        adapterdownload = new AdapterSnapBannerDownload(getActivity(), arrayimgslider, R.layout.item_snap_banner_no_margins, tinggibanner,bannerViewModel);
                                        layoutManager = new CenterZoomLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                                    }

                                    recyclerStart.setLayoutManager(layoutManager);
                                    recyclerStart.setAdapter(adapterdownload);
                                    // Attaching the snap helper makes each fling or scroll settle
                                    // on a single centred item.
                                    new PagerSnapHelperCenter().attachToRecyclerView(recyclerStart);
                                    // One-off nudge 500 ms after binding, running the same
                                    // next-or-first rule as AutoRefresh, so the strip moves once
                                    // even when autoplay is off; it ignores apprunning.
                                    handler.postDelayed(() -> {
                                        if(layoutManager.findLastCompletelyVisibleItemPosition() < adapterdownload.getItemCount()-1)
                                        {
                                            layoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                        }
                                        else if(layoutManager.findLastCompletelyVisibleItemPosition() == adapterdownload.getItemCount()-1)
                                        {
                                            layoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                                        }
                                    },500);
                                    // autoplay is a Boolean and is unboxed here, so a null value
                                    // would throw before the loop starts.
                                    if(autoplay){
                                        AutoRefresh(lamaslider,layoutManager,adapterdownload,recyclerStart);
                                    }
                                }
                            }
                        } else if (json != null && (!json.isNull("0101")) && (!json.isNull("0102")) &&(!json.isNull("0103"))){
                            String xjudul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                            String xmsg = new String(mcrypt.decrypt(json.getString("0102"), ""));
                            String xbutton = new String(mcrypt.decrypt(json.getString("0103"), ""));

                            AlertDialog.Builder alert;
                            alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(xjudul).setMessage(xmsg).setPositiveButton(xbutton, (dialog, which) -> {
                                dialog.cancel();
                                final String appPackageName = getActivity().getPackageName(); // package name of the app
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }).show();
                        }else if(json != null && (!json.isNull("0001")) && (!json.isNull("0101")) && (!json.isNull("0102")) && json.getString("0001").equals("04")){
                            String xjudul = new String(mcrypt.decrypt(json.getString("0101"), ""));
                            String xmsg = new String(mcrypt.decrypt(json.getString("0102"), ""));

                            AlertDialog.Builder alert;
                            alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(xjudul).setMessage(xmsg).setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("logout",true);
                                startActivity(intent);
                            }).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                });
                });
    }

    /**
     * Downloads the image at urls on a background task and sets the result on bmImage; a failed
     * download sets a null bitmap, which clears the view.
     */
    private void NetAsyncDownloadImage(final ImageView bmImage,String urls) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new DownloadImageTask(bmImage, urls),
                result -> bmImage.setImageBitmap(result));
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
            Bitmap mIcon11 = null;
            // try-with-resources closes the connection's stream even when decoding throws.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any failure is logged and null is returned, and null is also the result when the
                // bytes cannot be decoded as an image.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }


    }

    /**
     * Treats a device as high-performing when its per-app memory class is at least 128 MB and,
     * from KitKat on, it is not flagged as a low-RAM device.
     */
    boolean isHighPerformingDevice(){
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
        } else {
            return activityManager.getMemoryClass() >= 128;
        }
    }

    /**
     * Non-cancelable password prompt that guards SettingsActivity; every way out of it either
     * opens settings, shows the prompt again, or restarts MainActivity with the "keluar" extra.
     */
    public void showDialogSettings(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View alertView = inflater.inflate(R.layout.applockpassword,null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(alertView);

        final EditText input = alertView.findViewById(R.id.password);
        // The negative button serves as the sign-in action, and its label comes from
        // R.string.masuk.
        dialogBuilder.setCancelable(false).setNegativeButton(getActivity().getString(R.string.masuk), (dialog, which) -> {
            String http_password = input.getText().toString();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String setpassword = sp.getString("setpassword",null);
            // Entry requires a stored, non-empty "setpassword" that equals the typed text exactly;
            // with no stored password every attempt fails.
            if(setpassword != null && !setpassword.isEmpty() && http_password.equals(setpassword)){
                dialog.dismiss();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }else{
                String msg = getActivity().getString(R.string.passwordsalah);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Error");
                builder.setMessage(msg);
                builder.setPositiveButton("Cancel", (dialog1, which1) -> {
                    dialog1.dismiss();

                    Intent i = new Intent(getActivity(), MainActivity.class);
                    // makeRestartActivityTask builds an intent that relaunches MainActivity as the
                    // root of a fresh task, clearing the existing one.
                    i = Intent.makeRestartActivityTask(i.getComponent());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.putExtra("keluar",true);
                    startActivity(i);
                }).setNegativeButton(getActivity().getString(R.string.ulangi), (dialog12, which12) -> {
                    // The retry button opens a brand new prompt, so repeated failures chain one
                    // dialog after another until the user cancels or succeeds.
                    showDialogSettings();
                });
                builder.create().show();
            }

        }).setPositiveButton("Cancel", (dialog, id) -> {
            dialog.dismiss();

            // Cancelling the prompt restarts MainActivity the same way as cancelling the error
            // dialog.
            Intent i = new Intent(getActivity(), MainActivity.class);
            i = Intent.makeRestartActivityTask(i.getComponent());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra("keluar",true);
            startActivity(i);
        });

        dialogBuilder.create().show();
    }
    /**
     * Returns the usable window width in pixels: on Android 11 and later it is the window bounds
     * minus the left and right system bar insets, and on older releases it is the display's
     * widthPixels.
     */
    public static int getScreenWidth(Activity context) {
        final int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = context.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            // Example: bounds 2400 wide with a 100 px left inset and no right inset give 2300.
            int insetsWidth = insets.right + insets.left;
            Rect b = metrics.getBounds();
            width = b.width() - insetsWidth;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width =  displayMetrics.widthPixels;
        }
        return width;
    }


    /**
     * Resuming re-enables the auto-scroll ticks that onPause and onStop disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        apprunning = true;
    }

    /**
     * Pausing only stops the banner from moving; the AutoRefresh loops stay scheduled on the
     * handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        apprunning = false;
    }
    @Override
    public void onStop() {
        super.onStop();
        apprunning = false;
    }

    /**
     * Removing every callback and message from handler ends each AutoRefresh loop and any pending
     * snap nudge, because they repost only from inside their own runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the row of page dots from scratch: it removes the old views, adds size outlined
     * dots, and fills only the one at index current.
     */
    final void addBottomDots(LinearLayout layout_dots, int size, int current,ViewPager carouselView) {
        ImageView[] dots = new ImageView[size];

        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {

            dots[i] = new ImageView(getActivity());
            // The sizes are raw pixels, so dots look smaller on denser screens: each is 25 by 25
            // px with a 10 px margin on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int pos = i;
            // Tapping a dot jumps the pager to that page and redraws the row with that dot filled.
            dots[i].setOnClickListener(v -> {carouselView.setCurrentItem(pos);addBottomDots(layout_dots, size, pos,carouselView);});
            layout_dots.addView(dots[i]);
        }

        // With a size of zero no dot is filled, while with a non-empty row current must be below
        // size or the array access throws.
        if (dots.length > 0)
            dots[current].setImageResource(R.drawable.shape_circle);
    }
}
