/*
 * Shows the name of each SearchResult from a list given at construction. Each row's tag is the
 * SearchResult, so a click handler can recover the whole result. The inflation context is the
 * activity field inherited from BaseListAdapter.
 */
package com.prirarix.ebus.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.netresult.SearchResult;

import java.util.List;

public class PoiAdapter extends BaseListAdapter<SearchResult> {

	public PoiAdapter(Activity activity, List<SearchResult> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.list_item_cue_word, null);
		}
		SearchResult result = (SearchResult) getItem(position);
		convertView.setTag(result);
		TextView title_tv = Utils.bindView(convertView, R.id.title);
		title_tv.setText(result.getName());
		return convertView;
	}
}
