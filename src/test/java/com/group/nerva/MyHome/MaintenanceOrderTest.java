/*
 * Checks maintenance orders on the account tab at position 4, reusing MaintenanceProjectTest's
 * helpers to log in, open the tab, tap toolbar items, build started screens and read the backend's
 * JSON. One test adds an order for building A2 and finds it as the second grid row. It then opens
 * the order's details page, checks that an empty comment is flagged, and cancels the order.
 * Finally it confirms that the backend's order list no longer holds the order's description. The
 * other test shows that a missing apartment number stops the form with no request sent.
 */
package com.group.nerva.MyHome;

import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowToast;


import static com.group.nerva.MyHome.MaintenanceProjectTest.clickMenuItem;
import static com.group.nerva.MyHome.MaintenanceProjectTest.get;
import static com.group.nerva.MyHome.MaintenanceProjectTest.grid;
import static com.group.nerva.MyHome.MaintenanceProjectTest.next;
import static com.group.nerva.MyHome.MaintenanceProjectTest.openAccountTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the account's maintenance orders tab (6665): add an order, view it, cancel it (status 5). */
public class MaintenanceOrderTest extends AppTest {

    @Test
    public void orderIsAddedShownAndCancelled() throws Exception {
        // Opens UserAccountActivity logged in as user 1, with the pager on position 4.
        UserAccountActivity account = openAccountTab(4);
        clickMenuItem(account, "Add");
        final AddMaintenanceOrderActivity form = (AddMaintenanceOrderActivity) next(account);
        final Spinner buildings = (Spinner) form.findViewById(R.id.emerate_spinner);
        // The buildings spinner for project 1 fills later; two entries are expected, so the test
        // waits before selecting one.
        waitFor("the buildings of project 1", () -> buildings.getAdapter() != null && buildings.getAdapter().getCount() == 2);
        assertEquals("Al Noor Towers", ((Spinner) form.findViewById(R.id.nationality_spinner)).getSelectedItem());
        buildings.setSelection(1);                               // building A2
        ((EditText) form.findViewById(R.id.number)).setText("7");
        ((EditText) form.findViewById(R.id.description)).setText("Door lock is broken");
        // Submitting starts the account screen with a success toast, so the wait is on the next
        // started activity.
        form.findViewById(R.id.addition_submit).performClick();
        waitFor("the account", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());

        account = (UserAccountActivity) next(form);
        final GridView grid = grid(account, 4);
        // The user already had one order, so the new one makes two and sits at index 1.
        waitFor("the orders", () -> grid.getAdapter().getCount() == 2);
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Building number: A2", ((TextView) row.findViewById(R.id.cellText1)).getText().toString());
        // performItemClick with position 1 and id 1 opens the details screen for that row.
        grid.performItemClick(row, 1, 1);
        final MaintenanceOrderDetailsActivity details = (MaintenanceOrderDetailsActivity) next(account);
        // The details page loads its HTML through loadDataWithBaseURL, which is read back from the
        // WebView's shadow.
        String html = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Project Name: Al Noor Towers") && html.contains("Building Number: A2")
                && html.contains("Apartment number: 7") && html.contains("Description: Door lock is broken"));

        details.findViewById(R.id.add).performClick();           // an empty comment: flagged and not sent
        assertEquals("Required field", String.valueOf(((EditText) details.findViewById(R.id.add_comment)).getError()));
        details.findViewById(R.id.fab).performClick();           // cancel
        waitFor("the account", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(details.getString(R.string.wrong_comment)));   // tasks run in turn: an empty post would have answered first
        // The screen opened after cancelling is the account screen, with its pager back on the
        // orders tab at position 4.
        assertEquals(4, ((ViewPager) next(details).findViewById(R.id.pager)).getCurrentItem());
        // The backend's order list for client 1 no longer contains the order's description.
        assertFalse(get("maintenanceclientorders_json.php?client_id=1").contains("Door lock"));
    }

    /** The apartment number is required: the form flags it and sends nothing. */
    @Test
    public void apartmentNumberIsRequired() throws Exception {
        UserAccountActivity account = openAccountTab(4);
        clickMenuItem(account, "Add");
        final AddMaintenanceOrderActivity form = (AddMaintenanceOrderActivity) next(account);
        // The building field reads 1 once the form has loaded, so the submit is tried on a loaded
        // form with the number left empty.
        waitFor("the building", () -> "1".equals(((TextView) form.findViewById(R.id.emerate)).getText().toString()));
        form.findViewById(R.id.addition_submit).performClick();
        // Runs pending main-looper work so that a toast from any posted task would already be
        // visible to the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Required field", String.valueOf(((EditText) form.findViewById(R.id.number)).getError()));
        assertTrue(form.findViewById(R.id.addition_submit).isEnabled());
        assertNull(ShadowToast.getLatestToast());
        // Splitting on the AppNr key and subtracting one counts the orders: one record gives two
        // pieces, so the count is 1 and nothing was added.
        assertEquals(1, get("maintenanceclientorders_json.php?client_id=1").split("\"AppNr\"").length - 1);
    }
}
