/*
 * Runs the screen where a rider books a trip between two stations: it picks a departure time, a
 * passenger count and a ride type, shows prices and submits the order. The launching intent
 * supplies an AppointmentModle; when it already carries a departure time the screen is locked to
 * that time and to carpool. The AppointPresenter does the network work and calls back through
 * IAppointmentView: any complete set of inputs goes to loadPrice, and randerPrice rebuilds the
 * ride-type grid from the prices. Submitting calls createOrder, whose success opens the payment
 * screen.
 */
package com.prirarix.ebus.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.adapter.AppointmentTypeAdapter;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.bean.AppointmentModle;
import com.prirarix.ebus.home.bean.AppointmentType;
import com.prirarix.ebus.home.bean.CommitAppointInfo;
import com.prirarix.ebus.home.presenter.AppointPresenter;
import com.prirarix.ebus.home.view.IAppointmentView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.AppointData;
import com.prirarix.ebus.modle.netresult.AppointOrder;
import com.prirarix.ebus.modle.netresult.AppointPrice;
import com.prirarix.ebus.modle.netresult.AppointTicketInfoObject;
import com.prirarix.ebus.modle.netresult.Departure;
import com.prirarix.ebus.modle.netresult.DepartureData;
import com.prirarix.ebus.modle.netresult.FloatTime;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.CalendarUtil;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener, IAppointmentView {
	private TextView startView;
	private TextView endView;
	private TextView numberView;
	private TextView dispatchTimeView;
	private TextView floatView;
	private TextView hintView;

	private TextView button;
	private ArrayList<String> monthDayList;
	private ArrayList<Date> monthDayDataList;
	private ArrayList<ArrayList<String>> hourList;
	private ArrayList<ArrayList<ArrayList<String>>> minuteList;
	/**
	 * True while the rider accepts a floating departure time; the float label, the time picker and
	 * commitAppoint all read and change it, and the order's onTime flag is its inverse.
	 */
	private boolean isClick = true;
	/**
	 * Last picker positions (date, hour, minute), so reopening the picker starts at the previous
	 * choice; dealTimeError resets all three to 0.
	 */
	private int optionsIndex1 = 0;
	private int optionsIndex2 = 0;
	private int optionsIndex3 = 0;
	private Dialog dialog;
	private GridView gridView;
	private List<AppointmentType> typeList;
	private AppointmentTypeAdapter adapter;
	/**
	 * Holds only the number of riders, such as "2"; the unit text is added when shown and removed
	 * by dealNumberChoose.
	 */
	private String chooseNumber = "1";
	private AppointPresenter presenter;
	private AppointmentModle modle;
	/**
	 * Departure time as "yyyy-MM-dd HH:mm", either taken from the intent or built from the picker;
	 * it is sent with both the price request and the order.
	 */
	private String departureAt;
	private ArrayList<String> numberList;
	private static final String activityTag = "TrainSecondFragment";
	private List<AppointStationModle> startmodleList;
	/**
	 * Type string of the chosen ride, Const.CARPOOL or Const.CHARTER; it selects which price and
	 * fields commitAppoint sends.
	 */
	private String chooseType = Const.CARPOOL;
	private View errorView;
	private View rootView;
	private Calendar endCalendar;
	/**
	 * Both prices come from randerPrice; a value of "-1" marks that ride type as unavailable for
	 * the current inputs.
	 */
	private String carpoolPrice;
	private String charterPrice;
	private List<Departure> dataList;
	private FloatTime floatTimeModle;
	/**
	 * Minimum lead time in minutes for carpool, shown in hints and in the time-error dialog.
	 */
	private int limit;
	/**
	 * Float in minutes passed to the result screen; commitAppoint sets it and it stays 0 for
	 * charter or when the float is declined.
	 */
	private int floatTime;
	/**
	 * Sent to the result screen as the state of the booking.
	 */
	private static final String PROCESS="10";
	private int startIndex;
	/**
	 * Set when the intent already fixes the departure time; it blocks the time picker and limits
	 * the ride type to carpool.
	 */
	private boolean isTogether = false;
	private String endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		setTitle("预约");
		// The presenter must exist before initView, because initView can reach checkInput, which
		// calls presenter.loadPrice.
		presenter = new AppointPresenter(this, this);
		initIntent();
		initView();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// The code reads this extra without a null check, so the activity needs it in the starting
		// intent.
		modle = intent.getParcelableExtra(Const.EXTRA_APPOINT_MODLE);
		departureAt=modle.getDepartureAt();
		if (departureAt!=null) {
			isTogether = true;
		}
		endDate = modle.getEndDate();
	}

	/**
	 * Binds the views, shows the station names, builds the time lists and the first ride-type
	 * grid, then either shows the fixed time and asks for a price or opens the time picker right
	 * away.
	 */
	private void initView() {
		errorView = bindView(R.id.error_net_request);
		bindView(R.id.reload_button).setOnClickListener(this);
		rootView = bindView(R.id.root_view);

		startView = (TextView) bindView(R.id.start_station);
		endView = (TextView) bindView(R.id.end_station);
		numberView = (TextView) bindView(R.id.person_number);
		numberView.setText(chooseNumber + "人乘车");
		numberView.setOnClickListener(this);
		dispatchTimeView = (TextView) bindView(R.id.dispatch_time);
		dispatchTimeView.setOnClickListener(this);
		floatView = (TextView) bindView(R.id.float_time);
		floatView.setOnClickListener(this);
		hintView = (TextView) bindView(R.id.hint_view);
		hintView.setText("预约成功前，退款不收取手续费哦");

		button = (TextView) bindView(R.id.button);
		button.setOnClickListener(new OperateClickListener() {

			@Override
			public void execute(View view) {
				commitAppoint();
			}

			@Override
			public Context getContext() {
				return AppointmentActivity.this;
			}

			@Override
			public String getClassName(View view) {
				return null;
			}

			@Override
			public String getTag() {
				return activityTag;
			}

		});
		// Station names have to be set before checkInput runs, since checkInput requires non-empty
		// start and end text.
		renderView();
		// initTime fills the picker lists and the float settings that the grid listener and
		// showTime use afterwards.
		initTime();
		gridView = (GridView) bindView(R.id.grid_view);
		typeList = new ArrayList<AppointmentType>();
		// This first grid has no prices; randerPrice replaces it once a price answer arrives.
		if (isTogether) {
			AppointmentType appointmentType=new AppointmentType();
			appointmentType.setName("拼车");
			appointmentType.setImage(R.drawable.ic_carpooling);
			appointmentType.setImageGrey(R.drawable.ic_carpooling_grey);
			appointmentType.setPrefix("约");
			appointmentType.setSuffix("元");
			appointmentType.setType(Const.CARPOOL);
			typeList.add(appointmentType);
			gridView.setNumColumns(1);
			chooseType=Const.CARPOOL;
		}else {
			if ("carpool".equals(modle.getSupportTypes())) {
				AppointmentType appointmentType=new AppointmentType();
				appointmentType.setName("拼车");
				appointmentType.setImage(R.drawable.ic_carpooling);
				appointmentType.setImageGrey(R.drawable.ic_carpooling_grey);
				appointmentType.setPrefix("约");
				appointmentType.setSuffix("元");
				appointmentType.setType(Const.CARPOOL);
				typeList.add(appointmentType);
				gridView.setNumColumns(1);
				chooseType=Const.CARPOOL;
			} else if (Const.CHARTER.equals(modle.getSupportTypes())) {
				AppointmentType appointmentType=new AppointmentType();
				appointmentType.setName("包车");
				appointmentType.setImage(R.drawable.ic_charter);
				appointmentType.setImageGrey(R.drawable.ic_charter_grey);
				appointmentType.setPrefix("一口价");
				appointmentType.setType(Const.CHARTER);
				appointmentType.setSuffix("元");
				typeList.add(appointmentType);
				gridView.setNumColumns(1);
				chooseType=Const.CHARTER;
			}else {
				AppointmentType appointmentType1=new AppointmentType();
				appointmentType1.setName("包车");
				appointmentType1.setImage(R.drawable.ic_charter);
				appointmentType1.setImageGrey(R.drawable.ic_charter_grey);
				appointmentType1.setPrefix("一口价");
				appointmentType1.setType(Const.CHARTER);
				appointmentType1.setSuffix("元");
				
				AppointmentType appointmentType2=new AppointmentType();
				appointmentType2.setName("拼车");
				appointmentType2.setImage(R.drawable.ic_carpooling);
				appointmentType2.setImageGrey(R.drawable.ic_carpooling_grey);
				appointmentType2.setPrefix("约");
				appointmentType2.setSuffix("元");
				appointmentType2.setType(Const.CARPOOL);
				typeList.add(appointmentType1);
				typeList.add(appointmentType2);
				gridView.setNumColumns(2);
			}
		}
		
		adapter = new AppointmentTypeAdapter(this);
		adapter.setSelectPosition(0);
		adapter.setList(typeList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				adapter.setSelectPosition(index);
				adapter.notifyDataSetChanged();
				// The cast depends on each grid item view carrying its ride-type string as its
				// tag.
				chooseType = (String) view.getTag();
				if (Const.CARPOOL.equals(chooseType)) {
					if (!floatTimeModle.isOnTime()) {
						floatView.setVisibility(View.VISIBLE);
						// Only the larger of the two shifts is shown; with a left shift of 10 and
						// a right shift of 15 the label offers a 15-minute float.
						int maxFloat = Math.max(floatTimeModle.getLeftShift(), floatTimeModle.getRightShift());
						int shift = maxFloat;
						floatView.setText("接受" + shift + "分钟浮动");
					} else {
						floatView.setVisibility(View.GONE);
					}
					hintView.setText("拼车只能选择" + limit + "分钟之后的时间哦");
				}else {
					floatView.setVisibility(View.GONE);
					hintView.setText("预约成功前，退款不收取手续费哦");
				}
			}
		});
		// A fixed time comes in as "yyyy-MM-dd HH:mm" and is shown in the month-day-hour-minute
		// format; checkInput then requests the price without opening the picker.
		if (isTogether) {
			String formDate = DateUtil.formatDate(departureAt,"yyyy-MM-dd HH:mm","MM月dd日 HH时:mm分");
			dispatchTimeView.setText(formDate);
			checkInput();
		}else {
			showTime();
		}
	}

	/**
	 * Builds the picker data from the departure entry at startIndex; when that index is outside
	 * the list nothing is built, the lists stay null and showTime does nothing.
	 */
	private void initTime() {
		if (modle != null) {
			dataList = modle.getDataList();
			startIndex = modle.getStartIndex();
			if (dataList!=null&&dataList.size()>startIndex) {
				Departure depature = dataList.get(startIndex);
				DepartureData data = depature.getData();
				floatTimeModle =depature.getFloatTime();
				int step = data.getStep();
				// The earliest offered time uses the smaller of the carpool and charter lead
				// times, so both ride types can be offered; the carpool lead time is kept on its
				// own in limit.
				int begin = Math.min(data.getLimit(), data.getCharterLimit());
				limit = data.getLimit();
				int cycle = data.getCycle();
				String startTime = data.getStart();
				String endTime = data.getEnd();
				LogUtils.info(TAG, "startTime="+startTime+"endTime = "+endTime+"step = "+step+"begin = "+begin+"cycle = "+cycle);
				CalendarUtil calendarUtil = new CalendarUtil(startTime, endTime, cycle, step, begin);
				List<Date> timeList;
				// An end date from the intent caps the generated times; without one CalendarUtil
				// gets a null calendar and endCalendar stays null for the later calls too.
				if (!TextUtils.isEmpty(endDate)) {
					endCalendar = Calendar.getInstance();
					Date endData = DateUtil.getDate(endDate, "yyyy-MM-dd HH:mm:ss");
					endCalendar.setTime(endData);
					timeList = calendarUtil.init(endCalendar);
				} else {
					timeList = calendarUtil.init(null);
				}
				// The month-day, hour and minute lists are nested by index: hourList.get(d) holds
				// the hours of day d and minuteList.get(d).get(h) the minutes of that hour.
				if (timeList != null && timeList.size() > 0) {
					monthDayList = calendarUtil.intMonthAndDay(timeList, endCalendar);
					monthDayDataList = calendarUtil.getMonthAndDayList();
					calendarUtil.initHourList(timeList, endCalendar);
					minuteList = calendarUtil.initMinuteList();
					hourList = calendarUtil.getHourList();
				} else {
					dispatchTimeView.setText("暂无可选时间");
				}
			}
		}
	}

	private void renderView() {
		if (modle != null) {
			startView.setText(modle.getStartName());
			endView.setText(modle.getEndName());
		} else {
			LogUtils.info(TAG, "get data error");
		}
	}

	/**
	 * Builds the order from the intent data and the current choices and passes it to
	 * presenter.createOrder; the answer arrives in createOrderSuccess.
	 */
	private void commitAppoint() {
		if (modle != null) {
			CommitAppointInfo info = new CommitAppointInfo();
			info.originSiteId = modle.getStartId();
			info.terminalSiteId = modle.getEndId();
			info.departureAt = departureAt;
			info.originSiteName = modle.getStartName();
			info.terminalSiteName = modle.getEndName();
			info.passenger = chooseNumber;
			info.locationId = modle.getLocationId();
			info.onTime = !isClick;
			if (Const.CARPOOL.equals(chooseType)) {
				info.price = carpoolPrice;
				info.type = Const.CARPOOL;
				info.terminalAreaId = modle.getTerminalAreaId();
				info.terminalAreaName = modle.getTerminalAreaName();
				info.teamId = modle.getTeamId();
				info.leftShift = "" + floatTimeModle.getLeftShift();
				info.rightShift = "" + floatTimeModle.getRightShift();
				// With the float accepted, a left shift of 10 and a right shift of 15 give a
				// floatTime of 15; with it declined the value is 0.
				floatTime = isClick ? Math.max(floatTimeModle.getLeftShift(), floatTimeModle.getRightShift()) : 0;
				info.originAreaId = modle.getOriginAreaId();
				info.originAreaName = modle.getOriginAreaName();
			} else {
				info.price = charterPrice;
				info.type = Const.CHARTER;
				floatTime = 0;
			}
			presenter.createOrder(info);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dispatch_time:
			if (!isTogether) {
				showTime();
			}
			break;
		case R.id.float_time:
			// Toggling only swaps the check icon and the flag; the new value counts at the next
			// picker opening and at submit.
			isClick = !isClick;
			if (isClick) {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_click);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				floatView.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_unclick);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				floatView.setCompoundDrawables(drawable, null, null, null);
			}
			break;
		case R.id.person_number:
			showNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the three-level date, hour and minute picker when initTime has built all three lists;
	 * otherwise it returns without any message.
	 */
	private void showTime() {
		if (monthDayList == null || hourList == null || minuteList == null) {
			return;
		} else {
			OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(AppointmentActivity.this);
			pvOptions.setTitle("选择发车时间");

			pvOptions.setCancelable(true);
			pvOptions.setPicker(monthDayList, hourList, minuteList, true);
			pvOptions.setSelectOptions(optionsIndex1, optionsIndex2, optionsIndex3);
			// Passes the current float flag into the picker, which reports it back on selection.
			pvOptions.acceptFloatTime(isClick);
			pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					LogUtils.info(TAG, "位置" + options1);
					optionsIndex1 = options1;
					optionsIndex2 = option2;
					optionsIndex3 = options3;
					String monthString = monthDayList.get(options1);
					String hourString = hourList.get(options1).get(option2);
					String minuteString = minuteList.get(options1).get(option2).get(options3);
					dispatchTimeView.setText(monthString + hourString + minuteString);
					// Each hour and minute label ends with one unit character, cut off here before
					// parsing; if the hour label were "09时", the hour becomes 9, and text that
					// fails to parse becomes 0.
					hourString = hourString.substring(0, hourString.length() - 1);
					minuteString = minuteString.substring(0, minuteString.length() - 1);
					int hour = Utils.parseInt(hourString, 0);
					int minute = Utils.parseInt(minuteString, 0);
					// The chosen day's date supplies year, month and day, and the parsed hour and
					// minute are laid over it to form departureAt.
					Date date = monthDayDataList.get(options1);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					departureAt=dateFormat.format(calendar.getTime());
					// The picker's own float checkbox wins over the screen flag once a time is
					// chosen.
					isClick = pvOptions.isClick();
					checkInput();
				}
			});
			pvOptions.show();
		}

	}

	/**
	 * Acts as the single gate after any input changes: when all four fields show text it asks for
	 * a price and enables the button, otherwise it disables the button.
	 */
	private void checkInput() {
		if (!TextUtils.isEmpty(startView.getText().toString()) && !TextUtils.isEmpty(endView.getText().toString())
				&& !TextUtils.isEmpty(dispatchTimeView.getText().toString())
				&& !TextUtils.isEmpty(numberView.getText().toString())) {
			// 获取价格
			CommitAppointInfo info = new CommitAppointInfo();
			info.originSiteId = modle.getStartId();
			info.terminalSiteId = modle.getEndId();
			info.departureAt = departureAt;
			info.passenger = chooseNumber;
			presenter.loadPrice(info);
			// The button is enabled before the price arrives, so carpoolPrice and charterPrice can
			// still be null if submit comes first.
			button.setEnabled(true);
			return;
		}
		button.setEnabled(false);
	}

	/**
	 * Builds a list from 1 up to modle.getPassenger() riders and preselects the current count;
	 * with a maximum below 1 the list is empty.
	 */
	private void showNumber() {
		numberList = new ArrayList<String>();
		String chooseStrnig = numberView.getText().toString();
		// Strips the two-character suffix of the label, turning "2人乘车" into "2人" so it can be
		// matched to the list items.
		if (chooseStrnig.length() > 3) {
			chooseStrnig = chooseStrnig.substring(0, chooseStrnig.length() - 2);
		}
		int max = modle.getPassenger();
		int index = 0;
		for (int i = 1; i <= max; i++) {
			String numberString = i + "人";
			if (chooseStrnig.equals(numberString)) {
				index = i - 1;
			}
			numberList.add(numberString);
		}
		OptionsPickerView<String> numberPickerView = new OptionsPickerView<String>(this);
		numberPickerView.setCancelable(true);
		numberPickerView.setPicker(numberList);
		numberPickerView.setSelectOptions(index);
		numberPickerView.setTitle("选择乘车人数");
		numberPickerView.setBottomViewVisibility(View.GONE);
		numberPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				LogUtils.info(TAG, "位置" + options1);
				dealNumberChoose(options1);
			}

		});
		numberPickerView.show();
	}

	private void dealNumberChoose(int index) {
		chooseNumber = numberList.get(index);
		// Drops the single unit character, so "3人" becomes "3".
		chooseNumber = chooseNumber.substring(0, chooseNumber.length() - 1);
		numberView.setText(chooseNumber + "人乘车");
		checkInput();
	}

	@Override
	public void showLoading() {
		dialog = UIUtils.showDialog(this);

	}

	@Override
	public void hideLoading() {
		LogUtils.info(TAG, "hideLoading");
		UIUtils.dismissDialog(dialog);

	}

	@Override
	public void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.GONE);

	}

	@Override
	public void showRootView() {
		rootView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

	}

	@Override
	public void showToast(String message) {
		UIUtils.showShortToast(this, message);

	}

	@Override
	public void commitSuccess(AppointData data) {
		gotoAppointmentResultActivity(data.getId(), data.getBatchId());

	}

	/**
	 * Opens the result screen with the booking id, batch id, state code and float minutes as
	 * string extras.
	 */
	private void gotoAppointmentResultActivity(String appointId, String ruteId) {
		Intent intent = new Intent(this, AppointmentResultActivity.class);
		intent.putExtra(Const.EXTRA_APPOINT_RESUTE, PROCESS);
		intent.putExtra(Const.EXTAR_APPOINT_ID, appointId);
		intent.putExtra("EXTRA_RUTE_ID",ruteId);
		intent.putExtra(Const.EXTAR_FLOAT_TIME, floatTime+"");
		startActivity(intent);
	}

	/**
	 * Rebuilds the ride-type grid with prices, keeping only the types whose price is not "-1", and
	 * sets chooseType and the hints to match.
	 */
	@Override
	public void randerPrice(AppointPrice data) {
		// This local list hides the typeList field, which keeps holding the first grid built in
		// initView.
		ArrayList<AppointmentType> typeList = new ArrayList<AppointmentType>();
		carpoolPrice = data.getCarpoolPrice();
		charterPrice = data.getCharterPrice();
		// Carpool-only stations and fixed-time bookings always get a single carpool cell, whatever
		// the prices say.
		if (!"carpool".equals(modle.getSupportTypes()) && !isTogether) {
			// A carpool price of "-1" with a charter price present leaves only charter, which
			// becomes the selected type.
			if ("-1".equals(carpoolPrice)&&!"-1".equals(charterPrice)) {
				AppointmentType appointmentType1=new AppointmentType();
				appointmentType1.setName("包车");
				appointmentType1.setImage(R.drawable.ic_charter);
				appointmentType1.setImageGrey(R.drawable.ic_charter_grey);
				appointmentType1.setPrefix("一口价");
				appointmentType1.setPrice(com.prirarix.ebus.util.Utils.getPriceStr(charterPrice));
				appointmentType1.setSuffix("元");
				appointmentType1.setType(Const.CHARTER);
				typeList.add(appointmentType1);
				chooseType = Const.CHARTER;
				hintView.setText("预约成功前，退款不收取手续费哦");
				floatView.setVisibility(View.GONE);
				adapter.setSelectPosition(0);
			} else if (!"-1".equals(carpoolPrice)&&"-1".equals(charterPrice)){
				AppointmentType appointmentType=new AppointmentType();
				appointmentType.setName("拼车");
				appointmentType.setImage(R.drawable.ic_carpooling);
				appointmentType.setImageGrey(R.drawable.ic_carpooling_grey);
				appointmentType.setPrefix("约");
				appointmentType.setPrice(com.prirarix.ebus.util.Utils.getPriceStr(carpoolPrice));
				appointmentType.setSuffix("元");
				appointmentType.setType(Const.CARPOOL);
				typeList.add(appointmentType);
				chooseType = Const.CARPOOL;
				if (!floatTimeModle.isOnTime()) {
					floatView.setVisibility(View.VISIBLE);
					int maxFloat = Math.max(floatTimeModle.getLeftShift(), floatTimeModle.getRightShift());
					int shift = maxFloat;
					floatView.setText("接受" + shift + "分钟浮动");
				} else {
					floatView.setVisibility(View.GONE);
				}
				hintView.setText("拼车只能选择" + limit + "分钟之后的时间哦");
				adapter.setSelectPosition(0);
			}else {
				AppointmentType appointmentType1=new AppointmentType();
				appointmentType1.setName("包车");
				appointmentType1.setImage(R.drawable.ic_charter);
				appointmentType1.setImageGrey(R.drawable.ic_charter_grey);
				appointmentType1.setPrefix("一口价");
				appointmentType1.setPrice(com.prirarix.ebus.util.Utils.getPriceStr(charterPrice));
				appointmentType1.setSuffix("元");
				appointmentType1.setType(Const.CHARTER);
				
				AppointmentType appointmentType2=new AppointmentType();
				appointmentType2.setName("拼车");
				appointmentType2.setImage(R.drawable.ic_carpooling);
				appointmentType2.setImageGrey(R.drawable.ic_carpooling_grey);
				appointmentType2.setPrefix("约");
				appointmentType2.setPrice(com.prirarix.ebus.util.Utils.getPriceStr(carpoolPrice));
				appointmentType2.setSuffix("元");
				appointmentType2.setType(Const.CARPOOL);
				typeList.add(appointmentType1);
				typeList.add(appointmentType2);
				// When both are available the previous choice stays selected: charter sits at
				// position 0 and carpool at position 1.
				if (chooseType.equals(Const.CHARTER)) {
					adapter.setSelectPosition(0);
				} else {
					adapter.setSelectPosition(1);
				}
			}
		}else {
			AppointmentType appointmentType=new AppointmentType();
			appointmentType.setName("拼车");
			appointmentType.setImage(R.drawable.ic_carpooling);
			appointmentType.setImageGrey(R.drawable.ic_carpooling_grey);
			appointmentType.setPrefix("约");
			appointmentType.setPrice(com.prirarix.ebus.util.Utils.getPriceStr(carpoolPrice));
			appointmentType.setSuffix("元");
			appointmentType.setType(Const.CARPOOL);
			typeList.add(appointmentType);
			chooseType = Const.CARPOOL;
			if (!floatTimeModle.isOnTime()) {
				floatView.setVisibility(View.VISIBLE);
				int maxFloat = Math.max(floatTimeModle.getLeftShift(), floatTimeModle.getRightShift());
				int shift = maxFloat;
				floatView.setText("接受" + shift + "分钟浮动");
			} else {
				floatView.setVisibility(View.GONE);
			}
			hintView.setText("拼车只能选择" + limit + "分钟之后的时间哦");
			adapter.setSelectPosition(0);
		}
		
		
		// The column count follows the number of cells, 1 or 2, so each cell fills its share of
		// the row.
		int numColumns = typeList.size();
		gridView.setNumColumns(numColumns);
		LogUtils.info(TAG, "size="+numColumns);
		adapter.setList(typeList);
		adapter.notifyDataSetChanged();
	
	}

	@Override
	public void dealUnLogin(String tag) {
		CommenExceptionTools.dealException(this, tag, null);

	}

	/**
	 * Copies the order id, trade number, amount due and, when present, the ticket type into a
	 * PayModle and opens the payment screen; "6" is the order tag given to these bookings.
	 */
	@Override
	public void createOrderSuccess(AppointOrder data) {
		PayModle pay=new PayModle();
		pay.orderId=data.getId();
		pay.orderTag = "6";
		AppointTicketInfoObject ticketInfoObj=data.getTicketInfoObject();
		if (ticketInfoObj!=null) {
			pay.type=ticketInfoObj.getType();
		}
		pay.outTradeNo=data.getOutTradeNo();
		pay.price=data.getShouldPay();
		gotoPayActivity(pay);
	}

	/**
	 * Shown when the chosen time is too early for the ride type; the message names carpool or
	 * charter but uses the carpool limit in both cases.
	 */
	@Override
	public void dealTimeError(String type) {
		UIUtils.showSingleButtonDialog(this, Const.CARPOOL.equals(type)?"拼车只能预约"+limit+"分钟之后的时间哦":"包车只能预约"+limit+"分钟之后的时间哦",
				"确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the time text makes checkInput disable the button until a new
						// time is picked, and the reset indices reopen the picker at the first
						// entry.
						dispatchTimeView.setText("");
						optionsIndex1 = 0;
						optionsIndex2 = 0;
						optionsIndex3 = 0;
						checkInput();

					}
				});
		// The static dialog in UIUtils is the one just shown; making it non-cancelable forces the
		// OK path that clears the time.
		UIUtils.dialog.setCancelable(false);
	}
	private void gotoPayActivity(final PayModle pay) {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("PAY_INFO", pay);
		startActivity(intent);
	}
}
