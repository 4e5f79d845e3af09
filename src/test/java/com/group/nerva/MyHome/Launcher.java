/*
 * Runs the app the way the launcher would and prints what the home screen shows, as a JUnit test
 * on Robolectric. start resolves the package's launch Intent, builds that activity and waits until
 * it has started another one. startNext then builds the started activity as a MainActivity. run
 * waits for the info tabs to hold HTML, then prints the title, the layout direction and each pager
 * tab. It also prints the home grid's category images by resource name and the visible drawer
 * items.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: does the host's part only. Starts the manifest's launcher activity as Android would,
 * lets the splash hand over to MainActivity, and prints what the screen shows.
 */
public class Launcher extends AppTest {

    /** From the launcher intent through SplashScreen to the MainActivity it starts. */
    public static MainActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the manifest's launch Intent rather than named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The check only peeks, so it leaves the Intent in place for startNext to take.
        waitFor("the splash to hand over", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return startNext(splash);
    }

    /** Starts the MainActivity that the activity asked for, as Android would. */
    public static MainActivity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started activity is not a MainActivity.
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(MainActivity.class), next).setup().get();
    }

    @Test
    public void run() throws Exception {
        MainActivity main = start();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Tabs 1 and 2 fill their WebViews later; printing before that would show null HTML.
        waitFor("the info tabs", new Callable<Boolean>() {
            public Boolean call() {
                return webViewHtml(pager, 1) != null && webViewHtml(pager, 2) != null;
            }
        });
        System.out.println("Title: " + main.getTitle());
        // getLayoutDirection returns 1 for View.LAYOUT_DIRECTION_RTL.
        System.out.println("Layout direction: "
                + (main.getWindow().getDecorView().getLayoutDirection() == 1 ? "right to left" : "left to right"));
        // Tab 0 gets no HTML; every later tab appends its WebView's HTML after a bar.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i)
                    + (i > 0 ? "  | " + webViewHtml(pager, i) : ""));
        }
        GridView grid = (GridView) main.findViewById(R.id.griview);
        System.out.println("Home grid: " + grid.getAdapter().getCount() + " categories");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each category cell is inflated fresh; the drawable's shadow yields the resource id
            // it was created from, which is printed by its entry name.
            ImageView image = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageview);
            System.out.println("  " + main.getResources().getResourceEntryName(
                    shadowOf(image.getDrawable()).getCreatedFromResId()));
        }
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            // Hidden drawer items are skipped, so only the items a user would see are printed.
            if (drawer.getItem(i).isVisible()) System.out.println("  " + drawer.getItem(i).getTitle());
        }
    }
}
