/*
 * Scales each laid-out child of a horizontal list by how far its centre is from the list's centre.
 * It rescales after every layout pass and every horizontal scroll, so the sizes follow the
 * movement.
 */
package com.quasarix.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Horizontal banner strip: the banner nearest the centre is full size, the others smaller. */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float mid = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // A child centred 250 px from the middle of a 1000 px list gets 1 - 0.15 * 250/500 =
            // 0.925. At half the width or more away it stays at 0.85, and Math.max with 1 keeps a
            // zero width from dividing by zero.
            float scale = 1f - SHRINK * Math.min(1f, Math.abs(mid - childMid) / Math.max(mid, 1f));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
