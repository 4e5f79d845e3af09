/*
 * Lists companies from a JSON array built in code instead of a response. onCreateView turns nine
 * image file names into JSON objects, wraps them under "dataArr", and passes that array to a
 * JSONAdapter bound to the ListView. Clicking a row sends that row's image name to DetailActivity
 * as the "imageID" extra. Before the view is built, onCreate reads the menu id argument and the
 * language code.
 */
package com.group.nerva.MyHome.companies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompaniesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    ListView mainListView;

    JSONAdapter mJSONAdapter;
    String lang;
    private static final String QUERY_URL = "http://content.example/json/branch.php";
    private int mid;
    /**
     * Stores menuId in the arguments bundle, which onCreate reads back with getArguments, so the
     * fragment is expected to be created through this factory.
     */
    public static CompaniesFragment newInstance(int menuId) {
        CompaniesFragment fragment = new CompaniesFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid=getArguments().getInt(ARG_MENU_ID);
        if(LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "ar";
        } else {

            lang = "en";
        }

    }

    /**
     * Builds one object per file name, in input order, with empty id, name and info and the file
     * name under "image". An empty input gives an object whose "dataArr" is an empty array.
     */
    public   JSONObject  makJsonObject (String[] IdsArr)throws JSONException {

        JSONArray data = new JSONArray();
        for(int i=0;i<IdsArr.length;i++) {
            JSONObject person = new JSONObject();
            try {
                person.put("id", "");
                person.put("name", "");
                person.put("image",IdsArr[i]);
                person.put("info", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put(person);
        }
        JSONObject j=new JSONObject();
        j.put("dataArr",data);
        return j;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.multi_records, container, false);

        mainListView = (ListView) rootView.findViewById(R.id.main_listview);
        mainListView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        String [] IdesArr = {"Group-B.png", "Translation.png", "Advertising.png", "Al naizak.png", "GHG.png",
                "Technical Services.png", "School.png","Rent A Car.png","Public Relations.png"};

        // Starts as an empty object so resp is already set if building the JSON throws.
        JSONObject resp=new JSONObject();
        try {
           resp = makJsonObject(IdesArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray dataJsonArr = resp.optJSONArray("dataArr");
            mJSONAdapter.updateData(dataJsonArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainListView.setAdapter(mJSONAdapter);
        return rootView;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row position maps straight to an array index. A missing image key sends an empty string,
        // which DetailActivity treats as no image.
        JSONObject jsonObject = mJSONAdapter.getItem(position);

        String id_img =jsonObject.optString("image","");

        Intent intent = new Intent(this.getContext(),DetailActivity.class);
        intent.putExtra("imageID",id_img);

        startActivity(intent);
    }

}
