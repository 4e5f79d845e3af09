/*
 * Drives the language and country switches on the Services screen under Robolectric, with AppTest
 * as base. The test marks the first run as done, forces English, opens MainActivity and fires
 * drawer item nav_item_4_8. Robolectric launches nothing by itself, so each following screen is
 * built from the Intent the previous one started. The toolbar's second action finishes the screen
 * and restarts it in Arabic, laid out right to left. Picking the spinner's second country stores
 * country id 2 and restarts the screen again. firstCompany reads the first cell of the company
 * grid once its list has loaded.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.group.nerva.MyHome.Company.ServicesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 on a drawer screen other than MainActivity: the language item, then the country spinner. */
public class LanguageCountryTest extends AppTest {

    @Test
    public void languageItemRestartsInArabicAndCountrySpinnerSwitchesTheCompanies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first run as done in the first_time prefs before MainActivity is built, as
        // openAccountTab in MaintenanceProjectTest also does.
        app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        // Pins English so the title and the first company below come out in English whatever the
        // device locale is.
        LangHelper.setShortLang(app, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_4_8, 0);
        Activity english = next(main, ServicesActivity.class);   // the companies of category 12 (Electricity)
        assertEquals("Services", english.getTitle().toString());
        assertEquals("Al Barq Electric", firstCompany(english));

        Menu actions = ((Toolbar) english.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) actions).performItemAction(actions.getItem(1), 0);   // the language item
        // The language item finishes the current screen instead of recreating it in place, so the
        // Arabic copy comes from the Intent it started.
        assertTrue(english.isFinishing());
        Activity arabic = next(english, ServicesActivity.class);
        assertEquals("الخدمات", arabic.getTitle().toString());
        assertEquals("الكهرباء", ((ViewPager) arabic.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        // The Arabic restart also turns the window's layout direction to right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("شركة البرق للكهرباء", firstCompany(arabic));

        actions = ((Toolbar) arabic.findViewById(R.id.toolbar)).getMenu();
        // The country spinner is the action view of the toolbar's spinner item, and position 0 is
        // selected on entry.
        Spinner countries = (Spinner) actions.findItem(R.id.spinner).getActionView();
        assertEquals(0, countries.getSelectedItemPosition());
        countries.setSelection(1);   // KSA
        // Runs the main looper so the spinner's selection callback is delivered before the prefs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is stored as country id 2 under the countryid key of ShaPreferences.
        assertEquals(2, app.getSharedPreferences("ShaPreferences", 0).getInt("countryid", 0));
        assertTrue(arabic.isFinishing());
        Activity ksa = next(arabic, ServicesActivity.class);
        // The restarted screen shows the stored country as selected, so its spinner starts at
        // position 1.
        assertEquals(1, ((Spinner) ((Toolbar) ksa.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.spinner).getActionView()).getSelectedItemPosition());
        assertEquals("شركة الضياء للكهرباء", firstCompany(ksa));
    }

    /**
     * Takes the Intent that from started, checks that it targets screen, and builds that activity
     * through setup with the Intent, as the system would. getNextStartedActivity removes the
     * Intent it returns, so each start is read once.
     */
    private static Activity next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The name in the first cell of the company grid, once the stand-in's list has arrived (one company each). */
    private static String firstCompany(Activity services) throws Exception {
        final GridView grid = (GridView) services.findViewById(R.id.grid_services);
        // The company list fills the adapter later, so the check repeats until at least one
        // company is there.
        waitFor("the company grid", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        // Exactly one company is expected in each list this test reads.
        assertEquals(1, grid.getAdapter().getCount());
        // Inflates cell 0 without a recycled view and reads its cellText label.
        return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cellText)).getText().toString();
    }
}
