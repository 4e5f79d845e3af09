/*
 * Signs a user in by posting the typed username and password as a form to the login URL on a
 * background task, then reading the JSON reply. On success the task fills the shared Globals
 * account fields. onPostExecute then passes its result code to logInRes, which copies those fields
 * into the "ShaPreferences" store and opens MainActivity. Any other code shows a toast where one
 * applies and unlocks the form for another try. The register button goes to RegisterActivity
 * instead.
 */
package com.group.nerva.MyHome.Account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.MyHome.Globals;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The input fields, the two buttons and the progress bar are bound once in onCreate, and every
     * later handler assumes they are set.
     */
    EditText editTextUsername, editTextPassword;
    Button login_btn, register_submit;
    ProgressBar progressBar1;
    /**
     * Filled in onCreate from the Arabic or the English error array. Only index 0, the empty-field
     * message, is read here.
     */
    String[] error_messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_form);

        editTextUsername = (EditText) findViewById(R.id.username);
        editTextPassword = (EditText) findViewById(R.id.password);
        login_btn = (Button) findViewById(R.id.login_btn);
        register_submit = (Button) findViewById(R.id.register_submit);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        login_btn.setOnClickListener(this);
        register_submit.setOnClickListener(this);
        // For Arabic, hard-coded Arabic texts replace the title and both button labels. For any
        // other language only the title is set, and the buttons keep their layout labels.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            setTitle("تسجيل الدخول");
            login_btn.setText("تسجيل الدخول");
            register_submit.setText("تسجيل متعامل جديد");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            setTitle("Login");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
    }

    /**
     * Takes the code from the login task. Code 1 means the Globals account fields were already
     * filled on the background thread, so they can be persisted here. Codes 2, -1, -3 or anything
     * else only restore the form; onPostExecute has already shown any toast.
     */
    public void logInRes(int response) {
        if (response == 1) {
            Globals.logged = true;
            SharedPreferences sharedPrf = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
            SharedPreferences.Editor prfEditor = sharedPrf.edit();
            // The first commit writes only this flag. The same editor is then reused, and the
            // second commit writes the account fields queued after it.
            prfEditor.putBoolean("firsttime", false);
            prfEditor.commit();
            prfEditor.putString("userID", Globals.accountId);
            prfEditor.putString("userName", Globals.userName);
            prfEditor.putString("userEmail", Globals.userEmail);
            // The password is removed from storage rather than saved with the other account
            // fields.
            prfEditor.remove("UserPW");
            prfEditor.putString("UserMode", Globals.loginMode);
            prfEditor.putString("UserLatitude", Globals.userLatitude);
            prfEditor.putString("UserLongitude", Globals.userLongitude);
            prfEditor.commit();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes the login screen off the back stack, so Back from MainActivity does
            // not return to it.
            finish();
        } else {
            login_btn.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_submit:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.login_btn:
                final String username = editTextUsername.getText().toString();
                final String password = editTextPassword.getText().toString();
                // Both fields are checked before leaving, so each empty one gets its own error
                // mark. With both empty, both show error_messages[0] and no request is sent.
                if (username.equals(""))
                    editTextUsername.setError(error_messages[0]);
                if (password.equals(""))
                    editTextPassword.setError(error_messages[0]);
                if (username.equals("") || password.equals(""))
                    break;
                // The button stays disabled until logInRes runs with a code other than 1, so a
                // second tap cannot start a parallel login.
                login_btn.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);
                new AsyncTask<String, Integer, Integer>() {
                    @Override
                    protected Integer doInBackground(String... params) {
                        try {
                            HttpClient httpClient = MyHttpClient.getClient();
                            httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                            HttpPost httpPost = new HttpPost(Globals.loginURL);
                            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
                            nameValuePair.add(new BasicNameValuePair("username", username));
                            nameValuePair.add(new BasicNameValuePair("password", password));
                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
                            HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                            String jsonString = EntityUtils.toString(response.getEntity());
                            // For empty fields the server answers with this plain sentence instead
                            // of JSON. It is treated like refused credentials, code 2.
                            if (jsonString.equals("Password and Username Can't be empty")) {
                                return 2;
                            }
                            // {"dataArray":false} when refused, else the user row
                            Object o = new JSONObject(jsonString).get("dataArray");
                            // A refused login gives a non-array value such as false, which means
                            // code 2. With an array, only its first row is read.
                            if (!(o instanceof JSONArray)) {
                                return 2;
                            }
                            // An empty array or a row without "id" throws a JSONException here,
                            // which ends in code -3. The other fields use optString and become ""
                            // when absent.
                            JSONObject user = ((JSONArray) o).getJSONObject(0);
                            // These Globals are written on the background thread and read by
                            // logInRes on the UI thread after onPostExecute.
                            MyHttpClient.setlogged(true);
                            Globals.loggedout = false;
                            Globals.accountId = user.getString("id");
                            Globals.userName = user.optString("username");
                            Globals.userEmail = user.optString("email");
                            Globals.accountUserName = Globals.userEmail;
                            // The password is kept only in memory, in Globals.
                            Globals.UserPW = password;
                            Globals.loginMode = user.optString("mode");
                            Globals.userLatitude = user.optString("Latitude");
                            Globals.userLongitude = user.optString("Longitude");
                            return 1;
                        } catch (IOException ioe) {
                            return -1;
                        } catch (Exception e) {
                            return -3;
                        }
                    }

                    @Override
                    protected void onPostExecute(Integer o) {
                        super.onPostExecute(o);
                        // Code 1 has no case and shows no toast. Every code, 1 included, then goes
                        // to logInRes.
                        switch (o) {
                            case -1:
                                Toast.makeText(LoginActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                Toast.makeText(LoginActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(LoginActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                break;
                        }
                        logInRes(o);
                    }
                }.execute();
                break;
        }
    }
}
