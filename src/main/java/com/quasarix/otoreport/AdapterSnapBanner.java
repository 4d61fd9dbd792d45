/*
 * Feeds a RecyclerView banner strip that seems endless by reporting a thousand copies of the list
 * and mapping each position back with a modulo. onCreateViewHolder inflates the layout id passed
 * to the constructor into an OriginalViewHolder. onBindViewHolder loads the drawable resource
 * named by "gambar" at a 2:1 size from the dp height. It also attaches a touch listener that
 * toggles the shared BannerViewModel's swipe and auto-scroll flags. A confirmed tap acts on
 * "jenis" using "link".
 */
package com.quasarix.otoreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class AdapterSnapBanner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each map is read for "gambar", "jenis" and "link"; every position is reduced modulo this
     * list's size.
     */
    private final List<HashMap<String, String>> items;
    private final Activity act;
    private final int height;
    /**
     * Layout inflated for every row; it must contain views with ids image and lyt_parent, which
     * OriginalViewHolder looks up.
     */
    private final int layout_id;
    private final BannerViewModel bannerViewModel;
    private GestureDetector gestureDetector;

    private OnItemClickListener mOnItemClickListener;

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);

    }

    public interface OnItemClickListener {

        void onItemClick(View view, Integer obj, int pos);

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
    }

    public AdapterSnapBanner(Activity act, List<HashMap<String, String>> items, int layout_id, int height,
                             BannerViewModel bannerViewModel) {
        this.items = items;
        this.height = height;
        this.act = act;
        this.layout_id = layout_id;
        this.bannerViewModel = bannerViewModel;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = v.findViewById(R.id.lyt_parent);


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(view);
    }

    /**
     * Lint's ClickableViewAccessibility check is suppressed because the touch listener handles
     * taps itself rather than through performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Wraps the position onto the list, e.g. with 3 maps position 1004 gives 1004 % 3 = 2, the
        // third map.
        HashMap<String, String> carousel = items.get(position % items.size());

        String btmpgambar = carousel.get("gambar");
        String btmjenis = carousel.get("jenis");
        String btmlink = carousel.get("link");
        // "gambar" must be a decimal integer string, or parseInt throws NumberFormatException;
        // Glide loads the resulting Integer as a drawable resource id.
        final Integer btmgambar = Integer.parseInt(btmpgambar);

        // onCreateViewHolder only returns OriginalViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof AdapterSnapBanner.OriginalViewHolder) {
            AdapterSnapBanner.OriginalViewHolder vItem = (AdapterSnapBanner.OriginalViewHolder) holder;

            // image
            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.height, act.getResources().getDisplayMetrics());
            // The dp height becomes pixels rounded to the nearest int, e.g. 150 dp at density 2.0
            // gives 300 px, so the load below is sized 600x300.
            int pixelHeight = Math.round(pixel);

            // FIT_XY stretches the decoded image to fill the view regardless of its aspect ratio.
            vItem.image.setScaleType(ImageView.ScaleType.FIT_XY);


            Glide.with(vItem.image.getContext())
                    .load(btmgambar)
                    .dontAnimate()
                    .override(pixelHeight * 2, pixelHeight)
                    .into(vItem.image);

            // A new detector and listener are made on every bind. Setting the listener replaces
            // the one a recycled holder had, so the captured "jenis" and "link" always belong to
            // the current position.
            GestureDetector gestureDetector = new GestureDetector(act, new AdapterSnapBanner.SingleTapConfirm());

            vItem.lyt_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // DOWN and MOVE turn swipe and auto-scroll off and schedule auto-scroll back
                    // on after 3 s. UP and CANCEL schedule swipe back on after 1 s. Runnables are
                    // never removed, so each event's delay runs out on its own.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Disallow the touch request for parent scroll on touch of child view
                        bannerViewModel.setEnableSwipe(false);
                        bannerViewModel.setAutoScroll(false);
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
                    // must be present in the map by then.
                    if (gestureDetector.onTouchEvent(event)) {
                        if (btmjenis.equals("1")) {
                            // no action
                        } else if (btmjenis.equals("2")) {
                            // intent url
                            final Intent a = new Intent(Intent.ACTION_VIEW);
                            // Type 2 opens the link with ACTION_VIEW. If no installed app handles
                            // that URI, startActivity throws ActivityNotFoundException.
                            a.setData(Uri.parse(btmlink));
                            act.startActivity(a);
                        } else if (btmjenis.equals("3")) {
                            // intent web

                            Intent i = new Intent(act, WebViewActivity.class);
                            // Type 3 opens WebViewActivity with the link as the "target" extra;
                            // type 4 only passes the link to the view model.
                            i.putExtra("target", btmlink);
                            act.startActivity(i);
                        } else if (btmjenis.equals("4")) {
                            bannerViewModel.setActBanner(btmlink);

                        }
                    } else {
                        // Events that don't end a tap keep auto-scroll off; both paths return
                        // true, so lyt_parent consumes every event.
                        bannerViewModel.setAutoScroll(false);
                        return true;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A thousand copies let the strip scroll far in both directions over a short list, e.g. 4
        // maps give 4000 positions. An empty list gives 0, so no row is ever bound.
        return items.size() * 1000;
    }

    public Object getItem(int position) {
        // Uses the same modulo as binding, so the list must not be empty or the modulo throws
        // ArithmeticException.
        return items.get(position % items.size());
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
