/*
 * Tests the clinics flow: the clinic grid of RewardsActivity, a clinic's detail pager, and a
 * child's detail screen. The pager has a description tab, four child-list tabs and a conditions
 * tab, and in Arabic their order is mirrored. The language is chosen by writing the "lang"
 * preference before any activity is built. The helpers select a pager page, idle the looper so
 * that its fragment gets a view, and then poll until its grid or WebView has content.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.Rewards.RewardDetailsActivity;
import com.group.nerva.MyHome.Rewards.RewardsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19: the clinics grid, a clinic's page tabs and child lists, and a child's page. */
public class ClinicsTest extends AppTest {

    @Test
    public void clinicOpensItsPagesAndChildLists() throws Exception {
        language("English");
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        final GridView clinics = (GridView) rewards.findViewById(R.id.grid);
        // The grid fills asynchronously; one clinic row means the answer has arrived.
        waitFor("the clinics", () -> clinics.getAdapter().getCount() == 1);
        assertEquals("Family Health Clinic", cell(clinics, 0));
        // Clicks position 0 with no row view. The intent this starts is then used to build the
        // clinic screen.
        clinics.performItemClick(null, 0, 0);
        Intent intent = shadowOf(rewards).getNextStartedActivity();
        RewardDetailsActivity clinic = Robolectric.buildActivity(RewardDetailsActivity.class, intent).setup().get();
        assertEquals("Family Health Clinic", clinic.getTitle().toString());
        ViewPager pager = (ViewPager) clinic.findViewById(R.id.pager);
        assertEquals("Description", pager.getAdapter().getPageTitle(0));
        assertEquals("<h2>Clinic 21 (English)</h2><p>General practice and check-ups.</p>", html(page(pager, 0)));
        // In English there are six tabs: 0 is the description, 1 to 4 the child lists, and 5 the
        // conditions.
        assertEquals("Conditions", pager.getAdapter().getPageTitle(5));
        assertEquals("<p>Clinic 21 conditions: members only.</p>", html(page(pager, 5)));
        String[] children = {"Vaccinations", "Dental care", "Eye test", "General check-up"};   // types 4, 2, 3, 1
        // Each child-list tab holds one row, and tab i shows children[i - 1].
        for (int i = 1; i <= 4; i++) assertEquals(children[i - 1], cell(grid(page(pager, i)), 0));

        // Tab 2's only row is the dental care child (type 2), which opens GlobalDetailActivity.
        grid(page(pager, 2)).performItemClick(null, 0, 0);
        intent = shadowOf(clinic).getNextStartedActivity();
        GlobalDetailActivity child = Robolectric.buildActivity(GlobalDetailActivity.class, intent).setup().get();
        assertEquals("Dental care", ((TextView) child.findViewById(R.id.toolbar_title)).getText().toString());
        // The child page's HTML is loaded exactly as answered, img tag included.
        assertEquals("<p><img src=\"http://app-backend.example/SD08/msf/child32.jpg\" alt=\"app-backend.example/site/site\" "
                + "style=\"width:303px;height:auto;\"></P><p>Clinic 21 child, type 2 (English)</p>", html(child.getWindow().getDecorView()));
    }

    /** In Arabic the tabs are mirrored: conditions first, then types 1, 3, 2, 4, then the description. */
    @Test
    public void arabicClinicTabsFollowTheirTitles() throws Exception {
        language("Arabic");
        // The clinic screen is built from a hand-made intent carrying the extras it reads, not
        // from a grid tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDetailsActivity.class)
                .putExtra("menu_id", "1111").putExtra("detailID", "22").putExtra("detailTitle", "عيادة صحة الأسرة")
                .putExtra("detailDescription", "<p>وصف</p>").putExtra("detailCondition", "<p>شروط</p>");
        ViewPager pager = (ViewPager) Robolectric.buildActivity(RewardDetailsActivity.class, intent).setup().get()
                .findViewById(R.id.pager);
        // Mirrored: position 5 now holds the description and position 0 the conditions. Both get
        // the rtl prefix.
        assertEquals("الوصف", pager.getAdapter().getPageTitle(5));
        assertEquals("<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n<p>وصف</p>", html(page(pager, 5)));
        String[] children = {"فحص عام", "فحص النظر", "العناية بالأسنان", "التطعيمات"};
        // Counting down from tab 4 to tab 1 walks the same children array in reverse.
        for (int i = 4; i >= 1; i--) assertEquals(children[i - 1], cell(grid(page(pager, i)), 0));
        assertEquals("الشروط", pager.getAdapter().getPageTitle(0));
        assertEquals("<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n<p>شروط</p>", html(page(pager, 0)));
    }

    private static void language(String name) {
        // commit writes synchronously, so the language is set before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit()
                .putString("lang", name).commit();
    }

    private static View page(ViewPager pager, int position) {
        // Selecting the page and idling the looper lets the pager create that page's fragment view
        // before it is looked up.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static GridView grid(View page) throws Exception {
        final GridView grid = (GridView) page.findViewById(R.id.grid);
        // Each child list holds one row once its answer is in.
        waitFor("the child list", () -> grid.getAdapter().getCount() == 1);
        return grid;
    }

    private static String html(View view) throws Exception {
        final WebView web = (WebView) view.findViewById(R.id.webView);
        // getLastLoadDataWithBaseURL stays null until the page loads its HTML, so the wait ends on
        // the first load.
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String cell(GridView grid, int position) {
        // Reads the cellText of a freshly built cell at that position.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.cellText)).getText().toString();
    }
}
