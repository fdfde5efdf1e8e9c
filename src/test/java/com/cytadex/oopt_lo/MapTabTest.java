/*
 * Robolectric tests of the zone map on the Карта tab and of OoptMarkerInfoWindowAdapter.
 * openMapTab sets up the intro and menu activities and stores the GoogleMap in the shared map
 * field. It then polls until the expected number of zone polygons is drawn, since zones arrive
 * from a loading thread. tapMarker clicks a zone's marker view and polls for its info window. The
 * tests compare markers and polygons with dbh.getZonesData(), follow the window into
 * OoptInfoFragment, delete a zone's images, destroy the menu while zones load, and check the
 * rounded-corner bitmap.
 */
package com.cytadex.oopt_lo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;
import com.cytadex.oopt_lo.utils.OoptMarkerInfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 the zone map on tab Карта, J6 zone marker → info window → zone page. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    /**
     * Set only by openMapTab. It stays null in tests that build their own menu or none, hence the
     * null check in tearDown.
     */
    private ActivityController<MenuActivity> controller;
    private final GoogleMap[] map = new GoogleMap[1];

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Returns whatever fragment is in the Карта tab's container_framelayout: the map's parent at
     * first, and OoptInfoFragment after the info window is tapped.
     */
    private static Fragment root(MenuActivity menu) {
        BaseContainerFragment tab = (BaseContainerFragment) menu.getSupportFragmentManager().findFragmentByTag("Карта");
        return tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    /** Opens the menu (tab Карта) and waits until the zone markers and polygons are on the map. */
    private SupportMapFragment openMapTab(int zones) throws InterruptedException {
        Robolectric.buildActivity(OOPT_LO.class).setup();
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        SupportMapFragment mapFragment = (SupportMapFragment) root(controller.get()).getChildFragmentManager()
                .findFragmentById(R.id.ooptMap);
        mapFragment.getMapAsync(m -> map[0] = m);
        // Polls up to 100 times, about two seconds. Each sleep gives the loading thread time, and
        // each idle runs what it posted. The loop stops early once the map exists with at least
        // zones polygons. Whatever is drawn by then is checked by the caller.
        for (int i = 0; i < 100 && (map[0] == null || map[0].getPolygons().size() < zones); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mapFragment;
    }

    @Test
    public void zoneMarkersAndPolygonsWithHolesInImportanceColoursAndMapTypeToggle() throws Exception {
        ArrayList<Zone> zones = ((App) App.getAppContext()).dbh.getZonesData();
        openMapTab(zones.size());

        assertEquals(zones.size(), map[0].getMarkers().size());
        assertEquals(zones.size(), map[0].getPolygons().size());
        // Fill colours: a zone with importance_id 2 must be blue, and any other zone deepBlue.
        int blue = App.getAppContext().getResources().getColor(R.color.blue);
        int deepBlue = App.getAppContext().getResources().getColor(R.color.deepBlue);
        for (Zone zone : zones) {
            boolean marker = false;
            for (Marker m : map[0].getMarkers()) {
                // OR-ing over all markers passes as long as any marker sits at the zone's
                // center_coord.
                marker |= m.getPosition().equals(zone.center_coord);
            }
            assertTrue(zone.name, marker);
            // the KML stores "lat,lon": the polygon starts at its first pair read in that order
            String kml = new String(zone.getKmls().get(0), "UTF-8");
            // \s* skips whitespace after the tag, so "<coordinates> 59.9,30.3" gives the start
            // point LatLng(59.9, 30.3).
            Matcher first = Pattern.compile("<coordinates>\\s*([-\\d.]+),([-\\d.]+)").matcher(kml);
            assertTrue(first.find());
            LatLng start = new LatLng(Double.parseDouble(first.group(1)), Double.parseDouble(first.group(2)));
            Polygon polygon = null;
            // A polygon is matched to the zone by its first vertex; if several match, the last one
            // wins.
            for (Polygon p : map[0].getPolygons()) {
                if (p.getPoints().get(0).equals(start)) {
                    polygon = p;
                }
            }
            assertNotNull(zone.name, polygon);
            assertEquals(zone.importance_id == 2 ? blue : deepBlue, polygon.getFillColor());
            // One hole is expected for each innerBoundaryIs in the zone's KML, counted by
            // splitting on the tag.
            assertEquals(kml.split("<innerBoundaryIs>").length - 1, polygon.getHoles().size());
        }

        ToggleButton mapMode = controller.get().findViewById(R.id.mapMode);
        // The toggle alternates: the first click switches to satellite, the second back to normal.
        mapMode.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        mapMode.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tapOnZoneMarkerShowsItsWindowAndTapOnWindowOpensTheZonePage() throws Exception {
        ArrayList<Zone> zones = ((App) App.getAppContext()).dbh.getZonesData();
        ViewGroup surface = (ViewGroup) openMapTab(zones.size()).getView();
        // The second zone is used; the size checks assume its name is longer than 20 characters.
        Zone zone = zones.get(1);
        TextView title = tapMarker(surface, zone);
        assertEquals(zone.name, title.getText().toString());
        assertEquals(zone.category_name, ((TextView) surface.findViewById(R.id.markerOoptType)).getText().toString());
        // a name over 20 characters shrinks the title to 9dp and the type to 7dp
        float dp = surface.getResources().getDisplayMetrics().density;
        assertEquals(9 * dp, title.getTextSize(), 1);
        assertEquals(7 * dp, ((TextView) surface.findViewById(R.id.markerOoptType)).getTextSize(), 1);

        View window = title;
        // Climbs from the title to the map view's direct child, the root of the info window, which
        // is the view that takes the click.
        while (window.getParent() != surface) {
            window = (View) window.getParent();
        }
        window.performClick();
        // 200 ms of looper time lets the fragment change run before root reads the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(root(controller.get()) instanceof OoptInfoFragment);
        assertEquals(zone.name, ((TextView) controller.get().findViewById(R.id.zoneNameText)).getText().toString());
    }

    @Test
    public void tapOnZoneMarkerWhoseLogoFailsToLoadStillShowsItsWindow() throws Exception {
        ArrayList<Zone> zones = ((App) App.getAppContext()).dbh.getZonesData();
        ViewGroup surface = (ViewGroup) openMapTab(zones.size()).getView();
        Zone zone = zones.get(1);
        // the stored images are gone and cannot be written back without their folder
        File images = new File(URI.create(zone.getFirstImage())).getParentFile();
        for (File image : images.listFiles()) {
            image.delete();
        }
        images.delete();
        TextView title = tapMarker(surface, zone);
        // The window must still open with the zone's name when the logo cannot be read.
        assertNotNull(title);
        assertEquals(zone.name, title.getText().toString());
    }

    @Test
    public void leavingTheMenuWhileZonesLoadLeavesTheAppRunning() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches throwables left uncaught on any thread, including the
        // loading thread; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Robolectric.buildActivity(OOPT_LO.class).setup();
            // the loading thread's first post waits for the main queue until the menu is gone
            synchronized (Looper.getMainLooper().getQueue()) {
                // MessageQueue synchronizes enqueueing on itself. While this block holds the
                // queue's monitor, a post from the loading thread waits, so the menu is built and
                // fully destroyed first.
                Robolectric.buildActivity(MenuActivity.class).setup().pause().stop().destroy();
            }
            // Half a second of real time lets the loading thread post, and the looper then runs
            // those posts after the menu is gone; no throwable may reach the handler.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(crash[0]);
    }

    /** Taps the zone's marker and waits for its info window, which opens once the logo is done. */
    private TextView tapMarker(ViewGroup surface, Zone zone) throws InterruptedException {
        // Clicks the view tagged with each marker at the zone's center_coord. It then polls up to
        // 100 times, as openMapTab does, for ooptTitle and returns null if it never appears.
        for (Marker m : map[0].getMarkers()) {
            if (m.getPosition().equals(zone.center_coord)) {
                surface.findViewWithTag(m).performClick();
            }
        }
        for (int i = 0; i < 100 && surface.findViewById(R.id.ooptTitle) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return surface.findViewById(R.id.ooptTitle);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedCornerBitmapSquaresTheCornerItIsAskedTo() {
        // The constructor receives null and the context is set afterwards; only
        // getRoundedCornerBitmap is exercised.
        OoptMarkerInfoWindowAdapter adapter = new OoptMarkerInfoWindowAdapter(null);
        adapter.setContext(App.getAppContext());
        // NATIVE graphics mode renders real pixels. The 40x40 opaque white bitmap is rounded with
        // radius 10.
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        Bitmap topLeftSquare = adapter.getRoundedCornerBitmap(white, 10, 40, 40, true, false, false, false);
        // Pixel (0, 0), the square top-left corner, stays opaque. Pixel (0, 39) is the bottom-left
        // corner and lies outside its radius-10 arc, so it must be fully transparent.
        assertEquals(255, Color.alpha(topLeftSquare.getPixel(0, 0)));
        assertEquals(0, Color.alpha(topLeftSquare.getPixel(0, 39)));
    }
}
