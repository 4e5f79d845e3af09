/*
 * A fragment that shows one category of child items for a parent reward in a grid. Tapping an item
 * opens GlobalDetailActivity with an HTML description. newInstance stores the parent id and
 * category type in the arguments, and onCreate reads them back. onCreate then picks the language
 * code and starts an asynchronous loopj GET. onCreateView builds the grid and its JSONAdapter,
 * which the success callback fills when the response arrives. The request therefore relies on
 * onCreateView having created mJSONAdapter before the response comes back.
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

import com.group.nerva.MyHome.GlobalDetailActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.InformationCenter.JSONAdapter;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardChildActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static and shared by every instance; queryJSON resets it to newsURL before each request, so
     * the siteURL value is only seen before the first query.
     */
    private static String QUERY_URL = Globals.siteURL;

    String lang;

    private static final String ARG_P_ID = "p_id";
    private static final String ARG_C_ID = "cid";

    private int pid;
    private int cid;
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly

    GridView mainGridView;
    JSONAdapter mJSONAdapter;

    /**
     * p_id is the parent reward id, sent as clinic_id, and c_id is sent as type.
     * RewardDetailsActivity's tabs pass values from 1 to 4, for example (reward_id, 4) for the
     * second English tab.
     */
    public static RewardChildActivity newInstance(int p_id, int c_id) {
        RewardChildActivity fragment = new RewardChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, p_id);
        args.putInt(ARG_C_ID, c_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getArguments().getInt(ARG_P_ID);
        cid = getArguments().getInt(ARG_C_ID);

        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Same language mapping as the news grid: "1" for Arabic, "2" for any other locale.
            lang = "1";
        } else {
            lang = "2";
        }

        queryJSON();
    }

    public RewardChildActivity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);

        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String rewardID = mJSONAdapter.getItem(position).optString("0", "");
        String rewardTitle = mJSONAdapter.getItem(position).optString("1", "");

        // When key "4" is missing or empty, photo stays "", and the description is only the brief
        // from key "3".
        String photo = "";
        String featured_image = mJSONAdapter.getItem(position).optString("4", "");
        if(!featured_image.equals("") && !featured_image.equals(null) && !featured_image.isEmpty()) {
            // The image width is the screen width less 17 px, for example 1080 becomes 1063px.
            // Combined with height:auto, the image keeps its aspect ratio.
            int w = LangHelper.getScreenWidth(getContext()) - 17;
            String imgurl = "http://images.example/SD08/msf/" + featured_image;
            photo = "<p><img src=\"" + imgurl + "\" alt=\"portal.example/site\" style=\"width:" + w + "px;height:auto;\"></P>";
        }
        // The detail HTML is the optional image paragraph followed by the brief from key "3".
        String rewardBrief = photo+""+mJSONAdapter.getItem(position).optString("3", "");

        // Only for parent id 13 is the title replaced, by the text of key "2" with its HTML tags
        // stripped.
        if(pid == 13) {rewardTitle =  String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));}

        Intent newIntent = new Intent(getContext(), GlobalDetailActivity.class);
        newIntent.putExtra("menu_id", String.valueOf(pid));
        newIntent.putExtra("detailID", rewardID);
        newIntent.putExtra("detailName", rewardTitle);
        newIntent.putExtra("detailDescription", rewardBrief);
        startActivity(newIntent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();

        QUERY_URL = Globals.newsURL;
        // For example, lang "2", pid 5 and cid 4 give newsURL + "?lang=2&clinic_id=5&type=4".
        String yourJsonStringUrl = QUERY_URL+"?lang="+lang+"&clinic_id="+pid+"&type="+cid;
        client.get(getActivity(), yourJsonStringUrl, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String dataArray = null;
                try {
                    dataArray = jsonObject.getString("dataArray");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the dataArray key is missing, dataArray stays null; if the server sends
                // false, it reads as "false". In both cases the adapter keeps its current items.
                if(dataArray != null && !dataArray.equals("false")) {
                    mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), pid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // Failures are only logged; the grid is left as it was.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's pending requests, interrupting any already running.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
