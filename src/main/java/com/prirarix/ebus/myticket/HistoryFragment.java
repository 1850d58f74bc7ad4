/*
 * Shows a paged history ticket list for one category chosen by the SUBJECT_TAG argument, loading
 * pages through TicketListPresenter, which reports back through the ITicketListView methods
 * implemented here. Pull-down and the reload button fetch page 1 again, pull-up asks for the next
 * page, and a local ACTION_REFRESH_TICKET_LIST broadcast also reloads page 1. dealResult turns
 * Ticket and CrowdTicket results into TicketListViewModle rows, replacing the adapter list for
 * page 1 or appending for later pages, with isMore and pager telling which case applies.
 * mActivity, stored in onAttach, gates dialogs, receiver registration and navigation.
 */
package com.prirarix.ebus.myticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.myInfo.CrowdOrderActivity;
import com.prirarix.ebus.myticket.adapter.HistoryTicketAdapter;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.presenter.TicketListPresenter;
import com.prirarix.ebus.myticket.view.ITicketListView;
import com.prirarix.ebus.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements ITicketListView {
    /**
     * Row tag for crowdfunding tickets; regular tickets get 0 or 1, and goToTicketDetail routes
     * each tag value to its detail screen.
     */
    private static final int CROWD_ORDER = 0x02;
    private static final String TAG = "UnPayFragment";
    private Activity mActivity;
    private TicketListPresenter mPresenter;
    /**
     * Passed through to the presenter: MODE_DEFAULT for the first load and the reload button,
     * MODE_PULL_TO_REFRESH for pull gestures, following pages and the refresh broadcast.
     */
    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;
    private View footView;
    private Dialog dialog;
    /**
     * Page number of the last request: loadData resets it to 1 and loaMoreData increments it
     * before asking for the next page.
     */
    private int pager;
    /**
     * Category selecting the presenter loader: 1 office, 2 train, 3 theme, 4 crowd, 5 holiday; any
     * other value makes loadData and loaMoreData request nothing. If arguments exist but lack
     * SUBJECT_TAG, Bundle.getInt yields 0, so nothing loads.
     */
    private int tag = 1;
    private LocalBroadcastManager manager;
    private PullToRefreshListView mPullToRefresh;
    private ListView mListView;
    private HistoryTicketAdapter myAdapter;
    private View emptyView;
    private View errorNet;
    /**
     * True while the last request was for a following page, telling dealResult to append instead
     * of replacing the list.
     */
    private boolean isMore = false;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_history);
        Bundle extra = getArguments();
        if (extra != null) {
            tag = extra.getInt(Const.SUBJECT_TAG);
        }
        // initView runs before init so the list, footer and adapter exist before the first load
        // starts and any view callback touches them.
        initView();
        init();
        // Registers only if onAttach has already stored the activity.
        registReceiver();
    }

    private void init() {
        mPresenter = new TicketListPresenter(getActivity(), this);
        loadData(MODE_DEFAULT);
    }

    private void loadData(int mode) {
        // Resetting isMore and pager here makes the result replace the whole list rather than
        // append to it.
        isMore = false;
        pager = 1;
        if (1 == tag) {
            mPresenter.loadOfficeHistoryTicketList(pager, mode);
        } else if (2 == tag) {
            mPresenter.loadTrainHistoryTicketList(pager, mode);
        } else if (3 == tag) {
            mPresenter.loadThemeHistoryTicketList(pager, mode);
        } else if (4 == tag) {
            mPresenter.loadCrowdHistoryTicketList(pager, mode);
        } else if (5 == tag) {// 节假日
            mPresenter.loadHolidayHistoryTicketList(pager, mode);
        }
    }
    private void loaMoreData() {
        isMore = true;
        // Incremented before the request, so after the first page the first pull-up asks for page
        // 2 and the next for page 3.
        pager++;
        if (1 == tag) {
            mPresenter.loadOfficeHistoryTicketList(pager, MODE_PULL_TO_REFRESH);
        } else if (2 == tag) {
            mPresenter.loadTrainHistoryTicketList(pager, MODE_PULL_TO_REFRESH);
        } else if (3 == tag) {
            mPresenter.loadThemeHistoryTicketList(pager, MODE_PULL_TO_REFRESH);
        } else if (4 == tag) {
            mPresenter.loadCrowdHistoryTicketList(pager, MODE_PULL_TO_REFRESH);
        } else if (5 == tag) {// 节假日
            mPresenter.loadHolidayHistoryTicketList(pager, MODE_PULL_TO_REFRESH);
        }
    }
    private void initView() {
        errorNet = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(MODE_DEFAULT);
            }
        });
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        // BOTH enables pull-down reload and pull-up paging; showRefreshCompleteFooter narrows this
        // to pull-down once no more pages are expected.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time in seconds, passed as a string along with a date pattern,
                // becomes the last-updated label.
                String label = DateUtil.formatDate("" + System.currentTimeMillis() / 1000, new String(
                        "yyyy-MM-dd HH:mm:ss"));
                // 显示最后更新的时间
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(MODE_PULL_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.formatDate("" + System.currentTimeMillis() / 1000, new String(
                        "yyyy-MM-dd HH:mm:ss"));
                // 显示最后更新的时间
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loaMoreData();
            }
        });
        // The end-of-list footer starts hidden and is added before setAdapter, which older
        // ListView versions require.
        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ticket_footer, null);
        footView.setVisibility(View.GONE);
        mListView.addFooterView(footView);
        myAdapter = new HistoryTicketAdapter(getApplicationContext());
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_ticket_empty, null);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "ticket_detail_onclick");
                // The row model is read from the clicked view's tag; a null tag makes
                // goToTicketDetail return without navigating.
                TicketListViewModle modle = (TicketListViewModle) view.getTag();
                goToTicketDetail(modle);
            }
        });
    }
    private void registReceiver() {
        if (mActivity!=null){
            manager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter filter = new IntentFilter();
            // Must match the action string checked in mReceiver.onReceive.
            filter.addAction("ACTION_REFRESH_TICKET_LIST");
            manager.registerReceiver(mReceiver, filter);
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_REFRESH_TICKET_LIST":
                    Log.d(TAG, "接收到了广播");
                    // Any refresh broadcast reloads page 1 in pull-to-refresh mode, dropping pages
                    // appended earlier.
                    loadData(MODE_PULL_TO_REFRESH);
                    break;
            }
        }
    };
    /**
     * 跳转到车票详情
     *
     * @param modle
     */
    private void goToTicketDetail(TicketListViewModle modle) {
        if (mActivity != null) {
            if (modle == null) return;
            Intent intent = null;
            String id = modle.getId();
            String orderId = modle.getOrderId();
            Log.d(TAG, "车票列表页面跳转时获取的城市" + modle.getCity());
            // Tags 0 and 1 open TicketDetailActivity with the tag as EXTAR_CHECKT_TYPE,
            // CROWD_ORDER opens CrowdOrderActivity with EXTRA_IS_ORDER false, and any other tag
            // leaves intent null so nothing starts.
            switch (modle.getTag()) {
                case 0:
                    intent = new Intent(mActivity, TicketDetailActivity.class);
                    intent.putExtra("EXTRA_TICKET_ID", id);
                    intent.putExtra("EXTAR_CHECKT_TYPE", 0);
                    break;
                case 1:
                    intent = new Intent(mActivity, TicketDetailActivity.class);
                    intent.putExtra("EXTRA_TICKET_ID", id);
                    intent.putExtra("EXTAR_CHECKT_TYPE", 1);
                    break;
                case CROWD_ORDER:
                    intent = new Intent(mActivity, CrowdOrderActivity.class);
                    intent.putExtra("CROWDFUND_ORDER_TICKET_ID", id);
                    intent.putExtra("EXTRA_IS_ORDER", false);
                    break;
                default:
                    break;
            }
            LogUtils.info(TAG, "ticketId---" + id);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            // The dialog is kept so hideLoading can dismiss it; each call replaces the stored
            // reference.
            dialog = UIUtils.showDialog(mActivity);
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showRootView() {
        // This method and showErrorNet each leave exactly one of list, empty view and error view
        // visible.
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

    @Override
    public void refreshcomplete() {
        // Ends the pull indicator of whichever gesture started the request.
        mPullToRefresh.onRefreshComplete();
    }

    public void showRefreshCompleteFooter() {
        // Marks the end of the list: shows the footer and allows only pull-down, so no further
        // page is requested until hideRefreshCompleteFooter restores BOTH.
        footView.setVisibility(View.VISIBLE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void hideRefreshCompleteFooter() {
        footView.setVisibility(View.GONE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void refreshUI(List<TicketListViewModle> models) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setIndex(int message) {

    }

    @Override
    public void dealResult(List<Ticket> tickets, List<CrowdTicket> crowdTickets) {
        // The converted list is never null, so the checks below only ever test its size.
        List<TicketListViewModle> list = getTicketListViewModles(tickets, crowdTickets);
        if (isMore) {
            // For a following page, rows are appended; an empty page keeps the current rows and
            // shows the end footer, so page 3 returning nothing stops further pull-ups.
            if (list != null&&list.size()>0) {
                myAdapter.addList(list);
            } else {
                showRefreshCompleteFooter();
            }
        } else {
            // For page 1, 20 or more rows keep paging enabled and fewer show the end footer: 20
            // rows hide it, 12 rows show it and disable pull-up.
            if(list!=null&&list.size()>=20){
                hideRefreshCompleteFooter();
            }else{
                showRefreshCompleteFooter();
            }
            myAdapter.setList(list);
        }
        // Runs in both branches, including when an empty following page added nothing.
        myAdapter.notifyDataSetChanged();
    }

    @NonNull
    private List<TicketListViewModle> getTicketListViewModles(List<Ticket> tickets, List<CrowdTicket> crowdTickets) {
        List<TicketListViewModle> list = new ArrayList<>();
        if (tickets != null){
            for (Ticket ticket : tickets) {
                TicketListViewModle modle = new TicketListViewModle();
                modle.setStatus(ticket.getStatus());
                modle.setId(ticket.getId());
                modle.setRouteNum(ticket.getShift().getBusLineShiftNumber());
                modle.setDate(ticket.getTimes());
                modle.setTicket(true);
                // The bus may be missing, so the plate number is only copied when present.
                if(ticket.getBus()!=null){
                    modle.setLicenseNum(ticket.getBus().getPlateNumber());
                }
                // Status "40" marks the row as refunded with "1"; other statuses leave the
                // refunded field unset.
                if("40".equals(ticket.getStatus())){
                    modle.setRefunded("1");
                }
                modle.setStartStation(ticket.getLine().getOriginArea());
                modle.setEndStation(ticket.getLine().getTerminalArea());
                modle.setStartTime(ticket.getShift().getDepartureAt());
                modle.setEndTime(ticket.getShift().getArrivedAt());
                modle.setPrice(ticket.getPrice());
                Extra extra = ticket.getLine().getExtra();
                // Tag 1 when the line's extra has check rule "click", otherwise 0, including when
                // extra is absent; goToTicketDetail passes this tag on as the check type.
                if (extra != null) {
                    if ("click".equals((extra.getCheckRule()))) {
                        modle.setTag(1);
                    } else {
                        modle.setTag(0);
                    }
                } else {
                    modle.setTag(0);
                }
                // Overwrites the date set from getTimes above, so rows for regular tickets keep
                // the shift batch date.
                modle.setDate(ticket.getShiftBatch().getDate());
                modle.setCity(ticket.getLine().getCity());
                modle.setNumber(ticket.getPassenger());
                list.add(modle);
            }
        }
        if (crowdTickets != null) {
            for (CrowdTicket ticket : crowdTickets) {
                TicketListViewModle modle = new TicketListViewModle();
                modle.setId(ticket.getId());
                modle.setStartStation(ticket.getLine().getOriginArea());
                modle.setEndStation(ticket.getLine().getTerminalArea());
                modle.setStartTime(ticket.getShift().getDepartureAt());
                modle.setEndTime(ticket.getShift().getArrivedAt());
                modle.setPrice(ticket.getPrice());
                // Crowd rows get CROWD_ORDER instead of a check-rule tag and are marked through
                // setCrowdTicket, while setTicket is not called.
                modle.setTag(CROWD_ORDER);
                modle.setCrowdState(ticket.getShift().getStatus());
                // Remaining tickets are the minimum seat rule minus sold seats: "30" and "12" give
                // 18, and sales above the rule give a negative number, such as 30 - 35 = -5.
                modle.setRemainTicket(Utils.parseInt(ticket.getShift().getMinSeatsRule(), 0) - Utils.parseInt(ticket.getShift().getSoldSeats(), 0));
                // Unlike regular tickets, the date here stays the ticket's getTimes value.
                modle.setDate(ticket.getTimes());
                modle.setCrowdTicket(true);
                if("40".equals(ticket.getStatus())){
                    modle.setRefunded("1");
                }
                modle.setCity(ticket.getLine().getCity());
                list.add(modle);
            }
        }
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity is the context for dialogs, receiver registration and navigation;
        // the methods that need it do nothing while it is null.
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mActivity!=null){
            // Unregisters the receiver added in registReceiver, under the same mActivity check
            // used there.
            manager.unregisterReceiver(mReceiver);
        }
    }
}
