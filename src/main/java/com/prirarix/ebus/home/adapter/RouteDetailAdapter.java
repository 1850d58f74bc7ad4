/*
 * Binds a route's stops, showing each stop's name and arrival time. The first and last stops show
 * their time in the larger text_size_36d, and stops in between use text_size_30d. With five stops,
 * for example, positions 0 and 4 are large and positions 1 to 3 are small. A single-stop list is
 * large at position 0.
 */
package com.prirarix.ebus.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.adapter.CommonAdapter;
import com.prirarix.ebus.adapter.ViewHolder;
import com.prirarix.ebus.modle.StopModle;

import java.util.List;

public class RouteDetailAdapter extends CommonAdapter<StopModle>{
    public RouteDetailAdapter(Context context, List<StopModle> mDatas, int layoutId) {
	super(context, mDatas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, StopModle t, int position) {
	TextView nameTextView = holder.getView(R.id.target_view);
	nameTextView.setText(t.getName());
	TextView timeTextView = holder.getView(R.id.arrival_time);
	timeTextView.setText(t.getTime());
	if(mDatas != null){
	    int size = mDatas.size();
	    if((position == 0) || (position == (size-1))){
		// getDimension returns pixels while setTextSize takes sp by default, so the value is first
		// converted with px2sp.
		timeTextView.setTextSize(UIUtils.px2sp(mContext,mContext.getResources().getDimension(R.dimen.text_size_36d)));
	    }else{
		timeTextView.setTextSize(UIUtils.px2sp(mContext,mContext.getResources().getDimension(R.dimen.text_size_30d)));
	    }
	}
    }
}
