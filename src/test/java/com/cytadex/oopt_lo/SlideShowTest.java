package com.cytadex.oopt_lo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        // one press: the key comes up before the show has closed
        ui.menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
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

    /** Runs 16 ms of the clock and draws the screen, as the display does (a smooth scroll moves on when drawn). */
    private static void frame(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void allPhotosShowsEveryZoneImageAndInfoOpensThePhotosZone() {
        ui = new UiRun("ООПТ");
        ui.tapText("Фото");
        // The show starts on a random slide; one past the first makes the wrap below a jump back.
        while (((ViewPager) ui.view(R.id.slideShowPager)).getCurrentItem() == 0) {
            ui.menu.onBackPressed();
            ui.settle();
            ui.tapText("Фото");
        }

        assertTrue(ui.page() instanceof SlideShowFragment);
        ViewPager show = ui.view(R.id.slideShowPager);
        assertEquals(8, show.getAdapter().getCount());
        assertEquals(View.GONE, ui.view(R.id.slideShowPageIndicator).getVisibility());

        // The show moves on by itself and wraps round from the last slide; the first one shows at once.
        int last = show.getAdapter().getCount() - 1;
        while (show.getCurrentItem() != last) {
            frame(show);
        }
        while (show.getCurrentItem() != 0) {
            frame(show);
        }
        for (int i = 0; i < 60; i++) {
            frame(show);
        }
        View shown = null;
        for (int i = 0; i < show.getChildCount(); i++) {
            if (show.getChildAt(i).getLeft() == show.getScrollX()) {
                shown = show.getChildAt(i);
            }
        }
        assertEquals(1f, shown.getAlpha(), 0f);

        // The third image belongs to Природный парк «Сосновый берег».
        show.setCurrentItem(2, false);
        ui.view(R.id.btnSlideShowInfo).performClick();
        ui.settle();
        assertTrue(ui.page() instanceof OoptInfoFragment);
        assertEquals("Природный парк «Сосновый берег»", ((TextView) ui.view(R.id.zoneNameText)).getText().toString());
    }
}
