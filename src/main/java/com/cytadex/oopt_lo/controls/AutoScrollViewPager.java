package com.cytadex.oopt_lo.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval ms while auto scroll is on. Auto-scroll
 * page changes last durationFactor times the usual time, through a CustomDurationScroller put in
 * place of the pager's own scroller. At the last page it stops, or with SLIDE_BORDER_MODE_CYCLE
 * goes back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private long interval = 1500;
    private double autoScrollFactor = 1;
    private int slideBorderMode = 0;
    private boolean isAutoScroll = false;
    private CustomDurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (isAutoScroll)
                handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new CustomDurationScroller(context);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    public void setSlideBorderMode(int mode) {
        this.slideBorderMode = mode;
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        if (getAdapter() == null || getAdapter().getCount() <= 1)
            return;
        int next = getCurrentItem() + 1;
        if (next < getAdapter().getCount()) {
            // Only the auto-scroll change is slowed down; a swipe keeps the usual duration.
            scroller.setScrollDurationFactor(autoScrollFactor);
            setCurrentItem(next, true);
            scroller.setScrollDurationFactor(1);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // A smooth scroll, so that the page transformer is applied to the laid-out first page.
            setCurrentItem(0, true);
        }
    }
}
