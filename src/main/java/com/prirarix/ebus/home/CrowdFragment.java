/*
 * Shows a pull-to-refresh list of crowd routes fetched through HomePresenter. The presenter calls
 * back into this fragment through the ILineView methods to fill the list, switch between the
 * network-error and empty views, and show or hide a loading dialog. onAttach must run first so
 * mActivity is set. onCreateView then builds the views, creates the presenter and requests the
 * first load, and registers a local broadcast receiver that reloads on refresh, login and
 * city-change actions; that receiver is unregistered in onDestroyView. Tapping a row opens
 * RuteDetailActivity for items tagged 1, and a login-jump broadcast aimed at this fragment opens
 * the custom-route web page.
 */
package com.prirarix.ebus.home;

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
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.adapter.CrowdListAdapter;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.presenter.HomePresenter;
import com.prirarix.ebus.home.view.ILineView;
import com.prirarix.ebus.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CrowdFragment extends BaseFragment implements ILineView {

    private PullToRefreshListView mPullToRefresh;
    private List<CrowdViewModle> mDatas;//众客线路模型
    private CrowdListAdapter mAdapter;//众客线路适配器

    /**
     * Host activity captured in onAttach and used as context for the adapter, footer inflation,
     * dialogs, toasts and the broadcast manager, so it is null until the fragment is attached.
     */
    private Activity mActivity;
    private HomePresenter mPresenter;
    /**
     * Loading dialog created by showLoading and passed back to UIUtils in hideLoading.
     */
    private Dialog mDialog;

    private ListView mListView;
    private View errorNet;
    /**
     * Kept so onDestroyView can unregister the receiver; stays null when registReceiver skipped
     * registration because mActivity was not yet set.
     */
    private LocalBroadcastManager broadcastManager;
    private View emptyView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_crowd);
        // initView must run before init because the presenter's first load may call refreshCrowdUI
        // or showErrorNet, which touch the views built here; registration comes last so any
        // broadcast finds mPresenter already created.
        initView();
        init();
        registReceiver();
    }

    private void initView(){
        errorNet = bindView(R.id.error_net_request);
        View reload = bindView(R.id.reload_button);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the network-error view: hides the error overlay and repeats the same
                // initial load that init requests.
                hideErrorNet();
                mPresenter.loadOfficeShiftList(1, 1);
            }
        });

        //初始化下拉刷新列表
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        //下拉刷新
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time is passed in whole seconds, as a string, to be formatted with
                // the given pattern for the pull header's last-updated text; the reload then
                // passes 2 instead of 1 as the first argument.
                String label = DateUtil.formatDate(System.currentTimeMillis()/1000+"", new String("yyyy-MM-dd HH:mm:ss"));
                // Update the LastUpdatedLabel
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPresenter.loadOfficeShiftList(2, 1);
            }

            // Only PULL_FROM_START is enabled, so this callback is left with nothing to do.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mDatas = new ArrayList<>();
        mAdapter = new CrowdListAdapter(mActivity);
        // One footer row sits below the data rows, and goToCrowdDetail ignores clicks whose
        // position lies past the list size.
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.crowd_list_footer, null);
        mListView.addFooterView(footerView);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToCrowdDetail(position);
            }
        });

        emptyView = bindView(R.id.no_crowd_view);
    }

    public void init(){
        // The presenter holds this fragment as its view, and the first load starts at once.
        mPresenter = new HomePresenter(this);
        mPresenter.loadOfficeShiftList(1, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void registReceiver(){
        if(null != mActivity){
            // One receiver covers four local actions; it is registered only when the fragment is
            // attached.
            broadcastManager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter intentFilter = new IntentFilter("ACTION_REFRESH_CROW_LIST");
            intentFilter.addAction("ACTION_LOGIN_IN");
            intentFilter.addAction("ACTION_CITY_CHANGE");
            intentFilter.addAction("ACTION_LOGIN_JUMP");
            broadcastManager.registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void goToCustomeRoute() {
        // Opens WebActivity on the custom-route creation page. The host is the test server when
        // Config.DEBUG is set and production otherwise, and the current city from SettingsManager
        // is appended as the city query parameter.
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("title", "定制线路");
        String web_url;
        String citySp = SettingsManager.getInstance().getCity();
        if(Config.DEBUG){
            web_url= "http://client-test.shuttle.example/lines/customs/create?city="+citySp;
        }else{
            web_url = "http://client.shuttle.example/lines/customs/create?city="+citySp;
        }
        Log.d("LineFragment", web_url);
        intent.putExtra("web_url", web_url);
        startActivity(intent);
    }

    private void goToCrowdDetail(int position) {
        // the list view's header shifts positions by one; the footer lies beyond the data
        if(position > mAdapter.getList().size()){
            return;
        }
        // Example: with three items, position 1 reads index 0 and position 3 reads index 2, while
        // position 4, the footer, has already returned above. Only items tagged 1 open a detail
        // page, with from set to "1" for crowd items and "2" otherwise.
        CrowdViewModle item = mAdapter.getList().get(position - 1);
        if(1 == item.getTag()){

            String from = "2";
            if(1 == item.getIsCrowd()) {
                from = "1";
            }

            Intent intent = new Intent(getActivity() , RuteDetailActivity.class);
            intent.putExtra("EXTRA_FROM_TAG" , from);
            intent.putExtra("EXTRA_RUTE_ID" , item.getId());
            startActivity(intent);
        }
    }

    public static CrowdFragment newInstance(){
        return  new CrowdFragment();
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToast(mActivity, msg);
    }

    @Override
    public void showLoading() {
        // Does nothing when the fragment is detached or the activity is finishing, and in that
        // case mDialog keeps its previous value.
        if(null == mActivity){
            return;
        }
        if(!mActivity.isFinishing()) {
            mDialog = UIUtils.showDialog(mActivity);
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void refreshCrowdUI(List<CrowdViewModle> list) {
        // Restores the list after an error or empty state and stops the pull animation. The new
        // items are then copied into mDatas, which is handed to the adapter as its list before it
        // is notified.
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mPullToRefresh.onRefreshComplete();
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.setList(mDatas);
        mAdapter.notifyDataSetChanged();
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
    public void showRootView() {

    }

    @Override
    public void hideRootView() {

    }

    @Override
    public void showScanView() {

    }

    @Override
    public void hideScanView() {

    }

    @Override
    public void refreshOfficeUI(List<RuteViewModle> list) {

    }

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void setPageIndex(int page) {

    }

    @Override
    public void refreshCity() {

    }

    @Override
    public void showEmptyView() {
        // Swaps the list for the no-crowd view and hides the error view too, so only one state is
        // shown.
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh, login and city-change actions all repeat the initial load. A login jump
            // acts only when its ACTIVITY_TAG extra equals this class's name and its
            // EXTRA_CLASS_NAME extra names WebActivity; it then opens the custom-route page.
            String action = intent.getAction();
            switch (action){
                case "ACTION_REFRESH_CROW_LIST":
                    mPresenter.loadOfficeShiftList(1, 1);
                    break;
                case "ACTION_LOGIN_IN":
                    mPresenter.loadOfficeShiftList(1, 1);
                    break;
                case "ACTION_CITY_CHANGE":
                    mPresenter.loadOfficeShiftList(1, 1);
                    break;
                case "ACTION_LOGIN_JUMP":
                    String extraActivityName = intent.getStringExtra("ACTIVITY_TAG");
                    if(activityTag.equals(extraActivityName)){
                        String action_class_name = intent.getStringExtra("EXTRA_CLASS_NAME");
                        if (WebActivity.class.getName().equals(action_class_name)) {
                            goToCustomeRoute();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregistering here mirrors the registration in onCreateView, so reloads stop once the
        // views they update are gone.
        super.onDestroyView();
        if(null != broadcastManager){
            broadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Compared against ACTIVITY_TAG in login-jump broadcasts. As a field initializer it is set at
     * construction, before the receiver can run.
     */
    private String activityTag = CrowdFragment.class.getName();
}
