/*
 * Loads a company's services, offers or products from the server, shows them in a grid, and opens
 * an order screen for the tapped item. newInstance stores the menu id and the cid code as
 * arguments. onCreate reads them, picks a language code and starts the HTTP request, while
 * onCreateView builds the grid, adapter and progress bar that the response callback later fills
 * and hides. The cid value 8888, 9999 or 7777 selects both the endpoint and the JSON keys the
 * click handler reads.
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
import com.group.nerva.MyHome.Order.OrderActivity;
import com.group.nerva.MyHome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyServicesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    /**
     * "1" for Arabic and "2" otherwise; only the fallback URL in queryJSON uses it.
     */
    String lang;
    private ProgressBar mProgress;
    /**
     * Read from Globals.servicesURL once, when the class is initialised.
     */
    private static String QUERY_URL = Globals.servicesURL;
    private int mid, cid;
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    private AsyncHttpClient client;
    private JsonHttpResponseHandler handler; // kept: loopj 1.4.4 holds its handler only weakly
    /**
     * The ids are stored as arguments because arguments survive fragment recreation, which plain
     * fields would not.
     */
    public static CompanyServicesFragment newInstance(int mMenuID, int cid) {
        CompanyServicesFragment fragment = new CompanyServicesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mMenuID);
        args.putInt(ARG_C_ID, cid);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Expects arguments set by newInstance; a fragment created without them has none and fails
        // here.
        mid = getArguments().getInt(ARG_MENU_ID);
        cid = getArguments().getInt(ARG_C_ID);
        String targetLanguage;
        targetLanguage = LangHelper.getLangShortName(getContext());
        if (targetLanguage.equals("ar"))
            lang = "1";
        else
            lang = "2";
        // The request starts before the view exists. Its callbacks rely on mProgress and
        // mJSONAdapter, which onCreateView sets.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.services_grid, container, false);

        mainGridView = (GridView) rootView.findViewById(R.id.grid_services);
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));

        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The progress bar stays visible until the request succeeds or fails.
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }

@Override
public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    // These empty defaults are sent when cid matches none of the three codes.
    String detailID = "";
    String detailName = "";
    String Offer_type = "";
    // For each cid, the id and English title are read first and then replaced by the Arabic values
    // when the language is Arabic. optString returns "" for missing keys, so an item without a
    // title still opens the order screen.
    if (cid == 8888) {
        detailID = mJSONAdapter.getItem(position).optString("service_Id", "");
        detailName = mJSONAdapter.getItem(position).optString("en_title", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailID = mJSONAdapter.getItem(position).optString("service_Id", "");
            detailName = mJSONAdapter.getItem(position).optString("ar_title", "");
        }
    }
    if (cid == 7777) {
        detailID = mJSONAdapter.getItem(position).optString("id", "");
        detailName = mJSONAdapter.getItem(position).optString("en_name", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("ar_name", "");
        }
    }

    if (cid == 9999) {
        detailID = mJSONAdapter.getItem(position).optString("id", "");
        detailName = mJSONAdapter.getItem(position).optString("en_name", "");
        Offer_type = mJSONAdapter.getItem(position).optString("Offer_type", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("ar_name", "");
            Offer_type = mJSONAdapter.getItem(position).optString("Offer_type", "");
        }
    }

    Intent in = new Intent(getContext(), OrderActivity.class);
    // Ids are passed as strings, and offer_type is added only for offers.
    in.putExtra("menu_id", String.valueOf(mid));
    in.putExtra("detailID", detailID);
    in.putExtra("detailName", detailName);
    in.putExtra("c_id", String.valueOf(cid));
    if (cid == 9999) {
        in.putExtra("offer_type", Offer_type);
    }
    startActivity(in);
}

    @Override
    public void onDestroy(){
        // Cancels requests started with this context and allows running ones to be interrupted.
        client.cancelRequests(getContext(), true);
        super.onDestroy();
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // Copies this fragment's cid into the shared Globals.cId each time a query starts.
        Globals.cId = cid;
        // This is the fallback for any other cid; in Arabic it is QUERY_URL?lang=1&type=26. The
        // three codes below replace it: for example, cid 9999 with mid 42 gives
        // offersURL?companyid=42, while services and products use the company parameter.
        String url = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        if (cid == 8888)
            //services
            url = Globals.servicesURL + "?company="+mid;
        if (cid == 9999)
            //Offers
            url = Globals.offersURL + "?companyid="+mid;

	    if (cid == 7777) {
            //products
            url = Globals.productsURL + "?company="+mid;
        }
        client.get(getActivity(), url, handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;
                // getString throws when the key is missing, and the catch leaves dataArray null.
                try {
                    dataArray = jsonObject.getString("dataArray");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // A JSON false arrives as the string "false" and is skipped like a missing key, so
                // the grid keeps its previous content; otherwise the array is handed to the
                // adapter.
                if(dataArray != null && !dataArray.equals("false"))
                mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), mid, cid);
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {

                // On failure the code only hides the progress bar and logs the status and message,
                // leaving the grid as it was.
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());

            }
        });
    }

}
