/*
 * Opens the intro and then the menu activity before each test, and destroys both after it, the
 * menu first. Each test goes through choose, which clicks the first view whose text contains Меню,
 * fires one item of the latest popup menu, and then runs the main looper so the item's work is
 * done. The contacts test follows the started intent into WebViewActivity and checks the loaded
 * page and its base URL. The policy test checks the PDF written to Downloads and its view intent,
 * and the AR test checks tab 3 and the fragment it shows.
 */
package com.cytadex.oopt_lo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TabHost;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.data.MenuItems;
import com.cytadex.oopt_lo.menu.ArFragment;
import com.cytadex.oopt_lo.menu.WebViewActivity;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * J17: the header's menu button and its items Контакты, Политика and AR.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {
    /**
     * The running application; its dbh supplies the expected page text and PDF bytes.
     */
    private App app;
    /**
     * Kept so closeMenu can tear the intro down after the menu.
     */
    private ActivityController<OOPT_LO> intro;
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void openMenu() {
        app = (App) App.getAppContext();
        // The intro first, which initialises the image loader as the app does.
        intro = Robolectric.buildActivity(OOPT_LO.class).setup();
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    @After
    public void closeMenu() {
        // The app keeps some fragments as static singletons: end the activities as the system would.
        controller.pause().stop().destroy();
        // The menu is destroyed before the intro, the reverse of the order they were started in.
        intro.pause().stop().destroy();
    }

    @Test
    public void contactsOpensTheKontaktyiPage() {
        choose(R.id.contactsMenuItem);

        // getNextStartedActivity takes the oldest recorded start off the list, so this is the
        // first activity the item started.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The shadow only records the start, so the recorded intent is replayed into a real
        // WebViewActivity to see what it loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webViewContent);
        // The page goes in through loadDataWithBaseURL, so the shadow keeps both the HTML and the
        // base URL for checking.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data
                .contains(app.dbh.getTypicalPagesStringContent("kontaktyi")));
        // the page's emblem, stored under html/contacts, is found from the page's relative link
        URI base = URI.create(shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        // Resolving a relative link against the base URL, as the WebView would, must reach an
        // existing file, so the base must point at the folder that holds contacts/.
        assertTrue(new File(base.resolve("contacts/images/emblem.png")).exists());
    }

    @Test
    public void politicsWritesThePdfAndViewsItThroughTheFileProvider() throws Exception {
        choose(R.id.politicsMenuItem);

        // The expected bytes come from the same blob the app reads, and the written file must
        // match them byte for byte.
        byte[] pdf = app.dbh.getTypicalPagesBlobContent("politika-konfidenczialnosti-oopt");
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "politika-konfidenczialnosti-oopt.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // The intent carries a content URI from the provider authority, not a file path;
        // getUriForFile with the same authority and file must give an equal URI.
        assertEquals(FileProvider.getUriForFile(app, "com.cytadex.oopt_lo.provider", file), intent.getData());
    }

    @Test
    public void arShowsTheArScreenOnTabThreeAndLeavesTheMapTabAsItWas() {
        choose(R.id.arMenuItem);

        TabHost tabHost = menu.findViewById(android.R.id.tabhost);
        // Index 3 is the fourth tab, the AR one.
        assertEquals(3, tabHost.getCurrentTab());
        // Each tab's container fragment is registered in the activity under the tab's name, and
        // the screen it shows sits in its child manager's container_framelayout.
        Fragment tab = menu.getSupportFragmentManager().findFragmentByTag(MenuItems.AR.getName());
        Fragment shown = tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
        assertTrue(shown instanceof ArFragment);
        assertTrue(shown.isVisible());
        TextView text = shown.getView().findViewById(R.id.textInfo);
        assertTrue(text.getText().length() > 0);

        // Back on the map tab, where the menu was opened, must not meet a second copy of its screen.
        tabHost.setCurrentTab(0);
        // No assertion follows: the test fails only if this Back on tab 0, or the looper run after
        // it, throws.
        menu.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the header's menu button (android:onClick showPopup) and the item in the popup. */
    private void choose(int itemId) {
        ArrayList<View> buttons = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains Меню, ignoring case, and the
        // first match is taken as the button.
        menu.getWindow().getDecorView().findViewsWithText(buttons, "Меню", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // performIdentifierAction runs the item's click handling as a tap on the shown popup
        // would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        // Work the item posted to the main looper runs before the test looks at its results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
