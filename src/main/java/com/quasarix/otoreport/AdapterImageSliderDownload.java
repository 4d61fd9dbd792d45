/*
 * Shows each map in a list as one ViewPager page with an image downloaded from the server path
 * built from setting.host, and turns touches on that image into calls on a shared BannerViewModel.
 * instantiateItem inflates the page and builds the image URL from "gambar". It sizes the Glide
 * load from getScreenWidth and isHighPerformingDevice, sets the image height from the
 * constructor's dp value, and adds the page to the container; destroyItem removes it. Touches turn
 * the view model's swipe and auto-scroll flags off and back on after delays. A confirmed tap acts
 * on "jenis" using "link".
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.setting;

import java.util.HashMap;
import java.util.List;

public class AdapterImageSliderDownload extends PagerAdapter {
    private final Activity act;
    /**
     * Height of every page's image in dp, converted to pixels in instantiateItem.
     */
    private final int height;
    private GestureDetector gestureDetector;
    private final BannerViewModel bannerViewModel;
    /**
     * Each map is read for the keys "gambar", "jenis" and "link"; getCount uses its size, so it
     * must not be null.
     */
    private List<HashMap<String, String>> items;
    private OnItemClickListener onItemClickListener;

    private interface OnItemClickListener {
        void onItemClick(View view, final Image obj);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterImageSliderDownload(Activity activity, List<HashMap<String, String>> items, int height,
                                      BannerViewModel bannerViewModel) {
        this.act = activity;
        this.items = items;
        this.height = height;
        this.bannerViewModel = bannerViewModel;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int pos) {
        // Returns the position itself, not the map stored at that position.
        return pos;
    }

    public void setItems(List<HashMap<String, String>> items) {
        // Pages already created keep their views, because PagerAdapter's default getItemPosition
        // reports them unchanged; only the page count and pages instantiated afterwards use the
        // new list.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so this cast and the one in destroyItem need
        // item_image_slider's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HashMap<String, String> carousel = items.get(position);
        String btmpgambar = carousel.get("gambar");
        String btmjenis = carousel.get("jenis");
        String btmlink = carousel.get("link");
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_image_slider, container, false);


        ImageView image = (ImageView) v.findViewById(R.id.image);
        // "gambar" is appended as a file name under images/slider/ on setting.host, so host must
        // end with a separator for the path to join correctly.
        String finalImage = setting.host + "images/slider/" + btmpgambar;
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio, since its
        // height is forced from dp below.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        int sw = getScreenWidth(act);
        int resizeWidth;
        int resizeHeight;
        // The image is decoded at half the screen width on weaker devices: a 1080 px wide screen
        // gives 1080x540 when this is true and 540x270 otherwise.
        if (isHighPerformingDevice()) {
            resizeWidth = sw;
            resizeHeight = resizeWidth / 2;
        } else {
            resizeWidth = sw / 2;
            resizeHeight = resizeWidth / 2;
        }

        Glide.with(image.getContext())
                .load(finalImage)
                .dontAnimate()
                .override(resizeWidth, resizeHeight)
                .into(image);

        // Converts dp to pixels with the screen density, e.g. height 200 at density 2.625 gives
        // 525.0, truncated to 525 px.
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.height, act.getResources().getDisplayMetrics());
        image.getLayoutParams().height = (int) pixel;

        // This local detector is captured by this page's listener alone, so each page reacts to
        // its own taps.
        GestureDetector gestureDetector = new GestureDetector(act, new SingleTapConfirm());


        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // DOWN and MOVE turn swipe and auto-scroll off at once and schedule auto-scroll
                // back on after 3 s. UP and CANCEL schedule swipe back on after 1 s.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
                    bannerViewModel.setEnableSwipe(false);
                    bannerViewModel.setAutoScroll(false);
                    // Each DOWN or MOVE posts its own runnable and none are removed, so
                    // auto-scroll turns on 3 s after each such event, even while a drag is still
                    // going, until the next MOVE turns it off.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000);

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Disallow the touch request for parent scroll on touch of child view
                    bannerViewModel.setEnableSwipe(false);
                    bannerViewModel.setAutoScroll(false);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);
                    }, 3000);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setEnableSwipe(true);
                    }, 1000);

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setEnableSwipe(true);
                    }, 1000);
                }
                // True when this event ends a single tap. Only then is "jenis" compared, so it
                // must be present in the map by the time the user taps.
                if (gestureDetector.onTouchEvent(event)) {
                    if (btmjenis.equals("1")) {
                        // no action
                    } else if (btmjenis.equals("2")) {
                        // intent url
                        final Intent a = new Intent(Intent.ACTION_VIEW);
                        // Type 2 opens the link with ACTION_VIEW. If no installed app handles that
                        // URI, startActivity throws ActivityNotFoundException.
                        a.setData(Uri.parse(btmlink));
                        act.startActivity(a);
                    } else if (btmjenis.equals("3")) {
                        // intent web

                        Intent i = new Intent(act, WebViewActivity.class);
                        // Type 3 opens WebViewActivity, which gets the link under the "target"
                        // extra.
                        i.putExtra("target", btmlink);
                        act.startActivity(i);
                    } else if (btmjenis.equals("4")) {
                        // Type 4 only passes the link to the view model.
                        bannerViewModel.setActBanner(btmlink);

                    }
                } else {
                    // Events that don't end a tap keep auto-scroll off. Both paths return true, so
                    // the image consumes every event it receives.
                    bannerViewModel.setAutoScroll(false);
                    return true;
                }
                return true;
            }
        });

        ((ViewPager) container).addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    public static int getScreenWidth(Activity activity) {
        // From Android 11, the width is the current window bounds minus the left and right system
        // bar insets, taken even when the bars are hidden. Older versions use the default
        // display's full widthPixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    boolean isHighPerformingDevice() {
        final ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        // A device counts as high performing when it is not flagged low-RAM and its per-app heap
        // class is at least 128 MB.
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128;
    }

    /**
     * Claims only the up event of a single tap, so onTouchEvent returns true just for that event.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
