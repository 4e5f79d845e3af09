package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.ProjectsMaintenance.ProjectDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the drawer's projects grid and a project's info and buildings tabs. */
public class ProjectsTest extends AppTest {

    @Test
    public void drawerOpensProjectsAndAProjectsTabs() throws Exception {
        // Both preferences are committed before MainActivity is built because its setup reads
        // them. With firstTime set to false and English chosen, the screen skips the first run,
        // which StartTest shows comes up in Arabic.
        RuntimeEnvironment.getApplication().getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit()
                .putString("lang", "English").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE).edit()
                .putBoolean("firstTime", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_10, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        NEWSActivity projects = Robolectric.buildActivity(NEWSActivity.class, intent).setup().get();
        assertEquals("PROJECTS", projects.getTitle().toString());
        final GridView grid = (GridView) projects.findViewById(R.id.grid);
        // The grid fills asynchronously, so this waits until the adapter holds exactly two
        // projects.
        waitFor("the projects", () -> grid.getAdapter().getCount() == 2);
        // Position 1 is the second project. Passing a null convertView makes getView inflate a
        // fresh cell.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Business Plaza", text(cell, R.id.cellText));
        assertEquals("Type: commercial", text(cell, R.id.cellText1));
        assertEquals("Princedom:Abu Dhabi", text(cell, R.id.cellText2));
        assertEquals("Company:Al Barq Electric", text(cell, R.id.cellText3));

        // The click has no view, and its position and id are both 1, the same cell checked above.
        grid.performItemClick(null, 1, 1);
        intent = shadowOf(projects).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        assertEquals("Business Plaza", details.getTitle().toString());
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        assertEquals("Project info", pager.getAdapter().getPageTitle(0));
        String info = page(pager, 0);
        assertTrue(info, info.contains("<img src=\"http://app-host.example/SD08/msf/project2.jpg\""));
        assertTrue(info, info.contains("<p> Project Type: commercial</p><p> Code: P-002</p>"));
        assertTrue(info, info.contains("<p> Offices Number: 40</p>"));
        assertEquals("Buildings", pager.getAdapter().getPageTitle(1));
        String buildings = page(pager, 1);
        assertTrue(buildings, buildings.contains("<td>commercial</td><td>B1</td><td>0</td><td>3200 square meters </td>"));
        assertTrue(buildings, buildings.contains("<td>Buildings</td><td>B2</td><td>0</td><td>2800 square meters </td>"));
    }

    /** In Arabic the tabs are mirrored: the buildings come first, and each tab shows what its title says. */
    @Test
    public void arabicProjectTabsFollowTheirTitles() throws Exception {
        // This starts the details screen directly, with the extras a grid tap would send. The
        // language only has to be saved before the activity is built, not before the intent is
        // made.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("menu_id", "1010").putExtra("detailID", "1").putExtra("detailName", "أبراج النور");
        RuntimeEnvironment.getApplication().getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit()
                .putString("lang", "Arabic").commit();
        ViewPager pager = (ViewPager) Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.pager);
        // Because the Arabic tabs are mirrored, opening on position 1 means the first page shown
        // is the project info.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("معلومات المشروع", pager.getAdapter().getPageTitle(1));
        assertTrue(page(pager, 1).contains("<p> نوع المشروع: سكن</p><p> الكود: P-001</p>"));
        assertEquals("المباني", pager.getAdapter().getPageTitle(0));
        assertTrue(page(pager, 0).contains("<td>سكن</td><td>A1</td><td>60</td><td>5400 متر مربع </td>"));
    }

    /**
     * Shows the tab and returns the HTML its WebView was given. Idling the main looper lets the
     * fragment create its view before it is looked up.
     */
    private static String page(final ViewPager pager, final int position) throws Exception {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        final WebView web = (WebView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView()
                .findViewById(R.id.webView);
        // Loading is asynchronous. Only the data of the last loadDataWithBaseURL call is returned,
        // so a tab that loads twice shows only its second page.
        waitFor("the tab's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
