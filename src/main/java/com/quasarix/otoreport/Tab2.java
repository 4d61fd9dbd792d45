/*
 * Shows the home tab: a fixed grid of menu tiles and a horizontally snapping banner strip filled
 * by a background server request. onCreate works out banner sizes from the window width and device
 * memory, onViewCreated binds every tile to ProsesMenu.goProsesMenu with its own code, records it
 * in menuApp and starts the banner request, and onResume hides tiles by the stored user level. All
 * timed work runs on the main-thread handler, and each autoscroll tick checks the shared
 * apprunning flag, which lifecycle callbacks and the BannerViewModel observers switch. Replies
 * carrying alert fields open a dialog that leads to the store listing or back to MainActivity with
 * a logout extra.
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
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class Tab2 extends Fragment implements View.OnClickListener{

    /**
     * Bundle key that newInstance writes and onCreate reads back; if the arguments lack it, getInt
     * falls back to 0.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    setting setting;

    DatabaseHelper db;
    int intjmlslider=0;
    HashMap<String,ArrayList> listbanner=new HashMap<>();
    /**
     * Gate checked by every autoscroll tick: while false, ticks skip the scroll but keep
     * rescheduling. It turns true in onViewCreated, onResume and when the view model's autoscroll
     * value becomes true, and false in onPause, onStop, onDestroy and when that value becomes
     * false.
     */
    boolean apprunning =false;
    /**
     * Non-null only while a delayed resume of autoscroll is pending; the autoscroll observer
     * treats null as "no timer yet", so repeated false values start only one timer.
     */
    private Handler handler2;
    /**
     * Main-looper handler that carries every autoscroll loop and the first banner nudge, so one
     * removeCallbacksAndMessages call on it stops them all. It is created in onViewCreated, so it
     * stays null if no view was ever made.
     */
    private Handler handler;

    private AgenViewModel agenViewModel;
    private BannerViewModel bannerViewModel;

    private TextView flashnews2;
    private TextView infokodeagen;
    private TextView infokomisi;
    private TextView infonama;
    private TextView infopoin;
    private TextView infosaldo;

    /**
     * Filled in onCreate from the usable window width. Example: 1080 px on a high-performing
     * device gives heightbanner 540; otherwise widthscreen is halved to 540 and heightbanner
     * becomes 270.
     */
    int widthscreen, heightscreen, widthbanner, heightbanner;

    /**
     * Raw map from getUserDetails, reloaded in onCreate, onCreateView, onViewCreated and onResume;
     * this class reads the keys "level" from it, and GoGetImageSliderCarousel reads "idmem" from
     * its own lookup.
     */
    HashMap user;

    /**
     * Every tile registered by onViewCreated, in the order added; onResume walks this list to set
     * each tile's visibility, so a tile left out of it is never hidden.
     */
    private ArrayList<MenuMap> menuApp;
    /**
     * Level string from the last onResume, wrapped in pipes before matching against each tile's
     * blocked levels.
     */
    private String kodelevel;

    /**
     * Use this instead of the constructor: the position goes into the arguments bundle, which the
     * fragment manager keeps when it re-creates the fragment through the no-argument constructor.
     */
    public static Tab2 newInstance(int position) {
        Tab2 f = new Tab2();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when arguments were set, as newInstance does, so a
        // fragment built with the bare constructor fails here.
        position = getArguments().getInt(ARG_POSITION);
        // Banner height is derived from the width measured here; low-end devices get half the
        // width and a quarter-width height to cut image memory.
        widthscreen = getScreenWidth(getActivity());
        if (isHighPerformingDevice()){
            heightbanner = widthscreen/2;
        }else{
            widthscreen = widthscreen/2;
            heightbanner= widthscreen/2;
        }

        user = new HashMap();
        // Loads the stored user early so onViewCreated has a map to hand to ProsesMenu.
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);

        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        return view;
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        setting = new setting(getActivity());
        apprunning=true;

        // Scoped to the activity, so the banner adapters, which receive this same instance, and
        // the observers below share one set of LiveData values; whatever the adapters post to
        // actBanner or autoScroll reaches this fragment.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);

        // A fresh handler per view; onDestroyView clears it, so loops from an old view don't
        // scroll this one.
        handler = new Handler(Looper.getMainLooper());

        // Gets the user map loaded in onCreateView; reassigning the field a few lines below does
        // not change the object passed here. All tile listeners and the actBanner observer capture
        // this one instance.
        final ProsesMenu prosesmenu =new ProsesMenu(getActivity(),user);

        // A new list per view, so a re-created view does not keep layouts from the old one.
        menuApp = new ArrayList<MenuMap>();

        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        // Every tile repeats one pattern: Glide loads a bundled mipmap into icon<code>, scaled to
        // the override size (500x200 for this tile and 419110, 144x144 for the rest); the
        // menu<code> layout gets a click that passes the same code string to goProsesMenu; and a
        // MenuMap with that code, an empty second argument and the layout joins menuApp. Adding a
        // tile needs all three parts with matching ids and code.
        RequestBuilder<Drawable> thumbnailRequest419089 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715910873).override(500,200);
        ImageView ikon419089 = layout.findViewById(R.id.icon419089);
        thumbnailRequest419089.into(ikon419089);
        LinearLayout layoutmenu419089 = layout.findViewById(R.id.menu419089);
        layoutmenu419089.setOnClickListener(view -> prosesmenu.goProsesMenu("419089"));
        menuApp.add(new MenuMap("419089","",layoutmenu419089));

        RequestBuilder<Drawable> thumbnailRequest419091 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715833824).override(144,144);
        ImageView ikon419091 = layout.findViewById(R.id.icon419091);
        thumbnailRequest419091.into(ikon419091);
        LinearLayout layoutmenu419091 = layout.findViewById(R.id.menu419091);
        layoutmenu419091.setOnClickListener(view -> prosesmenu.goProsesMenu("419091"));
        menuApp.add(new MenuMap("419091","",layoutmenu419091));

        RequestBuilder<Drawable> thumbnailRequest419092 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715833873).override(144,144);
        ImageView ikon419092 = layout.findViewById(R.id.icon419092);
        thumbnailRequest419092.into(ikon419092);
        LinearLayout layoutmenu419092 = layout.findViewById(R.id.menu419092);
        layoutmenu419092.setOnClickListener(view -> prosesmenu.goProsesMenu("419092"));
        menuApp.add(new MenuMap("419092","",layoutmenu419092));

        RequestBuilder<Drawable> thumbnailRequest419093 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715833931).override(144,144);
        ImageView ikon419093 = layout.findViewById(R.id.icon419093);
        thumbnailRequest419093.into(ikon419093);
        LinearLayout layoutmenu419093 = layout.findViewById(R.id.menu419093);
        layoutmenu419093.setOnClickListener(view -> prosesmenu.goProsesMenu("419093"));
        menuApp.add(new MenuMap("419093","",layoutmenu419093));

        RequestBuilder<Drawable> thumbnailRequest419094 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715833999).override(144,144);
        ImageView ikon419094 = layout.findViewById(R.id.icon419094);
        thumbnailRequest419094.into(ikon419094);
        LinearLayout layoutmenu419094 = layout.findViewById(R.id.menu419094);
        layoutmenu419094.setOnClickListener(view -> prosesmenu.goProsesMenu("419094"));
        menuApp.add(new MenuMap("419094","",layoutmenu419094));

        RequestBuilder<Drawable> thumbnailRequest419095 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834102).override(144,144);
        ImageView ikon419095 = layout.findViewById(R.id.icon419095);
        thumbnailRequest419095.into(ikon419095);
        LinearLayout layoutmenu419095 = layout.findViewById(R.id.menu419095);
        layoutmenu419095.setOnClickListener(view -> prosesmenu.goProsesMenu("419095"));
        menuApp.add(new MenuMap("419095","",layoutmenu419095));

        RequestBuilder<Drawable> thumbnailRequest419096 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834142).override(144,144);
        ImageView ikon419096 = layout.findViewById(R.id.icon419096);
        thumbnailRequest419096.into(ikon419096);
        LinearLayout layoutmenu419096 = layout.findViewById(R.id.menu419096);
        layoutmenu419096.setOnClickListener(view -> prosesmenu.goProsesMenu("419096"));
        menuApp.add(new MenuMap("419096","",layoutmenu419096));

        RequestBuilder<Drawable> thumbnailRequest419097 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834194).override(144,144);
        ImageView ikon419097 = layout.findViewById(R.id.icon419097);
        thumbnailRequest419097.into(ikon419097);
        LinearLayout layoutmenu419097 = layout.findViewById(R.id.menu419097);
        layoutmenu419097.setOnClickListener(view -> prosesmenu.goProsesMenu("419097"));
        menuApp.add(new MenuMap("419097","",layoutmenu419097));

        RequestBuilder<Drawable> thumbnailRequest419098 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834252).override(144,144);
        ImageView ikon419098 = layout.findViewById(R.id.icon419098);
        thumbnailRequest419098.into(ikon419098);
        LinearLayout layoutmenu419098 = layout.findViewById(R.id.menu419098);
        layoutmenu419098.setOnClickListener(view -> prosesmenu.goProsesMenu("419098"));
        menuApp.add(new MenuMap("419098","",layoutmenu419098));

        RequestBuilder<Drawable> thumbnailRequest419099 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834767).override(144,144);
        ImageView ikon419099 = layout.findViewById(R.id.icon419099);
        thumbnailRequest419099.into(ikon419099);
        LinearLayout layoutmenu419099 = layout.findViewById(R.id.menu419099);
        layoutmenu419099.setOnClickListener(view -> prosesmenu.goProsesMenu("419099"));
        menuApp.add(new MenuMap("419099","",layoutmenu419099));

        RequestBuilder<Drawable> thumbnailRequest419100 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715834792).override(144,144);
        ImageView ikon419100 = layout.findViewById(R.id.icon419100);
        thumbnailRequest419100.into(ikon419100);
        LinearLayout layoutmenu419100 = layout.findViewById(R.id.menu419100);
        layoutmenu419100.setOnClickListener(view -> prosesmenu.goProsesMenu("419100"));
        menuApp.add(new MenuMap("419100","",layoutmenu419100));

        // Wide tile added between the square ones; the add order only sets the order onResume
        // walks, while the on-screen position comes from the layout file.
        RequestBuilder<Drawable> thumbnailRequest419110 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715837247).override(500,200);
        ImageView ikon419110 = layout.findViewById(R.id.icon419110);
        thumbnailRequest419110.into(ikon419110);
        LinearLayout layoutmenu419110 = layout.findViewById(R.id.menu419110);
        layoutmenu419110.setOnClickListener(view -> prosesmenu.goProsesMenu("419110"));
        menuApp.add(new MenuMap("419110","",layoutmenu419110));

        RequestBuilder<Drawable> thumbnailRequest419104 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715836641).override(144,144);
        ImageView ikon419104 = layout.findViewById(R.id.icon419104);
        thumbnailRequest419104.into(ikon419104);
        LinearLayout layoutmenu419104 = layout.findViewById(R.id.menu419104);
        layoutmenu419104.setOnClickListener(view -> prosesmenu.goProsesMenu("419104"));
        menuApp.add(new MenuMap("419104","",layoutmenu419104));

        RequestBuilder<Drawable> thumbnailRequest419106 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715836735).override(144,144);
        ImageView ikon419106 = layout.findViewById(R.id.icon419106);
        thumbnailRequest419106.into(ikon419106);
        LinearLayout layoutmenu419106 = layout.findViewById(R.id.menu419106);
        layoutmenu419106.setOnClickListener(view -> prosesmenu.goProsesMenu("419106"));
        menuApp.add(new MenuMap("419106","",layoutmenu419106));

        RequestBuilder<Drawable> thumbnailRequest419107 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715836768).override(144,144);
        ImageView ikon419107 = layout.findViewById(R.id.icon419107);
        thumbnailRequest419107.into(ikon419107);
        LinearLayout layoutmenu419107 = layout.findViewById(R.id.menu419107);
        layoutmenu419107.setOnClickListener(view -> prosesmenu.goProsesMenu("419107"));
        menuApp.add(new MenuMap("419107","",layoutmenu419107));

        RequestBuilder<Drawable> thumbnailRequest419108 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715836800).override(144,144);
        ImageView ikon419108 = layout.findViewById(R.id.icon419108);
        thumbnailRequest419108.into(ikon419108);
        LinearLayout layoutmenu419108 = layout.findViewById(R.id.menu419108);
        layoutmenu419108.setOnClickListener(view -> prosesmenu.goProsesMenu("419108"));
        menuApp.add(new MenuMap("419108","",layoutmenu419108));

        RequestBuilder<Drawable> thumbnailRequest419109 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715836823).override(144,144);
        ImageView ikon419109 = layout.findViewById(R.id.icon419109);
        thumbnailRequest419109.into(ikon419109);
        LinearLayout layoutmenu419109 = layout.findViewById(R.id.menu419109);
        layoutmenu419109.setOnClickListener(view -> prosesmenu.goProsesMenu("419109"));
        menuApp.add(new MenuMap("419109","",layoutmenu419109));

        RequestBuilder<Drawable> thumbnailRequest419112 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715837316).override(144,144);
        ImageView ikon419112 = layout.findViewById(R.id.icon419112);
        thumbnailRequest419112.into(ikon419112);
        LinearLayout layoutmenu419112 = layout.findViewById(R.id.menu419112);
        layoutmenu419112.setOnClickListener(view -> prosesmenu.goProsesMenu("419112"));
        menuApp.add(new MenuMap("419112","",layoutmenu419112));

        RequestBuilder<Drawable> thumbnailRequest419113 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715838645).override(144,144);
        ImageView ikon419113 = layout.findViewById(R.id.icon419113);
        thumbnailRequest419113.into(ikon419113);
        LinearLayout layoutmenu419113 = layout.findViewById(R.id.menu419113);
        layoutmenu419113.setOnClickListener(view -> prosesmenu.goProsesMenu("419113"));
        menuApp.add(new MenuMap("419113","",layoutmenu419113));

        RequestBuilder<Drawable> thumbnailRequest419114 = Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715838664).override(144,144);
        ImageView ikon419114 = layout.findViewById(R.id.icon419114);
        thumbnailRequest419114.into(ikon419114);
        LinearLayout layoutmenu419114 = layout.findViewById(R.id.menu419114);
        layoutmenu419114.setOnClickListener(view -> prosesmenu.goProsesMenu("419114"));
        menuApp.add(new MenuMap("419114","",layoutmenu419114));

        // Banner group "1" fills this strip with jenisbanner "2", so it gets margined items and a
        // plain horizontal LinearLayoutManager; scroll is on with a 5000 ms step and the adapter
        // gets 200 as the item height.
        RecyclerView recyclerBanner419021 = layout.findViewById(R.id.recyclerBanner419021);
        NetAsyncGetImageSnapBanner("1",recyclerBanner419021,"2",true,5000,200);


        // LiveData replays its last value to a new observer, so the link is reset to "" before
        // navigating; the reset fires this observer again with "", which the empty check skips,
        // and a re-created view won't replay an old link.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), linkbanner -> {
            // Update the UI.
            if (linkbanner != null) {
                if(!linkbanner.equals("")){

                    bannerViewModel.setActBanner("");
                    prosesmenu.goProsesMenu(linkbanner);
                }
            }
        });

        // Touch handling elsewhere can flip this value. True resumes ticking and drops any pending
        // resume timer; false pauses ticking and schedules one automatic resume after 3 seconds.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), autoscroll -> {
            if (autoscroll) {
                //Auto scroll banner aktif
                //Auto scroll banner active
                apprunning = true;

                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                //Auto scroll banner tidak aktif
                //Auto scroll banner not active
                apprunning = false;

                // The null check keeps a single timer: false at 0 s and again at 2 s still resumes
                // at 3 s, not 5 s, because the second false finds handler2 set. The resume then
                // runs the true branch, which clears handler2 for the next pause.
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true), 3000);
                }
            }
        });
    }


    /**
     * On API 24 and later the flagged overload is used with legacy mode, which keeps the older
     * single-argument parsing behaviour; earlier versions only have the deprecated call.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Each tick moves one item: if the last fully visible position is before the last index it
     * scrolls to the next item, and if it equals the last index it wraps to 0. Example with 4
     * items: last visible 1 scrolls to 2, last visible 3 scrolls to 0. Each call starts its own
     * chain, so calling it twice for one strip makes two chains that both advance it.
     */
    @SuppressWarnings("deprecation")
    private void AutoRefresh(final int lamaslider, final LinearLayoutManager layoutManager, final AdapterSnapBannerDownload adapter, final RecyclerView recyclerstart) {
        handler.postDelayed(() -> {
            if(apprunning){
                if ((layoutManager.findLastCompletelyVisibleItemPosition()) < (adapter.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                }else if((layoutManager.findLastCompletelyVisibleItemPosition()) == (adapter.getItemCount()-1)){
                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), 0);
                }
            }
            // The next tick is always posted, even while apprunning is false, so pausing only
            // skips the scroll and never stops the loop. Only handler.removeCallbacksAndMessages
            // in onDestroyView or onDestroy ends it.
            AutoRefresh(lamaslider,layoutManager,adapter,recyclerstart);
        }, lamaslider);
    }

    /**
     * Same stepping as the download overload for the other adapter type; Java picks the overload
     * from the adapter's declared type at the call site.
     */
    @SuppressWarnings("deprecation")
    private void AutoRefresh(final int lamaslider, final LinearLayoutManager layoutManager, final AdapterSnapBanner adapter, final RecyclerView recyclerstart) {
        handler.postDelayed(() -> {
            if(apprunning){
                if ((layoutManager.findLastCompletelyVisibleItemPosition()) < (adapter.getItemCount()-1)) {
                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                }else if((layoutManager.findLastCompletelyVisibleItemPosition()) == (adapter.getItemCount()-1)){
                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(lamaslider,layoutManager,adapter,recyclerstart);
        }, lamaslider);
    }

    /**
     * Advances the pager one page and wraps at getCount: with 3 pages, current page 2 gives 3,
     * which is not below 3, so it goes to page 0. The next tick is posted whether or not this one
     * scrolled.
     */
    @SuppressWarnings("deprecation")
    private void AutoRefresh(final int lamaslider, final ViewPager carouselView, final AdapterImageSlider myadapter) {
        handler.postDelayed(() -> {
            if(apprunning){
                int slideposition = carouselView.getCurrentItem()+1;
                if(slideposition>=myadapter.getCount()){
                    slideposition =0;
                }
                carouselView.setCurrentItem(slideposition);
            }
            AutoRefresh(lamaslider, carouselView, myadapter);
        }, lamaslider);
    }


    /**
     * Same pager stepping as the overload above, for the download adapter.
     */
    @SuppressWarnings("deprecation")
    private void AutoRefresh(final int lamaslider, final ViewPager carouselView, final AdapterImageSliderDownload myadapter) {
        handler.postDelayed(() -> {
            if(apprunning){
                int slideposition = carouselView.getCurrentItem()+1;
                if(slideposition>=myadapter.getCount()){
                    slideposition =0;
                }
                carouselView.setCurrentItem(slideposition);
            }
            AutoRefresh(lamaslider, carouselView, myadapter);
        }, lamaslider);
    }



    /**
     * Background request for one banner group, run through TaskRunner; call() gathers the member
     * id, the "regID" preference and, when allowed, GSM cell data, then returns whatever
     * memintaDataHistoris gives back, which callers test for null before use.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup=idgrup;
        }

        @Override
        public JSONObject call() {
            HashMap user = new HashMap();
            DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem="";
            // A missing "idmem" leaves the id as an empty string rather than failing.
            if(user.get("idmem")!=null) {
                idmem = user.get("idmem").toString();
            }

            UserFunctions userFunctions = new UserFunctions();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The token stays null when the preference was never stored, and null is passed on as
            // is.
            String idtoken=pref.getString("regID", null);
            int locationpermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

            int cid=0;int lac=0;String mcc="";String mnc="";
            // Cell values stay at 0 and "" unless both coarse location and phone state permissions
            // are granted, the phone is GSM, the operator string is non-empty and a cell location
            // is available.
            if ((locationpermission == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))
            {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null)
                    {
                        if (!networkOperator.equals(""))
                        {
                            GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
                            if (gcl != null)
                            {
                                cid = gcl.getCid();
                                // Masking keeps the low 16 bits: a -1 from getLac becomes 65535,
                                // while cid is passed unmasked, so -1 stays "-1".
                                lac = gcl.getLac() & 0xffff; // 16 bit
                                // The first three characters of the operator string go to mcc and
                                // the rest to mnc: "12345" gives "123" and "45". A string shorter
                                // than three characters leaves both empty.
                                if(networkOperator.length()>=3) {
                                    mcc = networkOperator.substring(0, 3);
                                    mnc = networkOperator.substring(3);
                                }
                            }

                        }
                    }
                }
            }

            String cellid= Integer.toString(cid);
            String locacode= Integer.toString(lac);

            // The request type "sldr2" is fixed; only the group id and cell fields vary between
            // calls.
            return  userFunctions.memintaDataHistoris(idmem,idtoken,"sldr2","","",this.idgrup,"",cellid,locacode,mcc,mnc);
        }
    }


    /**
     * ViewPager version of the banner load: runs the same request as NetAsyncGetImageSnapBanner
     * and reads the reply the same way, but feeds an AdapterImageSliderDownload, optional page
     * dots and the pager autoscroll loop.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup,ViewPager carouselView,LinearLayout layout_dots,int lamaslider,int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup), (json) -> {
            // runOnUiThread runs the block at once when already on the main thread and otherwise
            // queues it there, so the view work below always happens on the main thread.
            getActivity().runOnUiThread(() -> {
                String pesan="";
                String longdesc="";
                String linkplaystore="";
                final MCrypt crypt = new MCrypt();

                try {
                    // Three reply shapes are tested in this order: "0001" present with "0102"
                    // absent means banner data; "0101", "0102" and "0103" all present means the
                    // store alert; "0001" equal to "04" with "0101" and "0102" means the logout
                    // alert. A reply with "0103" takes the store branch even when "0001" is "04",
                    // and any other shape changes nothing.
                    if (json!=null && !json.isNull("0001") &&
                            json.isNull("0102")){
                        String  databanner= json.getString("0101");
                        UserFunctions uf = new UserFunctions();
                        // Banners are built only when the "0101" text parses as JSON and the
                        // "1001" count is above zero; a missing "1001" throws JSONException, which
                        // the catch below swallows, so nothing is shown.
                        if (uf.isJSONValid(databanner) && json.getInt("1001")>0) {

                            ArrayList<HashMap<String, String>> banner = new ArrayList<>();

                            JSONArray bannerJSON = json.getJSONArray("0101");

                            if (bannerJSON.length() > 0) {
                                for (int b = 0; b < bannerJSON.length(); b++) {
                                    JSONObject bannerObj = bannerJSON.getJSONObject(b);
                                    HashMap<String, String> mapBanner = new HashMap<>();
                                    // Every entry must carry "gambar", "jenis" and "linkweb"; one
                                    // missing key throws out of the loop and drops the whole list.
                                    // "linkweb" is stored under the key "link" for the adapter.
                                    mapBanner.put("gambar", bannerObj.getString("gambar"));
                                    mapBanner.put("jenis", bannerObj.getString("jenis"));
                                    mapBanner.put("link", bannerObj.getString("linkweb"));
                                    banner.add(mapBanner);
                                }
                            }

                            // With no pager the reply is read but nothing is displayed and no loop
                            // starts.
                            if (carouselView != null){

                                final AdapterImageSliderDownload myadapter = new AdapterImageSliderDownload(getActivity(), banner,tinggibanner,bannerViewModel);
                                carouselView.setAdapter(myadapter);
                                carouselView.setCurrentItem(0);

                                if (layout_dots != null){
                                    // Dots are drawn once for page 0 and redrawn on each page
                                    // change, so the filled dot follows both swipes and automatic
                                    // steps.
                                    addBottomDots(layout_dots,myadapter.getCount(), 0,carouselView);

                                    carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            addBottomDots(layout_dots,myadapter.getCount(), position,carouselView);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) { }

                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                                    });
                                }

                                //auto scroll
                                AutoRefresh(lamaslider, carouselView, myadapter);
                            }

                        }
                    }else if(json!=null && !json.isNull("0101") &&
                            !json.isNull("0102") &&
                            !json.isNull("0103")){
                        pesan=json.getString("0102");
                        linkplaystore=json.getString("0103");
                        longdesc=json.getString("0101");

                        // All three strings are passed through MCrypt.decrypt before display; the
                        // decrypted "0103" text becomes the button label.
                        pesan =  new String(crypt.decrypt(pesan, ""));
                        linkplaystore = new String(crypt.decrypt(linkplaystore, ""));
                        longdesc = new String(crypt.decrypt(longdesc, ""));

                        //--membuild alert
                        //--build alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(longdesc);
                        builder.setMessage(pesan);
                        builder.setPositiveButton(linkplaystore, (dialog, which) -> {
                            dialog.cancel();
                            Context context = getActivity();
                            String packageName = context.getPackageName();
                            try {
                                // The store app link is tried first; when no app handles it,
                                // startActivity throws ActivityNotFoundException and the web
                                // listing opens instead.
                                Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    } else if (json!=null && !json.isNull("0001") &&
                            !json.isNull("0101") &&
                            !json.isNull("0102") &&
                            json.getString("0001").equals("04")){
                        // Logout branch: only the title and message are decrypted, and the button
                        // uses the app's own ok string.
                        pesan = json.getString("0102");
                        longdesc = json.getString("0101");

                        pesan =  new String(crypt.decrypt(pesan, ""));
                        longdesc = new String(crypt.decrypt(longdesc, ""));

                        //--membuild alert
                        //--build alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(longdesc);
                        builder.setMessage(pesan);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            //autologout
                            Intent process = new Intent(getActivity(), MainActivity.class);
                            // MainActivity reads the boolean extra "logout"; the restart itself is
                            // done there.
                            process.putExtra("logout", true);
                            startActivity(process);
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    // Any failure while reading the reply or building views is printed and
                    // swallowed, so the tab simply stays without banners or dialog.
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        });
    }


    /**
     * RecyclerView version of the banner load. jenisbanner "2" picks the margined item layout with
     * a plain LinearLayoutManager, and any other value picks the no-margin layout with
     * CenterZoomLayoutManager; scroll decides whether the endless loop starts, and tinggibanner
     * goes to the adapter as the item height.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup,RecyclerView recyclerstart,String jenisbanner,Boolean scroll,int lamaslider,int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetImageSliderCarousel(idgrup), (json) -> {
            // Once the tab's view is gone (tab left, fragment detached) the answer is dropped: its
            // banner and autoscroll loop would outlive the view.
            if (getView() == null) return;
            getActivity().runOnUiThread(() -> {
                String pesan="";
                String longdesc="";
                String linkplaystore="";
                final MCrypt crypt = new MCrypt();
                try {
                    // Same three reply shapes, in the same order, as
                    // NetAsyncGetImageSliderCarousel.
                    if (json!=null && !json.isNull("0001") &&
                            json.isNull("0102")){
                        String  databanner= json.getString("0101");
                        UserFunctions uf = new UserFunctions();
                        if (uf.isJSONValid(databanner) && json.getInt("1001")>0) {

                            final ArrayList<HashMap<String, String>> banner = new ArrayList<>();

                            JSONArray bannerJSON = json.getJSONArray("0101");

                            if (bannerJSON.length() > 0) {
                                for (int b = 0; b < bannerJSON.length(); b++) {
                                    JSONObject bannerObj = bannerJSON.getJSONObject(b);
                                    HashMap<String, String> mapBanner = new HashMap<>();
                                    mapBanner.put("gambar", bannerObj.getString("gambar"));
                                    mapBanner.put("jenis", bannerObj.getString("jenis"));
                                    mapBanner.put("link", bannerObj.getString("linkweb"));
                                    banner.add(mapBanner);
                                }
                            }

                            AdapterSnapBannerDownload mAdapter;
                            LinearLayoutManager layoutManager;
                            // String comparison, so only the exact text "2" selects the margined
                            // style.
                            if(jenisbanner.equals("2")){
                                mAdapter = new AdapterSnapBannerDownload(getActivity(), banner, R.layout.item_snap_banner, tinggibanner,bannerViewModel);
                                layoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }else {
                                mAdapter = new AdapterSnapBannerDownload(getActivity(), banner, R.layout.item_snap_banner_no_margins, tinggibanner,bannerViewModel);
                                layoutManager =new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }
                            recyclerstart.setLayoutManager(layoutManager);
                            recyclerstart.setAdapter(mAdapter);

                            // A new snap helper per reply makes swipes settle on one item at a
                            // time.
                            final PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                            snapHelper.attachToRecyclerView(recyclerstart);

                            // One step, 500 ms after the adapter is set, using the same rule as
                            // AutoRefresh but without checking apprunning, so the strip moves once
                            // even when scroll is false.
                            handler.postDelayed(() -> {
                                if ((layoutManager.findLastCompletelyVisibleItemPosition()) < (mAdapter.getItemCount()-1)) {
                                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition()+1);
                                }else if((layoutManager.findLastCompletelyVisibleItemPosition()) == (mAdapter.getItemCount()-1)){
                                    layoutManager.smoothScrollToPosition(recyclerstart, new RecyclerView.State(), 0);
                                }
                            }, 500);

                            // The loop's first tick comes lamaslider ms after this call, e.g. 5000
                            // ms, independent of the 500 ms step above.
                            if(scroll){
                                AutoRefresh(lamaslider,layoutManager, mAdapter, recyclerstart);
                            }

                        }
                    }else if(json!=null && !json.isNull("0101") &&
                            !json.isNull("0102") &&
                            !json.isNull("0103")){
                        // Store alert built exactly as in the carousel variant, with the decrypted
                        // "0103" text as button label.
                        pesan=json.getString("0102");
                        linkplaystore=json.getString("0103");
                        longdesc=json.getString("0101");

                        pesan =  new String(crypt.decrypt(pesan, ""));
                        linkplaystore = new String(crypt.decrypt(linkplaystore, ""));
                        longdesc = new String(crypt.decrypt(longdesc, ""));

                        //--membuild alert
                        //--build alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(longdesc);
                        builder.setMessage(pesan);
                        builder.setPositiveButton(linkplaystore, (dialog, which) -> {
                            dialog.cancel();
                            Context context = getActivity();
                            String packageName = context.getPackageName();
                            try {
                                Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    } else if (json!=null && !json.isNull("0001") &&
                            !json.isNull("0101") &&
                            !json.isNull("0102") &&
                            json.getString("0001").equals("04")){
                        // Logout alert built exactly as in the carousel variant.
                        pesan = json.getString("0102");
                        longdesc = json.getString("0101");

                        pesan =  new String(crypt.decrypt(pesan, ""));
                        longdesc = new String(crypt.decrypt(longdesc, ""));

                        //--membuild alert
                        //--build alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(longdesc);
                        builder.setMessage(pesan);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            //autologout
                            Intent process = new Intent(getActivity(), MainActivity.class);
                            process.putExtra("logout", true);
                            startActivity(process);
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        });
    }


    /**
     * Downloads off the main thread and puts the result into the view; a failed download yields
     * null, and setImageBitmap(null) leaves the view without an image.
     */
    private void NetAsyncDownloadImage(ImageView bmImage,String url) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new DownloadImageTask(bmImage,url), (bitmap) -> {
            bmImage.setImageBitmap(bitmap);
        });
    }

    /**
     * Callable that fetches one image URL; the ImageView field is only held, the caller sets the
     * bitmap.
     */
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage,String url) {
            this.bmImage = bmImage;
            this.urls=url;
        }

        @Override
        public Bitmap call() {
            Bitmap mIcon11 = null;
            try {
                URL urltoImage = new URL(urls);
                InputStream in = urltoImage.openStream();
                // decodeStream returns null for data it cannot decode, which reaches the caller
                // the same way as a network failure.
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
     * Counts a device as high-performing only when it is not flagged as low-RAM and its per-app
     * memory class is at least 128 MB.
     */
    boolean isHighPerformingDevice(){
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean lowMemory =false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            lowMemory=activityManager.isLowRamDevice();
        }

        int memClass=activityManager.getMemoryClass();

        boolean highperformance;

        // Example: a memory class of 96 gives false even on a device not flagged low-RAM; before
        // KitKat the low-RAM flag is never read, so the memory class alone decides.
        if(!lowMemory && memClass>=128){
            highperformance=true;
        }else{
            highperformance=false;
        }
        return highperformance;
    }


    /**
     * Password gate in front of SettingsActivity: the dialog can't be dismissed by back or an
     * outside tap, the button labelled with the masuk string checks the password, and Cancel
     * restarts the app with the "keluar" extra.
     */
    public void showDialogSettings() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View mViouw = layoutInflaterAndroid.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserInput.setView(mViouw);

        final EditText pass = mViouw.findViewById(R.id.password);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk),
                        (dialogBox, id) -> {
                            String passwordmd5 = pass.getText().toString();

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // With no stored "setpassword", or an empty one, every attempt fails;
                            // otherwise the typed text must equal the stored string exactly, case
                            // included.
                            String pwd = pref.getString("setpassword",null);
                            if(pwd==null || pwd.isEmpty() || !passwordmd5.equals(pwd)){
                                String esalahpass= getActivity().getString(R.string.passwordsalah);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Error");
                                builder.setMessage(esalahpass);

                                builder.setPositiveButton("Cancel", (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    //restart app
                                    i = Intent.makeRestartActivityTask(i.getComponent());
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    i.putExtra("keluar",true);
                                    startActivity(i);
                                });

                                builder.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog, which) -> {
                                    // Retry builds a brand-new prompt, so the field starts empty
                                    // each time.
                                    showDialogSettings();
                                });
                                AlertDialog alertDialog = builder.create();
                                // show alert
                                alertDialog.show();
                            }else{
                                dialogBox.dismiss();
                                startActivity(new Intent(getActivity(), SettingsActivity.class));
                            }
                        })

                .setPositiveButton("Cancel",
                        (dialogBox, id) -> {
                            // Same restart as the error dialog's Cancel button, with the "keluar"
                            // extra for MainActivity.
                            dialogBox.dismiss();
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            //restart app
                            i = Intent.makeRestartActivityTask(i.getComponent());
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.putExtra("keluar",true);
                            startActivity(i);
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }


    /**
     * Usable window width in pixels: on API 30 and later the window bounds minus the left and
     * right system bar insets, whether or not the bars are shown; earlier versions use the display
     * metrics width.
     */
    public static int getScreenWidth(Activity activity) {
        final int width;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // Example: bounds 2340 wide with a 126 px navigation bar on the right gives 2214.
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * Re-reads the user on every resume so a level change is applied when the tab comes back; with
     * no stored level the tiles keep their current visibility. apprunning is set true so paused
     * loops scroll again.
     */
    @Override
    public void onResume() {
        super.onResume();
        apprunning = true;
        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        if (user.get("level")!=null){
            kodelevel = user.get("level").toString();
            for (int m=0;m<menuApp.size();m++){
                MenuMap menuMap = menuApp.get(m);
                // Pipes make the match exact: level "3" looks for "|3|", which matches "|1|3|" but
                // not "|13|", so tile 13's block does not hide it for level 3. Matching ignores
                // case.
                if(UserFunctions.containsIgnoreCase(menuMap.getBlokLevel(),"|"+kodelevel+"|")){
                    menuMap.getMenuLayout().setVisibility(View.GONE);
                }else{
                    menuMap.getMenuLayout().setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Pausing only stops the scrolling; the posted ticks keep coming until the handler is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        apprunning=false;
    }

    /**
     * Same flag as onPause, covering a stop that comes without an earlier pause check.
     */
    @Override
    public void onStop(){
        super.onStop();
        apprunning=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loops scroll this view's banners: they end with it, and onViewCreated starts them
        // again for the new view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears whatever is still queued on the handler when the fragment itself goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning=false;
        // The null check covers a fragment destroyed before onViewCreated ever created the
        // handler.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the whole dot row on each call: every dot gets an outline shape and a click
     * listener, then the dot at current is filled. current must lie in 0..size-1 whenever size is
     * above 0. Example: size 3, current 1 gives outline, filled, outline.
     */
    final void addBottomDots(LinearLayout layout_dots, int size, int current, ViewPager carouselView) {
        ImageView[] dots = new ImageView[size];
        layout_dots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            // Sizes and margins are raw pixels, so dots look smaller on denser screens.
            ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(25, 25);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultParams);
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int pagepos=i;
            // A dot tap moves the pager and redraws directly; when the page actually changes,
            // onPageSelected redraws again with the same position.
            dots[i].setOnClickListener(view -> {
                carouselView.setCurrentItem(pagepos);
                addBottomDots(layout_dots,size, pagepos,carouselView);
            });
            layout_dots.addView(dots[i]);
        }

        // With no pages the row stays empty, and the fill step is skipped so an empty array is
        // never indexed.
        if (dots.length > 0) {
            dots[current].setImageResource(R.drawable.shape_circle);
        }
    }



}
