/*
 * Fills a grid with cells built from a JSON array. updateData swaps in a new array and asks the
 * view to redraw. getView gives each cell the object's "1" field as its title, and Picasso loads
 * an image from Globals.IMAGE_URL plus the object's "4" field. Inflated cells carry a ViewHolder
 * tag, so child views are looked up only when a cell is first created.
 */
package com.group.nerva.MyHome.InformationCenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starts empty, so getCount gives 0 before the first updateData.
        mJsonArray = new JSONArray();
    }

    public void updateData(JSONArray jsonArray, int mid) {
        // update the adapter's dataset; no array means an empty list
        mJsonArray = jsonArray == null ? new JSONArray() : jsonArray;
        this.mid = mid;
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
        // Ids are positions, so they change whenever updateData replaces the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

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

        // Load the image ("4") using Picasso
        String image = jsonObject.optString("4");
        if (!image.isEmpty()) {
            // Only spaces are escaped: an image named "a b.jpg" gives IMAGE_URL followed by
            // "a%20b.jpg".
            String imageUrl = Globals.IMAGE_URL + image.replaceAll(" ", "%20");
            Picasso.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.ic_stub)
                    .into(holder.thumbnailImageView);
        } else {
            // A recycled cell still holds the previous item's picture, so the stub must be set
            // when this item has no image.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
        }

        holder.titleTextView.setText(jsonObject.optString("1"));

        return convertView;
    }

    // this is used so you only ever have to do
    // inflation and finding by ID once ever per View
    private static class ViewHolder {
        public TextView titleTextView;
        public ImageView thumbnailImageView;
    }
}
