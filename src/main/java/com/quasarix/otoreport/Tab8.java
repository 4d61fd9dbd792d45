/*
 * A Fragment that asks the server for banner image lists and shows them either in a ViewPager
 * carousel with dot indicators or in a horizontal RecyclerView that snaps to one item at a time. A
 * server request runs through TaskRunner, and its JSON reply is then handled on the UI thread.
 * There it may fill an adapter, show a dialog whose button opens the app's store page, or show a
 * dialog that returns to MainActivity with a logout extra. Sliding is driven by self-reposting
 * runnables on the main-thread handler, each gated by the shared apprunning flag that lifecycle
 * callbacks and the activity-scoped BannerViewModel's AutoScroll value switch on and off.
 * BannerViewModel's ActBanner value hands a banner action name to ProsesMenu.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab8 extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the position argument; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    DatabaseHelper db;
    HashMap user;
    private Handler handler;
    /**
     * Non-null only while a 3-second timer that turns AutoScroll back on is pending; the
     * AutoScroll observer uses this to avoid queuing a second timer.
     */
    private Handler handler2;
    /**
     * widthscreen holds the usable screen width in pixels, halved in onCreate on devices that
     * isHighPerformingDevice rejects.
     */
    int widthscreen, heightscreen;
    /**
     * heightbanner is always half of the possibly halved widthscreen.
     */
    int widthbanner, heightbanner;
    setting setting;
    int intjmlslider =0;

    HashMap<String, ArrayList> listbanner = new HashMap<>();
    /**
     * Checked on every slider tick: while false the loops keep rescheduling themselves but do not
     * move the view.
     */
    boolean apprunning=false;
    private TextView flashnews8;
    private ArrayList<MenuMap> menuApp;
    private TextView infonama, infokodeagen, infosaldo, infokomisi, infopoin;
    private BannerViewModel bannerViewModel;
    private AgenViewModel agenViewModel;
    private String kodelevel;
    /**
     * onCreate calls getArguments().getInt without a null check, so a Tab8 built without this
     * factory (no arguments Bundle) fails there with a NullPointerException.
     */
    public static Tab8 newInstance(int position) {
        Tab8 f = new Tab8();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Example: a 1080 px wide window on a device that passes isHighPerformingDevice gives
        // heightbanner 540; on one that fails, widthscreen becomes 540 and heightbanner 270.
        position = getArguments().getInt(ARG_POSITION);
        widthscreen = getScreenWidth(getActivity());
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen / 2;
        } else {

            widthscreen = widthscreen / 2;
            heightbanner = widthscreen / 2;
        }
        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        // Loads the user's stored details from the shared DatabaseHelper instance; ProsesMenu
        // later receives this map.
        user = db.getUserDetails();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab8, container, false);
        // Reloads the user details each time the view is inflated, so a view rebuilt from the back
        // stack gets current values even though onCreate does not run again.
        user = new HashMap<>();
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();

        return v;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setting = new setting(getActivity());

        apprunning = true;

        // Scoped to the activity, so every fragment and adapter given this same instance reads and
        // writes the same ActBanner and AutoScroll values.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());

        // The menu handler is built with the user map as it stands now; later changes to the user
        // field do not reach it.
        ProsesMenu menu=new ProsesMenu(getActivity(),user);
        menuApp = new ArrayList<MenuMap>();
        // An empty or null action name is ignored. Resetting the value to "" before running the
        // action means the stored value is already blank when the observer is re-attached, so it
        // never runs the same action twice.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), name -> {
            if(name!=null && !name.equals("")) {
                bannerViewModel.setActBanner("");
               menu.goProsesMenu(name);
            }
        });
        // A false value pauses sliding and queues one 3000 ms timer that sets AutoScroll back to
        // true. Further false values while that timer is pending add no timer. A true value
        // cancels any pending timer and resumes sliding.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), name -> {
            if(name) {
                apprunning = true;
                if (handler2!=null) {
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
 * Picks the Html.fromHtml overload by API level: FROM_HTML_MODE_LEGACY on Android N and later, the
 * one-argument form before that.
 */
@SuppressWarnings("deprecation")
public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
        result = Html.fromHtml(html);
        }
        return result;
        }

    /**
     * Each tick moves one item past the last fully visible item, or back to item 0 once the last
     * item is fully visible. Example: with 4 items and item 1 last fully visible it scrolls to 2;
     * with item 3 last fully visible it scrolls to 0. If no item is fully visible mid-scroll, the
     * position is -1, so it scrolls to 0. The runnable reposts itself whether or not apprunning is
     * set, so only onDestroy's removeCallbacksAndMessages ends the loop.
     */
    private void AutoRefresh(int delay, LinearLayoutManager linearLayoutManager, AdapterSnapBannerDownload adapterdownload,RecyclerView recyclerStart ) {
        handler.postDelayed(
                () -> {
                    if(apprunning) {

                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {

                            linearLayoutManager.smoothScrollToPosition(recyclerStart,
                                    new RecyclerView.State(),
                                    linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);

                        } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {

                            linearLayoutManager.smoothScrollToPosition(recyclerStart,
                                    new RecyclerView.State(),
                                    0);

                        }
                    }
                    AutoRefresh(delay,linearLayoutManager,adapterdownload,recyclerStart);
                },delay );

    }
/**
 * Same stepping rule as the AdapterSnapBannerDownload overload; the adapter's parameter type picks
 * which overload Java calls.
 */
private void AutoRefresh(int delay, LinearLayoutManager linearLayoutManager, AdapterSnapBanner adapterdownload,RecyclerView recyclerStart ) {
    handler.postDelayed(
            () -> {
                if(apprunning) {

                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {

                        linearLayoutManager.smoothScrollToPosition(recyclerStart,
                                new RecyclerView.State(),
                                linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);

                    } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {

                        linearLayoutManager.smoothScrollToPosition(recyclerStart,
                                new RecyclerView.State(),
                                0);

                    }
                }
                AutoRefresh(delay,linearLayoutManager,adapterdownload,recyclerStart);
            },delay );

}

    /**
     * Advances one page and wraps to 0 at the end. Example: 3 pages with page 2 showing gives 3,
     * which is at least the count, so page 0 is selected. Each call starts its own independent
     * chain, so calling it twice for the same pager makes it advance twice per delay.
     */
    private void AutoRefresh(int delay, ViewPager viewPager, AdapterImageSlider adapterdownload) {
        handler.postDelayed(
                ()-> {if(apprunning){int tampung = viewPager.getCurrentItem() + 1; viewPager.setCurrentItem((tampung >= adapterdownload.getCount()) ? 0 : tampung);}
                    AutoRefresh(delay,viewPager,adapterdownload);},
                delay
        );
    }
    /**
     * Same wrap-around loop for the downloaded-image adapter; delay is in milliseconds, as
     * postDelayed expects.
     */
    private void AutoRefresh(int delay, ViewPager viewPager, AdapterImageSliderDownload adapterdownload) {
        handler.postDelayed(
                ()-> {if(apprunning){int tampung = viewPager.getCurrentItem() + 1; viewPager.setCurrentItem((tampung >= adapterdownload.getCount()) ? 0 : tampung);}
                    AutoRefresh(delay,viewPager,adapterdownload);},
                delay
        );
    }
    /**
     * Runs GoGetImageSliderCarousel through TaskRunner and handles the reply on the UI thread. It
     * returns early when the fragment is no longer attached to an activity. The reply's keys
     * select exactly one of three branches, tried in order.
     */
    private void	NetAsyncGetImageSliderCarousel(String idgrup,ViewPager carouselView, LinearLayout layout_dots,
                                                   int lamaslider, int tinggibanner){
        TaskRunner taskRunner = new TaskRunner();
        Callable<JSONObject> callable = new GoGetImageSliderCarousel(idgrup);
        taskRunner.executeAsync(callable, (result) ->  {
            if (getActivity() == null) return;
            getActivity().runOnUiThread( ()-> {
                MCrypt mcrypt = new MCrypt();

                try {
                    // First branch: key 0001 is present and key 0102 is absent or null, so 0101 is
                    // expected to hold the banner list.
                    if((result!=null && !result.isNull("0001") &&  result.isNull("0102"))) {


                        String data=result.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        // The list is built only when 0101 passes isJSONValid and the count under
                        // 1001 is above zero; otherwise nothing changes on screen.
                        boolean formatjsonoke=userFunction.isJSONValid(data);



                        if (formatjsonoke && result.getInt("1001") > 0) {

                            ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonArray = result.getJSONArray("0101");


                            if(jsonArray.length()>0) {
                                for (int ii = 0; ii < jsonArray.length(); ii++) {


                                    // Each entry must have gambar, jenis and linkweb. A missing
                                    // key makes getString throw, and the catch below then drops
                                    // the whole list. linkweb is stored under the key link.
                                    JSONObject getAuid = jsonArray.getJSONObject(ii);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("gambar", getAuid.getString("gambar"));
                                    hashMap.put("jenis", getAuid.getString("jenis"));
                                    hashMap.put("link", getAuid.getString("linkweb"));
                                    map.add(hashMap);
                                }
                            }
                            if(carouselView!=null) {
                                // The adapter is handed the banner height and the shared view
                                // model along with the parsed list.
                                AdapterImageSliderDownload download = new AdapterImageSliderDownload(getActivity(), map, tinggibanner,bannerViewModel);
                                carouselView.setAdapter(download);
                                carouselView.setCurrentItem(0);
                                if (layout_dots != null) {
                                    // Dots are drawn once for page 0 and redrawn on every page
                                    // selection, so the highlighted dot follows swipes as well as
                                    // automatic advances.
                                    addBottomDots(layout_dots, download.getCount(), 0, carouselView);
                                    carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            addBottomDots(layout_dots, download.getCount(), position, carouselView);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                }

                                // Starts the wrap-around auto-advance with lamaslider milliseconds
                                // between pages.
                                AutoRefresh(lamaslider, carouselView, download);
                            }

                        }
                    }else if((result!=null && !result.isNull("0101") && !result.isNull("0102") && !result.isNull("0103"))) {

                        String judul=new String(mcrypt.decrypt(result.getString("0101"), ""));
                        String pesan=new String(mcrypt.decrypt(result.getString("0102"), ""));
                        String btn_cancel=new String(mcrypt.decrypt(result.getString("0103"), ""));

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(judul).setMessage(pesan).setPositiveButton(btn_cancel, (dialog, id) -> {
                            dialog.cancel();
                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market: URI needs an installed store app; when no activity
                                // handles it, ActivityNotFoundException falls through to the web
                                // page for the same package.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }

                        }).show();
                    }else if((result!=null && !result.isNull("0001") && !result.isNull("0101") && !result.isNull("0102")) && result.getString("0001").equals("04")) {

                        String judul=new String(mcrypt.decrypt(result.getString("0101"), ""));
                        String pesan=new String(mcrypt.decrypt(result.getString("0102"), ""));
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, id) -> {
                            dialog.cancel();
                            // Confirming returns to MainActivity with the logout extra set to
                            // true.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("logout", true);
                            startActivity(intent);

                        }).show();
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
     * Sends the same server request as the carousel method but shows the list in a snapping
     * RecyclerView. The reply is checked through the same three branches, and only the first
     * branch differs.
     */
    private void	NetAsyncGetImageSnapBanner(String idgrup,RecyclerView recyclerStart,String jenisBanner,
                                                 Boolean pakaiAutoplay, int lamaslider, int tinggibanner){
        TaskRunner taskRunner = new TaskRunner();
        Callable<JSONObject> callable = new GoGetImageSliderCarousel(idgrup);
        taskRunner.executeAsync(callable, (result) ->  {
            if (getActivity() == null) return;
            getActivity().runOnUiThread( ()-> {
                MCrypt mcrypt = new MCrypt();

                try {
                    if((result!=null && !result.isNull("0001") &&  result.isNull("0102"))) {


                        String data=result.getString("0101");
                        UserFunctions userFunction = new UserFunctions();
                        boolean formatjsonoke=userFunction.isJSONValid(data);



                        if (formatjsonoke && result.getInt("1001") > 0) {

                            ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonArray = result.getJSONArray("0101");


                            if(jsonArray.length()>0) {
                                for (int ii = 0; ii < jsonArray.length(); ii++) {


                                    JSONObject getAuid = jsonArray.getJSONObject(ii);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("gambar", getAuid.getString("gambar"));
                                    hashMap.put("jenis", getAuid.getString("jenis"));
                                    hashMap.put("link", getAuid.getString("linkweb"));
                                    map.add(hashMap);
                                }
                            }

                            AdapterSnapBannerDownload download = null;
                            LinearLayoutManager linearLayoutManager = null;
                            // Banner type "2" uses the item layout with margins and a plain
                            // horizontal manager. Any other value uses the no-margin layout with
                            // CenterZoomLayoutManager.
                            if(jenisBanner.equals("2")) {
                                download = new AdapterSnapBannerDownload(getActivity(), map, R.layout.item_snap_banner,
                                        tinggibanner,bannerViewModel);

                                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                            } else {
                                download = new AdapterSnapBannerDownload(getActivity(), map, R.layout.item_snap_banner_no_margins,
                                        tinggibanner,bannerViewModel);

                                linearLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }

                            // The snap helper is attached after the layout manager and adapter are
                            // set, so snapping acts on the new list.
                            PagerSnapHelperCenter snapHelperStart = new PagerSnapHelperCenter();
                            recyclerStart.setLayoutManager(linearLayoutManager);
                            recyclerStart.setAdapter(download);
                            snapHelperStart.attachToRecyclerView(recyclerStart);
                            final LinearLayoutManager linearLayoutManagerx = linearLayoutManager;
                            final AdapterSnapBannerDownload finalDownload = download;
                            // A single step 500 ms after loading, using the same next-or-wrap rule
                            // as AutoRefresh. Unlike the loop, it ignores apprunning.
                            handler.postDelayed(
                                    () -> {

                                        if (linearLayoutManagerx.findLastCompletelyVisibleItemPosition() < (finalDownload.getItemCount() - 1)) {

                                            linearLayoutManagerx.smoothScrollToPosition(recyclerStart,
                                                    new RecyclerView.State(),
                                                    linearLayoutManagerx.findLastCompletelyVisibleItemPosition() + 1);

                                        } else if (linearLayoutManagerx.findLastCompletelyVisibleItemPosition() == (finalDownload.getItemCount() - 1)) {

                                            linearLayoutManagerx.smoothScrollToPosition(recyclerStart,
                                                    new RecyclerView.State(),
                                                    0);

                                        }
                                    },500
                            );
                            // Autoplay runs only when pakaiAutoplay is true. A null value throws
                            // on unboxing, and the Exception catch below catches it.
                            if(pakaiAutoplay) {
                                AutoRefresh(lamaslider, linearLayoutManagerx, finalDownload, recyclerStart);
                            }

                        }
                    }else if((result!=null && !result.isNull("0101") && !result.isNull("0102") && !result.isNull("0103"))) {

                        String judul=new String(mcrypt.decrypt(result.getString("0101"), ""));
                        String pesan=new String(mcrypt.decrypt(result.getString("0102"), ""));
                        String btn_cancel=new String(mcrypt.decrypt(result.getString("0103"), ""));

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(judul).setMessage(pesan).setPositiveButton(btn_cancel, (dialog, id) -> {
                            dialog.cancel();
                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }

                        }).show();
                    }else if((result!=null && !result.isNull("0001") && !result.isNull("0101") && !result.isNull("0102")) && result.getString("0001").equals("04")) {

                        String judul=new String(mcrypt.decrypt(result.getString("0101"), ""));
                        String pesan=new String(mcrypt.decrypt(result.getString("0102"), ""));
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(judul).setMessage(pesan).setPositiveButton(R.string.ok, (dialog, id) -> {
                            dialog.cancel();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("logout", true);
                            startActivity(intent);

                        }).show();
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
	 * Callable that builds and sends the server request for one banner group; its JSONObject
	 * result goes to the TaskRunner callback in the two methods above.
	 */
	class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;
		public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup=idgrup;

		}
	    
		@Override public JSONObject call() {

            // Overwrites the enclosing fragment's user and db fields as a side effect, and reads
            // the user again from the database for each request.
            user = new HashMap<>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem="";
            // idmem stays empty when the stored user has no idmem value.
            if(user.get("idmem")!=null && user.get("idmem")!=null){idmem=user.get("idmem").toString();}
            // The command sent is always "sldr2"; judul, harga and descbek are sent as empty
            // strings.
            String perintah="sldr2",judul="",harga="",descbek="";

            UserFunctions userFunction = new UserFunctions();
            // regID is null when the default preferences hold no regID entry.
            String regID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID",null);
            String ids_member=idmem;

            int cellid=0; int lac=0; String mcc = ""; String mnc = "";
            // Cell data is collected only when both location and phone-state permissions are
            // granted, the phone type is GSM, the operator string is non-empty and a
            // GsmCellLocation is returned. In every other case cellid and lac are sent as 0, with
            // mcc and mnc empty.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
                if(telephonyManager.getPhoneType()==TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmCellLocation != null) {

                            cellid = gsmCellLocation.getCid();// cellid value
                            // Keeps only the low 16 bits; for example, -1 becomes 65535.
                            lac = gsmCellLocation.getLac() & 0xffff; //lac value
                            if (networkOperator.length() >= 3) {
                                // The first three characters of the operator code become mcc and
                                // the rest mnc. Example: "12345" gives mcc "123" and mnc "45".
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            } else {
                                mcc = "";
                                mnc = "";
                            }
                        }
                    }
                }
            }



            final String strcellid = Integer.toString(cellid);
            final String strlac = Integer.toString(lac);


            // The eleven values are passed in a fixed order, and the group id given to the
            // constructor fills the sixth slot.
            return userFunction.memintaDataHistoris(
                    ids_member, regID, perintah, judul, harga,
                    this.idgrup, descbek, strcellid, strlac, mcc, mnc);

        }

		
	}


    /**
     * Callable that fetches one image URL and decodes it into a Bitmap.
     */
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String   urls;

        public DownloadImageTask(ImageView bmImage, String urls) {
            this.bmImage = bmImage;
            this.urls = urls;
        }

        public Bitmap call() {

            String url = this.urls;
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream even when decoding fails. Any failure (bad URL,
            // network error, undecodable data) is logged and leaves the result null.
            try (InputStream in = new java.net.URL(url).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return mIcon11;
        }
    }
    /**
     * Downloads through DownloadImageTask and puts the result straight into the ImageView; a null
     * result clears the image shown.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls){
        TaskRunner taskRunner = new TaskRunner();
        Callable<Bitmap> callable = new Tab8.DownloadImageTask(bmImage,urls);
        taskRunner.executeAsync(callable, (result) ->  {

            bmImage.setImageBitmap(result);


        });
    }

    /**
     * True only when the device is not flagged as low-RAM and its per-app memory class is at least
     * 128 MB. Example: 192 MB gives true, 96 MB gives false. Before KitKat the low-RAM flag is not
     * checked.
     */
    boolean isHighPerformingDevice() {
        ActivityManager actManager = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);


        boolean lowRam=false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lowRam=actManager.isLowRamDevice();
        }

        return !lowRam && actManager.getMemoryClass() >= 128;
    }
    /**
     * Shows a dialog that cannot be dismissed by tapping outside it and asks for the stored
     * password before opening SettingsActivity. Both exit paths restart the task at MainActivity
     * with the keluar extra set.
     */
    public void showDialogSettings(){


        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.applockpassword, null);
        AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(view);

        final EditText passwordEdt = (EditText) view.findViewById(R.id.password);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk),
                        (dialog, id) -> {
                            String pass = passwordEdt.getText().toString();
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // A stored password that is missing or empty counts as a mismatch, so
                            // no entered text can open settings in that case.
                            String password = sharedPref.getString(("setpassword"), null);

                            if (password==null ||password.isEmpty() || !pass.equals(password)) {
                                String message=getActivity().getString(R.string.passwordsalah);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Error");
                                builder.setMessage(message);
                                builder.setPositiveButton("Cancel",
                                        (dialog1, id1) -> {
                                            dialog1.dismiss();
                                            // makeRestartActivityTask builds an intent that clears
                                            // the task and makes MainActivity its root;
                                            // FLAG_ACTIVITY_NO_HISTORY keeps that instance off the
                                            // back stack once the user leaves it.
                                            Intent restartIntent =Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            restartIntent.putExtra("keluar",true);
                                            startActivity(restartIntent);
                                        });
                                builder.setNegativeButton(getActivity().getString(R.string.ulangi),
                                        (dialog12, id12) -> {
                                            // Retry opens a fresh copy of this whole dialog, so
                                            // the user can keep retrying indefinitely.
                                            showDialogSettings();
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();

                            }else {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                                startActivity(intent);
                            }
                        })
                .setPositiveButton("Cancel",
                        (dialog, id) -> {
                            dialog.dismiss();
                            Intent restartIntent =Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            restartIntent.putExtra("keluar",true);
                            startActivity(restartIntent);
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }
    /**
     * On API 30 and later, returns the window width minus the left and right system-bar insets.
     * Example: 2400 px of bounds with a 126 px bar on the right gives 2274. Older versions return
     * the display's widthPixels.
     */
    public static int getScreenWidth(Activity context) {
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = context.getWindowManager().getCurrentWindowMetrics();
            Insets  insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts any slider loops that kept rescheduling while the fragment was paused.
        apprunning=true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every slider loop. onResume, onViewCreated and an AutoScroll value of true set the
        // flag back.
        apprunning=false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the loops paused while the fragment is not visible.
        apprunning=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning=false;
        // Drops every pending runnable on the main handler, which ends all AutoRefresh chains and
        // the one-off 500 ms step.
        if (handler != null) handler.removeCallbacksAndMessages(null);

    }
    /**
     * Rebuilds all dots on every call: 25x25 px outline circles with 10 px margins, with the dot
     * at current_index filled. current_index must be below size_dots. A size of 0 leaves the
     * layout empty and highlights nothing.
     */
    final void addBottomDots( LinearLayout layout_dots,  int size_dots, int current_index,  ViewPager carouselView){
        ImageView[] dotts=new ImageView[size_dots];

        layout_dots.removeAllViews();
        for (int i=0; i<dotts.length;i++){
            dotts[i]=new ImageView(getActivity());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10,10,10,10);
            dotts[i].setLayoutParams(params);
            dotts[i].setImageResource(R.drawable.shape_circle_outline);
            final int ii=i;
            // Tapping a dot selects that page and redraws the dots with it highlighted.
            dotts[i].setOnClickListener(view -> {
                carouselView.setCurrentItem(ii);
                addBottomDots(layout_dots,  size_dots,  ii,  carouselView);
            });
            layout_dots.addView(dotts[i]);

        }
        if(dotts.length>0){
            dotts[current_index].setImageResource(R.drawable.shape_circle);


        }

    }
}
