/*
 * Renders each WeekDate as a date cell, choosing colours, border and a tag label from the item's
 * status, with the same status codes as the month cells. A recycled convertView is reused,
 * otherwise week_item is inflated. The date text is set after the switch, so every status shows
 * getTime().
 */
package com.prirarix.ebus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.WeekDate;

public class WeekAdapter extends BaseListAdapter<WeekDate> {
	private Context context;
	public WeekAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.week_item, null);
		}
		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView tag = (TextView) convertView.findViewById(R.id.tag);
		WeekDate item = (WeekDate) getItem(position);
		switch (item.getStatus()) {
		case "0":
			date.setTextColor(context.getResources().getColor(R.color.grey2));
			date.setBackground(context.getResources().getDrawable(R.drawable.grey_angle_line));
			// Status "0" and "1" both grey the cell and make the tag visible. They differ only in
			// the tag text.
			tag.setVisibility(View.VISIBLE);
			tag.setText("无票");
			break;
		case "1":
			date.setTextColor(context.getResources().getColor(R.color.grey2));
			date.setBackground(context.getResources().getDrawable(R.drawable.grey_angle_line));
			tag.setVisibility(View.VISIBLE);
			tag.setText("已购");
			break;
		case "2":
			if( "0".equals(item.getClick())){
				date.setTextColor(context.getResources().getColor(R.color.black));
				date.setBackground(context.getResources().getDrawable(R.drawable.black_angle_line));
			}else{
				date.setTextColor(context.getResources().getColor(R.color.green));
				date.setBackground(context.getResources().getDrawable(R.drawable.green_angle_line));
			}
			// Hiding the tag here matters because a recycled view may still show it from a status
			// "0" or "1" row.
			tag.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		date.setText(item.getTime());
		return convertView;
	}

}
