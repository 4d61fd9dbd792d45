/*
 * Feeds a RecyclerView banner strip that repeats its items: it reports a thousand times the list
 * size and maps each position back with a modulo. Each bound row loads its image through Glide and
 * gets a touch listener that drives the shared BannerViewModel. Touches pause auto scroll and
 * swiping, delayed main-thread posts restore them, and a confirmed tap runs the action chosen by
 * the item's "jenis" value.
 */
package com.quasarix.otoreport;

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
import com.quasarix.otoreport.library.setting;

import java.util.HashMap;
import java.util.List;

public class AdapterSnapBannerDownload extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Written by the touch listener; the hosting screen reacts to its autoScroll, enableSwipe and
     * actBanner values.
     */
    private BannerViewModel bannerViewModel;
    private final int height;
    private final Activity act;
    private final int layout_id;
    private List<HashMap<String, String>> items ;
    private GestureDetector gestureDetector;
    private OnLoadMoreListener onLoadMoreListener;

    private OnItemClickListener mOnItemClickListener;

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSnapBannerDownload(Activity activity, List<HashMap<String, String>> items, int layout_id, int height, BannerViewModel bannerViewModel) {
        this.items = items;
        this.height = height;
        this.act = activity;
        this.layout_id = layout_id;
        this.bannerViewModel=bannerViewModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // With 3 items, position 1502 gives 1502 % 3 = 2, the third item.
        HashMap<String, String> data = items.get(position % items.size());
        String gambar = data.get("gambar");
        String jenis = data.get("jenis");
        String link = data.get("link");
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;

            // Converts dp to px with the screen density: 150 dp at density 2.0 gives 300 px, so
            // Glide loads a 600 x 300 image.
            int pixelHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, act.getResources().getDisplayMetrics()));
            String urlImage =setting.host + "images/slider/"+gambar;
            view.image.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(view.image.getContext()).load(urlImage).dontAnimate().override(pixelHeight * 2, pixelHeight).into(view.image);
            GestureDetector gestureDetector = new GestureDetector(act,new SingleTapConfirm());
            // Both branches return true, so every event is consumed and the row view's own click
            // handling does not run.
            view.lyt_parent.setOnTouchListener((v, event) -> {

                // DOWN and each MOVE stop swiping and auto scroll, and each posts a runnable that
                // restores auto scroll 3000 ms later; in a drag longer than that, an early
                // runnable can set it true between later MOVE events.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    bannerViewModel.setEnableSwipe(false);
                    bannerViewModel.setAutoScroll(false);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);

                    }, 3000);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    bannerViewModel.setEnableSwipe(false);
                    bannerViewModel.setAutoScroll(false);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setAutoScroll(true);

                    }, 3000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // UP and CANCEL only re-enable swiping, after 1000 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {

                        bannerViewModel.setEnableSwipe(true);
                    }, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        bannerViewModel.setEnableSwipe(true);

                    }, 1000);
                }

                // The detector returns true only when onSingleTapUp fires, on the UP of a tap;
                // every other event takes the else branch.
                if (gestureDetector.onTouchEvent(event)) {

                    if (jenis.equals("1")) {

                    } else if (jenis.equals("2")) {
                        // "2" hands the link to whatever activity handles ACTION_VIEW for that
                        // Uri.
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
                        act.startActivity(viewIntent);

                    }else if (jenis.equals("3")) {

                        // "3" opens the link in WebViewActivity under the "target" extra.
                        Intent viewIntent = new Intent(act,WebViewActivity.class);
                        viewIntent.putExtra("target",link);
                        act.startActivity(viewIntent);

                    }else if (jenis.equals("4")) {
                        // "4" only publishes the link through actBanner for an observer to act on.
                        bannerViewModel.setActBanner(link);

                    }
                    return true;
                } else {
                    // This includes the UP that ends a drag, so auto scroll stays off until a
                    // pending 3000 ms runnable fires.
                    bannerViewModel.setAutoScroll(false);
                    return true;
                }

            });

        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so binding, and its modulo, never runs.
        return  items.size()*1000;
    }

    public Object getItem(int index) {
        return items.get(index % items.size());
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image        = (ImageView) v.findViewById(R.id.image);
            lyt_parent   = v.findViewById(R.id.lyt_parent);

        }
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        /**
         * Makes the tap's UP count as handled, which is the signal the touch listener checks.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, String viewModel, int pos);
    }

}
