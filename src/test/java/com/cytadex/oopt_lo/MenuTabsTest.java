package com.cytadex.oopt_lo;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.menu.ArFragment;
import com.cytadex.oopt_lo.menu.EcoListFragment;
import com.cytadex.oopt_lo.menu.FireFragment;
import com.cytadex.oopt_lo.menu.MapFragment;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;
import com.cytadex.oopt_lo.menu.OoptListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the menu with its five tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabsTest {

    private static Fragment root(MenuActivity menu, String tag) {
        BaseContainerFragment container = (BaseContainerFragment) menu.getSupportFragmentManager().findFragmentByTag(tag);
        return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    @Test
    public void fiveTabsInOrderEachWithItsRootAndBackFinishesOnTheRoot() {
        Robolectric.buildActivity(OOPT_LO.class).setup();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        TabHost tabs = menu.findViewById(android.R.id.tabhost);
        List<String> names = Arrays.asList("Карта", "ООПТ", "Маршруты", "Считать AR", "Сообщить");
        List<Class<?>> roots = Arrays.asList(MapFragment.class, OoptListFragment.class, EcoListFragment.class,
                ArFragment.class, FireFragment.class);
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names.get(i), tabs.getCurrentTabTag());
            assertTrue(roots.get(i).isInstance(root(menu, names.get(i))));
        }

        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView zones = menu.findViewById(R.id.ooptListView);
        zones.performItemClick(zones.getAdapter().getView(0, null, zones), 0, 0);
        assertEquals(View.GONE, tabs.getTabWidget().getVisibility());
        assertTrue(root(menu, "ООПТ") instanceof OoptInfoFragment);

        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root(menu, "ООПТ") instanceof OoptListFragment);
        assertEquals(View.VISIBLE, tabs.getTabWidget().getVisibility());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        controller.pause().stop().destroy();
    }
}
