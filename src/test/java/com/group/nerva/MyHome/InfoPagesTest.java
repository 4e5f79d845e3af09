/*
 * Checks that the info screens load the right HTML page for the current language into their
 * WebViews. drawer taps a nav item and builds the started screen, and page builds a screen from a
 * menu_id extra. html reads the data of the last loadDataWithBaseURL call. await and awaitTab poll
 * until a WebView, or a pager tab's WebView, contains the expected text. One test holds the
 * AsyncTask queue so that two screens are made before either request runs; another relies on the
 * serial executor's order to know when an unknown page's load has ended.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the info pages show the stand-in's HTML for the language. */
public class InfoPagesTest extends AppTest {

    /** About and Contact from the drawer; back on Home, the info tabs show the docs pages again (M3). */
    @Test
    public void drawerAboutAndContactThenHomeTabsShowTheirOwnPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_time", 0).edit().putBoolean("firstTime", false).commit();
        LangHelper.setShortLang(app, "en");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity about = drawer(main, R.id.nav_item_2, AboutCompanyActivity.class);
        // Each page's text names its id and language, so a wrong page or a wrong language fails
        // here.
        awaitTab(about, 0, "About page 111 (English)");
        Activity contact = drawer(about, R.id.nav_item_9, ContactUsActivity.class);
        awaitTab(contact, 0, "Contact page 222 (English)");
        // Going back Home checks that its info tabs show their own page and not the About or
        // Contact page.
        Activity home = drawer(contact, R.id.nav_item_1, MainActivity.class);
        awaitTab(home, 1, "Docs page 294 (English)");
        awaitTab(home, 2, "Docs page 294 (English)");
    }

    /** About and Contact both made before the first one's request runs (the AsyncTask queue busy): each shows its own. */
    @Test
    public void aboutAndContactMadeTogetherShowTheirOwnPages() throws Exception {
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "en");
        // holdAsyncTasks blocks the queue until countDown, so both activities are created before
        // either request runs.
        CountDownLatch busy = holdAsyncTasks();
        Activity about = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Releasing the latch lets the queued loads run, and each screen must still end up with
        // its own page.
        busy.countDown();
        awaitTab(contact, 0, "Contact page 222 (English)");
        awaitTab(about, 0, "About page 111 (English)");
    }

    /** The screens nothing opens, started with the extras their code reads, in Arabic; an unknown page stays empty. */
    @Test
    public void startedInfoScreensShowTheArabicPages() throws Exception {
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        // first, so that its AsyncTask (serial executor) is done once the later screens have loaded
        Activity missing = page(PageActivity.class, "5");
        Activity services = Robolectric.buildActivity(OurServicesActivity.class).setup().get();
        assertEquals("خدماتنا", services.getTitle().toString());
        // The same tab is checked twice: once for the right-to-left Arabic html tag and once for
        // the Arabic page body.
        awaitTab(services, 0, "<html dir=\"rtl\" lang=\"ar\">");
        awaitTab(services, 0, "Docs page 294 (Arabic)");

        await(page(PageActivity.class, "294"), "Docs page 294 (Arabic)");
        Activity contact = page(PageActivity.class, "11");
        assertEquals("اتصل بنا", contact.getTitle().toString());
        await(contact, "Contact page 222 (Arabic)");
        // The Arabic contact page must reference the Arabic contact script.
        assertTrue(html(contact).contains("contactUsMobile_ar.php"));
        // All three ReportDetailsActivity classes, given menu_id 26, must show the same page.
        await(page(com.group.nerva.MyHome.Company.ReportDetailsActivity.class, "26"), "Page 97 (Arabic)");
        await(page(com.group.nerva.MyHome.InformationCenter.ReportDetailsActivity.class, "26"), "Page 97 (Arabic)");
        await(page(com.group.nerva.MyHome.Rewards.ReportDetailsActivity.class, "26"), "Page 97 (Arabic)");
        // By this point the serial executor has already run the menu_id 5 request, so a null here
        // means the unknown page loaded nothing.
        assertNull(html(missing));
    }

    private static Activity drawer(Activity from, int item, Class<? extends Activity> screen) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Only the menu_id extra is set, since that is what these screens read.
     */
    private static Activity page(Class<? extends Activity> screen, String menuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("menu_id", menuId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String html(Activity activity) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // Returns null when the WebView has never been loaded through loadDataWithBaseURL.
        return data == null ? null : data.data;
    }

    private static void await(final Activity activity, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                // The null check comes first so that contains is never called before the page
                // arrives.
                return html(activity) != null && html(activity).contains(text);
            }
        });
    }

    private static void awaitTab(Activity activity, final int tab, final String text) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                // webViewHtml is called on every poll, so the fragment's WebView is looked up
                // afresh each time.
                String html = webViewHtml(pager, tab);
                return html != null && html.contains(text);
            }
        });
    }
}
