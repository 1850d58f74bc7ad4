/*
 * Screen listing crowdfunded routes in a pull-down-to-refresh list, driven by a CrowdPresenter
 * that calls back through the ICrowdView methods below. onCreateView builds the views, then
 * creates the presenter and starts the first load, then listens for the main-line refresh
 * broadcast. A full load shows a dialog while it runs. A pull-down or broadcast refresh relies on
 * the list's own header spinner instead. Every result replaces the list contents in place, and a
 * network failure reveals a tappable error view that retries.
 */
package com.prirarix.ebus.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.adapter.CrowdListAdapter;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.presenter.CrowdPresenter;
import com.prirarix.ebus.home.view.ICrowdView;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹界面
 */
public class CrowdFragmenty extends BaseFragment implements ICrowdView {
    private View errorNet;//网络异常
    private ListView mListView;
    private CrowdListAdapter mAdapter;
    private List<CrowdViewModle> mDatas;
    private CrowdPresenter mPresenter;
    private PullToRefreshListView mPullToRefresh;
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the field bindView works against, so it must be set before initView runs.
        rootView = inflater.inflate(R.layout.fragment_crowd, null);
        initView();
        // Runs after initView so that mPullToRefresh and errorNet already exist when the presenter
        // starts calling back.
        init();
        // Registered on the application context rather than the activity, so onDestroyView must
        // unregister from that same context.
        registReceiver();
        return rootView;
    }

    private Handler handler = new Handler();
    /**
     * Only the main-line refresh action does anything; any other action reaching this receiver is
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_REFRESH_MAIN_LINE":
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter("ACTION_REFRESH_MAIN_LINE");
        getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView registers once, so this removal keeps them paired; without it a
        // destroyed view would keep receiving refreshes.
        getApplicationContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    /**
     * The 200 ms delay lets the broadcast's caller finish first; setRefreshing then shows the
     * header spinner and goes through the pull-down listener, which asks the presenter for a
     * pull-to-refresh load.
     */
    private void refresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing();
            }
        }, 200);
    }

    private void initView() {
        errorNet = bindView(R.id.error_net_request);
        LogUtils.info("TAGS", "errornet" + errorNet);
        // Retrying from the error view uses the full load, so the loading dialog appears again.
        errorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorNet();
                mPresenter.loadCrowdListInfo();
            }
        });
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();

        // Only pulling from the top is enabled, which is why onPullUpToRefresh can stay empty.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time is cut to whole seconds and passed as a string together with
                // the display pattern for the "last updated" label.
                String label = DateUtil.formatDate("" + System.currentTimeMillis() / 1000, new String("yyyy-MM-dd HH:mm:ss"));
                // Update the  label
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPresenter.loadPullToRefreshCrowdListInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        // refreshCrowdList clears and refills this same list object rather than reassigning it,
        // keeping the reference handed to the adapter valid.
        mDatas = new ArrayList<CrowdViewModle>();
        mAdapter = new CrowdListAdapter(getActivity(), mDatas, R.layout.crowd_list_item);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.crowd_list_footer, null);
        // The footer is added before setAdapter, an order older Android versions require for
        // header and footer views.
        mListView.addFooterView(footView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表头部占一个position 所以需要 position-1
                goToCrowdDetail(position - 1);
            }
        });
    }

    /**
     * The position passed in has already been shifted down by one for the pull-to-refresh header,
     * which leaves the footer at index mDatas.size(). For example, with 3 rows the footer is raw
     * position 4, which becomes 3 and equals the size, so that click is ignored.
     */
    private void goToCrowdDetail(int position) {
        if (position != mDatas.size()) {       //排除脚部点击
            CrowdViewModle modle = mDatas.get(position);
            if (modle != null) {
                Intent intent = new Intent(getActivity(), RuteDetailActivity.class);
                intent.putExtra("EXTRA_IS_CROWD", true);
                intent.putExtra("EXTRA_RUTE_ID", modle.getId());
                startActivity(intent);
            }
        }
    }

    public void init() {
        mPresenter = new CrowdPresenter(this);
        mPresenter.loadCrowdListInfo();
    }

    public static CrowdFragmenty newInstance() {
        CrowdFragmenty crowdFragmenty = new CrowdFragmenty();
        return crowdFragmenty;
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToast(getActivity(), msg);
    }

    /**
     * Each call overwrites mDialog, so hideLoading dismisses only the most recently shown dialog.
     */
    @Override
    public void showLoading() {
        mDialog = com.draronia.ablib.utils.UIUtils.showDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet() {
        errorNet.setVisibility(View.GONE);
    }

    @Override
    public void refreshCrowdList(List<CrowdViewModle> list) {
        mPullToRefresh.onRefreshComplete();
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }
}
