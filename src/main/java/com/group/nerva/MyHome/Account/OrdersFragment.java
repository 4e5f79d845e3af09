/*
 * Lists one kind of the logged-in account's records in a grid. The menu id given to newInstance
 * picks the endpoint in queryJSON, and the returned JSON rows go into a JSONAdapter. A tap opens a
 * details screen chosen by the same id, with the row's fields as extras. The request starts in
 * onCreate, before onCreateView builds the grid, progress bar and adapter that its callbacks fill.
 * For ids 6664 and 6665 an Add action opens the matching creation screen, and onDestroy cancels
 * pending requests.
 */
package com.group.nerva.MyHome.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.Order.JSONAdapter;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

// A tab of UserAccountActivity: 6661 service orders, 6663 product orders, 6662 consultations,
// 6664 maintenance projects, 6665 maintenance orders of the logged-in account
public class OrdersFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    /**
     * The menu id from the arguments. It selects the URL, the options menu, the detail screen and
     * its extras, and it is also passed to the adapter.
     */
    private int mid;
    /**
     * True when the app language is "ar". It picks the Arabic title columns and the Arabic Add
     * label.
     */
    boolean ar;
    private ProgressBar mProgress;

    /**
     * The id goes into the arguments bundle so it survives the system recreating the fragment.
     */
    public static OrdersFragment newInstance(int id) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        ar = LangHelper.getLangShortName(getContext()).equals("ar");
        // Only projects and maintenance orders get the Add item. The other tabs add nothing to the
        // menu.
        setHasOptionsMenu(mid == 6664 || mid == 6665);
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) v.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
        // With id 0 the bar stays hidden.
        if (mid != 0)
            mProgress.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(ar ? "إضافة" : "Add").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // 6664 opens AddProjectActivity. Any other id opens AddMaintenanceOrderActivity,
                // but only 6665 also gets this menu.
                startActivity(new Intent(getContext(),
                        mid == 6664 ? AddProjectActivity.class : AddMaintenanceOrderActivity.class));
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject row = mJSONAdapter.getItem(position);
        Intent intent;
        // Each branch reads the column names of its own endpoint's rows, and a missing column
        // becomes "". Service and product orders (6661, 6663) send orderitemid and the category
        // name. Consultations (6662) send id and title.
        if (mid == 6664) {
            intent = new Intent(getContext(), ProjectDetailsActivity.class);
            intent.putExtra("detailID", row.optString("id", ""));
            intent.putExtra("detailName", row.optString(ar ? "ar_title" : "en_title", ""));
            intent.putExtra("projectType", row.optString("Building_Type_ID", ""));
            intent.putExtra("buildingNr", row.optString("Nr", ""));
            intent.putExtra("area", row.optString("Area", ""));
            intent.putExtra("roomsNr", row.optString("rooms", ""));
        } else if (mid == 6665) {
            intent = new Intent(getContext(), MaintenanceOrderDetailsActivity.class);
            intent.putExtra("detailID", row.optString("id", ""));
            intent.putExtra("detailName", row.optString(ar ? "ar_title" : "en_title", ""));
            intent.putExtra("order_date", row.optString("order_date", ""));
            intent.putExtra("buildingNr", row.optString("Nr", ""));
            intent.putExtra("description", row.optString("description", ""));
            intent.putExtra("AppNr", row.optString("AppNr", ""));
        } else {
            intent = new Intent(getContext(), DetailsActivity.class);
            if (mid == 6662) {
                intent.putExtra("detailID", row.optString("id", ""));
                intent.putExtra("detailName", row.optString("title", ""));
            } else {
                intent.putExtra("detailID", row.optString("orderitemid", ""));
                intent.putExtra("detailName", row.optString(ar ? "AR_Category" : "encategory", ""));
            }
        }
        // Every details screen also receives the menu id, as text.
        intent.putExtra("menu_id", String.valueOf(mid));
        startActivity(intent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        String url = null;
        // The account id is sent as company_id when loginMode is "1", otherwise as user_id. For
        // example, mode "1", id "42" and menu 6661 give siteURL +
        // "OrdersList_json.php?company_id=42&type=2".
        String orders = Globals.siteURL + "OrdersList_json.php?"
                + (Globals.loginMode.equals("1") ? "company_id=" : "user_id=") + Globals.accountId;
        switch (mid) {
            case 6661:
                url = orders + "&type=2";
                break;
            case 6663:
                url = orders + "&type=1";
                break;
            case 6662:
                url = Globals.consultationsURL + "?user_id=" + Globals.accountId;
                break;
            case 6664:
                url = Globals.maintenanceClientsURL + "?client_id=" + Globals.accountId;
                break;
            case 6665:
                url = Globals.maintenanceClientOrdersURL + "?client_id=" + Globals.accountId;
                break;
        }
        // An id with no case leaves url null, and no request is made.
        if (url == null)
            return;
        client.get(getActivity(), url, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                try {
                    // getString turns the value into text, so a false value reads as "false". A
                    // missing key throws, leaves dataArray null, and the grid stays empty.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false")) {
                    // optJSONArray returns null when the value is not a JSON array.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(View.INVISIBLE);
                // A failure only hides the bar and logs; the grid stays empty and nothing is
                // retried.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the requests registered under this context, interrupting any in progress, before
        // the fragment is destroyed.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
