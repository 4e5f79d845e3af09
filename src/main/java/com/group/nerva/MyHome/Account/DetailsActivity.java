/*
 * Shows one record fetched as JSON in a WebView and lets the user send a comment and a rating for
 * it. onCreate reads the menu_id, detailID and detailName extras, picks the language, error texts
 * and query URL, then starts AsyncTaskParseJson. That task builds an HTML string in the shared
 * info field, and its onPostExecute loads that string, or a remote contact page, into the WebView.
 * The comment button (handled by onClick) and the rating button each start an anonymous task that
 * posts form fields through the MyHttpClient client and context, then maps the reply to a toast.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar mProgress;
    WebView wv;
    RatingBar ratingBar;
    /**
     * info holds the page HTML; the detail task assigns or appends to it off the UI thread and
     * onPostExecute reads it, and the comments task appends to it as well.
     */
    String video_name, title, info;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Parsed from the menu_id extra; it selects the endpoint (6662), whether the rating row shows
     * (6661, 6663) and what the WebView loads (1111).
     */
    private int mid;
    private AsyncTaskParseJson taskParseJson;
    /**
     * Parsed from the detailID extra; sent as the id query parameter and in both form posts.
     */
    private int detailID;
    private String detailName;
    /**
     * Replaced in onCreate before the detail task is built; AsyncTaskParseJson copies it into its
     * own field at construction, so the assignment has to come first.
     */
    private String QUERY_URL = "http://orders-api.example/json/OrdersList_json.php";
    EditText editTextComment;
    LinearLayout cView;
    String commentAllowed = "0";
    private AsyncTaskParseComments taskParseComments;
    /**
     * lang is "1" for Arabic and "2" for anything else; onPostExecute tests for "1" to add the RTL
     * document header.
     */
    String id_str, lang;
    /**
     * Language-specific array; only index 0 is used, as the empty-comment error text.
     */
    String[] error_messages;
    Button comment_submit;
    Button submitRatingBtn;
    /**
     * Set from the record's rating when one is present; submitRating uses its own parameter of the
     * same name, not this field.
     */
    float ratingValue;

    /**
     * setLayoutDirection exists from API 17 on; on older devices the call is skipped and the
     * default direction stays.
     */
    @TargetApi(17)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Reads a string field and HTML-escapes it so server text shows as text in the page. A JSON
     * null comes back from getString as the text null, which maps to an empty string. For example
     * "A&B" becomes "A&amp;B", and a missing key throws JSONException, which the tasks report as
     * "-2".
     */
    private static String htmlField(JSONObject c, String name) throws JSONException {
        String value = c.getString(name);
        return value.equals("null") ? "" : TextUtils.htmlEncode(value);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // displaying the view
        setContentView(R.layout.detail_page_fragment);

        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment = (EditText) findViewById(R.id.add_comment);
        comment_submit = (Button) findViewById(R.id.add);
        // The activity itself is the comment button's listener; see onClick.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);
        wv = (WebView) findViewById(R.id.webView);
        ratingBar=(RatingBar)findViewById(R.id.rating);

        // Changing the stars only shows the value in a toast; nothing is sent until
        // submitRatingBtn is pressed.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Toast.makeText(getApplicationContext(), String.valueOf(v), Toast.LENGTH_SHORT).show();
            }
        });

        submitRatingBtn=(Button)findViewById(R.id.btnSubmit);
        submitRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current star value goes out as text, so 4.5f is sent as "4.5".
                submitRating(String.valueOf(ratingBar.getRating()));
            }
        });


        // Zero alpha makes the WebView transparent, so the layout behind it shows around the HTML.
        wv.setBackgroundColor(0x00000000);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");

        LinearLayout ratingLayout=(LinearLayout)findViewById(R.id.ratingLayout);

        // The rating row is shown only for these two menu ids; for any other id it keeps the
        // visibility set in the layout.
        if (mid == 6661 || mid == 6663)
            ratingLayout.setVisibility(View.VISIBLE);

        //toolbar
        TextView tv = (TextView)findViewById(R.id.toolbar_title);
        tv.setTextColor(Color.WHITE);
        tv.setText(detailName);

        // Tapping the title sets the two Globals positions and restarts MainActivity with a
        // cleared task, which removes this activity and the back stack.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The language short name decides three things together: the lang code, the error array
        // and the RTL direction.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            // Any failure while forcing RTL is printed and ignored, so onCreate goes on.
            try {
                forceRTLIfSupported();

            } catch (Exception ne) {
                ne.printStackTrace();
            }
        } else {
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // 6662 uses the consultations endpoint and every other id the orders list; both pass
        // detailID as id, e.g. id=15.
        if (mid == 6662) {
            QUERY_URL = Globals.consultationsURL + "?id=" + detailID;
        } else {
            QUERY_URL = "http://orders-api.example/json/OrdersList_json.php?id=" + detailID;
        }

        // executing the AsyncTask
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }


    /**
     * Posts user_id, order_item_id and rating as a UTF-8 form on a background thread.
     * doInBackground returns 1 or 2 from the reply, -1 on IOException and -3 on any other
     * exception (for example when Globals.accountId is null), and onPostExecute turns the code
     * into a toast.
     */
    public void submitRating( final String ratingValue){

    new AsyncTask<String,Integer,Integer>() {
        @Override
        protected Integer doInBackground(String... params) {

            String loginSubmitPage = Globals.submitRatingURL;

            try {

                // The same shared client and context are used by the comment post in onClick.
                HttpClient client = MyHttpClient.getClient();
                MyHttpClient.setlogged(true);

                // This sets HTTP/1.1 on the client's own parameters, so it applies to later
                // requests made with that client too.
                client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost post = new HttpPost(loginSubmitPage);


                // The list starts with capacity 1 and grows to hold the three fields.
                List<NameValuePair> nameValues = new ArrayList<>(1);

                nameValues.add(new BasicNameValuePair("user_id", Globals.accountId.toString()));
                nameValues.add(new BasicNameValuePair("order_item_id", String.valueOf(detailID)));
                nameValues.add(new BasicNameValuePair("rating", ratingValue ));

                // UTF-8 form encoding keeps non-ASCII values such as Arabic text intact.
                post.setEntity(new UrlEncodedFormEntity(nameValues,"UTF-8"));


                HttpResponse response = client.execute(post, MyHttpClient.getContext());


                // The whole body is read as one string and compared as an exact match.
                String result = EntityUtils.toString(response.getEntity());
                Log.i(".......", result);

                // Only this exact body gives 2; any other body, even an empty one, is treated as
                // success.
                if (result.equals("Password and Username Can't be empty")) {
                    return 2;
                } else {
                    return 1;
                }


            } catch (IOException e) {


                // Network and stream failures map to -1, which shows the connection error.
                return -1;

            } catch (Exception ex) {
                // Anything else, such as a null account id or a parse error, maps to -3, the data
                // error.
                return -3;
            }


        }

        @Override
        protected void onPostExecute(Integer resp) {
            super.onPostExecute(resp);

            // A code with no matching case shows no toast.
            switch (resp) {
                case -1:
                    Toast.makeText(DetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(DetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(DetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(DetailsActivity.this, R.string.rating_successfully, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(DetailsActivity.this, R.string.error_while_reetriving_data, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    }.execute();
    }


    /**
     * Only the detail task is tracked; the comment and rating tasks have no field referencing
     * them, so they are left out here.
     */
    @Override
    protected void onDestroy() {

        // cancel the task on activity destruction
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);

        super.onDestroy();
    }

    /**
     * Handles the comment button. Only an empty string is rejected, so text made only of spaces is
     * still sent. Valid text is posted with detailID, and the reply becomes 1 (accepted), 2 (body
     * "false"), -1 (IO) or -3 (other).
     */
    @Override
    public void onClick(View v) {

        Drawable error = getResources().getDrawable(R.drawable.error);
        if (editTextComment.getText().toString().equals("")) {
            // Puts the error icon at the field's end and shows error_messages[0], then returns
            // without sending.
            editTextComment.setCompoundDrawables(null, null, error, null);
            editTextComment.setError(error_messages[0]);
            return;
        }

        comment_submit.setEnabled(true);


        new AsyncTask<String,Integer,Integer>() {
            @Override
            protected Integer doInBackground(String... params) {

                String loginSubmitPage = Globals.add_comment_URL;

                try {

                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);

                    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost post = new HttpPost(loginSubmitPage);


                    List<NameValuePair> nameValues = new ArrayList<>(1);

                    nameValues.add(new BasicNameValuePair("id",Integer.toString(detailID)));
                    // The field is read again on the background thread, so the text sent is
                    // whatever the field holds when the task runs.
                    nameValues.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));

                    post.setEntity(new UrlEncodedFormEntity(nameValues,"UTF-8"));


                    HttpResponse response = client.execute(post, MyHttpClient.getContext());


                    String result = EntityUtils.toString(response.getEntity());
                    Log.i(".......", result);

                    // A body of exactly "false" means rejected; any other body counts as accepted.
                    if (result.equals("false")) {
                        return 2;
                    } else {
                        return 1;
                    }


                } catch (IOException e) {


                    return -1;

                } catch (Exception ex) {

                    return -3;
                }


            }

            @Override
            protected void onPostExecute(Integer resp) {
                super.onPostExecute(resp);

                switch (resp) {
                    case 1:
                        // The input is cleared only on success, and the toast says the comment
                        // waits for approval.
                        editTextComment.setText("");
                        Toast.makeText(DetailsActivity.this,getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(DetailsActivity.this,getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(DetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(DetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }.execute();

    }



    /**
     * Fetches the comments list and appends a heading plus every comment whose order column
     * matches detailID to info, then loads info into the WebView. It returns "1" on success, "-2"
     * on JSON errors and "-3" otherwise, and only "1" changes the view.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        JSONArray dataJsonArr = null;

        /**
         * The URL is built once, when the task object is created, from the detailID at that
         * moment.
         */
        String yourJsonStringUrl = Globals.commentsURL +"?id=" + detailID ;


        public AsyncTaskParseComments() {

        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            // parse JSON

            try {
                int scrWidth = LangHelper.getScreenWidth(getBaseContext());
                String color = "#00";

                // Heading block using the localized comments string, right to left.
                String commentTitle = "<p dir=\"rtl\"><div dir=\"rtl\"; " +
                        "style=\";margin-bottom:10px;font-size: 27px;background: "+color+";padding: 7px 15px;\"><b>"+
                        getApplicationContext().getResources().getString(R.string.comments)+ "</b></div>";
                // Appends to whatever info holds at that moment, so the heading follows any detail
                // HTML already built.
                info+=commentTitle;


                JsonParser jParser = new JsonParser();
                // Getting JSON from URL


                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                JSONObject jObject = new JSONObject(json.toString());
                dataJsonArr = jObject.getJSONArray("dataArray");
                info+="<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Each row is read by the keys "0", "1" and "2". With detailID 15, a row
                // {"1":"15","2":"Good"} adds a "Good" block, while a row with "1":"16" is skipped.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);


                    String id = c.getString("0");
                    String orderID = c.getString("1");

                    if (orderID.equals(String.valueOf(detailID))) {

                        String comment = c.getString("2");

                        // An empty comment gets no wrapper and adds nothing visible to the page.
                        if (comment.equals("") || comment.equals(null) || comment.isEmpty());
                        else {
              // The comment text is HTML-escaped inside a grey right-to-left block.
              comment= "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">"+TextUtils.htmlEncode(comment)+"</div>";
                        }


                        info+=comment;

                    }
                }

                info+="</div>";

                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception ex) {

                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String res) {

            // Only "1" is handled; "-2" and "-3" leave the WebView as it was and show nothing.
            switch (res) {
                case "1":
                    //set the information to the WebView
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }



        }

    }



    /**
     * Fetches one record, the first element of dataArray, and builds info from it: consultation
     * fields when mid is 6662, otherwise a photo, the rating and order fields. It returns "1" on
     * success, "-2" on JSON errors and "-3" on anything else.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        JSONArray dataJsonArr = null;
        /**
         * Copied from QUERY_URL at construction, so later changes to QUERY_URL do not reach this
         * task.
         */
        String yourJsonStringUrl = QUERY_URL ;

        public AsyncTaskParseJson() {

        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            // parse JSON

            try {


                // The progress bar is shown here and hidden again in onPostExecute, whatever the
                // result.
                mProgress.setVisibility(View.VISIBLE);
                JsonParser jParser = new JsonParser();
                // Getting JSON from URL



                //CONSULTAION MOBILE
                if (mid == 6662) {
                    // Only element 0 is used; an empty dataArray throws JSONException and gives
                    // "-2".
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    JSONObject jObject = new JSONObject(json.toString());
                    dataJsonArr = jObject.getJSONArray("dataArray");
                    JSONObject c = dataJsonArr.getJSONObject(0);


                                    // A JSON null status, read as the text null, counts as "0",
                                    // the pending state.
                                    String status = "0";
          if (c.getString("status").equals("null")) {
              status = "0";
          } else
              status = c.getString("status");
String status_txt = "";
          // Arabic or English labels for the same codes 0 to 5; any other code leaves status_txt
          // empty, so the status line is blank.
          if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
        switch (status) {

          case "0":
              status_txt = "قيد الانتظار";
              break;


          case "1":
              status_txt = "مقبولة";
              break;

          case "2":
              status_txt = "مرفوضة";
              break;

          case "3":
              status_txt = "مسلمة";
              break;

          case "4":
              status_txt = "منفذة";
              break;
          case "5":
              status_txt = "ملغاة من قبل العميل";
              break;

      }
    } else {
               switch (status) {

          case "0":
              status_txt = "Pending";
              break;


          case "1":
              status_txt = "Accepted";
              break;

          case "2":
              status_txt = "Refused";
              break;

          case "3":
              status_txt = "Deliveried";
              break;

          case "4":
              status_txt = "Compleated";
              break;
          case "5":
              status_txt = "Canceld by user";
              break;

      }
    }

    // Replaces info outright. The fields go through htmlField, while status_txt comes from the
    // fixed tables above and is inserted as is.
    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
          info = "<p> عنوان الاستشارة        : " + htmlField(c, "title") + "</p>"
                + "<p> موضوع الاستشارة                  : " + htmlField(c, "inquiry_content") + "</p>"
          + "<p> تاريخ الاستشارة             : " + htmlField(c, "add_date") + "</p>"
          + "<p> تاريخ الرد على الاستشارة             : " + htmlField(c, "replay_date") + "</p>"
          + "<p> حالة الاستشارة             : " + (status_txt) + "</p>"
          ;
      }
      else{

          info = "<p> Consultation Title:" + htmlField(c, "title") + "</p>"
                     + "<p> Consultation Subject  :" + htmlField(c, "inquiry_content") + "</p>"
          + "<p> Consultation Date     :" + htmlField(c, "add_date") + "</p>"
          + "<p> Replay Date     :" + htmlField(c, "replay_date") + "</p>"
                     + "<p> Consultation Status :" + (status_txt) + "</p>"

          ;

      }

                } else {

                    // Same first-element fetch as the consultation branch, against the orders URL.
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    JSONObject jObject = new JSONObject(json.toString());
                    dataJsonArr = jObject.getJSONArray("dataArray");
                    JSONObject c = dataJsonArr.getJSONObject(0);

                    {
                        // The default width is 256 px; when the screen width can be read it is
                        // that width minus 17, e.g. 1080 gives 1063.
                        int width = 256;
                        String image = c.getString("Service_photo");
                        // An empty or null photo shows the site logo; otherwise the escaped file
                        // name is appended to the image folder path.
                        if (image.equals("") || image.equals(null) || image.equals("null") || image.isEmpty()) {
                            try {
                                width = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            } catch (Exception ne) {
                            }
                            image = "http://orders-api.example/site/img/logo.png";
                            image = "<p><img src=\"" + image + "\" alt=\"http://orders-api.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        } else {
                            try {
                                width = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            } catch (Exception ne) {
                            }
                            image = "http://orders-api.example/SD08/msf/" + TextUtils.htmlEncode(image);
                            image = "<p><img src=\"" + image + "\" alt=\"http://orders-api.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        }

                                                    // info restarts as the image paragraph, and the
                                                    // order fields below are appended to it.
                                                    info = image;


                        // The rating is applied only when present; non-numeric text makes
                        // parseFloat throw, which gives "-3".
                        String rating = c.getString("rating");
                        if (rating.equals("") || rating.equals(null) || rating.equals("null") || rating.isEmpty())
                            ;

                        else{
                            ratingValue = Float.parseFloat(rating);
                            ratingBar.setRating(ratingValue);
                        }

                    }

                    // Same status handling as the consultation branch.
                    String status = "0";
                    if (c.getString("status").equals("null")) {
                        status = "0";
                    } else
                        status = c.getString("status");
                    String status_txt = "";
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        switch (status) {

                            case "0":
                                status_txt = "قيد الانتظار";
                                break;


                            case "1":
                                status_txt = "مقبولة";
                                break;

                            case "2":
                                status_txt = "مرفوضة";
                                break;

                            case "3":
                                status_txt = "مسلمة";
                                break;

                            case "4":
                                status_txt = "منفذة";
                                break;
                            case "5":
                                status_txt = "ملغاة من قبل العميل";
                                break;

                        }
                    } else {
                        switch (status) {

                            case "0":
                                status_txt = "Pending";
                                break;


                            case "1":
                                status_txt = "Accepted";
                                break;

                            case "2":
                                status_txt = "Refused";
                                break;

                            case "3":
                                status_txt = "Deliveried";
                                break;

                            case "4":
                                status_txt = "Compleated";
                                break;
                            case "5":
                                status_txt = "Canceld by user";
                                break;

                        }
                    }

                    // Arabic uses the AR_Category field and English uses encategory; the other
                    // keys are shared, and a missing key gives "-2".
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        info += "<p> نوع العمل        : " + htmlField(c, "AR_Category") + "</p>"
                                + "<p> الشركة                  : " + htmlField(c, "Company") + "</p>"
                                + "<p> التاريخ             : " + htmlField(c, "Order_Date") + "</p>"
                                + "<p> الكمية             : " + htmlField(c, "qty") + "</p>"
                                + "<p> السعر الإجمالي  :" + htmlField(c, "total_price") + "</p>"
                                + "<p> الحالة             : " + (status_txt) + "</p>"
                        ;
                    }
                    else{

                        info += "<p> Work Type:" + htmlField(c, "encategory") + "</p>"
                                + "<p> Company  :" + htmlField(c, "Company") + "</p>"
                                + "<p> Date     :" + htmlField(c, "Order_Date") + "</p>"
                                + "<p> Quantity  :" + htmlField(c, "qty") + "</p>"
                                + "<p> Total Price    :" + htmlField(c, "total_price") + "</p>"
                                + "<p> Status :" + (status_txt) + "</p>"

                        ;

                    }

                }


                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception ex) {

                return "-3";
            }

        }

        /**
         * Runs on the UI thread once doInBackground returns, and hides the progress bar first.
         */
        @Override
        protected void onPostExecute(String res) {

            mProgress.setVisibility(View.INVISIBLE);

            switch (res) {
                case "1":
                    // For Arabic, a doctype and an RTL html opening tag go in front of the page.
                    if (lang.equals("1")) {
                        info = "<!DOCTYPE html>\n"+
                                "<html dir=\"rtl\" lang=\"ar\">\n"+
                                info;
                    }

                    // For mid 1111 the built info is not shown; a remote contact page in the
                    // current language is loaded instead, with JavaScript enabled.
                    if(mid == 1111) {

                        if (lang.equals("1"))
                            wv.loadUrl("http://contact-portal.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("http://contact-portal.example/site/contactUsMobile_en.php");
                        // Setting a WebViewClient keeps link navigation inside this WebView
                        // instead of handing it to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                       wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }

                    else
                        //set the information to the WebView
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                // JSON errors and other failures both show the same data error toast, and the
                // WebView keeps its previous content.
                case "-2":
                case "-3":
                    Toast.makeText(DetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    break;
            }



        }

    }


}
