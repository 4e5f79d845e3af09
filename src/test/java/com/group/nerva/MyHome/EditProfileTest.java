/*
 * Opens EditProfileActivity through UserAccountActivity's toolbar menu as a logged-in user and
 * checks the form against the backend. open sets Globals and the language, builds the account
 * screen, runs the item titled "editProfile" and builds the edit screen from the started intent.
 * One test waits for both spinners, changes the city and mobile, saves and reads the user back
 * through get. Another breaks several fields and checks their errors, with nothing sent. The third
 * checks that an unknown user still gets both lists and an empty form.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.group.nerva.MyHome.Account.EditProfileActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the profile form, filled from the stand-in and saved back. */
public class EditProfileTest extends AppTest {

    @Test
    public void profileFormIsFilledFromTheStandInAndAChangeIsSavedBack() throws Exception {
        final EditProfileActivity edit = open("2", "sara");
        final Spinner countries = (Spinner) edit.findViewById(R.id.nationality_spinner);
        final Spinner emirates = (Spinner) edit.findViewById(R.id.emerate_spinner);
        // Both spinners fill asynchronously. Counts of 4 and 3 mean both lists have arrived before
        // their selections are read.
        waitFor("both lists", () -> countries.getCount() == 4 && emirates.getCount() == 3);
        assertEquals("Egypt", countries.getSelectedItem());                  // sara: nationality 3, city 2
        assertEquals("Abu Dhabi", emirates.getSelectedItem());
        assertEquals("sara@example.com", text(edit, R.id.email).getText().toString());
        // The female radio button matches the stored sex "2" that is read back after the save.
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_gender_female)).isChecked());

        // As the saved record checks, list position 2 is stored as city 3; likewise, city 2 showed
        // as Abu Dhabi at position 1.
        emirates.setSelection(2);                                             // Sharjah
        // Idling lets the spinner's selection handling run before the form is submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        text(edit, R.id.mobile).setText("0551112222");
        edit.findViewById(R.id.register_submit).performClick();
        waitFor("the save", () -> edit.isFinishing());
        assertEquals(edit.getString(R.string.edited_Successfully), ShadowToast.getTextOfLatestToast());
        // After the save, no password is left in preferences under UserPW.
        assertNull(edit.getSharedPreferences("ShaPreferences", 0).getString("UserPW", null));
        String user = get("Users_json.php?id=2");
        // Nationality and sex were not touched, yet they must still hold their old values after
        // the save.
        assertTrue(user, user.contains("\"mobile\":\"0551112222\"") && user.contains("\"city\":\"3\"")
                && user.contains("\"nationality\":\"3\"") && user.contains("\"sex\":\"2\""));
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileFormFlagsEmptyBadAndMismatchedFields() throws Exception {
        final EditProfileActivity edit = open("1", "ahmed");
        waitFor("the form", () -> text(edit, R.id.email).length() > 0);
        String[] errors = edit.getResources().getStringArray(R.array.error_messages_en);
        // Each field is broken in a different way so that each error index can be told apart.
        // Empty fields give message 0, a malformed email gives message 2 and a differing confirm
        // password gives message 3.
        text(edit, R.id.username).setText("");
        text(edit, R.id.address).setText("");
        text(edit, R.id.email).setText("ahmed@example");
        text(edit, R.id.confirm_password).setText("secret9");
        edit.findViewById(R.id.register_submit).performClick();
        assertEquals(errors[0], text(edit, R.id.username).getError().toString());
        assertEquals(errors[0], text(edit, R.id.address).getError().toString());
        assertEquals(errors[2], text(edit, R.id.email).getError().toString());
        assertEquals(errors[3], text(edit, R.id.confirm_password).getError().toString());
        // The mobile field is left valid, so it must carry no error.
        assertNull(text(edit, R.id.mobile).getError());
        // The progress bar staying invisible shows that no request was started.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.progressBar1).getVisibility());   // nothing sent
    }

    @Test
    public void profileThatFailsToLoadStillGetsItsLists() throws Exception {
        final EditProfileActivity edit = open("9", "nobody");                // no such user in the stand-in
        final Spinner countries = (Spinner) edit.findViewById(R.id.nationality_spinner);
        final Spinner emirates = (Spinner) edit.findViewById(R.id.emerate_spinner);
        waitFor("both lists", () -> countries.getCount() == 4 && emirates.getCount() == 3);
        // The form fields stay empty when the user fails to load, while both lists still arrive.
        assertEquals("", text(edit, R.id.email).getText().toString());
    }

    /** The account screen's "editProfile" item, as the logged-in user 1 or 2 (English). */
    private static EditProfileActivity open(String id, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LangHelper.setShortLang(app, "en");
        Globals.logged = true;
        Globals.accountId = id;
        Globals.userName = name;
        Intent intent = new Intent(app, UserAccountActivity.class).putExtra("logged", "logged")
                .putExtra("accountId", id).putExtra("accountUserName", name);
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        Menu menu = ((Toolbar) account.findViewById(R.id.toolbar)).getMenu();
        // The item is found by its title string, and performItemAction runs it as a menu tap
        // would.
        for (int i = 0; i < menu.size(); i++)
            if ("editProfile".equals(String.valueOf(menu.getItem(i).getTitle())))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        Intent next = shadowOf(account).getNextStartedActivity();
        return Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
    }

    private static EditText text(EditProfileActivity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://app-backend.example/json/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
