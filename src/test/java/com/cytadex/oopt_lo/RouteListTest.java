/*
 * Opens the menu on the Маршруты tab through UiRun and checks the route list's rows, its search
 * filter and a row tap. The second test first clears the image content of route 222 in the app's
 * database. It then binds one row view to two positions in turn, to see that the picture from the
 * first position does not stay.
 */
package com.cytadex.oopt_lo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.oopt_lo.menu.EcoInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J9: the route list on tab Маршруты, its search, and a tap opening the route page. */
@RunWith(RobolectricTestRunner.class)
public class RouteListTest {
    private UiRun ui;

    @After
    public void tearDown() {
        // Destroys the activities started by the test's UiRun.
        ui.close();
    }

    @Test
    public void listsEveryNamedRouteFiltersByTypingAndOpensTheTappedRoute() {
        ui = new UiRun("Маршруты");
        ListView list = ui.view(R.id.ecoListView);
        String[] names = {"Болотная тропа", "Исторический маршрут", "Морской берег", "Природная тропа", "Тропа вдоль ручья"};
        // Five rows in the order of names; each row's downloadsDescription view holds the route's
        // short name.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ui.rowText(R.id.ecoListView, i, R.id.downloadsDescription));
        }
        assertEquals("Государственный природный заказник Заказник «Лесные озёра»",
                ui.rowText(R.id.ecoListView, 1, R.id.ecoSubtitle));
        // Subtitle and length are read from row 1, Исторический маршрут.
        assertEquals("3.5 Км.", ui.rowText(R.id.ecoListView, 1, R.id.ecoLength));

        // "вышки" is only in the full name of Природная тропа «Птичьи вышки».
        ((EditText) ui.view(R.id.ecoSearchField)).setText("Вышки");
        ui.settle();
        // The search ignores case, since Вышки with a capital finds вышки; the filtered count is
        // read only after settle lets the filter post back.
        assertEquals(1, list.getAdapter().getCount());

        ui.tapRow(R.id.ecoListView, 0);
        assertTrue(ui.page() instanceof EcoInfoFragment);
        assertEquals("Природная тропа", ((TextView) ui.view(R.id.ecoNameText)).getText().toString());
    }

    @Test
    public void aRecycledRowOfARouteWhoseImageHoldsNoPictureShowsNoImage() {
        ((App) App.getAppContext()).dbh.getWritableDatabase().execSQL("UPDATE eco_route_images SET content = NULL WHERE eco_route_id = ?", new Object[]{222});
        ui = new UiRun("Маршруты");
        ListView list = ui.view(R.id.ecoListView);
        // A null convertView makes the adapter build a fresh row; row 0 must show a picture.
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = row.findViewById(R.id.ecoImage);
        assertNotNull(image.getDrawable());
        // the row of Болотная тропа scrolls out and comes back as Исторический маршрут
        list.getAdapter().getView(1, row, list);
        assertNull(image.getDrawable());
    }
}
