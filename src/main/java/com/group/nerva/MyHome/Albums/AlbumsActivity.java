/*
 * Shows the photo albums in a grid. On the first tap, the same grid is refilled with that album's
 * photos. Both lists go through queryJSON and the one adapter. The albumOpened flag blocks further
 * taps once photos load, and it is cleared when a photo request fails or returns no data, so
 * another album can be picked. The album list is requested in onCreate in the app's language.
 */
package com.group.nerva.MyHome.Albums;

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
import com.group.nerva.MyHome.InformationCenter.JSONAdapter;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

// The photo albums tab of MediaCenterActivity (5553): a tap on an album shows its photos
public class AlbumsActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    private int mid;
    /**
     * True from a tap until its request fails or returns no data. While it is true, taps are
     * ignored.
     */
    private boolean albumOpened = false;
    String lang;
    private ProgressBar mProgress;

    public static AlbumsActivity newInstance(int menuId) {
        AlbumsActivity fragment = new AlbumsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic asks the server for lang 1, and any other language asks for lang 2.
            lang = "1";
        } else {
            lang = "2";
        }
        client = new AsyncHttpClient();
        queryJSON(Globals.albumsURL + "?lang=" + lang);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) v.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!albumOpened) {
            albumOpened = true;
            mProgress.setVisibility(View.VISIBLE);
            // The album id is read from the row's "0" key. A row without that key sends an empty
            // album_id.
            queryJSON(Globals.albumImagesURL + "?album_id=" + mJSONAdapter.getItem(position).optString("0", ""));
        }
    }

    private void queryJSON(String url) {
        client.get(getActivity(), url, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                try {
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false")) {
                    // The same adapter is refilled, so the album list is replaced by the photos.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                } else {
                    // No rows or a missing key re-enables taps. On the first album-list load the
                    // flag is already false.
                    albumOpened = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(View.INVISIBLE);
                albumOpened = false;
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests for this context, interrupting one in progress, as the fragment
        // is destroyed.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
