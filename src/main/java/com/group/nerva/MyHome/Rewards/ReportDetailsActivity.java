/*
 * Loads one HTML page for the current language and shows it in a WebView, laid out right to left
 * when the language is Arabic. onCreate sets up the views, picks the language code, then starts
 * AsyncTaskParseJson. The task's background step fetches JSON through JsonParser and stores
 * page_info.info in the activity field info. onPostExecute then reads that field on the UI thread
 * and renders it. It only renders when the background step returned the status "1".
 */
package com.group.nerva.MyHome.Rewards;

import android.annotation.TargetApi;
import android.app.Activity;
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
    private int mid;
    private static final String QUERY_URL = "http://portal.example/page_json.php";
    private AsyncTaskParseJson taskParseJson;
    private ProgressBar mProgress;
    WebView wv;
    String lang,title,info,id_str;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so this check keeps older
        // devices from calling it; the annotation only tells lint the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(0);//transparent
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        mid = 97;
        // the menu id extra must be numeric
        Integer.parseInt(getIntent().getExtras().getString("menu_id"));

        // lang must be set before any AsyncTaskParseJson is constructed, because the task's URL
        // field reads it during construction.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            // force activity's layout to rightToleft
            try{forceRTLIfSupported();}catch (Exception e){e.printStackTrace();}
        } else {
            lang = "en";
        }
        new AsyncTaskParseJson().execute();
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Built once, when the task object is constructed, so it captures lang and mid as they are
         * at that moment; for an Arabic device this gives QUERY_URL + "?lang=ar&mid=26&id=97".
         */
        String yourJsonStringUrl = QUERY_URL+"?lang="+lang+"&mid=26&id="+mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // instantiate our json parser
                JsonParser jParser = new JsonParser();
                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                JSONObject c = json.getJSONObject("page_info");
                    // Storing each json item in variable
                    info = c.getString("info");

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

            return "1"; // return 1 means getting json is success
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Only "1" renders anything; "-2" and "-3" leave the WebView unchanged and show no
            // message.
            switch(strFromDoInBg){
                case "1":
                    //if we have our json string we draw our content view
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }

        }

    }
}
