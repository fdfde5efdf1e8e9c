package com.cytadex.oopt_lo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytadex.oopt_lo.menu.EcoInfoFragment;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;
import com.cytadex.oopt_lo.menu.SlideShowFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: the small show from a zone page's zoom button and the full show from the all-photos button. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {
    private UiRun ui;

    @After
    public void tearDown() {
        ui.close();
    }

    @Test
    public void zoomShowsTheSamePhotoAndBackReturnsOnThePhotoItEndedOn() {
        ui = new UiRun("ООПТ");
        ui.tapRow(R.id.ooptListView, 1);
        ((ViewPager) ui.view(R.id.pager)).setCurrentItem(2);
        ui.view(R.id.btnZoomIn).performClick();
        ui.settle();

        assertTrue(ui.page() instanceof SlideShowFragment);
        ViewPager show = ui.view(R.id.slideShowPager);
        assertEquals(2, show.getCurrentItem());
        assertEquals(View.VISIBLE, ui.view(R.id.slideShowPageIndicator).getVisibility());
        show.setCurrentItem(3);

        ui.menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ui.settle();
        ui.menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ui.settle();

        assertTrue(ui.page() instanceof OoptInfoFragment);
        assertEquals(3, ((ViewPager) ui.view(R.id.pager)).getCurrentItem());
    }

    @Test
    public void backFromTheRoutePagesShowReturnsOnThePhotoItEndedOn() {
        ui = new UiRun("Маршруты");
        ui.tapRow(R.id.ecoListView, 1);
        ui.view(R.id.eco_btnZoomIn).performClick();
        ui.settle();
        ((ViewPager) ui.view(R.id.slideShowPager)).setCurrentItem(2);

        ui.menu.backSSButtonClicked(null);
        ui.settle();

        assertTrue(ui.page() instanceof EcoInfoFragment);
        assertEquals(2, ((ViewPager) ui.view(R.id.eco_pager)).getCurrentItem());
    }

    @Test
    public void allPhotosShowsEveryZoneImageAndInfoOpensThePhotosZone() {
        ui = new UiRun("ООПТ");
        ui.tapText("Фото");

        assertTrue(ui.page() instanceof SlideShowFragment);
        ViewPager show = ui.view(R.id.slideShowPager);
        assertEquals(8, show.getAdapter().getCount());
        assertEquals(View.GONE, ui.view(R.id.slideShowPageIndicator).getVisibility());

        // The third image belongs to Природный парк «Сосновый берег».
        show.setCurrentItem(2, false);
        ui.view(R.id.btnSlideShowInfo).performClick();
        ui.settle();
        assertTrue(ui.page() instanceof OoptInfoFragment);
        assertEquals("Природный парк «Сосновый берег»", ((TextView) ui.view(R.id.zoneNameText)).getText().toString());
    }
}
