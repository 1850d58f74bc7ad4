/*
 * Shows one month of travel days as a grid, coloured by each day's status, and closes when the
 * area above or below the grid is tapped. initView takes the day list from the intent, sets the
 * month title from the first day's date, and puts empty cells in front so that day lands in its
 * weekday column. It then hands the padded list to TravelCalendarAdapter, which renders each day.
 */
package com.prirarix.ebus.myticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.TravelCalendarModle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TravelCalendarActivity extends Activity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_calendar);
		initView();
	}

	/**
	 * Status codes compared against each day's status in the adapter.
	 */
	private final String TODAY = "0";
	private final String RUN = "1";
	private final String GONE = "2";
	private final String NO = "3";

	private void initView() {
		View topView = findViewById(R.id.view_top);
		View bottomView = findViewById(R.id.view_bottom);

		ArrayList<TravelCalendarModle> list = getIntent().getParcelableArrayListExtra(Const.EXTAR_TRAVEL_CALENDER);
		ArrayList<TravelCalendarModle> calendarList = new ArrayList<>();
		TextView year = (TextView) findViewById(R.id.year);
		// With a null or empty list the title stays unset and the grid gets an empty list.
		if (list != null && list.size() > 0) {
			year.setText(DateUtil.formatDate(
					DateUtil.getDate(list.get(0).getTime(),
							"yyyy-MM-dd"),
					"yyyy年MM月"));

			Date date = DateUtil.getDate(list.get(0).getTime(),
					"yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the grid's first column is
			// Sunday; a first day on Wednesday (4) gets three empty cells before it.
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			// 月初之前用空白格补齐到对应的星期
			for (int i = 0; i < dayOfWeek - 1; i++) {
				TravelCalendarModle travelCalendarModle = new TravelCalendarModle();
				travelCalendarModle.setIsEmpty(true);
				calendarList.add(travelCalendarModle);
			}
			calendarList.addAll(list);
		}

		topView.setOnClickListener(this);
		bottomView.setOnClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		TravelCalendarAdapter adapter = new TravelCalendarAdapter();
		adapter.setList(calendarList);
		gridView.setAdapter(adapter);

	}

	private List<TravelCalendarModle> test() {

		List<TravelCalendarModle> list = new ArrayList<TravelCalendarModle>();

		for (int i = 0; i < 30; i++) {
			TravelCalendarModle modle = new TravelCalendarModle();
			modle.setTime("" + i);
			modle.setStatus("1");
			list.add(modle);
		}

		list.get(0).setStatus(NO);
		list.get(1).setStatus(GONE);
		list.get(2).setStatus(TODAY);

		return list;

	}

	public class TravelCalendarAdapter extends
			BaseListAdapter<TravelCalendarModle> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.travel_calendar_item, null);
			}

			TextView dateView = (TextView) convertView.findViewById(R.id.date);
			TravelCalendarModle modle = (TravelCalendarModle) getItem(position);
			
			// Padding cells get no date text or status styling.
			if(!modle.getIsEmpty()){
				dateView.setText(DateUtil.formatDate(
						DateUtil.getDate(modle.getTime(),
								"yyyy-MM-dd"),
						"dd"));
				String status = modle.getStatus();
				// Today gets a green circle, running days black text with no background, past days
				// a grey circle, and days without service grey text.
				if (TODAY.equals(status)) {
					dateView.setBackground(getResources().getDrawable(
							R.drawable.green_line_cricel));
					dateView.setTextColor(getResources().getColor(R.color.black));
				} else if (RUN.equals(status)) {
					dateView.setBackground(null);
					dateView.setTextColor(getResources().getColor(R.color.black));
				} else if (GONE.equals(status)) {
					dateView.setBackground(getResources().getDrawable(
							R.drawable.grey_line_cricel));
				} else if (NO.equals(status)) {
					dateView.setTextColor(getResources().getColor(R.color.grey3));
				}
			}
			
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Both tap areas close the calendar.
		switch (v.getId()) {
		case R.id.view_top:
			finish();
			break;
		case R.id.view_bottom:
			finish();
			break;

		default:
			break;
		}

	}
}
