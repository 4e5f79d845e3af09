/*
 * Feeds an adapter-backed view with entries from a JSON array, showing each as a remotely loaded
 * image with a caption. updateData swaps in a new array and notifies observers, after which the
 * view asks getCount and getView again. getView recycles cells through a ViewHolder kept in the
 * view's tag, builds the image URL from a fixed base plus the entry's "image" value, and uses the
 * stub drawable when that key is absent.
 */
package com.group.nerva.MyHome.notifications;

import android.content.Context;
import android.graphics.Color;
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
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private static final String IMAGE_URL_BASE = "http://content-host.example/SD08/msf/";
    private int mid;


    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starts with an empty array so getCount returns 0 before the first updateData call.
        mJsonArray = new JSONArray();
    }

    /**
     * Keeps the caller's array reference itself, so changes to that array later show up on the
     * next redraw; notifyDataSetChanged triggers that redraw now.
     */
    public void updateData(JSONArray jsonArray, int mid) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        this.mid = mid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null instead of throwing when the entry at this position is not a
        // JSON object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // Inflation and lookups happen only for a fresh view; a recycled view gets its holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);

            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView
                    .findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        // Load the image using Picasso
        if (jsonObject.has("image")) {

            // Only spaces are encoded, e.g. "my pic.jpg" becomes the base followed by
            // "my%20pic.jpg".
            String imageUrl = IMAGE_URL_BASE + jsonObject.optString("image")
                    .replaceAll(" ", "%20");
            Picasso.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.ic_stub)
                    .into(holder.thumbnailImageView);
        } else {
            holder.thumbnailImageView
                    .setImageResource(R.drawable.ic_stub);
        }

        // Defaults to empty so a recycled cell's old caption is cleared when the entry has no
        // "name".
        String name = "";

        if (jsonObject.has("name")) {
            name = jsonObject.optString("name");

        }


            holder.titleTextView.setText(name);

        return convertView;
    }

    // this is used so you only ever have to do
    // inflation and finding by ID once ever per View
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView authorTextView;

        public ImageView thumbnailImageView;
    }
}
