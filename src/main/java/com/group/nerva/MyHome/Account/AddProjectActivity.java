/*
 * Lets the user add a project detail to their account. It downloads a list of projects into one
 * spinner, and each project choice downloads that project's details into a second spinner. The IDs
 * of the chosen project and detail are copied into two text fields. The submit button posts those
 * field values, plus Globals.accountId, to the add-project URL on a background task. The result
 * code from that task goes to logInRes, which either makes the form usable again or sets the
 * global tab position and leaves for the account or login screen; Cancel leaves the same way
 * without posting.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JSONfunctions;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.WorldCountries;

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
import org.json.JSONObject;

public class AddProjectActivity extends FragmentActivity implements View.OnClickListener {

    public String accountId;
    public String accountUserName = "";
    ProgressBar progressBar1;
    Button addition_submit, cancel_btn;
    /**
     * These fields hold IDs written by the spinner listeners, not visible names. Submit reads
     * project_id from editTextNationality and detail_id from editTextEmerate, so whatever text
     * they hold at click time is what gets posted.
     */
    EditText editTextEmerate, editTextNationality;
    Spinner nationalitiesSpinner, emeratesSpinner;
    JSONObject country_jsonobject, emerate_jsonobject;
    JSONArray country_jsonarray, emerate_jsonarray;
    /**
     * Parallel lists: world_countries at index i holds the ID and both titles of the entry shown
     * at country_list index i, and emerates pairs with emerate_list the same way. Listeners index
     * the object lists with the spinner position, so each pair must be filled in the same order
     * and to the same length.
     */
    ArrayList<WorldCountries> world_countries,emerates;
    ArrayList<String> country_list,emerate_list;
    /**
     * Project ID last picked in the first spinner; DownloadJSON_Emerates appends it to the details
     * URL, so it must be set before that task starts.
     */
    String project_id = "";
    String lang;
    /**
     * Loaded from the Arabic or English array in afterviews, following the UI language.
     */
    String[] error_messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_form);

        editTextEmerate = (EditText) findViewById(R.id.emerate);
        editTextNationality = (EditText) findViewById(R.id.nationality);
        addition_submit = (Button) findViewById(R.id.addition_submit);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);
        // Must run after the findViewById calls above, because it attaches listeners to and
        // relabels those buttons.
        afterviews();
        // Starts the project list download; the details download and both text fields are filled
        // only through callbacks chained from its completion.
        new DownloadJSON_Nationalities().execute();

    }

    void afterviews() {
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        addition_submit.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // Any language code other than "ar" gets the English title, labels and error message
        // array.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            setTitle("إضافة مشروع جديد");// set app title
            addition_submit.setText("أضف");
            cancel_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(
                    R.array.error_messages_ar);

        } else {
            lang = "en";
            setTitle("Add new project"); // set app title

            addition_submit.setText("Add");
            cancel_btn.setText("Cancel");
            error_messages = getResources().getStringArray(
                    R.array.error_messages_en);

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is reported as handled without navigating anywhere.
            case android.R.id.home:
                return true;
        }

        return super.onOptionsItemSelected(item);

    }




    /**
     * Maps a result code to the UI: 2 and 3 hide the progress bar and enable submit again so the
     * user can retry, and 1 leaves this screen. Any other value changes nothing, so submit would
     * stay disabled.
     */
    public void logInRes(int Execution_Result){
        if (Execution_Result == 2) {// data error result - username or pass error
            addition_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);

        } else if (Execution_Result == 3) {// error, no result found, json parsing error
            addition_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (Execution_Result == 1) {// success
            // redirect to the account or login screen
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                // The tab index stored in Globals depends on language: 1 for Arabic, 3 otherwise;
                // the same choice is repeated in the cancel path.
                Globals.globalTabPosition = 1;

            }else{
                Globals.globalTabPosition = 3;

            }
                // Logged-in users go to the account screen with their ID and user name from
                // Globals as extras; everyone else goes to the login screen. finish() closes this
                // form in both cases.
                if (Globals.logged) {
                    Intent i = new Intent(getBaseContext(),
                            UserAccountActivity.class);
                    i.putExtra("logged", "logged");
                    i.putExtra("accountId", Globals.accountId);
                    i.putExtra("accountUserName", Globals.userName);
                    startActivity(i);
                    finish();
                } else {
                    startActivity(new Intent(getBaseContext(),
                            LoginActivity.class));
                    finish();
                }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addition_submit:
                Toast.makeText(AddProjectActivity.this, "registering in... ", Toast.LENGTH_SHORT).show();
                // Disabling submit blocks a second post while this one runs; only result codes 2
                // and 3 re-enable it through logInRes.
                addition_submit.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);
                // start asyncTask
                new AsyncTask<String, Integer, Integer>() {
                    boolean res = false;

                    // Runs off the UI thread and returns a code for onPostExecute: 1 for the exact
                    // success body, 2 for any other body, -1 for an IOException and -3 for any
                    // other exception.
                    protected Integer doInBackground(String... params) {

                        // Data URL
                        String url = Globals.add_project_URL;
                        try {
                            HttpClient httpclient = MyHttpClient.getClient();
                            MyHttpClient.setlogged(true);
                            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                            HttpPost httppost = new HttpPost(url);
                            // Add your data
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                            // The values come from the text fields that the spinner listeners fill
                            // with IDs. If no detail has been selected yet, detail_id is whatever
                            // text editTextEmerate currently holds.
                            nameValuePairs.add(new BasicNameValuePair("project_id", editTextNationality.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("detail_id", editTextEmerate.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("user_id", Globals.accountId));
                            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));


                            // Execute HTTP Post Request
                            HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                            String responseatr =  EntityUtils.toString(response.getEntity());
                            Log.i(".......",responseatr);
                            // This is an exact string match: the body {"dataArray":1} gives 1,
                            // while {"dataArray": 1} with a space, or any other reply, gives 2.
                            if (responseatr.equals("{\"dataArray\":1}")) {
                                JSONObject jsobj = new JSONObject(responseatr);
                                jsobj.get("dataArray");
                                return 1;
                            }else{
                                return 2;

                            }



                        } catch (IOException e) {
                            return -1;
                        } catch (Exception e) {
                            return -3;
                        }


                    }

                    // Runs on the UI thread. It shows a toast and passes a code to logInRes: 1
                    // passes 1, -1 and -3 pass 3 with their own messages, and 2 passes 2.
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        switch (result) {
                            case 1:
                                Toast.makeText(AddProjectActivity.this, R.string.success,Toast.LENGTH_SHORT).show();
                                logInRes(1);

                                break;
                            case -1:
                                logInRes(3);
                                Toast.makeText(AddProjectActivity.this, R.string.connection_error,Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                logInRes(3);
                                Toast.makeText(AddProjectActivity.this, R.string.No_Result,Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                logInRes(3);
                                Toast.makeText(AddProjectActivity.this, R.string.data_error,Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(AddProjectActivity.this, R.string.data_error,Toast.LENGTH_SHORT).show();
                                logInRes(2);

                                break;
                            case 3:
                                Toast.makeText(AddProjectActivity.this, R.string.wrong_json_result,Toast.LENGTH_SHORT).show();
                                logInRes(3);
                                break;

                        }
                    }
                }.execute();
                break;
            case R.id.cancel_btn:
                try {
                    // Sets the same language-based tab position and takes the same logged-in or
                    // login route as a successful submit, without posting anything.
                    if (LangHelper.getLangShortName(getBaseContext()).equals(
                            "ar")) {
                        Globals.globalTabPosition = 1;
                    } else {
                        Globals.globalTabPosition = 3;

                    }
                    if (Globals.logged) {
                        Intent i = new Intent(getBaseContext(),
                                UserAccountActivity.class);
                        i.putExtra("logged", "logged");
                        i.putExtra("accountId", Globals.accountId);
                        i.putExtra("accountUserName", Globals.userName);
                        startActivity(i);
                        finish();
                    } else {
                        startActivity(new Intent(getBaseContext(),
                                LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the navigation above throws, so the screen closes either way.
                finish();
                break;

        }
    }



    /**
     * Fetches the project list and fills the project spinner. Its completion installs the listener
     * that starts the details download.
     */
    private class DownloadJSON_Nationalities extends
            AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... arg0) {
            // Fresh lists on each run, so a repeated download does not append to older entries.
            world_countries = new ArrayList<WorldCountries>();
            country_list = new ArrayList<String>();

            // Create an array to populate the spinner
            country_jsonobject = JSONfunctions
                    .getJSONfromURL("http://projects-host.example/json/projects_json.php");

            // Locate the array name in JSON
            try {
                // If the fetch returns no object or lacks "dataArray", the exception is logged and
                // the lists stay empty, or partly filled if an element fails mid-loop. The spinner
                // then shows only what was collected.
                country_jsonarray = country_jsonobject
                        .getJSONArray("dataArray");


                for (int i = 0; i < country_jsonarray.length(); i++) {

                    // Reuses the field for each element, so after the loop it holds the last
                    // project rather than the whole response.
                    country_jsonobject = country_jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries web = new WorldCountries();
                    web.setCode(country_jsonobject.optString("ID"));
                    web.setCountry_ar(country_jsonobject.optString("ar_title"));
                    web.setCountry_en(country_jsonobject.optString("en_title"));
                    world_countries.add(web);
                    // The spinner label is the title in the UI language, while the object list
                    // keeps the ID used for lookups.
                    if (LangHelper.getLangShortName(getBaseContext()).equals(
                            "ar")) {
                        // Populate spinner with country names
                        country_list.add(country_jsonobject.optString("ar_title"));
                    } else {
                        country_list.add(country_jsonobject.optString("en_title"));

                    }

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground has built both lists, so the adapter sees
         * them complete.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            // Locate the spinner
            Spinner spinnerCountry = (Spinner) findViewById(R.id.nationality_spinner);

            // Spinner adapter
            spinnerCountry
                    .setAdapter(new ArrayAdapter<String>(AddProjectActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            country_list));
            // Preselects the first project. A non-empty spinner reports its initial selection, so
            // the first project's details are requested without a tap.
            spinnerCountry.setSelection(0);

            // Spinner on item click listener
            spinnerCountry
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {


                            // get selected country
                            editTextNationality.setText(world_countries.get(position).getCode());
                            // For example, choosing position 2 whose ID is "7" puts "7" in
                            // editTextNationality and project_id, so the next details request ends
                            // with ?project_id=7.
                            project_id = world_countries.get(position).getCode();
                            // Starts a new details download for each selection; each run replaces
                            // the emerates and emerate_list fields.
                            new DownloadJSON_Emerates().execute();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
        }
    }

    /**
     * Fetches the details of the project in project_id and fills the second spinner; selecting an
     * entry puts its id into editTextEmerate.
     */
    private class DownloadJSON_Emerates extends
            AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... arg0) {
            emerates = new ArrayList<WorldCountries>();
            emerate_list = new ArrayList<String>();

            // Create an array to populate the spinner
            emerate_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.projectsDetailsURL+"?project_id="+project_id);

            // Locate the array name in JSON
            try {
                emerate_jsonarray = emerate_jsonobject
                        .getJSONArray("dataArray");


                for (int i = 0; i < emerate_jsonarray.length(); i++) {

                    emerate_jsonobject = emerate_jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries web = new WorldCountries();
                    // Details use a lowercase "id" key, where the project list used "ID". Both
                    // title slots take "Nr", so the label is the same in either language.
                    web.setCode(emerate_jsonobject.optString("id"));
                    web.setCountry_ar(emerate_jsonobject.optString("Nr"));
                    web.setCountry_en(emerate_jsonobject.optString("Nr"));
                    emerates.add(web);
                    // Both branches add the same "Nr" value, so the UI language does not change
                    // this spinner's text.
                    if (LangHelper.getLangShortName(getBaseContext()).equals(
                            "ar")) {
                        // Populate spinner with country names
                        emerate_list.add(emerate_jsonobject.optString("Nr"));
                    } else {
                        emerate_list.add(emerate_jsonobject.optString("Nr"));

                    }

                }
            } catch (Exception e) {
                // As with the project list, a failed fetch or missing "dataArray" leaves the lists
                // empty or partly filled, and only the log records it.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            // Locate the spinner
            Spinner spinnerCountry = (Spinner) findViewById(R.id.emerate_spinner);

            // Spinner adapter
            spinnerCountry
                    .setAdapter(new ArrayAdapter<String>(AddProjectActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            emerate_list));
            // Preselects the first detail, so editTextEmerate gets that entry's id once the
            // spinner reports its initial selection.
            spinnerCountry.setSelection(0);

            // Spinner on item click listener
            spinnerCountry
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {


                            // get selected country
                            editTextEmerate.setText(emerates.get(position).getCode());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
        }
    }

    /**
     * Returns true without adding items, so this activity contributes no menu entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
