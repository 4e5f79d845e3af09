/*
 * Shows a grid of partner entries fetched as JSON and opens a detail screen for the tapped one.
 * onCreate reads the "menu_id" extra into mid, picks the language code and title (Arabic gets lang
 * "1" and a right-to-left layout, any other language "2"), attaches a JSONAdapter to the grid and
 * then calls queryJSON. The asynchronous GET fills that adapter through updateData on success.
 * onItemClick later reads the same adapter rows and forwards mid plus the row's "0" and "1" fields
 * to GlobalDetailActivity.
 */
package com.group.nerva.MyHome.Partners;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.group.nerva.MyHome.GlobalDetailActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.InformationCenter.JSONAdapter;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class PartnersActivity extends FragmentActivity implements AdapterView.OnItemClickListener{
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly

    private static final String QUERY_URL = Globals.newsURL;
    private static final String ARG_MENU_ID = "menu_id";
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    private int mid;
    String lang;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction; the annotation only silences the lint API check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.partners_grid);
        // The extra arrives as a string and is parsed here; a missing or non-numeric value throws
        // and aborts onCreate.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            // This code goes into the query string built by queryJSON, so it must be set before
            // queryJSON runs at the end of onCreate.
            lang = "1";

            setTitle("شركاؤنا");
            try{
                forceRTLIfSupported();

            }catch(Exception ex){
                ex.printStackTrace();
            }


        }
        else {
            lang = "2";
            setTitle("Our Partners");
        }


        mainGridView = (GridView)findViewById(R.id.grid);

        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getBaseContext(), getLayoutInflater());
        mainGridView.setAdapter(mJSONAdapter);

        // Called last because the response handler writes into mJSONAdapter, which must already
        // exist and be attached to the grid.
        queryJSON();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are keyed by the strings "0" and "1"; a missing key yields an empty extra rather
        // than an exception.
        String detailID =  mJSONAdapter.getItem(position).optString("0","");
        String detailName =  mJSONAdapter.getItem(position).optString("1","");

        Intent detailActivityIntent =
                new Intent(getBaseContext(), GlobalDetailActivity.class);
        // mid goes back out as a string, matching the getString-then-parseInt pattern this screen
        // uses for the same key.
        detailActivityIntent.putExtra(ARG_MENU_ID, String.valueOf(mid));
        detailActivityIntent.putExtra("detailID", detailID);
        detailActivityIntent.putExtra("detailName", detailName);
        startActivity(detailActivityIntent);
    }

    private void queryJSON() {


            AsyncHttpClient client = new AsyncHttpClient();
            // Example: with lang "2" and mid 5 the request is QUERY_URL followed by
            // "?lang=2&type=5".
            client.get(QUERY_URL + "?lang="+lang+"&type=" + mid, handler = new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject response) {
                    // The adapter swaps in the whole array and redraws, so each response replaces
                    // the grid rather than appending to it.
                    mJSONAdapter.updateData(
                            response.optJSONArray("dataArray"), mid
                    );
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                    // Failures are only logged, so the grid keeps whatever it showed before, which
                    // is empty on first load.
                    Log.e("omg android", statusCode + " " + throwable.getMessage());
                }
            });

    }

}
