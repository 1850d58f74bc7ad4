/*
 * Shows the day tickets inside ChooseDateActivity as a date grid and keeps the picked days in a
 * 0/1 list that shares positions with the ticket list. Both lists arrive in the fragment
 * arguments, and TicketControl draws each cell from its TicketInfo and its clickList entry.
 * Tapping a cell or the select-all button changes clickList and redraws the grid. The confirm
 * button hands clickList to the activity, which returns it as the result. The activity kept in
 * onAttach is cast to ChooseDateActivity, so these buttons need that activity as host.
 */
package com.prirarix.ebus.buyticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.BottomDateAnimDialog;

import java.util.ArrayList;

public class DayFragment extends BaseFragment implements View.OnClickListener{

	private GridView gridView;
	private TicketDateAdapter dateAdapter;
	private ArrayList<TicketInfo> ticketInfoList;
	private ArrayList<Integer> clickList;
	private BottomDateAnimDialog dateAnimDialog ;
	/**
	 * Whether select-all is currently on; it flips on each press of the check-all button.
	 */
	private boolean selecter = false;
	private String year;
	private Activity activity;
	private TextView checkallView;
	private static final String TAG = "DayFragment";
	
	public static DayFragment newInstance(){
		DayFragment fragment = new DayFragment();
		return fragment;
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_day);
		
		// getArguments() is used without a null check, so arguments must be set before the
		// fragment is shown, as ChooseDateActivity does.
		Bundle bundle = getArguments();
		ticketInfoList = bundle.getParcelableArrayList(Const.EXTAR_TICKET_INFO);
		clickList = bundle.getIntegerArrayList(Const.EXTAR_CLICKLIST);
		initView();
	}
	
	private void initView(){
		
		// The header takes the date of the first non-empty ticket and reformats it from yyyy-MM-dd
		// to a year-and-month pattern. If the list is empty or every ticket is empty, year stays
		// null.
		if(ticketInfoList != null && ticketInfoList.size() > 0){
			for(TicketInfo ticketInfo:ticketInfoList){
				if(ticketInfo.getIsEmpty()){
					continue;
				}
				year = DateUtil.formatDate(ticketInfo.getDateAll(), "yyyy-MM-dd", "yyyy年MM月");
				break;
			}
		}
		
		TextView yearText = (TextView) bindView(R.id.year);
		yearText.setText(year);
		bindView(R.id.ticket_rule).setOnClickListener(this);
		bindView(R.id.ensure).setOnClickListener(this);
		checkallView = (TextView) bindView(R.id.check_all);
		checkallView.setOnClickListener(this);
		bindView(R.id.ticket_rule).setOnClickListener(this);
		gridView = (GridView) bindView(R.id.date_gridview);
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TicketInfo ticketInfo= (TicketInfo) view.getTag(R.id.ticket_info);
				if(!"0".equals(ticketInfo.getTag())){//非空
					dealOnItemClick(view, position, ticketInfo);
				}
			}
		});
		dateAdapter = new TicketDateAdapter(getActivity());
		dateAdapter.setList(ticketInfoList);
		gridView.setAdapter(dateAdapter);
	}

	/**
	 * 处理点击事件
	 * @param view：gridview的item
	 * @param ticketInfo 
	 */
	private void dealOnItemClick(View view, int position, TicketInfo ticketInfo) {
		LogUtils.info(TAG, "onItemClick");
		// The pick is toggled only when the cell's R.id.ticket tag is "1". A cell whose R.id.click
		// tag is "1" goes to 0, and any other goes to 1, at the index of the grid position.
		if("1".equals(view.getTag(R.id.ticket))){//可以访问购票按钮，在购票时间范围内
			if("1".equals(view.getTag(R.id.click))){//点击按钮事件
				clickList.set(position, 0);
			}else{
				clickList.set(position, 1);
			}
		}
		
		dateAdapter.notifyDataSetChanged();
	}

	private void dealCheckAll() {
		
		// For example, with tags "0","1","1", the first press sets entries 1 and 2 to 1 and shows
		// the cancel label, and the second press sets them back to 0. If no tag is "1", selecter
		// still flips and the no-dates toast appears.
		selecter = !selecter;
		boolean flag = false;
		TicketDateAdapter adapter = (TicketDateAdapter) gridView.getAdapter();
		int count = adapter.getCount();
		for(int i = 0; i < count; i++){
			TicketInfo ticketInfo = (TicketInfo) adapter.getItem(i);
			if("1".equals(ticketInfo.getTag())){
				flag = true;
				if(!selecter){
					clickList.set(i, 0);
					checkallView.setText("全部选择");
				}else{
					checkallView.setText("取消全选");
					clickList.set(i, 1);
				}
				adapter.notifyDataSetChanged();
			}
		}
		if(!flag){
			UIUtils.showShortToast(getContext(), "暂无可购买日期");
		}
	}
	
	public class TicketDateAdapter extends BaseListAdapter<TicketInfo>{
		
		private Context context;
		
		public TicketDateAdapter(Context context){
			this.context = context;
		}
			@Override
		public long getItemId(int position) {
			return position;
		}
			@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(context,R.layout.buy_ticket_item_list, null);
			}
			
			TicketInfo ticketInfo = (TicketInfo) getItem(position);
			// clickList.get(position) requires clickList to be at least as long as the ticket
			// list.
			new TicketControl(convertView, ticketInfo, clickList.get(position), context);
			// The TicketInfo is stored on the cell so that onItemClick can read it from the tapped
			// view.
			convertView.setTag(R.id.ticket_info, ticketInfo);
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_all://全选
			dealCheckAll();
			break;
		case R.id.ticket_rule://购票规则
			((ChooseDateActivity)activity).gotoTicketInformationActivity();
			break;
		case R.id.ensure://确定
			((ChooseDateActivity)activity).dealChooseInfo(clickList);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	
}
