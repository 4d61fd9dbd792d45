/*
 * Builds a home-tab fragment that fetches banner slider data in the background and turns it into a
 * ViewPager carousel or a RecyclerView snap slider that advances on its own. The apprunning flag
 * is the state they share. Lifecycle callbacks and the auto-scroll LiveData observer switch it on
 * and off, and each AutoRefresh loop checks it before moving a slide but reschedules itself either
 * way. Each fetch runs GoGetImageSliderCarousel through TaskRunner, and its JSON result is handled
 * on the UI thread as a banner list, an update dialog or a logout dialog, chosen by which keys are
 * present. onDestroy clears the main handler, and that is what ends the repeating AutoRefresh
 * chains.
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
 * Also implements View.OnClickListener, but its onClick is empty.
 */
public class Tab12 extends Fragment implements View.OnClickListener {
    /**
     * Bundle key that newInstance writes and onCreate reads back as position.
     */
    private static final String ARG_POSITION = "home";

    private int position;

    setting setting;
    int heightscreen;
    /**
     * Pixel width from getScreenWidth. On devices that isHighPerformingDevice rejects, onCreate
     * halves it, so it no longer holds the full screen width.
     */
    int widthscreen;
    /**
     * Half of widthscreen after that adjustment. For example, a 1080 px width gives 540 on a
     * strong device. On a weak one widthscreen becomes 540 and this becomes 270.
     */
    int heightbanner;
    int widthbanner;
    private AgenViewModel agenViewModel;
    private BannerViewModel bannerViewModel;
    private ArrayList<MenuMap> menuApp;

    /**
     * Raw map of user details from DatabaseHelper. It is reloaded in onCreate and onCreateView,
     * and on the worker thread by every GoGetImageSliderCarousel call.
     */
    HashMap user;
    DatabaseHelper db;
    private TextView infonama;
    private TextView infokodeagen;
    private TextView infopoin;
    private TextView infosaldo;
    private TextView infokomisi;
    private TextView flashnews12;

    private String kodelevel;

    int intjmlslider = 0;

    HashMap<String, ArrayList> listbanner = new HashMap<>();

    /**
     * Gate for every auto-advance step. Scheduled steps still run while it is false, but they move
     * nothing.
     */
    boolean apprunning = false;

    /**
     * handler runs the AutoRefresh chains and the one-off snap nudge. handler2 exists only while
     * auto-scroll is paused, and it holds the 3-second resume timer.
     */
    private Handler handler, handler2;

    /**
     * Creating the fragment through this factory guarantees onCreate finds its arguments Bundle.
     */
    public static Tab12 newInstance(int position) {
        Tab12 f = new Tab12();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not built by newInstance, and this line would
        // then throw a NullPointerException.
        position = getArguments().getInt(ARG_POSITION);
        // Needs an attached activity, which onCreate can rely on because it runs after attach.
        widthscreen = getScreenWidth(getActivity());
        if (isHighPerformingDevice()) {
            heightbanner = (widthscreen / 2);
        } else {
            widthscreen = (widthscreen / 2);
            heightbanner = widthscreen / 2;
        }
        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        // The empty map above is replaced at once by the database copy.
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab12, container, false);
        user = new HashMap();
        db = DatabaseHelper.getInstance(getActivity());
        // Loads the user details again so user reflects the database at the time the view is made.
        user = db.getUserDetails();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        setting = new setting(getActivity());
        // Auto-advance is enabled as soon as the view exists, even before onResume.
        apprunning = true;

        // The ViewModel is scoped to the hosting activity, so this fragment and the slider
        // adapters given bannerViewModel share the same LiveData.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        // Main-looper handler, so the posted scroll steps touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        ProsesMenu prosesMenu = new ProsesMenu(getActivity(), user);
        menuApp = new ArrayList<>();

        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), string -> {
            // The action is cleared to "" before it is processed. When LiveData re-delivers its
            // last value to a new observer, that value is "" and the check skips it, so one action
            // is not run twice.
            if (string != null && !string.equals("")) {
                bannerViewModel.setActBanner("");
                prosesMenu.goProsesMenu(string);
            }
        });

        // observer setiap saat banner di scroll
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), result -> {
            // true resumes: it enables sliding and cancels any pending resume timer. false pauses,
            // and if no timer is pending it schedules setAutoScroll(true) after 3000 ms, which
            // comes back here with true. Further false values while a timer is pending do not
            // restart it, so autoplay resumes 3 s after the first pause.
            if (result) {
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
     * On API 24 and up it uses the legacy-mode flag. Older versions only have the one-argument
     * form, whose deprecation warning is suppressed.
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
     * Each tick moves the snap RecyclerView one item past the last fully visible one, or back to 0
     * once the last item is fully visible. With 5 items, last visible 2 scrolls to 3 and last
     * visible 4 scrolls to 0. The next tick is posted whatever apprunning says, so only clearing
     * handler ends the chain, and every call starts another chain.
     */
    private void AutoRefresh(int delay, final LinearLayoutManager linearLayoutManager, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                // findLastCompletelyVisibleItemPosition is -1 when no item is fully visible. With
                // items present, -1 is below the last index, so the step targets position 0.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(delay, linearLayoutManager, adapterdownload, recyclerView);
        }, delay);

    }


    /**
     * Same step-and-wrap loop as the overload above, for AdapterSnapBanner.
     */
    private void AutoRefresh(int delay, final LinearLayoutManager linearLayoutManager, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(delay, linearLayoutManager, adapterdownload, recyclerView);
        }, delay);
    }

    /**
     * ViewPager version: the next page is current + 1, wrapping to 0 at or past the adapter count.
     * With 3 pages, current 2 gives 3, which wraps to 0. With 0 pages it also targets 0.
     */
    private void AutoRefresh(int delay, final ViewPager carouselView, final AdapterImageSlider adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int nextItem = carouselView.getCurrentItem() + 1;
                carouselView.setCurrentItem(nextItem >= adapterdownload.getCount() ? 0 : nextItem);
            }
            AutoRefresh(delay, carouselView, adapterdownload);
        }, delay);
    }

    /**
     * Same wrap loop as the overload above, for AdapterImageSliderDownload.
     */
    private void AutoRefresh(int delay, final ViewPager carouselView, final AdapterImageSliderDownload adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int nextItem = carouselView.getCurrentItem() + 1;
                carouselView.setCurrentItem(nextItem >= adapterdownload.getCount() ? 0 : nextItem);
            }
            AutoRefresh(delay, carouselView, adapterdownload);
        }, delay);
    }


    /**
     * Fetches the slider data for idgrup off the main thread, then builds a ViewPager carousel
     * with optional dots. lamaslider is the postDelayed interval in milliseconds, and tinggibanner
     * goes to the adapter.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, final ViewPager carouselView, final LinearLayout layout_dots, final int lamaslider, final int tinggibanner) {
        final Callable<JSONObject>  callable = new GoGetImageSliderCarousel(idgrup);
        final TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(callable, object -> {

            // Skips all work once the fragment is detached, because the UI steps below need an
            // activity.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // Do something on UI thread.
                MCrypt mcrypt = new MCrypt();
                try {
                    // Branches are tested in order. The first needs "0001" present and "0102"
                    // absent. The second needs "0101", "0102" and "0103". The third can only be
                    // reached when "0103" is absent. Anything else shows nothing.
                    if (object != null && !object.isNull("0001") && object.isNull("0102")) {
                        String berita2 = object.getString("0101");

                        UserFunctions userFunction = new UserFunctions();
                        // The list is built only when "0101" passes isJSONValid and the "1001"
                        // count is above zero.
                        if (userFunction.isJSONValid(berita2) && object.getInt("1001") > 0) {

                            ArrayList<HashMap<String, String>> resultslider = new ArrayList<>();
                            JSONArray json_berita = null;
                            json_berita = object.getJSONArray("0101");

                            // looping through all banners
                            if (json_berita.length() > 0) {
                                // Each entry must have gambar, jenis and linkweb. A missing one
                                // makes getString throw, and the catch below then drops the whole
                                // slider, not just that entry. linkweb is stored under the key
                                // link.
                                for (int i = 0; i < json_berita.length(); i++) {

                                    JSONObject c = null;

                                    c = json_berita.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    // adding each child node to HashMap key => value

                                    String gambar = c.getString("gambar");
                                    String jenis = c.getString("jenis");
                                    String link = c.getString("linkweb");

                                    map.put("gambar", gambar);
                                    map.put("jenis", jenis);
                                    map.put("link", link);

                                    // adding HashList to ArrayList
                                    resultslider.add(map);

                                }
                            }
                            // With no carouselView nothing is shown, and AutoRefresh is not
                            // started.
                            if (carouselView != null) {
                                AdapterImageSliderDownload adapterimageslider = new AdapterImageSliderDownload(getActivity(), resultslider, tinggibanner, bannerViewModel);
                                carouselView.setAdapter(adapterimageslider);
                                carouselView.setCurrentItem(0);
                                if (layout_dots != null) {
                                    // The dots start with page 0 selected. The listener redraws
                                    // them whenever a page is selected, whether by swipe,
                                    // AutoRefresh or a dot tap.
                                    addBottomDots(layout_dots, adapterimageslider.getCount(), 0, carouselView);
                                    carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int pos) {
                                            addBottomDots(layout_dots, adapterimageslider.getCount(), pos, carouselView);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                        }
                                    });

                                }
                                // Starts the repeating advance only after the adapter is attached,
                                // so getCount reflects the loaded list.
                                AutoRefresh(lamaslider, carouselView, adapterimageslider);
                            }

                        }
                    } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        // Each of the three fields is decrypted with MCrypt into the dialog's
                        // title, message and button text.
                        String fungsi0101 = new String(mcrypt.decrypt(object.getString("0101"), ""));
                        String fungsi0102 = new String(mcrypt.decrypt(object.getString("0102"), ""));
                        String fungsi0103 = new String(mcrypt.decrypt(object.getString("0103"), ""));

                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity())
                                .setTitle(fungsi0101)
                                .setMessage(fungsi0102)
                                .setPositiveButton(fungsi0103,
                                        (dialog, which) -> {
                                            dialog.cancel();
                                            // auto go to play store
                                            String appPackageName = getActivity().getPackageName();
                                            try {
                                                // Opens the store app through the market scheme. If
                                                // no app handles that scheme,
                                                // ActivityNotFoundException sends the user to the
                                                // web page instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        });
                        ab.show();

                    } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                        // Only the value "04" in "0001" shows this dialog. Any other value ends
                        // without visible effect.
                        if (object.getString("0001").equals("04")) {

                            String fungsi0101 = new String(mcrypt.decrypt(object.getString("0101"), ""));
                            String fungsi0102 = new String(mcrypt.decrypt(object.getString("0102"), ""));

                            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity())
                                    .setTitle(fungsi0101)
                                    .setMessage(fungsi0102)
                                    .setPositiveButton(R.string.ok,
                                            (dialog, which) -> {
                                                dialog.cancel();
                                                // Confirming starts MainActivity with the logout
                                                // extra set to true.
                                                Intent i = new Intent(getActivity(), MainActivity.class);
                                                i.putExtra("logout", true);
                                                startActivity(i);
                                            });
                            ab.show();
                        }
                    }


                } catch (JSONException e) {
                    // Both catches only log the stack trace, so a failed or malformed response
                    // leaves the slider as it was and shows the user nothing.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            });

        });

    }

    // method slide snap only (Slider snap)
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerviewstart, String tipeslider, Boolean pakaiAutoplay, int lamaslider, int tinggibanner) {

        final Callable<JSONObject>  callable = new GoGetImageSliderCarousel(idgrup);
        final TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(callable, object -> {

            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // Do something on UI thread.
                MCrypt mcrypt = new MCrypt();
                try {
                    // Declared outside the branches because only the banner branch assigns it. It
                    // is later copied into a final local for the lambda.
                    LinearLayoutManager linearLayoutManager = null;
                    if (object != null && !object.isNull("0001") && object.isNull("0102")) {
                        String berita2 = object.getString("0101");

                        UserFunctions userFunction = new UserFunctions();
                        if (userFunction.isJSONValid(berita2) && object.getInt("1001") > 0) {

                            ArrayList<HashMap<String, String>> resultslider = new ArrayList<>();
                            JSONArray json_berita = null;
                            json_berita = object.getJSONArray("0101");

                            // looping through all banners
                            if (json_berita.length() > 0) {
                                for (int i = 0; i < json_berita.length(); i++) {

                                    JSONObject c = null;

                                    c = json_berita.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<>();
                                    // adding each child node to HashMap key => value

                                    String gambar = c.getString("gambar");
                                    String jenis = c.getString("jenis");
                                    String link = c.getString("linkweb");

                                    map.put("gambar", gambar);
                                    map.put("jenis", jenis);
                                    map.put("link", link);

                                    // adding HashList to ArrayList
                                    resultslider.add(map);

                                }
                            }

                            // Define your adapter
                            AdapterSnapBannerDownload adapt=null;
                            // "2" selects the item layout with margins and a plain horizontal
                            // LinearLayoutManager. Any other value selects the no-margin layout
                            // with CenterZoomLayoutManager. A null tipeslider throws here and is
                            // caught below.
                            if(tipeslider.equals("2")){
                                adapt = new AdapterSnapBannerDownload(getActivity(),resultslider, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }else{
                                adapt = new AdapterSnapBannerDownload(getActivity(),resultslider, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                linearLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }
                            recyclerviewstart.setLayoutManager(linearLayoutManager);
                            recyclerviewstart.setAdapter(adapt);

                            // Attach the snap helper
                            PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                            // PagerSnapHelperCenter makes each fling or smooth scroll settle on
                            // one item.
                            snapHelper.attachToRecyclerView(recyclerviewstart);


                            // Copies into effectively final locals so the delayed lambda can
                            // capture them.
                            LinearLayoutManager finalLinearLayoutManager = linearLayoutManager;
                            AdapterSnapBannerDownload finalAdapt = adapt;
                            // A single nudge 500 ms after setup, using the same step-or-wrap rule
                            // as AutoRefresh. It runs even when pakaiAutoplay is false, and it
                            // ignores apprunning.
                            handler.postDelayed(() -> {
                                if(finalLinearLayoutManager.findLastCompletelyVisibleItemPosition() < (finalAdapt.getItemCount()-1)) {
                                    finalLinearLayoutManager.smoothScrollToPosition(recyclerviewstart, new RecyclerView.State(),  finalLinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                }
                                else if(finalLinearLayoutManager.findLastCompletelyVisibleItemPosition() == (finalAdapt.getItemCount()-1))
                                {
                                    finalLinearLayoutManager.smoothScrollToPosition(recyclerviewstart, new RecyclerView.State(), 0);
                                }
                            }, 500);

                            // pakaiAutoplay is a Boolean, so a null value throws on unboxing. The
                            // catch below then logs it after the slider is already shown.
                            if(pakaiAutoplay) {
                                AutoRefresh(lamaslider, linearLayoutManager, adapt, recyclerviewstart);
                            }

                        }
                    } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        // Same decrypted three-field update dialog as in the carousel method.
                        String fungsi0101 = new String(mcrypt.decrypt(object.getString("0101"), ""));
                        String fungsi0102 = new String(mcrypt.decrypt(object.getString("0102"), ""));
                        String fungsi0103 = new String(mcrypt.decrypt(object.getString("0103"), ""));

                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity())
                                .setTitle(fungsi0101)
                                .setMessage(fungsi0102)
                                .setPositiveButton(fungsi0103,
                                        (dialog, which) -> {
                                            dialog.cancel();
                                            // auto go to play store
                                            String appPackageName = getActivity().getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        });
                        ab.show();

                    } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                        // As in the carousel method, only "04" in "0001" leads to the logout
                        // dialog.
                        if (object.getString("0001").equals("04")) {

                            String fungsi0101 = new String(mcrypt.decrypt(object.getString("0101"), ""));
                            String fungsi0102 = new String(mcrypt.decrypt(object.getString("0102"), ""));

                            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity())
                                    .setTitle(fungsi0101)
                                    .setMessage(fungsi0102)
                                    .setPositiveButton(R.string.ok,
                                            (dialog, which) -> {
                                                dialog.cancel();
                                                Intent i = new Intent(getActivity(), MainActivity.class);
                                                i.putExtra("logout", true);
                                                startActivity(i);
                                            });
                            ab.show();
                        }
                    }


                } catch (JSONException e) {
                    // Errors are only logged, as in the carousel method.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            });

        });

    }



    /**
     * Inner class, so call() reads and overwrites the fragment's user and db fields, and it does
     * so from the TaskRunner worker thread.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String getIdGrup;

        public GoGetImageSliderCarousel(String idgrup) {
            getIdGrup = idgrup;
        }

        @Override
        public JSONObject call()  {
            // Reloads the user details, so each request uses the current member id.
            user = new HashMap();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem = "";
            // idmem stays "" when the database row has no idmem.
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }

            UserFunctions userFunction = new UserFunctions();
            String idgcm = "";
            final SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regID is null if it was never stored, and it is passed on as null.
            idgcm = prefs.getString("regID", null);
            // GSM cell info
            String mcc = "", mnc = "";
            int lac = 0,cid = 0;
            // Cell data is read only when both permissions are granted.
            // Otherwise cid and lac stay 0 and mcc and mnc stay empty.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephony = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Only GSM phones report cell data. On any other phone type the defaults below are
                // sent.
                if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephony.getNetworkOperator();
                    // An empty or null operator string leaves cid, lac, mcc and mnc at their
                    // defaults.
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation gsmcelllocation = (GsmCellLocation) telephony.getCellLocation();
                        if (gsmcelllocation != null) {
                            cid = gsmcelllocation.getCid();
                            // Keeps the low 16 bits, so an unknown LAC of -1 becomes 65535.
                            lac = gsmcelllocation.getLac() & 0xffff;
                            // The operator string is split after three characters. For example,
                            // "12345" gives mcc "123" and mnc "45", and exactly three characters
                            // give mnc "". Shorter strings leave both empty, while cid and lac
                            // keep their read values.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            // Sends the gathered ids, the "sldr2" code, the group id and the cell data (cid and
            // lac as decimal strings) through memintaDataHistoris. Its JSONObject becomes the
            // object handled by the callers.
            return userFunction.memintaDataHistoris(idmem, idgcm, "sldr2", "", "", getIdGrup, "", Integer.toString(cid), Integer.toString(lac), mcc, mnc);
        }

    }

    /**
     * Downloads the image off the main thread and hands whatever Bitmap call returns to
     * setImageBitmap. A failed download returns null, which leaves the view with no image.
     */
    private void NetAsyncDownloadImage(final ImageView bmImage,String image) {
        final Callable<Bitmap>  callable = new Tab12.DownloadImageTask(bmImage, image);
        final TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(callable, object -> bmImage.setImageBitmap(object));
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
            Bitmap logo = null;
            // try-with-resources closes the stream on every path. decodeStream returns null when
            // the bytes are not a decodable image.
            try (InputStream in = new URL(urls).openStream()) {
                Bitmap mIcon11 = BitmapFactory.decodeStream(in);
                logo = mIcon11;
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return logo;
        }
    }

    /**
     * True only when Android does not flag the device as low-RAM and the app's memory class is at
     * least 128 MB. Below API 19 the low-RAM flag is taken as false. For example, a class of 192
     * passes and 96 fails.
     */
    boolean isHighPerformingDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        boolean lowRam = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? am.isLowRamDevice() : false;
        return !lowRam && am.getMemoryClass() >= 128;
    }

    /**
     * Password gate for SettingsActivity. setCancelable(false) means the back button cannot
     * dismiss it, so the user must pick a button. The masuk button checks the password, and the
     * Cancel button restarts MainActivity with the keluar extra.
     */
    public void showDialogSettings() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.applockpassword, null);

        // buat prompts
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set prompts applockpassword.xml ke alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText passwordku = promptsView.findViewById(R.id.password);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk), (dialog, id) -> {

                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                            String password = passwordku.getText().toString();

                            // A missing or empty stored password never matches, so with no
                            // password set the settings screen cannot be reached here.
                            String getpasswordku = sharedPreferences.getString("setpassword", null);

                            if (getpasswordku != null && !getpasswordku.equals("") && password.equals(getpasswordku)) {

                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                                startActivity(intent);

                            } else {
                                String messageerror = getActivity().getString(R.string.passwordsalah);

                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Error");
                                builder.setMessage(messageerror);
                                builder.setPositiveButton("Cancel",
                                        (dialog2, which2) -> {
                                            dialog2.dismiss();
                                            // makeRestartActivityTask builds an intent that makes
                                            // MainActivity the root of a fresh task. The added
                                            // flags clear anything above it and keep it out of
                                            // history.
                                            Intent mStartActivity = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            mStartActivity.putExtra("keluar", true);
                                            startActivity(mStartActivity);

                                        });

                                // The retry button calls this method again, which builds a new
                                // dialog with an empty password field.
                                builder.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog1, which) -> showDialogSettings()).create().show();
                            }
                        }
                )
                .setPositiveButton("Cancel",
                        (dialog, which) -> {
                            dialog.dismiss();
                            Intent mStartActivity = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mStartActivity.putExtra("keluar", true);
                            startActivity(mStartActivity);

                        });

        // show alert dialog
        alertDialogBuilder.create().show();

    }

    /**
     * On API 30 and up, the width is the window bounds minus the left and right system bar insets.
     * The insets are read ignoring visibility, so the result is the same whether the bars are
     * shown or hidden. For example, 1080 px bounds with a 126 px side navigation bar give 954.
     * Older versions return the display's widthPixels with no inset subtraction.
     */
    public static int getScreenWidth(Activity activity) {
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;

            // Gets the real window size
            final Rect bounds = metrics.getBounds();
            width = bounds.width() - insetsWidth;
        } else{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause and onStop, this pauses and resumes every AutoRefresh chain
        // without cancelling it.
        apprunning = true;
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // Removing every pending callback on handler is what ends the self-rescheduling
        // AutoRefresh chains and any pending snap nudge.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }


    /**
     * Body is empty, so this listener does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Rebuilds every dot on each call: all dots start as outlines and the one at current is
     * filled. For example, length 4 and current 2 fill the third dot. current must be below length
     * when length is above zero, or the array index throws. A length of 0 just empties the
     * container.
     */
    final void addBottomDots(LinearLayout dots, int length, int current, ViewPager carouselView) {
        ImageView[] images = new ImageView[length];
        dots.removeAllViews();
        for (int i = 0; i < length; i++) {
            images[i] = new ImageView(getActivity());
            // These numbers are raw pixels, so the 25 px dots and 10 px margins look smaller on
            // denser screens.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            param.setMargins(10, 10, 10, 10);
            images[i].setLayoutParams(param);
            images[i].setImageResource(R.drawable.shape_circle_outline);

            // Convert to final variable.
            final int index = i;
            images[i].setOnClickListener(v -> {
                carouselView.setCurrentItem(index);
                // Redraws at once with the tapped index. On the carousel path, the page-change
                // listener then redraws again if the page actually changed.
                addBottomDots(dots, length, index, carouselView);
            });
            dots.addView(images[i]);
        }
        if (length > 0) {
            images[current].setImageResource(R.drawable.shape_circle);
        }
    }

}
