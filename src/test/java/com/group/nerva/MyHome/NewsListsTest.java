package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.Order.OrderActivity;
import com.group.nerva.MyHome.Partners.PartnersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the drawer's offers, partners and events lists, PartnersActivity, and an item's page (GlobalDetailActivity). */
public class NewsListsTest extends AppTest {

    @Test
    public void drawerListsOpenTheirGridsAndItems() throws Exception {
        english();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NEWSActivity offers = drawer(main, R.id.nav_item_5);
        assertEquals("SPECIAL OFFERS", offers.getTitle().toString());
        GridView grid = grid(offers, R.id.grid_services, 4);
        assertEquals("Mixer tap offer", cell(grid, 0, R.id.cellText));
        assertEquals("70", cell(grid, 0, R.id.cellText2));
        grid.performItemClick(null, 1, 1);
        final OrderActivity order = next(offers, OrderActivity.class);
        assertEquals("Plumbing check offer", order.getTitle().toString());
        waitFor("the offer's details", () -> "Plumbing check offer".equals(text(order, R.id.tv1)));

        NEWSActivity partners = drawer(offers, R.id.nav_item_6);
        assertEquals("PARTNERS", partners.getTitle().toString());
        assertEquals("Gulf Tools Trading", cell(grid(partners, R.id.grid, 1), 0, R.id.cellText));

        NEWSActivity events = drawer(partners, R.id.nav_item_7);
        assertEquals("EVENTS", events.getTitle().toString());
        grid = grid(events, R.id.grid, 1);
        assertEquals("Home care exhibition", cell(grid, 0, R.id.cellText));
        grid.performItemClick(null, 0, 0);
        GlobalDetailActivity page = next(events, GlobalDetailActivity.class);
        assertEquals("Home care exhibition", text(page, R.id.toolbar_title));
        String html = html(page);
        assertTrue(html, html.contains("<img src=\"http://app-backend.example/SD08/msf/event13.jpg\""));
        assertTrue(html, html.contains("<h2>Event 13 (English)</h2>"));
    }

    @Test
    public void partnersActivityShowsItsMenuList() throws Exception {
        english();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnersActivity.class).putExtra("menu_id", "29");
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, intent).setup().get();
        assertEquals("Our Partners", partners.getTitle().toString());
        GridView grid = grid(partners, R.id.grid, 1);
        assertEquals("Gulf Tools Trading", cell(grid, 0, R.id.cellText));
        grid.performItemClick(null, 0, 0);
        GlobalDetailActivity page = next(partners, GlobalDetailActivity.class);
        assertTrue(html(page).contains("<h2>Partner 15 (English)</h2>"));
    }

    /** An item allowing comments lists the approved ones under its body; a new one is posted; an empty one is flagged. */
    @Test
    public void itemPageListsAndPostsComments() throws Exception {
        english();
        final GlobalDetailActivity page = detail("26", "11");
        String html = html(page);
        assertTrue(html, html.contains("<h2>News item 11 (English)</h2>"));
        assertTrue(html, html.contains("Great news, congratulations!") && html.contains("مبروك الافتتاح"));
        assertFalse(html, html.contains("Unapproved comment"));

        EditText comment = (EditText) page.findViewById(R.id.add_comment);
        page.findViewById(R.id.add).performClick();
        assertEquals("Required field", comment.getError().toString());
        comment.setText("Well done");
        page.findViewById(R.id.add).performClick();
        waitFor("the comment's toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.admin_approval_comment), ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());
    }

    /** Video 5552 given by a bare YouTube id shows its embed; menu 7 shows the item's document in the viewer;
     *  an item or video id the stand-in doesn't know leaves the page empty. */
    @Test
    public void videoDocumentAndUnknownItemPages() throws Exception {
        english();
        final WebView video = (WebView) detail("5552", "2").findViewById(R.id.webView);
        waitFor("the video", () -> shadowOf(video).getLastLoadData() != null);
        assertTrue(shadowOf(video).getLastLoadData().data.contains("src=\"https://www.youtube.com/embed/XyZ98765432\""));
        final WebView doc = (WebView) detail("7", "11").findViewById(R.id.webView);
        waitFor("the document", () -> shadowOf(doc).getLastLoadedUrl() != null);
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url="
                + "http://app-backend.example/SD08/msf/report11.pdf", shadowOf(doc).getLastLoadedUrl());
        final GlobalDetailActivity unknown = detail("26", "999");
        waitFor("the answer", () -> unknown.findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        final GlobalDetailActivity noVideo = detail("5552", "999");
        waitFor("the video list", () -> noVideo.findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);
        assertNull(shadowOf((WebView) noVideo.findViewById(R.id.webView)).getLastLoadData());
    }

    private static GlobalDetailActivity detail(String menu, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalDetailActivity.class)
                .putExtra("menu_id", menu).putExtra("detailID", id).putExtra("detailName", "Item");
        return Robolectric.buildActivity(GlobalDetailActivity.class, intent).setup().get();
    }

    private static void english() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit().putString("lang", "English").commit();
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
    }

    private static NEWSActivity drawer(Activity from, int item) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(from, NEWSActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static GridView grid(Activity activity, int id, final int rows) throws Exception {
        final GridView grid = (GridView) activity.findViewById(id);
        waitFor("the grid's rows", () -> grid.getAdapter().getCount() == rows);
        return grid;
    }

    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String html(final Activity page) throws Exception {
        final WebView web = (WebView) page.findViewById(R.id.webView);
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
