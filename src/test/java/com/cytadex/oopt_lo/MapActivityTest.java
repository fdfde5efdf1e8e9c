/*
 * Robolectric tests of MapActivity reached three ways: from the zone page on tab 1, from the route
 * page on tab 2, and from an intent built by hand with position, markerTitle, oopt and ecoRouteId
 * extras. mapIntentFromPage drives the menu to a page's map button and returns the started intent
 * after a parcel round trip. openMap starts MapActivity with that intent and stores its GoogleMap
 * in the shared map field. The assertions compare the camera with the item's center_coord and
 * zoom_size, and compare polyline, polygon and marker counts with tags found in the KML bytes.
 */
package com.cytadex.oopt_lo;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.utils.Tools;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: MapActivity from the zone page, the route page and the AR Map pictogram. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * One-element holder that the getMapAsync callback fills, so each test can read the map after
     * openMap has idled the looper.
     */
    private final GoogleMap[] map = new GoogleMap[1];

    /** Opens the menu on the given tab, taps the given list row and then the page's "on the map" button. */
    private Intent mapIntentFromPage(int tab, int list, int row, int button) {
        Robolectric.buildActivity(OOPT_LO.class).setup();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        ((TabHost) menu.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = menu.get().findViewById(list);
        // The row view is built from the adapter and clicked with both position and id set to row,
        // which opens that row's page.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        menu.get().findViewById(button).performClick();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        // The menu is closed once its intent is captured, so the map activity below runs on its
        // own.
        menu.pause().stop().destroy();
        // the system hands the new activity a copy of the intent, its extras parcelled
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader lets getParcelableExtra rebuild the app's Zone and EcoRoute types from
        // the copied extras.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        return delivered;
    }

    private View openMap(Intent intent) {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        SupportMapFragment mapFragment =
                (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return mapFragment.getView();
    }

    /**
     * Counts opening tags by splitting on them. For example, "a<x>b<x>c" split on "<x>" gives
     * three pieces, so two tags.
     */
    private static int count(String text, String tag) {
        return text.split("<" + tag + ">").length - 1;
    }

    @Test
    public void zonePageButtonShowsTheZoneWithItsRoutes() throws Exception {
        // Tab 1, row 1 of ooptListView, then the zone page's map button; the intent carries the
        // zone under "zone".
        Intent intent = mapIntentFromPage(1, R.id.ooptListView, 1, R.id.ooptOpenOnTheMap);
        Zone zone = intent.getParcelableExtra("zone");
        openMap(intent);

        assertEquals(zone.center_coord, map[0].getCameraPosition().target);
        // A delta of 0 requires the camera zoom to equal zoom_size exactly.
        assertEquals(zone.zoom_size, map[0].getCameraPosition().zoom, 0);
        int lines = 0;
        int polygons = 0;
        // the zone's own boundary, without the routes' lines the map has read through the same zone
        assertEquals(0, count(new String(zone.getKmls().get(0), "UTF-8"), "LineString"));
        // Lines and polygons are totalled over the route KMLs alone. The expected polygon count
        // therefore leaves out whatever the zone's own KML holds.
        for (byte[] kml : zone.getEcoRouteKmls()) {
            lines += count(new String(kml, "UTF-8"), "LineString");
            polygons += count(new String(kml, "UTF-8"), "Polygon");
        }
        // More than one line ensures that the chosen zone has several route lines to draw, so the
        // equality below does not hold trivially.
        assertTrue(lines > 1);
        assertEquals(lines, map[0].getPolylines().size());
        assertEquals(polygons, map[0].getPolygons().size());
    }

    @Test
    public void routePageButtonShowsTheRouteWithItsPointsAsIcons() throws Exception {
        // Tab 2, row 1 of ecoListView, then the route page's map button; the route travels under
        // "ecoRoute".
        Intent intent = mapIntentFromPage(2, R.id.ecoListView, 1, R.id.ecoOpenOnTheMap);
        EcoRoute route = intent.getParcelableExtra("ecoRoute");
        View surface = openMap(intent);

        assertEquals(route.center_coord, map[0].getCameraPosition().target);
        assertEquals(route.zoom_size, map[0].getCameraPosition().zoom, 0);
        String kml = new String(route.getKmls().get(0), "UTF-8");
        assertEquals(count(kml, "LineString"), map[0].getPolylines().size());
        assertEquals(count(kml, "Polygon"), map[0].getPolygons().size());
        // each point (stored "lat,lon") is a marker with the icon and name of its style's icon
        Matcher point = Pattern.compile("<href>([^<]+)</href>.*?<coordinates>([-\\d.]+),([-\\d.]+)").matcher(kml);
        int points = 0;
        while (point.find()) {
            points++;
            LatLng position = new LatLng(Double.parseDouble(point.group(2)), Double.parseDouble(point.group(3)));
            int shown = 0;
            // A point counts as shown when a marker sits at its position and carries the title
            // Tools derives from the href. That marker's view must also display the drawable
            // resource Tools derives from the same href.
            for (Marker marker : map[0].getMarkers()) {
                if (marker.getPosition().equals(position)
                        && Tools.getIconNameOnMapFromKmlName(point.group(1)).equals(marker.getTitle())) {
                    ImageView icon = surface.findViewWithTag(marker);
                    assertEquals(Tools.getIconResOnMapFromKmlName(point.group(1)),
                            shadowOf(icon.getDrawable()).getCreatedFromResId());
                    shown++;
                }
            }
            // Each point needs exactly one matching marker; the href is the failure message, so a
            // failure names the icon.
            assertEquals(point.group(1), 1, shown);
        }
        // More than four points keeps the check meaningful. The equal totals leave no marker
        // besides the route's points.
        assertTrue(points > 4);
        assertEquals(points, map[0].getMarkers().size());
    }

    @Test
    public void arPictogramIntentShowsTheRouteAndTheTitledPointMarker() {
        // The intro activity is set up before route 222 is read through dbh.
        Robolectric.buildActivity(OOPT_LO.class).setup();
        EcoRoute route = ((App) App.getAppContext()).dbh.getEcoRouteById(222);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // The extras are given as text: position as "lat, lon" with a space, and the route id as
        // the string "222". With oopt false the map must show route 222 rather than a zone.
        intent.putExtra("position", "60.60698, 29.35114");
        intent.putExtra("markerTitle", "Парковка 2");
        intent.putExtra("oopt", false);
        intent.putExtra("ecoRouteId", "222");
        View surface = openMap(intent);

        assertEquals(route.center_coord, map[0].getCameraPosition().target);
        assertEquals(route.zoom_size, map[0].getCameraPosition().zoom, 0);
        // Route 222 is expected to draw a single polyline.
        assertEquals(1, map[0].getPolylines().size());
        // The titled point must be the last marker added, and its info window must already be
        // open.
        Marker point = map[0].getMarkers().get(map[0].getMarkers().size() - 1);
        assertEquals(new LatLng(60.60698, 29.35114), point.getPosition());
        assertEquals("Парковка 2", point.getTitle());
        assertTrue(point.isInfoWindowShown());
    }
}
