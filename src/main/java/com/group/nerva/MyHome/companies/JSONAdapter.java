/*
 * Adapts a JSONArray of objects to ListView rows. updateData swaps in the array and notifies the
 * list, getCount and getItem read from that array, and getView fills a recycled row from the
 * object's image, name and author_name keys. Images load from IMAGE_URL_BASE through Picasso, with
 * the launcher icon as placeholder.
 */
package com.group.nerva.MyHome.companies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
    private static final String IMAGE_URL_BASE = "http://content.example/images/images/";

    LayoutInflater mInflater;

    JSONArray mJsonArray;
    Context mContext;


    public JSONAdapter(Context context, LayoutInflater inflater){
        super();

        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the array reference instead of merging; notifyDataSetChanged makes the list ask
     * again for the count and the rows.
     */
    public void updateData(JSONArray jsonArray){
        mJsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the index is out of range or the entry is not an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // On first use the row is inflated and its three views are cached in a ViewHolder tag;
        // recycled rows reuse that holder without calling findViewById again.
        if(view==null){
            view = mInflater.inflate(R.layout.company_row_item, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView)view.findViewById(R.id.rowImage);

            holder.titleTextView = (TextView)view.findViewById(R.id.row_title);
            holder.authorTextView = (TextView)view.findViewById(R.id.rowText);

            view.setTag(holder);

        }else{
            holder = (ViewHolder)view.getTag();
        }
        final JSONObject jsonObject = getItem(i);

        // Image
        if(jsonObject.has("image")){
            // Spaces in the file name become %20. Without an image key, the launcher icon is set
            // directly.
            String imageURL = IMAGE_URL_BASE + jsonObject.optString("image").replaceAll(" ","%20");
            Picasso.with(mContext)
                    .load(imageURL)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        }
        else
            holder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);

        //Title & Author
        String title = "";
        String author = "";
        // Both texts start empty and are always set, so a recycled row never keeps the previous
        // item's text.
        if(jsonObject.has("name")){
            title = jsonObject.optString("name");
        }

        if(jsonObject.has("author_name")){
            // Only the first entry of the author_name array is shown.
            author = jsonObject.optJSONArray("author_name").optString(0);
        }

        holder.titleTextView.setText(title);
        holder.authorTextView.setText(author);

        return view;
    }

    private static class ViewHolder{
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }

}
