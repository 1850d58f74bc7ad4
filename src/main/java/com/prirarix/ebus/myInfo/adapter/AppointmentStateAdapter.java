/*
 * Shows appointment state entries as single text rows: the text is the item's name and the text
 * color is picked from a string code.
 */
package com.prirarix.ebus.myInfo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.adapter.CommonAdapter;
import com.prirarix.ebus.adapter.ViewHolder;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;

import java.util.List;

public class AppointmentStateAdapter extends CommonAdapter<AppointmentStateModle>{

	public AppointmentStateAdapter(Context con, List<AppointmentStateModle> datas, int itemLayoutId) {
		super(con, datas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, AppointmentStateModle modle, int position) {
		TextView textView = holder.getView(R.id.target_view);
		textView.setText(modle.getName());
		
		// Codes "0" to "3" map to the grey, green, red and black color resources; any other code
		// leaves the text color as it already is.
		switch(modle.getColor())
		{
		case "0":
			textView.setTextColor(mContext.getResources().getColor(R.color.grey3));
			break;
		case "1":
			textView.setTextColor(mContext.getResources().getColor(R.color.green));
			break;
		case "2":
			textView.setTextColor(mContext.getResources().getColor(R.color.red));
			break;
		case "3":
			textView.setTextColor(mContext.getResources().getColor(R.color.font_black));
			break;
		}
		 
	} 
}
