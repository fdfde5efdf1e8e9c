/*
 * Robolectric tests for the menu's AR tab and for AugmentedImageActivity. deviceGlEsVersion
 * registers a lifecycle callback that sets the device's OpenGL ES version before any activity is
 * created, and the tab tests check that the menu's AR text and button follow that version. scan
 * sets version 3.0, passes a marker picture to Camera.show, sets up the activity and then runs the
 * main looper for a second. texts collects every TextView under a view, so the assertions can find
 * labels by their text.
 */
package com.cytadex.oopt_lo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytadex.oopt_lo.ar.AugmentedImageActivity;
import com.cytadex.oopt_lo.ar.AugmentedImageFragment;
import com.cytadex.oopt_lo.ar.MainSceneData;
import com.cytadex.oopt_lo.ar.TemporaryData;
import com.google.ar.core.Camera;
import com.google.ar.sceneform.AnchorNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the AR tab; J15: AR scanning, the stand-in camera being shown a marker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArTest {

    /** Makes every activity's ActivityManager report this OpenGL ES version (0x30000 is 3.0). */
    private static void deviceGlEsVersion(int version) {
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        // Registered on the shared application, so it applies to every activity created after this
        // call in the test.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                // Runs before onCreate, so the activity sees this value from its first query.
                shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .setDeviceConfigurationInfo(info);
            }
        });
    }

    /** Points the camera at an asset picture, starts the AR screen and lets it run for a second. */
    private static ActivityController<AugmentedImageActivity> scan(String marker) throws Exception {
        deviceGlEsVersion(0x30000);
        // Built but not yet created, so the picture can be set before setup runs the lifecycle
        // through to resume.
        ActivityController<AugmentedImageActivity> controller = Robolectric.buildActivity(AugmentedImageActivity.class);
        show(marker);
        controller.setup();
        // Advances the main looper by one second so that the work posted during it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private static void show(String marker) throws Exception {
        Camera.show(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(marker)));
    }

    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        // The loop condition also guards the cast, so leaf views add no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void arTabWithGlEs3OffersTheArScreen() {
        // 3.0, the version with which the AR button is expected to be visible.
        deviceGlEsVersion(0x30000);
        UiRun run = new UiRun("Считать AR");
        MenuActivity menu = run.menu;
        TextView text = menu.findViewById(R.id.textInfo);
        View button = menu.findViewById(R.id.arButton);
        assertTrue(text.getText().toString().startsWith("Дополненная реальность позволяет"));
        assertEquals(View.VISIBLE, button.getVisibility());

        // Robolectric records the started activity instead of launching it, so the intent can be
        // checked.
        button.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(AugmentedImageActivity.class.getName(), started.getComponent().getClassName());
        run.close();
    }

    @Test
    public void arTabBelowGlEs3SaysArIsUnavailable() {
        // 2.0, below the 3.0 used in the test above.
        deviceGlEsVersion(0x20000);
        UiRun run = new UiRun("Считать AR");
        TextView text = run.view(R.id.textInfo);
        assertTrue(text.getText().toString().startsWith("Функционал дополненной реальности (AR) недоступен"));
        // The button is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, run.view(R.id.arButton).getVisibility());
        run.close();
    }

    @Test
    public void markerShowsItsPointAndTheMapPictogramOpensTheMap() throws Exception {
        // get() returns the activity that scan has already set up.
        AugmentedImageActivity activity = scan("marker_3.png").get();
        MainSceneData point = TemporaryData.getTestDataPoint3();
        // The view image_view_fit_to_scan must be GONE once the marker is found.
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_fit_to_scan).getVisibility());
        assertEquals(point.getMainInfoNameOfPoint(),
                ((TextView) activity.findViewById(R.id.mainTitleTextView)).getText().toString());
        assertEquals(point.getMainInfoNameOfRoute(),
                ((TextView) activity.findViewById(R.id.infoTitleTextView)).getText().toString());
        assertEquals(point.getMainInfoDescription(),
                ((TextView) activity.findViewById(R.id.infoMainTextView)).getText().toString());
        List<TextView> views = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), views);
        List<String> shown = new ArrayList<>();
        views.forEach(view -> shown.add(view.getText().toString()));
        // containsAll ignores order and other texts; the message lists every shown text when the
        // check fails.
        assertTrue(shown.toString(), shown.containsAll(List.of(
                "Начало исторического маршрута", "260 м.", "Противотанковый ров выложенный камнями", "400 м.")));

        // The stand-in renderer shows each model as a label with its name.
        View map = views.get(shown.indexOf("pictogram_map"));
        // indexOf gives -1 if the label is missing, and views.get then throws before this click.
        map.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        // This is the "lat, lng" format that MapActivity splits on the comma.
        assertEquals("60.60348, 29.35342", started.getStringExtra("position"));
        assertEquals(point.getMainInfoNameOfPoint(), started.getStringExtra("markerTitle"));
        // The default here is true, so the check proves the extra was put as false, which sends
        // MapActivity to its route branch.
        assertFalse(started.getBooleanExtra("oopt", true));

        // the camera turns to point 20's marker, whose Info pictogram tells about the point
        show("marker_20.png");
        // The same activity keeps running; only the picture the camera sees changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        point = TemporaryData.getTestDataPoint20();
        assertEquals(point.getMainInfoNameOfPoint(),
                ((TextView) activity.findViewById(R.id.mainTitleTextView)).getText().toString());
        views.clear();
        texts(activity.getWindow().getDecorView(), views);
        // findFirst().get() throws if no label has this text.
        views.stream().filter(view -> view.getText().toString().equals("pictogram_info")).findFirst().get().performClick();
        // The dialog message joins the point name, route name and description with newlines.
        assertEquals(point.getMainInfoNameOfPoint() + "\n" + point.getMainInfoNameOfRoute() + "\n"
                + point.getMainInfoDescription(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void videoMarkerStartsTheVideoAgainAfterAPauseAndAnotherMarkerReleasesIt() throws Exception {
        // Robolectric's MediaPlayer plays what it is told about: the app's raw video, one second long.
        Application app = RuntimeEnvironment.getApplication();
        // Registers the raw video's resource URI with a duration of 1000 ms and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the counts below show when a new
        // one is made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<AugmentedImageActivity> controller = scan("marker_bf.png");
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Home and back, the marker still in view
        controller.pause();
        // Pausing must release the player; END is the state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Resuming creates a second player instead of reusing the released one.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
        AugmentedImageFragment fragment = (AugmentedImageFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.ux_fragment);
        // After resume the scene still holds an anchor node for the marker.
        assertTrue(fragment.getArSceneView().getScene().getChildren().stream().anyMatch(n -> n instanceof AnchorNode));

        // the camera turns to another marker
        show("marker_1.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning to another marker releases the second player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    /**
     * Empty implementations, so deviceGlEsVersion only overrides onActivityPreCreated, which is a
     * default method of the interface.
     */
    private abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        public void onActivityDestroyed(Activity activity) { }
    }
}
