/*
 * Shows one item's detail in a WebView and lets the user post a comment on it. onCreate reads the
 * menu id and item id from the launching intent, picks the language code and error texts, builds
 * QUERY_URL, then starts AsyncTaskParseJson. That task fetches the item and, depending on the
 * menu, embeds a video, opens a document in an external viewer page, or renders article HTML. For
 * articles whose record allows comments, AsyncTaskParseComments then appends the comment list to
 * the shared info string before the page is loaded. onClick posts a new comment on its own
 * background task and re-enables the button when the reply arrives.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.MyHome.Account.MyHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener only for the comment submit button; the title's click goes to
 * a separate anonymous listener.
 */
public class GlobalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Starts as the plain news endpoint and is replaced in onCreate with a query carrying lang and
     * id, before any task reads it.
     */
    private String QUERY_URL = Globals.newsURL;


    /**
     * Menu id from the intent; 5552 and 7 select the video and document paths, and every other
     * value selects the article path.
     */
    private int mid;
    private int detailID;
    private String detailName;


    private ProgressBar mProgress;

    EditText editTextComment;
    Button comment_submit;
    LinearLayout cView;
    WebView wv;

    /**
     * info holds article HTML, or for menu 7 a file path, built by AsyncTaskParseJson; the
     * comments task appends to it, so it must already be filled when that task starts.
     */
    String info, title, video_name, id_str;
    String lang;
    /**
     * Filled in onCreate from the Arabic or English string array; index 0 is the empty-comment
     * message.
     */
    String[] error_messages;

    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
/**
 * Stays "0" unless the article branch reads key "16"; only "1" shows the comment area.
 */
String commentAllowed = "0";

    /**
     * Mirrors the whole window right-to-left; the version check keeps older devices from calling
     * setLayoutDirection, which exists only from API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);
        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment = (EditText)findViewById(R.id.add_comment);
        comment_submit = (Button)findViewById(R.id.add);
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        // ARGB value with zero alpha makes the WebView background fully transparent, so the layout
        // behind it shows through.
        wv.setBackgroundColor(0x00000000);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);



        Bundle extras = getIntent().getExtras();
        // Both ids arrive as strings; parseInt throws NumberFormatException if either is not a
        // plain integer.
        mid = Integer.parseInt(extras.getString("menu_id"));
        detailID = Integer.parseInt(extras.getString("detailID"));
        detailName = extras.getString("detailName");


        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(0xffffffff);
        toolbar_title.setText(detailName);

        // Tapping the title returns to MainActivity in a fresh task, first resetting Globals'
        // shared group and tab positions.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // so Back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // An Arabic locale maps to lang "1" and forces RTL; any other language uses "2". Example:
        // English, detailID 42, an article menu gives newsURL + "?lang=2&id=42".
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try {
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
        // menu 5552 is the videos section
        if (mid == 5552)
            QUERY_URL = Globals.videosURL+ "?lang=" + lang + "&id=" + detailID;
        else
            QUERY_URL = Globals.newsURL+ "?lang=" + lang + "&id=" + detailID;

        // Created only after QUERY_URL is set for this item, because the task copies it into its
        // own field when constructed.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }


    @Override
    protected void onDestroy() {

        // Any task not yet finished is passed to LangHelper.clearAsyncTask; null and finished
        // tasks are skipped.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        if (taskParseComments != null && taskParseComments.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseComments);

        super.onDestroy();
    }

    /**
     * Loads the item record and prepares what onPostExecute shows; returns "1" on success, "-2" on
     * a JSON error or a missing video, "-3" on any other exception.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Copied from QUERY_URL when the task object is constructed, not when it runs.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                mProgress.setVisibility(View.VISIBLE);

                JsonParser jParser = new JsonParser();

                // Video path scans the whole array for entries whose key "0" equals detailID and
                // keeps key "3"; if several match the last one wins, and if none match video_name
                // stays null and the result is "-2".
                if (mid == 5552){
                    String response = jParser.getJSONFromUrl(yourJsonStringUrl).toString();
                    dataJsonArr = new JSONObject(response).getJSONArray("dataArray");

                    for (int i = 0; i <dataJsonArr.length(); i++) {


                        JSONObject c = dataJsonArr.getJSONObject(i);

                        String item_id = c.getString("0");
                        if (!item_id.equals(String.valueOf(detailID)))
                            continue;

                        video_name = c.getString("3");

                    }
                    if (video_name == null)
                        return "-2";
                }
                else {
                    // Document path reads only the first record and stores key "23" in info as a
                    // path that onPostExecute appends to IMAGE_URL.
                    if (mid == 7) {
                        JSONArray jsonArr = jParser.getJSONFromUrl(yourJsonStringUrl).getJSONArray("dataArray");
                        JSONObject c = jsonArr.getJSONObject(0);
                        info = c.getString("23");
                    } else {
                        // Article path uses only the first record; key "16" decides comments and
                        // key "4" names an optional lead image.
                        JSONObject c = jParser.getJSONFromUrl(yourJsonStringUrl).getJSONArray("dataArray").getJSONObject(0);

                        commentAllowed = c.getString("16");

                        String img_html = "";
                        String img = c.getString("4");
                        if (!img.equals("") && !img.equals(null) && !img.isEmpty()) {
                            // The image is drawn at the screen width minus 17 pixels with
                            // automatic height; for example, a 1080-pixel screen gives
                            // width:1063px.
                            int Measuredwidth = LangHelper.getScreenWidth(getBaseContext())- 17;
                            String img_url = Globals.IMAGE_URL + img;
                            img_html = "<p><img src=\"" + img_url + "\" alt=\"app-backend.example/site/site\" " + "style=\"width:" + Measuredwidth + "px;height:auto;\"></P>";
                        }

                        // The image block, when present, comes before the article body taken from
                        // key "3".
                        info = img_html + c.getString("3");
                    }
                }

                return "1";

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs for every result, so on failure the only visible change is the progress bar
            // disappearing.
            mProgress.setVisibility(View.INVISIBLE);
            switch (result) {
                case "1":

                    switch (mid){
                        case 5552:
                            // The first three characters choose the source: values starting with
                            // "htt" or "www" are cut to the text after the first "=", so
                            // "...watch?v=abc12" embeds "abc12". Without an "=", indexOf gives -1
                            // and the whole value is kept. Any other value is used as the bare
                            // video id.
                            String html_video = video_name.substring(0,3);
                            if (html_video.equals("htt")){
                                html_video = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=")+1) + "\" frameborder=\"0\" " +
                                        "allowfullscreen></iframe></body></html>";
                            }
                            else
                            if (html_video.equals("www")){
                                html_video = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=")+1) + "\" frameborder=\"0\" " +
                                        "allowfullscreen></iframe></body></html>";
                            }
                            else {
                                html_video = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name + "\" frameborder=\"0\" " +
                                        "allowfullscreen></iframe></body></html>";
                            }
                            // Returning false keeps link navigation inside this WebView instead of
                            // handing it to another app.
                            wv.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading (WebView view, String url) {
                                    return false;
                                }
                            });
                            WebSettings ws = wv.getSettings();
                            wv.setWebChromeClient(new WebChromeClient());
                            // JavaScript is switched on for the embedded player page before it is
                            // loaded.
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.loadData(html_video, "text/html", "utf-8");
                            break;
                        // The position of the default label does not affect matching; mid 7 still
                        // reaches case 7, and article menus land here and are handled below.
                        default:
                            break;
                        case 7:
                            wv.getSettings().setJavaScriptEnabled(true);
                            // Here info is a file path, so the full file address is passed to an
                            // external document viewer page as its url parameter.
                            String path = Globals.IMAGE_URL + info;
                            wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + path);
                            break;
                    }

                    // This condition governs the whole if/else below, so only article menus reach
                    // it. With comments allowed, the comment area is shown and loading is left to
                    // AsyncTaskParseComments, which appends the comments first; otherwise info is
                    // loaded here.
                    if (mid != 5552 && mid != 7)

                    if (commentAllowed.equals("1")){
                        cView.setVisibility(View.VISIBLE);
                        taskParseComments = new AsyncTaskParseComments();
                        taskParseComments.execute();

                    }
                    else
                        if (!(mid == 5552))
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);


                    break;

                case "-2":


                    break;

                case "-3":

                    break;

                case "-1":

                    break;
            }

        }


    }

    /**
     * Appends a heading and this item's comments to info, then loads the combined HTML; it must
     * run after AsyncTaskParseJson has put the article into info.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * detailID is read when the task is constructed.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id=" + detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                int Measuredwidth = LangHelper.getScreenWidth(getBaseContext());
                String title_html = "";

                // The heading is added to info before the request, so it remains even if fetching
                // the comments throws, although only a "1" result loads info.
                title_html = "<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>" + getApplicationContext().getResources().getString(R.string.comments) + "</b></div>";
                info += title_html;

                JsonParser jParser = new JsonParser();
                String response = jParser.getJSONFromUrl(yourJsonStringUrl).toString();
                dataJsonArr = new JSONObject(response).getJSONArray("dataArray");

                info += "<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Each record whose key "1" equals detailID and whose key "2" text is non-empty
                // becomes one grey block; records for other items are skipped.
                for (int i = 0; i < dataJsonArr.length(); i++) {


                    JSONObject c = dataJsonArr.getJSONObject(i);


                    String item_id = c.getString("0");
                    String item_id_recipe = c.getString("1");
                    if (!item_id_recipe.equals(String.valueOf(detailID)))
                        continue;

                    String title = c.getString("2");
                    if (!title.equals("") && !title.equals(null) && !title.isEmpty()) {


                            title_html = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;" + "\">" + title + "</div>";


                        info += title_html;
                    }

                }
                // Closes the wrapper div; with no matching comments the wrapper is left empty
                // under the heading.
                info += "</div>";

                return "1";


            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            switch (result) {
                case "1":
                    // Only success loads the page; "-2" and "-3" leave the WebView as it was.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                    break;

                case "-2":


                    break;

                case "-3":

                    break;

                case "-1":

                    break;
            }

        }


    }

    /**
     * Submits the typed comment; an empty field shows the error icon and error_messages[0] instead
     * of sending anything.
     */
    @Override
    public void onClick(View v) {
        Drawable drawable = getResources().getDrawable(R.drawable.error);

        if (editTextComment.getText().toString().equals("")) {
            editTextComment.setCompoundDrawables(null, null, drawable, null);
            editTextComment.setError(error_messages[0]);
            return;
        }


        // Kept disabled until onPostExecute, so repeated taps cannot send the same comment twice
        // while a request is pending.
        comment_submit.setEnabled(false);

        new AsyncTask<String, Integer, Integer>() {

            boolean res = false;

            @Override
            protected Integer doInBackground(String... arg0) {

                String SubmitURL = Globals.add_comment_URL;
                try {


                    // Uses the client and context held by MyHttpClient; the same context is passed
                    // to execute below.
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost httppost = new HttpPost(SubmitURL);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                    // The form body has two fields, id and comment, URL-encoded as UTF-8 so
                    // non-ASCII text is sent intact.
                    nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    nameValuePairs.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse httpResponse = null;

                    httpResponse = httpClient.execute(httppost, MyHttpClient.getContext());


                    HttpEntity entity = httpResponse.getEntity();

                    String receivedData = EntityUtils.toString(entity);
                    Log.i(".......", receivedData);
                    // A body of exactly "false" maps to 2, and any other reply counts as accepted
                    // and maps to 1; an IOException gives -1 and other exceptions give -3.
                    if (receivedData.equals("false")) {
                        return 2;
                    } else {
                        return 1;
                    }

                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;

                }


            } // end doInBackground()

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Re-enabled for every result, including failures, so the user can retry.
                comment_submit.setEnabled(true);
                // 1 clears the field and shows the approval notice, 2 shows the rejection message,
                // and -1 or -3 show nothing.
                switch (result) {
                    case 1:

                        editTextComment.setText("");
                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();

                        break;
                    case 2:

                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;


                }


            } // end onPostExecute()
        }.execute();
    }

}
