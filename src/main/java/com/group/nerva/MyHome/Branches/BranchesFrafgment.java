/*
 * Shows a list of branches for one menu id, fetched as JSON from a remote endpoint, and opens a
 * map screen for the tapped branch. onCreate reads the menu id from the arguments, picks the
 * language and starts the request. onCreateView builds the list and the adapter that the success
 * callback later fills. A tap sends the row's "pranch_id" and "name" to MapsActivity as the extras
 * "branchID" and "branchName".
 */
package com.group.nerva.MyHome.Branches;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class BranchesFrafgment extends Fragment implements AdapterView.OnItemClickListener {
   private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
   private static final String QUERY_URL = "http://api.example/json/branch.php";

   private static final String ARG_MENU_ID = "menu_id";

   private int mid;

   String lang;
   ListView mainListView;
   JSONAdapter mJSONAdapter;

   /**
    * Puts the menu id in the arguments bundle for onCreate to read back, so the fragment must be
    * built here; without arguments, getArguments returns null.
    */
   public static BranchesFrafgment newInstance(int menuId) {
      BranchesFrafgment fragment = new BranchesFrafgment();
      Bundle args = new Bundle();
      args.putInt(ARG_MENU_ID, menuId);
      fragment.setArguments(args);
      return fragment;
   }

   public BranchesFrafgment() {
      // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mid = getArguments().getInt(ARG_MENU_ID);

      // Every language other than "ar" falls back to "en", so a device set to French queries with
      // lang=en.
      if(LangHelper.getLangShortName(getContext()).equals("ar")){
         lang = "ar";
      }else{
         lang = "en";
      }

      // The request starts in onCreate rather than onCreateView, so it runs once per fragment
      // instance, not each time the view is rebuilt.
      queryJSON();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.multi_records, container, false);
      mainListView = (ListView) v.findViewById(R.id.main_listview);
      mainListView.setOnItemClickListener(this);
      // The adapter starts with zero rows and stays empty until onSuccess hands it the fetched
      // array.
      mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
      mainListView.setAdapter(mJSONAdapter);
      return v;
   }

   @Override
   public void onItemClick(AdapterView<?> a, View v, int i, long l) {

      // optString with a "" default gives an empty extra for a row that lacks the key, instead of
      // throwing.
      String branchID = mJSONAdapter.getItem(i).optString("pranch_id", "");
      String name = mJSONAdapter.getItem(i).optString("name", "");
      Intent intent = new Intent(getContext(), MapsActivity.class);
      intent.putExtra("branchID", branchID);
      intent.putExtra("branchName", name);
      startActivity(intent);

   }

   private void queryJSON() {
      AsyncHttpClient client = new AsyncHttpClient();
      // With lang "en" and mid 5, the request is QUERY_URL?lang=en&pid=0&mid=5.
      client.get(QUERY_URL + "?lang=" + lang + "&pid=0&mid=" + (mid) , handler = new JsonHttpResponseHandler() {
               @Override
               public void onSuccess(JSONObject jsonObject) {
                  if (!isAdded()) return; // the list was left before the answer came
                  Toast.makeText(getContext(), "Success!" , Toast.LENGTH_SHORT).show();
                  // The response's "dataArr" array replaces every row shown so far.
                  mJSONAdapter.updateData(jsonObject.optJSONArray("dataArr"));
               }

               @Override
               public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                  // A failure is only logged, so the list keeps whatever it last showed.
                  Log.e("omg android", statusCode + " " + throwable.getMessage());
               }
            }
      );

   }
}
