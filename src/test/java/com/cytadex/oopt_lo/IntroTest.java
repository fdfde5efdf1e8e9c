/*
 * Robolectric tests of the intro activity OOPT_LO. The first test checks that the image flipper
 * holds one page per login_images row and that each image exists under files/html/loginImages. It
 * also checks the version label and that the first html_files entry exists under files/html. The
 * other two tests tap the continue button: once with location permissions granted, and once with
 * them refused through onRequestPermissionsResult. Both expect MenuActivity to start. launch sets
 * the activity up and idles the main looper so that posted start-up work has run.
 */
package com.cytadex.oopt_lo;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 intro screen, J2 continue into the app. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * The Robolectric application, used for granting permissions and for locating the files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private OOPT_LO launch() {
        ActivityController<OOPT_LO> controller = Robolectric.buildActivity(OOPT_LO.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void introShowsDatabaseImagesVersionAndHtmlFiles() throws Exception {
        OOPT_LO intro = launch();

        Cursor images = App.getApp().db.rawQuery("select file_name from login_images", null);
        AdapterViewFlipper flipper = intro.findViewById(R.id.intro_flipper);
        // The table must hold at least one image, so the adapter check below cannot pass with both
        // counts at zero.
        assertTrue(images.getCount() > 0);
        assertEquals(images.getCount(), flipper.getAdapter().getCount());
        // The flipper must already be flipping on its own after launch.
        assertTrue(flipper.isFlipping());
        // Each file name in login_images must already exist under html/loginImages when launch
        // returns.
        while (images.moveToNext()) {
            assertTrue(new File(app.getFilesDir(), "html/loginImages/" + images.getString(0)).exists());
        }
        images.close();

        TextView version = intro.findViewById(R.id.versionLabel);
        assertEquals("Версия приложения:  1.0  (1)", version.getText().toString());

        Cursor html = App.getApp().db.rawQuery("select file_name from html_files", null);
        assertTrue(html.moveToFirst());
        File page = new File(app.getFilesDir(), "html/" + html.getString(0));
        html.close();
        // The first html file may appear later than the images, so the test polls for it. It
        // checks up to 50 times at 100 ms, about five seconds, before the final assertion.
        for (int i = 0; i < 50 && !page.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(page.exists());
    }

    @Test
    public void continueWithPermissionsStartsMenuOnceWithinASecond() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        OOPT_LO intro = launch();
        // Two seconds of main-looper time pass before continue is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        intro.findViewById(R.id.continueButton).performClick();
        // Two quick taps must start MenuActivity only once, so the second getNextStartedActivity
        // returns null.
        intro.findViewById(R.id.continueButton).performClick();

        assertEquals(MenuActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void continueWithRefusedPermissionsToastsAndStartsMenu() {
        OOPT_LO intro = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With nothing granted, the tap requests permissions. The test answers every requested
        // permission with PERMISSION_DENIED under the same request code, calling
        // onRequestPermissionsResult directly.
        intro.findViewById(R.id.continueButton).performClick();
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode, asked, refused);

        // Only the start of the toast text is checked; the menu must start even after the refusal.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Доступ к геопозиции запрещен"));
        assertEquals(MenuActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
