/*
 * Builds a home screen from the stored member record: balance and commission labels, a scrolling
 * news line with placeholders filled from the record, a grid of menu tiles and an image carousel
 * fetched from the server. The record comes from DatabaseHelper.getUserDetails and is read again
 * on view creation and on resume, and again whenever AgenViewModel raises its refresh flag; the
 * resume and refresh paths also show or hide tiles by the member's level. The carousel request
 * runs through TaskRunner, and its answer is handled on the UI thread, which builds an adapter, a
 * dot row and an autoplay loop. That loop reposts itself on the main-thread handler, and the
 * apprunning flag decides whether each tick moves the slides. Lifecycle callbacks and the
 * BannerViewModel auto-scroll signal switch that flag, and clearing the handler in onDestroyView
 * or onDestroy ends the loops.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment whose view fields and menu list are rebuilt in onViewCreated for each new view, while
 * the member map and database handle are refreshed at several lifecycle steps.
 */
public class Tab1 extends Fragment implements View.OnClickListener{
    /**
     * Argument key under which newInstance stores the position; onCreate reads it back with the
     * same key.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    /**
     * Gate for the autoplay loops: ticks keep running while it is false but do not move the
     * slides. It is set true on view creation, on resume and when auto-scroll is re-enabled, and
     * false on pause, stop, destroy and a paused auto-scroll.
     */
    boolean apprunning = false;
    /**
     * Obtained from the activity, so the adapters that receive it and this fragment share the same
     * banner-action and auto-scroll signals.
     */
    private BannerViewModel bannerViewModel;
    setting setting;
    /**
     * Activity-scoped view model whose refreshagen1 flag tells this tab to reload the member
     * record.
     */
    private AgenViewModel agenViewModel;
    /**
     * Main-looper handler that carries every autoplay tick and the snap banner's first nudge;
     * clearing it in onDestroyView stops all of them at once.
     */
    private Handler handler;
    /**
     * Holds the pending 3-second resume after auto-scroll is paused; it is non-null only while
     * such a resume is scheduled, which keeps it to one at a time.
     */
    private Handler handler2;
    /**
     * Every menu tile registered in onViewCreated, walked on each reload to show or hide tiles by
     * member level.
     */
    private ArrayList<MenuMap> menuApp;
    DatabaseHelper db;
    /**
     * Raw map of the stored member record; the keys read here are idmem, saldo, komisi, level,
     * poin, nama and flashnews, and any of them may be absent.
     */
    HashMap user;
    private TextView infonama;
    private TextView infosaldo;
    private TextView infopoin;
    private TextView infokodeagen;
    private TextView infokomisi;
    private TextView flashnews1;

    /**
     * Dispatches a tile id or banner action id through goProsesMenu.
     */
    ProsesMenu prosesmenu;
    /**
     * Member level from the record, wrapped as "|level|" when tiles are checked against their
     * block lists.
     */
    private String kodelevel;
    /**
     * Screen width in pixels from getScreenWidth, halved in onCreate on devices that fail
     * isHighPerformingDevice.
     */
    int widthscreen;
    int heightscreen;
    int widthbanner;
    /**
     * Derived in onCreate as half of widthscreen.
     */
    int heightbanner;

    /**
     * onCreate reads the position back through getArguments(), which returns null unless arguments
     * were set, so the fragment has to be created through this factory.
     */
    public static Tab1 newInstance(int position) {
        Tab1 f = new Tab1();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // The width is read from the activity window, so this step needs the fragment attached,
        // which is the case during onCreate.
        widthscreen = getScreenWidth(getActivity());
        // The banner height is half the width either way; on weaker devices the width is halved
        // first. Example: a 1080 px screen gives heightbanner 540 on a high-performing device, and
        // widthscreen 540 with heightbanner 270 otherwise.
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen / 2;
        } else{
            widthscreen = widthscreen / 2;
            heightbanner = widthscreen / 2;
        }

        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        // First load of the member record; onCreateView and onViewCreated load it again, so this
        // copy only lives until then.
        user = db.getUserDetails();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        // Loaded again here, so the map is current when onViewCreated hands it to ProsesMenu.
        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {

        setting = new setting(getActivity());
        // Autoplay starts enabled, so the carousel loop started further down moves slides as soon
        // as its data arrives.
        apprunning = true;
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        // ProsesMenu receives the map loaded in onCreateView; reassigning the user field below
        // does not change the map object ProsesMenu was given.
        prosesmenu = new ProsesMenu(getActivity(),user);
        // A new list for each view, so tiles from a destroyed view are not kept and are not
        // touched on later reloads.
        menuApp = new ArrayList<>();

        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        infosaldo = (TextView)  rootView.findViewById(R.id.infosaldo);
        // The labels are filled only when the record has a member id, and in that case saldo and
        // level are read without their own null checks.
        if(user.get("idmem")!=null) {
            infosaldo.setText(user.get("saldo").toString());
            kodelevel = user.get("level").toString();
        }

        infokomisi = (TextView)  rootView.findViewById(R.id.infokomisi);
        if(user.get("idmem")!=null) {
            infokomisi.setText(user.get("komisi").toString());
            kodelevel = user.get("level").toString();
        }

        agenViewModel = new ViewModelProvider(requireActivity()).get(AgenViewModel.class);
        // A LiveData observer receives the current value on subscription and every later change;
        // only a true value triggers the reload.
        agenViewModel.getRefreshagen1().observe(getViewLifecycleOwner(), reft -> {
            if(reft){
                user=new HashMap();
                db = DatabaseHelper.getInstance(getActivity());
                user = db.getUserDetails();
                // Here each field has its own null check, unlike the first fill, which keys off
                // idmem.
                if(user.get("saldo")!=null) {
                    infosaldo.setText(user.get("saldo").toString());
                    kodelevel = user.get("level").toString();
                }
                if(user.get("komisi")!=null) {
                    infokomisi.setText(user.get("komisi").toString());
                }
                // Resetting the flag to false consumes the signal, so a view created later does
                // not reload again when it subscribes.
                agenViewModel.setRefreshagen1(false);
                MenuMap m;
                // The level is wrapped in pipes, so level 3 becomes "|3|", and as a substring test
                // "|3|" does not match inside an entry such as "|13|". A tile is hidden when
                // containsIgnoreCase finds the token in its block list.
                for (int a = 0; a < menuApp.size(); a++) {
                    m=menuApp.get(a);
                    // Tiles are also shown again in the else branch, so a level change can bring
                    // back a tile that was hidden earlier.
                    if(UserFunctions.containsIgnoreCase(m.getBlokLevel(), "|" + kodelevel + "|")){
                        m.getMenuLayout().setVisibility(View.GONE);
                    } else{
                        m.getMenuLayout().setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The commission-exchange and deposit tiles open their activities directly and are never
        // added to menuApp, so hiding by level never applies to them.
        LinearLayout menutukarkomisi = (LinearLayout) rootView.findViewById(R.id.menutukarkomisi);
        menutukarkomisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(browserIntent);
            }
        });

        LinearLayout menutambahsaldo = (LinearLayout) rootView.findViewById(R.id.menutambahsaldo);
        menutambahsaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(browserIntent);
            }
        });

        // First of the registered tiles, and each one repeats the same steps. It loads a mipmap
        // icon with Glide, binds the tile's click to goProsesMenu with the id that also appears in
        // its view names, and adds the tile to menuApp.
        ImageView iconlistproduk = (ImageView) rootView.findViewById(R.id.icon419006);
        // Glide's override sets the size the bitmap is decoded at: wide tiles use 500x200 and
        // square ones 144x144.
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715758399).override(500, 200).into(iconlistproduk);
        final LinearLayout menulistproduk = (LinearLayout) rootView.findViewById(R.id.menu419006);
        menulistproduk.setOnClickListener(v -> prosesmenu.goProsesMenu("419006"));
        // MenuMap pairs the tile id and its block-level list with the tile's layout, which the
        // level checks in onResume and the refresh observer show or hide.
        menuApp.add(new MenuMap("419006", "", menulistproduk));

        ImageView icontop5sales = (ImageView) rootView.findViewById(R.id.icon413315);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757392).override(144, 144).into(icontop5sales);
        final LinearLayout menutop5sales = (LinearLayout) rootView.findViewById(R.id.menu413315);
        menutop5sales.setOnClickListener(v -> prosesmenu.goProsesMenu("413315"));
        menuApp.add(new MenuMap("413315", "", menutop5sales));

        ImageView iconagengopay = (ImageView) rootView.findViewById(R.id.icon413316);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757403).override(144, 144).into(iconagengopay);
        final LinearLayout menuagengopay = (LinearLayout) rootView.findViewById(R.id.menu413316);
        menuagengopay.setOnClickListener(v -> prosesmenu.goProsesMenu("413316"));
        menuApp.add(new MenuMap("413316", "", menuagengopay));

        ImageView iconbeli1gratis = (ImageView) rootView.findViewById(R.id.icon413834);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757416).override(144, 144).into(iconbeli1gratis);
        final LinearLayout menubeli1gratis = (LinearLayout) rootView.findViewById(R.id.menu413834);
        menubeli1gratis.setOnClickListener(v -> prosesmenu.goProsesMenu("413834"));
        menuApp.add(new MenuMap("413834", "", menubeli1gratis));

        ImageView iconriwayattransaksi = (ImageView) rootView.findViewById(R.id.icon413317);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757439).override(144, 144).into(iconriwayattransaksi);
        final LinearLayout menuriwayattransaksi = (LinearLayout) rootView.findViewById(R.id.menu413317);
        menuriwayattransaksi.setOnClickListener(v -> prosesmenu.goProsesMenu("413317"));
        menuApp.add(new MenuMap("413317", "", menuriwayattransaksi));

        ImageView iconsharelink = (ImageView) rootView.findViewById(R.id.icon413319);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757459).override(144, 144).into(iconsharelink);
        final LinearLayout menusharelink = (LinearLayout) rootView.findViewById(R.id.menu413319);
        menusharelink.setOnClickListener(v -> prosesmenu.goProsesMenu("413319"));
        menuApp.add(new MenuMap("413319", "", menusharelink));

        ImageView iconartikel = (ImageView) rootView.findViewById(R.id.icon413835);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757469).override(144, 144).into(iconartikel);
        final LinearLayout menuartikel = (LinearLayout) rootView.findViewById(R.id.menu413835);
        menuartikel.setOnClickListener(v -> prosesmenu.goProsesMenu("413835"));
        menuApp.add(new MenuMap("413835", "", menuartikel));

        ImageView iconreward = (ImageView) rootView.findViewById(R.id.icon413833);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757479).override(144, 144).into(iconreward);
        final LinearLayout menureward = (LinearLayout) rootView.findViewById(R.id.menu413833);
        menureward.setOnClickListener(v -> prosesmenu.goProsesMenu("413833"));
        menuApp.add(new MenuMap("413833", "", menureward));

        ImageView icontopup = (ImageView) rootView.findViewById(R.id.icon413836);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757507).override(144, 144).into(icontopup);
        final LinearLayout menutopup = (LinearLayout) rootView.findViewById(R.id.menu413836);
        menutopup.setOnClickListener(v -> prosesmenu.goProsesMenu("413836"));
        menuApp.add(new MenuMap("413836", "", menutopup));

        ImageView iconugrade = (ImageView) rootView.findViewById(R.id.icon418759);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757517).override(144, 144).into(iconugrade);
        final LinearLayout menuugrade = (LinearLayout) rootView.findViewById(R.id.menu418759);
        menuugrade.setOnClickListener(v -> prosesmenu.goProsesMenu("418759"));
        menuApp.add(new MenuMap("418759", "", menuugrade));

        ImageView iconquissloyalty = (ImageView) rootView.findViewById(R.id.icon419837);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1716537452).override(144, 144).into(iconquissloyalty);
        final LinearLayout menuquissloyalty = (LinearLayout) rootView.findViewById(R.id.menu419837);
        menuquissloyalty.setOnClickListener(v -> prosesmenu.goProsesMenu("419837"));
        menuApp.add(new MenuMap("419837", "", menuquissloyalty));

        ImageView iconbansack = (ImageView) rootView.findViewById(R.id.icon413837);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715757525).override(144, 144).into(iconbansack);
        final LinearLayout menubansack = (LinearLayout) rootView.findViewById(R.id.menu413837);
        menubansack.setOnClickListener(v -> prosesmenu.goProsesMenu("413837"));
        menuApp.add(new MenuMap("413837", "", menubansack));

        ImageView improviderpayment = (ImageView) rootView.findViewById(R.id.icon419016);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715760576).override(500, 200).into(improviderpayment);
        final LinearLayout menuproviderpayment = (LinearLayout) rootView.findViewById(R.id.menu419016);
        menuproviderpayment.setOnClickListener(v -> prosesmenu.goProsesMenu("419016"));
        menuApp.add(new MenuMap("419016", "", menuproviderpayment));

        ImageView iconinfomenu1 = (ImageView) rootView.findViewById(R.id.icon413872);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762588).override(144, 144).into(iconinfomenu1);
        final LinearLayout menuinfomenu1 = (LinearLayout) rootView.findViewById(R.id.menu413872);
        menuinfomenu1.setOnClickListener(v -> prosesmenu.goProsesMenu("413872"));
        menuApp.add(new MenuMap("413872", "", menuinfomenu1));

        ImageView iconinfomenu2 = (ImageView) rootView.findViewById(R.id.icon413873);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762598).override(144, 144).into(iconinfomenu2);
        final LinearLayout menuinfomenu2 = (LinearLayout) rootView.findViewById(R.id.menu413873);
        menuinfomenu2.setOnClickListener(v -> prosesmenu.goProsesMenu("413873"));
        menuApp.add(new MenuMap("413873", "", menuinfomenu2));

        ImageView iconinfomenu3 = (ImageView) rootView.findViewById(R.id.icon413874);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762609).override(144, 144).into(iconinfomenu3);
        final LinearLayout menuinfomenu3 = (LinearLayout) rootView.findViewById(R.id.menu413874);
        menuinfomenu3.setOnClickListener(v -> prosesmenu.goProsesMenu("413874"));
        menuApp.add(new MenuMap("413874", "", menuinfomenu3));

        ImageView iconshopsitornews = (ImageView) rootView.findViewById(R.id.icon413878);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762623).override(144, 144).into(iconshopsitornews);
        final LinearLayout menushopsitornews = (LinearLayout) rootView.findViewById(R.id.menu413878);
        menushopsitornews.setOnClickListener(v -> prosesmenu.goProsesMenu("413878"));
        menuApp.add(new MenuMap("413878", "", menushopsitornews));

        ImageView iconbanksitornews = (ImageView) rootView.findViewById(R.id.icon413880);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762639).override(144, 144).into(iconbanksitornews);
        final LinearLayout menubanksitornews = (LinearLayout) rootView.findViewById(R.id.menu413880);
        menubanksitornews.setOnClickListener(v -> prosesmenu.goProsesMenu("413880"));
        menuApp.add(new MenuMap("413880", "", menubanksitornews));

        ImageView iconrekeninggrup = (ImageView) rootView.findViewById(R.id.icon413883);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762651).override(144, 144).into(iconrekeninggrup);
        final LinearLayout menurekeninggrup = (LinearLayout) rootView.findViewById(R.id.menu413883);
        menurekeninggrup.setOnClickListener(v -> prosesmenu.goProsesMenu("413883"));
        menuApp.add(new MenuMap("413883", "", menurekeninggrup));

        ImageView icontambahrekening = (ImageView) rootView.findViewById(R.id.icon413884);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762716).override(144, 144).into(icontambahrekening);
        final LinearLayout menutambahrekening = (LinearLayout) rootView.findViewById(R.id.menu413884);
        menutambahrekening.setOnClickListener(v -> prosesmenu.goProsesMenu("413884"));
        menuApp.add(new MenuMap("413884", "", menutambahrekening));

        ImageView iconubahrekening = (ImageView) rootView.findViewById(R.id.icon413885);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715762729).override(144, 144).into(iconubahrekening);
        final LinearLayout menuubahrekening = (LinearLayout) rootView.findViewById(R.id.menu413885);
        menuubahrekening.setOnClickListener(v -> prosesmenu.goProsesMenu("413885"));
        menuApp.add(new MenuMap("413885", "", menuubahrekening));

        ImageView iconbuatsitorbaru = (ImageView) rootView.findViewById(R.id.icon419025);
        // Tiles without override are sized by Glide from the target ImageView instead of a fixed
        // decode size.
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715850953).into(iconbuatsitorbaru);
        final LinearLayout menubuatsitorbaru = (LinearLayout) rootView.findViewById(R.id.menu419025);
        menubuatsitorbaru.setOnClickListener(v -> prosesmenu.goProsesMenu("419025"));
        menuApp.add(new MenuMap("419025", "", menubuatsitorbaru));

        ImageView iconaktip14tambahkontak = (ImageView) rootView.findViewById(R.id.icon414777);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715850965).into(iconaktip14tambahkontak);
        final LinearLayout menuaktip14tambahkontak = (LinearLayout) rootView.findViewById(R.id.menu414777);
        menuaktip14tambahkontak.setOnClickListener(v -> prosesmenu.goProsesMenu("414777"));
        menuApp.add(new MenuMap("414777", "", menuaktip14tambahkontak));

        ImageView iconaktip13kontak = (ImageView) rootView.findViewById(R.id.icon414775);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715850975).into(iconaktip13kontak);
        final LinearLayout menuaktip13kontak = (LinearLayout) rootView.findViewById(R.id.menu414775);
        menuaktip13kontak.setOnClickListener(v -> prosesmenu.goProsesMenu("414775"));
        menuApp.add(new MenuMap("414775", "", menuaktip13kontak));

        ImageView iconaktip12refagen = (ImageView) rootView.findViewById(R.id.icon414776);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715850984).into(iconaktip12refagen);
        final LinearLayout menuaktip12refagen = (LinearLayout) rootView.findViewById(R.id.menu414776);
        menuaktip12refagen.setOnClickListener(v -> prosesmenu.goProsesMenu("414776"));
        menuApp.add(new MenuMap("414776", "", menuaktip12refagen));

        ImageView iconhargaproduk = (ImageView) rootView.findViewById(R.id.icon419067);
        // Another wide tile decoded at 500x200, like the product-list tile above.
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715822680).override(500, 200).into(iconhargaproduk);
        final LinearLayout menuhargaproduk = (LinearLayout) rootView.findViewById(R.id.menu419067);
        menuhargaproduk.setOnClickListener(v -> prosesmenu.goProsesMenu("419067"));
        menuApp.add(new MenuMap("419067", "", menuhargaproduk));

        ImageView iconpagi = (ImageView) rootView.findViewById(R.id.icon419070);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715821898).into(iconpagi);
        final LinearLayout menupagi = (LinearLayout) rootView.findViewById(R.id.menu419070);
        menupagi.setOnClickListener(v -> prosesmenu.goProsesMenu("419070"));
        menuApp.add(new MenuMap("419070", "", menupagi));

        ImageView iconsiang = (ImageView) rootView.findViewById(R.id.icon419071);
        Glide.with(getActivity()).load(R.mipmap.geraikuotaiconmainmenu1715821920).into(iconsiang);
        final LinearLayout menusiang = (LinearLayout) rootView.findViewById(R.id.menu419071);
        menusiang.setOnClickListener(v -> prosesmenu.goProsesMenu("419071"));
        menuApp.add(new MenuMap("419071", "", menusiang));

        ViewPager carouselView413841;
        LinearLayout layout_dots;
        carouselView413841 =  (ViewPager) rootView.findViewById(R.id.carouselView413841);
        layout_dots = (LinearLayout) rootView.findViewById(R.id.layout_dots413841);
        // The carousel is requested only when the record has a member id, otherwise the pager
        // stays empty. It asks for group "1", advances every 5000 ms and passes a height of 200 to
        // the adapter.
        if(user.get("idmem")!=null) {
            NetAsyncGetImageSliderCarousel("1",carouselView413841,layout_dots,5_000,200);
        }

        flashnews1 =  (TextView)  rootView.findViewById(R.id.flashnews1);

        //mendapatkan detail member
        user=new HashMap();
        // Read a third time just before the news line is built, so it uses the latest stored
        // values.
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        // Each placeholder is replaced only when its field exists. Example: the template "Saldo
        // [saldo], poin [poin]" with saldo 15000 and poin 20 becomes "Saldo 15000, poin 20". A
        // placeholder whose field is missing stays in the text as written.
        if(user.get("flashnews")!=null) {
            String infonews = user.get("flashnews").toString();
            if(user.get("idmem")!=null) {
                infonews = infonews.replace("[idmember]", user.get("idmem").toString());
            }
            if(user.get("saldo")!=null) {
                infonews = infonews.replace("[saldo]", user.get("saldo").toString());
            }
            if(user.get("komisi")!=null) {
                infonews = infonews.replace("[komisi]", user.get("komisi").toString());
            }
            if(user.get("poin")!=null) {
                infonews = infonews.replace("[poin]", user.get("poin").toString());
            }
            if(user.get("nama")!=null) {
                infonews = infonews.replace("[nama]", user.get("nama").toString());
            }
            // A TextView with marquee ellipsizing scrolls only while selected or focused, and
            // selecting it makes the line move without focus.
            flashnews1.setText(infonews);
            flashnews1.setSelected(true);

            //demi menyembunyikan level tertentu
            if(user.get("level")!=null) {
                kodelevel = user.get("level").toString();
            }
        }

        // Adapters post an action id here when a banner is tapped. Clearing the value to "" before
        // dispatching keeps the stored id from being delivered again to a later observer, and the
        // check skips the "" update that the clearing emits.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), actbanner -> {
            if(actbanner!=null && !actbanner.equals("")){
                bannerViewModel.setActBanner("");
                prosesmenu.goProsesMenu(actbanner);
            }
        });

        // A false value pauses autoplay and schedules a single return to true after 3 seconds,
        // while a true value resumes autoplay and drops any pending return. Because the return
        // goes through setAutoScroll(true), this same observer cancels and nulls handler2 when it
        // fires.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), allowautoscroll -> {
            if (allowautoscroll) {
                apprunning = true;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                apprunning = false;
                // Only one resume can be pending: further false values within the 3 seconds
                // neither extend nor restart the wait.
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    Runnable runnableCode = () -> {
                        bannerViewModel.setAutoScroll(true);
                    };
                    handler2.postDelayed(runnableCode, 3 * 1000L);
                }
            }
        });

    }

    /**
     * On API 24 and later this uses the flags overload with legacy mode, which parses the way the
     * older single-argument call used below that level does.
     */
    @SuppressLint("NewApi")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the false set by onPause or onStop, so the ticks that kept running start moving
        // slides again.
        apprunning = true;

        //mendapatkan detail member
        user=new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        if(user.get("flashnews")!=null) {
            String infonews = user.get("flashnews").toString();
            if(user.get("idmem")!=null) {
                infonews = infonews.replace("[idmember]", user.get("idmem").toString());
            }
            if(user.get("saldo")!=null) {
                infonews = infonews.replace("[saldo]", user.get("saldo").toString());
            }
            if(user.get("komisi")!=null) {
                infonews = infonews.replace("[komisi]", user.get("komisi").toString());
            }
            if(user.get("poin")!=null) {
                infonews = infonews.replace("[poin]", user.get("poin").toString());
            }
            if(user.get("nama")!=null) {
                infonews = infonews.replace("[nama]", user.get("nama").toString());
            }
            flashnews1.setText(infonews);
            flashnews1.setSelected(true);

            //demi menyembunyikan level tertentu
            if(user.get("level")!=null) {
                kodelevel = user.get("level").toString();
            }
        }

        if(user.get("saldo")!=null) {
            infosaldo.setText(user.get("saldo").toString());
        }
        if(user.get("komisi")!=null) {
            infokomisi.setText(user.get("komisi").toString());
        }
        // Levels are re-checked on every resume, so a level that changed while the tab was away
        // shows the right tiles; if the record has no level, the tiles keep their current
        // visibility.
        if(user.get("level")!=null) {
            kodelevel = user.get("level").toString();
            MenuMap m;
            for (int a = 0; a < menuApp.size(); a++) {
                m=menuApp.get(a);
                if(UserFunctions.containsIgnoreCase(m.getBlokLevel(), "|" + kodelevel + "|")){
                    m.getMenuLayout().setVisibility(View.GONE);
                } else{
                    m.getMenuLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The four AutoRefresh overloads share one pattern: step the banner every delay
     * milliseconds on the main-thread handler. They differ only in the view and adapter type.
     */
    private void AutoRefresh(final int delay, final LinearLayoutManager layoutManager, final AdapterSnapBannerDownload adapterdownload , final RecyclerView recyclerView) {
        // Each call posts a single runnable, and that runnable calls AutoRefresh again, so a chain
        // of delayed posts forms the loop rather than a repeating timer.
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if(apprunning) {
                    // Scrolls to one past the last fully visible item, or back to 0 when the last
                    // item is fully visible. Example with 4 items: if item 1 is the last fully
                    // visible, it scrolls to 2, and at 3 it returns to 0. While no item is fully
                    // visible the position is -1, so the scroll target becomes 0.
                    if(layoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                        layoutManager.smoothScrollToPosition(
                                recyclerView,
                                new RecyclerView.State(),
                                layoutManager.findLastCompletelyVisibleItemPosition()+1);

                    } else
                    if(layoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(),0);

                    }
                }
                // The runnable always reschedules itself, even while apprunning is false, so the
                // loop keeps ticking through a pause. Only the removal of callbacks in
                // onDestroyView or onDestroy ends it.
                AutoRefresh(delay, layoutManager, adapterdownload ,recyclerView);
            }
        };

        // The first tick lands after delay ms, so the banner shows its starting item for one full
        // interval.
        handler.postDelayed(runnableCode, delay);
    }

    /**
     * Same stepping and endless rescheduling as the overload above, for the snap adapter that is
     * not built from downloaded data.
     */
    private void AutoRefresh(final int delay, final LinearLayoutManager layoutManager, final AdapterSnapBanner adapterdownload , final RecyclerView recyclerView) {
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if(apprunning) {
                    if(layoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                        layoutManager.smoothScrollToPosition(
                                recyclerView,
                                new RecyclerView.State(),
                                layoutManager.findLastCompletelyVisibleItemPosition()+1);

                    } else
                    if(layoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(),0);

                    }
                }
                AutoRefresh(delay, layoutManager, adapterdownload ,recyclerView);

            }
        };

        handler.postDelayed(runnableCode, delay);
    }

    /**
     * The ViewPager form steps the page index by one and wraps. Example with 3 pages: from page 2
     * the next index, 3, reaches getCount() and becomes 0.
     */
    private void AutoRefresh(final int delay,final ViewPager viewPager,final AdapterImageSlider adapterdownload ) {
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if(apprunning) {
                    int currentPage = viewPager.getCurrentItem() + 1;
                    if (currentPage >= adapterdownload.getCount()) {
                        currentPage = 0;
                    }
                    // setCurrentItem animates to the page and fires onPageSelected, which is how
                    // the dot row follows autoplay.
                    viewPager.setCurrentItem(currentPage);
                }
                AutoRefresh(delay, viewPager, adapterdownload);
            }
        };

        handler.postDelayed(runnableCode, delay);
    }

    /**
     * Variant used by the carousel, whose adapter is built from downloaded image data.
     */
    private void AutoRefresh(final int delay,final ViewPager viewPager,final AdapterImageSliderDownload adapterdownload) {
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if(apprunning) {
                    int currentPage = viewPager.getCurrentItem() + 1;
                    if (currentPage >= adapterdownload.getCount()) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage);
                }
                AutoRefresh(delay, viewPager, adapterdownload);
            }
        };

        handler.postDelayed(runnableCode, delay);
    }
    /**
     * Work handed to TaskRunner for a banner request. It collects the member id, the stored
     * registration id and, when permitted, GSM cell data, then sends them with the group id
     * through memintaDataHistoris and returns that call's JSON for the UI callbacks to parse.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        /**
         * Banner group sent in the request; the carousel passes "1".
         */
        private String idgrup;
        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }
        @Override
        public JSONObject call() {

            //mendapatkan detail member
            HashMap user=new HashMap();
            // Reads its own copy of the record instead of the fragment's user field, which the UI
            // thread may reassign in the meantime.
            DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();

            // An empty string is sent when the record has no member id.
            String id = "";
            if (user.get("idmem") != null) {
                id = user.get("idmem").toString();
            }

            UserFunctions userFunction = new UserFunctions();
            SharedPreferences pref;

            pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Stored registration id, or null when nothing has been saved under "regID".
            String regId = pref.getString("regID", null);
            String homemcc = "";
            String homemnc = "";
            // Cell fields default to "0" and the network codes to "". These defaults are what gets
            // sent whenever any check below fails.
            String gsmcellID = "0";
            String gsmLocationAreaCode = "0";
            String operator = "";

            GsmCellLocation loc;
            // Both the coarse-location and the phone-state permission must be granted; otherwise
            // no telephony call is made at all.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    //inisiasi telephonemanager
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    // Only GSM phones give a GsmCellLocation, and the cast at getCellLocation
                    // relies on this check.
                    if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        operator = tm.getNetworkOperator();
                        // The operator string can be empty when the phone is not registered, and
                        // then the cell data stays at its defaults.
                        if (operator != null && !operator.equals("")) {
                            loc = (GsmCellLocation) tm.getCellLocation();
                            if (loc != null) {
                                int cid = loc.getCid();
                                int lac = loc.getLac();
                                int mcclen = 3;
                                // The operator string is a three-digit country code followed by
                                // the network code, so "12345" splits into "123" and "45". A
                                // shorter string leaves both codes empty, while cid and lac are
                                // still filled.
                                if (operator.length() >= mcclen) {
                                    homemcc = operator.substring(0, mcclen);
                                    homemnc = operator.substring(mcclen);
                                }
                                // Keeps only the low 16 bits, so an unknown area code of -1 is
                                // sent as 65535; the cell id is sent without masking.
                                lac = (lac & 0xFFFF);

                                gsmcellID = Integer.toString(cid);
                                gsmLocationAreaCode = Integer.toString(lac);
                            }
                        }
                    }
                }
            }

            final JSONObject json_prop;
            // The result can be null, and every branch in the UI callbacks checks for that before
            // reading keys.
            json_prop = userFunction.memintaDataHistoris(id, regId, "sldr2", "", "", idgrup, "", gsmcellID, gsmLocationAreaCode, homemcc, homemnc);

            return json_prop;
        }
    }

    /**
     * Loads the carousel in two steps: TaskRunner fetches the banner data, then the UI thread
     * builds the adapter, the dot row and the autoplay loop, or shows a dialog from the server
     * instead. lamaslider is the autoplay interval in ms and tinggi is the height handed to the
     * adapter.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup,ViewPager carouselView,LinearLayout layout_dots,int lamaslider,int tinggi) {
        new TaskRunner().executeAsync(
                new GoGetImageSliderCarousel(idgrup),
                (JSONObject json_prop) -> {
                    //Async Task has Completed, can Update UI here (onPostExecute)

                    // Once the tab's view is gone (tab left, fragment detached) the answer is
                    // dropped: its carousel and autoscroll loop would outlive the view.
                    if (getView() == null) return;
                    // Posted to the UI thread, so the view and dialog work runs there whatever
                    // thread TaskRunner calls back on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MCrypt mcrypt = new MCrypt();
                            try {
                                // Three outcomes are chosen by which keys are present. With "0001"
                                // and without "0102" the payload is an image list. With "0101",
                                // "0102" and "0103" a store dialog is shown. With "0001" equal to
                                // "04" plus "0101" and "0102" a logout dialog is shown. The order
                                // matters: a "04" answer that also carries "0103" gets the store
                                // dialog, and any other shape is ignored silently.
                                if (json_prop != null && !json_prop.isNull("0001") && json_prop.isNull("0102")) {
                                    String image_list = json_prop.getString("0101");
                                    UserFunctions uf = new UserFunctions();
                                    // The list must parse as JSON and the count in "1001" must be
                                    // above zero; otherwise the carousel is left as it was.
                                    if (uf.isJSONValid(image_list)) {
                                        if (json_prop.getInt("1001") > 0) {

                                            ArrayList<HashMap<String, String>> imageData = new ArrayList<HashMap<String, String>>();
                                            // Every item needs gambar, jenis and linkweb. A
                                            // missing one throws a JSONException, which the catch
                                            // below only prints, and no carousel is built; linkweb
                                            // is stored under "link" for the adapter.
                                            JSONArray array = json_prop.getJSONArray("0101");
                                            if (array.length() > 0) {
                                                for (int o = 0; o < array.length(); o++) {
                                                    JSONObject imgObj = array.getJSONObject(o);
                                                    HashMap<String, String> map = new HashMap<String, String>();

                                                    map.put("gambar", imgObj.getString("gambar"));
                                                    map.put("jenis", imgObj.getString("jenis"));
                                                    map.put("link", imgObj.getString("linkweb"));
                                                    imageData.add(map);
                                                }
                                            }
                                            if(carouselView!=null) {
                                                // The adapter receives bannerViewModel, so taps on
                                                // slides reach the actbanner observer set up in
                                                // onViewCreated.
                                                final AdapterImageSliderDownload adapterdownload = new AdapterImageSliderDownload(getActivity(), imageData, tinggi,bannerViewModel);
                                                carouselView.setAdapter(adapterdownload);
                                                //at first you need to set current item as first so that you can swipe to left at the first item
                                                carouselView.setCurrentItem(0);
                                                //adds a listener for checking the state of the paging
                                                if(layout_dots!=null) {
                                                    // The dots are drawn for page 0 first and redrawn on
                                                    // every page change, so the filled dot follows the
                                                    // page, including changes made by autoplay.
                                                    addBottomDots(layout_dots, adapterdownload.getCount(), 0,carouselView);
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
                                                // The loop starts only after the adapter is set, so
                                                // its first tick already has pages to step through;
                                                // each answer that arrives starts one more loop.
                                                AutoRefresh(lamaslider,carouselView,adapterdownload);
                                            }
                                        }

                                    }
                                } else if(json_prop != null &&
                                        !json_prop.isNull("0101") &&
                                        !json_prop.isNull("0102") &&
                                        !json_prop.isNull("0103")){
                                    // The title, message and button label arrive encrypted and are
                                    // decrypted with MCrypt before display.
                                    String header = new String(mcrypt.decrypt(json_prop.getString("0101"),""));
                                    String spesifikasi = new String(mcrypt.decrypt(json_prop.getString("0102"),""));
                                    String oklabel = new String(mcrypt.decrypt(json_prop.getString("0103"),""));
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(header)
                                            .setMessage(spesifikasi)
                                            .setPositiveButton(oklabel,
                                                    (dialog, which) -> {
                                                        dialog.cancel();

                                                        // Launch the Play Store in a new Activity
                                                        String appPackageName = getActivity().getPackageName();
                                                        // A market: URI opens the store app; when no
                                                        // activity can handle it, ActivityNotFoundException
                                                        // falls back to the store's web page for the same
                                                        // package.
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }

                                                    }).show();
                                } else if(json_prop != null &&
                                        !json_prop.isNull("0001") &&
                                        !json_prop.isNull("0101") &&
                                        !json_prop.isNull("0102") &&
                                        json_prop.getString("0001").equals("04")){
                                    // This dialog's only button sends MainActivity a logout extra,
                                    // and MainActivity decides what that does.
                                    String header = new String(mcrypt.decrypt(json_prop.getString("0101"),""));
                                    String spesifikasi = new String(mcrypt.decrypt(json_prop.getString("0102"),""));
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(header)
                                            .setMessage(spesifikasi)
                                            .setPositiveButton(R.string.ok,
                                                    (dialog, which) -> {
                                                        dialog.cancel();
                                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                                        i.putExtra("logout", true);
                                                        startActivity(i);
                                                    }).show();
                                }

                            } catch (JSONException e) {
                                // Parse failures and any other error are only printed, and the tab
                                // keeps whatever it showed before.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
    }

    /**
     * A snap-banner variant that uses the same request and the same dialog branches as the
     * carousel but renders into a RecyclerView. pakaiAutoplay decides whether the stepping loop
     * starts.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart,String jenisBanner,Boolean pakaiAutoplay,int lamaslider,int tinggi) {
        new TaskRunner().executeAsync(
                new GoGetImageSliderCarousel(idgrup),
                (JSONObject json_prop) -> {
                    //Async Task has Completed, can Update UI here (onPostExecute)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MCrypt mcrypt = new MCrypt();
                            try {

                                if (json_prop != null && !json_prop.isNull("0001") && json_prop.isNull("0102")) {
                                    String image_list = json_prop.getString("0101");
                                    UserFunctions uf = new UserFunctions();
                                    if (uf.isJSONValid(image_list)) {
                                        if (json_prop.getInt("1001") > 0) {

                                            ArrayList<HashMap<String, String>> imageData = new ArrayList<HashMap<String, String>>();
                                            JSONArray array = json_prop.getJSONArray("0101");
                                            if (array.length() > 0) {
                                                for (int o = 0; o < array.length(); o++) {
                                                    JSONObject imgObj = array.getJSONObject(o);
                                                    HashMap<String, String> map = new HashMap<String, String>();

                                                    map.put("gambar", imgObj.getString("gambar"));
                                                    map.put("jenis", imgObj.getString("jenis"));
                                                    map.put("link", imgObj.getString("linkweb"));
                                                    imageData.add(map);
                                                }

                                            }
                                            AdapterSnapBannerDownload adapterdownload;
                                            LinearLayoutManager layoutManager;
                                            // jenisBanner "2" selects a plain horizontal list with
                                            // the margined item layout; any other value selects
                                            // CenterZoomLayoutManager with the item layout without
                                            // margins.
                                            if(jenisBanner.equals("2")) {
                                                adapterdownload = new AdapterSnapBannerDownload(getActivity(), imageData, R.layout.item_snap_banner,tinggi,bannerViewModel);
                                                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                            } else {
                                                adapterdownload = new AdapterSnapBannerDownload(getActivity(), imageData, R.layout.item_snap_banner_no_margins,tinggi,bannerViewModel);
                                                layoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                            }

                                            // A single nudge 500 ms after setup moves one item
                                            // forward, or back to 0 at the end. It is posted
                                            // before the manager is attached, but runs only after
                                            // the lines below, which execute right away on this
                                            // thread, have attached it.
                                            handler.postDelayed(() -> {
                                                if(layoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                                                    layoutManager.smoothScrollToPosition(
                                                            recyclerStart,
                                                            new RecyclerView.State(),
                                                            layoutManager.findLastCompletelyVisibleItemPosition()+1);

                                                } else
                                                if(layoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                                                    layoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(),0);

                                                }

                                            }, 500L);

                                            recyclerStart.setLayoutManager(layoutManager);
                                            recyclerStart.setAdapter(adapterdownload);
                                            PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();

                                            snapHelper.attachToRecyclerView(recyclerStart);

                                            // Without autoplay the banner gets only the single 500
                                            // ms nudge above.
                                            if(pakaiAutoplay){
                                                AutoRefresh(lamaslider,layoutManager,adapterdownload,recyclerStart);
                                            }
                                        }

                                    }

                                } else if(json_prop != null &&
                                        !json_prop.isNull("0101") &&
                                        !json_prop.isNull("0102") &&
                                        !json_prop.isNull("0103")){
                                    String header = new String(mcrypt.decrypt(json_prop.getString("0101"),""));
                                    String spesifikasi = new String(mcrypt.decrypt(json_prop.getString("0102"),""));
                                    String oklabel = new String(mcrypt.decrypt(json_prop.getString("0103"),""));
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(header)
                                            .setMessage(spesifikasi)
                                            .setPositiveButton(oklabel,
                                                    (dialog, which) -> {
                                                        dialog.cancel();

                                                        // Launch the Play Store in a new Activity
                                                        String appPackageName = getActivity().getPackageName();
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }

                                                    }).show();
                                } else if(json_prop != null &&
                                        !json_prop.isNull("0001") &&
                                        !json_prop.isNull("0101") &&
                                        !json_prop.isNull("0102") &&
                                        json_prop.getString("0001").equals("04")){
                                    String header = new String(mcrypt.decrypt(json_prop.getString("0101"),""));
                                    String spesifikasi = new String(mcrypt.decrypt(json_prop.getString("0102"),""));
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(header)
                                            .setMessage(spesifikasi)
                                            .setPositiveButton(R.string.ok,
                                                    (dialog, which) -> {
                                                        dialog.cancel();
                                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                                        i.putExtra("logout", true);
                                                        startActivity(i);
                                                    }).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
    }
    /**
     * Loads the image at one URL into a Bitmap, as a Callable run through TaskRunner.
     */
    class DownloadImageTask implements Callable<Bitmap> {

        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage,String url) {
            this.bmImage = bmImage;
            this.urls = url;
        }

        @Override
        public Bitmap call() {
            String urldisplay = urls;
            Bitmap mIcon11 = null;
            // Any failure, such as a bad URL, a network error or undecodable data, is logged and
            // leaves the result null.
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
    }
    /**
     * Runs DownloadImageTask and puts the result into the view; a null result clears the image the
     * ImageView showed.
     */
    private void NetAsyncDownloadImage(ImageView imgin, String links) {
        new TaskRunner().executeAsync(
                new DownloadImageTask(imgin,links),
                (Bitmap result) -> {
                    //Async Task has Completed, can Update UI here (onPostExecute)
                    imgin.setImageBitmap(result);
                });
    }
    /**
     * The low-RAM flag is only consulted from API 19. Example: a memory class of 192 MB on a
     * device not flagged as low-RAM gives true, while a class of 96, or any device flagged as
     * low-RAM, gives false.
     */
    boolean isHighPerformingDevice() {
        boolean hpd = false;
        boolean haslowram = false;
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(am.isLowRamDevice()){
                haslowram = true;
            }
        }
        // getMemoryClass is the app's heap limit in megabytes.
        if (!haslowram && am.getMemoryClass() >= 128)
            hpd = true;
        return hpd;
    }

    /**
     * Password gate before SettingsActivity. The entry is compared with the "setpassword"
     * preference: a match opens settings, and a mismatch offers retry or cancel. Cancelling at
     * either step restarts MainActivity as a fresh task with the "keluar" extra.
     */
    public void showDialogSettings() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View password = inflater.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(password);

        final EditText passwords = (EditText) password.findViewById(R.id.password);

        // The dialog is not cancelable, so back or an outside tap cannot close it without a button
        // choice. The "masuk" action sits on the negative button and Cancel on the positive one.
        builder.setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk), (dialog, id) -> {
                    String value_kodeverifikasi = passwords.getText().toString();
                    SharedPreferences defaultsharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String setpassword = defaultsharedPref.getString("setpassword", null);
                    // With no password stored the check fails, so settings cannot be opened until
                    // one has been saved.
                    if (setpassword != null && setpassword != "" && value_kodeverifikasi.equals(setpassword)) {
                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), SettingsActivity.class);
                        startActivity(i);
                    } else {
                        String infos = getActivity().getString(R.string.passwordsalah);
                        AlertDialog.Builder saldobuilder = new AlertDialog.Builder(getActivity());
                        saldobuilder.setTitle("Error");
                        saldobuilder.setMessage(infos);
                        saldobuilder.setPositiveButton("Cancel", (dialogs, ids) -> {
                            dialogs.dismiss();
                            // makeRestartActivityTask builds a launcher-style intent that clears
                            // the existing task, and NO_HISTORY keeps the restarted screen out of
                            // the back stack once it is left.
                            Intent matemIntent = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                            matemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            matemIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            matemIntent.putExtra("keluar", true);
                            startActivity(matemIntent);
                        });



                        saldobuilder.setNegativeButton(getActivity().getString(R.string.ulangi),
                                (dialogs, id1) -> {
                                    // Retry opens a new copy of this dialog with new views, so the
                                    // previous entry is not kept.
                                    showDialogSettings();
                                });
                        AlertDialog alertinfos = saldobuilder.create();
                        alertinfos.show();
                    }

                })
                .setPositiveButton("Cancel", (dialog, id) -> {
                    dialog.dismiss();

                    Intent matemIntent = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                    matemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    matemIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    matemIntent.putExtra("keluar", true);
                    startActivity(matemIntent);
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops the autoplay steps. The scheduled runnables keep being reposted until
        // onDestroyView.
        apprunning = false;
    }
    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stays paused while the tab is not visible, and onResume turns it back on.
        apprunning = false;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loops move this view's carousel: they end with it, and onViewCreated starts them
        // again for the new view.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // The null check covers a fragment destroyed without its view ever being created, since
        // handler is assigned only in onViewCreated.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the usable width in pixels. From API 30 it takes the window bounds minus the left
     * and right system-bar insets, which count even when the bars are hidden; for example, bounds
     * 2400 wide with a 132 px right inset give 2268. Older versions return the display metrics
     * width.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            final int insetsWidth = insets.right + insets.left;

            return metrics.getBounds().width() - insetsWidth;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Rebuilds the whole dot row on each call: jumlah outlined dots of 25x25 px with 10 px
     * margins, and the one at posisi filled. posisi must be below jumlah whenever jumlah is above
     * zero. Example: 4 slides with posisi 2 give four dots, the third of them filled.
     */
    final void addBottomDots(LinearLayout linearLayout, int jumlah, int posisi,ViewPager carouselView) {
        ImageView[] dots = new ImageView[jumlah];

        // Clearing the row first keeps dots from piling up across redraws.
        linearLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            // setMargins(left, top, right, bottom);
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            // Copies the loop index, because the lambda needs an effectively final value.
            int posi=i;
            dots[i].setOnClickListener(v -> {
                // Tapping a dot jumps to its page and redraws the row; the page change also fires
                // onPageSelected, which redraws once more for the same page.
                carouselView.setCurrentItem(posi);
                addBottomDots(linearLayout, jumlah, posi,carouselView);
            });

            linearLayout.addView(dots[i]);
        }

        // Guards the empty case, where there is no dot to fill.
        if (dots.length > 0) {
            dots[posisi].setImageResource(R.drawable.shape_circle);
        }
    }
    /**
     * Required by View.OnClickListener; the body is empty, so any view given this fragment as its
     * listener does nothing when tapped.
     */
    @Override
    public void onClick(View view) {

    }
}
