package com.cytadex.oopt_lo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.oopt_lo.menu.OoptInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J7: the zone list on tab ООПТ, its search, and a tap opening the zone page. */
@RunWith(RobolectricTestRunner.class)
public class ZoneListTest {
    private UiRun ui;

    @After
    public void tearDown() {
        ui.close();
    }

    @Test
    public void listsRegionalZonesFiltersByTypingAndOpensTheTappedZone() {
        ui = new UiRun("ООПТ");
        ListView list = ui.view(R.id.ooptListView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Заказник «Берёзовая гряда»", ui.rowText(R.id.ooptListView, 0, R.id.downloadsDescription));
        assertEquals("Заказник «Лесные озёра»", ui.rowText(R.id.ooptListView, 1, R.id.downloadsDescription));
        assertEquals("Памятник природы «Каменный ручей»", ui.rowText(R.id.ooptListView, 2, R.id.downloadsDescription));
        assertEquals("Природный парк «Сосновый берег»", ui.rowText(R.id.ooptListView, 3, R.id.downloadsDescription));
        assertEquals("Государственный природный заказник", ui.rowText(R.id.ooptListView, 0, R.id.ooptType));
        assertTrue(ui.rowText(R.id.ooptListView, 0, R.id.ooptDescrition).startsWith("Местоположение: Приозерский"));

        ((EditText) ui.view(R.id.ooptSearchField)).setText("памятник");
        ui.settle();
        assertEquals(1, list.getAdapter().getCount());

        ui.tapRow(R.id.ooptListView, 0);
        assertTrue(ui.page() instanceof OoptInfoFragment);
        assertEquals("Памятник природы «Каменный ручей»", ((TextView) ui.view(R.id.zoneNameText)).getText().toString());
    }

    @Test
    public void aRecycledRowOfAZoneWhoseImageHoldsNoPictureShowsNoPhotoOrBadge() {
        ((App) App.getAppContext()).dbh.getWritableDatabase().execSQL("UPDATE image_zones SET image = NULL WHERE zone_id = ?", new Object[]{3});
        ui = new UiRun("ООПТ");
        ListView list = ui.view(R.id.ooptListView);
        View row = list.getAdapter().getView(0, null, list);
        ui.settle();
        ImageView photo = row.findViewById(R.id.downloadsIcon), badge = row.findViewById(R.id.ooptIconType);
        assertNotNull(photo.getDrawable());
        assertNotNull(badge.getDrawable());
        // the row of Берёзовая гряда comes back as Сосновый берег
        list.getAdapter().getView(3, row, list);
        ui.settle();
        assertNull(photo.getDrawable());
        assertNull(badge.getDrawable());
    }
}
