/*
 * Binds a JSONArray of records to grid cells inflated from item_grid_service, choosing for each
 * row which JSON keys fill the image, the title and three text lines, and how those lines are
 * labelled. The branch comes from cid, a copy of Globals.cId taken in updateData, so all rows of
 * one data load follow the same case, while the device language from LangHelper picks Arabic or
 * English keys. getView sets the thumbnail in a first switch and the texts in a second switch; the
 * 8989 case sets the image again there. Absent keys and values whose text is "null" both end up as
 * empty strings, and binding some rows also writes Globals.productID.
 */
package com.group.nerva.MyHome.Company;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapterServices extends BaseAdapter {

    /**
     * cid drives both switches in getView; it is 0 until the first updateData, and at that point
     * the array is still empty, so no cell is bound with it.
     */
    private int mid, cid;
    /**
     * Image paths from the JSON are appended to this base after their spaces are escaped.
     */
    private static final String IMAGE_URL_BASE = "http://app-server.example/SD08/msf/";
    Context mContext;

    LayoutInflater mInflater;

    /**
     * Starts as an empty array so getCount returns 0 before any data arrives; updateData replaces
     * it as a whole.
     */
    JSONArray mJsonArray;

    public JSONAdapterServices(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Swaps in the new array and snapshots Globals.cId, then notifies the grid so every visible
     * cell is rebound with the branch for that cid. A later change to Globals.cId has no effect
     * until the next call.
     */
    public void updateData(JSONArray jsonArray, int mid) {
        mJsonArray = jsonArray;
        this.mid = mid;
        cid = Globals.cId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or for an element that is not a
        // JSON object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions only, so they do not stay with a record across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up only when a new cell is inflated; a recycled cell gets its
        // ViewHolder back from the tag. With a null parent, the root's layout params from the XML
        // are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_service, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView
                    .findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.cellText);
            holder.workTypeTextView = (TextView) convertView
                    .findViewById(R.id.cellText1);
            holder.countryTextView = (TextView) convertView
                    .findViewById(R.id.cellText2);
            holder.addressTextView = (TextView) convertView
                    .findViewById(R.id.cellText3);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);



            // Text colours are set only at creation and stay for the life of the recycled cell.
            holder.titleTextView.setTextColor(Color.BLACK);

            holder.workTypeTextView.setTextColor(Color.BLACK);

            holder.countryTextView.setTextColor(Color.BLACK);

            holder.addressTextView.setTextColor(Color.BLACK);


            // Storing the holder as the tag lets the else branch skip findViewById on every later
            // bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // The record for this row; which of its keys are read depends on the case chosen by cid.
        JSONObject jsonObject = getItem(position);

        // Display thumbnail
        switch(cid){
            // Image pass: this switch only sets the thumbnail. A cid with no case here, such as
            // 8989, takes the default photo branch and may have its image replaced in the text
            // switch below.
            case 6666:
                holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);


                break;
            // Both keys are tried. When a record has both "26" and "photo", the photo load is
            // issued last, and Picasso replaces the earlier request on the same ImageView, so the
            // photo wins. The stub is set only when neither key is present.
            case 9999:

                if (jsonObject.has("26")) {
                    // Spaces are escaped, so "my file.jpg" becomes "my%20file.jpg" before it is
                    // appended to the base.
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("26")
                            .replaceAll(" ", "%20");

                    // Picasso shows ic_stub while loading and then puts the downloaded bitmap into
                    // this cell's image view, dropping any earlier request for the same recycled
                    // view.
                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else {
                    // The stub replaces whatever image the recycled cell showed for its previous
                    // row.
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                if (jsonObject.has("photo")) {
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("photo")
                            .replaceAll(" ", "%20");

                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else if (!jsonObject.has("26")) {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;

            // Uses only key "26", with no photo fallback.
            case 88881:
                if (jsonObject.has("26")) {
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("26")
                            .replaceAll(" ", "%20");

                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;
            // Same image handling as the 88881 case.
            case 77771:
                if (jsonObject.has("26")) {
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("26")
                            .replaceAll(" ", "%20");

                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;
            // Every other cid, including 0 and 8989, uses the photo key.
            default:
                if (jsonObject.has("photo")) {
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("photo")
                            .replaceAll(" ", "%20");

                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;

        }
        // Any field that the chosen case leaves unassigned is shown as an empty string.
        String title = "";
        String workType = "";
        String country = "";
        String address = "";
        String product_total_qty = "";
        String product_whole_price = "";
        String product_origin_price = "";
        String product_sell_price = "";
        switch(cid){

            case 8989:
                // Overrides the photo image that the first switch set for this cid with the Banner
                // key.
                if (jsonObject.has("Banner")) {
                    String imageUrl = IMAGE_URL_BASE
                            + jsonObject.optString("Banner")
                            .replaceAll(" ", "%20");

                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                } else {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }

                // Arabic reads keys 2, 38 and 39 for the title, country and work type, and English
                // reads 3, 40 and 41; both use 28 for the address. Each line except the title gets
                // a label prefix in the chosen language.
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("2")) {
                        // A JSON null arrives from optString as the text null. It is blanked so
                        // that the cell never shows that word; for example {"2": null} gives an
                        // empty title.
                        title = jsonObject.optString("2").equals("null") ? ""
                                : jsonObject.optString("2");
                    }
                    if (jsonObject.has("38")) {
                        // The label is kept even when the value is blank, so a null value shows
                        // only the prefix.
                        country = "البلد: "
                                + (jsonObject.optString("38").equals("null") ? ""
                                : jsonObject.optString("38"));
                    }
                    if (jsonObject.has("39")) {
                        workType = "نوع العمل: "
                                + (jsonObject.optString("39").equals("null") ? ""
                                : jsonObject.optString("39"));
                    }
                    if (jsonObject.has("28")) {
                        address = "العنوان: "
                                + (jsonObject.optString("28").equals("null") ? ""
                                : jsonObject.optString("28"));
                    }
                    // Each bound row overwrites the shared Globals.productID, so the value left
                    // there is the id of the row bound last.
                    if (jsonObject.has("1")) {
                        Globals.productID = (jsonObject.optString("1")
                                .equals("null") ? "" : jsonObject.optString("1"));
                    }
                } else {
                    if (jsonObject.has("3")) {
                        title = jsonObject.optString("3").equals("null") ? ""
                                : jsonObject.optString("3");
                    }
                    if (jsonObject.has("40")) {
                        country = "Country: "
                                + (jsonObject.optString("40").equals("null") ? ""
                                : jsonObject.optString("40"));
                    }
                    if (jsonObject.has("41")) {
                        workType = "Work type: "
                                + (jsonObject.optString("41").equals("null") ? ""
                                : jsonObject.optString("41"));
                    }
                    if (jsonObject.has("28")) {
                        address = "Address: "
                                + (jsonObject.optString("28").equals("null") ? ""
                                : jsonObject.optString("28"));
                    }
                    if (jsonObject.has("1")) {
                        Globals
                                .productID = (jsonObject.optString("1")
                                .equals("null") ? "" : jsonObject.optString("1"));
                    }
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(address);

                break;

            // This case lays the cell out differently: the date range built in workType goes to
            // the bottom text view, the price goes to the country view, and the rating drives the
            // rating bar. The work-type view is not set.
            case 9999:


                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("ar_name")) {
                        title = jsonObject.optString("ar_name").equals("null") ? ""
                                : jsonObject.optString("ar_name");
                    }
                    // dt_to is appended to whatever dt_from produced. For example, dt_from "A" and
                    // dt_to "B" give "From: A    To: B", and a record with only dt_to starts with
                    // the To label.
                    if (jsonObject.has("dt_from")) {
                        workType = "من: "
                                + (jsonObject.optString("dt_from").equals("null") ? ""
                                : jsonObject.optString("dt_from"));
                    }
                    if (jsonObject.has("dt_to")) {
                        workType = workType + "   إلى: "
                                + (jsonObject.optString("dt_to").equals("null") ? ""
                                : jsonObject.optString("dt_to"));
                    }

                } else {
                    if (jsonObject.has("en_name")) {
                        title = jsonObject.optString("en_name").equals("null") ? ""
                                : jsonObject.optString("en_name");
                    }
                    if (jsonObject.has("dt_from")) {
                        workType = "From: "
                                + (jsonObject.optString("dt_from").equals("null") ? ""
                                : jsonObject.optString("dt_from"));
                    }
                    if (jsonObject.has("dt_to")) {
                        workType = workType + "    To: "
                                + (jsonObject.optString("dt_to").equals("null") ? ""
                                : jsonObject.optString("dt_to"));
                    }

                }
                if (jsonObject.has("Pre_Price") && !jsonObject.optString("Pre_Price").equals("null")) {
                    jsonObject.optString("Pre_Price");
                }
                if (jsonObject.has("price")) {
                    country = (jsonObject.optString("price").equals("null") ? ""
                            : jsonObject.optString("price"));

                }
                if (jsonObject.has("rating")) {
                    // A null rating maps to "0" so the parse below gets a number; address holds
                    // the rating text only to feed the bar.
                    address = (jsonObject.optString("rating").equals("null") ? "0"
                            : jsonObject.optString("rating"));

                }



                holder.titleTextView.setText(title);
                // Only this case makes the rating bar visible.
                holder.ratingBar.setVisibility(View.VISIBLE);
                // Parses the text into a float for the bar; for example "3.5" sets a rating of
                // 3.5.
                holder.ratingBar.setRating(Float.parseFloat(address));
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(workType);
                break;
            // Same keys as the 8989 case but without label prefixes; the first switch has already
            // set the image to the stub.
            case 6666:
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("2")) {
                        title = jsonObject.optString("2").equals("null") ? ""
                                : jsonObject.optString("2");
                    }
                    if (jsonObject.has("38")) {
                        country = jsonObject.optString("38").equals("null") ? ""
                                : jsonObject.optString("38");
                    }
                    if (jsonObject.has("39")) {
                        workType = jsonObject.optString("39").equals("null") ? ""
                                : jsonObject.optString("39");
                    }
                    if (jsonObject.has("28")) {
                        address = jsonObject.optString("28").equals("null") ? ""
                                : jsonObject.optString("28");
                    }
                    if (jsonObject.has("1")) {
                        Globals.productID = (jsonObject.optString("1")
                                .equals("null") ? "" : jsonObject.optString("1"));
                    }
                } else {
                    if (jsonObject.has("3")) {
                        title = jsonObject.optString("3").equals("null") ? ""
                                : jsonObject.optString("3");
                    }
                    if (jsonObject.has("40")) {
                        country = jsonObject.optString("40").equals("null") ? ""
                                : jsonObject.optString("40");
                    }
                    if (jsonObject.has("41")) {
                        workType = jsonObject.optString("41").equals("null") ? ""
                                : jsonObject.optString("41");
                    }
                    if (jsonObject.has("28")) {
                        address = jsonObject.optString("28").equals("null") ? ""
                                : jsonObject.optString("28");
                    }
                    if (jsonObject.has("1")) {
                        Globals.productID = (jsonObject.optString("1")
                                .equals("null") ? "" : jsonObject.optString("1"));
                    }
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(address);
                break;

            // Arabic and English differ only in the title key, 7 versus 8; keys 10, 11 and 22 fill
            // the other three lines in both.
            case 88881:
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("7")) {
                        title = jsonObject.optString("7").equals("null") ? ""
                                : jsonObject.optString("7");
                    }
                    if (jsonObject.has("10")) {
                        workType = jsonObject.optString("10").equals("null") ? ""
                                : jsonObject.optString("10");
                    }

                    if (jsonObject.has("11")) {
                        country = jsonObject.optString("11").equals("null") ? ""
                                : jsonObject.optString("11");
                    }

                    if (jsonObject.has("22")) {
                        address = jsonObject.optString("22").equals("null") ? ""
                                : jsonObject.optString("22");
                    }
                }else{
                    if (jsonObject.has("8")) {
                        title = jsonObject.optString("8").equals("null") ? ""
                                : jsonObject.optString("8");
                    }
                    if (jsonObject.has("10")) {
                        workType = jsonObject.optString("10").equals("null") ? ""
                                : jsonObject.optString("10");
                    }

                    if (jsonObject.has("11")) {
                        country = jsonObject.optString("11").equals("null") ? ""
                                : jsonObject.optString("11");
                    }

                    if (jsonObject.has("22")) {
                        address = jsonObject.optString("22").equals("null") ? ""
                                : jsonObject.optString("22");
                    }
                }

                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType );
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(address);
                break;
            // Text handling is identical to the 88881 case.
            case 77771:
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("7")) {
                        title = jsonObject.optString("7").equals("null") ? ""
                                : jsonObject.optString("7");
                    }
                    if (jsonObject.has("10")) {
                        workType = jsonObject.optString("10").equals("null") ? ""
                                : jsonObject.optString("10");
                    }

                    if (jsonObject.has("11")) {
                        country = jsonObject.optString("11").equals("null") ? ""
                                : jsonObject.optString("11");
                    }

                    if (jsonObject.has("22")) {
                        address = jsonObject.optString("22").equals("null") ? ""
                                : jsonObject.optString("22");
                    }
                }else{
                    if (jsonObject.has("8")) {
                        title = jsonObject.optString("8").equals("null") ? ""
                                : jsonObject.optString("8");
                    }
                    if (jsonObject.has("10")) {
                        workType = jsonObject.optString("10").equals("null") ? ""
                                : jsonObject.optString("10");
                    }

                    if (jsonObject.has("11")) {
                        country = jsonObject.optString("11").equals("null") ? ""
                                : jsonObject.optString("11");
                    }

                    if (jsonObject.has("22")) {
                        address = jsonObject.optString("22").equals("null") ? ""
                                : jsonObject.optString("22");
                    }
                }

                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType );
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(address);
                break;
            // Only the title is shown; the three lower text views are hidden with GONE.
            default:
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("ar_name")) {
                        title = jsonObject.optString("ar_name").equals("null") ? ""
                                : jsonObject.optString("ar_name");
                    }
                } else {
                    if (jsonObject.has("en_name")) {
                        title = jsonObject.optString("en_name").equals("null") ? ""
                                : jsonObject.optString("en_name");
                    }
                }
                if (jsonObject.has("wholprice") && !jsonObject.optString("wholprice").equals("null")) {
                    product_whole_price = jsonObject.optString("wholprice");
                }
                if (jsonObject.has("originprice") && !jsonObject.optString("originprice").equals("null")) {
                    product_origin_price = jsonObject.optString("originprice");
                }
                if (jsonObject.has("sellprice") && !jsonObject.optString("sellprice").equals("null")) {
                    product_sell_price = jsonObject.optString("sellprice");
                }
                if (jsonObject.has("qty") && !jsonObject.optString("qty").equals("null")) {
                    product_total_qty = jsonObject.optString("qty");
                }

                holder.titleTextView.setText(title);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;

        }




        return convertView;
    }

    /**
     * Holds the child views of one cell, looked up once, so that rebinding a recycled cell needs
     * no findViewById.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public RatingBar ratingBar;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;

    }

}
