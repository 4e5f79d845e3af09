/*
 * Shows a consultation form and, for a logged-in user, posts its title, body, user id and current
 * date to Globals.addCnsultationsURL from a background task. onCreateView chooses between a login
 * prompt and the form from Globals.logged, and the form's button calls orderConsultation. That
 * method reads the two text fields, formats today's date, then runs an AsyncTask whose integer
 * result decides the toast shown in onPostExecute. On success the account screen opens after a
 * short delay. Static state in Globals supplies login status, account id and user name, and
 * receives the tab position for the account screen.
 */
package com.group.nerva.MyHome;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.MyHttpClient;
import com.group.nerva.MyHome.Account.UserAccountActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultationsFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private ProgressBar mProgress;
    Button addConsultation_Bt;
    LinearLayout plz_lo, title_lo, subject_lo, btn_lo;
    EditText et_tilte, et_subject;
    String title, subject, orderDate = "";
    WebView wv;
    private String mid, userChoosenTask;
    private FloatingActionButton fabSelectImage;
    private ImageView ivImage;
    private static String QUERY_URL = Globals.addCnsultationsURL;
   /**
    * lang holds "1" when the app language is Arabic and "2" otherwise, set once in onCreate.
    */
   String lang,id_str;

    /**
     * Passing the menu id through setArguments lets the value survive when the system recreates
     * the fragment, unlike a constructor argument.
     */
    public static ConsultationsFragment newInstance(String menu_id) {
        ConsultationsFragment myFragment = new ConsultationsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menu_id);
        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance, so direct
        // construction would fail here.
        this.mid = getArguments().getString(ARG_MENU_ID);


        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else lang = "2";


    }

    /**
     * When Globals.logged is true, this sends the form to the server. Otherwise it opens
     * LoginActivity and finishes the host activity. The login check is repeated here because the
     * flag may have changed since onCreateView chose what to show.
     */
    private void orderConsultation() {
        if (Globals.logged){
        title = et_tilte.getText().toString();
        subject = et_subject.getText().toString();
        try {
            // The pattern gives a four-digit year, then a two-digit month and day, separated by
            // slashes, in the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            Date date = new Date();
            this.orderDate = formatter.format(date);
        } catch (Exception e) {
        }

        // For Arabic, the date is formatted again and passed through LangHelper.arabicToDecimal,
        // overwriting the value set just above.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                Date date = new Date();
                this.orderDate = LangHelper.arabicToDecimal(formatter.format(date));
            } catch (Exception e) {

            }
        }



        // The background result codes are as follows: 1 means the server returned JSON with a
        // dataArray key; 2 means the server returned its fixed empty-parameters message; -1 means
        // an IOException; -3 means any other failure, including unparsable JSON or a missing
        // dataArray key.
        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {
                String NewCartURL = Globals.addCnsultationsURL;
                try {
                    HttpClient httpClient = MyHttpClient.getClient();
                    // The request goes through the client kept by MyHttpClient, and
                    // setlogged(true) is called on it first.
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(NewCartURL);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                    nameValuePairs.add(new BasicNameValuePair("title", title));

                    nameValuePairs.add(new BasicNameValuePair("inquiry_content", subject));

                    nameValuePairs.add(new BasicNameValuePair("user_id", Globals.accountId));

                    nameValuePairs.add(new BasicNameValuePair("add_date", orderDate));


                    // The fields are form-URL-encoded as UTF-8, so Arabic title or body text is
                    // sent intact.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = null;
                    // The request runs with the HTTP context held by MyHttpClient instead of a
                    // fresh one, so state kept in that context carries over between calls.
                    response = httpClient.execute(httpPost, MyHttpClient.getContext());

                    HttpEntity resEntity = response.getEntity();
                    String resText = EntityUtils.toString(resEntity);
                    Log.i(".......", resText);

                    // This exact plain-text reply is checked before JSON parsing. It is not JSON,
                    // so without this check it would fall through to -3 and show the data error
                    // instead of the parameters message.
                    if (resText.equals("user_id and company_id and Item and Date Can't be empty")) {
                        return 2;
                    }

                    JSONObject resultJson = new JSONObject(resText);

                    // Extract response data from JSON.
                    Object jsnobject = resultJson.get("dataArray");
                    // JSONObject.get throws when dataArray is absent, and that case ends in the -3
                    // branch. Any value that is present, array or object or something else, yields
                    // 1.
                    if (jsnobject instanceof JSONArray) {

                        return 1;
                    } else if (jsnobject instanceof JSONObject) {

                        return 1;
                    }
                    return 1;
                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {

                super.onPostExecute(result);
                // The task can finish after the fragment has been detached, when getActivity and
                // getContext would be null. Returning here skips the toast and navigation in that
                // case.
                if (!isAdded()) return;
                switch (result) {
                    case 1:

                        Toast.makeText(getActivity(), R.string.consultation_successfully, Toast.LENGTH_SHORT).show();

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Both language branches set tab position 2 before the account screen
                            // opens.
                            Globals.globalTabPosition = 2;
                        } else Globals.globalTabPosition = 2;
                        final Intent intent = new Intent(getContext(), UserAccountActivity.class);
                        // The 2000 ms sleep runs on its own thread, so the main thread stays free
                        // to show the success toast while waiting. The intent carries the login
                        // marker, account id and user name taken from Globals.
                        Thread mThread= new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(2000);

                                    intent.putExtra("logged", "logged");
                                    intent.putExtra("accountId", Globals.accountId);
                                    intent.putExtra("accountUserName", Globals.userName);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        };
                        mThread.start();
                        break;
                    // The -2 and 3 cases are never produced by doInBackground as written. Only 1,
                    // 2, -1 and -3 reach this switch.
                    case -1:
                        Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        break;
                }
            }
        }.execute();
        }else {
            // Finishing the host activity removes it from the back stack, so backing out of login
            // does not return to this form.
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Login status is read once, when the view is created. The prompt and the form layouts are
        // shown or hidden together, so only one of them is visible.
        View rootView = inflater.inflate(R.layout.add_consultation_fragment, container, false);
        plz_lo = (LinearLayout) rootView.findViewById(R.id.plz_login_lo);
        title_lo = (LinearLayout) rootView.findViewById(R.id.consultation_title_lo);
        subject_lo = (LinearLayout) rootView.findViewById(R.id.consultation_subject_lo);
        btn_lo = (LinearLayout) rootView.findViewById(R.id.consultation_btn_lo);
        et_tilte = (EditText) rootView.findViewById(R.id.etTitle);
        et_subject = (EditText) rootView.findViewById(R.id.etSubject);

        if (Globals.logged) {
            plz_lo.setVisibility(View.GONE);
            title_lo.setVisibility(View.VISIBLE);
            subject_lo.setVisibility(View.VISIBLE);
            btn_lo.setVisibility(View.VISIBLE);
        } else {
            plz_lo.setVisibility(View.VISIBLE);
            title_lo.setVisibility(View.GONE);
            subject_lo.setVisibility(View.GONE);
            btn_lo.setVisibility(View.GONE);
        }
        addConsultation_Bt = (Button) rootView.findViewById(R.id.add_consultation_btn);
        addConsultation_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderConsultation();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
