package com.cytadex.oopt_lo.controls;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * Кастомная анимация переключения страниц в разделе туристические маршруты
 */

public class ViewPagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // keep the page in place so pages cross-fade instead of sliding
        page.setTranslationX(page.getWidth() * -position);
        // Pages one full width or more away are hidden. In between, alpha falls linearly, so
        // position 0.25 gives 0.75.
        if (position <= -1.0F || position >= 1.0f) {
            page.setAlpha(0.0F);
        } else if (position == 0.0F) {
            page.setAlpha(1.0F);
        } else {
            // position is between -1.0F & 0.0F OR 0.0F & 1.0F
            page.setAlpha(1.0F - Math.abs(position));
        }
    }
}
