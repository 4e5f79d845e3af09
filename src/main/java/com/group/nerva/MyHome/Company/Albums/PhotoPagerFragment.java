/*
 * Fetches a company's photos once, in onCreate, and shows them in a grid through the information
 * center JSONAdapter. The company id comes from newInstance and is stored under the menu_id key.
 * The callbacks hide the progress bar and fill the adapter built in onCreateView. onDestroy
 * cancels the request if it is still pending. Taps on photos are not handled.
 */
package com.group.nerva.MyHome.Company.Albums;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.InformationCenter.JSONAdapter;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

// The photos tab of CompanyProfileActivity
public class PhotoPagerFragment extends Fragment {
    private static final String ARG_MENU_ID = "menu_id";
    private ProgressBar mProgress;
    /**
     * The company id. It is both the query's company_id and the id passed to the adapter.
     */
    private int mid;
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly

    public static PhotoPagerFragment newInstance(int companyId) {
        PhotoPagerFragment fragment = new PhotoPagerFragment();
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
        View v = inflater.inflate(R.layout.images_grid, container, false);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        ((GridView) v.findViewById(R.id.grid)).setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return v;
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        client.get(getActivity(), Globals.companyPhotosURL + "?company_id=" + mid, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                try {
                    // A missing key throws and is only logged, and a false value reads as the text
                    // "false". Either way the grid stays empty.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(View.INVISIBLE);
                // A failed request just hides the bar and logs the status and message.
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
