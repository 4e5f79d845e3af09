package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.Account.AddMaintenanceOrderActivity;
import com.group.nerva.MyHome.Account.AddProjectActivity;
import com.group.nerva.MyHome.Account.DetailsActivity;
import com.group.nerva.MyHome.Account.MaintenanceOrderDetailsActivity;
import com.group.nerva.MyHome.Account.ProjectDetailsActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9: the account screen's tabs, each listing its rows from the stand-in; a tap opens the matching detail screen. */
public class UserAccountTest extends AppTest {

    @Test
    public void userAccountListsFiveTabsAndATapOpensTheMatchingDetails() throws Exception {
        // UserMode "0" gives the five tabs below, while "1" gives the two-tab company account.
        UserAccountActivity account = account("1", "ahmed", "0");
        // per tab: rows, first cell, the screen a tap opens, its menu_id, detailID, detailName, the "Add" screen
        Object[][] tabs = {
                {1, "Type: Plumbing", DetailsActivity.class, "6661", "1", "Plumbing", null},
                {1, "Type: Plumbing", DetailsActivity.class, "6663", "2", "Plumbing", null},
                {2, "Consultation title: Crack in a wall", DetailsActivity.class, "6662", "1", "Crack in a wall", null},
                {1, "Project: Al Noor Towers", ProjectDetailsActivity.class, "6664", "1", "Al Noor Towers",
                        AddProjectActivity.class},
                {1, "Project: Al Noor Towers", MaintenanceOrderDetailsActivity.class, "6665", "1", "Al Noor Towers",
                        AddMaintenanceOrderActivity.class}};
        // The tab count must match the table, since each table row is checked against the tab at
        // the same index.
        assertEquals(tabs.length, ((ViewPager) account.findViewById(R.id.pager)).getAdapter().getCount());
        Intent[] opened = new Intent[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // The intents are kept so that extras only some tabs carry can be checked after the
            // loop.
            Intent intent = opened[i] = openRow(account, i, (Integer) tabs[i][0], (String) tabs[i][1]);
            assertEquals(((Class<?>) tabs[i][2]).getName(), intent.getComponent().getClassName());
            assertEquals(tabs[i][3], intent.getStringExtra("menu_id"));
            assertEquals(tabs[i][4], intent.getStringExtra("detailID"));
            assertEquals(tabs[i][5], intent.getStringExtra("detailName"));
            // Building the opened screen checks that it starts from these extras. The activity
            // itself is not kept.
            Robolectric.buildActivity(((Class<?>) tabs[i][2]).asSubclass(Activity.class), intent).setup();
            // The toolbar's "Add" item follows the current tab and must exist exactly where the
            // table names an Add screen.
            MenuItem add = item(account, "Add");
            assertEquals(tabs[i][6] != null, add != null);
            if (add == null) continue;
            ((MenuBuilder) ((Toolbar) account.findViewById(R.id.toolbar)).getMenu()).performItemAction(add, 0);
            assertEquals(((Class<?>) tabs[i][6]).getName(),
                    shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the project and maintenance order taps carry these extras.
        assertEquals("A1", opened[3].getStringExtra("buildingNr"));
        assertEquals("12", opened[4].getStringExtra("AppNr"));
    }

    @Test
    public void companyAccountListsItsTwoOrderTabs() throws Exception {
        UserAccountActivity account = account("101", "alnoor", "1");
        assertEquals("alnoor's Company Account", account.getTitle().toString());
        assertEquals(2, ((ViewPager) account.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1", openRow(account, 0, 1, "Type: Plumbing").getStringExtra("detailID"));
        assertEquals("2", openRow(account, 1, 1, "Type: Plumbing").getStringExtra("detailID"));
    }

    /** Logged in as saved by the login screen, MainActivity's account item opens the account screen (English). */
    private static UserAccountActivity account(String id, String name, String mode) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE, the same mode ProjectsTest passes by name.
        app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        // The language is set before MainActivity is built so the account screen comes up in
        // English.
        LangHelper.setShortLang(app, "en");
        app.getSharedPreferences("ShaPreferences", 0).edit().putString("userID", id).putString("userName", name)
                .putString("UserMode", mode).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MenuBuilder) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu())
                .performItemAction(item(main, "logingswitcher"), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
    }

    /** Shows the tab, waits for its rows, checks the first cell and taps it; returns the Intent it started. */
    private static Intent openRow(Activity account, int position, final int rows, String first) throws Exception {
        final ViewPager pager = (ViewPager) account.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        Thread.sleep(500);               // the next tab's answer is in, not yet delivered: a collection must not lose it
        System.gc();
        // The tab's fragment may have no view or grid yet, so the wait checks for a null view
        // before counting rows.
        final Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor("tab " + position, () -> tab.getView() != null
                && ((GridView) tab.getView().findViewById(R.id.grid)).getCount() == rows);
        GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
        assertEquals(first, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cellText)).getText());
        // The tap is on position 0 with id 0 and no view, the same cell whose text was just
        // checked.
        grid.performItemClick(null, 0, 0);
        return shadowOf(account).getNextStartedActivity();
    }

    /**
     * String.valueOf turns a null title into "null" instead of throwing. The method returns null
     * when no title matches, and the Add check relies on that.
     */
    private static MenuItem item(Activity a, String title) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        return null;
    }
}
