/*
 * Hosts the date-picking screen for day, week and month tickets, with one fragment at a time shown
 * in frame_layout under three tabs. onCreate copies the ticket lists, selection state and notes
 * from the launching Intent. initView then shows only the tabs named in the title list and opens
 * the fragment matching the buy tag. Tab clicks clear the selections held for other ticket types
 * and rebuild the chosen fragment from these same fields. The fragments call back into the public
 * deal* methods, which put the picks in a result Intent with a per-type result code and finish.
 */
package com.prirarix.ebus.buyticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.MonthDate;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.modle.WeekDate;
import com.prirarix.ebus.net.HostHelp;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;

import java.util.ArrayList;

public class ChooseDateActivity extends BaseActivity implements View.OnClickListener{

	private View weekLineView;
	private View monthLineView;
	private View dayLineView;
	private TextView dayTicketView;
	private TextView weekTicketView;
	private TextView monthTicketView;
	/**
	 * Ticket type names from the caller; initView calls contains on it, so it must not be null.
	 */
	private ArrayList<String> titleList;
	private ArrayList<TicketInfo> ticketInfoList;
	/**
	 * One 0/1 pick flag per day, indexed by the same positions as ticketInfoList; DayFragment
	 * reads and changes it, and it goes back to the caller through dealChooseInfo.
	 */
	private ArrayList<Integer> clickList;
	private ArrayList<WeekDate> weekList;
	private ArrayList<MonthDate> monthList;
	private String weekDiscountNote;
	private String weekNote;
	private String monthNote;
	private String monthDiscountNote;
	/**
	 * Decides which ticket type's fragment opens first; it is compared with Const.DAY, Const.WEEK
	 * and Const.MONTH.
	 */
	private String buyTag;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_date);
		Intent intent = getIntent();
		titleList = intent.getStringArrayListExtra(Const.EXTRA_TITLE);
		ticketInfoList = intent.getParcelableArrayListExtra(Const.EXTAR_TICKET_INFO);
		clickList = intent.getIntegerArrayListExtra(Const.EXTAR_CLICKLIST);
		weekList = intent.getParcelableArrayListExtra(Const.EXTAR_WEEK);
		monthList = intent.getParcelableArrayListExtra(Const.EXTAR_MONTH);
		weekDiscountNote = intent.getStringExtra(Const.EXTAR_WEEK_DISCOUNT);
		weekNote = intent.getStringExtra(Const.EXTAR_WEEK_NOTE);
		monthDiscountNote = intent.getStringExtra(Const.EXTAR_MONTH_DISCOUNT);
		monthNote = intent.getStringExtra(Const.EXTAR_MONTH_NOTE);
		// This extra is read with a literal key rather than a Const name, so the launching code
		// must use exactly this string.
		buyTag = intent.getStringExtra("EXTAR_BUY_TAG");
		initView();
	}
	private void initView(){
		View viewTop = bindView(R.id.view_top);
		View viewBottom = bindView(R.id.view_bottom);
		viewTop.setOnClickListener(this);
		viewBottom.setOnClickListener(this);
		View dayTicket = bindView(R.id.day);
		View weekTicket = bindView(R.id.week);
		View monthTicket = bindView(R.id.month);
		// Each tab is shown only when the title list contains the fixed label for day, week or
		// month tickets.
		if(titleList.contains("日票")){
			dayTicket.setVisibility(View.VISIBLE);
		}else{
			dayTicket.setVisibility(View.GONE);
		}
		if(titleList.contains("周票")){
			weekTicket.setVisibility(View.VISIBLE);
		}else{
			weekTicket.setVisibility(View.GONE);
		}
		if(titleList.contains("月票")){
			monthTicket.setVisibility(View.VISIBLE);
		}else{
			monthTicket.setVisibility(View.GONE);
		}
		dayTicketView = (TextView) bindView(R.id.day_ticket);
		dayLineView = bindView(R.id.day_line);
		weekTicketView = (TextView) bindView(R.id.week_ticket);
		weekLineView = bindView(R.id.week_line);
		monthTicketView = (TextView) bindView(R.id.month_ticket);
		monthLineView = bindView(R.id.month_line);
		
		dayTicket.setOnClickListener(this);
		weekTicket.setOnClickListener(this);
		monthTicket.setOnClickListener(this);
		
		
		fragmentManager = getSupportFragmentManager();
		
		// If buyTag matches none of the three constants, no fragment is added and no tab is
		// highlighted until the user taps one.
		if(Const.DAY.equals(buyTag)){
			//初始化购票日历fragment
			initDayFragment();
		}else if(Const.WEEK.equals(buyTag)){
			initWeekFragment();
		}else if(Const.MONTH.equals(buyTag)){
			initMonthFragment();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.view_top:
			finish();
			break;
		case R.id.view_bottom:
			finish();
			break;
		// Opening day tickets resets the week and month click flags to "0" so that only one ticket
		// type carries a selection. clickList is kept as it was.
		case R.id.day:
			
			if(weekList != null){
				for(int i = 0;i < weekList.size();i++){
					WeekDate week = weekList.get(i);
					week.setClick("0");
				}
			}
			if(monthList != null){
				for(int i = 0;i < monthList.size();i++){
					MonthDate month = monthList.get(i);
					month.setClick("0");
				}
			}
			
			initDayFragment();
			
			break;
		// Month tickets reset every day flag in clickList to 0 and every week flag, but leave
		// earlier month picks in place.
		case R.id.month:
			
			if(clickList != null){
				for(int i = 0; i < clickList.size(); i++){
					clickList.set(i, 0);
				}
			}
			
			//修改周票中的选中状态，不让点击多个
			if(weekList != null){
				for(int i = 0;i < weekList.size();i++){
					WeekDate week = weekList.get(i);
					week.setClick("0");
				}
			}
			
			initMonthFragment();

			break;
		// Week tickets reset the day flags and the month flags, but keep earlier week picks.
		case R.id.week:
		
			if(clickList != null){
				for(int i = 0; i < clickList.size(); i++){
					clickList.set(i, 0);
				}
			}
			
			//修改月票中的选中状态，不让点击多个
			if(monthList != null){
				for(int i = 0;i < monthList.size();i++){
					MonthDate month = monthList.get(i);
					month.setClick("0");
				}
			}
			initWeekFragment();

			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Each init*Fragment method turns its own tab text green and shows only its underline. It then
	 * replaces whatever sits in frame_layout with a new fragment whose arguments are built from
	 * the current fields. The three methods differ only in the tab and the data passed.
	 */
	private void initMonthFragment(){
		dayTicketView.setTextColor(getResources().getColor(R.color.black));
		weekTicketView.setTextColor(getResources().getColor(R.color.black));
		monthTicketView.setTextColor(getResources().getColor(R.color.green));
		dayLineView.setVisibility(View.INVISIBLE);
		weekLineView.setVisibility(View.INVISIBLE);
		monthLineView.setVisibility(View.VISIBLE);
		
		MonthFragment month = new MonthFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(Const.EXTAR_MONTH, monthList);
		args.putString(Const.EXTAR_MONTH_DISCOUNT, monthDiscountNote);
		args.putString(Const.EXTAR_MONTH_NOTE, monthNote);
		month.setArguments(args);
		
		fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes the fragment already in the container, so one ticket-type fragment is
		// shown at a time.
		fragmentTransaction.replace(R.id.frame_layout, month).commit();
	}
	
	private void initWeekFragment(){
		LogUtils.info(TAG,"点击了week");
		dayTicketView.setTextColor(getResources().getColor(R.color.black));
		weekTicketView.setTextColor(getResources().getColor(R.color.green));
		monthTicketView.setTextColor(getResources().getColor(R.color.black));
		dayLineView.setVisibility(View.INVISIBLE);
		weekLineView.setVisibility(View.VISIBLE);
		monthLineView.setVisibility(View.INVISIBLE);
		
		WeekFragment week = new WeekFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(Const.EXTAR_WEEK, weekList);
		args.putString(Const.EXTAR_WEEK_DISCOUNT, weekDiscountNote);
		args.putString(Const.EXTAR_WEEK_NOTE, weekNote);
		week.setArguments(args);

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_layout, week).commit();
	}
	
	private void initDayFragment(){
		dayTicketView.setTextColor(getResources().getColor(R.color.green));
		weekTicketView.setTextColor(getResources().getColor(R.color.black));
		monthTicketView.setTextColor(getResources().getColor(R.color.black));
		dayLineView.setVisibility(View.VISIBLE);
		weekLineView.setVisibility(View.INVISIBLE);
		monthLineView.setVisibility(View.INVISIBLE);
		
		DayFragment day = DayFragment.newInstance();
		Bundle args = new Bundle();
		// DayFragment needs both lists, because it reads clickList at the same positions as the
		// ticket list.
		args.putParcelableArrayList(Const.EXTAR_TICKET_INFO, ticketInfoList);
		args.putIntegerArrayList(Const.EXTAR_CLICKLIST, clickList);
		day.setArguments(args);

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_layout, day).commit();
	}
	
	/**
	 * Called by the week fragment with its picks. The picks are returned under EXTAR_CHOOSE_WEEK
	 * with the week result code, so the caller can tell the three kinds of result apart by code.
	 */
	public void dealChooseWeekInfo(ArrayList<WeekDate> arrayList){
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(Const.EXTAR_CHOOSE_WEEK, arrayList);
		setResult(Const.EXTAR_CHOOSE_WEEK_RESULT_CODE,intent);
		finish();
	}
	
	/**
	 * Opens WebActivity on the purchase notice page, whose address is HostHelp's host plus a fixed
	 * path. This screen stays open underneath.
	 */
	public void gotoTicketInformationActivity() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", "购票须知");
		intent.putExtra("web_url", HostHelp.getHost()+"/assets/html/office/notice.html");
		startActivity(intent);

	}
	/**
	 * Same as the week path, but with the month key and the month result code.
	 */
	public void dealChooseMonthInfo(ArrayList<MonthDate> arrayList){
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(Const.EXTAR_CHOOSE_MONTH, arrayList);
		setResult(Const.EXTAR_CHOOSE_MONTH_RESULT_CODE,intent);
		finish();
	}
	
	/**
	 * Receives the day flags from DayFragment and returns them under EXTAR_CHOOSE_DAY with the day
	 * result code.
	 */
	public void dealChooseInfo(ArrayList<Integer> clickList){
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra(Const.EXTAR_CHOOSE_DAY, clickList);
		setResult(Const.EXTAR_CHOOSE_DAY_RESULT_CODE,intent);
		finish();
	}
}
