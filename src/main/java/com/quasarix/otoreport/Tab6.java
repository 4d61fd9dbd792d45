/*
 * Loads banner and slider items from the server in the background and shows them as a paged
 * ViewPager with tap-able dots or as a horizontal snapping RecyclerView. Each carousel then
 * advances on its own timer loop posted to the main-thread handler. The apprunning flag is shared
 * by all these loops: lifecycle callbacks and the autoScroll LiveData observer set and clear it,
 * and each loop skips its scroll while it is false but keeps re-posting itself. Server replies
 * that carry no items instead raise a dialog that either opens the app's store page or restarts
 * MainActivity with a logout flag. A password prompt guards the way into SettingsActivity.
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
 * handler is created only in onViewCreated, so AutoRefresh and both NetAsync loaders must not run
 * before the view exists, because each of them posts to it.
 */
public class Tab6 extends Fragment implements View.OnClickListener {

	/**
	 * Bundle key under which newInstance stores the position and onCreate reads it back.
	 */
	private static final String ARG_POSITION = "home";
	private int position;
	DatabaseHelper db;
	HashMap user;

	setting setting;

	/**
	 * onCreate sets only widthscreen and heightbanner. Example: a 1080 px wide window gives
	 * heightbanner 540 on a high-performing device; on any other device widthscreen becomes 540
	 * and heightbanner becomes 270.
	 */
	int widthscreen, heightscreen, widthbanner, heightbanner;

	int intjmlslider=0;

	HashMap<String, ArrayList> listbanner = new HashMap<>();
	private ArrayList<MenuMap> menuApp;
	private BannerViewModel bannerViewModel;
	private AgenViewModel agenViewModel;

	/**
	 * handler runs every AutoRefresh loop and the one-off snap nudge. handler2 is non-null only
	 * while a 3 second timer that re-enables auto scroll is pending.
	 */
	private Handler handler, handler2;
	private TextView flashnews6, infonama, infopoin, infosaldo, infokodeagen, infokomisi;
	private String kodelevel;
	/**
	 * When false, every auto-scroll loop skips its scroll but keeps rescheduling. It is set true
	 * on view creation, on resume and when autoScroll turns true, and set false on pause, stop,
	 * destroy and when autoScroll turns false.
	 */
	boolean apprunning = false;

	/**
	 * onCreate reads the position from the arguments without a null check, so this fragment is
	 * expected to be created through this factory.
	 */
	public static Tab6 newInstance(int position) {
		Tab6 f = new Tab6();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);

		// getScreenWidth needs an attached Activity, which onCreate has.
		widthscreen = getScreenWidth(getActivity());

		// Halving widthscreen on weaker devices also halves heightbanner, because the banner
		// height is always half of the width value.
		if(isHighPerformingDevice()){
			heightbanner = widthscreen / 2;
		}else{
			widthscreen = widthscreen / 2;
			heightbanner = widthscreen / 2;
		};

		user = new HashMap<String, String>();
		db = DatabaseHelper.getInstance(getActivity());
		user = db.getUserDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView;

		rootView = inflater
				.inflate(R.layout.fragment_tab6, container, false);

		user = new HashMap<String, String>();
		db = DatabaseHelper.getInstance(getActivity());
		user = db.getUserDetails();
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {

		// Captures the user map as loaded in onCreateView; ProsesMenu below receives the same map.
		setting = new setting(getActivity());
		apprunning = true;
		bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);

		handler = new Handler(Looper.getMainLooper());

		ProsesMenu pm = new ProsesMenu(getActivity(), user);

		menuApp = new ArrayList<>();
		bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), msgbanner -> {

			// The value is cleared before the menu action runs. LiveData redelivers its latest
			// value to a newly attached observer, so without the reset a recreated view would
			// repeat the same action.
			if( !(msgbanner == null || msgbanner.equals("")) ){
				bannerViewModel.setActBanner("");
				pm.goProsesMenu( msgbanner );
			}

		});

		// A false value pauses auto scroll and starts one 3000 ms timer that posts true back. The
		// handler2 null check keeps a second false from stacking another timer. A true value,
		// whether from the timer or from elsewhere, resumes scrolling and cancels any timer still
		// pending.
		bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), scrollIsEnabled -> {

			if(scrollIsEnabled) {
				apprunning = true;
				if(handler2 != null) {
					handler2.removeCallbacksAndMessages(null);
					handler2 = null;
				}
			} else {
				apprunning = false;
				if(handler2 == null) {
					handler2 = new Handler(Looper.getMainLooper());
					handler2.postDelayed(() -> bannerViewModel.setAutoScroll(true), 3000);
				}
			}

		});

	}

	/**
	 * Html.fromHtml with a mode flag exists from API 24. Older releases fall back to the
	 * single-argument form, which has the same legacy behaviour.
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
	 * Each call schedules a runnable that moves one item forward after delay milliseconds, or
	 * wraps to item 0 when the last item is fully visible, and then schedules itself again. The
	 * loop only ends when handler's callbacks are removed, so calling this twice on one list makes
	 * two loops run at once. Example with 4 items: last fully visible 1 scrolls to 2, and last
	 * fully visible 3 scrolls to 0.
	 */
	private void AutoRefresh(final int delay, final LinearLayoutManager linearLayoutManager, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerView) {

		handler.postDelayed(
				() -> {
					if(apprunning) {
						if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
							linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
						} else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
							linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
						}
					}

					AutoRefresh(delay, linearLayoutManager, adapterdownload, recyclerView);
				},
				delay
		) ;
	}

	/**
	 * Same loop as the AdapterSnapBannerDownload overload, for an AdapterSnapBanner adapter.
	 */
	private void AutoRefresh(final int delay, final LinearLayoutManager linearLayoutManager, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerView) {

		handler.postDelayed(
				() -> {
					if(apprunning) {
						if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
							linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
						} else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
							linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
						}
					}

					AutoRefresh(delay, linearLayoutManager, adapterdownload, recyclerView);
				},
				delay
		) ;
	}

	/**
	 * ViewPager variant of the loop. It wraps by count, so with 3 pages and the current page at 2,
	 * next is 3, which is at least 3, and the pager returns to page 0.
	 */
	private void AutoRefresh(final int delay, final ViewPager viewPager, final AdapterImageSlider adapterdownload) {

		handler.postDelayed(
				() -> {
					if(apprunning) {
						int next = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(next >= adapterdownload.getCount() ? 0 : next);
					}

					AutoRefresh(delay, viewPager, adapterdownload );
				},
				delay
		) ;
	}

	/**
	 * Same paging loop as the AdapterImageSlider overload, for the download adapter.
	 */
	private void AutoRefresh(final int delay, final ViewPager viewPager, final AdapterImageSliderDownload adapterdownload) {

		handler.postDelayed(
				() -> {
					if(apprunning) {
						int next = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(next >= adapterdownload.getCount() ? 0 : next);
					}

					AutoRefresh(delay, viewPager, adapterdownload );
				},
				delay
		) ;
	}

	/**
	 * Background request for one banner group. It always sends the group kind "sldr2", together
	 * with the member id, the stored device key and whatever cell-tower data is available.
	 */
	class GoGetImageSliderCarousel implements Callable<JSONObject>
	{
		private String idgrup;

		public GoGetImageSliderCarousel(String idgrup){
			this.idgrup = idgrup;
		}

		@Override
		public JSONObject call() {

			// Runs off the main thread yet reassigns the fragment's user and db fields, which the
			// UI thread also reads.
			user = new HashMap<String, String>();
			db = DatabaseHelper.getInstance(getActivity());
			user = db.getUserDetails();

			// A member without "idmem" is sent as an empty string.
			String idmem =	( user.get("idmem") != null ? user.get("idmem").toString() : "" );

			String kelompok = "sldr2";

			UserFunctions userFunction = new UserFunctions();
			// getString returns null when no "regID" has been stored, and that null is passed on
			// as the key.
			String keydevice = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);

			// These defaults (0 and empty strings) are what gets sent when either permission is
			// missing, the phone is not GSM, there is no operator, or there is no cell location.
			int cellId = 0;
			int locationCode = 0;
			String mobileNetworkCode="";
			String mobileCountryCode = "";
			TelephonyManager tm;

			// Cell data is read only when both the coarse location permission and the phone state
			// permission are granted.
			if (
				ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
			) {

				tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
					String networkOperator = tm.getNetworkOperator();
					if (networkOperator != null && !networkOperator.equals("")) {
						GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
						if(location != null){
							cellId = location.getCid();
							// Masks the location area code to 16 bits. getLac reports -1 when the
							// code is unknown, and this mask turns that into 65535.
							locationCode = location.getLac() & 0xffff;
							// The first three characters are the country code and the rest is the
							// network code. Example: "12345" splits into "123" and "45". Shorter
							// strings leave both codes empty.
							if (networkOperator.length() >= 3) {
								mobileCountryCode = networkOperator.substring(0, 3);
								mobileNetworkCode = networkOperator.substring(3);
							}
						}
					}
				}
			}

			String strcellid = Integer.toString(cellId);
			String strlocationcode = Integer.toString(locationCode);

			return  userFunction.memintaDataHistoris(idmem, keydevice, kelompok, "", "", idgrup, "", strcellid, strlocationcode, mobileCountryCode, mobileNetworkCode);
		}

	}

	/**
	 * The result is dropped when the fragment has lost its activity. Otherwise it is handled on
	 * the UI thread in three exclusive branches, tested in order: slider items, a store-update
	 * dialog, or a code "04" logout dialog.
	 */
	private void NetAsyncGetImageSliderCarousel(String idgroup, ViewPager viewpage, final LinearLayout layout_dots, int lamaslider, int tinggibanner) {

		TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new GoGetImageSliderCarousel(idgroup), (result) -> {
			if (getActivity() == null) return;
			getActivity().runOnUiThread(() -> {
			MCrypt Kunci = new MCrypt();
        	try {

        		// The item branch needs a non-null result with "0001" present and "0102" absent.
        		// The text under "0101" must also parse as JSON, and "1001" must be above zero,
        		// before the array is read.
        		if( !(result == null || result.isNull("0001") || !result.isNull("0102")) ){

					String isivalid = result.getString("0101");
					UserFunctions userFunctions = new UserFunctions();
					if(userFunctions.isJSONValid(isivalid)) {
						int totchild = result.getInt("1001");
						if (totchild > 0) {

							ArrayList<HashMap<String, String>> arrslider = new ArrayList<HashMap<String, String>>();

							// Every element must carry "gambar", "jenis" and "linkweb". A missing
							// key throws JSONException, which the catch below only logs, so the
							// pager keeps its old adapter. "linkweb" is stored under the key
							// "link".
							JSONArray js_arraybanner = result.getJSONArray("0101");
							JSONObject objchild;
							if (js_arraybanner.length() > 0) {
								for (int h = 0; h < js_arraybanner.length(); h++) {
									objchild = js_arraybanner.getJSONObject(h);

									HashMap<String, String> mappingChild = new HashMap<String, String>();

									mappingChild.put("gambar", objchild.getString("gambar"));
									mappingChild.put("jenis", objchild.getString("jenis"));
									mappingChild.put("link", objchild.getString("linkweb"));

									arrslider.add(mappingChild);
								}
							}

							if (viewpage != null) {

								AdapterImageSliderDownload adapterkota = new AdapterImageSliderDownload( getActivity(), arrslider, tinggibanner, bannerViewModel );
								// The adapter is set before the dots are drawn, so getCount
								// reflects the new list.
								viewpage.setAdapter(adapterkota);
								viewpage.setCurrentItem(0);

								if (layout_dots != null) {

									addBottomDots(layout_dots, adapterkota.getCount(), 0, viewpage);

									// Redraws the dots so that the filled one follows the selected
									// page, whether the page changed by swiping, by tapping a dot,
									// or by the auto loop.
									viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

										@Override
										public void onPageSelected(int page) {
											addBottomDots(layout_dots, adapterkota.getCount(), page, viewpage);
										}

										@Override
										public void onPageScrolled(int arg0, float arg1, int arg2) {
										}

										@Override
										public void onPageScrollStateChanged(int arg0) {
										}
									});

								}

								// lamaslider is the delay in milliseconds between automatic page
								// turns.
								AutoRefresh(lamaslider, viewpage, adapterkota);

							}

						}
					}
				}else if( !(result == null || result.isNull("0101") || result.isNull("0102") || result.isNull("0103")) ){

					// Reached only when the item branch fails and "0101", "0102" and "0103" are
					// all present. They are decrypted into the title, message and button text.
					String judul = new String(Kunci.decrypt(result.getString("0101"),""));
					String pesan = new String(Kunci.decrypt(result.getString("0102"),""));
					String tombol = new String(Kunci.decrypt(result.getString("0103"),""));

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

					builder.setTitle(judul)
							.setMessage(pesan)
							.setPositiveButton(tombol, (dialog, id) -> {

								dialog.cancel();

								final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
								try {
									// Opens the store app through a market URI. If no activity
									// handles that URI, the catch opens the web page of the same
									// listing instead.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}


							}).show();

				} else if( ! (result == null || result.isNull("0001") || result.isNull("0101") || result.isNull("0102")) ){

					// This third branch acts only when "0001" is exactly "04". Any other code
					// shows nothing.
					if(result.getString("0001").equals("04")) {

						String judul = new String(Kunci.decrypt(result.getString("0101"), ""));
						String isi = new String(Kunci.decrypt(result.getString("0102"), ""));

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

						alertDialogBuilder.setTitle(judul)
								.setMessage(isi)
								.setPositiveButton(R.string.ok, (dialog, id) -> {

									dialog.cancel();

									Intent i = new Intent(getActivity(), MainActivity.class);
									i.putExtra("logout", true);
									// MainActivity receives logout=true, which it reads to end the
									// session.
									startActivity(i);

								}).show();

					}

				}
			} catch (JSONException e) {
				// Any failure is only logged, so the carousel and dialogs are left as they were.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		});

	}

	/**
	 * Same request and response handling as the ViewPager loader, but the items go into a
	 * horizontal snapping RecyclerView. aktifauto decides whether an auto-scroll loop starts.
	 */
	private void NetAsyncGetImageSnapBanner(String idgroup, RecyclerView rc, String jenisbanner, Boolean aktifauto, int lamaslider, int tinggibanner) {
		TaskRunner taskRunner = new TaskRunner();
		taskRunner.executeAsync(new GoGetImageSliderCarousel(idgroup), (result) -> {
			if (getActivity() == null) return;
			getActivity().runOnUiThread(() -> {
			MCrypt Kunci = new MCrypt();
			try {

				if( !(result == null || result.isNull("0001") || !result.isNull("0102")) ){

					String isivalid = result.getString("0101");
					UserFunctions userFunctions = new UserFunctions();
					if(userFunctions.isJSONValid(isivalid)) {
						int totchild = result.getInt("1001");
						if (totchild > 0) {

							ArrayList<HashMap<String, String>> arrslider = new ArrayList<HashMap<String, String>>();

							JSONArray js_arraybanner = result.getJSONArray("0101");
							JSONObject objchild;
							if (js_arraybanner.length() > 0) {
								for (int h = 0; h < js_arraybanner.length(); h++) {
									objchild = js_arraybanner.getJSONObject(h);

									HashMap<String, String> mappingChild = new HashMap<String, String>();

									mappingChild.put("gambar", objchild.getString("gambar"));
									mappingChild.put("jenis", objchild.getString("jenis"));
									mappingChild.put("link", objchild.getString("linkweb"));

									arrslider.add(mappingChild);
								}
							}

							AdapterSnapBannerDownload adapterbanner;
							LinearLayoutManager linearLayoutManager;

							// jenisbanner "2" uses the margined item layout with a plain
							// horizontal manager. Any other value uses the margin-free layout with
							// CenterZoomLayoutManager.
							if (jenisbanner.equals("2")) {
								adapterbanner = new AdapterSnapBannerDownload(getActivity(), arrslider, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
								linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
							} else {
								adapterbanner = new AdapterSnapBannerDownload(getActivity(), arrslider, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
								linearLayoutManager = new CenterZoomLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
							}

							rc.setLayoutManager( linearLayoutManager );
							rc.setAdapter(adapterbanner);
							PagerSnapHelperCenter mSnapHelper = new PagerSnapHelperCenter();
							mSnapHelper.attachToRecyclerView(rc);

							final LinearLayoutManager lnfinal = linearLayoutManager;
							final AdapterSnapBannerDownload adapternew = adapterbanner;
							// A single nudge 500 ms after setup moves one item forward, or back to
							// 0. It runs whatever the values of apprunning and aktifauto.
							handler.postDelayed(
									() -> {
										if (lnfinal.findLastCompletelyVisibleItemPosition() < (adapternew.getItemCount() - 1)) {
											lnfinal.smoothScrollToPosition(rc, new RecyclerView.State(), lnfinal.findLastCompletelyVisibleItemPosition() + 1);
										} else if (lnfinal.findLastCompletelyVisibleItemPosition() == (adapternew.getItemCount() - 1)) {
											lnfinal.smoothScrollToPosition(rc, new RecyclerView.State(), 0);
										}
									},
									500
							) ;

							if(aktifauto) {
								AutoRefresh(lamaslider, linearLayoutManager, adapterbanner, rc);
							}

						}
					}
				}else if( !(result == null || result.isNull("0101") || result.isNull("0102") || result.isNull("0103")) ){

					String judul = new String(Kunci.decrypt(result.getString("0101"),""));
					String pesan = new String(Kunci.decrypt(result.getString("0102"),""));
					String tombol = new String(Kunci.decrypt(result.getString("0103"),""));

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

					builder.setTitle(judul)
							.setMessage(pesan)
							.setPositiveButton(tombol, (dialog, id) -> {

								dialog.cancel();

								final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}


							}).show();

				} else if( ! (result == null || result.isNull("0001") || result.isNull("0101") || result.isNull("0102")) ){

					if(result.getString("0001").equals("04")) {

						String judul = new String(Kunci.decrypt(result.getString("0101"), ""));
						String isi = new String(Kunci.decrypt(result.getString("0102"), ""));

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

						alertDialogBuilder.setTitle(judul)
								.setMessage(isi)
								.setPositiveButton(R.string.ok, (dialog, id) -> {

									dialog.cancel();

									Intent i = new Intent(getActivity(), MainActivity.class);
									i.putExtra("logout", true);
									startActivity(i);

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

	// Downloads the image from the given URL in the background
	class DownloadImageTask implements Callable<Bitmap>
	{
		private final ImageView bmImage;
		private final String urls;

		public DownloadImageTask(ImageView bmImage, String urls) {
			this.bmImage = bmImage;
			this.urls = urls;
		}

		@Override
		public Bitmap call() {
			Bitmap bmp = null;
			try {
				URL url = new URL(urls);
				try (InputStream in = url.openStream()) { bmp = BitmapFactory.decodeStream(in); }
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bmp;
		}
	}

	/**
	 * The bitmap from the task, which may be null, is handed straight to setImageBitmap. A null
	 * bitmap leaves the view without an image.
	 */
	private void NetAsyncDownloadImage(ImageView bmImage, String urldisplay) {

		TaskRunner taskRunner = new TaskRunner();
		taskRunner.executeAsync(new DownloadImageTask(bmImage, urldisplay), bmImage::setImageBitmap);

	}

	/**
	 * Returns true only when the device is not flagged as low-RAM and the per-app memory class is
	 * at least 128 MB. The low-RAM flag is checked from API 19. Example: a memory class of 96
	 * gives false, which halves the banner size in onCreate.
	 */
	boolean isHighPerformingDevice()
	{
		final ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? activityManager.isLowRamDevice(): false) && activityManager.getMemoryClass()>=128;
	}

	/**
	 * Opens a password prompt that cannot be dismissed by tapping outside it. The "masuk" button
	 * checks the typed text against the stored "setpassword" and opens SettingsActivity on a
	 * match. Every other path ends in an error dialog or a restart of MainActivity.
	 */
	public void showDialogSettings(){

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.applockpassword, null);


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( getActivity() );

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = promptsView
				.findViewById(R.id.password);

		alertDialogBuilder
				.setCancelable(false)
				.setNegativeButton(
						getActivity().getString(R.string.masuk),
						(dialog,id) -> {
							String pios = userInput.getText().toString();

							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
							String getPass = pref.getString("setpassword", null);

							// A missing password is turned into an empty string so that the equals
							// check below is safe.
							if( getPass == null || getPass == ""){
								getPass = "";
							}

							// An empty stored password always fails, so settings stay closed until
							// a password has been saved. "ulangi" reopens this prompt; "Cancel"
							// restarts the app.
							if( getPass.equals("") || !( pios.equals(getPass) ) ){
								AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());

								alertDialogBuilder1.setTitle("Error");
								alertDialogBuilder1.setMessage( getActivity().getString(R.string.passwordsalah) );
								alertDialogBuilder1.setPositiveButton("Cancel", (dialog1, which) -> {
									dialog1.dismiss();
									// makeRestartActivityTask starts MainActivity as the new root
									// of a cleared task. The extra keluar=true goes with it.
									Intent mStartActivity = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
									mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									mStartActivity.putExtra("keluar", true);
									startActivity(mStartActivity);
								});
								alertDialogBuilder1.setNegativeButton( getActivity().getString(R.string.ulangi), (dialog12, which) -> showDialogSettings());
								AlertDialog alertDialog = alertDialogBuilder1.create();
								alertDialog.show();
							} else {
								dialog.dismiss();
								startActivity( new Intent(getActivity(), SettingsActivity.class) );
							}
						}
				).setPositiveButton(
						"Cancel",
						(dialog,id) -> {
							dialog.dismiss();
							Intent mStartActivity = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
							mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							mStartActivity.putExtra("keluar", true);
							startActivity(mStartActivity);
						}
				);

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	// This for check device width
	public static int getScreenWidth(final Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
			Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			return windowMetrics.getBounds().width() - insets.left - insets.right;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return metrics.widthPixels;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts scrolling in every loop, since the loops keep running while paused.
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
		// Removing every callback from handler ends all AutoRefresh loops and any pending snap
		// nudge, because they are all posted to it.
		if (handler != null) handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Rebuilds the whole row of dots on every call: size_dots views of 25x25 px with 10 px
	 * margins, with only current_page filled. current_page must be below size_dots. With size 0
	 * the row is left empty and the guard skips the highlight.
	 */
	final void addBottomDots(final LinearLayout layout_dots, int size_dots, int current_page, final ViewPager viewpage) {
        final ImageView[] dots = new ImageView[size_dots];

        layout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25,25));
			params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
			dots[i].setImageResource(R.drawable.shape_circle_outline);
            int finalI = i;
            // Tapping a dot jumps the pager to that page and redraws the row.
            dots[i].setOnClickListener(v -> {
                viewpage.setCurrentItem(finalI);
                addBottomDots(layout_dots, size_dots, finalI, viewpage);
            });
            layout_dots.addView(dots[i]);
        }

		if( !( size_dots <= 0 ) ){
			dots[current_page].setImageResource(R.drawable.shape_circle);
		}
	}

	/**
	 * Ignores every click.
	 */
	@Override
	public void onClick(View v) {
	}
}
