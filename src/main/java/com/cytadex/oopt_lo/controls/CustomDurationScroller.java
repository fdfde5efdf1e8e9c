/*
 * Scales the duration of each page scroll by a settable factor, so a ViewPager using this scroller
 * animates faster or slower.
 */
package com.cytadex.oopt_lo.controls;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Позволяет задать произвольную скорость для смены страниц в ViewPager
 */

public class CustomDurationScroller extends Scroller {

    /**
     * A factor of 1 leaves durations unchanged.
     */
    private double scrollFactor = 1;

    public CustomDurationScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, new DecelerateInterpolator());
    }

    /**
     * The new factor applies from the next startScroll.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A duration of 250 with a factor of 2.0 gives 500. With a factor of 0.333 it gives 83.25,
        // which the cast truncates to 83.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scrollFactor));
    }
}
