/*
 * Runs the account registration screen: it collects user details, checks them locally, posts them
 * as a form to the registration endpoint and, on success, stores the session in Globals and shared
 * preferences before opening the main screen. onCreate wires the views, applies the language
 * chosen in afterviews, starts two background downloads that fill the nationality and emerate
 * spinners, and builds a Places-enabled API client that onStart and onStop connect and disconnect.
 * Picking a place writes coordinates and an address into Globals, and choosing spinner entries
 * writes codes into the nationality and emerate text fields; all of these are read back when the
 * form is sent. Submission flows from onClick to an AsyncTask that returns a numeric code, then to
 * onPostExecute, then to logInRes.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JSONfunctions;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.MainActivity;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.WorldCountries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Form inputs. Nationality and emerate receive codes from the spinner selections, and location
     * receives the text built from the place picker result.
     */
    EditText editTextUsername,editTextEmail,editTextMobile,editTextPassword,editTextConfirmPassword,editTextNationality,editTextEmerate,editTextLocation,editTextAddress;
    Spinner nationalitiesSpinner,emeratesSpinner;
    RadioGroup genderRadioGroup;
    RadioButton radioBtMale,radioBtFemale;
    Button register_submit,login_btn;
    String lang;
    ProgressBar progressBar1;
    /**
     * world_countries and emerates hold the code records, and country_list and emerate_list hold
     * display titles at the same indexes. They are filled on background threads and read in
     * onPostExecute and the spinner listeners.
     */
    ArrayList<WorldCountries> world_countries;
    ArrayList<WorldCountries> emerates;
    ArrayList<String> country_list;
    ArrayList<String> emerate_list;
    JSONObject country_jsonobject,emerate_jsonobject;
    JSONArray country_jsonarray,emerate_jsonarray;
    public String accountUserName="";
    public String accountId;
    /**
     * Localized validation messages. Index 0 is used for an empty field, 2 for an invalid email
     * and 3 for mismatched passwords.
     */
    String[] error_messages;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code matched in onActivityResult to recognise the place picker's result.
     */
    private int PLACE_PICKER_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);

        editTextUsername=(EditText)findViewById(R.id.username);
        editTextEmail=(EditText)findViewById(R.id.email);
        editTextMobile=(EditText)findViewById(R.id.mobile);
        editTextPassword=(EditText)findViewById(R.id.password);
        editTextConfirmPassword=(EditText)findViewById(R.id.confirm_password);
        editTextEmerate=(EditText)findViewById(R.id.emerate);
        editTextAddress=(EditText)findViewById(R.id.address);
        editTextNationality=(EditText)findViewById(R.id.nationality);
        editTextLocation=(EditText)findViewById(R.id.location);
        // Gaining focus on the location field opens the place picker instead of accepting typed
        // input. Play Services exceptions are only printed, so the field simply stays unchanged
        // when the picker cannot start.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==true){
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                         try {
                                    startActivityForResult(builder.build(RegisterActivity.this), PLACE_PICKER_REQUEST);
                                    } catch (GooglePlayServicesRepairableException e) {
                                            e.printStackTrace();
                                            } catch (GooglePlayServicesNotAvailableException e) {
                                                    e.printStackTrace();
                                                    }
                                                    }
                                                    }
        });

        genderRadioGroup=(RadioGroup)findViewById(R.id.radio_group_mode);
        radioBtMale=(RadioButton)findViewById(R.id.radio_gender_male);
        radioBtFemale=(RadioButton)findViewById(R.id.radio_gender_female);
        // The listener is attached before the default selection is made, so the male default can
        // reach onCheckedChanged.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);
        register_submit=(Button)findViewById(R.id.register_submit);
        login_btn=(Button)findViewById(R.id.login_btn);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        nationalitiesSpinner=(Spinner)findViewById(R.id.country_spinner);
        emeratesSpinner=(Spinner)findViewById(R.id.emerate_spinner);
        // afterviews must run after register_submit and login_btn are looked up, because it sets
        // their click listeners and labels.
        afterviews();
        // Both lookup downloads run independently, and each fills its own spinner whenever its
        // response arrives.
        new DownloadJSON_Nationalities().execute();
        new DownloadJSON_Emerates().execute();
        // enableAutoManage ties the client to this activity's lifecycle and registers this
        // activity as its connection-failure listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
    }
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled. A cancelled pick leaves the field text and
        // the Globals location values as they were.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(data, this);
            final StringBuilder sb = new StringBuilder();
            // For example, a place at latitude 25.2 and longitude 55.3 yields the text "Name: X",
            // "Latitude: 25.2", "Logitude: 55.3" and "Address: Y" on four lines.
            final CharSequence name = String.format("%s", place.getName());
            final CharSequence latt =  String.valueOf(place.getLatLng().latitude);
            final CharSequence longi =  String.valueOf(place.getLatLng().longitude);
            final CharSequence address = String.format("%s",  place.getAddress());
            sb.append("Name: ").append(name).append("\n");
            // Each assignment inside append both stores the value in Globals and appends it.
            // logInRes later reads userLatitude and userLongitude back from Globals.
            sb.append("Latitude: ").append(Globals.userLatitude=(String) latt).append("\n");
            sb.append("Logitude: ").append(Globals.userLongitude=(String) longi).append("\n");
            sb.append("Address: ").append(Globals.userAddress=(String)address);
            Globals.userLocation=sb.toString();
            editTextLocation.setText(sb.toString());
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the gender code sent as "sex": "1" for male and "2" for
        // female. Any other id falls back to "1".
        switch (checkedId){
            case R.id.radio_gender_male:
                Globals.userGender="1";
                break;
            case R.id.radio_gender_female:
                Globals.userGender="2";
                break;
            default:
                Globals.userGender="1";
                break;
        }
    }
    void afterviews() {
        getIntent().getExtras();
        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        // The language short name selects the title, the button labels and which error-message
        // array fills error_messages. "ar" gives Arabic, and any other value gives English.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            setTitle("تسجيل متعامل جديد");
            register_submit.setText("تسجيل متعامل جديد");
            login_btn.setText("إلغاء");
            error_messages=getResources().getStringArray(R.array.error_messages_ar);
        } else{
            lang = "en";
            setTitle("Register");
            register_submit.setText("Register");
            login_btn.setText("Cancel");
            error_messages=getResources().getStringArray(R.array.error_messages_en);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed without further action, and every other item is passed to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Receives the outcome code from the registration task. Codes 2 and 3 both re-enable the
     * submit button and hide the progress bar so the user can retry. Code 1 persists the session
     * and moves to MainActivity. Other values do nothing here.
     */
    public void logInRes(int response) {
        if(response==2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else  if(response==3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if(response==1) {
            Globals.logged=true;
            // firsttime is committed on its own before the remaining values, which get a second
            // commit.
            SharedPreferences sharedPrf= getSharedPreferences("ShaPreferences",MODE_PRIVATE);
            SharedPreferences.Editor prfEditor = sharedPrf.edit();
            prfEditor.putBoolean("firsttime", false);
            prfEditor.commit();
            // These toString calls need accountId and the Globals fields to be non-null. The
            // registration task sets accountId, userName, userEmail and loginMode just before it
            // returns 1.
            prfEditor.putString("userID",accountId.toString());
            prfEditor.putString("userName",Globals.userName.toString());
            prfEditor.putString("userEmail",Globals.userEmail.toString());
            // Removes any stored password entry, so only the identifiers, email, mode and
            // coordinates are kept in preferences.
            prfEditor.remove("UserPW");
            prfEditor.putString("UserMode",Globals.loginMode.toString());
            prfEditor.putString("UserLatitude", Globals.userLatitude.toString());
            prfEditor.putString("UserLongitude",Globals.userLongitude.toString());
            prfEditor.commit();
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            // finish removes this screen so that back navigation from MainActivity does not return
            // to the form.
            finish();
        }
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    private boolean isPasswordsMatch(){
        // Exact, case-sensitive comparison of the raw text in both password fields. Two empty
        // fields count as a match.
        if(editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())){
            return true;
        }else return false;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Cancel opens the login screen and then always finishes this activity, even if
            // starting the login screen threw.
            case R.id.login_btn:
                try{
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.register_submit:
                // emptyFields starts true and only becomes false when all five required fields
                // have text. Address, nationality, location and emerate are never checked for
                // emptiness.
                boolean emptyFields=true;
                boolean emailValid=false;
                // true when both passwords are filled in and differ
                boolean passwordsDoNotMatch=false;
                Drawable d = getResources().getDrawable(R.drawable.error);
                // Inside this branch every empty required field is marked with the error drawable
                // and message 0, so the user sees all missing fields at once rather than only the
                // first.
                if(editTextUsername.getText().toString().equals("")||
                        editTextEmail.getText().toString().equals("")||
                        editTextMobile.getText().toString().equals("")||
                        editTextPassword.getText().toString().equals("")||
                        editTextConfirmPassword.getText().toString().equals("")){
                    emptyFields=true;
                    if(editTextUsername.getText().toString().equals("")){
                        editTextUsername.setCompoundDrawables(null, null, d, null);
                        editTextUsername.setError(error_messages[0]);
                    }
                    if(editTextEmail.getText().toString().equals("")){
                        editTextEmail.setCompoundDrawables(null, null, d, null);
                        editTextEmail.setError(error_messages[0]);
                    }else {
                        emailValid=isValidEmail(editTextEmail.getText().toString());
                        if(!emailValid){
                            editTextEmail.setCompoundDrawables(null, null, d, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }
                    if(editTextMobile.getText().toString().equals("")){
                        editTextMobile.setCompoundDrawables(null, null, d, null);
                        editTextMobile.setError(error_messages[0]);
                    }
                    if(editTextPassword.getText().toString().equals("")){
                        editTextPassword.setCompoundDrawables(null, null, d, null);
                        editTextPassword.setError(error_messages[0]);
                    }
                    if(editTextConfirmPassword.getText().toString().equals("")){
                        editTextConfirmPassword.setCompoundDrawables(null, null, d, null);
                        editTextConfirmPassword.setError(error_messages[0]);
                    }
                } else{
                    emptyFields=false;
                }
                // Email validity is checked whenever the email has text, whichever branch ran
                // above. An empty email leaves emailValid false, which on its own blocks
                // submission.
                if(!editTextEmail.getText().toString().equals("")){
                    emailValid=isValidEmail(editTextEmail.getText().toString());
                    if(!emailValid){
                        editTextEmail.setCompoundDrawables(null, null, d, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }
                // Passwords are compared only when both are filled, so empty fields get the
                // "required" message and not the mismatch message.
                if(!editTextPassword.getText().toString().equals("")&&
                        !editTextConfirmPassword.getText().toString().equals("")){
                    passwordsDoNotMatch=!isPasswordsMatch();
                    if(passwordsDoNotMatch){
                        editTextConfirmPassword.setCompoundDrawables(null, null, d, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                }
                // All three checks must pass. For example, five filled fields, a valid email and
                // equal passwords start the request, while a valid form with differing passwords
                // stops here with message 3 on the confirm field.
                if(!emptyFields&&emailValid&&!passwordsDoNotMatch) {
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();
                    // The button stays disabled while the request runs. It is re-enabled only by
                    // logInRes codes 2 and 3, or it goes away when the activity finishes on code
                    // 1.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    AsyncTask < String, Integer, Integer > downloadLoginData = new AsyncTask< String, Integer, Integer >() {
                        boolean res = false;
                        @Override
                        protected Integer doInBackground(String ...params) {
                            String url = Globals.registrationURL;
                            try {
                                HttpClient httpClient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                // Sets the protocol parameter on the client before each request.
                                httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                                HttpPost httpPost = new HttpPost(url);
                                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
                                nameValuePair.add(new BasicNameValuePair("username", editTextUsername.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("email", editTextEmail.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("sex", Globals.userGender.toString()));
                                nameValuePair.add(new BasicNameValuePair("nationality", editTextNationality.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("Location", editTextLocation.getText().toString()));
                                nameValuePair.add(new BasicNameValuePair("city", editTextEmerate.getText().toString()));
                                // The registration is always sent with mode "0", and on success
                                // loginMode is set to the same "0".
                                nameValuePair.add(new BasicNameValuePair("mode", "0"));
                                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
                                HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                                String jsonString = EntityUtils.toString(response.getEntity());
                                Log.i(".......",jsonString);
                                // Compared as exact text, so the server's plain-text rejection is
                                // recognised before any JSON parsing is attempted.
                                if(jsonString.equals("Password and Username and email and firstname and lastname and mobile Can't be empty")){
                                    return 2;
                                } else {
                                    JSONObject jsonRes = new JSONObject(jsonString);
                                    Object o;
                                    // get throws if the reply is not JSON or has no "dataArray"
                                    // key, and that exception ends in the -3 branch.
                                    o = jsonRes.get("dataArray");
                                    Globals.loggedout = false;
                                    if (o instanceof JSONArray) {
                                        // The array form takes the id from key "0" of the first
                                        // element. For example, {"dataArray":[{"0":"57"}]} gives
                                        // accountId "57". An empty array throws and yields -3.
                                        accountId = ((JSONObject) jsonRes.getJSONArray("dataArray").get(0)).getString("0");
                                        Globals.accountId=accountId;
                                        Globals.accountUserName=editTextEmail.getText().toString();
                                        Globals.userName=editTextUsername.getText().toString();
                                        Globals.userEmail=editTextEmail.getText().toString();
                                        Globals.UserPW=editTextPassword.getText().toString();
                                        Globals.loginMode="0";
                                        return 1;
                                    }
                                    else if (o instanceof JSONObject) {
                                        // The object form reads key "0" directly, so
                                        // {"dataArray":{"0":"57"}} also gives "57". Both forms set
                                        // the same Globals values.
                                        accountId = ((JSONObject) jsonRes.get("dataArray")).getString("0");
                                        Globals.accountId=accountId;
                                        Globals.accountUserName=editTextEmail.getText().toString();
                                        Globals.userName=editTextUsername.getText().toString();
                                        Globals.userEmail=editTextEmail.getText().toString();
                                        Globals.UserPW=editTextPassword.getText().toString();
                                        Globals.loginMode="0";
                                        return 1;
                                    } else{
                                        return 3;
                                    }
                                }
                            }catch (IOException ioe) {
                                return -1;
                            } catch (Exception e) {
                                return -3;
                            }
                        }
                        @Override
                        protected void onPostExecute(Integer o) {
                            super.onPostExecute(o);
                            // Every error code resets the form through logInRes(3) and differs
                            // only in its toast message. Code 1 shows the success toast and then
                            // proceeds through logInRes(1).
                            switch (o)
                            {
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.connection_error,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.No_Result,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.data_error,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(RegisterActivity.this,R.string.registered_Successfully,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(RegisterActivity.this,R.string.non_valid_credentials,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(RegisterActivity.this,R.string.wrong_json_result,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                            }
                        }
                    };
                    downloadLoginData.execute();
                }
                break;
        }
    }
    /**
     * Downloads the country list and fills world_countries and country_list on the background
     * thread. The nationality spinner is then bound on the UI thread.
     */
    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            world_countries = new ArrayList<WorldCountries>();
            country_list = new ArrayList<String>();
            country_jsonobject = JSONfunctions.getJSONfromURL("http://portal.example/json/Countries_json.php");
            try {
                // If the download yields null or lacks "dataArray", the exception is caught and
                // logged. Both lists are then left empty or partly filled, and the spinner shows
                // whatever was collected.
                country_jsonarray = country_jsonobject.getJSONArray("dataArray");
                // Each iteration appends to world_countries and country_list together, so spinner
                // position i matches record i. For example, the third title shown corresponds to
                // the third code.
                for (int i = 0; i < country_jsonarray.length(); i++) {
                    country_jsonobject = country_jsonarray.getJSONObject(i);
                    WorldCountries countries = new WorldCountries();
                    countries.setCode(country_jsonobject.optString("Code"));
                    countries.setCountry_ar(country_jsonobject.optString("Title"));
                    countries.setCountry_en(country_jsonobject.optString("Title_Ext"));
                    world_countries.add(countries);
                    // Arabic uses "Title" for the display text, and any other language uses
                    // "Title_Ext". Both are stored on the record either way.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        country_list.add(country_jsonobject.optString("Title"));
                    } else {
                        country_list.add(country_jsonobject.optString("Title_Ext"));
                    }
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Void args) {
            // The spinner is looked up by nationality_spinner here, not through the
            // nationalitiesSpinner field.
            Spinner spinner = (Spinner) findViewById(R.id.nationality_spinner);
            spinner.setAdapter(new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, country_list));
            // Selecting position 0 fires onItemSelected when the list is non-empty, so the first
            // country's code fills the nationality field without any user action.
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The code, not the displayed title, is written to editTextNationality, and
                    // that code is what the registration form sends as "nationality".
                    editTextNationality.setText(world_countries.get(i).getCode());
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
    /**
     * Mirrors the nationality download for the emerate list. It fills emerates and emerate_list at
     * matching indexes and binds emerate_spinner.
     */
    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            emerates = new ArrayList<WorldCountries>();
            emerate_list = new ArrayList<String>();
            emerate_jsonobject = JSONfunctions.getJSONfromURL("http://portal.example/json/Emerats_json.php");
            try {
                // A failed download or a missing "dataArray" is caught and logged, which leaves
                // the spinner empty or holding only the records read so far.
                emerate_jsonarray = emerate_jsonobject.getJSONArray("dataArray");
                for (int i = 0; i < emerate_jsonarray.length(); i++) {
                    emerate_jsonobject = emerate_jsonarray.getJSONObject(i);
                    WorldCountries countries = new WorldCountries();
                    countries.setCode(emerate_jsonobject.optString("Code"));
                    countries.setCountry_ar(emerate_jsonobject.optString("Title"));
                    countries.setCountry_en(emerate_jsonobject.optString("Title_Ext"));
                    emerates.add(countries);
                    // The same language rule as the country list picks which title is shown in the
                    // spinner.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        emerate_list.add(emerate_jsonobject.optString("Title"));
                    } else {
                        emerate_list.add(emerate_jsonobject.optString("Title_Ext"));
                    }
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Void args) {
            Spinner spinner = (Spinner) findViewById(R.id.emerate_spinner);
            spinner.setAdapter(new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, emerate_list));
            // Selecting position 0 fills the emerate field with the first record's code once the
            // list has entries.
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The selected record's code is written to editTextEmerate and later sent as
                    // the "city" form value.
                    editTextEmerate.setText(emerates.get(i).getCode());
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }


}
