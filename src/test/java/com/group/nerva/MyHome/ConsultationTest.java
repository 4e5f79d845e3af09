package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a consultation asked from drawer item 3 lands in the account's consultations tab (6662). */
public class ConsultationTest extends AppTest {

    @Test
    public void consultationIsPostedAndShownInTheAccountTab() throws Exception {
        logIn();
        final ConsultationsActivity form = openFromDrawer();
        // When logged in, the "please log in" box is hidden and the form shows.
        assertEquals(View.GONE, form.findViewById(R.id.plz_login_lo).getVisibility());
        ((EditText) form.findViewById(R.id.etTitle)).setText("Damp wall");
        ((EditText) form.findViewById(R.id.etSubject)).setText("Mould grows behind the sofa.");
        form.findViewById(R.id.add_consultation_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still finds it.
        waitFor("the account to open", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The toast is checked after the wait, since it shows with the move to the account screen.
        assertEquals("Consultation sent", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(form).getNextStartedActivity();
        UserAccountActivity account = (UserAccountActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ViewPager pager = (ViewPager) account.findViewById(R.id.pager);
        // The account screen must open on its consultations tab, not on its first tab.
        assertEquals("Consultations", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        final GridView grid = (GridView) ((Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.grid);
        // Three rows are expected, with the new consultation last at index 2.
        waitFor("the consultations", () -> grid.getAdapter().getCount() == 3);
        View row = grid.getAdapter().getView(2, null, grid);
        assertEquals("Consultation title: Damp wall", ((TextView) row.findViewById(R.id.cellText)).getText().toString());
        // The subject is not in the row's text, so it is checked in the server's list for user 1.
        assertTrue(get("consultationList_json.php?user_id=1").contains("Mould grows behind the sofa."));
    }

    /** The server refuses empty fields with its E2 text: the form says so and stays; nothing is stored. */
    @Test
    public void emptyFieldsAreRefusedByTheServer() throws Exception {
        logIn();
        final ConsultationsActivity form = openFromDrawer();
        ((EditText) form.findViewById(R.id.etTitle)).setText("No subject");
        form.findViewById(R.id.add_consultation_btn).performClick();
        waitFor("the refusal", () -> "Please fill in the required fields".equals(ShadowToast.getTextOfLatestToast()));
        // Waits past any delayed move away from the form, then runs the main queue. After that a
        // null started activity means none was started.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        // A refused post must leave nothing stored on the server.
        assertFalse(get("consultationList_json.php?user_id=1").contains("No subject"));
    }

    /** The screen rotates while the request runs: the consultation is stored and the answer, finding the form gone,
     *  shows nothing. */
    @Test
    public void answerAfterTheScreenRotatedIsDropped() throws Exception {
        logIn();
        ConsultationsActivity form = openFromDrawer();
        ((EditText) form.findViewById(R.id.etTitle)).setText("Leaking roof");
        ((EditText) form.findViewById(R.id.etSubject)).setText("Water drips in the hall.");
        CountDownLatch busy = holdAsyncTasks();                              // the answer comes after the rotation
        form.findViewById(R.id.add_consultation_btn).performClick();
        // Rotation destroys this form instance while its request is still held.
        form.recreate();
        busy.countDown();
        // The wait is on the server, because the screen is expected to show nothing.
        waitFor("the consultation", () -> get("consultationList_json.php?user_id=1").contains("Leaking roof"));
        // Gives the held answer time to reach the main thread before checking that no toast
        // appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast());
    }

    /** Logged out, the form shows only its "please log in" box. */
    @Test
    public void loggedOutShowsOnlyThePleaseLogInBox() throws Exception {
        // No logIn here, so the form opens logged out.
        ConsultationsActivity form = openFromDrawer();
        assertEquals(View.VISIBLE, form.findViewById(R.id.plz_login_lo).getVisibility());
        for (int id : new int[]{R.id.consultation_title_lo, R.id.consultation_subject_lo, R.id.consultation_btn_lo})
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
    }

    /** English, not the first run; MainActivity's drawer item 3 opens the consultation screen. */
    private static ConsultationsActivity openFromDrawer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so MainActivity reads the flag when it is built.
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        LangHelper.setShortLang(app, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_3, 0);
        // Drawer item 3 starts a new activity; it does not switch MainActivity's content.
        Intent next = shadowOf(main).getNextStartedActivity();
        return (ConsultationsActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://app-backend.example/json/" + path).openStream()) {
            // The "\\A" delimiter reads the whole body as one token. An empty body makes next()
            // throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
