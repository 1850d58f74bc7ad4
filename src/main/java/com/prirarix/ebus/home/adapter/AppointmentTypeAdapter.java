/*
 * Renders the appointment-type rows, each with a name, an icon and an optional price made of
 * prefix, price and suffix. The row at selectPosition uses black text and the normal icon, and
 * every other row uses grey text and the grey icon. selectPosition starts at 0, so the first row
 * is highlighted until setSelectPosition is called. Each row's tag is the type value from
 * appoint.getType().
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.AppointmentType;

public class AppointmentTypeAdapter extends BaseListAdapter<AppointmentType>{
	private int selectPosition;
	private Context context;
	public AppointmentTypeAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.appoint_type_item, null);
		}
		TextView typeName = (TextView) convertView.findViewById(R.id.type_name);
		ImageView typeImage = (ImageView) convertView.findViewById(R.id.type_image);
		TextView prefix = (TextView) convertView.findViewById(R.id.prefix);
		TextView surfix = (TextView) convertView.findViewById(R.id.suffix);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		AppointmentType appoint = (AppointmentType) getItem(position);
		typeName.setText(appoint.getName());
		typeImage.setImageDrawable(context.getResources().getDrawable(appoint.getImage()));
		String price_str = appoint.getPrice();
		View priceAreView = convertView.findViewById(R.id.price_are);
		// INVISIBLE rather than GONE keeps the price area's space, so rows with and without a
		// price keep the same layout.
		if(TextUtils.isEmpty(price_str)){
			priceAreView.setVisibility(View.INVISIBLE);
		}else{
			priceAreView.setVisibility(View.VISIBLE);
			prefix.setText(appoint.getPrefix());
			price.setText(appoint.getPrice());
			surfix.setText(appoint.getSuffix());
		}
		
		if(selectPosition == position){
			typeName.setTextColor(context.getResources().getColor(R.color.font_black));
			typeImage.setImageDrawable(context.getResources().getDrawable(appoint.getImage()));
			prefix.setTextColor(context.getResources().getColor(R.color.font_black));
			surfix.setTextColor(context.getResources().getColor(R.color.font_black));
			price.setTextColor(context.getResources().getColor(R.color.font_black));
		}else{
			typeName.setTextColor(context.getResources().getColor(R.color.grey2));
			typeImage.setImageDrawable(context.getResources().getDrawable(appoint.getImageGrey()));
			prefix.setTextColor(context.getResources().getColor(R.color.grey2));
			surfix.setTextColor(context.getResources().getColor(R.color.grey2));
			price.setTextColor(context.getResources().getColor(R.color.grey2));
		}
		
		convertView.setTag(appoint.getType());
		return convertView;
	}
	
	/**
	 * Only stores the index; the caller has to refresh the list before the new highlight appears.
	 */
	public void setSelectPosition(int position){
		this.selectPosition = position;
	}
}
