/*
 * Follows a row of an account list into DetailsActivity and checks the HTML page it loads, its
 * rating bar and its comment box against the backend. open logs in through Globals and the
 * UserMode preference, builds UserAccountActivity, waits for the chosen tab's grid to fill and
 * taps its first row. page waits for the WebView's loadDataWithBaseURL call and returns the HTML.
 * get reads a backend JSON path directly, so a test can confirm what was stored without going
 * through the app.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.group.nerva.MyHome.Account.DetailsActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: an order's or a consultation's page from the account lists; rating and comments. */
public class DetailsTest extends AppTest {

    @Test
    public void orderPageIsBuiltThenRatedAndCommented() throws Exception {
        DetailsActivity details = open("1", "0", 0);                     // service orders: order 1
        String html = page(details);
        // The HTML fragments are matched character for character, spacing included, so any change
        // to how the page is built breaks this check.
        assertTrue(html, html.contains("<p> Work Type:Plumbing</p><p> Company  :Al Noor Plumbing</p>")
                && html.contains("<p> Total Price    :150</p><p> Status :Compleated</p>"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ratingLayout).getVisibility());
        RatingBar rating = (RatingBar) details.findViewById(R.id.rating);
        // A delta of 0 demands exactly the rating held in the order's record.
        assertEquals(4f, rating.getRating(), 0);

        rating.setRating(2);
        details.findViewById(R.id.btnSubmit).performClick();
        waitForToast(details.getString(R.string.rating_successfully));
        // The order is read back from the backend, so the check covers the stored value and not
        // only the bar on screen.
        assertTrue(get("OrdersList_json.php?id=1").contains("\"rating\":\"2\""));        // posted as "2.0"
        // A fresh activity built from the same intent reloads the order, so a bar showing 2 proves
        // that the rating came back from the backend.
        DetailsActivity again = Robolectric.buildActivity(DetailsActivity.class, details.getIntent()).setup().get();
        page(again);
        assertEquals(2f, ((RatingBar) again.findViewById(R.id.rating)).getRating(), 0);

        EditText comment = (EditText) details.findViewById(R.id.add_comment);
        // An empty comment must set the first error message on the field.
        details.findViewById(R.id.add).performClick();                   // empty: flagged and not sent
        assertEquals(details.getResources().getStringArray(R.array.error_messages_en)[0], comment.getError().toString());
        comment.setText("Quick and tidy");
        details.findViewById(R.id.add).performClick();
        waitForToast(details.getString(R.string.admin_approval_comment));
        assertFalse(ShadowToast.showedToast(details.getString(R.string.wrong_comment)));   // tasks run in turn: an empty post would have answered first
    }

    @Test
    public void consultationPageShowsItsStatusAndNoRating() throws Exception {
        // The consultation tab is at pager position 2.
        DetailsActivity details = open("1", "0", 2);                     // consultations: consultation 1
        assertTrue(page(details).contains("<p> Consultation Title:Crack in a wall</p>"));
        assertTrue(page(details).contains("<p> Consultation Status :Pending</p>"));
        // Consultations have no rating, so the whole rating layout is GONE.
        assertEquals(View.GONE, details.findViewById(R.id.ratingLayout).getVisibility());
    }

    @Test
    public void theStandInRefusesARatingOfAnotherAccountsOrder() throws Exception {
        // Account 101 in mode "1" lists the company's orders. Rating order 1 from there must fail
        // and leave its stored rating at 4.
        DetailsActivity details = open("101", "1", 0);                   // the company's service orders: order 1
        page(details);
        details.findViewById(R.id.btnSubmit).performClick();
        waitForToast(details.getString(R.string.error_while_reetriving_data));
        assertTrue(get("OrdersList_json.php?id=1").contains("\"rating\":\"4\""));
    }

    /** The account screen (English) with the extras MainActivity's account item gives; taps the tab's first row. */
    private static DetailsActivity open(String id, String mode, int position) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LangHelper.setShortLang(app, "en");
        // UserMode comes from preferences, while the login comes from Globals and the extras; all
        // of these are set before the account screen is built.
        app.getSharedPreferences("ShaPreferences", 0).edit().putString("UserMode", mode).commit();
        Globals.logged = true;
        Globals.accountId = id;
        Intent intent = new Intent(app, UserAccountActivity.class).putExtra("logged", "logged")
                .putExtra("accountId", id).putExtra("accountUserName", "me");
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) account.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        final Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        // Right after instantiateItem the fragment may have no view yet, so the wait checks the
        // view for null before counting rows.
        waitFor("the rows", () -> tab.getView() != null && ((GridView) tab.getView().findViewById(R.id.grid)).getCount() > 0);
        ((GridView) tab.getView().findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // DetailsActivity is built from the intent that the row tap started, so it receives the
        // app's own extras.
        return Robolectric.buildActivity(DetailsActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    private static String page(DetailsActivity details) throws Exception {
        final WebView web = (WebView) details.findViewById(R.id.webView);
        // The page is loaded asynchronously, so this waits for any loadDataWithBaseURL call before
        // reading its data.
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast's text is compared, so a toast shown earlier with the same text
        // would also satisfy the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String get(String path) throws Exception {
        // Reads the raw JSON over HTTP, bypassing the app, and decodes it as UTF-8.
        try (InputStream in = new URL("http://app-backend.example/json/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
