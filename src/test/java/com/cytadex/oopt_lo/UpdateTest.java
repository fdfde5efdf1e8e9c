package com.cytadex.oopt_lo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.PopupMenu;

import com.cytadex.oopt_lo.utils.DownloadService;
import com.cytadex.oopt_lo.utils.UnzipService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * J3 and J18: data updates from a local update server (MenuActivity.urlString) serving version.ios
 * and zip archives made from the shipped database with one more login image.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Version dates served in version.ios: NEWER leads to the update offer and is stored as
     * localVersion after install, while OLDER leads to the no-update message.
     */
    private static final int NEWER = 1700000000;
    private static final int OLDER = 1600000000;

    /**
     * JUnit makes a new instance for each test, so each test starts its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * File name to body; the dispatcher looks names up here, so a test serves a file only if it
     * puts it in before the app asks.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Every activity started through launch, destroyed after the test in start order.
     */
    private final ArrayList<ActivityController<?>> activities = new ArrayList<>();
    private App app;

    @Before
    public void startServer() throws Exception {
        app = (App) App.getAppContext();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // For a path /db.ios.dev.zip the key is db.ios.dev.zip; anything up to the last
                // slash is ignored.
                byte[] body = files.get(path.substring(path.lastIndexOf('/') + 1));
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(new Buffer().write(body));
            }
        });
        // Port 0 lets the system choose a free port, read back with getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The code appends "db.ios..." to it, so the address ends with '/'.
        MenuActivity.urlString = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() throws Exception {
        // Background tasks the test queued finish before the server shuts down and the activities
        // are destroyed.
        finishBackgroundTasks();
        server.shutdown();
        // The app keeps some fragments as static singletons: end the activities as the system would.
        for (ActivityController<?> activity : activities) {
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void holdingTheDevButtonInstallsTheDevDatabaseAndReloadsTheIntro() throws Exception {
        // Only the dev archive is served; no version.ios is needed for this path.
        files.put("db.ios.dev.zip", archiveWithLoginImage("dev_update.jpg"));
        OOPT_LO intro = launch(OOPT_LO.class).get();
        finishBackgroundTasks();
        AdapterViewFlipper flipper = intro.findViewById(R.id.intro_flipper);
        // The intro's image count before the update, compared after the reload.
        int images = flipper.getAdapter().getCount();

        View button = intro.findViewById(R.id.updateDevButton);
        // A press with no release yet; the release below comes 5.1 seconds later.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The listener times the hold with System.currentTimeMillis, which Robolectric leaves real
        // for app classes, so the test really holds the button.
        Thread.sleep(5100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 5100, MotionEvent.ACTION_UP, 0, 0, 0));

        // The download's dialog must close with its progress at 100.
        runService(DownloadService.class, App.mProgressDialog);
        assertEquals(100, App.mProgressDialog.getProgress());
        // runService checks that the next started service is the unzip one; its dialog closing
        // marks the install finished.
        runService(UnzipService.class, App.zProgressDialog);

        flipper = intro.findViewById(R.id.intro_flipper);
        // One login image more than before shows the intro reloaded from the new database.
        assertEquals(images + 1, flipper.getAdapter().getCount());
        assertTrue(new File(intro.getFilesDir(), "html/loginImages/dev_update.jpg").exists());
    }

    @Test
    public void aNewerVersionIsOfferedOnFocusAndInstalled() throws Exception {
        // version.ios holds JSON with a date, and the archive is named with that same number.
        files.put("version.ios", ("{\"date\": " + NEWER + "}").getBytes());
        files.put("db.ios." + NEWER + ".zip", archiveWithLoginImage("update.jpg"));

        acceptOfferedUpdate();
        runService(UnzipService.class, App.zProgressDialog);

        // After install, the served date is stored as localVersion in the settings preferences.
        assertEquals(NEWER, settings().getInt("localVersion", 0));
        // Only the served database has a row with this name, so finding it shows that database is
        // now open.
        Cursor c = app.dbh.getReadableDatabase().rawQuery(
                "SELECT file_name FROM login_images WHERE file_name = ?", new String[]{"update.jpg"});
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void aFailedDownloadLeavesTheOldDatabaseOpen() throws Exception {
        // No archive is served, so the download request gets 404.
        files.put("version.ios", ("{\"date\": " + NEWER + "}").getBytes());

        acceptOfferedUpdate();

        // After the failed download, progress stays at 0, no unzip service is started and no
        // version is stored.
        assertEquals(0, App.mProgressDialog.getProgress());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(settings().contains("localVersion"));
        // Reads through the helper's own connection, which the dismiss listener reopened.
        assertNotNull(app.dbh.getTypicalPagesStringContent("kontaktyi"));
    }

    @Test
    public void theMenuSaysWhenThereIsNoUpdate() throws Exception {
        files.put("version.ios", ("{\"date\": " + OLDER + "}").getBytes());
        // OLDER is served, so the check finds nothing newer.
        MenuActivity menu = openMenu().get();

        ArrayList<View> buttons = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(buttons, "Меню", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains Меню is the header's menu button.
        buttons.get(0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.updateMenuItem, 0);

        assertEquals("Обновления отсутствуют", shadowOf(waitForAlertDialog()).getTitle().toString());
    }

    private void acceptOfferedUpdate() throws Exception {
        // Gaining window focus is what makes the menu fetch version.ios and show the offer.
        openMenu().windowFocusChanged(true);
        AlertDialog offer = waitForAlertDialog();
        assertEquals("Доступно обновление", shadowOf(offer).getTitle().toString());
        // Accepting posts the download start; the looper run lets the service start be recorded.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runService(DownloadService.class, App.mProgressDialog);
    }

    /** The intro first, which initialises the image loader as the app does, then the menu. */
    private ActivityController<MenuActivity> openMenu() throws Exception {
        // The intro's background tasks finish before the menu is launched.
        launch(OOPT_LO.class);
        finishBackgroundTasks();
        return launch(MenuActivity.class);
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type) {
        // setup takes the activity through create, start, resume and becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        activities.add(controller);
        return controller;
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Plays the system's part: runs the started service and waits until its dialog is dismissed. */
    private void runService(Class<? extends Service> type, ProgressDialog dialog) throws Exception {
        // Under Robolectric a started service is only recorded; the recorded intent must be for
        // the expected class.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1, in the order the system calls
        // them.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // Up to 1000 rounds of 10 ms, about ten seconds, then the dialog must have closed.
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    private static AlertDialog waitForAlertDialog() throws Exception {
        // Polls for about ten seconds until an alert dialog has been shown; the result is null if
        // none appeared.
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** AsyncTask.execute runs tasks one after another, so this waits for those queued before. */
    private static void finishBackgroundTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown task is queued behind the earlier ones; await fails the test after 10
        // seconds.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results those tasks posted to the main thread then run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shipped database with one more login image, zipped as lenoblles.sqlite. */
    private byte[] archiveWithLoginImage(String name) throws Exception {
        // The copy goes to the cache directory under the archive entry's name and replaces any
        // copy an earlier test left.
        File copy = new File(app.getCacheDir(), "lenoblles.sqlite");
        try (InputStream in = app.getAssets().open("lenoblles2.sqlite")) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The new row copies file_data from one existing image, so it holds a real picture under
        // the new name.
        db.execSQL("INSERT INTO login_images (file_name, file_data) SELECT ?, file_data FROM login_images LIMIT 1",
                new Object[]{name});
        db.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // One entry, named lenoblles.sqlite, holds the changed copy.
            zip.putNextEntry(new ZipEntry("lenoblles.sqlite"));
            Files.copy(copy.toPath(), zip);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
