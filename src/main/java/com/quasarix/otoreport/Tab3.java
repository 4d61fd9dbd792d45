/*
 * Shows a home tab: the member's balance and commission read from the local database, a fixed grid
 * of menu tiles, a scrolling flash-news line and a banner strip loaded from the server.
 * onViewCreated wires the tiles, observers and banner request. onResume and the refresh observer
 * reread the user row and hide or show each tile by member level. Banner data comes back through
 * GoGetImageSliderCarousel and a TaskRunner callback, which builds the adapter and starts an
 * AutoRefresh loop on the shared main-thread handler. The apprunning flag pauses those loops
 * without stopping them; only clearing the handler in onDestroyView or onDestroy ends them.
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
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

public class Tab3 extends Fragment implements View.OnClickListener {
    /**
     * Bundle key for the int from newInstance; onCreate reads it back under the same key.
     */
    private static final String ARG_POSITION ="home";

    /**
     * Scoped to the host activity by requireActivity(), so other fragments of that activity share
     * it; its refresh flag makes this tab reload balance, commission and tile visibility.
     */
    private AgenViewModel agenViewModel;

    /**
     * Also activity-scoped; it carries the tapped banner's menu code and the autoscroll on/off
     * switch, and is passed to each banner adapter so taps can reach it.
     */
    private BannerViewModel bannerViewModel;

    DatabaseHelper db;

    /**
     * Latest user row from DatabaseHelper.getUserDetails(). Most lifecycle steps replace it with a
     * fresh read rather than edit it, so code holding an earlier map keeps the older values.
     */
    HashMap user;

    private TextView infokodeagen, infonama, flashnews3, infosaldo, infokomisi, infopoin;

    private int position;

    /**
     * handler runs every banner autoscroll tick and the first delayed step; handler2 exists only
     * while a resume-autoscroll timer is pending, and is null otherwise.
     */
    private Handler handler,handler2;

    setting setting;

    int heightscreen,widthscreen,heightbanner,widthbanner;

    int intjmlslider = 0;
    HashMap<String, ArrayList> listbanner = new HashMap<>();

    /**
     * Gate read by every AutoRefresh tick: false skips that tick's scroll, but the tick still
     * reschedules itself.
     */
    boolean apprunning = false;

    /**
     * Member level from the user row, matched against each tile's block-level string to hide the
     * tile.
     */
    private String kodelevel;

    /**
     * One entry per tile: menu code, block-level string and the tile layout whose visibility the
     * level check toggles.
     */
    private ArrayList<MenuMap> menuApp;



    /**
     * Use this to create the tab: onCreate reads the position from the arguments, and a fragment
     * made any other way has no arguments, so getArguments() returns null there.
     */
    public static Tab3 newInstance(int position) {
        Tab3 f = new Tab3();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);

        // Banner sizing from screen width. Worked example: 1080 px wide on a device that passes
        // isHighPerformingDevice gives heightbanner 540; on one that fails, widthscreen is halved
        // to 540 and heightbanner becomes 270.
        widthscreen = Tab3.getScreenWidth(getActivity());
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen/2;
        } else {
            widthscreen = widthscreen/2;
            heightbanner = widthscreen/2;
        }

        // Loads the user row early so it is filled before any view exists; onCreateView and
        // onViewCreated read it again.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab3, container, false);

        // Reread here, so ProsesMenu in onViewCreated receives the row as it was when the view was
        // inflated.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Each view creation marks scrolling as active; onPause and onStop clear the flag again.
        setting = new setting(getActivity());

        apprunning = true;

        //inisialisasi artibut
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);

        // Must exist before the snap banner loader runs, because its callback posts onto this
        // handler. onDestroyView clears it, which ends every autoscroll loop.
        handler = new Handler(Looper.getMainLooper());

        // Gets the map the user field points to now. The field is reassigned with fresh maps
        // below, so every tile's click keeps using this first map, not later reads.
        ProsesMenu prosesmenu = new ProsesMenu(getActivity(), user);

        menuApp = new ArrayList<MenuMap>();

        // Reread again just before the saldo and komisi labels are filled from it.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        infosaldo = view.findViewById(R.id.infosaldo);
        // Labels are filled only when a member id exists; with no logged-in row they keep their
        // layout text and kodelevel stays null.
        if (user.get("idmem") != null) {
            infosaldo.setText(user.get("saldo").toString());
            kodelevel =  user.get("level").toString();
        }
        infokomisi = view.findViewById(R.id.infokomisi);
        if (user.get("idmem") != null) {
            infokomisi.setText(user.get("komisi").toString());
            kodelevel =  user.get("level").toString();
        }

        agenViewModel = new ViewModelProvider(requireActivity()).get(AgenViewModel.class);
        // Another part of the app sets refreshagen3 to true after the user row changes; this
        // reloads the labels and tile visibility on the view's lifecycle.
        agenViewModel.getRefreshagen3().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override public void onChanged(Boolean newBoolean) {
                if (newBoolean) {
                    user = new HashMap<String, String>();
                    db = DatabaseHelper.getInstance(getActivity());
                    user = db.getUserDetails();
                    // Unlike the first fill, these checks test the values themselves, so a row
                    // lacking saldo leaves the label and kodelevel as they were.
                    if (user.get("saldo") != null) {
                        infosaldo.setText(user.get("saldo").toString());
                        kodelevel =  user.get("level").toString();
                    }
                    if (user.get("komisi") != null) {
                        infokomisi.setText(user.get("komisi").toString());
                    }

                    // Resetting to false lets the next true count as a change. Because LiveData
                    // hands its last value to a new observer, it also stops a recreated view from
                    // reloading again on an old signal.
                    agenViewModel.setRefreshagen3(false);

                    for (int imenuapp = 0; imenuapp < menuApp.size(); imenuapp++) {
                        MenuMap mobjectmenuapp = menuApp.get(imenuapp);
                        // The level is wrapped in pipes so it matches a whole entry in a
                        // pipe-separated block list: level 3 is searched as "|3|", which a
                        // substring test finds in "|2|3|" but not in "|13|".
                        if (UserFunctions.containsIgnoreCase(mobjectmenuapp.getBlokLevel(), "|"+kodelevel+"|")){
                            mobjectmenuapp.getMenuLayout().setVisibility(View.GONE);
                        } else {
                            mobjectmenuapp.getMenuLayout().setVisibility(View.VISIBLE);
                        }
                    }


                }
            }
        });

        // Fixed shortcuts that open an activity directly instead of going through ProsesMenu.
        LinearLayout menutukarkomisi = view.findViewById(R.id.menutukarkomisi);
        menutukarkomisi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intenttransfersaldo = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(intenttransfersaldo);
            }
        });
        LinearLayout menutambahsaldo = view.findViewById(R.id.menutambahsaldo);
        menutambahsaldo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intentdeposit = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(intentdeposit);
            }
        });

        // Each tile below follows the same three steps: Glide loads its mipmap icon into the
        // ImageView, a click passes the tile's code to ProsesMenu, and a MenuMap with an empty
        // block-level string is added to menuApp so the level checks can reach it.
        ImageView icon419121 = view.findViewById(R.id.icon419121);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1716515780)
                .into(icon419121);
        LinearLayout menu419121 = view.findViewById(R.id.menu419121);
        menu419121.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("419121");
        });
        // Registering here, after the click wiring, is what lets onResume and the refresh observer
        // toggle this tile later; a tile left out of menuApp is never hidden by level.
        menuApp.add(new MenuMap("419121", "", menu419121));

        ImageView icon414143 = view.findViewById(R.id.icon414143);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1716515809)
                .into(icon414143);
        LinearLayout menu414143 = view.findViewById(R.id.menu414143);
        menu414143.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("414143");
        });
        menuApp.add(new MenuMap("414143", "", menu414143));

        ImageView icon413896 = view.findViewById(R.id.icon413896);
        // override makes Glide decode this wide icon at 500 by 200 pixels instead of the view's
        // measured size; the square icons use 144 by 144.
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715851108)
                .override(500, 200)
                .into(icon413896);
        LinearLayout menu413896 = view.findViewById(R.id.menu413896);
        menu413896.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413896");
        });
        menuApp.add(new MenuMap("413896", "", menu413896));

        ImageView icon413327 = view.findViewById(R.id.icon413327);
        // Square tile icons from here on are decoded at 144 by 144 pixels, so a full-size mipmap
        // is never held in memory for a small tile.
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715838978)
                .override(144, 144)
                .into(icon413327);
        LinearLayout menu413327 = view.findViewById(R.id.menu413327);
        menu413327.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413327");
        });
        menuApp.add(new MenuMap("413327", "", menu413327));

        ImageView icon413342 = view.findViewById(R.id.icon413342);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715838986)
                .override(144, 144)
                .into(icon413342);
        LinearLayout menu413342 = view.findViewById(R.id.menu413342);
        menu413342.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413342");
        });
        menuApp.add(new MenuMap("413342", "", menu413342));

        ImageView icon413905 = view.findViewById(R.id.icon413905);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715838996)
                .override(144, 144)
                .into(icon413905);
        LinearLayout menu413905 = view.findViewById(R.id.menu413905);
        menu413905.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413905");
        });
        menuApp.add(new MenuMap("413905", "", menu413905));

        ImageView icon413329 = view.findViewById(R.id.icon413329);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839007)
                .override(144, 144)
                .into(icon413329);
        LinearLayout menu413329 = view.findViewById(R.id.menu413329);
        menu413329.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413329");
        });
        menuApp.add(new MenuMap("413329", "", menu413329));

        ImageView icon413916 = view.findViewById(R.id.icon413916);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715910582)
                .override(500, 200)
                .into(icon413916);
        LinearLayout menu413916 = view.findViewById(R.id.menu413916);
        menu413916.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413916");
        });
        menuApp.add(new MenuMap("413916", "", menu413916));

        ImageView icon413336 = view.findViewById(R.id.icon413336);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839469)
                .override(144, 144)
                .into(icon413336);
        LinearLayout menu413336 = view.findViewById(R.id.menu413336);
        menu413336.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413336");
        });
        menuApp.add(new MenuMap("413336", "", menu413336));

        ImageView icon413915 = view.findViewById(R.id.icon413915);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839677)
                .override(144, 144)
                .into(icon413915);
        LinearLayout menu413915 = view.findViewById(R.id.menu413915);
        menu413915.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413915");
        });
        menuApp.add(new MenuMap("413915", "", menu413915));

        ImageView icon413913 = view.findViewById(R.id.icon413913);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839690)
                .override(144, 144)
                .into(icon413913);
        LinearLayout menu413913 = view.findViewById(R.id.menu413913);
        menu413913.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413913");
        });
        menuApp.add(new MenuMap("413913", "", menu413913));

        ImageView icon414142 = view.findViewById(R.id.icon414142);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839712)
                .override(144, 144)
                .into(icon414142);
        LinearLayout menu414142 = view.findViewById(R.id.menu414142);
        menu414142.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("414142");
        });
        menuApp.add(new MenuMap("414142", "", menu414142));

        ImageView icon413917 = view.findViewById(R.id.icon413917);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715846452)
                .override(144, 144)
                .into(icon413917);
        LinearLayout menu413917 = view.findViewById(R.id.menu413917);
        menu413917.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413917");
        });
        menuApp.add(new MenuMap("413917", "", menu413917));

        ImageView icon413330 = view.findViewById(R.id.icon413330);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839113)
                .override(144, 144)
                .into(icon413330);
        LinearLayout menu413330 = view.findViewById(R.id.menu413330);
        menu413330.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413330");
        });
        menuApp.add(new MenuMap("413330", "", menu413330));

        ImageView icon413331 = view.findViewById(R.id.icon413331);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839124)
                .override(144, 144)
                .into(icon413331);
        LinearLayout menu413331 = view.findViewById(R.id.menu413331);
        menu413331.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413331");
        });
        menuApp.add(new MenuMap("413331", "", menu413331));

        ImageView icon413332 = view.findViewById(R.id.icon413332);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839144)
                .override(144, 144)
                .into(icon413332);
        LinearLayout menu413332 = view.findViewById(R.id.menu413332);
        menu413332.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413332");
        });
        menuApp.add(new MenuMap("413332", "", menu413332));

        ImageView icon413333 = view.findViewById(R.id.icon413333);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839158)
                .override(144, 144)
                .into(icon413333);
        LinearLayout menu413333 = view.findViewById(R.id.menu413333);
        menu413333.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413333");
        });
        menuApp.add(new MenuMap("413333", "", menu413333));

        ImageView icon413334 = view.findViewById(R.id.icon413334);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839488)
                .override(144, 144)
                .into(icon413334);
        LinearLayout menu413334 = view.findViewById(R.id.menu413334);
        menu413334.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413334");
        });
        menuApp.add(new MenuMap("413334", "", menu413334));

        ImageView icon413335 = view.findViewById(R.id.icon413335);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715839223)
                .override(144, 144)
                .into(icon413335);
        LinearLayout menu413335 = view.findViewById(R.id.menu413335);
        menu413335.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413335");
        });
        menuApp.add(new MenuMap("413335", "", menu413335));

        ImageView icon414147 = view.findViewById(R.id.icon414147);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715846498)
                .override(144, 144)
                .into(icon414147);
        LinearLayout menu414147 = view.findViewById(R.id.menu414147);
        menu414147.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("414147");
        });
        menuApp.add(new MenuMap("414147", "", menu414147));

        ImageView icon413914 = view.findViewById(R.id.icon413914);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715850467)
                .override(144, 144)
                .into(icon413914);
        LinearLayout menu413914 = view.findViewById(R.id.menu413914);
        menu413914.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("413914");
        });
        menuApp.add(new MenuMap("413914", "", menu413914));

        ImageView icon414148 = view.findViewById(R.id.icon414148);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715850479)
                .override(144, 144)
                .into(icon414148);
        LinearLayout menu414148 = view.findViewById(R.id.menu414148);
        menu414148.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("414148");
        });
        menuApp.add(new MenuMap("414148", "", menu414148));

        ImageView icon414149 = view.findViewById(R.id.icon414149);
        Glide.with(getActivity())
                .load(R.mipmap.geraikuotaiconmainmenu1715850487)
                .override(144, 144)
                .into(icon414149);
        LinearLayout menu414149 = view.findViewById(R.id.menu414149);
        menu414149.setOnClickListener(v -> {
            prosesmenu.goProsesMenu("414149");
        });
        menuApp.add(new MenuMap("414149", "", menu414149));



        ////banner snaphelper
        RecyclerView recyclervbannersno = view.findViewById(R.id.recyclerBanner413894);
        // Requests banner group "1", shows it with the plain horizontal layout (type "2"), turns
        // autoplay on, advances every 5000 ms and passes 200 as the banner height. Posts go onto
        // handler, so it must already exist here.
        NetAsyncGetImageSnapBanner("1", recyclervbannersno , "2", true, 5000, 200);

        //flashnews
        flashnews3 = view.findViewById(R.id.flashnews3);
        // Reread the row once more and fill the flash-news text. Each placeholder is replaced only
        // when its field exists: with nama "A" and saldo "50000", "Hi [nama], [saldo]" becomes "Hi
        // A, 50000", while a missing poin leaves "[poin]" as written.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        String flashnewsteks3;
        if (user.get("flashnews") != null) {
            flashnewsteks3 = user.get("flashnews").toString();
            if (user.get("idmem") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[idmember]", user.get("idmem").toString());
            }
            if (user.get("saldo") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[saldo]", user.get("saldo").toString());
            }
            if (user.get("komisi") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[komisi]", user.get("komisi").toString());
            }
            if (user.get("poin") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[poin]", user.get("poin").toString());
            }
            if (user.get("nama") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[nama]", user.get("nama").toString());
            }
            flashnews3.setText(flashnewsteks3);
            // Selecting the TextView is what lets it scroll when the layout gives it marquee
            // ellipsizing; an unselected marquee stays still.
            flashnews3.setSelected(true);

            //kode level
            if (user.get("level") != null) {
                kodelevel =  user.get("level").toString();
            }
        }

        // A banner tap stores its menu code in the shared view model. The value is cleared before
        // running the menu so the same code can fire again and a recreated view, which receives
        // the last value, does not run it a second time.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), mkodemenu -> {
            if ( mkodemenu != null && !mkodemenu.equals("") ) {
                bannerViewModel.setActBanner("");
                prosesmenu.goProsesMenu(mkodemenu);
            }
        });

        // false pauses the loops and starts one 3000 ms timer that switches autoscroll back on;
        // more false values while that timer waits are ignored because handler2 is set. Example:
        // false at 0 ms and again at 1000 ms still resume at 3000 ms. true resumes at once and
        // cancels any pending timer.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), enableScroll -> {
            if ( enableScroll ) {
                apprunning = true;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                apprunning = false;
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000);
                }
            }
        });


    }





    /**
     * From Android N on, the flag-taking form is used with FROM_HTML_MODE_LEGACY; older releases
     * only have the single-argument form.
     */
    public static Spanned fromHtml(String html){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(html);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming re-enables the autoscroll loops that onPause paused; they were still ticking,
        // so none are started here.
        apprunning = true;
        // Same flash-news fill as onViewCreated, repeated so text changed while the tab was away
        // is shown. It relies on flashnews3, infosaldo and infokomisi, which onViewCreated always
        // sets before the first onResume.
        user = new HashMap<String, String>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        String flashnewsteks3;
        if (user.get("flashnews") != null) {
            flashnewsteks3 = user.get("flashnews").toString();
            if (user.get("idmem") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[idmember]", user.get("idmem").toString());
            }
            if (user.get("saldo") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[saldo]", user.get("saldo").toString());
            }
            if (user.get("komisi") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[komisi]", user.get("komisi").toString());
            }
            if (user.get("poin") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[poin]", user.get("poin").toString());
            }
            if (user.get("nama") != null) {
                flashnewsteks3 = flashnewsteks3.replace("[nama]", user.get("nama").toString());
            }
            flashnews3.setText(flashnewsteks3);
            flashnews3.setSelected(true);

            //kode level
            if (user.get("level") != null) {
                kodelevel =  user.get("level").toString();
            }
        }

        if (user.get("saldo") != null) {
            infosaldo.setText(user.get("saldo").toString());
        }

        if (user.get("komisi") != null) {
            infokomisi.setText(user.get("komisi").toString());
        }

        //INFO LEVEL
        if (user.get("level") != null) {
            kodelevel =  user.get("level").toString();
            for (int imenuapp = 0; imenuapp < menuApp.size(); imenuapp++) {
                MenuMap mobjectmenuapp = menuApp.get(imenuapp);
                if (UserFunctions.containsIgnoreCase(mobjectmenuapp.getBlokLevel(), "|"+kodelevel+"|")){
                    mobjectmenuapp.getMenuLayout().setVisibility(View.GONE);
                } else {
                    mobjectmenuapp.getMenuLayout().setVisibility(View.VISIBLE);
                }
            }
        }



    }

    /**
     * Autoscroll for a RecyclerView banner. Each tick moves one item past the last fully visible
     * one and wraps at the end: with 5 items, a last visible index of 2 scrolls to 3 and index 4
     * scrolls back to 0. When no item is fully visible the index is -1, so the list scrolls to
     * item 1 only if it has at least 2 items.
     */
    private void AutoRefresh(int timerefresh, final LinearLayoutManager dlinearLayoutManager,final AdapterSnapBannerDownload adapterdownload, final RecyclerView mRecyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    dlinearLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), dlinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    dlinearLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), 0);
                }
            }
            // Rescheduled on every tick whether or not apprunning is set, so a pause only
            // suppresses scrolling and the loop keeps running. It ends only when onDestroyView or
            // onDestroy clears the handler. Each call starts its own loop, so calling it again for
            // the same view adds a second loop beside the first.
            AutoRefresh(timerefresh, dlinearLayoutManager, adapterdownload, mRecyclerView);
        }, timerefresh);
    }

    /**
     * Same tick logic as the overload above, for the AdapterSnapBanner adapter: advance past the
     * last fully visible item, wrap to 0 at the last one, reschedule every timerefresh ms, run or
     * skip by apprunning, and stop only when the handler is cleared.
     */
    private void AutoRefresh(int timerefresh, final LinearLayoutManager dlinearLayoutManager,final AdapterSnapBanner adapterdownload, final RecyclerView mRecyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    dlinearLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), dlinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    dlinearLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(timerefresh, dlinearLayoutManager, adapterdownload, mRecyclerView);
        }, timerefresh);
    }


    /**
     * Autoscroll for a ViewPager: each active tick moves one page on and wraps when the next index
     * reaches the count, so with 3 pages the current page 2 gives 3, which becomes 0. Like the
     * other overloads it reschedules itself whatever apprunning says.
     */
    private void AutoRefresh(int timerefresh, final ViewPager mViewPager, final AdapterImageSlider adapterlocal) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int pagerpos = mViewPager.getCurrentItem() + 1;
                if (pagerpos >= adapterlocal.getCount()) {
                    pagerpos = 0;
                }
                mViewPager.setCurrentItem(pagerpos);
            }
            AutoRefresh(timerefresh, mViewPager, adapterlocal);
        }, timerefresh);
    }



    /**
     * Same loop for the downloaded-image pager adapter; only the adapter type differs from the
     * overload above.
     */
    private void AutoRefresh(int timerefresh,final ViewPager mViewPager, final AdapterImageSliderDownload adapterdownload) {

        handler.postDelayed(() -> {
            if (apprunning) {
                int pagerpos = mViewPager.getCurrentItem() + 1;
                if (pagerpos >= adapterdownload.getCount()) {
                    pagerpos = 0;
                }
                mViewPager.setCurrentItem(pagerpos);
            }
            AutoRefresh(timerefresh, mViewPager, adapterdownload);
        }, timerefresh);
    }


    /**
     * Background request for one banner group. call() collects the member id, the stored regID
     * and, when allowed, GSM cell data, then sends them to memintaDataHistoris with the request
     * type "sldr2" and the group id, returning its JSON.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;

        public GoGetImageSliderCarousel(String midgrup) {
            idgrup = midgrup;
        }

        @Override
        public JSONObject call() {
            HashMap user = new HashMap<String, String>();
            DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem;
            // An empty member id is sent when no one is logged in, rather than skipping the
            // request.
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            } else {
                idmem = "";
            }

            UserFunctions userFunction = new UserFunctions();

            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // null when no regID was ever stored in the default preferences.
            String regId = appPreferences.getString("regID", null);

            // Defaults sent when cell data can't be read: "0" for both cell numbers and empty
            // operator codes.
            String LAC = "0";
            String CellID = "0";
            String mcc = "";
            String mnc = "";
            int permissionLoc = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // Cell data is read only with both coarse location and phone state permissions
            // granted, a GSM phone type, a non-empty operator string and a non-null cell location;
            // a failure at any step keeps the defaults.
            if (permissionLoc == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager mTelManager =
                        (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = mTelManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) mTelManager.getCellLocation();
                        if (location != null) {
                            CellID = Integer.toString(location.getCid());
                            // Masking keeps the low 16 bits, so the value is always 0 to 65535;
                            // the -1 reported for an unknown location area becomes 65535.
                            LAC = Integer.toString(location.getLac() & 0xffff);
                            // operator code: first three digits are the MCC, the rest the MNC
                            if (networkOperator.length() >= 3) {
                                // Worked example: operator "12345" gives mcc "123" and mnc "45";
                                // an operator of exactly three digits gives an empty mnc.
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            return userFunction.memintaDataHistoris(idmem,regId,"sldr2","","",idgrup,"",CellID,LAC, mcc, mnc);
        }
    }

    /**
     * Loads a banner group into a ViewPager with optional page dots and autoscroll. The answer
     * takes one of three branches, chosen by which keys are present; any parsing error is printed
     * and dropped, leaving the pager as it was.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, final ViewPager mViewPager, final LinearLayout layout_dots, int intlamaslider, int tinggibanner) {
       TaskRunner runner = new TaskRunner();
        // The result is moved onto the UI thread with runOnUiThread before any view is touched.
        runner.executeAsync(new GoGetImageSliderCarousel(idgrup), datah -> getActivity().runOnUiThread(() -> {
            final MCrypt mcrypt = new MCrypt();
            try {
                // Banner branch: 0001 set and 0102 absent. The 0101 string must parse as JSON and
                // 1001 must be above 0, or nothing is shown.
                if (datah != null && !datah.isNull("0001") && datah.isNull("0102")) {
                    final String sPesan = datah.getString("0101");
                    final UserFunctions uf = new UserFunctions();
                    if (uf.isJSONValid(sPesan)) {
                        if ( datah.getInt("1001") > 0 ) {
                    ArrayList<HashMap<String, String>> listbanner = new ArrayList<HashMap<String, String>>();
                    JSONArray jArray = datah.getJSONArray("0101");
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jBanner = jArray.getJSONObject(i);
                            HashMap<String, String> mapbanner = new HashMap<String, String>();
                            // The server's linkweb field is stored under the key link; the
                            // adapters read these three keys.
                            mapbanner.put("gambar", jBanner.getString("gambar"));
                            mapbanner.put("jenis", jBanner.getString("jenis"));
                            mapbanner.put("link", jBanner.getString("linkweb"));
                            listbanner.add(mapbanner);
                        }
                    }
                    if ( mViewPager != null) {
                        final AdapterImageSliderDownload adapterlocal = new AdapterImageSliderDownload(getActivity(), listbanner, tinggibanner, bannerViewModel);
                        mViewPager.setAdapter(adapterlocal);
                        mViewPager.setCurrentItem(0);
                        if (layout_dots != null ) {
                            // Dots are drawn once for page 0 and redrawn on every page change, so
                            // the filled dot follows swipes, taps and autoscroll alike.
                            addBottomDots(layout_dots, adapterlocal.getCount(), 0, mViewPager);
                            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageSelected(int position) {
                                    addBottomDots(layout_dots, adapterlocal.getCount(), position, mViewPager);
                                }

                                @Override
                                public void onPageScrolled(int arg0, float arg1, int arg2) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int arg0) {

                                }
                            });
                        }

                        // Each successful load starts another loop on handler; a second load for
                        // the same pager adds a second loop beside the first.
                        AutoRefresh(intlamaslider, mViewPager, adapterlocal);

                    }
                            }
                    }
                } else if (datah != null && !datah.isNull("0101") && !datah.isNull("0102") && !datah.isNull("0103")) {
                    final String sJudul = new String(mcrypt.decrypt(datah.getString("0101"), ""));
                    final String sPesan = new String(mcrypt.decrypt(datah.getString("0102"), ""));
                    final String sButton = new String(mcrypt.decrypt(datah.getString("0103"), ""));

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(sJudul);
                    builder.setMessage(sPesan);
                    // The button opens the app's store listing through the market scheme and, when
                    // no activity handles that, through the web store page instead.
                    builder.setPositiveButton(sButton, (dialog, which) -> {
                        dialog.cancel();
                        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }).show();
                } else if (datah != null && !datah.isNull("0001") && !datah.isNull("0101") && !datah.isNull("0102") ) {
                    if ( datah.getString("0001").equals("04") ) {
                        final String sJudul = new String(mcrypt.decrypt(datah.getString("0101"), ""));
                        final String sPesan = new String(mcrypt.decrypt(datah.getString("0102"), ""));

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(sJudul);
                        builder.setMessage(sPesan);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            // OK starts MainActivity with the logout extra set to true.
                            Intent iMain = new Intent(getActivity(), MainActivity.class);
                            iMain.putExtra("logout", true);
                            startActivity(iMain);
                        }).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }





    /**
     * Loads a banner group into a RecyclerView with snap paging. jenisBanner "2" picks the
     * margined item layout with a plain horizontal LinearLayoutManager; any other value picks the
     * no-margin layout with CenterZoomLayoutManager. It shares the response branches and dialogs
     * of NetAsyncGetImageSliderCarousel.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, final RecyclerView recyclerStart, final String jenisBanner, final Boolean autoplay, int intlamaslider, int tinggibanner) {
        TaskRunner runner = new TaskRunner();
        // Once the tab's view is gone (tab left, fragment detached) the answer is dropped: its
        // banner and autoscroll loop would outlive the view.
        runner.executeAsync(new GoGetImageSliderCarousel(idgrup), datah -> { if (getView() == null) return; getActivity().runOnUiThread(() -> {
            final MCrypt mcrypt = new MCrypt();
            try {
                if (datah != null && !datah.isNull("0001") && datah.isNull("0102")) {
                    final String sPesan = datah.getString("0101");
                    final UserFunctions uf = new UserFunctions();
                    if (uf.isJSONValid(sPesan)) {
                        if (datah.getInt("1001") > 0) {
                            ArrayList<HashMap<String, String>> listbanner = new ArrayList<HashMap<String, String>>();
                            JSONArray jArray = datah.getJSONArray("0101");
                            if (jArray.length() > 0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jBanner = jArray.getJSONObject(i);
                                    HashMap<String, String> mapbanner = new HashMap<String, String>();
                                    mapbanner.put("gambar", jBanner.getString("gambar"));
                                    mapbanner.put("jenis", jBanner.getString("jenis"));
                                    mapbanner.put("link", jBanner.getString("linkweb"));
                                    listbanner.add(mapbanner);
                                }
                            }
                            final LinearLayoutManager dlinearLayoutManager;
                            final AdapterSnapBannerDownload adapterlocal;

                            if ( jenisBanner.equals("2") ) {
                                adapterlocal = new AdapterSnapBannerDownload(getActivity(), listbanner, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                dlinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            } else {
                                adapterlocal = new AdapterSnapBannerDownload(getActivity(), listbanner, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                dlinearLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }

                            recyclerStart.setLayoutManager(dlinearLayoutManager);
                            recyclerStart.setAdapter(adapterlocal);

                            // Snapping makes each scroll settle on one centred banner, so the next
                            // AutoRefresh tick counts from a fully visible item.
                            PagerSnapHelperCenter pagerSnapHelper = new PagerSnapHelperCenter();// Notice we are using custom PagerSnapHelperCenter here
                            pagerSnapHelper.attachToRecyclerView(recyclerStart);

                            // A single early advance 500 ms after the list is set, separate from
                            // the periodic loop, using the same next-or-wrap rule.
                            Runnable Update = () -> {
                                if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterlocal.getItemCount() - 1)) {
                                    dlinearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), dlinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                } else if (dlinearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterlocal.getItemCount() - 1)) {
                                    dlinearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                                }
                            };

                            // Posted on handler, so onDestroyView cancels it along with the loops
                            // if the view goes first.
                            handler.postDelayed(Update, 500);

                            // Without autoplay the list still makes the one early advance above
                            // but never scrolls again by itself.
                            if (autoplay) {
                                AutoRefresh(intlamaslider, dlinearLayoutManager, adapterlocal, recyclerStart);
                            }

                        }
                    }
                } else if (datah != null && !datah.isNull("0101") && !datah.isNull("0102") && !datah.isNull("0103")) {
                    // Same store-prompt dialog as in the pager loader: title, message and button
                    // label are decrypted with MCrypt from 0101, 0102 and 0103.
                    final String sJudul = new String(mcrypt.decrypt(datah.getString("0101"), ""));
                    final String sPesan = new String(mcrypt.decrypt(datah.getString("0102"), ""));
                    final String sButton = new String(mcrypt.decrypt(datah.getString("0103"), ""));

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(sJudul);
                    builder.setMessage(sPesan);
                    builder.setPositiveButton(sButton, (dialog, which) -> {
                        dialog.cancel();
                        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }).show();
                } else if (datah != null && !datah.isNull("0001") && !datah.isNull("0101") && !datah.isNull("0102")) {
                    if (datah.getString("0001").equals("04")) {
                        // Same logout prompt as in the pager loader, shown only when 0001 is "04".
                        final String sJudul = new String(mcrypt.decrypt(datah.getString("0101"), ""));
                        final String sPesan = new String(mcrypt.decrypt(datah.getString("0102"), ""));

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(sJudul);
                        builder.setMessage(sPesan);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            Intent iMain = new Intent(getActivity(), MainActivity.class);
                            iMain.putExtra("logout", true);
                            startActivity(iMain);
                        }).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }); });
    }



    /**
     * Fetches one image URL and decodes it. Any failure, from opening the stream to decoding, is
     * logged and gives null instead of an exception.
     */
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
            try {
                // decodeStream returns null for data it can't decode, which passes straight
                // through to the caller.
                InputStream in = new URL(urldisplay).openStream();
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
     * Puts the fetched bitmap into the given ImageView; a null result from a failed fetch clears
     * the image.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls) {
        TaskRunner runner = new TaskRunner();
        runner.executeAsync(new DownloadImageTask(bmImage, urls), (data) -> {
            bmImage.setImageBitmap(data);
        });
    }



    /**
     * True only when the device is not flagged low-RAM (checked on KitKat and later) and the
     * per-app memory class is at least 128 MB. Example: memory class 256 on a normal device
     * passes; 96 fails whatever the RAM flag says.
     */
    boolean isHighPerformingDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && am.isLowRamDevice()) && am.getMemoryClass() >= 128;
    }

    @Override
    public void onClick(View v) {
    }



    /**
     * Password gate for the settings screen. The dialog can't be cancelled, so one of its two
     * buttons must be chosen.
     */
    public void showDialogSettings() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View cti = inflater.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder ba = new AlertDialog.Builder(getActivity());
        ba.setView(cti);
        EditText inputp = (EditText) cti.findViewById(R.id.password);

        ba.setCancelable(false).setNegativeButton(getActivity().getString(R.string.masuk), (dialog, id) -> {
            String password = inputp.getText().toString();
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String spass = SP.getString("setpassword", null);
            // A missing or empty stored password never matches, so settings only open once a
            // non-empty password has been saved and typed exactly.
            if (spass != null && !spass.isEmpty() && password.equals(spass)) {
                dialog.dismiss();
                Intent intentsetting = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intentsetting);
            } else {
                String erpas = getActivity().getString(R.string.passwordsalah);
                AlertDialog.Builder builderErr = new AlertDialog.Builder(getActivity());
                builderErr.setTitle("Error");
                builderErr.setMessage(erpas);

                // Cancel on the error dialog restarts the MainActivity task with the keluar extra,
                // the same as Cancel on the first dialog.
                builderErr.setPositiveButton("Cancel",
                        (dialog2, which) -> {
                            dialog2.dismiss();
                            Intent restartApp = Intent.makeRestartActivityTask(
                                    new Intent(getActivity(), MainActivity.class).getComponent());
                            restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            restartApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            restartApp.putExtra("keluar", true);
                            startActivity(restartApp);
                        });
                builderErr.setNegativeButton(
                        getActivity().getString(R.string.ulangi),
                        (dialog22, which) -> showDialogSettings());
                AlertDialog alertError = builderErr.create();
                alertError.show();
            }
        }).setPositiveButton("Cancel", (dialog, id) -> {
            dialog.dismiss();
            // Restart of MainActivity as a new cleared task with no history and the keluar extra
            // set to true.
            Intent restartApp = Intent.makeRestartActivityTask(
                    new Intent(getActivity(), MainActivity.class).getComponent());
            restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            restartApp.putExtra("keluar", true);
            startActivity(restartApp);
        });
        AlertDialog alertDialog = ba.create();
        alertDialog.show();
    }

    /**
     * Width usable by the app in pixels. From Android R on it is the window bounds minus the left
     * and right system bar insets: 2400 bounds with a 126 px bar on the right give 2274. Earlier
     * releases return the default display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        int width = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scrolling only. The posted loops keep ticking until onDestroyView.
        apprunning = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps scrolling paused while the tab is hidden; onResume sets the flag again.
        apprunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loops scroll this view's banners: they end with it, and onViewCreated starts them
        // again for the new view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // handler is null when no view was ever created, since only onViewCreated assigns it.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds all dots on each call instead of updating one: every dot is a 25 by 25 pixel
     * outline with 10 pixel margins, and the one at current_nmber is filled. Example: size 4 and
     * current 2 fill the third dot. current_nmber must lie in 0 to size-1 when size is above 0.
     */
    final void addBottomDots(LinearLayout layout_dots, int size, int current_nmber, ViewPager mViewPager) {
        ImageView[] titik = new ImageView[size];

        layout_dots.removeAllViews();
        for (int i = 0; i < titik.length; i++) {
            final int i2 = i;

            titik[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(10, 10, 10, 10);
            titik[i].setLayoutParams(params);
            titik[i].setImageResource(R.drawable.shape_circle_outline);
            // A tapped dot moves the pager and redraws at once; the page listener set up in the
            // loader redraws again for the same page.
            titik[i].setOnClickListener(view -> {
                mViewPager.setCurrentItem(i2);
                addBottomDots(layout_dots, size, i2, mViewPager);
            });
            layout_dots.addView(titik[i]);
        }

        // With zero pages the layout is left empty and no dot is filled.
        if (titik.length > 0) {

            titik[current_nmber].setImageResource(R.drawable.shape_circle);
        }
    }

}
