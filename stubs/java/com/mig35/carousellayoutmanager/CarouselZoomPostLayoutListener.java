/*
 * Stand-in (see README) for the carousel's zoom listener: scales each item down by its distance
 * from the centre.
 */
package com.mig35.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener {

    public void transformChild(View child, float distanceFromCenter) {
        float scale = 1f / (1f + Math.abs(distanceFromCenter) / 2f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
