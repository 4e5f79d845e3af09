/*
 * Shows one content page, chosen by a menu id, as HTML in a WebView inside a fragment. newInstance
 * stores the id in the arguments, and onCreate picks the language code and source URL, then starts
 * AsyncTaskParseJson before any view exists. onCreateView inflates the layout, configures the
 * WebView and shows a progress bar. The task fetches JSON, builds HTML from an optional image tag
 * plus a text field whose keys depend on the id, and stores it in info. onPostExecute hides the
 * progress bar and loads the page, so it relies on onCreateView having set wv and mProgress before
 * the task finishes.
 */
package com.group.nerva.MyHome;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {
    private String QUERY_URL = Globals.docsURL;
    private static final String ARG_MENU_ID = "menu_id";
    private int mid;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    String lang,title,info,id_str;
    WebView wv ;

    /**
     * The id is stored as an int argument so it survives fragment re-creation; onCreate reads it
     * back.
     */
    public static PageFragment newInstance(int mid) {
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MENU_ID, mid);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        mid = getArguments().getInt(ARG_MENU_ID);
        if(LangHelper.getLangShortName(getContext()).equals("ar"))
            this.lang="1";
        else
            this.lang="2";
        // The URL is reset to the docs URL and then overridden: 222 uses the contact URL and 111
        // the about URL. Every other id keeps the docs URL.
        QUERY_URL = Globals.docsURL;
        if(mid == 222 )//contact us
            QUERY_URL = Globals.contactUsURL;
        if(mid == 111 )//about us
            QUERY_URL = Globals.aboutUsURL;
        // The fetch starts in onCreate, so it runs while the view is still being inflated.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.page_fragment, container, false);
        // Id 40 replaces the first inflated view with the contact layout. That layout must also
        // contain webView and progress_bar, or the lookups below fail.
        if(mid == 40 ) {//contact us
            rootView = inflater.inflate(R.layout.contactus_fragment, container, false);
        }
        wv = (WebView) rootView.findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(0);
        wv.setBackgroundResource(R.color.white_color);
        wv.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // keep navigation inside this WebView
                view.loadUrl(url);
                return true;
            }
        });
        mProgress = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        // The progress bar stays visible until onPostExecute hides it.
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }



    //clear AsyncTask
    @Override
    public void onDestroy() {
        if(taskParseJson != null){
            if(!taskParseJson.getStatus().equals(AsyncTask.Status.FINISHED) ){
                LangHelper.clearAsyncTask(taskParseJson);
            }
        }
        super.onDestroy();
    }



    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl;
        JSONArray dataJsonArr = null;

        public AsyncTaskParseJson() {

        }

        @Override
        protected void onPreExecute() {

        }



        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Only the language goes into the query, for example docs URL + "?lang=2". The mid
                // only selects which fields are read.
                yourJsonStringUrl = QUERY_URL + "?lang=" + lang;
                    JsonParser jParser = new JsonParser();
                    JSONObject json = jParser
                            .getJSONFromUrl(yourJsonStringUrl);
                    // Only the first element of the "dataArray" array is used. An empty or missing
                    // array throws JSONException, which returns "-2".
                    JSONArray json2 = json.getJSONArray("dataArray");
                    JSONObject obj = json2.getJSONObject(0);
                String image = "",imgCode="";
                // These twelve ids read the image name from key "5" and the text from key "4". Id
                // 222 reads only text, from "5" (English) or "4" (Arabic). All other ids read the
                // image from "7" and the text from "5".
                if(mid == 529 || mid == 530|| mid == 531|| mid == 532|| mid == 542|| mid == 540 || mid == 567|| mid == 568|| mid == 569|| mid == 570 ||mid == 571|| mid == 572) {
                        image = obj.getString("5");
                        //if image is not empty ,then show it with information
                        if(!image.equals("") && !image.equals(null) && !image.isEmpty()){
                            // The image field holds a file name that is appended to a fixed image
                            // path.
                            String imageUrl =  "http://app-host.example/SD08/msf/"+image;
                            int width = 256;
                            try {
                                // The image is sized to the screen width minus 17 px, so a 1080 px
                                // screen gives 1063. If the lookup throws, the width stays 256.
                                width = LangHelper.getScreenWidth(getContext())-17;
                            } catch(Exception e){}
                            imgCode = "<p><img src=\""+imageUrl+"\" alt=\"other-host.example/site"+
                                    "\" style=\"width:"+width+"px;height:auto;\"></P>";
                        }
                        // The image tag, or an empty string when there is no image, is placed
                        // before the text.
                        info = imgCode + obj.getString("4");
                    }else{
                    if(mid==222){//contact us
                      if(lang.equals("2")){
                          info = obj.getString("5");
                      }else{
                          info = obj.getString("4");
                      }
                    }else {
                        image = obj.getString("7");
                        //if image is not empty ,then show it with information
                        if (!image.equals("") && !image.equals(null) && !image.isEmpty()) {
                            String imageUrl = "http://app-host.example/SD08/msf/" + image;
                            int width = 256;
                            try {
                                width = LangHelper.getScreenWidth(getContext()) - 17;
                            } catch (Exception e) {
                            }
                            imgCode = "<p><img src=\"" +imageUrl +"\" alt=\"http://app-host.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        }
                        info = imgCode + obj.getString("5");
                    }
                }
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // The progress bar is hidden for every result code, before the switch.
            mProgress.setVisibility(View.INVISIBLE);
            switch (strFromDoInBg){

                case "-1":

                    break;

                case "-2":

                    break;

                case "1":


                    // Arabic HTML gets a doctype and an rtl html tag in front, so it renders right
                    // to left.
                    if(lang.equals("1"))
                        info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n"+info;


                    // Id 1111 ignores the fetched info and loads the remote contact form page for
                    // the current language. The plain WebViewClient set last replaces the client
                    // installed in onCreateView.
                    if (mid == 1111 ) {
                        if(lang.equals("1"))
                            wv.loadUrl("http://client-host.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("http://client-host.example/site/contactUsMobile_en.php");
                        wv.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        wv.setWebViewClient(new WebViewClient());
                        WebSettings settings = wv.getSettings();
                        settings.setJavaScriptEnabled(true);
                    } else {
                        // Every other id renders the built HTML as UTF-8 with no base URL.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }
                    break;
                case "-3":


                    break;
            }
        }
    }
}
