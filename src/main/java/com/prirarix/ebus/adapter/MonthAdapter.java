/*
 * Renders each MonthDate as a month cell, styling it from the item's status and click flags.
 * getView reuses the given convertView or inflates month_item, then sets texts, colours and the
 * border drawable from a switch on getStatus(). The items come from BaseListAdapter through
 * getItem.
 */
package com.prirarix.ebus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.MonthDate;

public class MonthAdapter extends BaseListAdapter<MonthDate> {
	private Context context;
	public MonthAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.month_item, null);
		}
		
		View item = convertView.findViewById(R.id.item);
		TextView year = (TextView) convertView.findViewById(R.id.year);
		TextView month = (TextView) convertView.findViewById(R.id.month);
		
		MonthDate monthDate = (MonthDate) getItem(position);
		// Status "0" and "1" draw a grey border with a fixed label in the month view. Only status
		// "2" shows the real year and month, in black when getClick() is "0" and in green
		// otherwise. A null status makes this String switch throw NullPointerException.
		switch (monthDate.getStatus()) {
		case "0":
			item.setBackground(context.getResources().getDrawable(R.drawable.grey_angle_line));
			year.setText(monthDate.getMonth());
			year.setTextColor(context.getResources().getColor(R.color.grey2));
			month.setText("无票");
			month.setTextColor(context.getResources().getColor(R.color.black));
			break;
		case "1":
			item.setBackground(context.getResources().getDrawable(R.drawable.grey_angle_line));
			year.setText(monthDate.getMonth());
			year.setTextColor(context.getResources().getColor(R.color.grey2));
			month.setText("已购");
			month.setTextColor(context.getResources().getColor(R.color.black));
			break;
		case "2":
			//0:未选中，其他：选中
			if("0".equals(monthDate.getClick())){
				year.setText(monthDate.getYear());
				month.setText(monthDate.getMonth());
				year.setTextColor(context.getResources().getColor(R.color.black));
				month.setTextColor(context.getResources().getColor(R.color.black));
				 item.setBackground(context.getResources().getDrawable(R.drawable.black_angle_line));
			}else{
				year.setText(monthDate.getYear());
				month.setText(monthDate.getMonth());
				year.setTextColor(context.getResources().getColor(R.color.green));
				month.setTextColor(context.getResources().getColor(R.color.green));
				item.setBackground(context.getResources().getDrawable(R.drawable.green_angle_line));
			}
			break;
		// An unrecognised status sets nothing, so the texts and colours of whatever item this
		// recycled view showed before stay in place.
		default:
			break;
		}
		return convertView;
	}

}
