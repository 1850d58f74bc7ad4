/*
 * Shows a bottom-anchored dialog with a grid of ticket dates that the user can toggle one by one
 * or all at once. The selection is kept in clickList, which has one 0/1 flag per grid position.
 * The adapter reads clickList on every bind, so each toggle only has to edit the list and call
 * notifyDataSetChanged. The ensure button hands the live list to a ChooseDateListener. dismiss
 * restores the list to its state at construction unless the rules button was pressed first.
 */
package com.prirarix.ebus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.TicketControl;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购票日历控件
 */
public class BottomDateAnimDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BottomDateAnimDialog";
    private final Context mContext;
    /**
     * One flag per grid position, where 1 means the date is chosen; getView calls
     * clickList.get(position), so this list must have at least as many entries as ticketInfoList
     * or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> clickList = new ArrayList<Integer>();
    /**
     * Snapshot of the selection passed to the constructor, used by dismiss to roll clickList back.
     */
    private ArrayList<Integer> originalList = new ArrayList<>();
    private GridView gridView;
    /**
     * State of the select-all button, flipped on every press, even when no date can be selected.
     */
    private boolean selecter = false;
    private String year;
    //购票状态集合
    private ArrayList<TicketInfo> ticketInfoList;
    private TicketDateAdapter dateAdapter;
    private TextView checkallView;
    /**
     * Once true, dismiss keeps the current selection instead of restoring originalList; only the
     * rules button sets it.
     */
    private boolean isEnsure = false;


    public BottomDateAnimDialog(Context mContext, ArrayList<TicketInfo> ticketInfoList, List<Integer> clickList) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
        // Copies element by element into both lists, so later toggles change neither the caller's
        // list nor the rollback snapshot.
        for (int i = 0; i < clickList.size(); i++) {
            int i1 = clickList.get(i);
            this.clickList.add(i1);
            this.originalList.add(i1);
        }

        this.ticketInfoList = ticketInfoList;
        // The header takes its text from the first ticket that is not empty, converting its
        // "yyyy-MM-dd" date to the "yyyy年MM月" pattern; if there is no such ticket, year stays
        // null.
        if (ticketInfoList != null && ticketInfoList.size() > 0) {
            for (TicketInfo ticketInfo : ticketInfoList) {
                if (!ticketInfo.getIsEmpty()) {
                    String date = ticketInfo.getDateAll();
                    String yearMonth = DateUtil.formatDate(date, "yyyy-MM-dd", "yyyy年MM月");
                    this.year = yearMonth;
                    break;
                }
            }
        }
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.bottom_anim_dialog_layout, null);
        //获取当前Activity所在的窗体
        Window window = this.getWindow();
        //设置Dialog从窗体底部弹出
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        TextView yearTv = (TextView) view.findViewById(R.id.year);
        yearTv.setText(year);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ensure).setOnClickListener(this);
        checkallView = (TextView) view.findViewById(R.id.check_all);
        checkallView.setOnClickListener(this);
        //观看规则
        view.findViewById(R.id.ticket_rule).setOnClickListener(this);
        gridView = (GridView) view.findViewById(R.id.date_gridview);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TicketInfo ticketInfo = (TicketInfo) view.getTag(R.id.ticket_info);
                // Cells whose TicketInfo tag is "0" ignore taps entirely.
                if ("0".equals(ticketInfo.getTag())) {
                    return;
                }
                dealOnItemClick(view, position, ticketInfo);
            }
        });
        dateAdapter = new TicketDateAdapter(mContext);
        dateAdapter.setList(ticketInfoList);
        gridView.setAdapter(dateAdapter);
        setContentView(view);
    }

    /**
     * gridView子条目点击事件处理
     *
     * @param view
     * @param position
     * @param ticketInfo
     */
    private void dealOnItemClick(View view, int position, TicketInfo ticketInfo) {
        // Toggles only when the cell's R.id.ticket tag is "1": an R.id.click tag of "1" (currently
        // chosen) sets the position to 0, and anything else sets it to 1; the refresh then rebinds
        // the rows from clickList.
        LogUtils.info(TAG, "onItemClick");
        String tag = (String) view.getTag(R.id.ticket);
        if ("1".equals(tag)) {
            String curTag = (String) view.getTag(R.id.click);
            if ("1".equals(curTag)) {
                clickList.set(position, 0);

            } else {
                clickList.set(position, 1);
            }
        }
        dateAdapter.notifyDataSetChanged();
    }

    private void dealCheckAll() {
        // Example: with item tags "1","0","1", the first press sets positions 0 and 2 to 1 and
        // shows "取消全选"; the next press sets them to 0 and shows "全部选择"; position 1 is never
        // touched.
        selecter = !selecter;
        boolean isCanBuy = false;
        TicketDateAdapter adapter = (TicketDateAdapter) gridView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TicketInfo item = (TicketInfo) adapter.getItem(i);
            String click = item.getTag();
            if ("1".equals(click)) {
                //判断可以点击
                if (!selecter) {
                    clickList.set(i, 0);
                    checkallView.setText("全部选择");

                } else {
                    checkallView.setText("取消全选");
                    clickList.set(i, 1);

                }
                adapter.notifyDataSetChanged();
                isCanBuy = true;
            }
        }
        // No item with tag "1" was found, so nothing changed and a toast says there are no
        // purchasable dates.
        if (!isCanBuy) {
            UIUtils.showShortToast(getContext(), "暂无可购买日期");
        }

    }


    public class TicketDateAdapter extends BaseListAdapter<TicketInfo> {
        private Context context;

        public TicketDateAdapter(Context context) {
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.buy_ticket_item_list, null);
            }
            TicketInfo ticketInfo = (TicketInfo) this.getItem(position);
            // Each bind rebuilds the row from its TicketInfo and current flag, and a recycled
            // convertView is redrawn the same way; the ticket_info tag is set here so the item
            // click listener can read it.
            new TicketControl(convertView, ticketInfo, clickList.get(position), context);
            convertView.setTag(R.id.ticket_info, ticketInfo);
            return convertView;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.ensure:
                // Passes the live list, not a copy, and leaves the dialog open.
                if (listener != null) {
                    listener.dealChooseInfo(clickList);
                }
                break;
            case R.id.check_all:
                dealCheckAll();
                break;
            case R.id.ticket_rule:
                isEnsure = true;
                if (listener != null) {
                    listener.ticketRule();
                }
                break;
        }
    }


    @Override
    public void dismiss() {
        // Assigns a fresh copy rather than editing in place; because getView reads the field on
        // each bind, the restored flags show the next time the grid is drawn.
        super.dismiss();
        if (!isEnsure) {
            clickList = new ArrayList<Integer>(originalList);
        }

    }

    private ChooseDateListener listener;


    public interface ChooseDateListener {

        public void ticketRule();
        public void dealChooseInfo(ArrayList<Integer> clickList);

    }
    public void setChooseDateListener(ChooseDateListener listener) {
        this.listener = listener;
    }
}
