/*
 * Turns a JSON array of project records into grid cells, each with a banner image and four text
 * lines. updateData replaces the array and notifies the grid; getCount and getItem read straight
 * from that array, and getView builds or reuses a cell through ViewHolder and fills it from the
 * record at that position. The text source depends on the device language: Arabic reads ar_title,
 * princedome and Company, any other language reads en_title, princedome_Ext and Company_Ext. Both
 * languages read the same project_type key and map it to a localized label.
 */
package com.group.nerva.MyHome.ProjectsMaintenance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapterProjects extends BaseAdapter {

    private static final String IMAGE_URL_BASE = "http://app-images.example/SD08/msf/";

    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;

    public JSONAdapterProjects(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the array reference instead of merging; notifyDataSetChanged makes the grid call
     * getCount and getView again against the new rows.
     */
    public void updateData(JSONArray jsonArray, int menu_id) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = menu_id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null instead of throwing when the index is out of range or the
        // entry is not an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to a record only until updateData swaps
        // the array.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Inflation and child lookup happen only when there is no recycled view. The colors are
        // applied here once because they are the same for every row, so reused cells keep them.
        // With a null parent, the item layout's root layout params are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_project, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.textView1 = (TextView) convertView.findViewById(R.id.cellText1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.cellText2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.cellText3);

            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
            holder.textView1.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
            holder.textView2.setTextColor(Color.BLACK);
            holder.textView3.setTextColor(Color.BLACK);


            // Storing the holder in the tag lets the else branch skip findViewById on reused
            // cells.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        JSONObject jsonObject = getItem(position);

        // Check for thumbnail image.
        if (jsonObject.has("Banner")) {
            // Only spaces are percent-encoded before the file name is appended; for example "my
            // banner.jpg" becomes IMAGE_URL_BASE plus "my%20banner.jpg". Other characters pass
            // through unchanged.
            String imageURL = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");

            // ic_stub shows until the download finishes. Picasso also cancels any earlier request
            // aimed at the same recycled ImageView.
            Picasso.with(mContext).load(imageURL).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);

        } else {
            // Without a Banner key the stub is set directly, so a recycled cell does not keep the
            // previous row's image.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);

        }

        // Each string starts empty so that a missing key blanks its TextView instead of leaving
        // text from the recycled row.
        String item_title = "";
        String project_name = "";
        String project_type = "";
        String project_company = "";
        if (LangHelper.getLangShortName(mContext).equals("ar")) {
            if (jsonObject.has("ar_title")) {
                // optString returns a JSON null as the literal text "null", which is turned into
                // an empty title here.
                item_title = jsonObject.optString("ar_title").equals("null")? "": jsonObject.optString("ar_title");
            }
            if (jsonObject.has("project_type")) {
                // The mapping has two steps. The server code "1", "2" or "3" becomes "0", "1" or
                // "2", and anything else becomes "-1"; the second switch turns that into a label.
                // For example "2" leads to "1" and then the commercial label, while "7" leads to
                // "-1" and the bare prefix with no type.
                switch (jsonObject.optString("project_type").equals("null")? "": jsonObject.optString("project_type")) {
                    case "1":
                        project_type = 0+"";
                        break;
                    case "2":
                        project_type = 1+"";
                        break;
                    case "3":
                        project_type = 2+"";
                        break;
                    default:
                        project_type = -1+"";
                        break;

                }

                switch (project_type) {
                    case "0":
                        project_type = "النوع: سكن";
                        break;
                    case "1":
                        project_type = "النوع: تجاري";
                        break;
                    case "2":
                        project_type = "النوع: أبنية";
                        break;
                    default:
                        project_type = "النوع:";
                        break;

                }
            }
            if (jsonObject.has("princedome")) {
                // The prefix is always shown once the key exists; a "null" value leaves just the
                // prefix.
                project_name = "الإمارة:" + (jsonObject.optString("princedome").equals("null")? "": jsonObject.optString("princedome"));
            }
            if (jsonObject.has("Company")) {
                project_company = "الشركة:" + (jsonObject.optString("Company").equals("null")? "0": jsonObject.optString("Company"));
            }
        }
        else {
            // The English branch reads the _Ext keys for princedom and company but shares the
            // project_type key and its mapping with the Arabic branch.
            if (jsonObject.has("en_title")) {
                item_title = jsonObject.optString("en_title").equals("null")? "": jsonObject.optString("en_title");
            }
            if (jsonObject.has("project_type")) {
                switch (jsonObject.optString("project_type").equals("null")? "": jsonObject.optString("project_type")) {
                    case "1":
                        project_type = 0+"";
                        break;
                    case "2":
                        project_type = 1+"";
                        break;
                    case "3":
                        project_type = 2+"";
                        break;
                    default:
                        project_type = -1+"";
                        break;

                }

                switch (project_type) {
                    case "0":
                        project_type = "Type: residential";
                        break;
                    case "1":
                        project_type = "Type: commercial";
                        break;
                    case "2":
                        project_type = "Type: Buildings";
                        break;
                    default:
                        project_type = "Type:";
                        break;

                }
            }
            if (jsonObject.has("princedome_Ext")) {
                project_name = "Princedom:" + (jsonObject.optString("princedome_Ext" + "").equals("null")? "": jsonObject.optString("princedome_Ext" + ""));
            }
            if (jsonObject.has("Company_Ext")) {
                project_company = "Company:" + (jsonObject.optString("Company_Ext" + "").equals("null")? "0": jsonObject.optString("Company_Ext"));
            }
        }


        // Every view is set on each call, overwriting what a reused cell showed. textView1 carries
        // the type, textView2 the princedom and textView3 the company.
        holder.titleTextView.setText(item_title);
        holder.textView1.setText(project_type);
        holder.textView2.setText(project_name);
        holder.textView3.setText(project_company);

        return convertView;
    }




    /**
     * Caches the five child views of one inflated cell so getView can refill them without
     * searching the view tree.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;

    }

}
