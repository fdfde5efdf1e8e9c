/*
 * Opens the Маршруты tab through UiRun and taps row 1 to reach the page of Исторический маршрут.
 * The first test reads the page's fields, the related-routes grid, the download and audio lists,
 * the description toggle and the map intent sent from a route point. The second test taps both
 * download rows and checks which one starts a browser.
 */
package com.cytadex.oopt_lo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.oopt_lo.data.AudioFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10: the page of route Исторический маршрут, opened from the route list; J12: its download rows. */
@RunWith(RobolectricTestRunner.class)
public class RoutePageTest {
    /**
     * Set by openHistoricRoute in each test and closed after it.
     */
    private UiRun ui;

    @After
    public void tearDown() {
        ui.close();
    }

    private void openHistoricRoute() {
        ui = new UiRun("Маршруты");
        // Row 1 of the route list is Исторический маршрут; tapRow settles, so the page is built
        // when this returns.
        ui.tapRow(R.id.ecoListView, 1);
    }

    @Test
    public void fillsTheRoutePageAndTheGoogleRowSendsTheMapUrl() {
        openHistoricRoute();

        assertEquals("Исторический маршрут", ui.text(R.id.ecoNameText));
        assertEquals("Средний", ui.text(R.id.complicationText));
        assertEquals("Смешанный", ui.text(R.id.typeText));
        assertEquals("3.5 км.", ui.text(R.id.lengthText));
        assertEquals("0 ч. 42 мин.", ui.text(R.id.timeText));
        // The second detail row is expected shown for this route.
        assertEquals(View.VISIBLE, ui.view(R.id.mainDetailRow2).getVisibility());

        // The two related routes, laid out in rows by the flow layout.
        RecyclerView related = ui.view(R.id.ecoOtherRoutesRecyclerView);
        // getChildCount counts laid-out children, so both related routes must have been laid out.
        assertEquals(2, related.getChildCount());
        assertEquals("Природная тропа «Птичьи вышки»",
                ((TextView) related.getChildAt(0).findViewById(R.id.or_name)).getText().toString());
        // The recycler must be at least as tall as the bottom of its second child, so rows wrapped
        // by the flow layout count in its height.
        assertTrue(related.getHeight() >= related.getChildAt(1).getBottom());

        // Two download rows; the second is the one without a URL used in the other test.
        assertEquals(2, ((ListView) ui.view(R.id.ecoDownloadListView)).getAdapter().getCount());
        assertEquals("Памятка маршрута", ui.rowText(R.id.ecoDownloadListView, 0, R.id.downloadsDescription));

        // Audio guides by their order: the YouTube playlist before the mp3.
        ListView audios = ui.view(R.id.ecoAudioListView);
        assertEquals(2, audios.getAdapter().getCount());
        // Items are ordered by their order field, so the playlist link comes before the mp3.
        assertEquals("https://site.example/video/istoricheskij-marshrut", ((AudioFile) audios.getAdapter().getItem(0)).url);
        assertEquals("https://site.example/files/audio/istoricheskij-marshrut.mp3", ((AudioFile) audios.getAdapter().getItem(1)).url);
        assertEquals("Прослушать плейлист по точкам на Youtube", ui.rowText(R.id.ecoAudioListView, 0, R.id.routePointTitle));
        // sized by its own two rows, without the downloads list's height
        assertEquals((int) (2 * (44 + audios.getDividerHeight()) * audios.getResources().getDisplayMetrics().density),
                audios.getLayoutParams().height);
        // the description opens before its page has reported its height
        ui.view(R.id.eco_layoutDescription).performClick();
        // The web view must show at once, without waiting for its content height.
        assertEquals(View.VISIBLE, ui.view(R.id.eco_webViewDescription).getVisibility());

        ui.tapRow(R.id.ecoRoutePointListView, 0);
        // The first activity start recorded since the last one taken.
        Intent map = ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The point's coordinates appear twice in the URL: as the destination and as the map
        // centre at zoom 12.
        assertEquals("https://www.google.ru/maps/dir//60.60307,29.35108/@60.60307,29.35108,12z", map.getDataString());
    }

    @Test
    public void aDownloadRowOpensTheEncodedUrlAndOneWithoutUrlNothing() {
        openHistoricRoute();

        // Row 0 holds the leaflet link.
        ui.tapRow(R.id.ecoDownloadListView, 0);
        Intent browser = ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser receives the URL in its percent-encoded form, not as the stored text.
        assertEquals("https://site.example/files/%D0%9F%D0%B0%D0%BC%D1%8F%D1%82%D0%BA%D0%B0%20"
                + "%D0%BC%D0%B0%D1%80%D1%88%D1%80%D1%83%D1%82%D0%B0.pdf", browser.getDataString());

        ui.tapRow(R.id.ecoDownloadListView, 1);
        // Row 1 has no URL, so tapping it records no activity start.
        assertNull(ui.nextStarted());
    }
}
