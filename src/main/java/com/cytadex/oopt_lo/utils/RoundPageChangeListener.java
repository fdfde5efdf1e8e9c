/*
 * Keeps a ViewPager wrapping around by treating its first and last pages as jump points. The
 * constructor shows page 1 at once. After each selection, a delayed task moves the pager without
 * animation: page 0 goes to the second-to-last page, and the last page goes to page 1.
 */
package com.cytadex.oopt_lo.utils;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

public class RoundPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds before the jump, so the jump does not cut into the settle that led to
     * the selection.
     */
    public static final int SET_ITEM_DELAY = 250;

    private ViewPager mViewPager;
    private ViewPagerAdapter m_ViewPagerAdapter;

    public RoundPageChangeListener(ViewPager viewPager, ViewPagerAdapter viewPagerAdapter){
        mViewPager = viewPager;
        mViewPager.setCurrentItem(1, false);
        m_ViewPagerAdapter = viewPagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("INFO","PAGE Scrolled " + position + " " + positionOffset + " " + positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("INFO","PAGE Selected " + position);

        handleSetCurrentItemWithDelay(position);
    }

    /**
     * Posts the task on the pager's own message queue, so it runs on the UI thread.
     */
    private void handleSetCurrentItemWithDelay(final int position) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSetCurrentItem(position);
            }
        }, SET_ITEM_DELAY);
    }

    /**
     * The adapter is read when the task runs, not when the page is selected. With 5 pages,
     * selecting 0 jumps to 3 and selecting 4 jumps to 1. Pages 1 to 3 are left as they are.
     */
    private void handleSetCurrentItem(int position){
        int countOfPages = mViewPager.getAdapter().getCount();
        int lastIndex = countOfPages - 1;

        if (position == 0)
            mViewPager.setCurrentItem( countOfPages - 2, false);
        else if (position == lastIndex)
        {
            mViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("INFO","PAGE Scroll State Changed " + state);

    }
}
