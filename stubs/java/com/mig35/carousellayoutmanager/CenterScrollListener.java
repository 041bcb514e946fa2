/*
 * Stand-in (see README) for the carousel's scroll listener: when a scroll stops, it centres the
 * item nearest the centre.
 */
package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        boolean horizontal = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation()
                == LinearLayoutManager.HORIZONTAL;
        int center = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            if (Math.abs(childCenter - center) < Math.abs(nearest)) {
                nearest = childCenter - center;
            }
        }
        if (nearest != 0) {
            recyclerView.smoothScrollBy(horizontal ? nearest : 0, horizontal ? 0 : nearest);
        }
    }
}
