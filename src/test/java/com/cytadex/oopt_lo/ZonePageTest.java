package com.cytadex.oopt_lo;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytadex.oopt_lo.menu.EcoInfoFragment;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J8: the zone page of Заказник «Лесные озёра», opened from the zone list. */
@RunWith(RobolectricTestRunner.class)
public class ZonePageTest {
    private UiRun ui;

    @After
    public void tearDown() {
        ui.close();
    }

    private int visibility(int id) {
        return ui.view(id).getVisibility();
    }

    @Test
    public void fillsTheZonePageAndItsPagerFromTheDatabase() {
        ui = new UiRun("ООПТ");
        ui.tapRow(R.id.ooptListView, 1);

        assertEquals("Заказник «Лесные озёра»", ui.text(R.id.zoneNameText));
        assertEquals("Государственный природный заказник", ui.text(R.id.typeText));
        assertEquals("Региональное", ui.text(R.id.subordinationText));
        assertTrue(ui.text(R.id.squareText).endsWith(" Га"));
        // Its own logo and the Ramsar flag only.
        assertEquals(View.VISIBLE, visibility(R.id.mainLogoImageButton));
        assertEquals(View.VISIBLE, visibility(R.id.ramsarLogoImageButton));
        assertEquals(View.GONE, visibility(R.id.helcomLogoImageButton));
        assertEquals(View.GONE, visibility(R.id.unescoLogoImageButton));
        assertEquals(View.VISIBLE, visibility(R.id.layoutDescription));
        assertEquals(View.VISIBLE, visibility(R.id.layoutObjects));
        assertEquals(View.VISIBLE, visibility(R.id.layoutWorkMode));
        // The description page reports its height through the JavaScript bridge, as the WebView's script does.
        ((OoptInfoFragment) ui.page()).resizeD(120);
        ui.settle();
        ui.view(R.id.layoutDescription).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.webViewDescription));
        ui.view(R.id.layoutDescription).performClick();
        assertEquals(View.GONE, visibility(R.id.webViewDescription));
        // the other sections open before their pages have reported a height
        ui.view(R.id.layoutObjects).performClick();
        ui.view(R.id.layoutWorkMode).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.webViewObjects));
        assertEquals(View.VISIBLE, visibility(R.id.webViewWorkMode));
        assertEquals(2, ((ListView) ui.view(R.id.ooptDownloadListView)).getAdapter().getCount());
        assertEquals("Памятка посетителя", ui.rowText(R.id.ooptDownloadListView, 0, R.id.downloadsDescription));
        assertEquals(2, ((ListView) ui.view(R.id.ooptEcoListView)).getAdapter().getCount());

        // The first image, then two gallery photos, with an edge copy at either end.
        ViewPager pager = ui.view(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ui.view(R.id.btnAuthor).performClick();
        Dialog author = ShadowDialog.getLatestDialog();
        assertEquals("Фото: А. Соколов", ((TextView) author.findViewById(R.id.textLocationInfo)).getText().toString());
        author.cancel();

        // Landing on the end copy of the first image jumps back to the first image.
        pager.setCurrentItem(4);
        ui.settle(300);
        assertEquals(1, pager.getCurrentItem());

        ui.tapRow(R.id.ooptEcoListView, 0);
        assertTrue(ui.page() instanceof EcoInfoFragment);
    }

    @Test
    public void aRecycledRouteRowOfARouteWhoseImageHoldsNoPictureShowsNoImage() {
        ((App) App.getAppContext()).dbh.getWritableDatabase().execSQL("UPDATE eco_route_images SET content = NULL WHERE eco_route_id = ?", new Object[]{222});
        ui = new UiRun("ООПТ");
        ui.tapRow(R.id.ooptListView, 1);
        ListView list = ui.view(R.id.ooptEcoListView);
        View row = list.getAdapter().getView(1, null, list);
        ImageView image = row.findViewById(R.id.downloadsIcon);
        assertNotNull(image.getDrawable());
        // the row of Природная тропа comes back as Исторический маршрут
        list.getAdapter().getView(0, row, list);
        assertNull(image.getDrawable());
    }
}
