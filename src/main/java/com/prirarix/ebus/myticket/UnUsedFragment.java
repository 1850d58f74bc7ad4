/*
 * Lists one category of unused tickets with pull-down reload and pull-up paging, and opens a
 * ticket or crowdfunding detail screen when a row is tapped. The category comes from the
 * Const.SUBJECT_TAG argument. loadData requests page 1 and loadMoreData the next page, both
 * through the presenter, which answers in dealResult with raw Ticket and CrowdTicket lists.
 * dealResult converts them with getTicketListViewModles and either replaces or appends to the
 * adapter list, depending on the shared isMore and pager state. It also shows an end-of-list
 * footer and disables pull-up when no further page is expected. A local ACTION_REFRESH_TICKET_LIST
 * broadcast restarts from page 1.
 */
package com.prirarix.ebus.myticket;

import android.app.Activity;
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
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.Extra;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.myInfo.CrowdOrderActivity;
import com.prirarix.ebus.myticket.adapter.UnUsedTicketAdapter;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.presenter.TicketListPresenter;
import com.prirarix.ebus.myticket.view.ITicketListView;
import com.prirarix.ebus.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 未使用
 */

public class UnUsedFragment extends BaseFragment
        implements ITicketListView {
    private static final String TAG = "MyTicketActivity";
    /**
     * Category selector; 1 when there are no arguments, 0 from getInt when the bundle lacks the
     * key, which matches no request branch.
     */
    private int tag = 1;
    /**
     * Modes passed to the presenter: MODE_DEFAULT for the first load and the reload button,
     * MODE_PULL_TO_REFRESH for pulls, paging and broadcasts.
     */
    private final int MODE_DEFAULT = 0x001;
    private final int MODE_PULL_TO_REFRESH = 0x002;
    /**
     * Serves both as a category value and as the row tag that getTicketListViewModles gives
     * crowdfunding tickets, which routes them to CrowdOrderActivity.
     */
    private static final int CROWD_ORDER = 2;
    private View emptyView;
    private View errorNet;
    private View footView;
    /**
     * Assigned in onAttach; receiver registration, unregistration and detail navigation are
     * skipped while it is null.
     */
    private Activity mActivity;
    private PullToRefreshListView mPullToRefresh;
    private ListView mListView;
    private UnUsedTicketAdapter myAdapter;
    private TicketListPresenter mPresenter;
    private LocalBroadcastManager manager;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        LogUtils.info(TAG, "UnUsedFragment+onCreateView");
        setContentView(R.layout.fragment_un_used);
        //获取Fragment的标签
        Bundle arguments = getArguments();
        if (arguments != null)
            tag = arguments.getInt(Const.SUBJECT_TAG);
        initView();
        init();
        registReceiver();
    }

    private void init() {
        mPresenter = new TicketListPresenter(getActivity(), this);
        loadData(MODE_DEFAULT);
    }

    /**
     * Resets paging to page 1 and clears isMore so the answer in dealResult replaces the list
     * instead of appending; tags outside 1 to 5 send no request.
     */
    private void loadData(int mode) {
        isMore = false;
        pager = 1;
        if (1 == tag)
            this.mPresenter.loadOfficeTicketList(pager, mode);
        else if (CROWD_ORDER == tag)
            this.mPresenter.loadTrainTicketList(pager, mode);
        else if (3 == tag)
            this.mPresenter.loadThemeTicketList(pager, mode);
        else if (4 == tag)
            this.mPresenter.loadCrowdTicketList(pager, mode);
        else if (5 == tag)
            this.mPresenter.loadHolidayTicketList(pager, mode);
    }


    private void registReceiver() {
        if (mActivity != null) {
            manager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_REFRESH_TICKET_LIST");
            manager.registerReceiver(mReceiver, filter);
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

        PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is built by passing whole epoch seconds as a string, plus the pattern,
                // to DateUtil.
                String label = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(MODE_PULL_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up asks for the next page; the list reaches this callback only while the
                // mode is BOTH.
                loadMoreData();
            }
        };

        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        // Starts with both directions enabled; dealResult switches between BOTH and
        // PULL_FROM_START as paging ends or restarts.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ticket_footer, null);
        footView.setVisibility(View.GONE);
        // Footer stays hidden until showRefreshCompleteFooter marks the end of the data; it is
        // added before setAdapter, which older ListView versions require.
        mListView.addFooterView(footView);

        myAdapter = new UnUsedTicketAdapter(getApplicationContext());
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_ticket_empty, null);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(UnUsedFragment.this.getActivity(), "ticket_detail_onclick");
                // The row's view tag is expected to carry its TicketListViewModle, placed there by
                // the adapter.
                TicketListViewModle viewModle = (TicketListViewModle) view.getTag();
                goToTicketDetail(viewModle);

            }
        });
    }

    /**
     * Tells dealResult whether the pending answer is a later page to append (true) or page 1 to
     * replace (false); each request sets it before calling the presenter.
     */
    private boolean isMore = false;
    /**
     * Page number of the latest request: 1 after loadData, then one more per pull-up, so a first
     * load followed by two pull-ups requests pages 1, 2 and 3.
     */
    private int pager;

    /**
     * The counter is raised before the request, so the presenter receives the new page number.
     */
    private void loadMoreData() {
        isMore = true;
        pager++;

        if (1 == tag)
            this.mPresenter.loadOfficeTicketList(pager, MODE_PULL_TO_REFRESH);
        else if (CROWD_ORDER == tag)
            this.mPresenter.loadTrainTicketList(pager, MODE_PULL_TO_REFRESH);
        else if (3 == tag)
            this.mPresenter.loadThemeTicketList(pager, MODE_PULL_TO_REFRESH);
        else if (4 == tag)
            this.mPresenter.loadCrowdTicketList(pager, MODE_PULL_TO_REFRESH);
        else if (5 == tag)
            this.mPresenter.loadHolidayTicketList(pager, MODE_PULL_TO_REFRESH);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_REFRESH_TICKET_LIST":
                    Log.d(TAG, "接收到了广播");
                    // A refresh request from elsewhere restarts paging at page 1.
                    loadData(MODE_PULL_TO_REFRESH);
                    break;
            }
        }
    };


    /**
     * 转到详情
     *
     * @param viewModle
     */
    private void goToTicketDetail(TicketListViewModle viewModle) {

        // A tap whose view carries no model is ignored.
        if (mActivity != null && viewModle != null) {
            String id = viewModle.getId();
            viewModle.getOrderId();
            Intent intent = null;
            int viewModleTag = viewModle.getTag();
            // Tags 0 and 1 both open TicketDetailActivity and differ only in EXTAR_CHECKT_TYPE,
            // taken from the line's check rule in getTicketListViewModles; tag 2 opens
            // CrowdOrderActivity with the ticket id and EXTRA_IS_ORDER false.
            switch (viewModleTag) {
                case 0: //验票
                    intent = new Intent(mActivity, TicketDetailActivity.class);
                    intent.putExtra("EXTRA_TICKET_ID", id);
                    intent.putExtra("EXTAR_CHECKT_TYPE", 0);
                    break;
                case 1: //签到
                    intent = new Intent(mActivity, TicketDetailActivity.class);
                    intent.putExtra("EXTRA_TICKET_ID", id);
                    intent.putExtra("EXTAR_CHECKT_TYPE", 1);
                    break;
                case CROWD_ORDER:
                    intent = new Intent(mActivity, CrowdOrderActivity.class);
                    intent.putExtra("CROWDFUND_ORDER_TICKET_ID", id);
                    intent.putExtra("EXTRA_IS_ORDER", false);
                    break;
            }
            LogUtils.info(TAG, "ticketId" + "---" + id);
            if (intent != null)
                startActivity(intent);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshUI(List<TicketListViewModle> ticketList) {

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

    @Override
    public void showToast(String s) {

    }

    @Override
    public void refreshcomplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Marks the end of the data: the footer appears and pull-up is removed, so no further page can
     * be requested until hideRefreshCompleteFooter restores BOTH.
     */
    public void showRefreshCompleteFooter() {
        footView.setVisibility(View.VISIBLE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void hideRefreshCompleteFooter() {
        footView.setVisibility(View.GONE);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void showEmptyView() {
        // Hides the list and the error panel, so only the empty view remains visible.
        mPullToRefresh.setVisibility(View.GONE);
        errorNet.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealResult(List<Ticket> tickets, List<CrowdTicket> ticketList) {
        // getTicketListViewModles always returns a new list, so when both inputs are null the
        // result is empty rather than null.
        List<TicketListViewModle> list = getTicketListViewModles(tickets, ticketList);
        // For a later page, rows are appended; an empty page ends paging, while a page with rows
        // leaves the footer and mode unchanged.
        if (isMore) {
            if (list != null && list.size() > 0) {
                myAdapter.addList(list);
            } else {
                showRefreshCompleteFooter();
            }
        } else {
            // a full first page means more pages may follow
            if (list != null && list.size() >= 20) {
                // With 20 rows pull-up stays enabled; with 7 rows the footer shows and the mode
                // becomes PULL_FROM_START, since a short first page means nothing follows.
                hideRefreshCompleteFooter();
            } else {
                showRefreshCompleteFooter();
            }
            myAdapter.setList(list);
        }

        // One notify covers both branches, after the list has been replaced or extended.
        myAdapter.notifyDataSetChanged();
    }

    @NonNull
    private List<TicketListViewModle> getTicketListViewModles(List<Ticket> tickets, List<CrowdTicket> ticketList) {
        List<TicketListViewModle> list = new ArrayList<>();
        if (tickets != null) {
            for (Ticket ticket : tickets) {
                TicketListViewModle modle = new TicketListViewModle();
                modle.setStatus(ticket.getStatus());
                modle.setId(ticket.getId());
                modle.setRouteNum(ticket.getShift().getBusLineShiftNumber());
                modle.setDate(ticket.getTimes());
                modle.setTicket(true);
                // The bus is optional; the plate number is set only when one is present.
                if (ticket.getBus() != null)
                    modle.setLicenseNum(ticket.getBus().getPlateNumber());

                // A status of "40" marks the row as refunded with "1"; other statuses leave that
                // field unset.
                if ("40".equals(ticket.getStatus())) {
                    modle.setRefunded("1");
                }
                modle.setStartStation(ticket.getLine().getOriginArea());
                modle.setEndStation(ticket.getLine().getTerminalArea());
                modle.setStartTime(ticket.getShift().getDepartureAt());
                modle.setEndTime(ticket.getShift().getArrivedAt());
                modle.setPrice(ticket.getPrice());
                // The row tag comes from the line's check rule: "click" gives 1, any other rule or
                // a missing extra gives 0, and goToTicketDetail passes it on as the check type.
                Extra extra = ticket.getLine().getExtra();
                if (extra != null) {
                    if ("click".equals(extra.getCheckRule())) {
                        modle.setTag(1);
                    } else {
                        modle.setTag(0);
                    }
                } else {
                    modle.setTag(0);
                }
                // Replaces the date set from getTimes() above, so regular tickets end up holding
                // the shift batch date.
                modle.setDate(ticket.getShiftBatch().getDate());
                modle.setCity(ticket.getLine().getCity());
                modle.setNumber(ticket.getPassenger());
                list.add(modle);

            }
        }
        if (ticketList != null) {
            for (CrowdTicket ticket : ticketList) {
                TicketListViewModle modle = new TicketListViewModle();
                modle.setId(ticket.getId());
                modle.setStartStation(ticket.getLine().getOriginArea());
                modle.setEndStation(ticket.getLine().getTerminalArea());
                modle.setStartTime(ticket.getShift().getDepartureAt());
                modle.setEndTime(ticket.getShift().getArrivedAt());
                modle.setPrice(ticket.getPrice());
                modle.setCrowdTicket(true);
                modle.setTag(CROWD_ORDER);
                modle.setCrowdState(ticket.getShift().getStatus());
                // Remaining seats are the minimum-seat rule minus the seats sold, each parsed with
                // 0 as the second argument; a rule of 30 with 18 sold gives 12, and 25 sold
                // against a rule of 20 gives -5.
                int remainTicket = Utils.parseInt(ticket.getShift().getMinSeatsRule(), 0) - Utils.parseInt(ticket
                        .getShift().getSoldSeats(), 0);
                modle.setRemainTicket(remainTicket);
                // Crowdfunding rows keep getTimes() as their date, unlike regular tickets.
                modle.setDate(ticket.getTimes());
                if ("40".equals(ticket.getStatus())) {
                    modle.setRefunded("1");
                }
                modle.setCity(ticket.getLine().getCity());
                list.add(modle);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as registReceiver, so the receiver is unregistered only when it was
        // registered.
        if (mActivity != null)
            manager.unregisterReceiver(mReceiver);
    }
}
