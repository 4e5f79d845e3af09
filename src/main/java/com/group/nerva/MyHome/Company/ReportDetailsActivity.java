/*
 * Screen that downloads one JSON page from QUERY_URL on a background AsyncTask and shows the HTML
 * in page_info.info inside a WebView. onCreate picks the lang value from the device language and
 * forces a right-to-left layout for Arabic. It has to set lang and mid before it creates the task,
 * because the task builds its URL in a field initializer. Only a successful parse changes what the
 * screen shows.
 */
package com.group.nerva.MyHome.Company;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsActivity extends Activity {

    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = "http://content-host.example/page_json.php";
    private int mid;
    WebView wv;
    String id_str;
    private ProgressBar mProgress;
    String lang;
    private AsyncTaskParseJson taskParseJson;
    String info;
    String title;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported () {
        // setLayoutDirection exists from API 17 on, so older devices keep the default direction;
        // the annotation only tells lint that the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        mid = 97;
        Intent intent = getIntent();
        // The extra must be a String that holds an integer, because Integer.parseInt throws on
        // anything else.
        int id = Integer.parseInt(intent.getExtras().getString(ARG_MENU_ID));
        // set the language for the download url
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            // Force RTL
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            lang = "en";
        }


        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }
    @Override
    public void onDestroy() {
        // The task is handed to LangHelper.clearAsyncTask only while it is still pending or
        // running.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Built when the task object is created; for example lang en and mid 97 append
         * ?lang=en&mid=26&id=97 to QUERY_URL.
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&mid=" + "26" + "&id=" + mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() { }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // instantiate our json parser
                JsonParser jParser = new JsonParser();
                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                // get the page info object
                JSONObject objItem =json.getJSONObject("page_info");

                // Written on the worker thread and read in onPostExecute; AsyncTask makes the
                // value visible to the UI thread.
                info = objItem.getString("info");

                // Result codes: "1" is success, "-2" is a JSON error such as a missing page_info
                // or info, and "-3" is any other failure, including the download itself.
                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }
        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Only "1" loads the page; every other code leaves the WebView as it was.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // With a null base URL the HTML text is loaded as given, as text/html in
                    // UTF-8.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }

        }
    }
}
