/*
 * Loads one company's record by id, once, in onCreate and shows it in a services grid through this
 * package's JSONAdapter. The id comes from newInstance under the menu_id key. The response fills
 * the adapter created in onCreateView, and onDestroy cancels the request if it is still pending.
 */
package com.group.nerva.MyHome.Company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

// The profile tab of CompanyProfileActivity: the company's own row
public class CompanyFragment extends Fragment {
    private static final String ARG_MENU_ID = "menu_id";
    private ProgressBar mProgress;
    /**
     * The company id. It is sent as id= and also passed to the adapter.
     */
    private int mid;
    /**
     * This is the Company package's JSONAdapter, not the information center one used by the photos
     * tab.
     */
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly

    public static CompanyFragment newInstance(int companyId) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, companyId);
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
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        ((GridView) rootView.findViewById(R.id.grid_services)).setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        client.get(getActivity(), Globals.companiesURL + "?id=" + mid, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                try {
                    // A false value reads as "false", and a missing key throws. Both leave the
                    // grid empty.
                    dataArray = jsonObject.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false"))
                    mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), mid, 6666);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(View.INVISIBLE);
                // On failure the bar is hidden and the error logged; nothing retries.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests for this context, interrupting any running one.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
