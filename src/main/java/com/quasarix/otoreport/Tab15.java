/*
 * Shows banner groups fetched from a server, either as a ViewPager carousel with dot indicators or
 * as a horizontally snapping RecyclerView, and advances them on a main-thread Handler. onCreate
 * sizes the banner from screen width and device memory and loads the user record from the local
 * database. onViewCreated creates the handler and the activity-scoped BannerViewModel, so it has
 * to run before any loader or AutoRefresh call. Each loader runs GoGetImageSliderCarousel off the
 * UI thread and then, on the UI thread, either builds an adapter from the response or shows a
 * decrypted dialog that opens the store page or restarts MainActivity with a logout extra. The
 * apprunning flag, changed by lifecycle callbacks and by the view model's auto-scroll LiveData,
 * decides whether each AutoRefresh tick scrolls, while the loops keep rescheduling themselves.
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
 * Instances should come from newInstance, because onCreate reads the position argument without
 * checking that an arguments bundle exists.
 */
public class Tab15 extends Fragment implements View.OnClickListener {

    DatabaseHelper db;
    /**
     * Reassigned from the database in onCreate, in onCreateView and inside each server request, so
     * every request reads the record as it is stored at that moment.
     */
    HashMap user;
    /**
     * In the code shown, onCreate assigns only widthscreen and heightbanner; widthbanner and
     * heightscreen keep their default of 0.
     */
    int heightbanner, widthbanner, heightscreen, widthscreen;
    private TextView infonama, infosaldo, infokomisi, infopoin, infokodeagen, flashnews15;
    private AgenViewModel viewModel;
    /**
     * Scoped to the activity, so the adapters built here receive the same instance as any other
     * component of that activity that asks the provider for it.
     */
    private BannerViewModel bannerViewModel;

    /**
     * Bundle key under which newInstance stores the int position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "home";
    private int position;
    private ArrayList<MenuMap> menuApp;
    private String kodelevel;
    int intjmlslider=0;
    HashMap<String, ArrayList> listbanner = new HashMap<String, ArrayList>();

    setting setting;

    /**
     * The position is stored in the arguments bundle rather than a field, so the framework
     * restores it when it recreates the fragment.
     */
    public static Tab15 newInstance(int position) {
        Tab15 f = new Tab15();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built without newInstance, because getArguments() then
        // returns null.
        position = getArguments().getInt(ARG_POSITION);

        // onCreate runs after attachment, so getActivity() has a window to measure here.
        widthscreen = getScreenWidth(getActivity());
        // With a 1080 px wide screen, a capable device gets heightbanner 540; otherwise
        // widthscreen becomes 540 and heightbanner 270, a quarter of the real width.
        if (isHighPerformingDevice()) heightbanner = widthscreen/2;
        else {widthscreen = widthscreen/2; heightbanner= widthscreen/2;}

        // Replaced at once by the map from getUserDetails.
        user = new HashMap();
        // SqLite database handler
        db = DatabaseHelper.getInstance(getActivity());
        // Fetching user details from SQLite
        user = db.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout params.
        View view = inflater.inflate(R.layout.fragment_tab15, container, false);
        // Reloads the user record again, so a view recreated after the database changes sees the
        // stored values.
        user = new HashMap();
        // SqLite database handler
        db = DatabaseHelper.getInstance(getActivity());
        // Fetching user details from SQLite
        user = db.getUserDetails();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // apprunning starts true, so AutoRefresh loops begun once banners load scroll right away.
        setting = new setting(getActivity());
        apprunning = true;

        // requireActivity() throws rather than returning null, so the view model is always bound
        // to the host activity here.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        // AutoRefresh and the one-shot snap scroll post to this handler, so their runnables touch
        // views only on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        // The menu processor is given the user map loaded in onCreateView, so menu actions use
        // that record.
        ProsesMenu prosesMenu = new ProsesMenu(getActivity(), user);
        menuApp = new ArrayList<MenuMap>();

        // The value is reset to "" before it is handled, so when LiveData redelivers its last
        // value to a new observer, the same action is not run a second time; the "" delivery that
        // follows fails the check and is ignored.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), s -> {
            if (s != null && !s.equals("")) {
                bannerViewModel.setActBanner("");
                prosesMenu.goProsesMenu(s);
            }
        });

        // A false value pauses the loops and posts a single 3000 ms timer that sets the value back
        // to true; a true value resumes them and cancels any pending timer.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                apprunning = true;
                // Cancels the pending resume timer so that an early true does not get a second,
                // late true.
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            }else {
                apprunning = false;
                //pause auto scroll
                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000); // delay 3000 ms sebelum kembali start auto scroll

                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Uses the legacy mode flag on API 24 and above so that both branches parse HTML the same way.
     */
    public static Spanned fromHtml(String text) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            return Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(text);

    }

    /**
     * Created in onViewCreated and cleared in onDestroy; every AutoRefresh loop and the one-shot
     * snap scroll share it.
     */
    private Handler handler;
    /**
     * Non-null only while a resume timer is pending after an auto-scroll pause.
     */
    private Handler handler2;
    /**
     * Read by each AutoRefresh tick: true scrolls one step, false skips the step but keeps the
     * loop alive.
     */
    boolean apprunning = false;

    /**
     * Every duration ms, scrolls to the item after the last fully visible one and wraps to 0 at
     * the end: with 4 items and last fully visible 1 it scrolls to 2, and at 3 it scrolls back to
     * 0.
     */
    private void AutoRefresh(int duration, LinearLayoutManager listSliderManager, AdapterSnapBannerDownload adapterdownload, RecyclerView rv) {

        handler.postDelayed(() -> {
            if (apprunning){
                if (listSliderManager.findLastCompletelyVisibleItemPosition() < adapterdownload.getItemCount()-1) {
                    // A fresh RecyclerView.State is passed because smoothScrollToPosition requires
                    // one; the LinearLayoutManager starts the smooth scroll toward the target
                    // index.
                    listSliderManager.smoothScrollToPosition(
                            rv,
                            new RecyclerView.State(), listSliderManager.findLastCompletelyVisibleItemPosition()+1);
                }else if (listSliderManager.findLastCompletelyVisibleItemPosition() == adapterdownload.getItemCount()-1){
                    listSliderManager.smoothScrollToPosition(
                            rv,
                            new RecyclerView.State(), 0);
                }
            }
            // Reschedules itself whether or not it scrolled, so only removeCallbacksAndMessages in
            // onDestroy ends the loop; calling AutoRefresh twice runs two loops side by side.
            AutoRefresh(duration, listSliderManager, adapterdownload, rv);
        }, duration);

    }

    /**
     * Same stepping and wrapping as the overload above; Java picks between the two by the static
     * adapter type passed in.
     */
    private void AutoRefresh(int duration, LinearLayoutManager listSliderManager, AdapterSnapBanner adapterdownload, RecyclerView rv) {

        handler.postDelayed(() -> {
            if (apprunning){
                if (listSliderManager.findLastCompletelyVisibleItemPosition() < adapterdownload.getItemCount()-1) {
                    listSliderManager.smoothScrollToPosition(
                            rv,
                            new RecyclerView.State(), listSliderManager.findLastCompletelyVisibleItemPosition()+1);
                }else if (listSliderManager.findLastCompletelyVisibleItemPosition() == adapterdownload.getItemCount()-1){
                    listSliderManager.smoothScrollToPosition(
                            rv,
                            new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(duration, listSliderManager, adapterdownload, rv);
        }, duration);

    }

    /**
     * Advances the pager by one page and wraps: with getCount() 3 and current item 2, index 3 is
     * at least 3, so it becomes 0.
     */
    private void AutoRefresh(int duration, ViewPager listSlider, AdapterImageSlider adapterdownload) {

        handler.postDelayed(() -> {
            // Starts at 0 but is used only in the apprunning branch, where it is always
            // recomputed.
            int indexitem = 0;
            if (apprunning){
                indexitem = listSlider.getCurrentItem() + 1;
                if (indexitem >= adapterdownload.getCount()) indexitem = 0;
                listSlider.setCurrentItem(indexitem);
            }
            AutoRefresh(duration, listSlider, adapterdownload);
        }, duration);

    }

    /**
     * Same stepping as the AdapterImageSlider overload, for the adapter that loads its images from
     * links.
     */
    private void AutoRefresh(int duration, ViewPager listSlider, AdapterImageSliderDownload adapterdownload) {

        handler.postDelayed(() -> {
            int indexitem = 0;
            if (apprunning){
                indexitem = listSlider.getCurrentItem() + 1;
                if (indexitem >= adapterdownload.getCount()) indexitem = 0;
                listSlider.setCurrentItem(indexitem);
            }
            AutoRefresh(duration, listSlider, adapterdownload);
        }, duration);

    }

    /**
     * lamaslider is the AutoRefresh interval in ms and tinggibanner is the item height passed to
     * the adapter; layout_dots may be null to skip the indicators.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager listSlider, LinearLayout layout_dots, int lamaslider, int tinggibanner){

        TaskRunner runner=new TaskRunner();
        GoGetImageSliderCarousel callable = new GoGetImageSliderCarousel(idgrup);
        runner.executeAsync(callable, (object) -> {
            // Drops the result when the fragment is detached by the time the request finishes,
            // since every step below needs the activity.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                MCrypt mcrypt = new MCrypt();
                try {
                    // A response with key 0001 set and no 0102 is read as banner data; 0101 must
                    // hold valid JSON and 1001 must be positive before the list is built.
                    if (object != null && !object.isNull("0001") && object.isNull("0102")){

                        final UserFunctions userFunctions = new UserFunctions();
                        // getString on a JSON array returns its JSON text, which isJSONValid
                        // checks before getJSONArray reads the same key.
                        String sHistoris = object.getString("0101");
                        // Check for error node in json
                        if (userFunctions.isJSONValid(sHistoris)) {
                            if (object.getInt("1001") > 0) {
                                ArrayList<HashMap<String, String>> bannerlist = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = object.getJSONArray("0101");
                                if(jsonarray.length() > 0){
                                    for(int i = 0; i < jsonarray.length(); i++){
                                        JSONObject c = jsonarray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Each element must have gambar, jenis and linkweb; a
                                        // missing field throws JSONException, which is caught
                                        // below, so no adapter is set for the whole group, and
                                        // linkweb is stored under the key link.
                                        map.put("gambar", c.getString("gambar"));
                                        map.put("jenis", c.getString("jenis"));
                                        map.put("link", c.getString("linkweb"));
                                        bannerlist.add(map);
                                    }
                                }

                                if(listSlider != null){
                                    // The adapter also gets the activity-scoped view model, which
                                    // it shares with the observers set up in onViewCreated.
                                    AdapterImageSliderDownload mCustomSwipeAdapter = new AdapterImageSliderDownload(getActivity(), bannerlist, tinggibanner, bannerViewModel);
                                    listSlider.setAdapter(mCustomSwipeAdapter);
                                    listSlider.setCurrentItem(0);

                                    if (layout_dots != null){
                                        // Draws the indicators once with page 0 filled, matching
                                        // setCurrentItem(0) above.
                                        addBottomDots(layout_dots,mCustomSwipeAdapter.getCount(),0, listSlider);

                                        // addOnPageChangeListener adds rather than replaces, so
                                        // loading again into the same ViewPager leaves one
                                        // listener per load, each redrawing the dots.
                                        listSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                addBottomDots(layout_dots, mCustomSwipeAdapter.getCount(), position, listSlider);
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });
                                    }
                                    // The loop starts only after the adapter is set, because each
                                    // tick reads getCount() from it.
                                    AutoRefresh(lamaslider, listSlider, mCustomSwipeAdapter);
                                }
                            }
                        }
                    }else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        // Reached when 0102 is present or 0001 is missing; 0101, 0102 and 0103 are
                        // decrypted through MCrypt into the dialog's title, message and button
                        // text.
                        String sTitle = new String(mcrypt.decrypt( object.getString("0101"), ""));
                        String sMsg = new String(mcrypt.decrypt( object.getString("0102"), ""));
                        String sOK = new String(mcrypt.decrypt( object.getString("0103"), ""));

                        //tampilkan informasi Force Upgrade
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        // Setting Dialog Title
                        alertDialog.setTitle(sTitle);
                        // Setting Dialog Message
                        alertDialog.setMessage(sMsg);
                        // Opens the store listing for this package by name; if no app handles the
                        // store intent, ActivityNotFoundException makes it open the web store page
                        // instead.
                        alertDialog.setPositiveButton(sOK, (dialog, which) -> {
                            dialog.cancel();
                            final String appName = getActivity().getPackageName();//your application package name i.e play store application url
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                        });
                        alertDialog.show();
                    }else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")){
                        //show invalid session dialog
                        if (object.getString("0001").equals("04")) {

                            // Reached only when 0103 is missing, since the branch above took every
                            // response with 0101, 0102 and 0103; only status 04 shows a dialog,
                            // and any other status does nothing.
                            String sTitle = new String(mcrypt.decrypt( object.getString("0101"), ""));
                            String sMsg = new String(mcrypt.decrypt( object.getString("0102"), ""));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(sTitle)
                                    .setMessage(sMsg)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        // The logout extra goes to MainActivity, which reads it in
                                        // code shown elsewhere.
                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                        i.putExtra("logout", true);
                                        startActivity(i);
                                    })
                                    .show();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Parse and decrypt failures are printed but not shown, so the slider simply
                    // stays without an adapter.
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            });

        });

    }

    /**
     * sjenisbanner and sautoplay must be non-null, because the first is compared with equals and
     * the second is unboxed below.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView listSlider, String sjenisbanner, Boolean sautoplay, int lamaslider, int tinggibanner){

        TaskRunner runner=new TaskRunner();
        GoGetImageSliderCarousel callable = new GoGetImageSliderCarousel(idgrup);
        runner.executeAsync(callable, (object) -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                MCrypt mcrypt = new MCrypt();
                try {
                    if (object != null && !object.isNull("0001") && object.isNull("0102")){

                        final UserFunctions userFunctions = new UserFunctions();
                        String sHistoris = object.getString("0101");
                        // Check for error node in json
                        if (userFunctions.isJSONValid(sHistoris)) {
                            if (object.getInt("1001") > 0) {
                                ArrayList<HashMap<String, String>> bannerlist = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonarray = object.getJSONArray("0101");
                                if(jsonarray.length() > 0){
                                    for(int i = 0; i < jsonarray.length(); i++){
                                        JSONObject c = jsonarray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("gambar", c.getString("gambar"));
                                        map.put("jenis", c.getString("jenis"));
                                        map.put("link", c.getString("linkweb"));
                                        bannerlist.add(map);
                                    }
                                }

                                AdapterSnapBannerDownload adapterdownload;
                                LinearLayoutManager listSliderManager;
                                // Type 2 uses the item layout with margins and a plain horizontal
                                // LinearLayoutManager; any other value uses the layout without
                                // margins and CenterZoomLayoutManager.
                                if (sjenisbanner.equals("2")) {
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), bannerlist, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                    listSliderManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                }else{
                                    adapterdownload = new AdapterSnapBannerDownload(getActivity(), bannerlist, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                    listSliderManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                }
                                // Effectively final copies captured by the one-shot scroll posted
                                // below.
                                LinearLayoutManager finalListSliderManager = listSliderManager;
                                AdapterSnapBannerDownload finalAdapterdownload = adapterdownload;
                                RecyclerView finalListSlider = listSlider;
                                // Posted before setLayoutManager and setAdapter, but it runs on
                                // the main looper 500 ms later, after both calls have finished;
                                // unlike AutoRefresh it ignores apprunning and runs even when
                                // autoplay is off.
                                handler.postDelayed(() -> {
                                    if (finalListSliderManager.findLastCompletelyVisibleItemPosition() < finalAdapterdownload.getItemCount()-1) {
                                        finalListSliderManager.smoothScrollToPosition(
                                                finalListSlider,
                                                new RecyclerView.State(), finalListSliderManager.findLastCompletelyVisibleItemPosition()+1);
                                    }else if (finalListSliderManager.findLastCompletelyVisibleItemPosition() == finalAdapterdownload.getItemCount()-1){
                                        finalListSliderManager.smoothScrollToPosition(
                                                finalListSlider,
                                                new RecyclerView.State(),
                                                0);
                                    }
                                }, 500);
                                // The layout manager is set before the adapter, and the snap
                                // helper is attached after both.
                                listSlider.setLayoutManager(listSliderManager);
                                listSlider.setAdapter(adapterdownload);
                                PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                                snapHelper.attachToRecyclerView(listSlider);

                                // Only autoplay groups get a repeating loop; the others move once,
                                // through the 500 ms post above.
                                if (sautoplay){
                                    AutoRefresh(lamaslider, listSliderManager, adapterdownload, listSlider);
                                }

                            }
                        }
                    }else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                        // Same decrypted dialog handling as in the carousel loader, reached under
                        // the same key conditions.
                        String sTitle = new String(mcrypt.decrypt( object.getString("0101"), ""));
                        String sMsg = new String(mcrypt.decrypt( object.getString("0102"), ""));
                        String sOK = new String(mcrypt.decrypt( object.getString("0103"), ""));

                        //tampilkan informasi Force Upgrade
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        // Setting Dialog Title
                        alertDialog.setTitle(sTitle);
                        // Setting Dialog Message
                        alertDialog.setMessage(sMsg);
                        alertDialog.setPositiveButton(sOK, (dialog, which) -> {
                            dialog.cancel();
                            final String appName = getActivity().getPackageName();//your application package name i.e play store application url
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                        });
                        alertDialog.show();
                    }else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")){
                        //show invalid session dialog
                        if (object.getString("0001").equals("04")) {

                            // Same status 04 handling as in the carousel loader, ending with a
                            // logout restart of MainActivity.
                            String sTitle = new String(mcrypt.decrypt( object.getString("0101"), ""));
                            String sMsg = new String(mcrypt.decrypt( object.getString("0102"), ""));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(sTitle)
                                    .setMessage(sMsg)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        dialog.cancel();
                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                        i.putExtra("logout", true);
                                        startActivity(i);
                                    })
                                    .show();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // As in the carousel loader, failures leave the RecyclerView unchanged and are
                    // only printed.
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            });

        });

    }


    /**
     * The callback passes the result straight to the view, so a failed download sets a null
     * bitmap, which clears the image.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String link){

        TaskRunner runner=new TaskRunner();
        DownloadImageTask callable = new DownloadImageTask(bmImage, link);
        runner.executeAsync(callable, (bmp) -> {
            bmImage.setImageBitmap(bmp);
        });

    }

    /**
     * Fetches and decodes one image from a URL; the ImageView is stored but not used by call.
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
            Bitmap bmp = null;
            String urldisplay = urls;
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream inputStream = new URL(urldisplay).openStream()){
                bmp = BitmapFactory.decodeStream(inputStream);
            }catch(Exception e){
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            // Null when any step fails or when decodeStream cannot decode the bytes.
            return bmp;
        }
    }

    /**
     * Builds the request for one banner group from the stored member id, the registration id in
     * shared preferences and the current GSM cell, and sends it with the request type sldr2.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {
        private String idgrup;
        public GoGetImageSliderCarousel(String idgrup){
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            String idagen;
            // Re-reads the user record on the worker thread, so the request carries the member id
            // stored when it runs.
            user = new HashMap();
            // SqLite database handler
            db = DatabaseHelper.getInstance(getActivity());
            // Fetching user details from SQLite
            user = db.getUserDetails();
            // A record without idmem sends an empty member id instead of failing.
            if (user.get("idmem") != null){
                idagen = user.get("idmem").toString();
            } else idagen = "";

            UserFunctions userFunction = new UserFunctions();
            //---ambil registraID GCM id
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Null when no registration id has been stored; it is passed on as is.
            String regId = prefs.getString("regID", null);

            // These defaults are sent as they are when either permission is missing, the phone is
            // not GSM, or no cell location is available.
            String strprovider = "";
            String strlac = "0";
            String idcellid = "0";
            String idcellmcc = "";
            String idcellmnc = "";

            // Both coarse location and phone state must be granted before the telephony service is
            // queried.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    strprovider = tm.getNetworkOperator();
                    if (strprovider != null && !strprovider.equals("")) {
                        // The cast holds because this branch runs only for PHONE_TYPE_GSM; a null
                        // result leaves the "0" defaults.
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            int lac = location.getLac();
                            // Keeps the low 16 bits, so an unknown LAC of -1 is sent as 65535.
                            lac = lac & 0xffff;
                            strlac = Integer.toString(lac);
                            int cell_id = location.getCid();
                            idcellid = Integer.toString(cell_id);
                            // The operator string is the MCC followed by the MNC, so "12345"
                            // splits into MCC "123" and MNC "45"; shorter strings leave both
                            // empty.
                            if (strprovider.length() >= 3) {
                                idcellmcc = strprovider.substring(0, 3);
                                idcellmnc = strprovider.substring(3);
                            }
                        }
                    }
                }
            }

            return userFunction.memintaDataHistoris( idagen, regId, "sldr2", "", "", this.idgrup, "", idcellid, strlac, idcellmcc, idcellmnc);
        }
    }

    /**
     * Returns true only for a device that is not flagged low-RAM and whose per-app heap class is
     * at least 128 MB; with a class of 96 it returns false.
     */
    boolean isHighPerformingDevice() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowRamDevice = false;
        // isLowRamDevice exists from KitKat on; older devices count as not low-RAM and are judged
        // by memory class alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isLowRamDevice = activityManager.isLowRamDevice();
        }

        int memoryClass = activityManager.getMemoryClass();
        return !isLowRamDevice && memoryClass >= 128;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must enter the password
     * or leave through Cancel.
     */
    public void showDialogSettings() {
        // custom dialog
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.applockpassword, null);

        AlertDialog.Builder passworddialogaban = new AlertDialog.Builder(getActivity());
        passworddialogaban.setView(promptsView);

        final EditText etpassverifPass = (EditText) promptsView
                .findViewById(R.id.password);

        // set dialog message
        passworddialogaban
                .setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk),
                        (dialog, id) -> {
                            // The entered text must equal the stored setpassword exactly; the
                            // check happens when the masuk button, set as the negative button, is
                            // pressed.
                            String getpassword = etpassverifPass.getText().toString();
                            SharedPreferences prefspassset = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String getprefspasswordreg = prefspassset.getString("setpassword",null); // getting String

                            // An unset or empty stored password never matches, so the settings
                            // screen stays closed until one is stored.
                            if (getprefspasswordreg != null && !getprefspasswordreg.equals("") && getpassword.equals(getprefspasswordreg)){
                                dialog.dismiss();
                                Intent a = new Intent(getActivity(),
                                        SettingsActivity.class);
                                startActivity(a);
                            }else {

                                final String sPesan = getActivity().getString(R.string.passwordsalah);

                                //tampilkan informasi
                                AlertDialog.Builder infosms = new AlertDialog.Builder(getActivity());
                                // Setting Dialog Title
                                infosms.setTitle("Error");
                                // Setting Dialog Message
                                infosms.setMessage(sPesan);
                                // Cancel on the error dialog restarts MainActivity the same way as
                                // the main dialog's Cancel.
                                infosms.setPositiveButton("Cancel", (dialog1, which) -> {
                                    dialog1.dismiss();
                                    // makeRestartActivityTask builds an intent that relaunches
                                    // MainActivity as the root of a cleared task; the keluar extra
                                    // is passed to it.
                                    Intent intentMain = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intentMain.putExtra("keluar", true);
                                    startActivity(intentMain);
                                });
                                infosms.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog1, which) -> {
                                    // Retry opens a new dialog with an empty field, so each failed
                                    // attempt adds another step of this cycle.
                                    showDialogSettings();
                                });
                                AlertDialog infodialog = infosms.create();
                                infodialog.show();
                            }

                        });
        // Cancel is placed on the positive button and leaves the app flow through a MainActivity
        // restart with the keluar extra.
        passworddialogaban.setPositiveButton("Cancel",
                (dialog, id) -> {
                    dialog.dismiss();
                    Intent intentMain = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intentMain.putExtra("keluar", true);
                    startActivity(intentMain);
                });

        // create alert dialog
        AlertDialog alertDlg = passworddialogaban.create();
        // show it
        alertDlg.show();
    }

    /**
     * Get the screen width in pixels
     * @param activity
     * @return pixel width
     */
    public static int getScreenWidth(Activity activity) {
        // On API 30 and above, system bar insets are taken ignoring visibility, so hidden bars
        // still count: 1080 px bounds with a 126 px bar on the right give 954.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Older releases report widthPixels from the default display, without subtracting
            // insets.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes scrolling for loops that kept ticking while the fragment was paused.
        apprunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll loops keep ticking while paused but skip scrolling; onResume sets the flag
        // back to true.
        apprunning = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also cleared on stop, so background ticks scroll nothing until onResume.
        apprunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apprunning = false;
        // Removes every pending runnable on the shared handler, which ends all AutoRefresh loops
        // and any pending snap scroll; handler2 is a separate handler and is not touched here.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Draws the page indicator dots and marks the selected one
     */
    final void addBottomDots(LinearLayout layoutdot, int jmldot, int selected, ViewPager aksiviewpager) {

        // Dots are 25 px squares with 10 px margins on every side, so each takes 45 px along the
        // row.
        int ukurandot = 25;

        ImageView[] imgDot = new ImageView[jmldot];

        // The row is rebuilt from nothing on each call, so repeated calls never add dots twice.
        layoutdot.removeAllViews();
        for (int i = 0; i < imgDot.length; i++) {
            int width_height = ukurandot;
            imgDot[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    width_height, width_height));
            final int skalagrup = 10;
            Params.setMargins(skalagrup, skalagrup, skalagrup, skalagrup);
            imgDot[i].setLayoutParams(Params);
            // Every dot starts as an outline; only the selected one is switched to a filled circle
            // after the loop.
            imgDot[i].setImageResource(R.drawable.shape_circle_outline);
            int finalI = i;
            // A tap moves the pager and redraws at once; when the page changes, onPageSelected
            // redraws the dots again.
            imgDot[i].setOnClickListener(view -> {
                aksiviewpager.setCurrentItem(finalI);
                addBottomDots(layoutdot, jmldot, finalI, aksiviewpager);
            });
            layoutdot.addView(imgDot[i]);
        }
        // selected has to be below jmldot, or the array access throws; with zero dots nothing is
        // filled.
        if (jmldot > 0){
            imgDot[selected].setImageResource(R.drawable.shape_circle);
        }
    }

}
