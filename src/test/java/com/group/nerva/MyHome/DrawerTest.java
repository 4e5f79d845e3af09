/*
 * Checks MainActivity's navigation drawer. The toolbar's home button opens and closes it, and
 * nav_item_4 shows and hides the nav_item_4_ entries without starting anything. Each other listed
 * item starts its screen. For each table row, the started intent is built into a real activity,
 * whose title and pager tab titles are compared with the English string array. homeButton drives
 * the slide by hand, and visibleServiceItems counts entries by resource entry name.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.group.nerva.MyHome.Company.ServicesActivity;
import com.group.nerva.MyHome.MediaCenter.MediaCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the home button opens MainActivity's drawer; each item opens its screen, nav_item_4 toggles the services. */
public class DrawerTest extends AppTest {

    @Test
    public void homeButtonOpensTheDrawerAndEachItemOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        LangHelper.setShortLang(app, "en");
        // servicesOpened is reset so that the first nav_item_4 tap shows the 19 entries and the
        // second hides them.
        Globals.servicesOpened = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);

        homeButton(main);
        assertTrue(drawer.isDrawerOpen(nav));
        Menu menu = nav.getMenu();
        menu.performIdentifierAction(R.id.nav_item_4, 0);
        assertEquals(19, visibleServiceItems(main, menu));
        menu.performIdentifierAction(R.id.nav_item_4, 0);
        assertEquals(0, visibleServiceItems(main, menu));
        assertTrue(drawer.isDrawerOpen(nav));
        // Toggling the services list must not start an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        homeButton(main);
        assertFalse(drawer.isDrawerOpen(nav));

        // Each row holds the item id, the expected activity class, its title and the array of its
        // tab titles. Four items lead to NEWSActivity and are told apart only by title and tabs.
        Object[][] items = {
                {R.id.nav_item_1, MainActivity.class, "My Home", R.array.titles_en},
                {R.id.nav_item_2, AboutCompanyActivity.class, "About Company", R.array.about_company_titles_en},
                {R.id.nav_item_3, ConsultationsActivity.class, "Consultations", R.array.titles_add_consultation_en},
                {R.id.nav_item_4_8, ServicesActivity.class, "Services", R.array.electricity_titles_en},
                {R.id.nav_item_5, NEWSActivity.class, "SPECIAL OFFERS", R.array.offers_titles_en},
                {R.id.nav_item_6, NEWSActivity.class, "PARTNERS", R.array.partners_titles_en},
                {R.id.nav_item_7, NEWSActivity.class, "EVENTS", R.array.news_events_en},
                {R.id.nav_item_8, MediaCenterActivity.class, "Media Center", R.array.media_ccenter_titles_en},
                {R.id.nav_item_9, ContactUsActivity.class, "Contact Us", R.array.contact_us_titles_en},
                {R.id.nav_item_10, NEWSActivity.class, "PROJECTS", R.array.projects_maintenance_titles_en}};
        for (Object[] item : items) {
            menu.performIdentifierAction((Integer) item[0], 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            // nav_item_4_8 selects its category through Globals.mId, here 12, and not through an
            // intent extra.
            if ((Integer) item[0] == R.id.nav_item_4_8) assertEquals(12, Globals.mId);
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertEquals(item[2], screen.getTitle().toString());
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            String[] tabs = new String[pager.getAdapter().getCount()];
            for (int i = 0; i < tabs.length; i++) tabs[i] = pager.getAdapter().getPageTitle(i).toString();
            assertArrayEquals(screen.getResources().getStringArray((Integer) item[3]), tabs);
        }
        // After the drawer has started these screens, MainActivity is left finishing.
        assertTrue(main.isFinishing());
    }

    /** Clicks the toolbar's navigation button and lets the drawer slide (DrawerLayout settles in computeScroll). */
    private static void homeButton(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The navigation icon is the toolbar's ImageButton child, and every ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        View drawer = activity.findViewById(R.id.drawer_layout);
        // Sixty 16 ms steps advance the clock by 960 ms. computeScroll is called at each step so
        // the drawer's scroller reaches its end state.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static int visibleServiceItems(Activity activity, Menu menu) {
        int n = 0;
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by resource entry name. Names such as nav_item_4_1 and
            // nav_item_4_8 count, but nav_item_4 itself lacks the trailing underscore and does
            // not.
            String name = activity.getResources().getResourceEntryName(menu.getItem(i).getItemId());
            if (name.startsWith("nav_item_4_") && menu.getItem(i).isVisible()) n++;
        }
        return n;
    }
}
