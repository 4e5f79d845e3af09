package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.group.nerva.MyHome.Account.AddMaintenanceOrderActivity;
import com.group.nerva.MyHome.Account.MaintenanceOrderDetailsActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the account's maintenance orders tab (6665): add an order, view it, cancel it (status 5). */
public class MaintenanceOrderTest extends AppTest {

    @Test
    public void orderIsAddedShownAndCancelled() throws Exception {
        UserAccountActivity account = openAccountTab(4);
        clickMenuItem(account, "Add");
        final AddMaintenanceOrderActivity form = (AddMaintenanceOrderActivity) next(account);
        final Spinner buildings = (Spinner) form.findViewById(R.id.emerate_spinner);
        waitFor("the buildings of project 1", () -> buildings.getAdapter() != null && buildings.getAdapter().getCount() == 2);
        assertEquals("Al Noor Towers", ((Spinner) form.findViewById(R.id.nationality_spinner)).getSelectedItem());
        buildings.setSelection(1);                               // building A2
        ((EditText) form.findViewById(R.id.number)).setText("7");
        ((EditText) form.findViewById(R.id.description)).setText("Door lock is broken");
        form.findViewById(R.id.addition_submit).performClick();
        waitFor("the account", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());

        account = (UserAccountActivity) next(form);
        final GridView grid = grid(account, 4);
        waitFor("the orders", () -> grid.getAdapter().getCount() == 2);
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Building number: A2", ((TextView) row.findViewById(R.id.cellText1)).getText().toString());
        grid.performItemClick(row, 1, 1);
        final MaintenanceOrderDetailsActivity details = (MaintenanceOrderDetailsActivity) next(account);
        String html = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(html, html.contains("Project Name: Al Noor Towers") && html.contains("Building Number: A2")
                && html.contains("Apartment number: 7") && html.contains("Description: Door lock is broken"));

        details.findViewById(R.id.fab).performClick();           // cancel
        waitFor("the account", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ViewPager) next(details).findViewById(R.id.pager)).getCurrentItem());
        assertFalse(get("maintenanceclientorders_json.php?client_id=1").contains("Door lock"));
    }

    /** The apartment number is required: the form flags it and sends nothing. */
    @Test
    public void apartmentNumberIsRequired() throws Exception {
        UserAccountActivity account = openAccountTab(4);
        clickMenuItem(account, "Add");
        final AddMaintenanceOrderActivity form = (AddMaintenanceOrderActivity) next(account);
        waitFor("the building", () -> "1".equals(((TextView) form.findViewById(R.id.emerate)).getText().toString()));
        form.findViewById(R.id.addition_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Required field", String.valueOf(((EditText) form.findViewById(R.id.number)).getError()));
        assertTrue(form.findViewById(R.id.addition_submit).isEnabled());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, get("maintenanceclientorders_json.php?client_id=1").split("\"AppNr\"").length - 1);
    }

    /** Logged in as user 1 as Account.LoginActivity leaves it (English, not the first run), then the account item of
     *  MainActivity's action menu and a swipe to the tab at that position. */
    private static UserAccountActivity openAccountTab(int position) throws Exception {
        Globals.logged = true;
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        app.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit().putString("userID", "1")
                .putString("userName", "ahmed").putString("userEmail", "ahmed@example.com")
                .putString("UserMode", "0").commit();
        LangHelper.setShortLang(app, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenuItem(main, "logingswitcher");
        UserAccountActivity account = (UserAccountActivity) next(main);
        ((ViewPager) account.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    private static void clickMenuItem(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(String.valueOf(menu.getItem(i).getTitle())))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
    }

    /** Builds the activity that `from` started, as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static GridView grid(UserAccountActivity account, int position) {
        ViewPager pager = (ViewPager) account.findViewById(R.id.pager);
        assertEquals(position, pager.getCurrentItem());
        return (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.grid);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://app-backend.example/json/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
