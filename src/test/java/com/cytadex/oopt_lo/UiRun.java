package com.cytadex.oopt_lo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the zone, route and slide-show tests: the app started as a user starts it (the
 * intro first, which sets up the ImageLoader, then the menu on one tab), taps, and waits.
 */
class UiRun {
    final MenuActivity menu;
    private final ActivityController<OOPT_LO> intro;
    private final ActivityController<MenuActivity> controller;

    UiRun(String tab) {
        intro = Robolectric.buildActivity(OOPT_LO.class).setup();
        // Gallery photos are remote URLs; no run reaches a host, so they show as not loaded.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
        ((TabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        settle();
    }

    /** Destroys both activities, so the app's shared fragments can be used by the next test. */
    void close() {
        controller.pause().stop().destroy();
        intro.pause().stop().destroy();
    }

    /** Lets background work (list filters, image loads) post back and runs layout frames. */
    void settle() {
        settle(100);
    }

    /** The same, moving the clock on by about ms, for delayed steps. */
    void settle(int ms) {
        for (int i = 0; i < ms / 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) menu.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The fragment on top of the current tab. */
    Fragment page() {
        TabHost tabs = menu.findViewById(android.R.id.tabhost);
        BaseContainerFragment container = (BaseContainerFragment) menu.getSupportFragmentManager()
                .findFragmentByTag(tabs.getCurrentTabTag());
        return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    void tapRow(int listId, int position) {
        ListView list = view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Text of a view in the list row at position. */
    String rowText(int listId, int position, int textId) {
        ListView list = view(listId);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Taps the first view showing this text (buttons without an id). */
    void tapText(String text) {
        find(menu.getWindow().getDecorView(), text).performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    Intent nextStarted() {
        return shadowOf(menu).getNextStartedActivity();
    }
}
