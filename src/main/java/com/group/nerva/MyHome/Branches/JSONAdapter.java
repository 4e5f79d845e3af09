/*
 * Feeds the branch list from a JSONArray, one row per element, showing an image, the "name" and
 * the first "author_name" entry. It starts with an empty array, so the count is zero until
 * updateData swaps in a new array and notifies the list to redraw. getView reuses recycled rows
 * through a ViewHolder stored as each row's tag. Item ids are just positions.
 */
package com.group.nerva.MyHome.Branches;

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
   /**
    * Caches a row's three child views, so a reused row skips findViewById.
    */
   private static class ViewHolder {
      public ImageView thumbnailImageView;
      public TextView titleTextView;
      public TextView authorTextView;
   }
   private static final String IMAGE_URL_BASE = "http://api.example/files/images/";
   LayoutInflater mInflater;
   Context mContext;
   JSONArray mJsonArray;

   public JSONAdapter(Context context, LayoutInflater inflater){
      mContext = context;
      mInflater = inflater;
      mJsonArray = new JSONArray();
   }

   /**
    * Replaces the array outright, with no merging, and the notify call makes the ListView query
    * getCount and getView again.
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
   public JSONObject getItem(int i) {
      // optJSONObject returns null for an index out of range or an element that isn't an object.
      return mJsonArray.optJSONObject(i);
   }

   @Override
   public long getItemId(int i) {
      // Because ids are positions, the same id can name a different branch after updateData.
      return i;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A row is inflated and given a holder only when the list has no recycled view to supply.
      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.row_item, null);
         holder = new ViewHolder();
         holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.rowImage);
         holder.titleTextView = (TextView) convertView.findViewById(R.id.row_title);
         holder.authorTextView = (TextView) convertView.findViewById(R.id.rowText);

         convertView.setTag(holder);
      }
      else {
         holder = (ViewHolder) convertView.getTag();
      }

      JSONObject jsonObject = getItem(position);

      // Both branches set the image, so a reused row never keeps the previous row's picture; for
      // example, "main office.png" loads IMAGE_URL_BASE + "main%20office.png".
      if(jsonObject.has("image")) {
         // Spaces in the file name are encoded for the image URL
         String imageUrl = IMAGE_URL_BASE + jsonObject.optString("image").replaceAll(" ", "%20");
         Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.ic_launcher).into(holder.thumbnailImageView);
      }
      else{
         holder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);
      }

      // Title and author default to "", so a reused row shows no stale text when a key is absent.
      String title = "";
      if(jsonObject.has("name")){
         title = jsonObject.optString("name");
      }

      String author = "";
      if(jsonObject.has("author_name")){
         // author_name is read as an array and only its first entry is shown, so ["A","B"] gives
         // "A".
         JSONArray authorArray = jsonObject.optJSONArray("author_name");
         author = authorArray.optString(0);
      }

      holder.titleTextView.setText(title);
      holder.authorTextView.setText(author);

      return convertView;
   }
}
