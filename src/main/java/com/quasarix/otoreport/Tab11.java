/*
 * Fragment that fills a home tab with banner carousels and a settings password dialog. onCreate
 * sizes banners from the screen width and the device's memory class, then loads stored user
 * details. onViewCreated binds to an activity-scoped BannerViewModel for banner taps and
 * auto-scroll pauses. Banner lists are fetched off the main thread by TaskRunner running
 * GoGetImageSliderCarousel, parsed into gambar/jenis/link maps, and handed to a ViewPager or
 * RecyclerView adapter. AutoRefresh loops posted on handler then advance those views while
 * apprunning is true. Other response shapes show an alert instead, opening the app's store page or
 * returning to MainActivity with a logout extra.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * The onClick required by the interface has an empty body; the clickable views here use their own
 * lambda listeners instead.
 */
public class Tab11 extends Fragment implements View.OnClickListener {
    /**
     * Argument key holding the int position; newInstance writes it and onCreate reads it back, so
     * the value survives fragment recreation.
     */
    private static final String ARG_POSITION = "home";
//Koneksi DB
    DatabaseHelper db;
    /**
     * Raw map replaced by db.getUserDetails() in onCreate, in onCreateView and again in every
     * GoGetImageSliderCarousel.call().
     */
    HashMap user;
    /**
     * Only widthscreen and heightbanner are assigned in this class; heightbanner is always half of
     * the possibly halved widthscreen.
     */
    int widthscreen, heightscreen, widthbanner, heightbanner;
    /**
     * handler runs on the main looper and carries every AutoRefresh loop plus the one-shot snap
     * nudge. handler2 is non-null only while a three-second resume timer from the auto-scroll
     * observer is pending.
     */
    private Handler handler,handler2;
    /**
     * Gate checked by every AutoRefresh tick. It is set by the lifecycle callbacks and by the
     * auto-scroll observer, but it never stops a loop from rescheduling itself.
     */
    boolean apprunning = false;
    private BannerViewModel bannerViewModel;
    private AgenViewModel agenViewModel;
    setting setting;
    private int position;
    int intjmlslider = 0;
    private TextView infosaldo, infopoin, infokomisi, infokodeagen, infonama;
    HashMap<String, ArrayList> listbanner =   new HashMap<>();
    private TextView flashnews11;
    private String kodelevel;

    private ArrayList<MenuMap> menuApp;

    /**
     * Factory that stores position in the argument bundle, which is the only way onCreate finds
     * it.
     */
    public static Tab11 newInstance(int position) {
        Tab11 f = new Tab11();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance; with no arguments
        // getArguments() returns null and this call throws.
        position = getArguments().getInt(ARG_POSITION);
        // Runs after attach, so getActivity() is available for measuring the window.
        widthscreen =  getScreenWidth(getActivity());
        // Example with a 1080 px window: a capable device keeps widthscreen 1080 and gets
        // heightbanner 540, while a weaker one gets widthscreen 540 and heightbanner 270.
        if (isHighPerformingDevice()) {
            heightbanner = widthscreen/2;
        } else {
            widthscreen = widthscreen/2;
            heightbanner = widthscreen/2;
        }
        //Koneksi DB
        user = new HashMap<>();
        // The helper is obtained through getInstance, and its stored user details replace the
        // empty map created just above.
        db = DatabaseHelper.getInstance(getActivity());

        user = db.getUserDetails();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View vh = inflater.inflate(R.layout.fragment_tab11, container, false);
        //Koneksi DB
        user = new HashMap<>();
        // Reloads the user details at view creation, so a view rebuilt later sees whatever is
        // stored at that moment.
        db = DatabaseHelper.getInstance(getActivity());
        user = db.getUserDetails();
        return vh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setting = new setting(getActivity());
        apprunning = true;
        // Scoped to the activity, so this fragment and every adapter that receives bannerViewModel
        // share one instance and its LiveData values.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        // ProsesMenu captures the user map as it stands now; a later reload of the field does not
        // reach it.
        ProsesMenu proses = new ProsesMenu(getActivity(),user);
        menuApp = new ArrayList<MenuMap>();

        // Bound to the view lifecycle owner, so the observers are dropped when the view is
        // destroyed and added again on the next onViewCreated.
        bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), actbanner -> {
            if(actbanner != null && !actbanner.equals("")){
                // LiveData replays its last value to a new observer. Clearing the action to ""
                // before handling it means a recreated view receives "" and skips it, instead of
                // running the same menu action twice.
                bannerViewModel.setActBanner("");
                proses.goProsesMenu(actbanner);
            }
        });
        // false pauses every AutoRefresh loop and schedules setAutoScroll(true) after 3000 ms;
        // true resumes and cancels that timer. Because the timer is created only when handler2 is
        // null, repeated false values do not push it back. For example, false at 0 s and again at
        // 2 s still resumes at 3 s.
        bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), autoscroll -> {
            if(autoscroll){
                apprunning = true;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                    handler2 = null;
                }
            } else {
                apprunning = false;

                if (handler2 == null) {
                    handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(()-> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000);
                }

            }
        });

    }


    /**
     * Both branches parse with legacy rules: API 24 and later pass FROM_HTML_MODE_LEGACY
     * explicitly, and older versions use the one-argument form.
     */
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
     * Loop for RecyclerView banners. Every maxlama ms, if apprunning is true, it scrolls to one
     * past the last completely visible item, or back to 0 once that item is the last one. It
     * reposts itself on every tick, so it ends only when onDestroy clears handler, and each call
     * starts one more independent loop. Example with 5 items: last fully visible 2 scrolls to 3,
     * and 4 wraps to 0. When no item is fully visible, the index is -1 and the target becomes 0.
     */
    private void AutoRefresh(int maxlama,final LinearLayoutManager linearLayoutManager, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount()-1)) {
                    //Scroll to next position if we have something
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                }
                else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount()-1)) {
                    //Reached the end. Now move back toItem at index 0
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(maxlama, linearLayoutManager, adapterdownload, recyclerView);
        }, maxlama);
    }

    /**
     * Same loop as the overload above, selected when the adapter's static type is
     * AdapterSnapBanner.
     */
    private void AutoRefresh(int maxlama,final LinearLayoutManager linearLayoutManager, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            if (apprunning) {
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount()-1)) {
                    //Scroll to next position if we have something
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                }
                else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount()-1)) {
                    //Reached the end. Now move back to item at index 0
                    linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                }
            }
            AutoRefresh(maxlama, linearLayoutManager, adapterdownload, recyclerView);
        }, maxlama);
    }

    /**
     * ViewPager loop. Every delay ms, if apprunning is true, it moves one page forward and wraps
     * to 0 past the end. With 4 pages, current 3 becomes 4, which is at least getCount(), so it
     * wraps to 0. Like the other overloads it reschedules unconditionally.
     */
    private void AutoRefresh(int delay, ViewPager viewPager, AdapterImageSlider adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int currentPosition = viewPager.getCurrentItem();
                currentPosition = currentPosition + 1;
                if (currentPosition >= adapterdownload.getCount()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                }

            }
            AutoRefresh(delay, viewPager, adapterdownload);
        }, delay);
    }

    /**
     * Same as the previous overload but for AdapterImageSliderDownload, the adapter
     * NetAsyncGetImageSliderCarousel creates.
     */
    private void AutoRefresh(int delay, ViewPager viewPager, AdapterImageSliderDownload adapterdownload) {
        handler.postDelayed(() -> {
            if (apprunning) {
                int currentPosition = viewPager.getCurrentItem();
                currentPosition = currentPosition + 1;
                if (currentPosition >= adapterdownload.getCount()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                }

            }
            AutoRefresh(delay, viewPager, adapterdownload);
        }, delay);
    }

    /**
     * Fetches banner group idgrup on a background task, then builds the ViewPager UI on the main
     * thread. The callback returns early once the fragment is detached, because getActivity() is
     * null then. Each call that succeeds adds one more AutoRefresh loop and one more page listener
     * to the same pager.
     */
    private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager carouselView, LinearLayout layout_dots, int lamaslider, int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        GoGetImageSliderCarousel getImageSlider = new GoGetImageSliderCarousel(idgrup);
        taskRunner.executeAsync(getImageSlider, (JSONObject json) -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(()->  {

            MCrypt mcrypt = new MCrypt();
            try {
                // First response shape: "0001" present and "0102" absent or JSON null, since
                // org.json isNull is true for both. "0101" must also pass isJSONValid and "1001"
                // must be above 0 before anything is built; otherwise the view is left unchanged.
                if (json != null && !json.isNull("0001") && json.isNull("0102") ) {
                    String res = json.getString("0101");
                    // The ternary and parseBoolean together just return isJSONValid's own result.
                    if (Boolean.parseBoolean(new UserFunctions().isJSONValid(res) ? "true" : "false")) {
                        int jmldata = json.getInt("1001");
                        if (jmldata>0) {
                            ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonarray = json.getJSONArray("0101");
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // Every element must carry string values for gambar, jenis and
                                    // linkweb. One missing key throws JSONException, which the
                                    // catch below swallows, so nothing is displayed. linkweb is
                                    // stored under the key "link".
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    HashMap<String, String> map;
                                    map = new HashMap<String, String>();
                                    map.put("gambar", obj.getString("gambar"));
                                    map.put("jenis", obj.getString("jenis"));
                                    map.put("link", obj.getString("linkweb"));
                                    values.add(map);

                                }
                            }

                            // With a null pager the parsed list is dropped and no loop starts.
                            if (carouselView != null) {
                                AdapterImageSliderDownload adapterImagesDownload = new AdapterImageSliderDownload(getActivity(),values,tinggibanner, bannerViewModel);
                                carouselView.setAdapter(adapterImagesDownload);
                                carouselView.setCurrentItem(0);
                                if (layout_dots != null) {
                                    // Draws the dots once with page 0 selected; the listener below
                                    // redraws them on every page change.
                                    addBottomDots(layout_dots, adapterImagesDownload.getCount(), 0, carouselView);
                                    carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int arg0, float v, int i1) {

                                        }

                                        @Override
                                        public void onPageSelected(int i) {
                                            addBottomDots(layout_dots, adapterImagesDownload.getCount(), i, carouselView);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int arg0) {

                                        }
                                    });
                                }

                                // Starts an auto-advance loop using lamaslider as the period in
                                // milliseconds.
                                AutoRefresh(lamaslider, carouselView, adapterImagesDownload);
                            }


                        }
                    }
                } else if (json!=null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                    String judul = new String(mcrypt.decrypt(json.getString("0101"),""));
                    String isi = new String(mcrypt.decrypt(json.getString("0102"),""));
                    String tutup = new String(mcrypt.decrypt(json.getString("0103"),""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(judul)
                            .setMessage(isi)
                            .setPositiveButton(tutup, (dialog,  which) -> {
                                dialog.cancel();
                                String appPackageName = getActivity().getPackageName();
                                try {
                                    // The market: scheme needs an installed app to handle it; when
                                    // none exists, ActivityNotFoundException triggers the https
                                    // fallback.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            })
                            .show();
                } else if (json!=null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102") && json.getString("0001").equals("04")) {
                    String judul = new String(mcrypt.decrypt(json.getString("0101"),""));
                    String isi = new String(mcrypt.decrypt(json.getString("0102"),""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(judul)
                            .setMessage(isi)
                            .setPositiveButton(R.string.ok, (dialog,  which) -> {
                                dialog.cancel();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                i.putExtra("logout", true);
                                startActivity(i);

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
     * Same request and response handling as the carousel version, but it renders into a
     * RecyclerView with a snap helper. jenisbanner "2" selects the margined item layout with a
     * plain horizontal LinearLayoutManager; any other value selects the no-margins layout with
     * CenterZoomLayoutManager.
     */
    private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart, String jenisbanner, Boolean pakaiautoplay, int lamaslider, int tinggibanner) {
        TaskRunner taskRunner = new TaskRunner();
        GoGetImageSliderCarousel getImageSlider = new GoGetImageSliderCarousel(idgrup);
        taskRunner.executeAsync(getImageSlider, (JSONObject json) -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(()->  {

            MCrypt mcrypt = new MCrypt();
            try {
                if (json != null && !json.isNull("0001") && json.isNull("0102") ) {
                    String res = json.getString("0101");
                    if (Boolean.parseBoolean(new UserFunctions().isJSONValid(res) ? "true" : "false")) {
                        int jmldata = json.getInt("1001");
                        if (jmldata>0) {
                            ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
                            JSONArray jsonarray = json.getJSONArray("0101");
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    HashMap<String, String> map;
                                    map = new HashMap<String, String>();
                                    map.put("gambar", obj.getString("gambar"));
                                    map.put("jenis", obj.getString("jenis"));
                                    map.put("link", obj.getString("linkweb"));
                                    values.add(map);

                                }
                            }
                            AdapterSnapBannerDownload adapter;
                            LinearLayoutManager linearLayoutManager;
                            if (jenisbanner.equals("2")) {
                                adapter = new AdapterSnapBannerDownload(getActivity(), values, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
                                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            } else {
                                adapter = new AdapterSnapBannerDownload(getActivity(), values, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
                                linearLayoutManager = new CenterZoomLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            }
                            recyclerStart.setLayoutManager(linearLayoutManager);
                            recyclerStart.setAdapter(adapter);
                            // Snap helper keeps one banner centred after each scroll or fling.
                            PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
                            snapHelper.attachToRecyclerView(recyclerStart);
                            // One-shot nudge 500 ms after binding, so the list moves once even
                            // when autoplay is off. It uses the same next-or-wrap rule as
                            // AutoRefresh but ignores apprunning.
                            handler.postDelayed(()->{
                                if(linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapter.getItemCount()-1)) {
                                    //Scroll to next position if we have something
                                    linearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                }
                                else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount()-1)) {
                                    //Reached the end. Now move back to item at index 0
                                    linearLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
                                }
                            }, 500);

                            // Boxed flag is unboxed here; the repeating loop starts only when it
                            // is true.
                            if (pakaiautoplay) {
                                AutoRefresh(lamaslider, linearLayoutManager, adapter, recyclerStart);
                            }

                        }
                    }
                } else if (json!=null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                    String judul = new String(mcrypt.decrypt(json.getString("0101"),""));
                    String isi = new String(mcrypt.decrypt(json.getString("0102"),""));
                    String tutup = new String(mcrypt.decrypt(json.getString("0103"),""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(judul)
                            .setMessage(isi)
                            .setPositiveButton(tutup, (dialog,  which) -> {
                                dialog.cancel();
                                String appPackageName = getActivity().getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            })
                            .show();
                } else if (json!=null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102") && json.getString("0001").equals("04")) {
                    String judul = new String(mcrypt.decrypt(json.getString("0101"),""));
                    String isi = new String(mcrypt.decrypt(json.getString("0102"),""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(judul)
                            .setMessage(isi)
                            .setPositiveButton(R.string.ok, (dialog,  which) -> {
                                dialog.cancel();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                i.putExtra("logout", true);
                                startActivity(i);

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
     * Downloads one image on a background task and puts the result into bmImage. A failed download
     * yields null, which leaves the ImageView with no bitmap.
     */
    private void NetAsyncDownloadImage(ImageView bmImage, String urls) {
        TaskRunner taskRunner = new TaskRunner();
        DownloadImageTask downloadImageTask = new DownloadImageTask(bmImage, urls);
        taskRunner.executeAsync(downloadImageTask, (Bitmap result) -> {
            bmImage.setImageBitmap(result);
        });
    }

    /**
     * getMemoryClass() reports megabytes, so 0x80 means at least 128 MB. On API 19 and later a
     * low-RAM device always fails; below API 19 only the memory class decides. Examples: 192 MB
     * and not low-RAM gives true, and 96 MB gives false.
     */
    boolean isHighPerformingDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean low = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            low = am.isLowRamDevice();
        }
        return !low && am.getMemoryClass() >= 0x80;
    }


    /**
     * Non-cancelable password prompt. The masuk button opens SettingsActivity only when the text
     * equals the stored "setpassword". A mismatch shows an error dialog whose ulangi button calls
     * this method again to re-prompt, and whose Cancel restarts MainActivity as a fresh task with
     * keluar set to true, the same as this dialog's own Cancel.
     */
    public void showDialogSettings() {
        View dialogBoxView = LayoutInflater.from(getActivity()).inflate(R.layout.applockpassword, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(dialogBoxView);
        final EditText password = (EditText)dialogBoxView.findViewById(R.id.password);
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(getActivity().getString(R.string.masuk),
                        (DialogInterface.OnClickListener) (dialog, id) -> {
                            String currentpassword =  password.getText().toString();
                            // With no stored password the value is null, so the check fails for
                            // any input and the error dialog appears.
                            String defpassword = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("setpassword", null);
                            if (defpassword != null && defpassword != "" && currentpassword.equals(defpassword)) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), SettingsActivity.class));
                            } else {
                                String pesan = getActivity().getString(R.string.passwordsalah);
                                AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(getActivity());
                                errorDialogBuilder.setTitle("Error");
                                errorDialogBuilder.setMessage(pesan);

                                errorDialogBuilder.setPositiveButton("Cancel",
                                        (dialogc, whichc) -> {
                                            dialogc.dismiss();
                                            // makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK
                                            // and FLAG_ACTIVITY_CLEAR_TASK, so the existing task
                                            // is cleared before MainActivity starts at its root.
                                            Intent restart = Intent.makeRestartActivityTask(
                                                    new Intent(getActivity(), MainActivity.class)
                                                            .getComponent()
                                            );
                                            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            restart.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            restart.putExtra("keluar", true);
                                            startActivity(restart);
                                        }
                                );
                                errorDialogBuilder.setNegativeButton(getActivity().getString(R.string.ulangi),
                                        (DialogInterface.OnClickListener) (dialogu, id1) -> showDialogSettings());
                                errorDialogBuilder.create().show();

                            }
                        }
                )
                .setPositiveButton("Cancel",
                        (dialog, id) -> {
                            dialog.dismiss();
                            Intent i = Intent.makeRestartActivityTask(
                                    new Intent(getActivity(), MainActivity.class)
                                            .getComponent()
                            );
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.putExtra("keluar", true);
                            startActivity(i);
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onClick(View v) {
    }
    /**
     * On API 30 and later it takes the current window bounds minus the left and right system-bar
     * insets. Ignoring visibility means hidden bars still count: 1080 px bounds with a 126 px bar
     * on the right gives 954. Older versions return the default display's widthPixels.
     */
    public static int getScreenWidth(final Activity activity) {
        int screenWidth;
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            Rect bounds = windowMetrics.getBounds();
            screenWidth = bounds.width() - insets.left - insets.right;
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }



    @Override
    public void onResume(){
        super.onResume();
        // Resumes auto-advance for loops that kept rescheduling while the fragment was paused.
        apprunning = true;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pauses every loop without removing it; ticks keep firing and only skip the scroll.
        apprunning = false;
    }
    @Override
    public void onStop(){
        super.onStop();
        apprunning = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing handler's queue is what ends every AutoRefresh chain and any pending snap
        // nudge.
        apprunning = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);

    }
    /**
     * Rebuilds every dot from scratch on each call, 25×25 raw pixels with 10 px margins, then
     * fills in the selected one. current must lie in 0..size-1 whenever size is above 0. Tapping a
     * dot selects that page and redraws.
     */
    final void addBottomDots(LinearLayout layout_dots, int size, int current, ViewPager carouselView) {
        ImageView[] dots = new ImageView[size];

        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            layoutParams.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int index = i;
            dots[i].setOnClickListener(v -> {
                carouselView.setCurrentItem(index);
                addBottomDots(layout_dots,size, index, carouselView);
            });
            layout_dots.addView(dots[i]);
        }

        // Guard for an empty adapter, where dots[current] would be out of bounds.
        if (dots.length > 0) {
            dots[current].setImageResource(R.drawable.shape_circle);
        }
    }
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String urls;

        public DownloadImageTask(ImageView bmImage, String urls) {
            this.bmImage = bmImage;
            this.urls = urls;
        }

        /**
         * Opens the URL stream and decodes it into a bitmap; try-with-resources closes the stream.
         * Any failure is logged and the method returns null.
         */
        @Override
        public Bitmap call() {
            // make network call here
            String urldisplay = urls;
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }
    }
    /**
     * Builds the request for one banner group on the background thread. It combines idmem from the
     * stored details, the "regID" preference (null if never saved) and GSM cell data, then calls
     * UserFunctions.memintaDataHistoris.
     */
    class GoGetImageSliderCarousel implements Callable<JSONObject> {

        private String idgrup;

        public GoGetImageSliderCarousel(String idgrup) {
            this.idgrup = idgrup;
        }

        @Override
        public JSONObject call() {
            // make network call here
            user = new HashMap<>();
            db = DatabaseHelper.getInstance(getActivity());
            user = db.getUserDetails();
            String idmem = "";
            // kodecabang, idmerchant and idmobile are never reassigned, so they are always sent as
            // "".
            String kodecabang = "";
            String idmerchant = "";
            String idmobile = "";
            // idmem stays "" when the stored details have no "idmem".
            if (user.get("idmem") != null) {
                idmem = user.get("idmem").toString();
            }

            UserFunctions userFunction;
            JSONObject json = null;
            userFunction = new UserFunctions();
            String idkey = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            String CellId = "";
            String LAC = "";


            int cid,lac;
            String mcc,mnc;
            cid = lac = 0;
            mcc = mnc = "";
            // Cell fields are filled only when both permissions are granted, the phone type is
            // GSM, the operator string is non-empty and a cell location exists. In every other
            // case cid and lac stay 0 and mcc and mnc stay "".
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
                int phoneType = telephonyManager.getPhoneType();
                switch(phoneType){
                    case (TelephonyManager.PHONE_TYPE_GSM) :
                        String networkOperator = telephonyManager.getNetworkOperator();
                        if(networkOperator != null && !networkOperator.equals("")) {
                            GsmCellLocation loc = (GsmCellLocation)telephonyManager.getCellLocation();
                            if(loc != null) {
                                cid = loc.getCid();
                                // getLac() returns -1 when unknown; masking keeps the low 16 bits,
                                // so -1 becomes 65535.
                                lac = loc.getLac() & 0xffff;
                                // The operator string is the MCC (3 digits) followed by the MNC.
                                // For example "12345" gives mcc "123" and mnc "45".
                                if(networkOperator.length() >= 3) {
                                    mcc = networkOperator.substring(0,3);
                                    mnc = networkOperator.substring(3);
                                }
                            }
                        }

                        break;
                    default:
                }
            }
            CellId = Integer.toString(cid);
            LAC = Integer.toString(lac);
            // The fixed "sldr2" argument and idgrup go out together with the identity and cell
            // fields; the returned JSON, possibly null, goes to the callbacks in the NetAsync
            // methods.
            json = userFunction.memintaDataHistoris(idmem, idkey, "sldr2", idmobile, idmerchant, idgrup, kodecabang, CellId, LAC, mcc, mnc);

            return json;
        }
    }

}
