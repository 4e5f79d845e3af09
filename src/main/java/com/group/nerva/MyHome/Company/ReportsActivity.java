/*
 * Fragment that downloads the companies of one category with AsyncHttpClient and shows them in a
 * grid through JSONAdapterServices. newInstance stores the category id, onCreate reads it back and
 * starts the request, and onCreateView builds the grid, adapter and progress bar that the response
 * callbacks use later. Tapping a cell opens CompanyProfileActivity with the record's id and its
 * name in the current language, and onDestroy cancels any request still running.
 */
package com.group.nerva.MyHome.Company;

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

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment
        implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private static String QUERY_URL = Globals.services_companiesURL;

    private int mid;
    String lang;
    JSONAdapterServices mJSONAdapter;
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    GridView mainGridView;
    private ProgressBar mProgress;


    /**
     * Create the fragment through this method: onCreate reads menu_id from the arguments, and
     * getArguments returns null when the bare constructor is used.
     */
    public static ReportsActivity newInstance(int menuId) {
        ReportsActivity fragment = new ReportsActivity();

        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);

        fragment.setArguments(args);

        return fragment;
    }

    public ReportsActivity() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        // set the language for the download url
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {

            lang = "2";
        }
        // Begin download of all company data

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.services_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid_services);
        mainGridView.setOnItemClickListener(this);
        // The adapter starts empty; cells appear once onSuccess passes it dataArray.
        mJSONAdapter = new JSONAdapterServices(getContext(), getLayoutInflater(savedInstanceState));

        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Stays visible until one of the request callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        return rootView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Create an Intent to start the CompanyProfileActivity
        String detailId = mJSONAdapter.getItem(position).optString("0", "");
        // Keys 0 and 3 hold the id and the English name, and Arabic switches the name to key 2.
        // optString falls back to "" when a key is missing.
        String detailName = mJSONAdapter.getItem(position).optString("3", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailId = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("2", "");
        }



        Intent showDetailsActivity = new Intent(getContext(), CompanyProfileActivity.class);
        // The same id goes out as a String under both menu_id and detailID.
        showDetailsActivity.putExtra(ARG_MENU_ID, String.valueOf(detailId));
        showDetailsActivity.putExtra("detailID", detailId);
        showDetailsActivity.putExtra("detailName", detailName);
        startActivity(showDetailsActivity);
    }

    // Query the companies of the selected category
    private void queryJSON() {
        client = new AsyncHttpClient();
        // Modify the query URL for these menu ids
        if (mid == 1
                || mid == 2
                || mid == 3
                || mid == 4
                || mid == 5
                || mid == 6
                || mid == 7
                || mid == 12
                || mid == 13
                || mid == 14
                || mid == 15
                || mid == 16
                || mid == 17
                || mid == 18
                || mid == 19
                || mid == 21
                || mid == 22
                || mid == 23
                || mid == 24) {
            // QUERY_URL is static, so this rewrite stays in place for every later instance of the
            // fragment.
            QUERY_URL = Globals.services_companiesURL + "?country_id=" + Globals.countryid;
        }
        final String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&type=" + "26";
        int menuId = mid;
        // This is the URL actually requested; for example countryid 3 and mid 5 append
        // ?country_id=3&categoryid=5 to services_companiesURL.
        String searchURL = Globals.services_companiesURL + "?country_id=" + Globals.countryid + "&categoryid=" + mid;
        // The callbacks use mProgress and mJSONAdapter, so they rely on onCreateView having run
        // before the response arrives.
        client.get(getActivity(), searchURL, handler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String itemCheck = null;
                try {
                    itemCheck = response.getString("dataArray");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing dataArray leaves itemCheck null, and a value whose text is false means
                // no data; in both cases the grid keeps its current contents.
                if (itemCheck != null && !itemCheck.equals("false")) {
                    // The grid's layout follows Globals.cId as updateData reads it at this moment,
                    // not the mid passed along with the data.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                // Only logged; the grid keeps whatever it showed before.
                Log.e("omg android", statusCode + " " + e.getMessage());
            }

        });
    }


    @Override
    public void onDestroy() {
        // Passing true lets running requests be interrupted; client is set in onCreate through
        // queryJSON, so it exists here.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }

}
