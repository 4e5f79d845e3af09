/*
 * Walks through logging in, registering and logging out against the backend's JSON service, under
 * Robolectric. Each screen change goes through next, which builds the activity from the Intent the
 * previous one started. tap and item find a toolbar item by its title string, such as
 * logingswitcher or logout. Results are checked in the ShaPreferences file, in the Globals fields
 * and in toasts. On the server side they are checked by reading the private static sessions map of
 * backend.Backend through reflection. The first test also resets Globals to show that a new
 * MainActivity restores the login from prefs.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.group.nerva.MyHome.Account.AccountActivity;
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.RegisterActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: log in, register, log out. */
public class LoginRegisterTest extends AppTest {

    @Test
    public void loginFromTheAccountItemIsRestoredByANewMainAndLogoutEndsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, the account item opens LoginActivity; its register button text is
        // checked in Arabic, the language in force here.
        final LoginActivity login = (LoginActivity) next(tap(main, "logingswitcher"));
        assertEquals("تسجيل متعامل جديد", ((Button) login.findViewById(R.id.register_submit)).getText().toString());
        text(login, R.id.username).setText("ahmed@example.com");
        text(login, R.id.password).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes the screen once the server has answered, so waiting on isFinishing waits
        // for the response.
        waitFor("login to finish", () -> login.isFinishing());
        // userID 1 and UserMode 0 come from the login answer; no UserPW key is written.
        SharedPreferences prefs = login.getSharedPreferences("ShaPreferences", 0);   // as RegisterActivity saves it
        assertEquals("1", prefs.getString("userID", null));
        assertEquals("0", prefs.getString("UserMode", null));
        assertNull(prefs.getString("UserPW", null));                   // the password is not kept on the device
        // The login opened exactly one server session.
        assertEquals(1, sessions());

        // Clears the in-memory login so the next MainActivity can only learn it from the stored
        // prefs.
        Globals.logged = false;                  // as after a cold start
        Globals.accountId = "";
        // The MainActivity that login started is built only now, after the reset.
        MainActivity again = (MainActivity) next(login);
        assertTrue(Globals.logged);
        assertEquals("1", Globals.accountId);

        // While logged in, the same item opens UserAccountActivity, whose logout item returns to
        // MainActivity.
        UserAccountActivity account = (UserAccountActivity) next(tap(again, "logingswitcher"));
        MainActivity out = (MainActivity) next(tap(account, "logout"));
        assertFalse(Globals.logged);
        // After logout the account item shows the login_128 icon again and opens LoginActivity.
        assertEquals(R.drawable.login_128, shadowOf(item(out, "logingswitcher").getIcon()).getCreatedFromResId());
        assertEquals(LoginActivity.class, next(tap(out, "logingswitcher")).getClass());

        // AccountActivity (nothing opens it) logs out on the server: logout.php drops the session of the cookie
        Intent intent = new Intent(out, AccountActivity.class).putExtra("logged", "logged")
                .putExtra("accountId", "1").putExtra("accountUserName", "ahmed");
        // AccountActivity is built directly from an Intent carrying the logged, accountId and
        // accountUserName extras.
        final AccountActivity server = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // This screen's menu sits in the framework action bar, so it is found by walking the decor
        // view; item id 0 is the logout item.
        actionMenu(server.getWindow().getDecorView()).performIdentifierAction(0, 0);   // "logout", the first item
        waitFor("the server logout", () -> server.isFinishing());
        assertEquals("Logged out Successfully ", ShadowToast.getTextOfLatestToast());
        // After the server logout the session count is 0 and the screen starts LoginActivity next.
        assertEquals(0, sessions());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(server).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first entry of error_messages_en is the required-field message.
        String required = login.getResources().getStringArray(R.array.error_messages_en)[0];
        text(login, R.id.password).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // Only the empty username is flagged; the filled password field gets no error.
        assertEquals(required, text(login, R.id.username).getError().toString());
        assertNull(text(login, R.id.password).getError());

        text(login, R.id.username).setText("ahmed");
        // This password belongs to a different user, so the pair is refused.
        text(login, R.id.password).setText("secret2");           // sara's
        login.findViewById(R.id.login_btn).performClick();
        // The refusal shows as a toast, the login button is enabled again and no session is
        // opened.
        waitForToast(login.getString(R.string.non_valid_credentials));
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertEquals(0, sessions());
    }

    @Test
    public void registerFlagsEachFieldThenCreatesTheUserInTheStandIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_submit).performClick();
        final RegisterActivity reg = (RegisterActivity) next(login);
        String[] errors = reg.getResources().getStringArray(R.array.error_messages_en);
        // The nationality spinner fills with four countries from the server, and the form is used
        // only after that.
        waitFor("the countries", () -> ((Spinner) reg.findViewById(R.id.nationality_spinner)).getCount() == 4);

        // An empty submit flags all five text fields with the required message.
        reg.findViewById(R.id.register_submit).performClick();
        for (int id : new int[]{R.id.username, R.id.email, R.id.mobile, R.id.password, R.id.confirm_password})
            assertEquals(errors[0], text(reg, id).getError().toString());
        text(reg, R.id.username).setText("omar");
        text(reg, R.id.email).setText("omar-at-example.com");
        text(reg, R.id.mobile).setText("0501112233");
        text(reg, R.id.password).setText("pass1");
        text(reg, R.id.confirm_password).setText("pass2");
        reg.findViewById(R.id.register_submit).performClick();
        // errors[2] flags the malformed email and errors[3] the password mismatch; the form is not
        // sent, so no toast appears.
        assertEquals(errors[2], text(reg, R.id.email).getError().toString());
        assertEquals(errors[3], text(reg, R.id.confirm_password).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        // An address that is already registered makes the server refuse, shown as the
        // wrong_json_result toast.
        text(reg, R.id.email).setText("sara@example.com");       // taken: the stand-in refuses
        text(reg, R.id.confirm_password).setText("pass1");
        reg.findViewById(R.id.register_submit).performClick();
        waitForToast(reg.getString(R.string.wrong_json_result));

        text(reg, R.id.email).setText("omar@example.com");
        reg.findViewById(R.id.register_submit).performClick();
        waitForToast(reg.getString(R.string.registered_Successfully));
        // The new user gets id 105 and is saved as userID without a password; the app then moves
        // on to MainActivity.
        assertEquals("105", reg.getSharedPreferences("ShaPreferences", 0).getString("userID", null));
        assertNull(reg.getSharedPreferences("ShaPreferences", 0).getString("UserPW", null));
        assertEquals(MainActivity.class, next(reg).getClass());
        // The user record read back from the server must hold the new email and mode 0.
        String user = get("http://app-backend.example/json/Users_json.php?id=105");
        assertTrue(user, user.contains("\"email\":\"omar@example.com\"") && user.contains("\"mode\":\"0\""));
    }

    /** Sessions the stand-in holds (its one copy is in the system class loader). */
    private static int sessions() throws Exception {
        // The class is looked up in the system class loader to reach the copy whose map the server
        // fills.
        Field f = Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getDeclaredField("sessions");
        // sessions is private and static, so it is opened up and read with a null receiver.
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(null)).size();
    }

    /** The menu of the framework action bar's ActionMenuView. */
    private static Menu actionMenu(View v) {
        // Searches depth first: the first ActionMenuView found wins, and null comes back if the
        // tree has none.
        if (v instanceof ActionMenuView) return ((ActionMenuView) v).getMenu();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Menu m = actionMenu(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    private static String get(String url) throws Exception {
        // The body is decoded as UTF-8, and try-with-resources closes the stream on every path.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static EditText text(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static void waitForToast(final String text) throws Exception {
        // Holds only when the latest toast equals text, so an earlier, different toast keeps it
        // waiting.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the toolbar menu's item of that title. */
    private static Activity tap(Activity a, String title) {
        MenuItem item = item(a, title);
        ((MenuBuilder) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()).performItemAction(item, 0);
        return a;
    }

    /**
     * Returns the first toolbar item whose title text equals title exactly, or null if none does.
     */
    private static MenuItem item(Activity a, String title) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        return null;
    }

    /** Builds the activity that a started, as Android would. */
    private static Activity next(Activity a) throws Exception {
        // The class is taken from the Intent itself, and getNextStartedActivity removes that
        // Intent, so each started screen is built once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
