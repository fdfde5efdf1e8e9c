/*
 * Robolectric tests of the fire-report tab. Each test opens the intro activity OOPT_LO, then
 * MenuActivity, and switches the TabHost to index 4. The tests then drive the shadowed
 * LocationManager and the main looper. One test feeds a last-known fix and then a later one, and
 * follows the marker, the camera, the info dialog and the SMS and email intents. Another counts
 * registered location listeners as the user leaves the tab and comes back. A third runs without
 * granted permissions or a fix and checks the location-error dialog. The controller field is set
 * by openFireTab and closed after each test.
 */
package com.cytadex.oopt_lo;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the fire report on tab Сообщить. */
@RunWith(RobolectricTestRunner.class)
public class FireReportTest {

    /**
     * Holds the menu activity that openFireTab builds, so tearDown can close it.
     */
    private ActivityController<MenuActivity> controller;

    @After
    public void tearDown() {
        // Closes the menu activity after each test; this relies on openFireTab having set
        // controller, as all three tests here do.
        controller.pause().stop().destroy();
    }

    /**
     * The intro activity is set up before the menu. Index 4 is the tab that the tests then look up
     * by the tag "Сообщить". Idling the main looper runs the work posted by the tab switch before
     * any assertion reads the fragments.
     */
    private MenuActivity openFireTab() {
        Robolectric.buildActivity(OOPT_LO.class).setup();
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Without the elapsed-realtime stamp the fix would carry 0 nanoseconds. With it, the fix's age
     * measured against SystemClock is zero when it is created.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locationFixShowsFireMarkerAndInfoOnceAndItsWindowSendsSmsOrEmail() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the menu starts, so the tab can register
        // for updates; the third test runs without them and gets the location-error dialog
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Seeds the last known GPS fix, which the map must show at 60.5, 30.1 before any update
        // arrives.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(60.5, 30.1));
        MenuActivity menu = openFireTab();
        // The map fragment sits two levels down: the tab's container holds a root fragment in
        // container_framelayout, and that root's own child manager holds the SupportMapFragment
        // with the id fireMap.
        BaseContainerFragment tab = (BaseContainerFragment) menu.getSupportFragmentManager().findFragmentByTag("Сообщить");
        SupportMapFragment mapFragment = (SupportMapFragment) tab.getChildFragmentManager()
                .findFragmentById(R.id.container_framelayout).getChildFragmentManager().findFragmentById(R.id.fireMap);
        final GoogleMap[] map = new GoogleMap[1];
        // The callback writes into a one-element array because a lambda may capture only
        // effectively final locals; map[0] is read only after the looper has been idled.
        mapFragment.getMapAsync(m -> map[0] = m);

        // the map shows the last known fix, then follows the provider's next one
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(60.5, 30.1), map[0].getMarkers().get(0).getPosition());
        assertEquals(new LatLng(60.5, 30.1), map[0].getCameraPosition().target);
        // Exactly one dialog, holding textLocationInfo, is shown after the first fix. The matching
        // check after the second fix proves that the dialog is not shown again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.textLocationInfo) != null);
        // Six seconds of main-looper time pass before the second fix is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(locationManager).simulateLocation(fix(60.6, 30.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The update moves the single marker instead of adding one: there is still one marker, now
        // at 60.6, 30.2, and the camera is recentred on it.
        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(new LatLng(60.6, 30.2), marker.getPosition());
        assertEquals(new LatLng(60.6, 30.2), map[0].getCameraPosition().target);

        ViewGroup surface = (ViewGroup) mapFragment.getView();
        // With a dot as the decimal separator this gives "60.600000; 30.200000", latitude first.
        // The dialog text, the SMS body and the email text must each contain it.
        String coordinates = String.format("%.6f; %.6f", 60.6, 30.2);
        // The map view holds a view tagged with each marker, and clicking it taps that marker. The
        // info window is then the map view's last child, and clicking it opens the fire dialog.
        surface.findViewWithTag(marker).performClick();
        surface.getChildAt(surface.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.textFire)).getText().toString().contains(coordinates));
        dialog.findViewById(R.id.smsButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the email check below sees only
        // the intent started after this one.
        Intent sms = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:80000000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(coordinates));

        // The info window is clicked again to get a fresh dialog for the email branch. That branch
        // wraps its message in a chooser, so the email intent is read from the chooser's
        // EXTRA_INTENT.
        surface.getChildAt(surface.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.emailButton).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(coordinates));
    }

    @Test
    public void leavingTheTabStopsLocationUpdatesAndARevisitRequestsThemAgain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TabHost tabs = openFireTab().findViewById(android.R.id.tabhost);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Opening the tab registers exactly one listener. Leaving for tab 0 must remove it, and
        // returning must register exactly one again rather than a second.
        assertEquals(1, shadowOf(locationManager).getRequestLocationUpdateListeners().size());
        tabs.setCurrentTab(0);
        // Idling lets the tab change run before the listeners are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(locationManager).getRequestLocationUpdateListeners().size());
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(locationManager).getRequestLocationUpdateListeners().size());
    }

    @Test
    public void withoutLocationOneDialogShowsAtATimeAndOpensLocationSettings() {
        // No permissions are granted and no last-known fix is set, so opening the tab must show
        // one location-error dialog.
        MenuActivity menu = openFireTab();
        assertEquals(1, locationErrorDialogsShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelErrDialog).performClick();
        // After cancelErrDialog the dialog is still in ShadowDialog's list but no longer showing,
        // so the count drops to zero.
        assertEquals(0, locationErrorDialogsShowing());

        // a revisit of the tab, still without a fix
        TabHost tabs = menu.findViewById(android.R.id.tabhost);
        // Leaving and returning, still without a fix, must bring back exactly one error dialog,
        // not one per visit.
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locationErrorDialogsShowing());
        // locationOptions must close the dialog and start the system's location-source settings
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.locationOptions).performClick();
        assertEquals(0, locationErrorDialogsShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    /**
     * ShadowDialog.getShownDialogs keeps every dialog shown during the test, so the isShowing
     * filter is what lets the count fall after a button closes one. Only dialogs containing
     * textLocationError are counted.
     */
    private static long locationErrorDialogsShowing() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.textLocationError) != null).count();
    }
}
