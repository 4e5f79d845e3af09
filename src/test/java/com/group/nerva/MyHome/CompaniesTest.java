/*
 * Drives the category-to-company flow from MainActivity against the backend. A click on the first
 * home-grid cell and the drawer's Plumbing item must each start ServicesActivity and set
 * Globals.mId to 1. ServicesActivity is then built from the grid's intent, and its single company
 * row is checked and tapped. Country 2 is written both to preferences and to Globals.countryid
 * before MainActivity is built, so the company list is the one for that country.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.group.nerva.MyHome.Company.CompanyProfileActivity;
import com.group.nerva.MyHome.Company.ServicesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J5: a home grid category (or its drawer item) lists the category's companies in the chosen country. */
public class CompaniesTest extends AppTest {

    @Test
    public void categoryListsItsCompaniesInTheChosenCountryAndATapOpensTheProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        LangHelper.setShortLang(app, "en");
        app.getSharedPreferences("ShaPreferences", 0).edit().putInt("countryid", 2).commit();   // as the spinner
        Globals.countryid = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView home = (GridView) main.findViewById(R.id.griview);
        home.getChildAt(0).performClick();                                  // Plumbing
        Intent fromGrid = shadowOf(main).getNextStartedActivity();
        assertEquals(ServicesActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertEquals(1, Globals.mId);

        // Resetting mId to 0 proves that the drawer path sets it to 1 itself, rather than the
        // value left by the grid click surviving.
        Globals.mId = 0;
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // nav_item_4 only opens the services list and starts nothing, so the next started activity
        // comes from nav_item_4_1.
        nav.getMenu().performIdentifierAction(R.id.nav_item_4, 0);
        nav.getMenu().performIdentifierAction(R.id.nav_item_4_1, 0);        // Plumbing again
        assertEquals(fromGrid.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        assertEquals(1, Globals.mId);

        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, fromGrid).setup().get();
        final GridView grid = (GridView) services.findViewById(R.id.grid_services);
        // The rows load asynchronously, so waitFor polls until the adapter has any item before the
        // exact count is checked.
        waitFor("the companies", () -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Plumbing", ((ViewPager) services.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        View row = grid.getAdapter().getView(0, null, grid);
        // texts joins the visible cell texts with "|", so this one string checks name, work type,
        // country and address at once.
        assertEquals("Oasis Plumbing|Work type: Plumbing|Country: Saudi Arabia|Address: Olaya, Riyadh",
                CompanyProfileTest.texts(row));

        grid.performItemClick(row, 0, 0);
        Intent profile = shadowOf(services).getNextStartedActivity();
        assertEquals(CompanyProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the company's id as a string and its name as separate extras.
        assertEquals("103", profile.getStringExtra("menu_id"));
        assertEquals("Oasis Plumbing", profile.getStringExtra("detailName"));
    }
}
