/*
 * Draws page dots for a ViewPager and passes on its page events. setViewPager registers this view
 * as the pager's listener, and it must run before setCurrentItem, which goes straight to the
 * pager. getDotCount and getCurrentDot turn pager pages into dots, dropping the two edge copies
 * when cycling. onMeasure and onDraw lay the dots out from that count and the radius.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the bound ViewPager, with the current page's dot filled. It is
 * the pager's page-change listener and passes every event on to the listener set with
 * setOnPageChangeListener. With cycling on, the first and last pages are edge copies and get no
 * dot of their own: page 0 marks the last dot and the last page marks the first.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Null until setViewPager; setCurrentItem needs it to be set.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean cycling;
    private float radius;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, for example 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Translucent white (alpha 110 of 255) for the other dots; the current dot is opaque
        // white.
        pagePaint.setColor(Color.argb(110, 255, 255, 255));
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks the previous pager so it no longer drives this view.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The dot count may change, so both size and drawing are refreshed.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void setCycling(boolean cycling) {
        this.cycling = cycling;
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws so the filled dot follows the selected page.
        invalidate();
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }

    private boolean hasEdgeCopies() {
        // Needs more than two pages; with two or fewer, cycling is ignored and every page gets a
        // dot.
        return cycling && viewPager.getAdapter().getCount() > 2;
    }

    private int getDotCount() {
        if (viewPager == null || viewPager.getAdapter() == null)
            return 0;
        int pages = viewPager.getAdapter().getCount();
        return hasEdgeCopies() ? pages - 2 : pages;
    }

    private int getCurrentDot() {
        int dots = getDotCount();
        int page = viewPager.getCurrentItem();
        // With edge copies, page 1 is dot 0; for 5 pages (3 dots), page 0 gives (0-1+3)%3 = 2, the
        // last dot, and page 4 gives 3%3 = 0, the first.
        return hasEdgeCopies() ? (page - 1 + dots) % dots : page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = getDotCount();
        // Dots are 2r wide with a gap of r between them.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dots * 2 * radius + Math.max(0, dots - 1) * radius);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        // resolveSize keeps the wanted size within the parent's measure spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dots = getDotCount();
        if (dots == 0)
            return;
        int current = getCurrentDot();
        float rowWidth = dots * 2 * radius + (dots - 1) * radius;
        // Centres the row horizontally between the paddings.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dots; i++) {
            // Centres are 3r apart: one diameter plus a gap of one radius.
            float cx = left + radius + i * 3 * radius;
            canvas.drawCircle(cx, cy, radius, (i == current) ? currentPaint : pagePaint);
        }
    }
}
