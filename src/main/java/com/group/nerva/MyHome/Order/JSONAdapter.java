/*
 * Backs a list or grid of JSON records whose cells are laid out according to a mode code. A caller
 * passes a JSONArray and that code to updateData, which stores both and asks the view to redraw.
 * getView then reuses or inflates a cell, picks the thumbnail for the current code, and fills up
 * to four text lines from the row's JSON keys. The label language and sometimes the keys read
 * depend on whether LangHelper reports the short name "ar". The mode code is shared by every row,
 * so all cells render the same way until updateData is called again.
 */
package com.group.nerva.MyHome.Order;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Prefix for remote thumbnails; the row's Service_photo value is appended to it as a relative
	 * file name.
	 */
	private static final String IMAGE_URL_BASE = "http://images.example/SD08/msf/";
	JSONArray mJsonArray;
	/**
	 * Mode code set by updateData that picks both the thumbnail rule and the text layout. It is 0
	 * until updateData runs, so rows would fall to the default branches.
	 */
	private int mid;

	public JSONAdapter(Context context, LayoutInflater inflater) {
		// Store the context and inflater
		mContext = context;
		mInflater = inflater;
		// Starts with an empty array so getCount returns 0 and the view shows nothing before the
		// first updateData, instead of failing on a null array.
		mJsonArray = new JSONArray();
	}

	/**
	 * Keeps the caller's array reference, not a copy. The mode is stored before
	 * notifyDataSetChanged, so the redraw it triggers already uses the new layout.
	 */
	public void updateData(JSONArray jsonArray, int index) {
		// Update the adapter's dataset
		mJsonArray = jsonArray;
		mid = index;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJsonArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null when the position is out of range or the entry is not a JSON
		// object.
		return mJsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across updateData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view. The text colors are set once
		// here and carried along when the cell is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_order, null);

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

			holder.titleTextView.setTextColor(Color.BLACK);
			holder.workTypeTextView.setTextColor(Color.BLACK);
			holder.countryTextView.setTextColor(Color.BLACK);
			holder.addressTextView.setTextColor(Color.BLACK);
			// The holder travels with the view in its tag, so recycled cells skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject jsonObject = getItem(position);

		// Thumbnail depends on the list type
		if (mid != 9999) {
			// Modes 6661 and 6663 load a photo. Modes 6662, 6664 and 6665 hide the image. 6666 and
			// any other code show the stub, the same result the outer else gives for 9999.
			switch (mid) {

			case 6661:
				if (jsonObject.has("Service_photo")) {
					// Spaces are escaped for the URL, so "my photo.jpg" becomes IMAGE_URL_BASE +
					// "my%20photo.jpg". Picasso shows ic_stub until the download finishes.
					String downloadUrl = IMAGE_URL_BASE
							+ jsonObject.optString("Service_photo").replaceAll(
									" ", "%20");
					Picasso.with(mContext).load(downloadUrl)
							.placeholder(R.drawable.ic_stub)
							.into(holder.thumbnailImageView);
				} else {
					// No photo key on this row, so the stub replaces whatever image the recycled
					// cell held.
					holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
				}
				break;

			case 6662:
				holder.thumbnailImageView.setVisibility(View.GONE);
				break;
			case 6663:
				if (jsonObject.has("Service_photo")) {
					String downloadUrl = IMAGE_URL_BASE
							+ jsonObject.optString("Service_photo").replaceAll(
									" ", "%20");
					Picasso.with(mContext).load(downloadUrl)
							.placeholder(R.drawable.ic_stub)
							.into(holder.thumbnailImageView);
				} else {
					holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
				}
				break;
			case 6664:
				holder.thumbnailImageView.setVisibility(View.GONE);
				break;
			case 6665:
				holder.thumbnailImageView.setVisibility(View.GONE);
				break;
			case 6666:
				holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
				break;
			default:
				holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
				break;
			}
		} else {
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
		}

		// Text fields depend on the list type
		switch (mid) {

		// Arabic reads the service name from key "7", while English reads it from key "8". Keys
		// "10", "11" and "22" are shared. A missing key leaves an empty string, which also clears
		// text left over from a recycled cell.
		case 7777: {
			String requestedService = "", executingCompany = "", serviceDate = "", servicePrice = "";

			// The language is checked again for every row bound, so a language change shows up on
			// the next redraw.
			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("7"))
					requestedService = "الخدمة المطلوبة:" + jsonObject.optString("7");
				if (jsonObject.has("10"))
					executingCompany = "الشركة المنفذة:" + jsonObject.optString("10");
				if (jsonObject.has("11"))
					serviceDate = "تاريخ الخدمة:" + jsonObject.optString("11");
				if (jsonObject.has("22"))
					servicePrice = "تكلفة الخدمة:" + jsonObject.optString("22");
			} else {
				if (jsonObject.has("8"))
					requestedService = "The service: " + jsonObject.optString("8");
				if (jsonObject.has("10"))
					executingCompany = "Company: " + jsonObject.optString("10");
				if (jsonObject.has("11"))
					serviceDate = "Service date: " + jsonObject.optString("11");
				if (jsonObject.has("22"))
					servicePrice = "The Price: " + jsonObject.optString("22");
			}

			holder.titleTextView.setText(requestedService);
			holder.workTypeTextView.setText(executingCompany);
			holder.countryTextView.setText(serviceDate);
			holder.addressTextView.setText(servicePrice);
			break;
		}

		case 9999: {
			// Only the title is shown; the other three lines are hidden for this mode.
			String name = jsonObject.has("3") ? jsonObject.optString("3") : "";

			holder.titleTextView.setText(name);
			holder.workTypeTextView.setVisibility(View.GONE);
			holder.countryTextView.setVisibility(View.GONE);
			holder.addressTextView.setVisibility(View.GONE);
			break;
		}

		// The category comes from AR_Category in Arabic and encategory in English. The order date
		// goes to the second line and the company to the third.
		case 6661:
			String 	Occupation = "", 
			Order_Date= "" , Company = "", 
			total_price = "" ;

			
			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("AR_Category")){
					Occupation = "نوع العمل: "+ jsonObject.optString("AR_Category");}
					if (jsonObject.has("Company"))
						Company = "الشركة المنفذة: " + jsonObject.optString("Company");
					if (jsonObject.has("Order_Date")){
						Order_Date = "تاريخ الطلب: " + jsonObject.optString("Order_Date");}
					if (jsonObject.has("total_price"))
						total_price = "التكلفة الإجمالية: " + jsonObject.optString("total_price");
			} else {
				if (jsonObject.has("encategory")){
					Occupation = "Type: " + jsonObject.optString("encategory");}
					if (jsonObject.has("Company"))
						Company = "Company: " + jsonObject.optString("Company");
					if (jsonObject.has("Order_Date")){
						Order_Date = "Order date: " + jsonObject.optString("Order_Date");}
					if (jsonObject.has("total_price"))
						total_price = "Total Price: " + jsonObject.optString("total_price");
					
			}

			holder.titleTextView.setText(Occupation);
			holder.workTypeTextView.setText(Order_Date);
			holder.countryTextView.setText(Company);
			holder.addressTextView.setText(total_price);
			break;
		case 8888:
			String factoryName = "";

			if (jsonObject.has("3"))
				factoryName = jsonObject.optString("3");

			// Overwrites a shared global each time a row of this mode is bound. It therefore holds
			// the id of whichever row was rendered last, which depends on scrolling.
			if (jsonObject.has("1"))
				Globals.serviceID = jsonObject.optString("1");

			holder.titleTextView.setText(factoryName);
			holder.workTypeTextView.setVisibility(View.GONE);
			holder.countryTextView.setVisibility(View.GONE);
			holder.addressTextView.setVisibility(View.GONE);

			break;
		// Three lines only: key "4" is the title, key "7" the date on the second line, and key "5"
		// the subject on the third. The fourth line is hidden.
		case 6662:

			String title1 = "", consultantName = "", startDate = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("4"))
					title1 = "عنوان الاستشارة: " + jsonObject.optString("4");
				if (jsonObject.has("5"))
					consultantName = "موضوع الاستشارة: "
							+ jsonObject.optString("5");
				if (jsonObject.has("7"))
					startDate = "تاريخ الاستشارة: " + jsonObject.optString("7");
			} else {
				if (jsonObject.has("4"))
					title1 = "Consultation title: " + jsonObject.optString("4");
				if (jsonObject.has("5"))
					consultantName = "Consultation subject: "
							+ jsonObject.optString("5");
				if (jsonObject.has("7"))
					startDate = "Consultation date: "
							+ jsonObject.optString("7");
			}

			holder.titleTextView.setText(title1);
			holder.countryTextView.setText(consultantName);

			holder.workTypeTextView.setText(startDate);

			holder.addressTextView.setVisibility(View.GONE);
			break;

		// Reads the same keys as mode 6661 and places them in the same cells.
		case 6663:
			String title = "", Category = "", country = "", Price = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("AR_Category"))
					title = "نوع العمل: " + jsonObject.optString("AR_Category");
				if (jsonObject.has("Company"))
					Category = "الشركة المنفذة: " + jsonObject.optString("Company");
				if (jsonObject.has("Order_Date"))
					country = "تاريخ الطلب: " + jsonObject.optString("Order_Date");
				if (jsonObject.has("total_price"))
					Price = "التكلفة الإجمالية: " + jsonObject.optString("total_price");
			} else {
				if (jsonObject.has("encategory"))
					title = "Type: " + jsonObject.optString("encategory");
				if (jsonObject.has("Company"))
					Category = "Company: " + jsonObject.optString("Company");
				if (jsonObject.has("Order_Date"))
					country = "Order date: " + jsonObject.optString("Order_Date");
				if (jsonObject.has("total_price"))
					Price = "Total Price: " + jsonObject.optString("total_price");
			}

			holder.titleTextView.setText(title);
			holder.workTypeTextView.setText(country);
			holder.countryTextView.setText(Category);
			holder.addressTextView.setText(Price);
			break;

		case 6664:

			String projectName = "", buildingType = "", Number = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("ar_title"))
					projectName = "المشروع: " + jsonObject.optString("ar_title");
				if (jsonObject.has("Building_Type_ID")) {
					// A literal "null" string is treated as empty. An empty or unknown id matches
					// no case, so buildingType stays "".
					String id = jsonObject.optString("Building_Type_ID")
							.equals("null") ? "" : jsonObject
							.optString("Building_Type_ID");
					switch (id) {
					case "1":
						buildingType = "سكن";
						break;
					case "2":
						buildingType = "تجاري";
						break;
					case "3":
						buildingType = "أبنية";
						break;
					}

					// The prefix is added even when no case matched. For example, an id of "4"
					// gives just the label with nothing after it.
					buildingType = "نوع البناء: " + buildingType;

				}
				// Nr is the building number and goes to the third line.
				if (jsonObject.has("Nr"))
					Number = "رقم البناء: " + jsonObject.optString("Nr");
			} else {
				if (jsonObject.has("en_title"))
					projectName = "Project: " + jsonObject.optString("en_title");
				if (jsonObject.has("Building_Type_ID")) {
					String id = jsonObject.optString("Building_Type_ID")
							.equals("null") ? "" : jsonObject
							.optString("Building_Type_ID");
					switch (id) {
					case "1":
						buildingType = "residential";
						break;
					case "2":
						buildingType = "commercial";
						break;
					case "3":
						buildingType = "Buildings";
						break;
					}

					buildingType = "Project type: " + buildingType;

				}
				if (jsonObject.has("Nr"))
					Number = "Building number: " + jsonObject.optString("Nr");
			}

			holder.titleTextView.setText(projectName);
			holder.workTypeTextView.setText(buildingType);

			holder.countryTextView.setText(Number);

			holder.addressTextView.setVisibility(View.GONE);
			break;

		// Title, building number and order_date fill three lines. This mode reads lowercase
		// order_date, unlike Order_Date in 6661 and 6663.
		case 6665:
			String project = "", company = "", date = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("ar_title"))
					project = "المشروع: " + jsonObject.optString("ar_title");
				if (jsonObject.has("Nr"))
					company = "البناء: " + jsonObject.optString("Nr");
				if (jsonObject.has("order_date"))
					date = "التاريخ: " + jsonObject.optString("order_date");
			} else {
				if (jsonObject.has("en_title"))
					project = "Project: " + jsonObject.optString("en_title");
				if (jsonObject.has("Nr"))
					company = "Building number: " + jsonObject.optString("Nr");
				if (jsonObject.has("order_date"))
					date = "Order date: " + jsonObject.optString("order_date");
			}
			holder.titleTextView.setText(project);
			holder.workTypeTextView.setText(company);
			holder.countryTextView.setText(date);
			holder.addressTextView.setVisibility(View.GONE);
			break;

		// Arabic takes the service and company from keys "23" and "22", and English from "16" and
		// "17". Keys "1" (date) and "0" (price) are shared, matching the default branch.
		case 6666:
			String ServiceName = "", ServiceDate = "", factName = "", Price1 = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("23"))
					ServiceName = "الخدمة المطلوبة:" + jsonObject.optString("23");
				if (jsonObject.has("22"))
					factName = "الشركة المنفذة:" + jsonObject.optString("22");
				if (jsonObject.has("1"))
					ServiceDate = "تاريخ الخدمة:" + jsonObject.optString("1");
				if (jsonObject.has("0"))
					Price1 = "تكلفة الخدمة:" + jsonObject.optString("0");
			} else {
				if (jsonObject.has("16"))
					ServiceName = "The service: " + jsonObject.optString("16");
				if (jsonObject.has("17"))
					factName = "Company: " + jsonObject.optString("17");
				if (jsonObject.has("1"))
					ServiceDate = "Service date: " + jsonObject.optString("1");
				if (jsonObject.has("0"))
					Price1 = "The Price: " + jsonObject.optString("0");
			}

			holder.titleTextView.setText(ServiceName);
			holder.workTypeTextView.setText(ServiceDate);

			holder.countryTextView.setText(factName);
			holder.addressTextView.setText(Price1);
			break;

		// Handles every mode not listed above, including 0 before updateData has been called.
		default: {
			String service = "", factory = "", subject = "", price = "";

			if ((LangHelper.getLangShortName(mContext)).equals("ar")) {
				if (jsonObject.has("23"))
					service = "الخدمة المطلوبة:" + jsonObject.optString("23");
				if (jsonObject.has("22"))
					factory = "الشركة المنفذة:" + jsonObject.optString("22");
				if (jsonObject.has("1"))
					subject = "تاريخ الخدمة:" + jsonObject.optString("1");
				if (jsonObject.has("0"))
					price = "تكلفة الخدمة:" + jsonObject.optString("0");
			} else {
				if (jsonObject.has("16"))
					service = "The service: " + jsonObject.optString("16");
				if (jsonObject.has("17"))
					factory = "Company: " + jsonObject.optString("17");
				if (jsonObject.has("1"))
					subject = "Service date: " + jsonObject.optString("1");
				if (jsonObject.has("0"))
					price = "The Price: " + jsonObject.optString("0");
			}

			holder.titleTextView.setText(service);
			holder.workTypeTextView.setText(subject);

			holder.countryTextView.setText(factory);
			holder.addressTextView.setText(price);
			break;
		}
		}

		return convertView;
	}

	/**
	 * Caches the five child views of one cell. One instance is created per inflated view and
	 * reused through the view's tag.
	 */
	private static class ViewHolder {
		public ImageView thumbnailImageView;
		public TextView titleTextView;
		public TextView workTypeTextView;
		public TextView countryTextView;
		public TextView addressTextView;
	}
}
