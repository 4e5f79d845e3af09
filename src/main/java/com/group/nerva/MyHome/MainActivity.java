/*
 * Shows the app's main screen and polls a server every ten seconds for new content, posting a
 * system notification for each kind that has news. onCreate applies the saved language, with a
 * right-to-left layout for Arabic, builds the tabbed ViewPager through MyPagerAdapter, and copies
 * a saved login from the "ShaPreferences" store into Globals. A Timer task then hands each poll to
 * the main thread, and each poll method sends a request with AsyncHttpClient. In every response it
 * keeps the entry with the highest id, and most poll methods show that entry as a notification
 * with a PendingIntent to a detail screen; the highest id is written back to the same store. The
 * options menu holds a country spinner, a language toggle and a login or account item, and each of
 * these may restart or leave the activity.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.Account.DetailsActivity;
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;
import com.group.nerva.MyHome.Order.OrderActivity;
import com.group.nerva.MyHome.notifications.NotificationDetailsActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseDrawerActivity {

    /**
     * Pages are sized by the adapter from titles; onCreate sets a 4dp gap between pages and keeps
     * one neighbouring page alive on each side.
     */
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    protected NavigationView mNavigationView;
    /**
     * Tab titles for the current language. Their count is also the page count, because
     * MyPagerAdapter.getCount returns the length of this array.
     */
    private String[] titles;

    /**
     * Tri-state cache for isFirstTime: null until the preference has been read once in this
     * activity instance, then the value from that first read.
     */
    private Boolean firstTime = null;
    /**
     * Created by callAsynchronousTask_getNotifications and cancelled in onDestroy, so each
     * activity instance owns exactly one polling timer.
     */
    private Timer timer;

    private final android.os.Handler handler = new android.os.Handler();
    private Drawable oldBackground = null;
    /**
     * Colour of the tab strip's selection indicator, applied in onCreate.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background colour of the tab strip behind the tab titles, applied in onCreate.
     */
    private int BGColor = Color.parseColor("#e1e1e1");

    Toolbar toolbar;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * Mirrors the whole window by setting right-to-left direction on the decor view.
     * setLayoutDirection was added in API 17, so the version check makes this a no-op on older
     * devices and keeps the call from failing there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    /**
     * Lazily reads the "firstTime" flag from the "first_time" preferences file; the default of
     * true means a fresh install counts as the first run. On that first run it sets the language
     * to "ar", applies the locale and clears the stored flag with a synchronous commit. The cached
     * field still returns true for the rest of this instance, so onCreate treats the whole first
     * launch as first-run. Later launches read false and skip the language setup.
     */
    private boolean isFirstTime() {
        if (firstTime == null) {
            SharedPreferences mPreferences = getSharedPreferences("first_time", MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                LangHelper.setShortLang(this.getBaseContext(), "ar");
                LangHelper.setLocale(this.getBaseContext());
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }
    /**
     * The order of steps matters here: the language and direction are settled before
     * setContentView, the adapter is attached before the tab strip, and the saved session is
     * restored before the first poll reads Globals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The result decides further down whether a saved login is restored: on the first launch
        // nothing is copied into Globals.
        firstTime = isFirstTime();
        // Applies the stored locale, reads the short language code, writes that code back and
        // applies the locale again. All of this runs before setContentView, so the layout is
        // inflated after the language has been applied.
        LangHelper.setLocale(this.getBaseContext());
        String shortlang="";

        shortlang = LangHelper.getLangShortName(this.getBaseContext());
        LangHelper.setShortLang(this.getBaseContext(), shortlang);
        LangHelper.setLocale(this.getBaseContext());

        // Only the "ar" code switches the window to right-to-left; any other code keeps the
        // default direction.
        if (shortlang.equals( "ar")) {
            forceRTLIfSupported();}
        setContentView(R.layout.activity_main);


        setUpDrawer ();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Sets a default title array; the language check below replaces it in both branches before
        // the adapter is built.
        titles = getResources().getStringArray(R.array.titles_ar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);




        // Chooses the tab titles and the action bar title by language. Arabic uses the titles_ar
        // array, a fixed escaped title string and a blue title colour, and it forces right-to-left
        // again inside a try so that a failure there cannot abort onCreate. Any other language
        // uses titles_en and the English title.
        if(LangHelper.getLangShortName (this.getBaseContext()).equals( "ar")) {
            titles = getResources().getStringArray(R.array.titles_ar );
            setTitleColor (Color.parseColor("#1EAEE3"));
            setTitle("\u0645\u0627\u064a \u0647\u0648\u0645");
            try { forceRTLIfSupported();}
            catch (Exception e)
            {e.printStackTrace();}
        }
        else{
            titles = getResources().getStringArray(R.array.titles_en );
            setTitle("My Home");
        }


        // The adapter receives the titles chosen above, so the length of that array fixes how many
        // pages the pager shows.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);

        // Converts 4 density-independent pixels into real pixels for the current screen, then
        // truncates the result to an int. For example, on a screen with density 2.0 this gives 8
        // pixels, and on density 1.5 it gives 6.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Keeps one page on each side of the current page alive, so swiping to a neighbouring tab
        // does not rebuild its fragment.
        pager.setOffscreenPageLimit(1);
        // Restores the last tab only when Globals.globalTabPosition is 0 or 1. Any other value,
        // such as the 4 set by the login menu item in Arabic mode, falls back to tab 1.
        if(Globals.globalTabPosition == 1||Globals.globalTabPosition == 0)
        {pager.setCurrentItem(Globals.globalTabPosition); }
        else
        {
            pager.setCurrentItem(1);}
        // The tab strip builds its tabs from the pager's adapter, which is why it is linked only
        // after setAdapter and setCurrentItem have run.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);

        // getSupportActionBar can be null if no toolbar was set, hence the check. The home button
        // set up here is handled by onOptionsItemSelected, which passes it to the base drawer
        // activity.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }

        // Restores a saved login only when this is not the first launch and Globals.loggedout is
        // false. Every key falls back to an empty string, so a device with nothing saved ends up
        // with empty account fields in Globals.
        if(!firstTime && !Globals.loggedout) {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String user_id = pref.getString("userID","");
        String user_name = pref.getString("userName","");
        String user_pw = pref.getString("UserPW","");
        String user_email = pref.getString("userEmail","");
        String user_lat = pref.getString("UserLatitude","");
        String user_lon  = pref.getString("UserLongitude","");
        String user_mode = pref.getString("UserMode","");

        Globals.accountId = user_id;
        Globals.userName = user_name;
        Globals.UserPW = user_pw;
        Globals.userEmail = user_email;
        // accountUserName is filled from the stored email, not from the stored user name.
        Globals.accountUserName = user_email;
        Globals.userLatitude = user_lat;
        Globals.userLongitude = user_lon;
        Globals.loginMode = user_mode;
        // An empty account id, which is also the default when nothing was saved, marks the user as
        // logged out. Any non-empty id marks the user as logged in, and the login menu item later
        // reads that flag to pick its icon and its target screen.
        if(Globals.accountId.isEmpty() || Globals.accountId.equals("")){ Globals.logged = false;} else {Globals.logged = true;}

        }
        // Starts polling every time onCreate runs. Because the language and country changes
        // restart this activity, each new instance starts its own timer, and the finished instance
        // cancels its own timer in onDestroy.
        callAsynchronousTask_getNotifications();
    }

    /**
     * The TimerTask runs on the Timer's background thread and posts its work to a Handler created
     * on the thread that calls this method. That thread is the main thread when the call comes
     * from onCreate, so the polls start their requests and read Globals on the UI thread. The
     * first five polls always run. The order poll then depends on Globals.loginMode: "1" selects
     * the user order poll, and any other value selects the company order poll.
     */
    public void callAsynchronousTask_getNotifications() {
        final android.os.Handler handler = new android.os.Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // The empty catch stops an exception from any poll from leaving the posted
                        // runnable on the main thread. For example, a null Globals.loginMode would
                        // throw here, after the first five requests had already started.
                        try {
                            newNEWS ();
                            newProduct ();
                            newProductOffer ();
                            newService ();
                            newServiceOffer ();
                            if(Globals.loginMode.equals("1")) {
                                newOrderUser();
                            }else {
                                newOrderCompany();
                            }

                        }
                        catch (Exception e) {
                        }
                    }
                });
            }
        };
        // A start delay of 0 makes the first poll run at once. Each tick only starts asynchronous
        // requests, so responses from one tick may still arrive after the next tick has begun.
        timer.schedule(doAsynchronousTask, 0, 10000); // runs every 10 seconds
    }

    /**
     * Queries the notification endpoint with type 6 and the id stored under "product_last_id",
     * which defaults to "1". It keeps the highest id in the response and stores it under the same
     * key without showing a notification. Because newProduct uses that key too, running either
     * method moves the position the other one sends next time.
     */
    void newProduct1 ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_last_id = pref.getString("product_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=6&id="+product_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                int lastId=0;
                // optJSONArray returns null when "dataArray" is missing or is not an array, so
                // such a response changes nothing.
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        // The shared count is set to the array length even when that length is 0,
                        // and a count of 0 skips the save step below.
                        Globals.notificationCount = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            // getString returns the literal text "null" for a JSON null, and this
                            // method treats such an id as 1. If the lookup throws instead, id
                            // keeps the value from the previous entry.
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Keeps a running maximum that starts at 0, so ids of 0 or less are never
                        // taken. For example, ids 5, 9 and 7 move lastId from 0 to 5 to 9, and
                        // entry 7 is skipped, so the title and content come from entry 9.
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            try {
                                // The current language picks which name and brief are read. The
                                // brief is parsed as HTML and then turned into plain text, which
                                // drops its tags.
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){
                                    title = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                    Spanned span= android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    content = span.toString();
                                }else{
                                    title = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;
                                    Spanned span=android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    content = span.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } //  loop
                    // Saves the highest id only when the response had at least one entry. If every
                    // id was 0 or less, lastId is still 0 and "0" is what gets stored.
                    if (Globals.notificationCount > 0) {
                        Globals.last_id = lastId;
                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("product_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }

    /**
     * Follows the same steps as newProduct1 but for type 5, using the "product_offer_last_id" key,
     * which newProductOffer shares. It stores the highest id and shows no notification.
     */
    void newProductOffer1 ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_offer_last_id = pref.getString("product_offer_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=5&id="+product_offer_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                int lastId=0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.notificationCount = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){
                                    title = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                    Spanned span= android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    content = span.toString();
                                }else{
                                    title = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;
                                    Spanned span=android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    content = span.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } //  loop
                    if (Globals.notificationCount > 0) {
                        Globals.last_id = lastId;
                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("product_offer_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }
    /**
     * Follows the same steps as newProduct1 but for type 3. The id is read from the upper-case
     * "ID" field and the title from ar_title or en_title, and the result is stored under
     * "service_last_id", which newService shares. No notification is shown.
     */
    void newService1 ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String service_last_id = pref.getString("service_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=3&id="+service_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                int lastId=0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.notificationCount = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("ID").equals("null") ? "1" :json.getJSONObject(i).getString("ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){
                                    title = json.getJSONObject(i).getString("ar_title").equals("null") ? "" :json.getJSONObject(i).getString("ar_title") ;
                                    Spanned span= android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    content = span.toString();
                                }else{
                                    title = json.getJSONObject(i).getString("en_title").equals("null") ? "" :json.getJSONObject(i).getString("en_title") ;
                                    Spanned span=android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    content = span.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } //  loop
                    if (Globals.notificationCount > 0) {
                        Globals.last_id = lastId;
                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("service_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }
    /**
     * Follows the same steps as newProduct1 but for type 2, using the "service_offer_last_id" key,
     * which newServiceOffer shares. It stores the highest id and shows no notification.
     */
    void newServiceOffer1 ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String service_offer_last_id = pref.getString("service_offer_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=2&id="+service_offer_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                int lastId=0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.notificationCount = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){
                                    title = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                    Spanned span= android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    content = span.toString();
                                }else{
                                    title = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;
                                    Spanned span=android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    content = span.toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } //  loop
                    if (Globals.notificationCount > 0) {
                        Globals.last_id = lastId;
                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("service_offer_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }

    /**
     * Runs when loginMode is not "1". It asks the order notification endpoint for type 2 and
     * status 4, keyed by Globals.accountId, and shows the order item with the highest
     * "orderitemid" as a notification that opens DetailsActivity. The highest id is then stored
     * under "newOrderCompany_last_id".
     */
    void newOrderCompany ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_last_id = pref.getString("newOrderCompany_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.orders_notifications_URL+"?type=2&status=4&id="+Globals.accountId, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        // Globals.product_notificationCount is also written by newProduct, newNEWS
                        // and newOrderUser, so it holds whichever of those responses arrived last.
                        Globals.product_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    // The title starts as "New Message" and the content as empty. If every entry
                    // fails before its fields are read, the notification shows these defaults with
                    // notification id 0.
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("orderitemid").equals("null") ? "1" :json.getJSONObject(i).getString("orderitemid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // lastId moves forward before the entry's text fields are read, so an
                        // entry that is skipped by the continue below still counts as the highest.
                        // For example, if entry 3 reads cleanly and entry 8 lacks its title field,
                        // the stored id becomes 8, while the notification shows entry 3's text
                        // under id 3.
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            String photoKey;
                            try {
                                // Arabic reads the title from ar_title and the heading from
                                // AR_Category, with the photo key "photo". Other languages read
                                // Service and encategory, with the photo key "Company_photo".
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_title").equals("null") ? "" : json.getJSONObject(i).getString("ar_title"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_title").equals("null") ? "" : json.getJSONObject(i).getString("ar_title"));
                                    title = json.getJSONObject(i).getString("AR_Category").equals("null") ? "" : json.getJSONObject(i).getString("AR_Category");
                                    photoKey = "photo";

                                } else {
                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("Service").equals("null") ? "" : json.getJSONObject(i).getString("Service"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("Service").equals("null") ? "" : json.getJSONObject(i).getString("Service"));
                                    title = json.getJSONObject(i).getString("encategory").equals("null") ? "" : json.getJSONObject(i).getString("encategory");
                                    photoKey = "Company_photo";

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Skips the rest of this entry, so the notification text and
                                // notifyId stay as they were after the previous accepted entry.
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString(photoKey).equals("null") ) {detailphoto = json.getJSONObject(i).getString(photoKey); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    // Posts at most one notification per response, whatever the number of entries
                    // it holds, and only if the response had at least one entry.
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = lastId;
                        // The setters return the support v4 builder type, so the chain is cast
                        // back to this v7 builder. The defaults turn on the system sound, lights
                        // and vibration.
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                        Intent resultIntent = new Intent(getBaseContext(), DetailsActivity.class);
                        resultIntent.putExtra("menu_id", String.valueOf("0"));
                        resultIntent.putExtra("detailID", String.valueOf(notifyId));
                        resultIntent.putExtra("detailName", detailName);
                        // notifyId is used both as the PendingIntent request code and as the
                        // notification id. Different order items therefore get separate
                        // notifications, while the same id replaces the earlier notification and
                        // FLAG_UPDATE_CURRENT refreshes its extras.
                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notifyId,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );
                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotifyMgr =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        mNotifyMgr.notify(notifyId, mBuilder.build());


                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        // Stores the highest id even when the entry that produced it was skipped,
                        // so that entry counts as already seen.
                        editor.putString("newOrderCompany_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });

    }
    /**
     * Mirrors newOrderCompany for a login mode of "1". It asks with type 1 and keeps its own saved
     * position under "newOrderUser_last_id", and the notification also opens DetailsActivity.
     */
    void newOrderUser ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String newOrderUser_last_id = pref.getString("newOrderUser_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.orders_notifications_URL+"?type=1&status=4&id="+Globals.accountId, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.product_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("orderitemid").equals("null") ? "1" :json.getJSONObject(i).getString("orderitemid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            String photoKey;
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_title").equals("null") ? "" : json.getJSONObject(i).getString("ar_title"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_title").equals("null") ? "" : json.getJSONObject(i).getString("ar_title"));
                                    title = json.getJSONObject(i).getString("AR_Category").equals("null") ? "" : json.getJSONObject(i).getString("AR_Category");
                                    photoKey = "photo";

                                } else {
                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("Service").equals("null") ? "" : json.getJSONObject(i).getString("Service"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("Service").equals("null") ? "" : json.getJSONObject(i).getString("Service"));
                                    title = json.getJSONObject(i).getString("encategory").equals("null") ? "" : json.getJSONObject(i).getString("encategory");
                                    photoKey = "Company_photo";

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString(photoKey).equals("null") ) {detailphoto = json.getJSONObject(i).getString(photoKey); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                        Intent resultIntent = new Intent(getBaseContext(), DetailsActivity.class);
                        resultIntent.putExtra("menu_id", String.valueOf("0"));
                        resultIntent.putExtra("detailID", String.valueOf(notifyId));
                        resultIntent.putExtra("detailName", detailName);
                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notifyId,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );
                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotifyMgr =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        mNotifyMgr.notify(notifyId, mBuilder.build());


                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("newOrderUser_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });

}




    /**
     * Polls with type 7 and the id stored under "NEWS_last_id", which defaults to "1". The newest
     * item becomes a notification that opens GlobalDetailActivity, and its id is stored back under
     * the same key.
     */
    void newNEWS ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_last_id = pref.getString("NEWS_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=7&id="+product_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.product_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            try {
                                // Both language branches read the same keys. The description,
                                // converted from HTML to plain text, becomes the notification
                                // body, and "title" becomes its heading.
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("brief").equals("null") ? "" :json.getJSONObject(i).getString("brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("description").equals("null") ? "" :json.getJSONObject(i).getString("description"));
                                    title   = json.getJSONObject(i).getString("title").equals("null") ? "" :json.getJSONObject(i).getString("title") ;
                                }else{

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("brief").equals("null") ? "" :json.getJSONObject(i).getString("brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("description").equals("null") ? "" :json.getJSONObject(i).getString("description"));
                                    title   = json.getJSONObject(i).getString("title").equals("null") ? "" :json.getJSONObject(i).getString("title") ;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString("photo").equals("null") ) {detailphoto = json.getJSONObject(i).getString("photo"); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            // notifyId follows the last entry that read cleanly, and it becomes
                            // both the notification id and the detailID extra.
                            notifyId = lastId;

                        }
                    } //  loop
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                        // The detail screen gets a menu_id of "0", the item id as a string, and
                        // the title as detailName.
                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);
                        resultIntent.putExtra("menu_id", String.valueOf("0"));
                        resultIntent.putExtra("detailID", String.valueOf(notifyId));
                        resultIntent.putExtra("detailName", detailName);
                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notifyId,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT //  If there was an extra started where its data was changed, it will update this too
                                );
                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotifyMgr =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        mNotifyMgr.notify(notifyId, mBuilder.build());

                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("NEWS_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }



    /**
     * Polls with type 6 and the id stored under "product_last_id". The newest product becomes a
     * notification that opens OrderActivity, with its id and name plus a fixed c_id extra. The
     * highest id is stored back under the same key, which newProduct1 also uses.
     */
    void newProduct ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_last_id = pref.getString("product_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=6&id="+product_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.product_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            try {
                                // Reads the product name as the heading and its description as the
                                // body, using the ar_ fields for Arabic and the en_ fields
                                // otherwise.
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_description").equals("null") ? "" :json.getJSONObject(i).getString("ar_description"));
                                    title   = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                }else{

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("en_description").equals("null") ? "" :json.getJSONObject(i).getString("en_description"));
                                    title   = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString("photo").equals("null") ) {detailphoto = json.getJSONObject(i).getString("photo"); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    // Notifies only when the response held at least one entry, and that case also
                    // updates Globals.product_last_id.
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                                Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);
                                resultIntent.putExtra("menu_id", String.valueOf("0"));
                                resultIntent.putExtra("detailID", String.valueOf(notifyId));
                                resultIntent.putExtra("detailName", detailName);
                                resultIntent.putExtra("c_id", "7777");
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                getApplication(),
                                                notifyId,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT //  If there was an extra started where its data was changed, it will update this too
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotifyMgr =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(notifyId, mBuilder.build());

                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("product_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }




    /**
     * Polls with type 5 and the id stored under "product_offer_last_id". The notification opens
     * OrderActivity with a fixed c_id and an offer_type of "1", which is the only extra that tells
     * it apart from a service offer. The highest id is stored back under the same key.
     */
    void newProductOffer ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String product_offer_last_id = pref.getString("product_offer_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=5&id="+product_offer_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        // Unlike newProduct, this method keeps its count in its own global,
                        // Globals.product_offer_notificationCount.
                        Globals.product_offer_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_description").equals("null") ? "" :json.getJSONObject(i).getString("ar_description"));
                                    title   = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                }else{

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("en_description").equals("null") ? "" :json.getJSONObject(i).getString("en_description"));
                                    title   = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString("photo").equals("null") ) {detailphoto = json.getJSONObject(i).getString("photo"); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    if (Globals.product_offer_notificationCount > 0) {
                        Globals.product_offer_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                                Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);
                                resultIntent.putExtra("menu_id", String.valueOf("0"));
                                resultIntent.putExtra("detailID", String.valueOf(notifyId));
                                resultIntent.putExtra("detailName", detailName);
                                resultIntent.putExtra("c_id", "9999");
                                resultIntent.putExtra("offer_type", "1");
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                getApplication(),
                                                notifyId,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotifyMgr =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(notifyId, mBuilder.build());

                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("product_offer_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }

    /**
     * Polls with type 3 and the id stored under "service_last_id". The newest service becomes a
     * notification that opens NotificationDetailsActivity, and the highest id is stored back under
     * the same key.
     */
    void newService ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String service_last_id = pref.getString("service_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=3&id="+service_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailTitle="";
                String detailImage="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        Globals.service_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            // Service entries carry their id in the upper-case "ID" field, unlike
                            // the lower-case "id" that the news, product and offer polls read.
                            id = json.getJSONObject(i).getString("ID").equals("null") ? "1" :json.getJSONObject(i).getString("ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_description").equals("null") ? "" :json.getJSONObject(i).getString("ar_description"));
                                    title   = json.getJSONObject(i).getString("ar_title").equals("null") ? "" :json.getJSONObject(i).getString("ar_title") ;
                                }else{

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("en_description").equals("null") ? "" :json.getJSONObject(i).getString("en_description"));
                                    title   = json.getJSONObject(i).getString("en_title").equals("null") ? "" :json.getJSONObject(i).getString("en_title") ;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                // A JSON null photo becomes an empty string, so detailImage is
                                // never the text "null" when it is passed on as an extra.
                                detailImage = json.getJSONObject(i).getString("photo").equals("null") ? "" : json.getJSONObject(i).getString("photo");
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailTitle = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    if (Globals.service_notificationCount > 0) {
                        Globals.service_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                                // This target gets the id as an int extra named no_id, together
                                // with the title, the image and the plain-text body. The other
                                // polls send detailID as a string instead.
                                Intent resultIntent = new Intent(getBaseContext(), NotificationDetailsActivity.class);
                                resultIntent.putExtra("no_id", notifyId);
                                resultIntent.putExtra("detailTitle", detailTitle);
                                resultIntent.putExtra("detailImage", detailImage);
                                resultIntent.putExtra("detailInfo", content);
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                getApplication(),
                                                notifyId,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT //  If there was an extra started where its data was changed, it will update this too
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotifyMgr =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(notifyId, mBuilder.build());

                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("service_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }
    /**
     * Polls with type 2 and the id stored under "service_offer_last_id". The notification opens
     * OrderActivity with the same fixed c_id as product offers but an offer_type of "2". The
     * highest id is stored back under the same key.
     */
    void newServiceOffer ()
    {
        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String service_offer_last_id = pref.getString("service_offer_last_id","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Globals.notificationsURL+"?type=2&id="+service_offer_last_id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonCall) {

                String id="";
                String detailName="";
                String detailphoto="";
                int lastId=0;
                int notifyId=0;
                int count = 0;
                JSONArray json = jsonCall.optJSONArray("dataArray");
                if(json != null) {
                    try {
                        // Keeps its own count global, so this poll's test at the notify step does
                        // not depend on any other poll's response.
                        Globals.service_offer_notificationCount = json.length();
                        count = json.length();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String content ="";
                    String title ="New Message";

                    for (int i = 0; i < json.length(); i++) {
                        try {
                            id = json.getJSONObject(i).getString("id").equals("null") ? "1" :json.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Integer.valueOf(id.toString()) > lastId) {
                            lastId = Integer.valueOf(id.toString());
                            Spanned span;
                            try {
                                if(LangHelper.getLangShortName( getBaseContext()).equals( "ar")){

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_brief").equals("null") ? "" :json.getJSONObject(i).getString("ar_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("ar_description").equals("null") ? "" :json.getJSONObject(i).getString("ar_description"));
                                    title   = json.getJSONObject(i).getString("ar_name").equals("null") ? "" :json.getJSONObject(i).getString("ar_name") ;
                                }else{

                                    android.text.Html.fromHtml(json.getJSONObject(i).getString("en_brief").equals("null") ? "" :json.getJSONObject(i).getString("en_brief"));
                                    span = android.text.Html.fromHtml(json.getJSONObject(i).getString("en_description").equals("null") ? "" :json.getJSONObject(i).getString("en_description"));
                                    title   = json.getJSONObject(i).getString("en_name").equals("null") ? "" :json.getJSONObject(i).getString("en_name") ;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if(!json.getJSONObject(i).getString("photo").equals("null") ) {detailphoto = json.getJSONObject(i).getString("photo"); }
                                content = span.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            detailName = title;
                            notifyId = lastId;

                        }
                    } //  loop
                    if (Globals.service_offer_notificationCount > 0) {
                        Globals.service_offer_last_id = lastId;
                        NotificationCompat.Builder mBuilder =
                                (NotificationCompat.Builder) new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                                Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);
                                resultIntent.putExtra("menu_id", String.valueOf("0"));
                                resultIntent.putExtra("detailID", String.valueOf(notifyId));
                                resultIntent.putExtra("detailName", detailName);
                                resultIntent.putExtra("c_id", "9999");
                                resultIntent.putExtra("offer_type", "2");
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                getApplication(),
                                                notifyId,
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT
                                        );
                                mBuilder.setContentIntent(resultPendingIntent);
                                NotificationManager mNotifyMgr =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(notifyId, mBuilder.build());

                        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String notCount = Integer.toString(lastId);

                        editor.putString("service_offer_last_id", notCount);
                        editor.commit();
                    }

                }

            }
            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject error) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed() {

        // Resets the saved tab so the next MainActivity opens on tab 1.
        Globals.globalTabPosition = 1 ;
        super.onBackPressed();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Stops future timer ticks so that no more polls are posted for this finished activity.
        // Requests that are already running still deliver their responses. The timer is always
        // created in onCreate, so it is set by the time this runs.
        timer.cancel();
        super.onDestroy();
    }



    /**
     * Only the home button reaches the base class. Items added in onCreateOptionsMenu handle their
     * own clicks through their listeners, which consume the event, and any other id returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                return super.onOptionsItemSelected(item);


        }


        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Three flag entries with empty text fill the country spinner. Their order matters,
        // because a 0-based position plus 1 is the country id that gets stored.
        ArrayList<ItemData> items = new ArrayList<ItemData>();
        items.add(new ItemData("", R.drawable.uae_32));
        items.add(new ItemData("", R.drawable.ksa_32));
        items.add(new ItemData("", R.drawable.egy_32));
        Spinner sp = (Spinner) menu.findItem(R.id.spinner).getActionView();
        sp.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, items));

        // ادارة حفظ حالة الدولة

        SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The stored country id is 1-based and defaults to 1, while spinner positions start at 0.
        // A stored 3 therefore selects position 2, the third flag. The selection is set without
        // animation before the listener is attached.
        Globals.countryid  = pref.getInt("countryid",1);
        sp.setSelection(Globals.countryid-1,false);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Spinner reports the current selection once after setup; because that position
                // already matches countryid, the check ignores it. A real change saves the new id
                // with a synchronous commit and restarts the activity, so every screen reloads for
                // the new country.
                if(Globals.countryid != position+1){
                    Globals.countryid = position+1;
                    SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }  //  onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            } //  onNothingSelected
        });  // setOnItemSelectedListener




        String langtitle = LangHelper.getDisplayShortName(this);
        // Colours the whole language label blue by spanning from index 0 to its full length.
        SpannableString mi_title = new SpannableString(langtitle);
        mi_title.setSpan(new ForegroundColorSpan(Color.BLUE), 0, mi_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both inner branches give the same drawable, so only the language decides the icon:
        // lang_ar while the language is "en", and lang_en otherwise.
        int id = LangHelper.getLangShortName(this.getBaseContext()).equals("en") ? (Globals.logged&&Globals.loginMode.equals("1")) ? R.drawable.lang_ar : R.drawable.lang_ar : (Globals.logged&&Globals.loginMode.equals("1")) ? R.drawable.lang_en : R.drawable.lang_en;
        menu.add("langswitcher").setTitle(mi_title).setIcon(id).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            // Flips the language through LangHelper and applies the new locale, then starts a
            // fresh MainActivity and finishes this one. The restart lets onCreate choose the new
            // titles and layout direction. The icon and title changes made here are visible only
            // until that restart.
            public boolean onMenuItemClick(MenuItem item) {

                String displayLang = Locale.getDefault().getDisplayLanguage();

                item.setTitle(LangHelper.getDisplayShortName(MainActivity.this));
                if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                    LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_ar);
                    LangHelper.setLocale(MainActivity.this.getBaseContext());


                }
                else {   LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_en);

                    LangHelper.setLocale(MainActivity.this.getBaseContext());
                }
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;

            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The icon reflects Globals.logged as restored in onCreate. A logged-in user goes to
        // UserAccountActivity with the account id and user name, and anyone else goes to
        // LoginActivity. In both cases this activity finishes.
        menu.add("logingswitcher").setIcon(Globals.logged ? R.drawable.businessman_128 : R.drawable.login_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {


                if(Globals.logged){

                    if (LangHelper.getLangShortName(MainActivity.this.getBaseContext()).equals("ar")) {
                        // Saves 4 for Arabic and 0 otherwise. When MainActivity is next created, 0
                        // reopens the first tab, while 4 is outside the accepted values and falls
                        // back to tab 1.
                        Globals.globalTabPosition = 4;} else{Globals.globalTabPosition = 0;}
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    intent.putExtra("logged","logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;

            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

/**
 * Inner, non-static class so that getItem can read the activity's base context to check the
 * language. The titles array it is given sets both the page count and the tab labels.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private final String[] TITLES ;

    public MyPagerAdapter(FragmentManager fm,String[] TITLES) {
        super(fm);
        this.TITLES = TITLES;


    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below TITLES.length, the value getCount reports, or the array index
        // is out of range.
        return TITLES[position];
    }


    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * Page 0 is always the home fragment. Pages 1 and 2 create PageFragments with two fixed
     * arguments that are swapped by language, so their order is reversed outside English. Any
     * position from 3 up gets a card fragment built from its position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        switch(position)
        {
            case 0:

                fragment= HomeFragment.newInstance();
                break;
            case 1:
                fragment=LangHelper.getLangShortName(getBaseContext()).equals("en")?PageFragment.newInstance(294):PageFragment.newInstance(11);
                break;
            case 2:
                fragment=LangHelper.getLangShortName(getBaseContext()).equals("en")?PageFragment.newInstance(11):PageFragment.newInstance(294);
                break;
            default:

                fragment=SuperAwesomeCardFragment.newInstance(position);
                break;
        }

        return fragment;
    }

    // Page state is not saved
    @Override
    public Parcelable saveState() {
        // Returning null means no fragment states are bundled when the pager saves its state, so
        // after a restore each page is built fresh through getItem.
        return null;

    }

}

}
