/*
 * Tests the maintenance projects tab at position 3 and holds the helpers that MaintenanceOrderTest
 * also imports. openAccountTab seeds the prefs and Globals that a login would leave, opens the
 * account screen from MainActivity and moves the pager. clickMenuItem taps toolbar items by title,
 * and next builds each started screen. grid reaches the GridView of the fragment on a tab, and get
 * reads a JSON page from the backend. One test adds building A2, views it and deletes it. The
 * other shows that a building already linked is refused and that Cancel returns to the tab.
 */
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

import com.group.nerva.MyHome.Account.AddProjectActivity;
import com.group.nerva.MyHome.Account.ProjectDetailsActivity;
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

/** J13: the account's maintenance projects tab (6664): add a building of a project, view it, delete it. */
public class MaintenanceProjectTest extends AppTest {

    @Test
    public void buildingIsAddedShownAndDeleted() throws Exception {
        // Logged in as user 1, with the pager on the projects tab.
        UserAccountActivity account = openAccountTab(3);
        clickMenuItem(account, "Add");
        final AddProjectActivity form = (AddProjectActivity) next(account);
        final Spinner units = (Spinner) form.findViewById(R.id.emerate_spinner);
        // The two units of project 1 must arrive before one can be chosen.
        waitFor("the units of project 1", () -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        assertEquals("Al Noor Towers", ((Spinner) form.findViewById(R.id.nationality_spinner)).getSelectedItem());
        units.setSelection(1);                                   // building A2
        // Idles the looper so the spinner's selection is delivered before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.addition_submit).performClick();
        waitFor("the account", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());

        account = (UserAccountActivity) next(form);
        final GridView grid = grid(account, 3);
        // User 1 already had one building, so A2 makes two and sits in row 1.
        waitFor("the projects", () -> grid.getAdapter().getCount() == 2);
        View row = grid.getAdapter().getView(1, null, grid);
        // In this grid the building number is in cellText2, while the orders grid uses cellText1.
        assertEquals("Building number: A2", ((TextView) row.findViewById(R.id.cellText2)).getText().toString());
        grid.performItemClick(row, 1, 1);
        final ProjectDetailsActivity details = (ProjectDetailsActivity) next(account);
        // The details HTML is read back from the WebView's shadow, as it was loaded through
        // loadDataWithBaseURL.
        String html = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Project Name: Al Noor Towers") && html.contains("Building Number: A2")
                && html.contains("Area: 5400 square meters") && html.contains("Project Type: residential"));

        details.findViewById(R.id.add).performClick();           // an empty comment: flagged and not sent
        assertEquals("Required field", String.valueOf(((EditText) details.findViewById(R.id.add_comment)).getError()));
        details.findViewById(R.id.fab).performClick();           // delete
        waitFor("the account", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(details.getString(R.string.wrong_comment)));   // tasks run in turn: an empty post would have answered first
        // The screen opened after deleting is the account screen, with its pager back on position
        // 3.
        assertEquals(3, ((ViewPager) next(details).findViewById(R.id.pager)).getCurrentItem());
        // indexOf returns -1 only if the backend's list for client 1 has no entry with detail_id
        // 2.
        assertEquals(-1, get("maintenanceclients_json.php?client_id=1").indexOf("\"detail_id\":\"2\""));
    }

    /** A building the user already has is refused ({"dataArray":0}): "Data error", the form stays; Cancel returns to
     *  the projects tab. */
    @Test
    public void buildingAlreadyLinkedIsRefused() throws Exception {
        UserAccountActivity account = openAccountTab(3);
        clickMenuItem(account, "Add");
        final AddProjectActivity form = (AddProjectActivity) next(account);
        // With the unit field at 1, the form submits a building that user 1 already has.
        waitFor("the unit", () -> "1".equals(((TextView) form.findViewById(R.id.emerate)).getText().toString()));
        form.findViewById(R.id.addition_submit).performClick();
        // The refusal shows the Data error toast; the submit button is enabled again and no screen
        // is started.
        waitFor("the refusal", () -> "Data error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.findViewById(R.id.addition_submit).isEnabled());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Cancel starts the account screen with the pager on the projects tab.
        form.findViewById(R.id.cancel_btn).performClick();
        assertEquals(3, ((ViewPager) next(form).findViewById(R.id.pager)).getCurrentItem());
    }

    /** Logged in as user 1 as Account.LoginActivity leaves it (English, not the first run), then the account item of
     *  MainActivity's action menu and a swipe to the tab at that position. */
    static UserAccountActivity openAccountTab(int position) throws Exception {
        // Globals.logged is set directly, so the account item leads to UserAccountActivity and not
        // to the login screen.
        Globals.logged = true;
        Context app = RuntimeEnvironment.getApplication();
        // The first-run flag and the user fields written here recreate the prefs that a login
        // leaves behind.
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        app.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit().putString("userID", "1")
                .putString("userName", "ahmed").putString("userEmail", "ahmed@example.com")
                .putString("UserMode", "0").commit();
        // English is forced so that titles such as Add match in clickMenuItem.
        LangHelper.setShortLang(app, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenuItem(main, "logingswitcher");
        UserAccountActivity account = (UserAccountActivity) next(main);
        ((ViewPager) account.findViewById(R.id.pager)).setCurrentItem(position);
        // Idles the main looper so the pager's move and the tab's fragment settle before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /**
     * Performs every item whose title equals title, not just the first; when nothing matches, it
     * does nothing.
     */
    static void clickMenuItem(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(String.valueOf(menu.getItem(i).getTitle())))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
    }

    /** Builds the activity that `from` started, as Android would. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the Intent it returns, so each started screen is built
        // once, from the class that the Intent names.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    static GridView grid(UserAccountActivity account, int position) {
        ViewPager pager = (ViewPager) account.findViewById(R.id.pager);
        // Asserts the pager is still on position, so the grid comes from the tab the caller
        // expects.
        assertEquals(position, pager.getCurrentItem());
        // instantiateItem returns the fragment for position, and that fragment's view holds the
        // grid.
        return (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.grid);
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://app-backend.example/json/" + path).openStream()) {
            // The \A delimiter makes next return the whole body as one token; an empty body makes
            // Scanner.next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
