/*
 * Shows one information page in a WebView. onCreate sets up the view, picks the language from
 * LangHelper and, for Arabic, mirrors the layout, then starts an AsyncTask that downloads the page
 * JSON off the main thread. The task stores the page HTML in the shared info field during
 * doInBackground, and onPostExecute loads it into wv on the UI thread. onDestroy hands a task that
 * has not finished to LangHelper.clearAsyncTask.
 */
package com.group.nerva.MyHome.InformationCenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsActivity extends Activity {
	private static final String QUERY_URL = "http://app-backend.example/page_json.php";
	private static final String ARG_MENU_ID = "menu_id";
	WebView wv;
	String info;
	String title;
	String id_str;
	private int mid;
	private AsyncTaskParseJson taskParseJson;
	private ProgressBar mProgress;
	String lang;

	@TargetApi(17)
	private void forceRTLIfSupported() {
		// Layout direction APIs exist only from API 17, so older devices keep the default
		// left-to-right layout.
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(
					View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fragment);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		wv = (WebView) findViewById(R.id.webView); 
		wv.setBackgroundColor(0);
	    wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
     
        mid=97;
	
        Bundle extra = getIntent().getExtras(); 
        // the passed menu id is parsed but not used; the page id stays 97
		Integer.parseInt(extra.getString(ARG_MENU_ID));
    	if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
    		lang="ar";
        	try {
        	forceRTLIfSupported();
        	}
        	catch(Exception ex) { ex.printStackTrace();}
    		}
    	else { lang="en";}

		taskParseJson = new AsyncTaskParseJson();
		taskParseJson.execute();
	}

	@Override
	public void onDestroy() {
		if (taskParseJson != null
				&& taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
			LangHelper.clearAsyncTask(taskParseJson);
		}
		super.onDestroy();
	}

	public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

		final String TAG = "AsyncTaskParseJson.java";
		
		/**
		 * This field initializer runs when onCreate constructs the task, so lang must already be
		 * set by then; for example, Arabic with mid 97 gives QUERY_URL?lang=ar&mid=26&id=97.
		 */
		String yourJsonStringUrl = QUERY_URL+"?lang="+lang+"&mid="+26+"&id="+mid;

		JSONArray dataJsonArr = null;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... arg0) {

			// A JSON problem, such as no page_info object or no info string, returns "-2", and a
			// network or other failure returns "-3"; "1" is returned only after info has been
			// filled.
			try {
	            JsonParser jParser = new JsonParser();
	            JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
	            JSONObject IdObj = json.getJSONObject("page_info");
				info =IdObj.getString("info");
				return "1";
			} catch (JSONException e) {
				return "-2";
			} catch (Exception e) {
				return "-3";
			}
			
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			// This runs on the UI thread, and only "1" changes the view, so the error codes leave
			// the WebView blank; the HTML is loaded with no base URL.
			switch (result) {
			case "1":

				wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

				break;
			case "-1":
				break;
			case "-2":
				break;
			case "-3":
				break;
			}

		}
	}
}
