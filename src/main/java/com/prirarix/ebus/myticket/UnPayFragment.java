/*
 * Shows one category of unpaid orders in a list that can be pulled down to reload, and opens the
 * matching payment screen when a row is tapped. The category comes from the fragment argument
 * under Const.SUBJECT_TAG, and loadData maps it to one of five presenter calls. The presenter
 * answers through the ITicketListView callbacks: refreshUI fills the adapter, showRootView and
 * showErrorNet switch the visible panel, and refreshcomplete stops the pull animation. Views are
 * bound in initView before init starts the first load, because those callbacks touch them. A local
 * ACTION_REFRESH_TICKET_LIST broadcast reloads the list, and the receiver is removed again in
 * onDestroy.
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
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.myInfo.CrowdOrderActivity;
import com.prirarix.ebus.myInfo.PayMonthOrderActivity;
import com.prirarix.ebus.myInfo.PayOrderActivity;
import com.prirarix.ebus.myticket.adapter.UnPayTicketAdapter;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;
import com.prirarix.ebus.myticket.presenter.TicketListPresenter;
import com.prirarix.ebus.myticket.view.ITicketListView;
import com.prirarix.ebus.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UnPayFragment extends BaseFragment implements ITicketListView {

    private static final String TAG = "UnPayFragment";
    /**
     * Load modes passed straight to the presenter: MODE_DEFAULT for the first load and the reload
     * button, MODE_PULL_TO_REFRESH for pull-down and broadcast reloads.
     */
    private final int MODE_DEFAULT = 0x001;
    private final int MODE_PULL_TO_REFRESH = 0x002;
    /**
     * Category selector; stays 1 when there are no arguments, while a bundle without the key
     * yields 0 from getInt, which no branch in loadData matches.
     */
    private int tag = 1;
    /**
     * These values are shared by the fragment's tag and by each row's
     * TicketListViewModle.getTag(); categories 3 and 4 appear only as literals in loadData.
     */
    private static final int OFFICE_ORDER = 1;
    private static final int CROWD_ORDER = 2;
    private static final int MONTH_ORDER = 5;
    /**
     * Assigned in onAttach; each use below that needs an Activity checks it for null first and
     * otherwise does nothing.
     */
    private Activity mActivity;
    private View footView;
    private View errorNet;
    private View emptyView;
    private PullToRefreshListView mPullToRefresh;
    private ListView mListView;
    private UnPayTicketAdapter myAdapter;
    private TicketListPresenter mPresenter;
    private LocalBroadcastManager manager;
    /**
     * Dialog created by showLoading and dismissed by hideLoading, which passes whatever was last
     * stored here.
     */
    private Dialog dialog;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_un_pay);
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
     * Tag 1 calls the office request, 2 train, 3 theme, 4 crowd and 5 holiday; any other value
     * sends no request.
     */
    private void loadData(int mode) {
        if (OFFICE_ORDER == tag)
            this.mPresenter.loadOfficeUnPayTicketList(mode);
        else if (CROWD_ORDER == tag)
            this.mPresenter.loadTrainUnPayTicketList(mode);
        else if (3 == tag)
            this.mPresenter.loadThemeUnPayTicketList(mode);
        else if (4 == tag)
            this.mPresenter.loadCrowdUnPayTicketList(mode);
        else if (MONTH_ORDER == tag)
            this.mPresenter.loadHolidayUnPayTicketList(mode);
    }

    private void initView() {

        errorNet = bindView(R.id.error_net_request);

        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(MODE_DEFAULT);
            }
        });

        // Only pull-down does work here, since the list is set to PULL_FROM_START below and
        // pull-up is never enabled in this fragment.
        PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the current time as whole epoch seconds in a string, plus the pattern, to
                // DateUtil to build the last-updated label.
                String label = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(MODE_PULL_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        };

        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
        // The footer is inflated without a parent, hidden, and added before setAdapter, which
        // older ListView versions require.
        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ticket_footer, null);
        footView.setVisibility(View.GONE);
        mListView.addFooterView(footView);

        myAdapter = new UnPayTicketAdapter(getApplicationContext());
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_ticket_empty, null);
        // ListView shows this view in place of the rows while the adapter reports no items.
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(UnPayFragment.this.getActivity(), "ticket_detail_onclick");
                // The row's view tag is expected to carry its TicketListViewModle, placed there by
                // the adapter.
                TicketListViewModle viewModle = (TicketListViewModle) view.getTag();
                goToTicketDetail(viewModle);
            }
        });

    }

    /**
     * Registration depends on mActivity, and onDestroy checks the same field before unregistering,
     * so the two calls stay paired.
     */
    private void registReceiver() {
        if (mActivity != null) {
            manager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter filter = new IntentFilter();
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
                    // Another screen asked for fresh data, so the list reloads in pull-to-refresh
                    // mode.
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

        // Routing uses the row's own tag, not the fragment's: 1 opens PayOrderActivity, 2 opens
        // CrowdOrderActivity marked as an order, 5 opens PayMonthOrderActivity; any other tag
        // leaves intent null and nothing starts.
        if (mActivity != null) {
            String id = viewModle.getId();
            Intent intent = null;
            int intTag = viewModle.getTag();
            switch (intTag) {
                case OFFICE_ORDER:
                    intent = new Intent(mActivity, PayOrderActivity.class);
                    intent.putExtra("EXTRA_ORDER_ID", id);
                    break;
                case CROWD_ORDER:
                    intent = new Intent(mActivity, CrowdOrderActivity.class);
                    intent.putExtra("crowdfund_order_id", id);
                    intent.putExtra("EXTRA_IS_ORDER", true);
                    break;
                case MONTH_ORDER:
                    intent = new Intent(mActivity, PayMonthOrderActivity.class);
                    intent.putExtra("EXTRA_ORDER_ID", id);
                    break;
            }
            if (intent != null)
                startActivity(intent);
        }

    }


    @Override
    public void showLoading() {
        if (mActivity != null)
            dialog = UIUtils.showDialog(mActivity);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }


    @Override
    public void refreshUI(List<TicketListViewModle> ticketList) {
        // Replaces the adapter's whole list, then notifies so the ListView redraws with the new
        // rows.
        myAdapter.setList(ticketList);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRootView() {
        // Exactly one panel is visible at a time: the list here, the network error panel in
        // showErrorNet.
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
    public void showEmptyView() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void refreshcomplete() {
        // Ends the pull-to-refresh animation; the library keeps showing the refreshing state until
        // this is called.
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void dealResult(List<Ticket> tickets, List<CrowdTicket> ticketList) {
        // Results are only logged here; rows reach the screen through refreshUI instead.
        LogUtils.info(TAG, "处理结果");
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as registReceiver, so unregistering happens only when registration did.
        if (mActivity != null)
            manager.unregisterReceiver(mReceiver);
    }
}
