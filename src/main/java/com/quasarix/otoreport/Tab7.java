/*
 * Shows banner groups fetched in the background, either as a paging carousel with dot indicators
 * or as a snapping horizontal list, and advances them automatically on a main-thread handler. A
 * fetch runs GoGetImageSliderCarousel through TaskRunner. Its result callback then moves to the UI
 * thread, turns the reply into gambar/jenis/link maps, installs an adapter and starts an
 * AutoRefresh loop. Every AutoRefresh loop reads the shared apprunning flag, which the lifecycle
 * callbacks and the activity-scoped BannerViewModel's auto-scroll value turn on and off. Replies
 * that fail the success test may instead open a store dialog or a logout dialog.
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

public class Tab7 extends Fragment implements View.OnClickListener{
	/**
	 * Bundle key under which newInstance stores the position and onCreate reads it back.
	 */
	private static final String ARG_POSITION = "home";
	private BannerViewModel bannerViewModel;
	private AgenViewModel agenViewModel;
	/**
	 * handler runs every AutoRefresh loop and the first snap-list nudge; handler2 is non-null only
	 * while auto-scroll is off and holds the pending re-enable.
	 */
	private Handler handler,handler2;
	private int position;
	setting setting;
	int widthbanner;
	int heightbanner;
	int heightscreen;
	int widthscreen;
	private TextView flashnews7, infokomisi,infopoin,infosaldo,infokodeagen,infonama;
	HashMap user;
	private ArrayList<MenuMap> menuApp;
	private String kodelevel;
	int intjmlslider=0;
	HashMap<String,ArrayList> listbanner = new HashMap<String,ArrayList>();
	/**
	 * Gate read by every AutoRefresh tick: when false, ticks skip the scroll but still reschedule
	 * themselves.
	 */
	boolean apprunning=false;
	DatabaseHelper db;
	public Tab7() {}
	/**
	 * Use this factory rather than the bare constructor, because onCreate reads the position from
	 * the arguments it sets.
	 */
	public static Tab7 newInstance(int position) {
		Tab7 f = new Tab7();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws if the fragment was created without arguments, since getArguments() then returns
		// null.
		position = getArguments().getInt(ARG_POSITION);
		widthscreen=getScreenWidth(getActivity());
		// Example: with a reported width of 1080 and enough memory, heightbanner becomes 540;
		// otherwise widthscreen is halved to 540 and heightbanner becomes 270.
		if(isHighPerformingDevice()){
			heightbanner=widthscreen/2;
		} else {
			widthscreen=widthscreen/2; heightbanner=widthscreen/2;
		}
		user = new HashMap();
		db = DatabaseHelper.getInstance(getActivity());
		// Replaces the empty map just created with the details from the DatabaseHelper singleton.
		user = db.getUserDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab7,
				container, false);
		// Reloads the user details at each view creation, so the map reflects the database at that
		// time.
		user = new HashMap();
		db = DatabaseHelper.getInstance(getActivity());
		user = db.getUserDetails();
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		// From here on the view exists, so observers are bound to getViewLifecycleOwner() and stop
		// when the view is destroyed.
		setting = new setting(getActivity());
		apprunning = true;
		// The view model is scoped to the host activity, so the adapters built below share these
		// values with the fragment and with anything else in that activity that obtains the same
		// model.
		bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
		handler = new Handler(Looper.getMainLooper());
		final ProsesMenu pm = new ProsesMenu(getActivity(),user);
		menuApp = new ArrayList<MenuMap>();
		// The value is cleared to "" before the menu action runs; the observer then fires again
		// with "" and the guard skips it, so each action runs once and a later observer does not
		// receive it again.
		bannerViewModel.getActBanner().observe(getViewLifecycleOwner(), s -> {
			if (s != null && !s.equals("")) {
				bannerViewModel.setActBanner("");
				pm.goProsesMenu(s);
			}
		});
		// False pauses scrolling and arms a single 3000 ms timer that sets the value back to true;
		// a second false while the timer is pending does not add another, and a true first cancels
		// any pending timer. Example: false at 0 s and again at 1 s resumes at 3 s.
		bannerViewModel.getAutoScroll().observe(getViewLifecycleOwner(), b -> {
			if (b) {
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
	 * Picks the HTML parser by API level, using the legacy mode from API 24, so callers get the
	 * same Spanned on both paths.
	 */
	public static Spanned fromHtml(String htmlget){
		Spanned spanned;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				spanned = Html.fromHtml(htmlget, Html.FROM_HTML_MODE_LEGACY); // for 24 api and more
		}
		else {
				spanned = Html.fromHtml(htmlget); // or for older api
		}
		return spanned;
	}

	@Override
	public void onClick(View v) {
	}


	// Keeps advancing the list by one item after every given delay

	private void AutoRefresh(final int delay, final LinearLayoutManager mLayoutManager, final AdapterSnapBannerDownload adapterdownload, final RecyclerView recyclerStart){
		// Example with 5 items: if item 2 is the last fully visible one, the list scrolls to 3; if
		// item 4 is, it wraps to 0. When no item is fully visible the position is -1, which is
		// below 4, so it scrolls to 0.
		handler.postDelayed(() -> {
			if(apprunning) {
				if (mLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
					mLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), mLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
				} else if (mLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
					mLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
				}
			}
			// The tick reposts itself whether or not apprunning is set, so the loop continues
			// until onDestroy removes the handler's callbacks.
			AutoRefresh(delay, mLayoutManager, adapterdownload, recyclerStart);
		}, delay);
	}

	/**
	 * Same stepping and wrap-around as the other list overload, for the AdapterSnapBanner adapter.
	 */
	private void AutoRefresh(final int delay, final LinearLayoutManager mLayoutManager, final AdapterSnapBanner adapterdownload, final RecyclerView recyclerStart){
		handler.postDelayed(() -> {
			if(apprunning) {
				if (mLayoutManager.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
					mLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), mLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
				} else if (mLayoutManager.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
					mLayoutManager.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
				}
			}
			AutoRefresh(delay, mLayoutManager, adapterdownload, recyclerStart);
		}, delay);
	}

	/**
	 * Example with 3 pages: from page 1 the index is 2 and it moves there; from page 2 the index
	 * is 3, which is not below 3, so it wraps to page 0.
	 */
	private void AutoRefresh(final int delay, final ViewPager carouselView, final AdapterImageSlider adapterdownload){
		handler.postDelayed(() -> {
			if(apprunning) {
				int index = carouselView.getCurrentItem() + 1;
				carouselView.setCurrentItem(index < adapterdownload.getCount() ? index : 0);
			}
			AutoRefresh(delay, carouselView, adapterdownload);
		}, delay);
	}

	/**
	 * Same page stepping as the other pager overload, for the AdapterImageSliderDownload adapter.
	 */
	private void AutoRefresh(final int delay, final ViewPager carouselView, final AdapterImageSliderDownload adapterdownload){
		handler.postDelayed(() -> {
			if(apprunning) {
				int index = carouselView.getCurrentItem() + 1;
				carouselView.setCurrentItem(index < adapterdownload.getCount() ? index : 0);
			}
			AutoRefresh(delay, carouselView, adapterdownload);
		}, delay);
	}

	//New Async  - Background
	private void NetAsyncGetImageSliderCarousel(String idgrup, ViewPager carouselView, LinearLayout layout_dots, int lamaslider, int tinggibanner) {
		// The fetch runs through TaskRunner; the result lambda below does all view work, after
		// switching to the UI thread.
		TaskRunner runner = new TaskRunner();
		runner.executeAsync(new GoGetImageSliderCarousel(idgrup),object -> {
			// Drops the result if the fragment is no longer attached, because every step below
			// needs the activity.
			if (getActivity() == null) return;
			(getActivity()).runOnUiThread(()-> {
			try {
				MCrypt mcrypt = new MCrypt();
				// The success path needs a non-null reply that has key "0001" and lacks "0102".
				// Then "0101" must also be valid JSON and "1001" must be above zero, otherwise
				// nothing is shown.
				if (((object)!= null && !object.isNull("0001") && object.isNull("0102"))){
					String xxx = object.getString("0101");
					UserFunctions userFunction = new UserFunctions();
					// getInt throws JSONException when "1001" is absent; the catch below only
					// prints it, so the view stays unchanged.
					if (userFunction.isJSONValid(xxx) && (object.getInt("1001")>0)) {
						ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
						JSONArray jsonresult = object.getJSONArray("0101");
						if (jsonresult.length() > 0) {
							jsonresult = object.getJSONArray("0101");
							for (int i = 0; i < jsonresult.length(); i++) {
								JSONObject c = jsonresult.getJSONObject(i);
								// Storing each json item values in string
								HashMap<String, String> map = new HashMap<String, String>();
								// Each item must have gambar, jenis and linkweb, and linkweb is
								// stored under "link". One missing key throws, and the whole
								// result is dropped.
								map.put("gambar", c.getString("gambar"));
								map.put("jenis", c.getString("jenis"));
								map.put("link", c.getString("linkweb"));
								dataList.add(map);
							}
						}
						if (carouselView != null) {
							// tinggibanner and the shared view model are handed to the adapter, so
							// its items use that height and can post actions seen by the observer
							// in onViewCreated.
							AdapterImageSliderDownload adapterdownload = new AdapterImageSliderDownload(getActivity(), dataList,tinggibanner, bannerViewModel);
							carouselView.setAdapter(adapterdownload);
							carouselView.setCurrentItem(0);
							if (layout_dots != null) {
								// Draws the dots with page 0 filled, matching setCurrentItem(0)
								// just above.
								addBottomDots(layout_dots, adapterdownload.getCount(), 0, carouselView);
								// Redraws the dots whenever the pager settles on a new page,
								// whether by swipe, by AutoRefresh or by a dot tap.
								carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
									public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
									}
									public void onPageSelected(int position) {
										addBottomDots(layout_dots, adapterdownload.getCount(), position, carouselView);
									}
									public void onPageScrollStateChanged(int state) {}
								});
							}
							// A new loop starts each time a successful result arrives, using
							// lamaslider as the delay in milliseconds.
							AutoRefresh(lamaslider, carouselView, adapterdownload);
						}
					}
				} else {
					// When "0101", "0102" and "0103" are all present, they are decrypted into a
					// title, a message and a button label. The button opens this app's store page
					// through the market URI, and falls back to the web page when no activity
					// handles that scheme.
					if (((object) != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103"))) {
						String title = new String(mcrypt.decrypt(object.getString("0101"),""));
						String messag = new String(mcrypt.decrypt(object.getString("0102"),""));
						String btn2 = new String(mcrypt.decrypt(object.getString("0103"),""));
						AlertDialog.Builder mDialog = new AlertDialog.Builder((getActivity()));
						mDialog.setTitle(title).setMessage(messag)
								.setPositiveButton(btn2, (dialog, id) -> {
									dialog.cancel();
									String appPackageName = getActivity().getPackageName(); // package name of the app
									try {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
									}
								}).show();
					} else {
						// Otherwise a dialog is shown only when "0001" equals "04" and "0101" and
						// "0102" are present. Its OK button starts MainActivity with the extra
						// logout set to true.
						if (((object) != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102") && object.getString("0001").equals("04"))) {
							String title = new String(mcrypt.decrypt(object.getString("0101"),""));
							String messag = new String(mcrypt.decrypt(object.getString("0102"),""));
							AlertDialog.Builder mDialog = new AlertDialog.Builder((getActivity()));
							mDialog.setTitle(title)
									.setMessage(messag)
									.setPositiveButton(R.string.ok, (dialog, id) -> {
										dialog.cancel();
										Intent newintent = new Intent(getActivity(), MainActivity.class);
										newintent.putExtra("logout", true);
										startActivity(newintent);
									}).show();
						}
					}
				}
			} catch (JSONException e) {
				// Errors are only printed, and no dialog or adapter is set.
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		});
	}

	//New Async  - Background
	private void NetAsyncGetImageSnapBanner(String idgrup, RecyclerView recyclerStart, String jenisBanner, Boolean pakaiAutoplay, int lamaslider, int tinggibanner) {
		// Sends the same request as the carousel, but shows the items in a RecyclerView instead of
		// a ViewPager.
		TaskRunner runner = new TaskRunner();
		runner.executeAsync(new GoGetImageSliderCarousel(idgrup),object -> {
			if (getActivity() == null) return;
			(getActivity()).runOnUiThread(()-> {
			try {
				LinearLayoutManager mLayoutManager = null;
				MCrypt mcrypt = new MCrypt();
				if (((object)!= null && !object.isNull("0001") && object.isNull("0102"))){
					String xxx = object.getString("0101");
					UserFunctions userFunction = new UserFunctions();
					if (userFunction.isJSONValid(xxx) && (object.getInt("1001")>0)) {
						ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
						JSONArray jsonresult = object.getJSONArray("0101");
						if (jsonresult.length() > 0) {
							jsonresult = object.getJSONArray("0101");
							for (int i = 0; i < jsonresult.length(); i++) {
								JSONObject c = jsonresult.getJSONObject(i);
								// Storing each json item values in string
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("gambar", c.getString("gambar"));
								map.put("jenis", c.getString("jenis"));
								map.put("link", c.getString("linkweb"));
								dataList.add(map);
							}
						}
						final AdapterSnapBannerDownload adapterdownload;
						// "2" selects the item_snap_banner layout with a plain horizontal manager;
						// any other value selects the no-margin layout with
						// CenterZoomLayoutManager.
						if (jenisBanner.equals("2")){
							adapterdownload = new AdapterSnapBannerDownload(getActivity(), dataList, R.layout.item_snap_banner, tinggibanner, bannerViewModel);
							mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
						} else {
							adapterdownload = new AdapterSnapBannerDownload(getActivity(), dataList, R.layout.item_snap_banner_no_margins, tinggibanner, bannerViewModel);
							mLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
						}
						recyclerStart.setLayoutManager(mLayoutManager);
						recyclerStart.setAdapter(adapterdownload);
						// Attaches the centering snap helper, so a fling stops with one item
						// centered.
						PagerSnapHelperCenter snapHelper = new PagerSnapHelperCenter();
						snapHelper.attachToRecyclerView(recyclerStart);
						// Effectively-final copy needed by the lambda, because mLayoutManager is
						// assigned in two branches.
						final LinearLayoutManager mLayoutManager1 = mLayoutManager;
						// One-off step 500 ms after setup, with the same wrap rule as AutoRefresh.
						// It runs even when autoplay is off and does not check apprunning.
						handler.postDelayed(() -> {
							if (mLayoutManager1.findLastCompletelyVisibleItemPosition() < (adapterdownload.getItemCount() - 1)) {
								mLayoutManager1.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), mLayoutManager1.findLastCompletelyVisibleItemPosition() + 1);
							} else if (mLayoutManager1.findLastCompletelyVisibleItemPosition() == (adapterdownload.getItemCount() - 1)) {
								mLayoutManager1.smoothScrollToPosition(recyclerStart, new RecyclerView.State(), 0);
							}}, 500);
						//start auto scroll
						if (pakaiAutoplay) {
							// The repeating loop starts only when autoplay is requested; without
							// it, the list moves once, through the step above.
							AutoRefresh(lamaslider, mLayoutManager, adapterdownload, recyclerStart);
						}
					}
				} else {
					if (((object) != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103"))) {
						String title = new String(mcrypt.decrypt(object.getString("0101"),""));
						String messag = new String(mcrypt.decrypt(object.getString("0102"),""));
						String btn2 = new String(mcrypt.decrypt(object.getString("0103"),""));
						AlertDialog.Builder mDialog = new AlertDialog.Builder((getActivity()));
						mDialog.setTitle(title).setMessage(messag)
								.setPositiveButton(btn2, (dialog, id) -> {
									dialog.cancel();
									String appPackageName = getActivity().getPackageName(); // package name of the app
									try {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
									}
								}).show();
					} else {
						if (((object) != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102") && object.getString("0001").equals("04"))) {
							String title = new String(mcrypt.decrypt(object.getString("0101"),""));
							String messag = new String(mcrypt.decrypt(object.getString("0102"),""));
							AlertDialog.Builder mDialog = new AlertDialog.Builder((getActivity()));
							mDialog.setTitle(title)
									.setMessage(messag)
									.setPositiveButton(R.string.ok, (dialog, id) -> {
										dialog.cancel();
										Intent newintent = new Intent(getActivity(), MainActivity.class);
										newintent.putExtra("logout", true);
										startActivity(newintent);
									}).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		});
	}

	// Fetches the slider banner data of a group
	class GoGetImageSliderCarousel implements Callable<JSONObject> {

		/**
		 * Group id sent with the request; the same class serves both the carousel and the snap
		 * list.
		 */
		private String idgrup;
		public GoGetImageSliderCarousel(String idgrup){
			this.idgrup=idgrup;
		}
		/**
		 * Builds the request from the member id (empty when absent), the token stored as regID
		 * (null when absent) and cell data. The cell data stays 0 or "" unless both permissions
		 * are granted and the phone type is GSM.
		 */
		@Override
		public JSONObject call() {
			// Also overwrites the fragment's shared user field and db reference with freshly
			// loaded values.
			user = new HashMap();
			db = DatabaseHelper.getInstance(getActivity());
			user = db.getUserDetails();
			String idmem ="";
			if (user.get("idmem") != null) {
				idmem = user.get("idmem").toString();
			}
			UserFunctions userFunction = new UserFunctions();
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String token = sharedPrefs.getString("regID", null);
			int cid = 0;
			int lac = 0;
			String mcc = "";
			String mnc = "";

			int permissionCheckLocation = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.ACCESS_COARSE_LOCATION);
			int permissionCheckPhoneState = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_PHONE_STATE);
			if ((permissionCheckLocation == PackageManager.PERMISSION_GRANTED)&&
					(permissionCheckPhoneState == PackageManager.PERMISSION_GRANTED)) {
				TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				int phoneType = telephonyManager.getPhoneType();
				switch (phoneType) {
					case (TelephonyManager.PHONE_TYPE_GSM):
						String networkOperator = telephonyManager.getNetworkOperator();
						if (networkOperator != null && !networkOperator.equals("")) {
							// The GSM check above makes this cast match the phone type. A null
							// location leaves all four cell values at their defaults.
							GsmCellLocation loc = (GsmCellLocation) telephonyManager.getCellLocation();
							if (loc != null) {
								cid = loc.getCid();
								// Masking keeps the low 16 bits, so -1 becomes 65535.
								lac = loc.getLac() & 0xffff;
								// Example: the operator "12345" gives mcc "123" and mnc "45";
								// shorter strings leave both empty.
								if (networkOperator.length() >= 3) {
									mcc = networkOperator.substring(0, 3);
									mnc = networkOperator.substring(3);
								}
							}
						}
						break;
				}

			}
			// Sent as text, so missing cell data goes out as "0".
			String strcid = Integer.toString(cid);
			String strlac = Integer.toString(lac);
			return userFunction.memintaDataHistoris(idmem, token, "sldr2", "", "", idgrup,"",strcid,strlac,mcc,mnc);
		}
	}

	// Downloads an image in the background and shows it in the view.
	private void NetAsyncDownloadImage(ImageView bmImage, String url) {
		// The callback passes the result straight to the view, so a failed download, which returns
		// null, leaves the view with no bitmap.
		TaskRunner runner = new TaskRunner();
		runner.executeAsync(new DownloadImageTask(bmImage, url), setPhoto -> {bmImage.setImageBitmap(setPhoto);});
	}

	/**
	 * Runs when TaskRunner executes it; it fetches the URL and decodes the bytes into a Bitmap.
	 */
	class DownloadImageTask implements Callable<Bitmap> {
		private final ImageView bmImage;
		private final String urls;

		public DownloadImageTask(ImageView bmImage, String urls) {
			this.bmImage = bmImage;
			this.urls=urls;
		}

		/**
		 * Returns null when the URL cannot be opened or the data cannot be decoded; decodeStream
		 * itself also returns null for unreadable image data.
		 */
		@Override
		public Bitmap call() {
			Bitmap roundedBitmap = null;
			// Try-with-resources closes the stream on both success and failure.
			try (InputStream in = new URL(urls).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				roundedBitmap = bitmap;
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return roundedBitmap;
		}
	}

	/**
	 * True only when the device is not flagged low-RAM (checked from KitKat on) and its memory
	 * class is at least 128 MB. Example: 256 gives true, 96 gives false.
	 */
	boolean isHighPerformingDevice() {
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? activityManager.isLowRamDevice() : false)
				&& activityManager.getMemoryClass() >= 128;
	}

	/**
	 * Asks for the password saved under setpassword before opening SettingsActivity. With no saved
	 * password, every attempt takes the error path.
	 */
	public void showDialogSettings(){
		LayoutInflater layoutInflaterAndroid = null;
		layoutInflaterAndroid = LayoutInflater.from(getActivity());
		View mView = layoutInflaterAndroid.inflate(R.layout.applockpassword, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
		alertDialogBuilderUserInput.setView(mView);
		final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.password);
		alertDialogBuilderUserInput
				.setCancelable(false)
				.setNegativeButton(getActivity().getString(R.string.masuk),
						(dialogBox, id) -> {
							String loginpassword;
							loginpassword = userInputDialogEditText.getText().toString();
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
							String password = sharedPrefs.getString("setpassword", null);
							// Plain string comparison with the stored value; an empty stored value
							// counts as no password.
							if (password!=null && !password.isEmpty() && loginpassword.equals(password)){
								dialogBox.dismiss();
								startActivity(new Intent(getActivity(), SettingsActivity.class));
							} else {
								String message = getActivity().getString(R.string.passwordsalah);
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle("Error");
								builder.setMessage(message);
								builder.setPositiveButton("Cancel", (dialog, which) -> {
									dialog.dismiss();
									// Cancel restarts the task at MainActivity with the extra
									// keluar set to true, clearing the activities above it.
									Intent intent = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); intent.putExtra("keluar",true);
									startActivity(intent);
								});
								// Retry opens a new password dialog by calling this method again.
								builder.setNegativeButton(getActivity().getString(R.string.ulangi), (dialog, which) -> {
									showDialogSettings();
								});
								builder.create().show();
							}
						})
				.setPositiveButton("Cancel",
						(dialogBox, id) -> {
							dialogBox.dismiss();
							Intent intent = Intent.makeRestartActivityTask(new Intent(getActivity(), MainActivity.class).getComponent());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); intent.putExtra("keluar",true);
							startActivity(intent);
						});
		AlertDialog alertDialog = alertDialogBuilderUserInput.create();
		alertDialog.show();
	}

	/**
	 * Width in pixels without system bars. From API 30 it uses window bounds minus the left and
	 * right bar insets; example: 1080 bounds with a 48-pixel side bar gives 1032. Older versions
	 * use displayMetrics.widthPixels.
	 */
	public static int getScreenWidth(Activity context) {
        /* Get screen width without the system bars */
		int screenWidth = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowMetrics metrics = context.getWindowManager().getCurrentWindowMetrics();
			// Gets all excluding insets
			final WindowInsets windowInsets = metrics.getWindowInsets();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			int insetsWidth = insets.right + insets.left;
			int insetsHeight = insets.top + insets.bottom;
			Rect bounds = metrics.getBounds();
			final Rect legacySize = new Rect(bounds.left, bounds.top,
					bounds.right - insetsWidth, bounds.bottom - insetsHeight);
			screenWidth = legacySize.width();
		} else {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
		}
		return screenWidth;
	}

	/**
	 * Resumes the AutoRefresh loops, which kept ticking while paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		apprunning=true;
	}

	/**
	 * Pauses scrolling while the fragment is not in the foreground, without removing the loops.
	 */
	@Override
	public void onPause() {
		super.onPause();
		apprunning=false;
	}

	@Override
	public void onStop() {
		super.onStop();
		apprunning=false;
	}

	/**
	 * Removing every callback on handler ends all AutoRefresh loops and any pending snap-list
	 * step.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		apprunning=false;
		if (handler != null) handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Rebuilds all dots on each call: each is 25 x 25 pixels with 10-pixel margins and an outline,
	 * and only current is filled. current must be below jumlah; a count of 0 leaves the layout
	 * empty.
	 */
	final void addBottomDots(LinearLayout layout_dots, int jumlah, int current, ViewPager carouselView) {
		ImageView[] dots = new ImageView[jumlah];
		layout_dots.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
			param.setMargins(10, 10, 10, 10);
			dots[i].setLayoutParams(param);
			dots[i].setImageResource(R.drawable.shape_circle_outline);
			final int j = i;
			// A dot tap moves the pager and redraws the dots; the pager's page listener may redraw
			// them again.
			dots[i].setOnClickListener(v -> {
				carouselView.setCurrentItem(j);
				addBottomDots(layout_dots, jumlah, j, carouselView);
			});
			layout_dots.addView(dots[i]);
		}
		if (jumlah > 0)
			dots[current].setImageResource(R.drawable.shape_circle);
	}
}
