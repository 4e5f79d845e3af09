/*
 * Shows a list of JSON records as grid cells, where the integer passed as the second id to
 * updateData selects which JSON keys are read and how the cell's image, four text views and rating
 * bar are filled. updateData swaps in a new JSONArray and stores that mode, then asks the attached
 * AdapterView to rebind. For each visible row, getView first recycles or inflates a cell with a
 * cached ViewHolder, then runs one switch to load the thumbnail and a second switch to fill the
 * text. The record's language-specific keys are chosen by comparing LangHelper's short language
 * name with "ar".
 */
package com.group.nerva.MyHome.Company;

import android.annotation.SuppressLint;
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

/**
 * Every count, item and view is derived from the current mJsonArray, so only updateData changes
 * what the list shows.
 */
public class JSONAdapter extends BaseAdapter{

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array so getCount is 0 and nothing is bound before the first updateData
     * call.
     */
    JSONArray mJsonArray;
    /**
     * Photo paths from the JSON are relative and are appended to this prefix to form the full
     * image URL.
     */
    private static final String IMAGE_URL_BASE = "http://app-host.example/SD08/msf/";
    private int mid;
    /**
     * Mode code read by both switches in getView; unmatched values use the default branches.
     */
    private int cid;

    /**
     * The inflater is kept and reused for every new cell; the context is used for Picasso,
     * resources and the language lookup.
     */
    public JSONAdapter(Context context,  LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * The array reference is stored as given, not copied. Both ids are assigned before
     * notifyDataSetChanged, so the rebind it triggers already reads the new mode.
     */
    public void updateData(JSONArray jsonArray, int id1, int id2) {
        mJsonArray = jsonArray;
        mid = id1;
        cid = id2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per array element, including elements that are not JSON objects.
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null rather than throwing when the element at this position is
        // missing or not an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position, so ids are not stable across updateData calls that
        // reorder the data.
        return id;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no cell to recycle, so a new one is inflated and
        // its child views are looked up once and cached in a ViewHolder.
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout params are not applied
            // from the AdapterView.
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


            // Black text is applied only when the cell is created; recycled cells keep whatever
            // colors later binds set.
            holder.titleTextView.setTextColor(Color.BLACK);
            holder.workTypeTextView.setTextColor(Color.BLACK);
            holder.countryTextView.setTextColor(Color.BLACK);
            holder.addressTextView.setTextColor(Color.BLACK);

            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // reuse.
            convertView.setTag(holder);
        } else {
            // Get holder back...much faster than inflate
            holder = (ViewHolder) convertView.getTag();
        }
        // The same JSONObject feeds both switches below.
        JSONObject jsonObject = getItem(position);
        // Picks the image key by mode: "26" for 7777, "photo" for 8888 and the default, a fixed
        // stub for 6666, and both for 9999 through the fall-through.
        switch(cid)
        {
            case 7777:
                if (jsonObject.has("26"))
                {
                    //photo_url
                    String photoUrl = jsonObject.optString("26");
                    // Only spaces are escaped; for example "a b.jpg" becomes "a%20b.jpg" and the
                    // URL becomes IMAGE_URL_BASE + "a%20b.jpg". Other characters are passed to
                    // Picasso unchanged.
                    photoUrl = photoUrl.replaceAll(" ", "%20");
                    String url = (IMAGE_URL_BASE + photoUrl);
                    // The placeholder shows at once while the image downloads asynchronously into
                    // this holder's ImageView.
                    Picasso.with(mContext).load(url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                }
                else
                {
                    // Setting the stub explicitly replaces any image left from the row this
                    // recycled cell showed before.
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;
            case 8888:
                if (jsonObject.has("photo"))
                {
                    //photo_url
                    String photoUrl = jsonObject.optString("photo");
                    photoUrl = photoUrl.replaceAll(" ", "%20");
                    String url = (IMAGE_URL_BASE + photoUrl);
                    Picasso.with(mContext).load(url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                }
                else
                {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                break;

            // This mode never loads a remote image.
            case 6666:
                holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                break;

            case 9999:
                if (jsonObject.has("26"))
                {
                    //photo_url
                    String photoUrl = jsonObject.optString("26");
                    photoUrl = photoUrl.replaceAll(" ", "%20");
                    String url = (IMAGE_URL_BASE + photoUrl);
                    Picasso.with(mContext).load(url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                }
                else
                {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
                // falls through: the "photo" image is applied afterwards
            default:
                // Reached for unmatched modes and, by fall-through, for 9999, where the second
                // load targets the same ImageView as the first.
                if (jsonObject.has("photo"))
                {
                    //photo_url
                    String photoUrl = jsonObject.optString("photo");
                    photoUrl = photoUrl.replaceAll(" ", "%20");
                    String url = (IMAGE_URL_BASE + photoUrl);
                    Picasso.with(mContext).load(url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                }
                else
                {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                }
        }


        // Fills the text views per mode; each branch reads its fields only if the key exists,
        // otherwise the field keeps its initial value.
        switch(cid)
        {
            case 6666:
                String workTypeStr = "";
                String addressStr = "";
                String countryStr = "";
                String spcAgentName = "";
                String spcID = "";

                // Arabic reads keys "2", "38", "39" and the English branch reads "3", "40", "41";
                // "28" and "1" are shared by both.
                if(LangHelper.getLangShortName(mContext).equals("ar")) {

                    if (jsonObject.has("2")) {
                        spcAgentName = jsonObject.optString("2");
                        // optString turns a JSON null into the text "null", so this comparison
                        // maps both a JSON null and a literal "null" string to an empty field.
                        spcAgentName = (spcAgentName.equals("null") ? "" : jsonObject.optString("2"));
                    }
                    if (jsonObject.has("38")) {
                        countryStr = jsonObject.optString("38");
                        countryStr = (countryStr.equals("null") ? "" : jsonObject.optString("38"));
                    }
                    if (jsonObject.has("39")) {
                        workTypeStr = jsonObject.optString("39");
                        workTypeStr = (workTypeStr.equals("null") ? "" : jsonObject.optString("39"));
                    }
                    if (jsonObject.has("28")) {
                        addressStr = jsonObject.optString("28");
                        addressStr = (addressStr.equals("null") ? "" : jsonObject.optString("28"));
                    }

                    if (jsonObject.has("1")) {
                        spcID = jsonObject.optString("1");
                        spcID = (spcID.equals("null") ? "" : jsonObject.optString("1"));
                        // Globals.productID is overwritten on every bind of a row with key "1", so
                        // it holds the value from whichever row was bound most recently, which
                        // depends on scrolling.
                        Globals.productID = spcID;
                    }


                } else {
                    if (jsonObject.has("3")) {
                        spcAgentName = jsonObject.optString("3");
                        spcAgentName = (spcAgentName.equals("null") ? "" : jsonObject.optString("3"));
                    }
                    if (jsonObject.has("40")) {
                        countryStr = jsonObject.optString("40");
                        countryStr = (countryStr.equals("null") ? "" : jsonObject.optString("40"));
                    }
                    if (jsonObject.has("41")) {
                        workTypeStr = jsonObject.optString("41");
                        workTypeStr = (workTypeStr.equals("null") ? "" : jsonObject.optString("41"));
                    }
                    if (jsonObject.has("28")) {
                        addressStr = jsonObject.optString("28");
                        addressStr = (addressStr.equals("null") ? "" : jsonObject.optString("28"));
                    }

                    if (jsonObject.has("1")) {
                        spcID = jsonObject.optString("1");
                        spcID = (spcID.equals("null") ? "" : jsonObject.optString("1"));
                        Globals.productID = spcID;
                    }

                }

                // The title takes the name value, and the other three views take country, work
                // type and address without label prefixes.
                holder.titleTextView.setText(spcAgentName);
                holder.workTypeTextView.setText(workTypeStr);
                holder.countryTextView.setText(countryStr);
                holder.addressTextView.setText(addressStr);

                break;
            case 7777:
                String proName = "";
                String proDetail = "";
                String price = "";
                String allPrice = "";


                // Only the name key differs by language here, "7" versus "8"; "10", "11" and "22"
                // are read in both branches.
                if(LangHelper.getLangShortName(mContext).equals("ar")) {

                    if (jsonObject.has("7")) {
                        proName = jsonObject.optString("7");
                        proName = (proName.equals("null") ? "" : jsonObject.optString("7"));
                    }
                    if (jsonObject.has("10")) {
                        proDetail = jsonObject.optString("10");
                        proDetail = (proDetail.equals("null") ? "" : jsonObject.optString("10"));
                    }
                    if (jsonObject.has("11")) {
                        price = jsonObject.optString("11");
                        price = (price.equals("null") ? "" : jsonObject.optString("11"));
                    }
                    if (jsonObject.has("22")) {
                        String strnumber = jsonObject.optString("22");
                        strnumber = (strnumber.equals("null") ? "" : jsonObject.optString("22"));
                    }

                    allPrice = proDetail + "UAE";

                } else {
                    if (jsonObject.has("8")) {
                        proName = jsonObject.optString("8");
                        proName = (proName.equals("null") ? "" : jsonObject.optString("8"));
                    }
                    if (jsonObject.has("10")) {
                        proDetail = jsonObject.optString("10");
                        proDetail = (proDetail.equals("null") ? "" : jsonObject.optString("10"));
                    }
                    if (jsonObject.has("11")) {
                        price = jsonObject.optString("11");
                        price = (price.equals("null") ? "" : jsonObject.optString("11"));
                    }
                    if (jsonObject.has("22")) {
                        String strnumber = jsonObject.optString("22");
                        strnumber = (strnumber.equals("null") ? "" : jsonObject.optString("22"));
                    }

                    allPrice = proDetail + "UAE";
                }


                // The two hidden views are set GONE here, and this adapter never sets them back to
                // VISIBLE.
                holder.titleTextView.setText(proName);
                holder.workTypeTextView.setText(allPrice);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);

                break;

            // Only the title is shown; the other three text views are hidden.
            case 8888:
                String title = "";

                if(LangHelper.getLangShortName(mContext).equals("ar")) {

                    if (jsonObject.has("en_title")) {
                        title = jsonObject.optString("en_title");
                        title = (title.equals("null") ? "" : jsonObject.optString("en_title"));
                    }


                } else {
                    if (jsonObject.has("en_title")) {
                        title = jsonObject.optString("en_title");
                        title = (title.equals("null") ? "" : jsonObject.optString("en_title"));
                    }


                }

                holder.titleTextView.setText(title);

                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;

            // Uses the same keys as 6666, but adds a label prefix to country, work type and
            // address, so "40" with value X becomes "Country: X" in the non-Arabic branch.
            case 8989:
                String proName2 = "";
                String proDetail2 = "";
                String price2 = "";
                String allPrice2 = "";
                String proID = "";


                if(LangHelper.getLangShortName(mContext).equals("ar")) {

                    if (jsonObject.has("2")) {
                        proName2 = jsonObject.optString("2");
                        proName2 = (proName2.equals("null") ? "" : jsonObject.optString("2"));
                    }
                    if (jsonObject.has("38")) {
                        proDetail2 = jsonObject.optString("38");
                        proDetail2 = (proDetail2.equals("null") ? "" : jsonObject.optString("38"));
                        // The Arabic branch prefixes with Arabic labels in the same positions as
                        // the English "Country: ", "Work type: " and "Address: " prefixes.
                        proDetail2 = "البلد: " + proDetail2;
                    }
                    if (jsonObject.has("39")) {
                        price2 = jsonObject.optString("39");
                        price2 = (price2.equals("null") ? "" : jsonObject.optString("39"));
                        price2 = "نوع العمل: " + price2;
                    }




                    if (jsonObject.has("28")) {
                        allPrice2 = jsonObject.optString("28");
                        allPrice2 = (allPrice2.equals("null") ? "" : jsonObject.optString("28"));
                        allPrice2 = "العنوان: " + allPrice2;
                    }
                    if (jsonObject.has("1")) {
                        proID = jsonObject.optString("1");
                        proID = (proID.equals("null") ? "" : jsonObject.optString("1"));
                        // Same global side effect as in mode 6666.
                        Globals.productID = proID;
                    }


                } else {
                    if (jsonObject.has("3")) {
                        proName2 = jsonObject.optString("3");
                        proName2 = (proName2.equals("null") ? "" : jsonObject.optString("3"));
                    }
                    if (jsonObject.has("40")) {
                        proDetail2 = jsonObject.optString("40");
                        proDetail2 = (proDetail2.equals("null") ? "" : jsonObject.optString("40"));
                        proDetail2 = "Country: " + proDetail2;
                    }
                    if (jsonObject.has("41")) {
                        price2 = jsonObject.optString("41");
                        price2 = (price2.equals("null") ? "" : jsonObject.optString("41"));
                        price2 = "Work type: " + price2;
                    }
                    if (jsonObject.has("28")) {
                        allPrice2 = jsonObject.optString("28");
                        allPrice2 = (allPrice2.equals("null") ? "" : jsonObject.optString("28"));
                        allPrice2 = "Address: " + allPrice2;
                    }
                    if (jsonObject.has("1")) {
                        proID = jsonObject.optString("1");
                        proID = (proID.equals("null") ? "" : jsonObject.optString("1"));
                        Globals.productID = proID;
                    }

                }

                // Note the mapping: the work type goes to workTypeTextView and the country to
                // countryTextView, matching the order of the label prefixes.
                holder.titleTextView.setText(proName2);
                holder.workTypeTextView.setText(price2);
                holder.countryTextView.setText(proDetail2);
                holder.addressTextView.setText(allPrice2);

                break;

            // Shows a name, a date range, a price and a star rating; Pre_Price is read into
            // roomOriginPrice but not displayed.
            case 9999:

                String roomName = "";
                String roomDate = "";
                String roomOriginPrice = "";
                String roomPrice = "";
                // Starts at "0" so parseFloat below has a number when the "rating" key is absent.
                String roomRating = "0";

                if(LangHelper.getLangShortName(mContext).equals("ar")) {

                    if (jsonObject.has("ar_name")) {
                        roomName = jsonObject.optString("ar_name");
                        roomName = (roomName.equals("null") ? "" : jsonObject.optString("ar_name"));
                    }
                    String IsDateFrom = "";
                    String IsDateTo = "";
                    if (jsonObject.has("dt_from")) {
                        IsDateFrom = jsonObject.optString("dt_from");
                        IsDateFrom = (IsDateFrom.equals("null") ? "" : jsonObject.optString("dt_from"));
                        // With both keys present in the English branch, dt_from X and dt_to Y give
                        // "From: X    To: Y".
                        roomDate = "من: " + IsDateFrom;
                    }

                    if (jsonObject.has("dt_to")) {
                        IsDateTo = jsonObject.optString("dt_to");
                        IsDateTo = (IsDateTo.equals("null") ? "" : jsonObject.optString("dt_to"));
                        // The "+=" appends, so if dt_from is absent the text is just the to-part
                        // with its leading spaces.
                        roomDate += "   إلى: " + IsDateTo;
                    }

                    if (jsonObject.has("Pre_Price")) {
                        roomOriginPrice = jsonObject.optString("Pre_Price");
                        roomOriginPrice = (roomOriginPrice.equals("null") ? "" : jsonObject.optString("Pre_Price"));
                    }
                    if (jsonObject.has("price")) {
                        roomPrice = jsonObject.optString("price");
                        roomPrice = (roomPrice.equals("null") ? "" : jsonObject.optString("price"));
                    }
                    if (jsonObject.has("rating")) {
                        roomRating = jsonObject.optString("rating");
                        // A JSON null rating maps to "0" instead of "", keeping the value
                        // parseable.
                        roomRating = (roomRating.equals("null") ? "0" : jsonObject.optString("rating"));

                    }



                } else {
                    if (jsonObject.has("en_name")) {
                        roomName = jsonObject.optString("en_name");
                        roomName = (roomName.equals("null") ? "" : jsonObject.optString("en_name"));
                    }
                    String IsDateFrom = "";
                    String IsDateTo = "";
                    if (jsonObject.has("dt_from")) {
                        IsDateFrom = jsonObject.optString("dt_from");
                        IsDateFrom = (IsDateFrom.equals("null") ? "" : jsonObject.optString("dt_from"));
                        roomDate = "From: " + IsDateFrom;
                    }

                    if (jsonObject.has("dt_to")) {
                        IsDateTo = jsonObject.optString("dt_to");
                        IsDateTo = (IsDateTo.equals("null") ? "" : jsonObject.optString("dt_to"));
                        roomDate += "    To: " + IsDateTo;
                    }

                    if (jsonObject.has("Pre_Price")) {
                        roomOriginPrice = jsonObject.optString("Pre_Price");
                        roomOriginPrice = (roomOriginPrice.equals("null") ? "" : jsonObject.optString("Pre_Price"));
                    }
                    if (jsonObject.has("price")) {
                        roomPrice = jsonObject.optString("price");
                        roomPrice = (roomPrice.equals("null") ? "" : jsonObject.optString("price"));
                    }
                    if (jsonObject.has("rating")) {
                        roomRating = jsonObject.optString("rating");
                        roomRating = (roomRating.equals("null") ? "0" : jsonObject.optString("rating"));

                    }

                }

                // Title and price take the theme color for this mode.
                holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
                holder.titleTextView.setText(roomName);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // The rating string is parsed as a float, so a value such as "3.5" sets three and
                // a half stars.
                holder.ratingBar.setRating(Float.parseFloat(roomRating));
                holder.countryTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
                holder.countryTextView.setText(roomPrice);
                holder.addressTextView.setText(roomDate);

                break;

            // Used for every cid not listed above, including the initial 0 before updateData sets
            // a mode.
            default:
                String itemName = "";
                String wholePrice = "";
                String originPrice = "";
                String sellPrice = "";
                String quantity = "";

                // Only the name depends on language, "ar_name" versus "en_name"; the price and
                // quantity keys are shared.
                if(LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("ar_name")) {
                        itemName = jsonObject.optString("ar_name");
                        itemName = (itemName.equals("null") ? "" : jsonObject.optString("ar_name"));
                    }
                } else {
                    if (jsonObject.has("en_name")) {
                        itemName = jsonObject.optString("en_name");
                        itemName = (itemName.equals("null") ? "" : jsonObject.optString("en_name"));
                    }
                }

                // These four values are read and null-mapped, but only itemName reaches a view.
                if (jsonObject.has("wholprice")) {
                    wholePrice = jsonObject.optString("wholprice");
                    wholePrice = (wholePrice.equals("null") ? "" : jsonObject.optString("wholprice"));
                }
                if (jsonObject.has("originprice")) {
                    originPrice = jsonObject.optString("originprice");
                    originPrice = (originPrice.equals("null") ? "" : jsonObject.optString("originprice"));
                }
                if (jsonObject.has("sellprice")) {
                    sellPrice = jsonObject.optString("sellprice");
                    sellPrice = (sellPrice.equals("null") ? "" : jsonObject.optString("sellprice"));
                }
                if (jsonObject.has("qty")) {
                    quantity = jsonObject.optString("qty");
                    quantity = (quantity.equals("null") ? "" : jsonObject.optString("qty"));
                }

                // Only the title is shown; the other text views are hidden.
                holder.titleTextView.setText(itemName);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;

        }

        // The returned cell is the same object passed in when it was recycled, now rebound to this
        // position.
        return convertView;
    }

    /**
     * Caches the child views of one inflated cell so each rebind avoids repeated findViewById
     * lookups; the instance is attached through setTag and read back through getTag.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;
        /**
         * Shown only by mode 9999, which sets it VISIBLE; its visibility is otherwise left as the
         * layout or an earlier bind left it.
         */
        public RatingBar ratingBar;


    }

}
