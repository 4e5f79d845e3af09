/*
 * Binds ItemData entries to spinner rows built from the layout resource given as groupid. Each row
 * shows the item's image resource in R.id.img and its text in R.id.txt, and the dropdown list uses
 * the same row view as the closed spinner.
 */
package com.group.nerva.MyHome;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter to show items with images in spinner menu
 */
public class SpinnerAdapter extends ArrayAdapter<ItemData>{
	
	Activity context;
	int groupid;
	ArrayList<ItemData>list;
	LayoutInflater inflater;
	
	public SpinnerAdapter(Activity context, int groupid, int id, 
			ArrayList<ItemData>list){
		// The id parameter goes to ArrayAdapter as its resource, while getView inflates groupid
		// instead.
		super(context,id,list);
		this.list=list;
		inflater=(LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupid=groupid;
		
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row is inflated on every call and convertView is never reused. The groupid layout
		// must contain views with ids img and txt.
		View itemView=inflater.inflate(groupid, parent,false);
		ImageView img=(ImageView)itemView.findViewById(R.id.img);
		img.setImageResource(list.get(position).getImageId());
		TextView txt=(TextView)itemView.findViewById(R.id.txt);
		txt.setText(list.get(position).getText());
		return itemView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	};

}
