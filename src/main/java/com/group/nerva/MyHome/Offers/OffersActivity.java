/*
 * Fetches every company's special offers once, in onCreate, and shows them in a services grid. A
 * tap opens OrderActivity with the offer's ids and name. The success callback sets the shared
 * Globals.cId to 9999 just before filling the adapter. onDestroy cancels any pending request.
 */
package com.group.nerva.MyHome.Offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.Company.JSONAdapterServices;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.Order.OrderActivity;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

// The special offers list (all companies' offers) of NEWSActivity, mId 2222
public class OffersActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    JSONAdapterServices mJSONAdapter;
    GridView mainGridView;
    /**
     * The menu id from the arguments. Only the adapter receives it; the request URL does not use
     * it.
     */
    private int mid;
    private ProgressBar mProgress;

    public static OffersActivity newInstance(int menuId) {
        OffersActivity fragment = new OffersActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.services_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid_services);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapterServices(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject offer = mJSONAdapter.getItem(position);
        // The English name is the default and is replaced by the Arabic one when the app language
        // is "ar". A missing name becomes "".
        String detailName = offer.optString("en_name", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailName = offer.optString("ar_name", "");
        }
        Intent in = new Intent(getContext(), OrderActivity.class);
        // Here OrderActivity's menu_id extra carries the offer's company id, not a menu id. c_id
        // is the same 9999 that the grid puts in Globals.cId.
        in.putExtra("menu_id", offer.optString("company_id", ""));
        in.putExtra("detailID", offer.optString("id", ""));
        in.putExtra("detailName", detailName);
        in.putExtra("c_id", "9999");
        in.putExtra("offer_type", offer.optString("Offer_type", ""));
        startActivity(in);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        client.get(getActivity(), Globals.offersURL, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                try {
                    // A missing key throws and is only logged. A false value reads as "false".
                    // Both leave the grid empty.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a usable result changes Globals.cId. On an empty result the shared value
                // keeps whatever it held.
                if (dataArray != null && !dataArray.equals("false")) {
                    // JSONAdapterServices draws the offer cells by Globals.cId
                    Globals.cId = 9999;
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // A failure only hides the bar and logs the status and message.
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests for this context, interrupting any running one, before the
        // fragment goes away.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
