/*
 * A fragment that shows a grid of news or offer items and opens RewardDetailsActivity for the
 * tapped one. newInstance puts the menu id in the arguments, and onCreate reads it back. onCreate
 * also maps the device language to the server's numeric code and starts an asynchronous loopj GET.
 * onCreateView creates the grid and its JSONAdapter, which the success callback fills later. This
 * means the request is issued before the adapter exists. The callback relies on onCreateView
 * having run by the time the response arrives.
 */
package com.group.nerva.MyHome.Rewards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance; queryJSON overwrites it before each request, and
     * it ends up holding whichever endpoint the latest query chose.
     */
    private static String QUERY_URL = Globals.newsURL;

    String lang;
    private static final String ARG_MENU_ID = "menu_id";

    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly

    GridView mainGridView;
    private int mid;
    com.group.nerva.MyHome.InformationCenter.JSONAdapter mJSONAdapter;

    /**
     * The menu id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static ReportsActivity newInstance(int menu_id) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // The server takes a numeric language code: "1" for Arabic and "2" for any other
            // locale.
            lang = "1";
        } else {
            lang = "2";
        }
        queryJSON();
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so all
     * parameters must come through newInstance's arguments.
     */
    public ReportsActivity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);

        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new com.group.nerva.MyHome.InformationCenter.JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Item fields are keyed by numeric strings; optString falls back to "" when a key is
        // absent.
        String rewardID = mJSONAdapter.getItem(position).optString("0", "");
        String rewardTitle = mJSONAdapter.getItem(position).optString("1", "");
        String rewardDescription = rewardTitle;
        // For menu 13 the title extra carries key "2" with its HTML tags stripped by
        // Html.fromHtml. For every other menu it carries the plain title from key "1".
        if (mid == 13) {rewardDescription =  String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));}
        String rewardBrief = mJSONAdapter.getItem(position).optString("3", "");
        String rewardCondition = mJSONAdapter.getItem(position).optString("26", "");

        Intent newIntent = new Intent(getContext(), RewardDetailsActivity.class);
        // RewardDetailsActivity runs Integer.parseInt on menu_id and detailID, so both must be
        // numeric strings. A detailID of "", from a missing key "0", would throw there.
        newIntent.putExtra("menu_id", String.valueOf(mid));
        newIntent.putExtra("detailID", rewardID);
        newIntent.putExtra("detailTitle", rewardDescription);
        newIntent.putExtra("detailDescription", rewardBrief);
        newIntent.putExtra("detailCondition", rewardCondition);
        startActivity(newIntent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // Only menu id 222 selects the offers endpoint. For example, mid 222 with lang "2"
        // requests offersURL + "?lang=2", and any other mid requests newsURL + "?lang=2".
        if(mid == 222) {
            QUERY_URL = Globals.offersURL;
        }else{
            QUERY_URL = Globals.newsURL;
        }
        String yourJsonStringUrl = QUERY_URL+"?lang="+lang;
        client.get(getActivity(), yourJsonStringUrl, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String dataArray = null;
                try {
                    dataArray = jsonObject.getString("dataArray");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the response has no dataArray key, getString throws and dataArray stays null.
                // The server can also mark empty data as false, which getString turns into the
                // string "false". In both cases the adapter is left untouched.
                if(dataArray != null && !dataArray.equals("false")) {
                    mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // Failures are only logged, so the grid keeps whatever it showed before.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancels the requests that were issued with this fragment's host context. Passing true
        // also interrupts requests already in flight.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
