/*
 * Drives the menu activity through UiRun in two parts. First it visits the five tabs by index,
 * checking each tab's tag and the fragment at its root. Then it opens a zone page from the ООПТ
 * list and walks Back out again: the first Back pops the zone page and brings the tab bar back,
 * and the second, on the list root, finishes the activity.
 */
package com.cytadex.oopt_lo;

import android.view.View;
import android.widget.TabHost;

import com.cytadex.oopt_lo.menu.ArFragment;
import com.cytadex.oopt_lo.menu.EcoListFragment;
import com.cytadex.oopt_lo.menu.FireFragment;
import com.cytadex.oopt_lo.menu.MapFragment;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;
import com.cytadex.oopt_lo.menu.OoptListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: the menu with its five tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabsTest {

    @Test
    public void fiveTabsInOrderEachWithItsRootAndBackFinishesOnTheRoot() {
        UiRun run = new UiRun("Карта");
        TabHost tabs = run.view(android.R.id.tabhost);
        List<String> names = Arrays.asList("Карта", "ООПТ", "Маршруты", "Считать AR", "Сообщить");
        List<Class<?>> roots = Arrays.asList(MapFragment.class, OoptListFragment.class, EcoListFragment.class,
                ArFragment.class, FireFragment.class);
        // Index i matches position i in both names and roots, so tab 3 must carry the tag Считать
        // AR and show an ArFragment.
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentTab(i);
            run.settle();
            assertEquals(names.get(i), tabs.getCurrentTabTag());
            assertTrue(roots.get(i).isInstance(run.page()));
        }

        tabs.setCurrentTab(1);
        run.settle();
        run.tapRow(R.id.ooptListView, 0);
        // Opening a zone page hides the tab bar; the checks after the first Back expect it shown
        // again.
        assertEquals(View.GONE, tabs.getTabWidget().getVisibility());
        assertTrue(run.page() instanceof OoptInfoFragment);

        run.menu.onBackPressed();
        run.settle();
        assertTrue(run.page() instanceof OoptListFragment);
        assertEquals(View.VISIBLE, tabs.getTabWidget().getVisibility());
        assertFalse(run.menu.isFinishing());

        run.menu.onBackPressed();
        assertTrue(run.menu.isFinishing());
        // Both activities are destroyed so the next test starts from fresh ones.
        run.close();
    }
}
