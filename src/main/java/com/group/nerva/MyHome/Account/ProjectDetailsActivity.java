/*
 * Shows one project, described by string extras in the launching Intent, as localized HTML in a
 * WebView, and lets the user delete that project or post a comment on it. onCreate reads the
 * extras and picks the language: Arabic sets lang "1", a right-to-left layout and Arabic error
 * messages, and anything else sets lang "2". It then builds the shared info HTML and loads it.
 * Delete and comment requests run as anonymous AsyncTasks on the client and context shared through
 * MyHttpClient, and their integer result codes are handled in onPostExecute on the UI thread.
 * AsyncTaskParseJson replaces info with order or consultation details, and AsyncTaskParseComments
 * appends a comment list to whatever info holds and reloads it. The menu adds logout and
 * language-switch items, which reset Globals session or tab state before restarting another
 * screen.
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
 * The activity is also the click listener for the comment submit button: onCreate registers this
 * only on comment_submit, so onClick below handles nothing else.
 */
public class ProjectDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept in a field so onDestroy can clear it through LangHelper if it is still running when the
     * activity goes away.
     */
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    private ProgressBar mProgress;
    /**
     * Menu id parsed from the ARG_MENU_ID extra; AsyncTaskParseJson compares it with 6662 to pick
     * which JSON fields to render and with 1111 to load a remote page instead of info.
     */
    private int mid;
    /**
     * Container found in onCreate from the comment_view id.
     */
    LinearLayout cView;
    /**
     * Numeric project id from the "detailID" extra; it goes into the delete query string, the
     * comment POST body and the comments URL, and it filters which comments are shown.
     */
    private int detailID;
    private String detailName;
    /**
     * Arrives as a code string from the extras and is overwritten in onCreate with a localized
     * label: "1" to "3" map to labels and any other value becomes "".
     */
    private String projectType;
    private String buildingNr;
    private String area;
    private String roomsNr;

    /**
     * Copied from Globals when the activity instance is created; each AsyncTaskParseJson copies it
     * again when it is constructed.
     */
    private String QUERY_URL = Globals.ordersURL;

    private static final String ARG_MENU_ID = "menu_id";
    WebView wv;
    /**
     * info is the HTML page shared by onCreate and both inner tasks; the last writer decides what
     * the WebView shows, and the comments task only appends to it. lang is "1" for Arabic and "2"
     * otherwise.
     */
    String info,title,id_str,video_name,lang;
    Button comment_submit;
    EditText editTextComment;
    String commentAllowed="0";
    /**
     * Filled in onCreate from the Arabic or English string array; onClick uses element 0 as the
     * empty-comment error, so each array needs at least one item.
     */
    String[] error_messages;


    /**
     * Turns the whole window right-to-left. setLayoutDirection exists only from API 17, so the
     * version guard skips it on older devices and the annotation tells lint the call is guarded.
     */
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    /**
     * The order matters: the layout must be set before any findViewById, and the extras must be
     * read before building info, because projectType and the other fields feed the HTML.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        // Every view looked up below comes from this layout, so it must come first.
        setContentView(R.layout.detail_page_fragment);
        cView=(LinearLayout) findViewById(R.id.comment_view);

        editTextComment=(EditText)findViewById(R.id.add_comment);
        comment_submit=(Button)findViewById(R.id.add);
        // Wires onClick of this activity to the submit button; the button is left enabled.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress =(ProgressBar) findViewById(R.id.progress_bar);
        // The menu id and detailID are sent as strings and parsed here. A missing extra or
        // non-numeric text throws, and nothing in onCreate catches it.
        mid= Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

        detailID=Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // These extras are kept as raw strings. The literal text "null" is turned into an empty
        // value when info is built below.
        detailName=getIntent().getExtras().getString("detailName");
        projectType=getIntent().getExtras().getString("projectType");
        buildingNr=getIntent().getExtras().getString("buildingNr");
        area=getIntent().getExtras().getString("area");
        roomsNr=getIntent().getExtras().getString("roomsNr");

        TextView mt = (TextView) findViewById(R.id.toolbar_title);
        mt.setTextColor(Color.WHITE);
        mt.setText(detailName);
        // Tapping the title sets the global group and tab positions, then starts MainActivity in a
        // new task with the back stack cleared, so Back does not return here.
        mt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        LinearLayout mar=(LinearLayout)findViewById(R.id.mainFabLayout);
        mar.setVisibility(View.VISIBLE);
        // The floating button calls Delete_Project directly on tap, with no prompt in between.
        FloatingActionButton delete=(FloatingActionButton)findViewById(R.id.fab);
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Delete_Project();
            }
        });
        // lang "1" marks Arabic for the later HTML header and for AsyncTaskParseJson. The RTL call
        // is wrapped so a failure only prints a stack trace and leaves the layout left-to-right.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang="1";
            error_messages=getResources().getStringArray(R.array.error_messages_ar);
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            lang="2";
            error_messages=getResources().getStringArray(R.array.error_messages_en);
        }

        // The project type code becomes a localized label. For example, "2" gives the second
        // label, while an empty or unknown code gives "", so the type paragraph shows nothing.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {

            switch (projectType) {
                case "1":
                    projectType = "سكن";
                    break;
                case "2":
                    projectType = "تجاري";
                    break;
                case "3":
                    projectType = "أبنية";
                    break;
                default:
                    projectType="";
                    break;

            }

            // Each field that holds the literal text "null" is shown empty. The area gets its unit
            // suffix only when present: area "120" shows "120" plus the unit, and "null" shows a
            // bare label. projectType already holds a label or "" here, so its check passes it
            // through.
            info = "<p> اسم المشروع: "+(detailName.equals("null")?"":detailName) + "</p>"+
                    "<p> نوع المشروع: "+(projectType.equals("null")?"":projectType) + "</p>"+
                    "<p> رقم البناء: "+(buildingNr.equals("null")?"":buildingNr) + "</p>"+
                    "<p> المساحة: "+(area.equals("null")?"":area+" متر مربع ")+ "</p>"+
                    "<p> الغرف: "+(roomsNr.equals("null")?"":roomsNr) + "</p>";

        }
        else{
            // English counterpart of the mapping above, with the same codes and the same "" for
            // anything else.
            switch (projectType) {
                case "1":
                    projectType = "residential";
                    break;
                case "2":
                    projectType = "commercial";
                    break;
                case "3":
                    projectType = "Buildings";
                    break;
                default:
                    projectType="";
                    break;

            }
            // Same five paragraphs as the Arabic branch, with English labels and the area unit
            // added only when an area is present.
            info = "<p> Project Name: "+(detailName.equals("null")?"":detailName) + "</p>"+
                    "<p> Project Type: "+(projectType.equals("null")?"":projectType) + "</p>"+
                    "<p> Building Number: "+(buildingNr.equals("null")?"":buildingNr) + "</p>"+
                    "<p> Area: "+(area.equals("null")?"":area+" square meters ")+ "</p>"+
                    "<p> Rooms: "+(roomsNr.equals("null")?"":roomsNr) + "</p>";


        }
        // Only the Arabic page gets a doctype and an html element with dir="rtl" so the WebView
        // lays the text out right-to-left; the English fragment is loaded as bare paragraphs.
        if(lang.equals("1"))
            info="<!DOCTYPE html>\n" +
                    "<html dir=\"rtl\" lang=\"ar\">\n"+info;
        // A null base URL means relative links in info have nothing to resolve against; the string
        // is loaded as UTF-8 text/html.
        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

        // getSupportActionBar returns null when the theme has no action bar, so the Up button and
        // the fixed background colour are set only when one exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);

            Drawable colorDrawable = new ColorDrawable(Color.parseColor("#1EAEE3"));
            ab.setBackgroundDrawable(colorDrawable);

        }
    }
    /**
     * Menu items created with their own click listeners are handled by those listeners before this
     * method is reached. Here only the home item is passed to the superclass, and any other item
     * returns false.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu inflates R.menu.main first and then adds the logout and language items after
        // it.
        getMenuInflater().inflate(R.menu.main, menu);


        // The language item's title is the display short name from LangHelper, coloured blue
        // across its full length.
        String title = LangHelper.getDisplayShortName(this);
        SpannableString ss1 = new SpannableString(title);
        ss1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int icon;
        // The icon shows the language the user can switch to: while the app is in English it shows
        // the Arabic icon, and otherwise the English one.
        if(LangHelper.getLangShortName(getBaseContext()).equals("en") ) {
            icon= R.drawable.lang_ar;
        }
        else {
            icon = R.drawable.lang_en;
        }
        // Logout only clears session fields in Globals (flags, account id and user name), then
        // opens MainActivity and finishes this screen. No network request is made here.
        menu.add("logout").setIcon(R.drawable.logout_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Globals.loggedout=true;
                Globals.logged=false;
                Globals.accountId="";
                Globals.accountUserName="";
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The language switcher toggles the app language and restarts the account screen so the
        // new locale takes effect.
        menu.add("langswitcher").
                setTitle(ss1)
                .setIcon(icon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Locale.getDefault().getDisplayLanguage();
                        // The title is refreshed from LangHelper before the toggle below runs.
                        item.setTitle(LangHelper.getDisplayShortName(ProjectDetailsActivity.this));
                        // Both branches toggle the language and apply the locale; they differ only
                        // in the icon. For example, starting in Arabic, the toggle switches to
                        // English and the icon becomes lang_ar, matching the rule in
                        // onCreateOptionsMenu.
                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_ar);
                            LangHelper.setLocale(getBaseContext());
                        }
                        else {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_en);
                            LangHelper.setLocale(getBaseContext());

                        }
                        // This check sees the language after the toggle: Arabic sets tab position
                        // 4 and English sets 0, for the next screen to read from Globals.
                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                            Globals.globalTabPosition=4;
                        }
                        else{
                            Globals.globalTabPosition=0;
                        }

                        // Passes the current session through extras and finishes this activity, so
                        // the user lands on a freshly created account screen in the new locale.
                        Intent itn= new Intent( getBaseContext(), UserAccountActivity.class);
                        itn.putExtra("logged", "logged");
                        itn.putExtra("accountId", Globals.accountId);
                        itn.putExtra("accountUserName", Globals.accountUserName);
                        startActivity(itn);
                        finish();

                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
    /**
     * Acts only on code 1; every other code, known or not, falls through without doing anything.
     * For code 1 the tab position depends on the language (Arabic 1, otherwise 3), and the screen
     * is replaced by the account page when logged in or by the login page when not. Both paths
     * finish this activity.
     */
    public void logInRes(int res) {

        switch (res) {
            case -1:
                break;
            case -2:
                break;
            case -3:
                break;
            case 1:
                if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                    Globals.globalTabPosition=1;
                }
                else{
                    Globals.globalTabPosition=3;
                }
                if (Globals.logged) {
                    Intent in = new Intent(getBaseContext(), UserAccountActivity.class);
                    in.putExtra("logged", "logged");
                    in.putExtra("accountId", Globals.accountId);
                    in.putExtra("accountUserName", Globals.userName);
                    startActivity(in);
                    finish();
                } else {

                    startActivity(new Intent( getBaseContext(), LoginActivity.class));
                    finish();
                }
                break;
            case 2:
                break;
            case 3:

                break;
            default:
                break;
        }
    }
    /**
     * Asks the server to delete the project with detailID. On success the toast is shown and
     * logInRes(1) leaves the screen; other outcomes show a toast and keep the user here.
     */
    void Delete_Project() {
        AsyncTask<String, Integer, Integer> asyncTask = new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {
                // The id travels in the query string and the POST carries no body.
                String url_delete_data ="http://appbackend.example/json/delete_maintenanceclients_json.php?id="+detailID;
                try {
                    HttpResponse response;
                    HttpClient httpClient = MyHttpClient.getClient();
                    // The shared client is flagged as logged in, and the shared HttpContext from
                    // MyHttpClient is passed to execute, so this request runs with the same client
                    // state as the rest of the session.
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost httpPost = new HttpPost(url_delete_data);
                    response = httpClient.execute(httpPost, MyHttpClient.getContext());
                    String strRespose = EntityUtils.toString(response.getEntity());
                    Log.i(".......", strRespose);
                    // Only the exact body {"dataArray":1} counts as success; any other text,
                    // including the same JSON with extra whitespace, returns 2. Because the body
                    // has already matched, the parse after it always succeeds.
                    if (!strRespose.equals("{\"dataArray\":1}"))
                        return 2;
                    new JSONObject(strRespose).get("dataArray");
                    return 1;

                } catch (IOException ee) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // This runs on the UI thread. Each case shows its toast and then calls logInRes,
                // which navigates only for code 1, so failures leave the activity open.
                switch (result) {
                    case -1:
                        logInRes(3);
                        Toast.makeText(ProjectDetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        logInRes(3);
                        Toast.makeText(ProjectDetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        logInRes(3);
                        Toast.makeText(ProjectDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(ProjectDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        logInRes(1);
                        break;
                    case 2:
                        Toast.makeText(ProjectDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        logInRes(2);
                        break;
                    case 3:
                        Toast.makeText(ProjectDetailsActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                        logInRes(3);
                        break;

                }

            }
        }.execute();
    }
    @Override
    protected void onDestroy() {
        // Only the JSON task is checked here: if it exists and has not finished, LangHelper is
        // asked to clear it before the activity is destroyed.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }
    /**
     * Handles the comment submit button: it checks the text, then posts the comment in the
     * background.
     */
    @Override
    public void onClick(View v) {
        Drawable dr = getResources().getDrawable(R.drawable.error);


        // An empty field gets an error icon and the first localized error message, and no request
        // is sent. Text made only of spaces is not empty, so it passes.
        if(editTextComment.getText().toString().equals("")){
            editTextComment.setCompoundDrawables(null, null,dr, null);
            editTextComment.setError(error_messages[0]);
            return;
        }





        comment_submit.setEnabled(true);

        // Posts the comment and reports the outcome with a toast. doInBackground returns 1, 2, -1
        // or -3.
        AsyncTask<String, Integer, Integer> asyncTask = new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {
                String url_comment_disease = Globals.add_comment_URL;

                try {
                    HttpResponse response;

                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost httpPost = new HttpPost(url_comment_disease);
                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    // The comment text is read from the EditText when the background task runs,
                    // not when the button was tapped.
                    nameValuePairs.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));


                    // The form is URL-encoded as UTF-8 so Arabic comment text reaches the server
                    // intact.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    response = httpClient.execute(httpPost, MyHttpClient.getContext());
                    String strRespose = EntityUtils.toString(response.getEntity());
                    Log.i(".......", strRespose);
                    // Only the exact body "false" counts as a rejection; any other response,
                    // including an empty one, is treated as accepted.
                    if (strRespose.equals("false"))
                        return 2;

                    return 1;

                } catch (IOException ee) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // On 1 the field is cleared and a message about admin approval is shown; on 2 the
                // wrong_comment text is shown. Network and other errors show their own toasts and
                // keep the typed text.
                switch (result) {
                    case -1:
                        Toast.makeText(ProjectDetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();

                        break;
                    case -2:
                        break;
                    case -3:
                        Toast.makeText(ProjectDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(ProjectDetailsActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();

                        break;
                    case 2:
                        Toast.makeText(ProjectDetailsActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();

                        break;


                }

            }
        }.execute();
    }

    /**
     * Fetches QUERY_URL, takes the first element of its dataArray and rebuilds info from it,
     * choosing consultation fields or order fields based on mid. onPostExecute then loads either
     * info or, for mid 1111, a remote page.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * The URL is copied from QUERY_URL when the task object is constructed.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // The progress bar is shown here, and onPostExecute hides it whatever the result.
                mProgress.setVisibility(View.VISIBLE);

                JsonParser jParser = new JsonParser();


                // When mid equals 6662, the record is read with consultation field names; any
                // other mid uses the order field names in the else branch.
                if (mid == 6662) {

                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    JSONArray dataJsonArr = json.getJSONArray("dataArray");

                    // Only element 0 is read. An empty array or a missing key throws
                    // JSONException, and the task returns "-2".
                    JSONObject cat = dataJsonArr.getJSONObject(0);

                    // A status given as the literal text "null" is treated as "0". Codes "0" to
                    // "5" map to localized labels, and any other code leaves the status line
                    // empty.
                    String status_consult = cat.getString("status");
                      if(status_consult.equals("null") )
                          status_consult="0";

                    String status_con="";
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                        switch (status_consult) {
                            case "0":
                                status_con = "قيد الانتظار";
                                break;
                            case "1":
                                status_con = "مقبولة";
                                break;
                            case "2":
                                status_con = "مرفوضة";
                                break;
                            case "3":
                                status_con = "مسلمة";
                                break;
                            case "4":
                                status_con = "منفذة";
                                break;
                            case "5":
                                status_con = "ملغاة من قبل العميل";
                                break;
                        }
                    }
                    else {
                        switch (status_consult) {
                            case "0":
                                status_con = "Pending";
                                break;
                            case "1":
                                status_con = "Accepted";
                                break;
                            case "2":
                                status_con = "Refused";
                                break;
                            case "3":
                                status_con = "Deliveried";
                                break;
                            case "4":
                                status_con = "Compleated";
                                break;
                            case "5":
                                status_con = "Canceld by user";
                                break;
                        }

                    }


                    // info is replaced in one assignment after every field has been read. If any
                    // getString throws first, info keeps its previous value.
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                        info = "<p> عنوان الاستشارة        : " + (cat.getString("title").equals("null") ? "" : cat.getString("title")) + "</p>" +
                                "<p> موضوع الاستشارة                  : " + (cat.getString("inquiry_content").equals("null") ? "" : cat.getString("inquiry_content")) + "</p>" +
                                "<p> تاريخ الاستشارة             : " + (cat.getString("add_date").equals("null") ? "" : cat.getString("add_date")) + "</p>" +
                                "<p> تاريخ الرد على الاستشارة             : " + (cat.getString("replay_date").equals("null") ? "" : cat.getString("replay_date")) + "</p>" +
                                "<p> حالة الاستشارة             : " + status_con + "</p>";
                    }
                    else {
                        info = "<p> Consultation Title:" + (cat.getString("title").equals("null") ? "" : cat.getString("title")) + "</p>" +
                                "<p> Consultation Subject  :" + (cat.getString("inquiry_content").equals("null") ? "" : cat.getString("inquiry_content")) + "</p>" +
                                "<p> Consultation Date     :" + (cat.getString("add_date").equals("null") ? "" : cat.getString("add_date")) + "</p>" +
                                "<p> Replay Date     :" + (cat.getString("replay_date").equals("null") ? "" : cat.getString("replay_date")) + "</p>" +
                                "<p> Consultation Status :" + status_con + "</p>";


                    }


                } else {

                    // The order branch adds an image paragraph above the same kind of field list.
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    JSONArray dataJsonArr = json.getJSONArray("dataArray");
                    JSONObject cat = dataJsonArr.getJSONObject(0);
                    String resulturl="";

                    String url = cat.getString("Service_photo");
                    String MyUrl = "";


                    // The Service_photo value is used when it is neither empty nor the literal
                    // text "null"; otherwise a fixed logo image is shown instead.
                    if (!(url.equals("")) && !(url.equals(null)) && !(url.equals("null")) && !(url.isEmpty())) {

                        try {
                            resulturl = url;
                            // Service_photo is a path relative to a fixed base URL, joined here by
                            // plain string concatenation.
                            MyUrl = "http://appbackend.example/SD08/msf/" + resulturl;
                            // The image width is the screen width from LangHelper minus 17 px; for
                            // example, a width of 1080 gives width:1063px. If LangHelper throws,
                            // the catch uses 256 px.
                            int width = LangHelper.getScreenWidth(getBaseContext());
                            width = width - 17;
                            resulturl = "<p><img src=\"" + (MyUrl) + "\" alt=\"http://appbackend.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        } catch (Exception e) {
                            // fall back to a fixed width when the screen width is unavailable
                            int width = 256;
                            resulturl = "<p><img src=\"" + (MyUrl) + "\" alt=\"http://appbackend.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        }

                    } else {

                        try {

                            resulturl = "http://appbackend.example/site/img/logo.png";


                            int width = LangHelper.getScreenWidth(getBaseContext());
                            width = width - 17;

                            resulturl = "<p><img src=\"" + (resulturl) + "\" alt=\"http://appbackend.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        } catch (Exception e) {
                            // fall back to a fixed width when the screen width is unavailable
                            int width = 256;
                            resulturl = "<p><img src=\"" + (resulturl) + "\" alt=\"http://appbackend.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";

                        }

                    }
                    // Same status handling as the consultation branch: "null" becomes "0", and
                    // codes outside "0" to "5" give an empty label.
                    String status= cat.getString("status");
                    if(status.equals("null") )
                        status="0";

                    String status_con="";
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                        switch (status) {
                            case "0":
                                status_con = "قيد الانتظار";
                                break;
                            case "1":
                                status_con = "مقبولة";
                                break;
                            case "2":
                                status_con = "مرفوضة";
                                break;
                            case "3":
                                status_con = "مسلمة";
                                break;
                            case "4":
                                status_con = "منفذة";
                                break;
                            case "5":
                                status_con = "ملغاة من قبل العميل";
                                break;
                        }
                    }
                    else {
                        switch (status) {
                            case "0":
                                status_con = "Pending";
                                break;
                            case "1":
                                status_con = "Accepted";
                                break;
                            case "2":
                                status_con = "Refused";
                                break;
                            case "3":
                                status_con = "Deliveried";
                                break;
                            case "4":
                                status_con = "Compleated";
                                break;
                            case "5":
                                status_con = "Canceld by user";
                                break;
                        }

                    }


                    // The image paragraph comes first. Arabic pages read the AR_Category field and
                    // English pages read encategory, and the other fields are shared.
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar") ) {
                        info = resulturl + "<p> نوع العمل        : " + (cat.getString("AR_Category").equals("null") ? "" : cat.getString("AR_Category")) + "</p>" +
                                "<p> الشركة                  : " + (cat.getString("Company").equals("null") ? "" : cat.getString("Company")) + "</p>" +
                                "<p> التاريخ             : " + (cat.getString("Order_Date").equals("null") ? "" : cat.getString("Order_Date")) + "</p>" +
                                "<p> الكمية             : " + (cat.getString("qty").equals("null") ? "" : cat.getString("qty")) + "</p>" +
                                "<p> السعر الإجمالي  :" + (cat.getString("total_price").equals("null") ? "" : cat.getString("total_price")) + "</p>" +
                                "<p> الحالة             : " + status_con + "</p>";
                    }
                    else {
                        info = resulturl + "<p> Work Type:" + (cat.getString("encategory").equals("null") ? "" : cat.getString("encategory")) + "</p>" +
                                "<p> Company  :" + (cat.getString("Company").equals("null") ? "" : cat.getString("Company")) + "</p>" +
                                "<p> Date     :" + (cat.getString("Order_Date").equals("null") ? "" : cat.getString("Order_Date")) + "</p>" +
                                "<p> Quantity  :" + (cat.getString("qty").equals("null") ? "" : cat.getString("qty")) + "</p>" +
                                "<p> Total Price    :" + (cat.getString("total_price").equals("null") ? "" : cat.getString("total_price")) + "</p>" +
                                "<p> Status :" + status_con + "</p>";
                    }




                }


                // Returns "1" on success, "-2" for JSON errors and "-3" for anything else; "-1" is
                // never produced here.
                return "1";
            } catch (JSONException je) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // The progress bar is hidden for every result code before the switch.
            mProgress.setVisibility(View.INVISIBLE);

            switch (s) {

                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":

                    // On success the Arabic page gets the RTL doctype header added again, because
                    // doInBackground replaced info without it.
                    if(lang.equals("1"))
                        info="<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                    // When mid equals 1111, the page shown is a remote contact page in the current
                    // language, and the info just built is not displayed.
                    if (mid == 1111) {
                        if(lang.equals("1"))
                            wv.loadUrl("http://contactsite.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("http://contactsite.example/site/contactUsMobile_en.php");


                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        // With a WebViewClient installed, links opened inside the page load in
                        // this WebView instead of being handed to another app. This second client
                        // replaces the first one set just above.
                        wv.setWebViewClient(new WebViewClient());
                        // JavaScript is enabled only on this remote-page path; HTML loaded from
                        // info runs with the WebView's default settings.
                        wv.getSettings().setJavaScriptEnabled(true);
                    } else
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);


                    break;

                default:
                    break;
            }
        }

    }
    /**
     * Appends a localized "comments" header and the project's comments to info, then reloads the
     * WebView with the combined page. Whatever info holds when this runs becomes the top of the
     * page.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * The URL is built when the task object is constructed, so detailID must already be set by
         * onCreate at that point.
         */
        String yourJsonStringUrl = Globals.commentsURL+"?id="+detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                LangHelper.getScreenWidth(getBaseContext());

                // The header is appended to info before the fetch. If the fetch fails, info still
                // contains it, but onPostExecute reloads only on "1", so it is not shown until a
                // later load.
                String mycomments="<p dir=\"rtl\">";

                mycomments+= "<div dir=\"rtl\";" +
                        " style=\";margin-bottom:10px;" +
                        "font-size: 27px;" +
                        "background: #00;" +
                        "padding: 7px 15px;\">" +
                        "<b>"+getApplicationContext().getResources().getString(R.string.comments)+"</b>" +
                        "</div>";


               // Every append goes into the shared info field, so running this task twice adds the
               // header and the list twice.
               info+=mycomments;

                JsonParser jParser = new JsonParser();

                // Getting JSON from URL
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                dataJsonArr = json.getJSONArray("dataArray");
                info+="<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Each entry needs the keys "0", "1" and "2", or a JSONException ends the task
                // with "-2". Only entries whose "1" equals detailID as text are shown: detailID 42
                // matches "42" but not "042".
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject tmp = dataJsonArr.getJSONObject(i);
                    tmp.getString("0");
                    String post_id = tmp.getString("1");
                    if(post_id.equals(String.valueOf(detailID))) {
                        String comment = tmp.getString("2");
                        String comment_str="";
                        // An empty comment adds an empty string, so it leaves no block on the
                        // page.
                        if(!comment.equals("")&&!comment.equals(null) && !comment.isEmpty())
                        {
                            // Each comment is placed inside its own grey right-to-left block,
                            // exactly as the server sent it.
                            comment_str="<div dir=\"rtl\";" +
                                    " style=\";margin-bottom:5px;" +
                                    "font-size: 17px;" +
                                    "background: #e2e2e2;" +
                                    "padding: 7px 15px;\">" +
                                    comment
                                    +"</div>";
                        }
                        info+=comment_str;
                    }
                }
                // Closes the white wrapper div opened before the loop, so the page stays
                // well-formed even when no comment matched.
                info+="</div>";
                return "1";
            } catch (JSONException je) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // Only "1" reloads the WebView with the combined info; every other code leaves the
            // page that is currently shown.
            switch (s) {

                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                    break;

                default:
                    break;
            }
        }

    }

}
