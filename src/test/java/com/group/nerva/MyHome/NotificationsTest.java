package com.group.nerva.MyHome;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.group.nerva.MyHome.notifications.NotificationCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: MainActivity's poller posts a notification per feed with new items; each opens its screen.
 * A MainActivity polls until it is destroyed (AppTest destroys each test's after it), so an earlier test's last poll
 * may still post here (the same items): a notification is this test's when its PendingIntent was made by this test's
 * application.
 */
public class NotificationsTest extends AppTest {

    @Test
    public void onePollRoundNotifiesEachFeedAndEachTapOpensItsScreen() throws Exception {
        Globals.logged = true;
        Globals.accountId = "1";
        Robolectric.buildActivity(MainActivity.class).setup();
        final ShadowNotificationManager nm = notifications();
        // the newest item of each feed: news 38, product 304, product offer 403, service 204, service offer 404;
        // user 1's completed order 1
        waitFor("a notification per feed", new Callable<Boolean>() {
            public Boolean call() {
                return nm.size() == 6;
            }
        });
        Intent tap = tap(38, "GlobalDetailActivity");
        final Activity news = open(tap);
        assertEquals(tap.getStringExtra("detailName"), text(news, R.id.toolbar_title));
        waitFor("the news item", new Callable<Boolean>() {
            public Boolean call() {
                return html(news, R.id.webView).contains("Clinic 22 child, type 4");
            }
        });
        // product: its offer price; product offer and service offer: their price
        assertOrder(304, R.id.tv3, "15");
        assertOrder(403, R.id.tv3, "450");
        assertOrder(404, R.id.tv2, "120");

        Intent service = tap(204, "notifications.NotificationDetailsActivity");
        Activity details = open(service);
        Notification left = nm.getNotification(204);
        assertTrue("opening cancels it", left == null || !mine(left));
        assertEquals(service.getStringExtra("detailTitle"), text(details, R.id.detail_title));
        assertTrue(html(details, R.id.detail_webView).contains(service.getStringExtra("detailInfo")));
        // nothing opens the notification center: started with the same extras, it opens
        assertTrue(open(service.setClass(details, NotificationCenterActivity.class))
                .getWindow().getDecorView().isShown());
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue("Back leaves the details for the home screen", details.isFinishing());

        final Activity order = open(tap(1, "Account.DetailsActivity"));
        waitFor("the order", new Callable<Boolean>() {
            public Boolean call() {
                return html(order, R.id.webView).contains("Al Noor Plumbing");
            }
        });
    }

    /** Logged out, the order poller asks with an empty id: no order notification; a feed whose saved last id is
     *  already its newest item posts nothing. */
    @Test
    public void onlyFeedsWithNewerItemsNotifyAndNoOrdersWhenLoggedOut() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit()
                .putString("NEWS_last_id", "38").putString("product_last_id", "304").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        final ShadowNotificationManager nm = notifications();
        waitFor("the other feeds", new Callable<Boolean>() {
            public Boolean call() {
                return nm.getNotification(204) != null && nm.getNotification(403) != null
                        && nm.getNotification(404) != null;
            }
        });
        long end = System.currentTimeMillis() + 1000;   // the rest of the round's answers
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            if (mine(posted.getNotification())) {
                assertTrue("posted " + posted.getId(), Arrays.asList(204, 403, 404).contains(posted.getId()));
            }
        }
    }

    /** A company account runs the company's order poller: its completed order notifies and opens the order. */
    @Test
    public void companyAccountIsNotifiedOfItsCompletedOrder() throws Exception {
        Globals.logged = true;
        Globals.accountId = "101";
        Globals.loginMode = "1";
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the order notification", new Callable<Boolean>() {
            public Boolean call() {
                return notifications().getNotification(1) != null;
            }
        });
        assertEquals("1", tap(1, "Account.DetailsActivity").getStringExtra("detailID"));
    }

    /** Once destroyed (left, or restarted in the other language), MainActivity polls no more: its next round, 10 s
     *  on, would post the news item again as its saved last id is gone. */
    @Test
    public void destroyedMainActivityPollsNoMore() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final ShadowNotificationManager nm = notifications();
        waitFor("the news notification", new Callable<Boolean>() {
            public Boolean call() {
                return nm.getNotification(38) != null && mine(nm.getNotification(38));
            }
        });
        main.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(NotificationManager.class).cancel(38);
        app.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit().remove("NEWS_last_id").commit();
        long end = System.currentTimeMillis() + 11000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification news = nm.getNotification(38);
            assertTrue("polled after its destroy", news == null || !mine(news));
            Thread.sleep(50);
        }
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static boolean mine(Notification n) {
        return shadowOf(n.contentIntent).getSavedContext() == RuntimeEnvironment.getApplication();
    }

    /** What tapping the notification starts. */
    private static Intent tap(int id, String screen) {
        Intent intent = shadowOf(notifications().getNotification(id).contentIntent).getSavedIntent();
        assertEquals("com.group.nerva.MyHome." + screen, intent.getComponent().getClassName());
        return intent;
    }

    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void assertOrder(int id, final int view, final String price) throws Exception {
        Intent tap = tap(id, "Order.OrderActivity");
        final Activity order = open(tap);
        assertEquals(tap.getStringExtra("detailName"), order.getTitle().toString());
        waitFor("the item " + id, new Callable<Boolean>() {
            public Boolean call() {
                return text(order, view).equals(price);
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String html(Activity a, int id) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }
}
