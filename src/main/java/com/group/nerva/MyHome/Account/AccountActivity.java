/*
 * Shows a signed-in user's account screen as a WebView with a localized title, plus action bar
 * items for logging out and, when Globals.logged is true and Globals.loginMode is not "1", for
 * editing the profile. onCreate reads the "logged", "accountId" and "accountUserName" extras.
 * logOut posts to the site's logout page on a background thread through the client and context
 * from MyHttpClient, and reports the outcome as a toast. On success it calls logInRes, which
 * clears the session fields in Globals and moves to LoginActivity. The inner AsyncTaskParseJson
 * fetches JSON into the shared info field, then keeps link navigation inside wv and loads a
 * reports page.
 */
package com.group.nerva.MyHome.Account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends FragmentActivity
{
    String accountUserName;
    String logged;
    /**
     * Parsed from the "accountId" extra in onCreate.
     */
    private int accountId;

    String lang;
    String info;
    WebView wv;

    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = Globals.ordersURL;
    private WebViewClient client;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        wv = (WebView) findViewById(R.id.webView);
        // Color value 0 is fully transparent, so the layout behind the WebView shows through.
        wv.setBackgroundColor(0);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The activity must be started with these extras, and "accountId" must be a decimal
        // integer string; otherwise parseInt throws NumberFormatException and onCreate fails.
        logged = getIntent().getExtras().getString("logged");
        accountId = Integer.parseInt(getIntent().getExtras().getString("accountId"));
        accountUserName = getIntent().getExtras().getString("accountUserName");

        // Only the short name "ar" selects Arabic and an Arabic title containing the user name;
        // any other language falls back to English, e.g. "en" with name "sam" gives "sam's User
        // Account".
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "ar";
            setTitle("حساب المتعامل " + accountUserName);
        } else
        {
            setTitle(accountUserName + "'s User Account");
            lang = "en";
        }

        // Tracks the finger gesture state; touches are never consumed
        wv.setOnTouchListener(new View.OnTouchListener()
        {
            // States of the gesture tracker below; FINGER_UNDEFINED marks a sequence that did not
            // follow down, optional moves, then up.
            public static final int FINGER_RELEASED = 0;
            public static final int FINGER_TOUCHED = 1;
            public static final int FINGER_DRAGGING = 2;
            public static final int FINGER_UNDEFINED = 3;

            private int fingerState = FINGER_RELEASED;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Transitions: DOWN from RELEASED gives TOUCHED, MOVE after TOUCHED or DRAGGING
                // gives DRAGGING, and UP always resets to RELEASED. Any other action, such as a
                // cancel, gives UNDEFINED. For example, down, move, move, up goes TOUCHED,
                // DRAGGING, DRAGGING, RELEASED.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fingerState != FINGER_DRAGGING)
                        {
                            fingerState = FINGER_RELEASED;
                        } else if (fingerState == FINGER_DRAGGING)
                            fingerState = FINGER_RELEASED;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                            fingerState = FINGER_DRAGGING;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    default:
                        fingerState = FINGER_UNDEFINED;
                }

                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles clicks itself.
                return false;
            }
        });
        String url = Globals.userAccountURL;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        // This local lang shadows the field and is read again from the activity context. Here only
        // "en" gives the English label and every other language gets the Arabic one, unlike
        // onCreate, which defaults to English.
        String lang = LangHelper.getLangShortName(AccountActivity.this);
        String editProfileString = "";
        if (lang.equals("en")) editProfileString = "Edit profile";
        else editProfileString = "تعديل البروفايل";
        // The logout item is added on every menu creation and is always shown as an icon in the
        // action bar.
        MenuItem menuItem = menu.add("logout");
        menuItem.setIcon(R.drawable.logout_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                logOut();

                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (Globals.logged && !Globals.loginMode.equals("1"))
        {

            // The menu text "editProfile" is replaced at once by the localized title.
            menu.add("editProfile").setTitle(editProfileString).setIcon(null).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    // Globals.logged is read again at click time, so if it was cleared after the
                    // menu was built, the click opens LoginActivity instead.
                    if (Globals.logged)
                    {
                        String lang = LangHelper.getLangShortName(AccountActivity.this.getBaseContext());
                        if (lang.equals("ar"))
                        {
                            // Arabic sets the shared tab position to 4 and any other language sets
                            // it to 0, before UserAccountActivity starts.
                            Globals.globalTabPosition = 4;
                        } else Globals.globalTabPosition = 0;
                        Intent i = new Intent(AccountActivity.this.getBaseContext(), UserAccountActivity.class);

                        i.putExtra("logged", "logged");
                        // Values come from Globals, not from this activity's own extras.
                        i.putExtra("accountId", Globals.accountId);
                        i.putExtra("accountUserName", Globals.accountUserName);

                        startActivity(i);
                        // Finishing removes this screen from the back stack, so Back does not
                        // return to it.
                        finish();
                    } else
                    {
                        Intent i = new Intent(AccountActivity.this.getBaseContext(), LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        return true;
    }

    public void logOut()
    {
        // doInBackground runs off the UI thread, and onPostExecute runs on it, which is why toasts
        // and navigation happen only there.
        new AsyncTask<String, Integer, Integer>()
        {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params)
            {
                String filePath = Globals.siteURL + "/logout.php";

                try
                {
                    HttpClient httpclient = MyHttpClient.getClient();
                    // Uses the shared client and HttpContext from MyHttpClient rather than a new
                    // client, so the request runs with whatever state they hold.
                    MyHttpClient.setlogged(true);
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost httpPost = new HttpPost(filePath);

                    HttpContext localContext = MyHttpClient.getContext();
                    HttpResponse httpResponse = httpclient.execute(httpPost, localContext);
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    // Success is judged only by the body: any non-empty text gives 1 and an empty
                    // body gives 2.
                    if (!((response.isEmpty())))
                        res = true;
                } catch (IOException e)
                {
                    // IOException, such as no connection or a timeout, maps to -1. It must be
                    // caught before the general Exception, or the code would not compile.
                    return -1;
                } catch (Exception e)
                {
                    // Any other failure, for example a malformed URL, maps to -3.
                    return -3;
                }
                if (res)
                    return 1;
                else return 2;
            }


            @Override
            protected void onPostExecute(Integer result)
            {
                super.onPostExecute(result);
                // Each code maps to a toast, and only 1 goes on to clear the session and navigate.
                switch (result)
                {
                    case 1:
                        Toast.makeText(AccountActivity.this, "Logged out Successfully ", Toast.LENGTH_SHORT).show();
                        AccountActivity.this.logInRes(1);
                        break;
                    case 2:
                        Toast.makeText(AccountActivity.this, "Error while logging out", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(AccountActivity.this, "Couldn't connect, No internet connection available ", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(AccountActivity.this, "No Result ", Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(AccountActivity.this, "Error while sending data ", Toast.LENGTH_SHORT).show();
                        break;
                }

            }

        }.execute();


    }

    /**
     * Acts only on status 1: it empties the session fields in Globals, opens LoginActivity and
     * finishes this screen; other values are ignored.
     */
    public void logInRes(int logStatus)
    {
        if (logStatus == 1)
        {
            Globals.logged = false;
            Globals.accountId = "";
            Globals.accountUserName = "";

            Intent i = new Intent(AccountActivity.this.getBaseContext(), LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Loads page info from a fixed URL in the background, then shows a reports page in wv on
     * success.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        String yourJsonStringUrl = "http://portal.example/site/index.php?page=show&ex=2&dir=search&lang=1&cat=4";

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {

            try {

                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                JSONObject page_info = json.getJSONObject("page_info");

                // Writes the outer activity's info field from the background thread.
                info = page_info.getString("info");
            } catch (JSONException e) {


                // JSONException, such as a missing "page_info" object or "info" string, maps to
                // "-2".
                return "-2";

            } catch (Exception e)
            {

                // Any other exception, including a null result from the parser when getJSONObject
                // is called, maps to "-3".
                return "-3";
            }

            return "1";
        }

        @Override
        protected void onPostExecute(String message)
        {

            // Switching on a String compares with equals. The "1" case attaches the client and
            // loads the page; the others only toast.
            switch (message) {
                case "-1":
                    Toast.makeText(AccountActivity.this.getBaseContext(), "Couldn't connect, No internet connection available ", Toast.LENGTH_SHORT).show();
                    break;

                case "-2":
                    Toast.makeText(AccountActivity.this.getBaseContext(), "Bad response ", Toast.LENGTH_SHORT).show();
                    break;

                case "-3":
                    Toast.makeText(AccountActivity.this.getBaseContext(), "Error while retrieving data ", Toast.LENGTH_SHORT).show();
                    break;

                case "1":
                    // keep link navigation inside the WebView
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loading the clicked URL in the same view and returning true keeps
                            // navigation inside the app instead of handing it to another app.
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    wv.loadUrl("http://portal.example/reports_m.php");

            }
        }

    }
}
