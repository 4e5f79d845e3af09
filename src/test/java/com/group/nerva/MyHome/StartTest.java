package com.group.nerva.MyHome;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: from the launcher intent to MainActivity; first run in Arabic, then English after the language item. A splash
 *  the user leaves (home pressed) finishes and opens nothing later. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensHomeInArabicThenEnglishAfterTheLanguageItem() throws Exception {
        // The splash is paused and stopped before the launcher runs. The check below proves it
        // starts nothing even after the app has moved on.
        Activity left = Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().get();
        MainActivity main = Launcher.start();
        assertNull(shadowOf(left).getNextStartedActivity());
        assertEquals("ماي هوم", main.getTitle().toString());
        assertShows(main, R.array.titles_ar, "Docs page 294 (Arabic)");
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());

        Menu actions = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) actions).performItemAction(actions.getItem(1), 0);   // the language item
        // The language item finishes this MainActivity, and a new one opens in English.
        MainActivity english = Launcher.startNext(main);
        assertTrue(main.isFinishing());
        assertEquals("My Home", english.getTitle().toString());
        assertShows(english, R.array.titles_en, "Docs page 294 (English)");
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    /** Tabs titled from the array, the home grid's 19 categories, the drawer, and the info tabs' docs page
     *  (PageFragment sends no page id, so both show the language's first docs page). */
    private static void assertShows(MainActivity main, int titles, final String page) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        String[] expected = main.getResources().getStringArray(titles);
        // The size comes from the adapter, so an extra or missing tab fails the array comparison
        // on length.
        String[] shown = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = pager.getAdapter().getPageTitle(i).toString();
        assertArrayEquals(expected, shown);
        assertEquals(19, ((GridView) main.findViewById(R.id.griview)).getAdapter().getCount());
        // Menu.size counts top-level items only, so items inside submenus are not part of the 29.
        assertEquals(29, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        waitFor("the info tabs", new Callable<Boolean>() {
            public Boolean call() {
                // Tabs 1 and 2 are both info tabs. A null result means no page has loaded yet, and
                // the wait keeps polling.
                String one = webViewHtml(pager, 1), two = webViewHtml(pager, 2);
                return one != null && one.contains(page) && two != null && two.contains(page);
            }
        });
    }
}
