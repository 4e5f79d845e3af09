/*
 * Fetches a JSON list for a menu id and shows it in a grid; tapping an item opens
 * GlobalDetailActivity with that item's id and name. newInstance stores the menu id in the
 * arguments, and onCreate reads it, chooses a language code and starts the request with loopj's
 * AsyncHttpClient. onCreateView builds the adapter and progress bar that the response handler
 * later updates. onDestroy cancels the request.
 */
package com.group.nerva.MyHome.InformationCenter;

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

import com.group.nerva.MyHome.GlobalDetailActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements
		AdapterView.OnItemClickListener {

	private static final String ARG_MENU_ID = "menu_id";
	private AsyncHttpClient client;
	private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
	JSONAdapter mJSONAdapter;
	GridView mainGridView;
	private int mid;
	String lang;

	/**
	 * The field is static, so every instance shares it; queryJSON resets it to newsURL before
	 * choosing one by mid.
	 */
	private static String QUERY_URL = Globals.newsURL;
	
	private ProgressBar mProgress;

	public static ReportsActivity newInstance(int menuId) {

		ReportsActivity fragment = new ReportsActivity();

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
			// Language is sent as a numeric code: Arabic maps to "1" and any other language to
			// "2".
			lang = "1";
		} else {
			lang = "2";
		}
		// The request starts before onCreateView, and its handler uses mProgress and mJSONAdapter,
		// which are assigned in onCreateView.
		queryJSON();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.images_grid, container, false);

		// Create a JSONAdapter for the items and bind it to the GridView

		mainGridView = (GridView) v.findViewById(R.id.grid);

		mainGridView.setOnItemClickListener(this);

		mJSONAdapter = new JSONAdapter(getContext(),
				this.getLayoutInflater(savedInstanceState));

		mainGridView.setAdapter(mJSONAdapter);

		mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
       
		mProgress.setVisibility(View.VISIBLE);
		
		return v;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// Items are JSON objects with numbered keys, and a missing key gives "" rather than
		// throwing. For mid 5552 the name comes from key "3" instead of "1".
		String detailId=mJSONAdapter.getItem(position).optString("0", "");
		String detailName=mJSONAdapter.getItem(position).optString("1", "");
		
		if(mid == 5552) {
			detailId=mJSONAdapter.getItem(position).optString("0", "");
			detailName=mJSONAdapter.getItem(position).optString("3", "");
			}
		
		
		Intent intent = new Intent(getContext(), GlobalDetailActivity.class); 
		// Pass all data 
		intent.putExtra("menu_id",String.valueOf(mid));
		intent.putExtra("detailID",detailId);
		intent.putExtra("detailName",detailName);
		startActivity(intent);
	}

	private void queryJSON() {

		client = new AsyncHttpClient();
		
		QUERY_URL = Globals.newsURL;
		if(mid == 5552) { QUERY_URL = Globals.videosURL;}
		if(mid == 5553) {QUERY_URL = Globals.albumsURL;}
		
		String videosURL = QUERY_URL+"?lang="+lang+"&type="+26;
		
		String tempURL = Globals.newsURL+"?lang="+lang+"&type="+mid;
		
		// Chooses the request URL by menu id. Other ids use newsURL with type set to mid; for
		// example, mid 26 in English gives newsURL?lang=2&type=26. Ids 2222 and 5552 send the bare
		// URL with no language, 3333 sends type 2, and 5553 sends albumsURL with only the
		// language.
		switch(mid) {
		case 2222:
			tempURL=Globals.offersURL;
			break;
		case 3333:
			tempURL=Globals.newsURL+"?lang="+lang+"&type="+2;
			break;
		case 5552:
			tempURL=Globals.videosURL;
			break;	
		case 5553:
			tempURL=QUERY_URL+"?lang="+lang;
			break;
		}
		 
		client.get(getActivity(), tempURL, handler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				
				mProgress.setVisibility(View.INVISIBLE);

				String DataArray = null ;;
				try {
					// getString throws when dataArray is absent, which leaves DataArray null, and
					// a literal false value reads as "false"; in either case the grid is left
					// unchanged. Otherwise optJSONArray passes the array, or null if the value is
					// not an array, to updateData along with mid.
					DataArray=response.getString("dataArray");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				if (DataArray != null && !(DataArray.equals("false"))) {
					
					mJSONAdapter.updateData(response.optJSONArray(
							"dataArray"), mid);

				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable,
					JSONObject error) {

				 mProgress.setVisibility(View.INVISIBLE);
				
				Log.e("omg android", statusCode + " " + throwable.getMessage());
			}

		});
	}

	@Override public void onDestroy() {
	    // Cancels requests started with this fragment's context; true lets a request that is
	    // already running be interrupted.
	    client.cancelRequests(getContext(),true);
		 super.onDestroy();
	  }
	
}
