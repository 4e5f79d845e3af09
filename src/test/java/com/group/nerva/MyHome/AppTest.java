package com.group.nerva.MyHome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: Robolectric, with the backend stand-in running and reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every MainActivity created during the current test, for destroyPollers.
     */
    private final List<Activity> pollers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void resetState() throws Exception {
        // Restores the backend's seed rows so every test sees the same data. The assert stops the
        // test if the reset fails.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/__stub/reset").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        // Globals outlive a test in Robolectric's sandbox: start each test logged out, in country 1
        Globals.logged = false;
        Globals.loggedout = false;
        Globals.accountId = "";
        Globals.accountUserName = "";
        Globals.userName = "";
        Globals.userEmail = "";
        Globals.loginMode = "0";
        Globals.countryid = 1;
        Globals.globalTabPosition = 1;
        // Records each MainActivity as it is created, however the test builds it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) pollers.add(activity);
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** MainActivity polls the backend until it is destroyed: destroy this test's, so that none polls in later tests. */
    @After
    public void destroyPollers() {
        // Activities the test has already destroyed are skipped, so none is destroyed twice.
        for (Activity main : pollers)
            if (!main.isDestroyed()) ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
    }

    /** Runs the main looper (AsyncTask and loopj answers arrive there) with its clock moving as on a device, so that
     *  layout frames and delayed posts run too, until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // This is a wall-clock deadline. Each round sleeps 20 ms, so there are at most about 1000
        // rounds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock 20 ms and runs whatever falls due, including delayed posts
            // and layout frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            // Gives the network and AsyncTask threads real time to post their answers.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Holds AsyncTask's serial queue until the latch counts down, so that the tasks started meanwhile answer later. */
    public static CountDownLatch holdAsyncTasks() {
        final CountDownLatch hold = new CountDownLatch(1);
        // This runnable occupies the serial executor, so every AsyncTask queued after it waits. If
        // the latch never counts down, none of them runs.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // An interrupt also ends the hold.
                try { hold.await(); } catch (InterruptedException e) { }
            }
        });
        return hold;
    }

    /** The HTML that the WebView of the pager's page at that position has loaded, or null. */
    public static String webViewHtml(ViewPager pager, int position) {
        // instantiateItem returns the fragment already added at that position. Its view stays null
        // until the pager has created it.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        if (page == null) return null;
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    /** Logged in as user 1 (ahmed), as Account.LoginActivity leaves it: Globals and the saved session. */
    public static void logIn() {
        // Both Globals and the "ShaPreferences" session are set, so code reading either one finds
        // the user logged in.
        Globals.logged = true;
        Globals.accountId = "1";
        Globals.userName = "ahmed";
        Globals.userEmail = Globals.accountUserName = "ahmed@example.com";
        Globals.loginMode = "0";
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit().putString("userID", "1")
                .putString("userName", "ahmed").putString("userEmail", "ahmed@example.com")
                .putString("UserMode", "0").commit();
    }
}
