/*
 * Shows one content page, chosen by a numeric menu id, as HTML in a WebView. onCreate reads the
 * "menu_id" extra and sets lang to "1" for Arabic, which also gets Arabic titles and a
 * right-to-left layout, or to "2" otherwise; then it starts AsyncTaskParseJson. The task fetches
 * JSON in the background, stores one HTML string in the activity's info field, and renders it on
 * the UI thread. The activity fields lang, mid, info and wv are shared state: they are written in
 * onCreate and doInBackground and read in onPostExecute. onDestroy passes a task that has not
 * finished to LangHelper.clearAsyncTask.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageActivity extends FragmentActivity {
    private static final String QUERY_URL = Globals.docsURL;
    private static final String ARG_MENU_ID = "menu_id";
    private int mid;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    String lang,title,info,id_str;
    WebView wv ;



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, which is the JELLY_BEAN_MR1 level named in
        // @TargetApi. Older devices keep their default layout direction.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);

        // Color 0 is fully transparent, so the white color resource set next is what shows behind
        // the page.
        wv.setBackgroundColor(0);
        wv.setBackgroundResource(R.color.white_color);

        mProgress = (ProgressBar)findViewById(R.id.progress_bar);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        String menuId = bundle.getString("menu_id");
        // The id must arrive as a decimal string extra. A missing or non-numeric value makes
        // parseInt throw here, which ends onCreate.
        mid = Integer.parseInt(menuId);
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            this.lang = "1";
            // Ids not listed here leave the activity title unchanged.
            switch (mid){
                case 11 : {this.setTitle("اتصل بنا");
                    break;}
                case 1111: {this.setTitle("منهجيتنا");
                    break;}
                case 1113 : {this.setTitle("برامج التمكين");
                    break;}
                case 1171 : {this.setTitle("عملاؤنا");
                    break;}
            }
        try{
            // Only the Arabic branch forces right-to-left layout. Any exception is printed and
            // does not stop the page from loading.
            forceRTLIfSupported();
        } catch(Exception e){e.printStackTrace();}
        }else{
            this.lang = "2";
           switch (mid){
               case 11 : {this.setTitle("Contact Us");
                   break;}
               case 1235: {this.setTitle("Our Methodology");
                   break;}
               case 1237 : {this.setTitle("Empowerment program");
                   break;}
               case 1255 : {this.setTitle("Clients");
                   break;}
           }

        }

        // The task is built after lang and mid are set because its URL field initializer reads
        // both at construction time.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }





    //clear AsyncTask
    @Override
    protected void onDestroy() {
        if(taskParseJson != null){
            if(!taskParseJson.getStatus().equals(AsyncTask.Status.FINISHED) ){
                LangHelper.clearAsyncTask(taskParseJson);
            }
        }
        super.onDestroy();
    }



    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * This is evaluated when the task is constructed. doInBackground recomputes it before use.
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang+"&id="+mid;
        JSONArray dataJsonArr = null;

        public AsyncTaskParseJson() {

        }

        @Override
        protected void onPreExecute() {

        }



        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Id 11 uses the contact URL with no query. Any other id builds docs URL +
                // "?lang=" + lang + "&id=" + mid; for example, Arabic with id 1111 gives
                // "?lang=1&id=1111".
                if(mid == 11) {
 yourJsonStringUrl = Globals.contactUsURL;
                }else{
                    yourJsonStringUrl = QUERY_URL + "?lang=" + lang+"&id="+mid;
                }
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser
                        .getJSONFromUrl(yourJsonStringUrl);
                // "dataArray" must be an object. For id 11 the text comes from key "2" (English)
                // or "1" (Arabic), and every other id reads key "5". A missing key throws
                // JSONException, which returns "-2".
                JSONObject json2 = json.getJSONObject("dataArray");
                if(mid == 11) {
                    if (lang.equals("2")) {
                        info = json2.getString("2");
                    } else {
                        info = json2.getString("1");
                    }
                }else{
                    info = json2.getString("5");
                }


            } catch (JSONException e) {
                // "1" means info is filled, "-2" means a JSON error, and "-3" means any other
                // failure, such as a network error or a null response.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Only "1" renders anything. Every other code leaves the WebView empty.
            switch (strFromDoInBg){

                case "-1":

                    break;

                case "-2":

                    break;

                case "1":


                    // The contact page gets a centered link, appended to the fetched text, that
                    // points to a contact form page in the user's language.
                    if (mid == 11 ) {
                        String IframeUrl="";
                        if(lang.equals("1"))
                            IframeUrl= "<center><a href=\"http://client-host.example/newsite/site/contactUsMobile_ar.php\" " +
                                    "style=\"color:#333333;font-size:20px;\">إرسال رسالة</a></center>";
                        else
                            IframeUrl= "<center><a href=\"http://client-host.example/newsite/site/contactUsMobile_en.php\" " +
                                    "style=\"color:#333333;font-size:20px;\">send a message</a></center>";
                        info = info + IframeUrl;
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // The client set last is the one in effect. A plain WebViewClient makes
                        // tapped links load inside this WebView.
                        wv.setWebViewClient(new WebViewClient());
                        WebSettings settings = wv.getSettings();
                        // JavaScript is enabled here only for the contact page.
                        settings.setJavaScriptEnabled(true);
                    }

                    // Arabic content gets a doctype and an rtl html tag in front, so the text
                    // renders right to left.
                    if(lang.equals("1"))
                        info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                    // The HTML is loaded as a UTF-8 string with no base URL.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);


                    break;
                case "-3":


                    break;
            }
        }
    }
}
