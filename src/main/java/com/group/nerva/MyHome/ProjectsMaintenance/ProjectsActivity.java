/*
 * Shows the maintenance projects as a grid. onCreate starts one asynchronous GET to
 * Globals.projectsURL before the view exists. onCreateView then builds the adapter and shows the
 * progress bar. The answer handler uses both: it hides the bar and, when dataArray holds rows,
 * fills the adapter with them. A tap opens ProjectDetailsActivity with the menu id, the row's ID
 * and its title in the current language. onDestroy cancels the request.
 */
package com.group.nerva.MyHome.ProjectsMaintenance;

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

// The maintenance projects list of NEWSActivity, mId 1010
public class ProjectsActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    JSONAdapterProjects mJSONAdapter;
    GridView mainGridView;
    /**
     * Menu id from the arguments. It is handed to the adapter with the rows and to the details
     * screen as a string.
     */
    private int mid;
    private ProgressBar mProgress;

    public static ProjectsActivity newInstance(int menuId) {
        ProjectsActivity fragment = new ProjectsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment was made through newInstance.
        mid = getArguments().getInt(ARG_MENU_ID);
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) v.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapterProjects(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title defaults to en_title and is replaced by ar_title when the language short name
        // is "ar". A missing key gives "".
        String detailName = mJSONAdapter.getItem(position).optString("en_title", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailName = mJSONAdapter.getItem(position).optString("ar_title", "");
        }
        Intent intent = new Intent(getContext(), ProjectDetailsActivity.class);
        // Sent as a string, so mid 1010 travels as "1010".
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", mJSONAdapter.getItem(position).optString("ID", ""));
        intent.putExtra("detailName", detailName);
        startActivity(intent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        client.get(getActivity(), Globals.projectsURL, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                // Read as a string first so that an answer of "false" in place of an array can be
                // told apart. A missing key leaves null, and the error is only printed.
                String dataArray = null;
                try {
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false")) {
                    // Only reached for a real value; optJSONArray then takes the rows.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(View.INVISIBLE);
                // On failure the bar is hidden and the grid stays empty; nothing is retried.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the requests started with this context, passing true so running ones may be
        // interrupted.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
