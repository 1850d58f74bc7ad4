/*
 * Shows one category of the user's weekly and monthly tickets as a pull-to-refresh list, paging
 * through results from TicketListPresenter. The fragment reads its category from the SUBJECT_TAG
 * argument, binds its views, creates the presenter and loads page 1, then listens for a local
 * refresh broadcast. The presenter calls back through ITicketListView for the loading dialog, for
 * root, empty or error visibility, and for dealResult, which turns Ticket objects into
 * TicketListViewModle rows. The fields pager and isMore are shared between the load methods and
 * dealResult, so each result replaces or appends according to the last request made. Tapping a row
 * opens MonthTicketDetailActivity with the ticket id and check-out type.
 */
package com.prirarix.ebus.myticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.Plan;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.myticket.adapter.MonthTicketAdapter;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.presenter.TicketListPresenter;
import com.prirarix.ebus.myticket.view.ITicketListView;
import com.prirarix.ebus.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthFragment  extends BaseFragment implements ITicketListView{
    /**
     * Check-out types stored on each row and passed to the detail screen: 10 when the line's check
     * rule is "click", 11 for any other rule.
     */
    private static final int MONTH_CLICK_CHECKOUT = 10;
    private static final int MONTH_SCAN_CHECKOUT = 11;
    private static final String TAG = "MonthFragment";
    private Dialog dialog;
    private TicketListPresenter mPresenter;
    private PullToRefreshListView mPullToRefresh;
    private View errorNet, emptyView, footView;
    private ListView mListView;
    private Activity mActivity;
    private MonthTicketAdapter myAdapter;
    private LocalBroadcastManager manager;
    /**
     * Ticket category from the SUBJECT_TAG argument, 1 when no arguments are set; 1, 2, 3 and 5
     * each select a presenter method, and any other value makes loads request nothing.
     */
    private int tag = 1;
    /**
     * Page number of the last request, reset to 1 by loadData and incremented by loadMoreData.
     */
    private int pager;
    /**
     * True while the latest request is a next-page load; dealResult reads it to append rather than
     * replace.
     */
    private boolean isMore = false;

    /**
     * Mode values forwarded to the presenter, matching the 1 and 2 meanings documented on
     * loadData.
     */
    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        LogUtils.info("MonthFragment", "UnUsedFragment+onCreateView");
        setContentView(R.layout.fragment_month);
        Bundle args = getArguments();
        if (args != null) {
            tag = args.getInt(Const.SUBJECT_TAG);
        }
        // Views are bound before init so callbacks from the first load find them set; the receiver
        // is registered last, and only if onAttach has already stored the activity.
        initView();
        init();
        registReceiver();
    }

    private void initView(){
        errorNet = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(MODE_DEFAULT);
            }
        });
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        // BOTH lets pull-down reload page 1 and pull-up fetch the next page;
        // showRefreshCompleteFooter narrows this once no more pages are expected.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The current time is passed to DateUtil as a seconds string and shown as the
                // last-updated label before reloading.
                String dateTime = DateUtil.formatDate((System.currentTimeMillis() / 1000) + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(dateTime);
                loadData(MODE_PULL_TO_REFRESH);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                String dateTime = DateUtil.formatDate((System.currentTimeMillis() / 1000) + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(dateTime);
                loadMoreData();
            }
        });
        // Footer marks the end of the list; it stays hidden until a load shows there is nothing
        // more to fetch.
        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ticket_footer, null);
        footView.setVisibility(View.GONE);
        mListView.addFooterView(footView);
        myAdapter = new MonthTicketAdapter(getApplicationContext());
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_ticket_empty, null);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MobclickAgent.onEvent(getActivity(), "ticket_detail_onclick");
                // The row view's tag holds its model; a row without one, such as the footer, gives
                // null and goToTicketDetail then does nothing.
                TicketListViewModle modle = (TicketListViewModle) view.getTag();
                goToTicketDetail(modle);
            }
        });
    }
    private void goToTicketDetail(TicketListViewModle mModle) {
        // Ignores a click that arrives before attach or on a row with no model.
        if (mActivity == null || mModle == null) {
            return;
        }
        String id = mModle.getId();
        Intent intent = new Intent(mActivity, MonthTicketDetailActivity.class);
        intent.putExtra("EXTRA_TICKET_ID", id);
        // The check-out tag, 10 or 11, tells the detail screen whether to use click or scan
        // check-out.
        intent.putExtra(Const.EXTRA_CHECKOUT_TYPE, mModle.getTag());
        startActivity(intent);
    }

    /**
     * @param mode 1为默认加载，2为下拉刷新,重新加载数据
     */
    private void loadData(int mode) {
        // Starting over clears the append flag and the page counter, so the next dealResult
        // replaces the adapter list.
        isMore = false;
        pager = 1;
        if (1 == tag) {
            mPresenter.loadMonthOfficeTicketList(pager, mode);
        } else if (2 == tag) {
            mPresenter.loadMonthTrainTicketList(pager, mode);
        }
        else if (3 ==tag){
            mPresenter.loadMonthThemeTicketList(pager, mode);
        }
        else if (5 == tag){
            mPresenter.loadMonthHolidayTicketList(pager, mode);
        }
    }
    private void loadMoreData() {
        // Incremented before the request, so after a first load at page 1 a pull-up asks for page
        // 2, then 3; next-page loads are always sent as MODE_PULL_TO_REFRESH.
        isMore = true;
        pager++;
        if (1 == tag) {
            mPresenter.loadMonthOfficeTicketList(pager, MODE_PULL_TO_REFRESH);
        } else if (2 == tag) {
            mPresenter.loadMonthTrainTicketList(pager, MODE_PULL_TO_REFRESH);
        }
        else if (3 ==tag){
            mPresenter.loadMonthThemeTicketList(pager, MODE_PULL_TO_REFRESH);
        }
        else if (5 ==tag){
            mPresenter.loadMonthHolidayTicketList(pager, MODE_PULL_TO_REFRESH);
        }
    }
    public void init() {
        mPresenter = new TicketListPresenter(getActivity(), this);
        loadData(MODE_DEFAULT);
    }
    /**
     * 刷新列表的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_REFRESH_TICKET_LIST reloads page 1 in pull-to-refresh mode; other
            // actions are ignored.
            String action = intent.getAction();
            switch (action) {
                case  "ACTION_REFRESH_TICKET_LIST":
                    Log.d(TAG,"接收到了广播");
                    loadData(MODE_PULL_TO_REFRESH);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 注册Receiver
     */
    private void registReceiver() {
        // Without an attached activity no LocalBroadcastManager is obtained and manager stays
        // null.
        if (mActivity != null) {
            manager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_REFRESH_TICKET_LIST");
            manager.registerReceiver(mReceiver, intentFilter);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by the same mActivity check that registReceiver uses before registering.
        if (mActivity != null) {
            manager.unregisterReceiver(mReceiver);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    @Override
    public void showLoading() {
        if (mActivity != null) {
            // The dialog is kept in a field so hideLoading dismisses the same instance.
            dialog = UIUtils.showDialog(mActivity);
        }

    }
    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }
    @Override
    public void showRootView() {
        mPullToRefresh.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorNet.setVisibility(View.GONE);
    }
    @Override
    public void showErrorNet() {
        mPullToRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorNet.setVisibility(View.VISIBLE);
    }
    /**
     * Stops the refresh indicator started by either pull gesture.
     */
    @Override
    public void refreshcomplete() {
        mPullToRefresh.onRefreshComplete();
    }
    @Override
    public void showEmptyView() {
        mPullToRefresh.setVisibility(View.GONE);
        errorNet.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealResult(List<Ticket> mTicketList, List<CrowdTicket> crowdList) {
        List<TicketListViewModle> mItemList = getTicketListViewModles(mTicketList);
        // For a next-page load, a non-empty page is appended; an empty page means the end was
        // reached, so the footer is shown and pull-up disabled.
        if (isMore) {
            if (mItemList != null && mItemList.size() > 0) {
                myAdapter.addList(mItemList);
            } else {
                showRefreshCompleteFooter();
            }
        } else {
            // For a first-page load, 20 or more rows suggest another page and pull-up stays on: 20
            // rows keep BOTH, while 7 rows show the footer and allow only pull-down. The list is
            // replaced either way.
            if (mItemList != null && mItemList.size() >= 20) {
                hideRefreshCompleteFooter();
            } else {
                showRefreshCompleteFooter();
            }
            myAdapter.setList(mItemList);
        }
        // Runs after both branches so appended or replaced rows are redrawn.
        myAdapter.notifyDataSetChanged();
    }
    /**
     * 将网络ticket数据解析为本地数据
     */
    private List<TicketListViewModle> getTicketListViewModles (List<Ticket> mTicketList) {
        // Returns an empty list rather than null when the network list is null, so dealResult sees
        // size 0.
        List<TicketListViewModle> mItemList = new ArrayList<>();
        if (mTicketList == null) {
            return mItemList;
        }
        TicketListViewModle modle;
        for (Ticket mTicket : mTicketList) {
            modle = new TicketListViewModle();
            modle.setStatus(mTicket.getStatus());
            modle.setId(mTicket.getId());

            modle.setRouteNum(mTicket.getShift().getBusLineShiftNumber());

            Plan mBatchPlan = mTicket.getBatchPlan();
            String mPrice = mBatchPlan.getPrice();
            modle.setPrice(mPrice);
            String type = mBatchPlan.getType();
            Date startDate = DateUtil.getDate(mBatchPlan.getStartAt(), "yyyy-MM-dd");
            // Date.getMonth() is zero-based, so the monthly label adds 1: a plan starting in March
            // gives 2 and the label reads 3月月票.
            int dateStartMonth = startDate.getMonth();
            String startAtWeek = mTicket.getBatchPlan().getStartAt();
            String endAtWeek = mTicket.getBatchPlan().getEndAt();
            startAtWeek = DateUtil.formatDate(startAtWeek, "yyyy-MM-dd", "MM月dd日");
            endAtWeek = DateUtil.formatDate(endAtWeek, "yyyy-MM-dd", "MM月dd日");
            // Type "1" gets a weekly label with start and end dates as MM月dd日 plus the departure
            // time, type "2" a monthly label, and any other type leaves the date unset.
            if ("1".equals(type)) {
                modle.setDate("周票 " + startAtWeek + "-" + endAtWeek + " " + mTicket.getShift().getDepartureAt());
            } else if ("2".equals(type)) {
                modle.setDate("月票 " + (dateStartMonth + 1) + "月月票 " +mTicket.getShift().getDepartureAt() );
            }
            modle.setTicket(true);
            // The plate number is set only when a bus is assigned.
            if (mTicket.getBus() != null) {
                String mLicenseNum = mTicket.getBus().getPlateNumber();
                modle.setLicenseNum(mLicenseNum);
            }
            // Status "40" marks the row as refunded with the value "1".
            if ("40".equals(mTicket.getStatus())) {
                modle.setRefunded("1");
            }
            modle.setStartStation(mTicket.getLine().getOriginArea());
            modle.setEndStation(mTicket.getLine().getTerminalArea());
            modle.setStartTime(mTicket.getShift().getDepartureAt());
            modle.setEndTime(mTicket.getShift().getArrivedAt());
            Extra mExtra = mTicket.getLine().getExtra();
            // Without line extras the row's check-out tag keeps the model's default.
            if (mExtra != null) {
                String mCheckRule = mExtra.getCheckRule();
                if ("click".equals(mCheckRule)) {
                    modle.setTag(MONTH_CLICK_CHECKOUT);
                } else {
                    modle.setTag(MONTH_SCAN_CHECKOUT);
                }
            }
            modle.setCity(mTicket.getLine().getCity());
            modle.setNumber(mTicket.getPassenger());
            mItemList.add(modle);
        }
        return mItemList;
    }

    /**
     * Not used by this view; rows arrive through dealResult instead.
     */
    @Override
    public void refreshUI(List<TicketListViewModle> mList) {
        //空实现
    }

    @Override
    public void setIndex(int index) {
        //空实现
    }

    @Override
    public void showToast(String msg) {
        //空实现
    }

    /**
     * Shown when no further page is expected; PULL_FROM_START stops pull-up loads until a
     * first-page load of 20 or more rows restores BOTH.
     */
    public void showRefreshCompleteFooter() {
        footView.setVisibility(View.VISIBLE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Re-enables pull-up paging and hides the end-of-list footer.
     */
    public void hideRefreshCompleteFooter() {
        footView.setVisibility(View.GONE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
