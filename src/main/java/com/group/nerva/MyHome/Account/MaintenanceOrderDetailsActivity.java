/*
 * Shows the details of one maintenance order and lets the signed-in user cancel it or post a
 * comment on it. onCreate reads the order fields from the launching intent, builds them into an
 * HTML string held in the shared info field, and renders that string in a transparent WebView. The
 * floating action button sends a cancel request and, on success, leaves through logInRes for the
 * account or login screen; the add button posts the typed comment. Two inner AsyncTask classes can
 * rework info from the server: one replaces it with fields fetched from QUERY_URL, the other
 * appends comments, and each reloads the WebView when it succeeds. The current language is checked
 * repeatedly through LangHelper to choose Arabic labels with a right-to-left layout, or English
 * ones.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.MainActivity;
import com.group.nerva.MyHome.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * The activity is its own click listener, and the only view registered with this listener is the
 * comment submit button, so onClick here always means posting a comment.
 */
public class MaintenanceOrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key for the menu id. Its value must be a decimal string because onCreate parses
     * it with Integer.parseInt.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Endpoint read by AsyncTaskParseJson. It is copied from Globals when the activity object is
     * constructed, so a later reassignment of Globals.ordersURL does not reach this instance.
     */
    private String QUERY_URL = Globals.ordersURL;
    /**
     * Kept so that onDestroy can hand a still-running task to LangHelper; it stays null until a
     * task is assigned.
     */
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    /**
     * Menu id taken from the intent. AsyncTaskParseJson branches on it: 6662 selects one field
     * layout, 1111 loads a remote page instead of info, and any other value selects the photo
     * layout.
     */
    private int mid;
    /**
     * Order id parsed from the "detailID" extra. It is sent as order_id in the cancel request and
     * as id in the comment post, and it is used both to build and to filter the comments query.
     */
    private int detailID;
    private String detailName;
    private ProgressBar mProgress;
    /**
     * HTML shown in the WebView. onCreate sets it, AsyncTaskParseJson replaces it and
     * AsyncTaskParseComments appends to it; the last two do this from background threads, so
     * whichever writes last decides what is rendered.
     */
    String info;
    String id_str;
    LinearLayout cView;
    EditText editTextComment;
    Button comment_submit;
    private String order_date;
    private String buildingNr;
    private String description;
    private String AppNr;
    String video_name;
    String title;
    WebView wv;
    /**
     * Localized validation messages. Index 0 is shown when the comment box is empty.
     */
    String[] error_messages;
    /**
     * Holds "1" for Arabic and "2" for any other language. It is set once in onCreate and later
     * decides whether the right-to-left HTML header is added.
     */
    String lang;
    String commentAllowed="0";

    /**
     * Turns the whole window right-to-left. The runtime check keeps setLayoutDirection away from
     * API levels below 17, where it does not exist; the annotation only tells lint that the call
     * is guarded.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    /**
     * The order of steps matters. Views are looked up before anything uses them, lang and
     * error_messages are set before the HTML is built, and info must be complete before it is
     * handed to the WebView.
     */
    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.detail_page_fragment);
        cView = (LinearLayout)findViewById(R.id.comment_view);
        editTextComment=(EditText)findViewById(R.id.add_comment);
        comment_submit =(Button)findViewById(R.id.add);
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);
        wv = (WebView)findViewById(R.id.webView);
        // A fully transparent background lets the activity layout show behind the rendered HTML.
        wv.setBackgroundColor(0x00000000);
        mProgress = (ProgressBar)findViewById(R.id.progress_bar);

        // Both ids arrive as strings. A missing extras bundle or a non-numeric value throws here
        // and ends onCreate.
        mid =Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID =Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // These string extras must be non-null, because the HTML builder below calls equals on
        // each of them.
        detailName = getIntent().getExtras().getString("detailName");
        order_date = getIntent().getExtras().getString("order_date");
        buildingNr = getIntent().getExtras().getString("buildingNr");
        description = getIntent().getExtras().getString("description");
        AppNr = getIntent().getExtras().getString("AppNr");
        
        TextView logo = (TextView)findViewById(R.id.toolbar_title);
        logo.setTextColor(Color.WHITE);
        logo.setText(detailName);
        // Tapping the toolbar title resets the shared group and tab positions, then restarts
        // MainActivity in a cleared task, which drops the back stack holding this screen.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Globals.globalGroupPosition=0;
                Globals.globalTabPosition=1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Shows the FAB container so that the cancel button can be reached on this screen.
        LinearLayout ll = (LinearLayout)findViewById(R.id.mainFabLayout);
        ll.setVisibility(View.VISIBLE);

        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delete_Project();
            }
        });


        // For Arabic, lang becomes "1", the Arabic error texts are loaded and the layout is
        // flipped. An exception while flipping is only printed, so the screen still opens.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try{
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else
        {
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }


        // A field holding the literal text "null" is shown as empty. For example, an AppNr of
        // "null" produces an apartment line with no value.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            info = "<p> اسم المشروع: " + (detailName.equals("null") ? "" : detailName) + "</p>"+
                    "<p> رقم البناء: " + (buildingNr.equals("null") ? "" : buildingNr) + "</p>"+
                    "<p> رقم الشقة: " + (AppNr.equals("null") ? "" : AppNr) + "</p>"+
                    "<p> الوصف: " + (description.equals("null") ? "" : description) + "</p>"+
                    "<p> تاريخ الطلب: " + (order_date.equals("null") ? "" : order_date) + "</p>";
        }

        else{
            info = "<p> Project Name: " + (detailName.equals("null") ? "" : detailName) + "</p>"+
                    "<p> Building Number: " + (buildingNr.equals("null") ? "" : buildingNr) + "</p>"+
                    "<p> Apartment number: " + (AppNr.equals("null") ? "" : AppNr) + "</p>"+
                    "<p> Description: " + (description.equals("null") ? "" : description) + "</p>"+
                    "<p> Order date: " + (order_date.equals("null") ? "" : order_date) + "</p>";
        }
        // For Arabic, a doctype and an html element with dir=rtl are put in front so the WebView
        // lays the text out right-to-left. The English HTML is rendered without this wrapper.
        if (lang.equals("1")){
            info="<!DOCTYPE html>\n" +
                    "<html dir=\"rtl\" lang=\"ar\">\n"+info;
        }
        // Renders the summary built from the intent straight away. The HTML is passed in as data
        // rather than fetched.
        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // Colours the action bar and turns on the up arrow, which onOptionsItemSelected hands
            // to the superclass.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }
    }
    /**
     * Only the home/up item is passed to the superclass; every other item returns false. The two
     * custom items therefore rely on their own click listeners, which are set in
     * onCreateOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            default:
                return false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu, then adds two items that are always shown as actions.
        getMenuInflater().inflate(R.menu.main, menu);
        String title = LangHelper.getDisplayShortName(this);
        // Builds a blue title for the language item from the current display short name.
        SpannableString spanString = new SpannableString(title);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE),0,spanString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int iconID;
        // The icon shows the language the user would switch to: when English is current the Arabic
        // icon is used, and in any other case the English one.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
            iconID = R.drawable.lang_ar;
        else
            iconID = R.drawable.lang_en;


        // Logout clears the login flags and account fields in Globals, opens MainActivity and
        // closes this screen.
        menu.add("logout")
                .setIcon(R.drawable.logout_128)
                .setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            public boolean onMenuItemClick(MenuItem item) {
                                Globals.loggedout=true;
                                Globals.logged=false;
                                Globals.accountId="";
                                Globals.accountUserName="";
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            }
                        })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Language switcher item; its click listener performs the whole switch and the restart.
        menu.add("langswitcher")
                .setTitle(spanString)
                .setIcon(iconID)
                .setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            // Toggles and applies the stored language and updates the icon. It
                            // then picks tab 4 for Arabic or 0 otherwise, reopens
                            // UserAccountActivity with the saved account id and user name, and
                            // closes this screen so the new locale shows on a fresh activity. Both
                            // branches call the same LangHelper methods and differ only in the
                            // icon.
                            public boolean onMenuItemClick(MenuItem item) {
                                String currLang = Locale.getDefault().getDisplayLanguage();
                                item.setTitle(LangHelper.getDisplayShortName(MaintenanceOrderDetailsActivity.this));
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    LangHelper.ToggleLang(getBaseContext());
                                    item.setIcon(R.drawable.lang_ar);
                                    LangHelper.setLocale(getBaseContext());
                                } else {
                                    LangHelper.ToggleLang(getBaseContext());
                                    item.setIcon(R.drawable.lang_en);
                                    LangHelper.setLocale(getBaseContext());
                                }
                                // This check runs after the toggle, so it sees the new language.
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                                    Globals.globalTabPosition=4;
                                }
                                else {
                                    Globals.globalTabPosition=0;
                                }
                                Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                                intent.putExtra("logged","logged");
                                intent.putExtra("accountId",Globals.accountId);
                                intent.putExtra("accountUserName",Globals.accountUserName);
                                startActivity(intent);
                                finish();
                                return true;
                            }
                        })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }
    /**
     * Handles the outcome of a cancel request. Only 1 does anything: it sets the tab position (0
     * for Arabic, 4 otherwise), then opens UserAccountActivity when Globals.logged is set or
     * LoginActivity when it is not, finishing this activity in both cases. For 2 and 3 the user
     * stays on this screen.
     */
    public void logInRes(int res) {
        switch (res) {
            case 1: //success
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                    Globals.globalTabPosition=0;
                }
                else {
                    Globals.globalTabPosition=4;
                }

                if (Globals.logged) {
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    intent.putExtra("logged","logged");
                    intent.putExtra("accountId",Globals.accountId);
                    intent.putExtra("accountUserName",Globals.userName);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case 2:
                break;
            case 3: //error
                break;
        }
    }

    /**
     * Cancels the order on the server in the background and reports the result with a toast.
     * doInBackground returns 1 for success, 2 for any other reply, -1 for a network failure and -3
     * for any other exception; onPostExecute maps each code to a message and to logInRes.
     */
    void Delete_Project() {
        AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
            boolean res = false;
            @Override
            protected Integer doInBackground(String... strings) {
                // The order id and status 5 travel in the query string of a POST that carries no
                // body. Status 5 is the code that the status tables in AsyncTaskParseJson label as
                // cancelled by the client.
                String request = "http://app-backend.example/json/cancel_maintenanceclientorders_json.php?status=5&order_id="+detailID;

                try {
                    // Takes both the client and the execution context from MyHttpClient, so this
                    // request goes out with that shared context.
                    HttpClient httpclient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(request);
                    HttpResponse response = httpclient.execute(httpPost, MyHttpClient.getContext());
                    HttpEntity entity = response.getEntity();
                    // The whole body is read into a string and logged before it is checked.
                    String result = EntityUtils.toString(entity);
                    Log.i(".......", result);
                    // Success requires the body to match this exact text. A reply such as
                    // {"dataArray":0}, or the same JSON with a space after the colon, returns 2.
                    if (result.equals("{\"dataArray\":1}")){
                        //The query excuted successfully
                        JSONObject json = new JSONObject(result);
                        json.get("dataArray");
                        return 1;
                    }
                    else
                        return 2;
                } catch (IOException e) {
                    //connection problem occurred
                    return -1;
                }
                catch (Exception e) {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Only code 1 leaves the screen, through logInRes(1). Each failure code shows its
                // toast and keeps the screen open.
                switch (integer) {
                    case 1:{
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        logInRes(1);
                    }
                    break;
                    case 2:{
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        logInRes(2);
                    }
                    break;
                    case -1:{
                        logInRes(3);
                        Toast.makeText(MaintenanceOrderDetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case -2:{
                        logInRes(3);
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case -3:{
                        logInRes(3);
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 3: {
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                        logInRes(3);
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        task.execute();
    }



    @Override
    protected void onDestroy() {
        // A task that is still pending or running is passed to LangHelper.clearAsyncTask. A
        // finished or never-created task is left alone.
        if (taskParseJson != null && (taskParseJson.getStatus() != AsyncTask.Status.FINISHED)) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }

    /**
     * Posts the text typed into editTextComment. An empty box stops here with the error icon and
     * error_messages[0]; any non-empty text, including text made only of spaces, is sent.
     */
    @Override
    public void onClick(View v) {
        Drawable error = getResources().getDrawable(R.drawable.error);
        if (editTextComment.getText().toString().equals("")){
            editTextComment.setCompoundDrawables(null,null,error,null);
            editTextComment.setError(error_messages[0]);
            return;
        }
        comment_submit.setEnabled(true);

        AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
            boolean res = false;
            @Override
            protected Integer doInBackground(String... strings) {
                String request ;
                request= Globals.add_comment_URL ;

                try {
                    HttpClient httpclient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(request);
                    // The form fields are id (the order id) and comment. They are URL-encoded as
                    // UTF-8 so Arabic text reaches the server intact.
                    List<NameValuePair> params = new ArrayList<NameValuePair>(1);

                    params.add(new BasicNameValuePair("id", Integer.toString(detailID)));

                    params.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));
                    
                    httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
                    HttpResponse response = httpclient.execute(httpPost, MyHttpClient.getContext());
                    HttpEntity entity = response.getEntity();
                    String result = EntityUtils.toString(entity);
                    Log.i(".......", result);
                    // Only the exact body "false" counts as rejected and returns 2; any other body
                    // returns 1.
                    if (result.equals("false")){
                        //The query excuted not successfully
                        return 2;
                    }else {
                        return 1;
                    }
                } catch (IOException e) {
                    //connection problem occurred
                    return -1;
                }
                catch (Exception e) {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // On 1 the box is cleared and the user is told the comment awaits approval. For
                // every other code the text stays in the box so it can be sent again.
                switch (integer) {
                    case 1:{
                        editTextComment.setText("");
                        Toast.makeText(MaintenanceOrderDetailsActivity.this,getApplicationContext().getResources().getString(R.string.admin_approval_comment),Toast.LENGTH_SHORT).show();

                    }
                    break;
                    case 2:{
                        Toast.makeText(MaintenanceOrderDetailsActivity.this,getApplicationContext().getResources().getString(R.string.wrong_comment),Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case -1:{
                        Toast.makeText(MaintenanceOrderDetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case -3:{
                        Toast.makeText(MaintenanceOrderDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
        task.execute();
    }

    /**
     * Appends the order's comments to info and redisplays it. The request URL is fixed when the
     * task object is created, using the value of detailID at that moment.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String,  String> {
        final String TAG = "AsyncTaskParseComments.java";
        String yourJsonStringUrl = Globals.commentsURL + "?id="+detailID;
        JSONArray dataJsonArr = null;
        public AsyncTaskParseComments() {
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... sup) {
            try {
                int pad= LangHelper.getScreenWidth(getBaseContext());
                // The heading is appended to whatever info holds now. The task must therefore run
                // after info is built, and each run adds another comments section.
                String commentTitle = "<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>"+ getApplicationContext().getResources().getString(R.string.comments)+"</b></div>";
                info =info+ commentTitle ;
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                String dataString = json.toString();
                json = new JSONObject(dataString);
                dataJsonArr = json.getJSONArray("dataArray");
                info =info+ "<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Each element is an object keyed by position strings: "1" must equal the order id
                // for the row to be used, and "2" holds the comment text. With an empty array,
                // only the heading and an empty white box are added.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);
                    String id = c.getString("0");
                    String pid = c.getString("1");
                    if (pid.equals(String.valueOf(detailID))) {
                        String comment = c.getString("2");
                        String comment_html="";
                        // Empty comments add nothing. Non-empty text is inserted into the HTML
                        // exactly as received.
                        if (!comment.equals("") &&!comment.equals(null) && !comment.isEmpty() ) {
                            comment_html = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" + comment + "</div>";

                        }
                        info = info + comment_html;
                    }
                }
                info =info+"</div>";
                return "1";
            }catch (JSONException e) {
                // A JSON failure returns -2 and any other error returns -3. info keeps whatever
                // was appended before the failure, but the WebView is reloaded only on "1".
                return "-2";
            }
            catch (Exception e) {
                return "-3";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            switch (result) {
                case "1": {
                    // Reloads with the full info, which now holds the summary followed by the
                    // comments.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                }
                break;
                case "-2":
                case "-1":
                case "-3":
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Replaces info with data fetched from QUERY_URL and shows it, with the progress bar visible
     * while the task runs. Only the first element of dataArray is read.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String,  String> {
        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        public AsyncTaskParseJson() {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so the spinner appears immediately;
            // onPostExecute hides it whatever the result.
            mProgress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... sup) {
            try {
                JsonParser jParser = new JsonParser();
                // mid 6662 reads the title, inquiry_content, add_date, replay_date and status
                // fields. Any other mid reads the photo, category, company, date, quantity, price
                // and status fields.
                if (mid==6662) {
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    dataJsonArr = json.getJSONArray("dataArray");
                    // An empty dataArray makes this throw JSONException, so the task returns "-2"
                    // and nothing new is shown.
                    JSONObject c = dataJsonArr.getJSONObject(0);

                    String status = c.getString("status");
                    String ar_status="";
                    // A status sent as the text "null" is treated as 0.
                    if (c.getString("status").equals("null"))
                    {
                        status="0";
                    }
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        // Status codes 0 to 5 map to labels in the current language. Any other
                        // code leaves the label empty, so the status line shows no value.
                        switch (status) {
                            case "0":
                                ar_status="قيد الانتظار";
                                break;
                            case "1":
                                ar_status="مقبولة";
                                break;
                            case "2":
                                ar_status="مرفوضة";
                                break;
                            case "3":
                                ar_status="مسلمة";
                                break;
                            case "4":
                                ar_status="منفذة";
                                break;
                            case "5":
                                ar_status="ملغاة من قبل العميل";
                                break;
                        }

                    }
                    else{
                        switch (status) {
                            case "0":
                                ar_status = "Pending";
                                break;
                            case "1":
                                ar_status = "Accepted";
                                break;
                            case "2":
                                ar_status = "Refused";
                                break;
                            case "3":
                                ar_status = "Deliveried";
                                break;
                            case "4":
                                ar_status = "Compleated";
                                break;
                            case "5":
                                ar_status = "Canceld by user";
                                break;
                        }
                    }

                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        info = "<p> عنوان الاستشارة        : " + (c.getString("title").equals("null") ? "" : c.getString("title")) + "</p>" +
                                "<p> موضوع الاستشارة                  : " + (c.getString("inquiry_content").equals("null") ? "" : c.getString("inquiry_content")) + "</p>" +
                                "<p> تاريخ الاستشارة             : " + (c.getString("add_date").equals("null") ? "" : c.getString("add_date")) + "</p>" +
                                "<p> تاريخ الرد على الاستشارة             : " + (c.getString("replay_date").equals("null") ? "" : c.getString("replay_date")) + "</p>" +
                                "<p> حالة الاستشارة             : " + ar_status + "</p>";
                    }

                    else {
                        info = "<p> Consultation Title:" + (c.getString("title").equals("null") ? "" : c.getString("title")) + "</p>" +
                                "<p> Consultation Subject  :" + (c.getString("inquiry_content").equals("null") ? "" : c.getString("inquiry_content")) + "</p>" +
                                "<p> Consultation Date     :" + (c.getString("add_date").equals("null") ? "" : c.getString("add_date")) + "</p>" +
                                "<p> Replay Date     :" + (c.getString("replay_date").equals("null") ? "" : c.getString("replay_date")) + "</p>" +
                                "<p> Consultation Status :" + ar_status + "</p>";
                    }

                }
                else {
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    dataJsonArr = json.getJSONArray("dataArray");
                    JSONObject c = dataJsonArr.getJSONObject(0);
                    String encapService_photo = c.getString("Service_photo");
                    String service_photo;
                    // Image width in pixels is the screen width less 17; for example, a width of
                    // 1080 gives 1063. If getScreenWidth throws, the starting value of 256 is
                    // kept.
                    int pad = 256;

                    // A photo name that is empty or the text "null" falls back to the fixed logo
                    // image. Otherwise the name is appended to a fixed base URL.
                    if (!encapService_photo.equals("") &&!encapService_photo.equals(null) &&!encapService_photo.equals("null") && !encapService_photo.isEmpty() ) {
                        try {
                            pad= LangHelper.getScreenWidth(getBaseContext())-17;
                        }catch (Exception e){
                        }

                        String EncodedImageName = "http://app-backend.example/SD08/msf/" + encapService_photo;
                        service_photo ="<p><img src=\""+EncodedImageName+"\" alt=\"http://app-backend.example/site\" style=\"width:"+pad+"px;height:auto;\"></P>";
                    } else {
                        try {
                            pad= LangHelper.getScreenWidth(getBaseContext())-17;
                        }catch (Exception e){
                        }

                        service_photo = "<p><img src=\"http://app-backend.example/site/img/logo.png\" alt=\"http://app-backend.example/site\" style=\"width:"+pad+"px;height:auto;\"></P>";
                    }

                    String status;
                    // Same rule as in the 6662 branch: the text "null" becomes status 0.
                    if (c.getString("status").equals("null"))
                    {
                        status="0";
                    }
                    else
                    {
                        status = c.getString("status");
                    }
                    String ar_status="";
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        switch (status) {
                            case "0":
                                ar_status="قيد الانتظار";
                                break;
                            case "1":
                                ar_status="مقبولة";
                                break;
                            case "2":
                                ar_status="مرفوضة";
                                break;
                            case "3":
                                ar_status="مسلمة";
                                break;
                            case "4":
                                ar_status="منفذة";
                                break;
                            case "5":
                                ar_status="ملغاة من قبل العميل";
                                break;
                        }

                    }
                    else{
                        switch (status) {
                            case "0":
                                ar_status = "Pending";
                                break;
                            case "1":
                                ar_status = "Accepted";
                                break;
                            case "2":
                                ar_status = "Refused";
                                break;
                            case "3":
                                ar_status = "Deliveried";
                                break;
                            case "4":
                                ar_status = "Compleated";
                                break;
                            case "5":
                                ar_status = "Canceld by user";
                                break;
                        }
                    }

                    // The Arabic layout reads AR_Category for the work type, while the English one
                    // reads encategory; all other fields are shared. Values equal to "null" print
                    // as empty.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        info = service_photo +
                                "<p> نوع العمل        : " + (c.getString("AR_Category").equals("null") ? "" : c.getString("AR_Category")) + "</p>" +
                                "<p> الشركة                  : " + (c.getString("Company").equals("null") ? "" : c.getString("Company")) + "</p>" +
                                "<p> التاريخ             : " + (c.getString("Order_Date").equals("null") ? "" : c.getString("Order_Date")) + "</p>" +
                                "<p> الكمية             : " + (c.getString("qty").equals("null") ? "" : c.getString("qty")) + "</p>" +
                                "<p> السعر الإجمالي  :" + (c.getString("total_price").equals("null") ? "" : c.getString("total_price")) + "</p>" +
                                "<p> الحالة             : " + ar_status + "</p>";
                    }else{
                        info = service_photo +
                                "<p> Work Type:" + (c.getString("encategory").equals("null") ? "" : c.getString("encategory")) + "</p>" +
                                "<p> Company  :" + (c.getString("Company").equals("null") ? "" : c.getString("Company")) + "</p>" +
                                "<p> Date     :" + (c.getString("Order_Date").equals("null") ? "" : c.getString("Order_Date")) + "</p>" +
                                "<p> Quantity  :" + (c.getString("qty").equals("null") ? "" : c.getString("qty")) + "</p>" +
                                "<p> Total Price    :" + (c.getString("total_price").equals("null") ? "" : c.getString("total_price")) + "</p>" +
                                "<p> Status :" + ar_status + "</p>";
                    }
                }
                return "1";
            }catch (JSONException e) {
                // JSON errors return "-2" and any other exception returns "-3". info is assigned
                // only at the end of each branch, so on failure it keeps its previous content.
                return "-2";
            }
            catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden for every result before the switch.
            mProgress.setVisibility(View.INVISIBLE);
            switch (result) {
                case "1": {
                        // Adds the same right-to-left header for Arabic as onCreate does.
                        if (lang.equals("1")){
                            info="<!DOCTYPE html>\n" +
                                    "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                        }

                        // mid 1111 ignores the fetched HTML. It loads a remote page chosen by
                        // language instead, then enables JavaScript for the WebView.
                        if (mid == 1111){

                            if (lang.equals("1")){
                                wv.loadUrl("http://marine-site.example/site/contactUsMobile_ar.php");
                            }
                            else{
                                wv.loadUrl("http://marine-site.example/site/contactUsMobile_en.php");
                            }

                            wv.setWebViewClient(new WebViewClient(){
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return super.shouldOverrideUrlLoading(view, url);
                                }
                            });
                            wv.setWebViewClient(new WebViewClient());

                            WebSettings webSettings = wv.getSettings();
                            webSettings.setJavaScriptEnabled(true);

                        }

                        else
                        {

                            // Every other mid shows the newly built info.
                            wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                        }
                }
                break;
                // Failure codes leave the WebView showing its previous content.
                case "-2":
                case "-1":
                case "-3":
                default: {
                    break;
                }
            }
        }
    }
}
