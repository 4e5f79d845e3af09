/*
 * Opens a company profile through ServicesActivity and checks every pager tab's rows in English
 * and Arabic. openProfile sets the language and Globals.mId, taps the first company and builds
 * CompanyProfileActivity from the started intent. tab moves the pager, idles the main looper and
 * waits for that tab's grid adapter to fill. texts flattens a cell into its visible texts plus its
 * rating. assertTabs joins all of these into one "Title: row / row" string per tab, so a failure
 * shows the whole tab at once.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.group.nerva.MyHome.Company.CompanyProfileActivity;
import com.group.nerva.MyHome.Company.ServicesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J6: the profile of a tapped company (101): info, services, products, offers and photos, in both tab orders. */
public class CompanyProfileTest extends AppTest {

    @Test
    public void profileTabsShowTheCompanyFromTheStandInInBothLanguages() throws Exception {
        // The gap before "To:" here is four spaces, while the Arabic string uses three, so each
        // language gets its own date text.
        String dates = "2024/01/01    To: 2030/12/31";
        String[] en = {"Profile: Al Noor Plumbing|Plumbing|United Arab Emirates|Al Quoz, Dubai",
                "Services: Leak repair",
                "Products: Kitchen mixer tap|80UAE",
                "Offers: Mixer tap offer|70|From: " + dates + "|4.0 / Plumbing check offer|99|From: " + dates + "|3.0",
                "Photos: Al Noor workshop / Al Noor team"};
        String ardates = "2024/01/01   إلى: 2030/12/31";
        // The Arabic pager lists the tabs in reverse order, so photos come first and the profile
        // comes last.
        String[] ar = {"الصور: Al Noor workshop / Al Noor team",
                "العروض: عرض الخلاطات|70|من: " + ardates + "|4.0 / عرض فحص السباكة|99|من: " + ardates + "|3.0",
                "المنتجات: خلاط مطبخ|80UAE",
                "الخدمات: Leak repair",
                "الملف التعريفي: شركة النور للسباكة|السباكة|الإمارات العربية المتحدة|Al Quoz, Dubai"};
        // English opens on tab 0, while Arabic opens on tab 4, its last index, which is again the
        // profile tab.
        ViewPager pager = openProfile("en");
        assertTabs(pager, 0, en);
        // Editing row 0's JSONObject in place and rebuilding its view checks that a fractional
        // rating string such as "3.5" is shown as 3.5 and not rounded.
        ListAdapter offers = tab(pager, 3);                                  // a half-star rating, as the app posts
        ((JSONObject) offers.getItem(0)).put("rating", "3.5");
        assertEquals("Mixer tap offer|70|From: " + dates + "|3.5", texts(offers.getView(0, null, null)));
        assertTabs(openProfile("ar"), 4, ar);
    }

    private static void assertTabs(ViewPager pager, int start, String[] expected) throws Exception {
        assertEquals(start, pager.getCurrentItem());
        // Checking the tab count first makes a missing or extra tab fail before the loop indexes
        // into the pager.
        assertEquals(expected.length, pager.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            ListAdapter a = tab(pager, i);
            String shown = pager.getAdapter().getPageTitle(i) + ": ";
            // Rows are joined with " / " and each row's fields with "|". For example, two offers
            // give "Offers: a|70|From: ...|4.0 / b|99|From: ...|3.0".
            for (int r = 0; r < a.getCount(); r++) shown += (r > 0 ? " / " : "") + texts(a.getView(r, null, null));
            assertEquals(expected[i], shown);
        }
    }

    /** Taps the first company of Plumbing (mId 1) in country 1 and opens its profile in that language. */
    static ViewPager openProfile(String lang) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LangHelper.setShortLang(app, lang);
        Globals.mId = 1;
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class,
                new Intent(app, ServicesActivity.class)).setup().get();
        final GridView grid = (GridView) services.findViewById(R.id.grid_services);
        waitFor("the companies", () -> grid.getAdapter().getCount() > 0);
        // Only the position is given; the profile intent is then read from the activity's shadow.
        grid.performItemClick(null, 0, 0);
        Intent profile = shadowOf(services).getNextStartedActivity();
        return (ViewPager) Robolectric.buildActivity(CompanyProfileActivity.class, profile).setup().get()
                .findViewById(R.id.pager);
    }

    /** The grid of the pager's tab, once it shows rows from the stand-in. */
    static ListAdapter tab(ViewPager pager, int position) throws Exception {
        // The page is switched without a smooth scroll, and the main looper is idled, so the
        // fragment for that position exists before instantiateItem is asked for it.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        GridView g = (GridView) page.findViewById(R.id.grid_services);
        // Tabs name their grid either grid_services or grid, so whichever is found first is used.
        final ListAdapter a = (g != null ? g : (GridView) page.findViewById(R.id.grid)).getAdapter();
        waitFor("tab " + position, () -> a.getCount() > 0);
        return a;
    }

    /** The texts a grid cell shows, and its rating when shown. */
    static String texts(View cell) {
        String s = "";
        // Only these four ids are read, in this order, and absent or invisible views are skipped.
        // A cell showing only a name therefore yields just the name, with no "|".
        for (int id : new int[]{R.id.cellText, R.id.cellText1, R.id.cellText2, R.id.cellText3}) {
            TextView t = (TextView) cell.findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) s += (s.isEmpty() ? "" : "|") + t.getText();
        }
        RatingBar r = (RatingBar) cell.findViewById(R.id.rating);
        // The rating is appended only when the bar is visible, as a float such as 4.0.
        return r != null && r.getVisibility() == View.VISIBLE ? s + "|" + r.getRating() : s;
    }
}
