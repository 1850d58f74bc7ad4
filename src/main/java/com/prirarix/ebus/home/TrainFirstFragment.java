/*
 * Drives the home screen's bus list: it requests pages of shifts through TrainPresenter, receives
 * results and screen-state callbacks through ITrainView, and turns team, fixed and dynamic shifts
 * into TrainViewModle rows for TrainListAdapter. Pull-down reloads page 1 and replaces the list,
 * while pull-up asks for the next page and appends only dynamic shifts, with isMore choosing
 * between the two paths in dealOfficeResult. Local broadcasts for city change, login and refresh
 * reset paging and reload page 1. Row taps go to the airport order, appointment result, login or
 * route detail screens, and the scan button goes to tickets or the camera scanner after a
 * permission check.
 */
package com.prirarix.ebus.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.adapter.TrainListAdapter;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.bean.TrainViewModle;
import com.prirarix.ebus.home.presenter.TrainPresenter;
import com.prirarix.ebus.home.view.ITrainView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.modle.netresult.DynamicShift;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.modle.netresult.OfficeShift;
import com.prirarix.ebus.modle.netresult.OriginArea;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.modle.netresult.TeamShift;
import com.prirarix.ebus.modle.netresult.TrainShiftResult;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第一个fragment
 */
public class TrainFirstFragment extends BaseFragment implements ITrainView {

    private final String TAG = "TrainFirstFragment";
    private ListView mListView;
    private TrainPresenter mPresenter;
    private View errorNet;
    private PullToRefreshListView mPullToRefresh;
    private View emptyView;
    private Dialog mDialog;
    private TrainListAdapter mAdapter;
    private SettingsManager settingsManager;
    private View scanView;
    private LocalBroadcastManager broadcastManager;
    private Activity mActivity;
    /**
     * Passed to the fragment's own requestPermissions, so the answer comes back to
     * onRequestPermissionsResult below.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    /**
     * Sent as the tag by ClickListener and compared in the ACTION_LOGIN_JUMP branch, so only jumps
     * started from this fragment reopen the scanner.
     */
    private String activityTag = TrainFirstFragment.class.getName();
    /**
     * 页码
     */
    private int pager = 1;
    /**
     * 是否是刷新还是加载更多
     */
    private boolean isMore = false;
    /**
     * Used with the activity's startActivityForResult, so the login result is delivered to the
     * host activity, not to this fragment.
     */
    public static final int REQUEST_LOGIN = 1;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Order matters: settingsManager must exist before initView's row listener reads it, the
        // views must be bound before init's first load calls back into them, and the receiver is
        // registered last because it calls mPresenter.
        super.onCreateView(savedInstanceState);
        LogUtils.info(TAG, "TrainFirstFragment+onCreateViewLazy");
        setContentView(R.layout.fragment_train_first);
        settingsManager = SettingsManager.getInstance();
        initView();
        init();
        registReceiver();

    }

    /**
     * Uses the no-argument constructor and sets no arguments, so the fragment keeps no state
     * across recreation apart from what onCreateView rebuilds.
     */
    public static TrainFirstFragment newInstance() {
        TrainFirstFragment fragment = new TrainFirstFragment();
        return fragment;
    }


    /**
     * Binds the error, empty, list and scan views and wires their listeners; the adapter is built
     * with mActivity, which onAttach has already set.
     */
    private void initView() {
        errorNet = bindView(R.id.error_net_request);
        // Retry reloads whatever page pager currently holds, passing 0 as the second argument as
        // the other non-gesture loads do.
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorNet();
                mPresenter.loadBusRouteList(pager, 0);
            }
        });
        emptyView = bindView(R.id.empty_view);
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is built from the current time in seconds, since the time is divided
                // by 1000 before formatting.
                String label = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "",
                        new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restores two-way pulling, because an earlier short page may have switched the
                // list to pull-from-start only.
                mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                pager = 1;
                isMore = false;
                mPresenter.loadBusRouteList(pager, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request and isMore is set, so dealOfficeResult
                // sends the reply to dealMoreResult and appends it instead of replacing the list.
                pager++;
                isMore = true;
                mPresenter.loadBusRouteList(pager, 1);
            }
        });
        mAdapter = new TrainListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data is read from the clicked view's tag, not from the adapter list by
                // position.
                TrainViewModle modle = (TrainViewModle) view.getTag();
                String lineType = modle.getLineType();
                // Only getTeamModle sets line type "8", so team rows take this branch while fixed
                // and dynamic rows go to gotoRouteDetailActivity.
                if ("8".equals(lineType)) {
                    String join = modle.getJoin();
                    //机场业务
                    if ("0".equals(join)) {//未参团
                        // A team not yet joined opens the airport order when logged in; otherwise
                        // the user is sent to login first.
                        if (settingsManager.isLogin()) {
                            gotoAirPortOrderActivity(modle);
                        } else {
                            Intent mIntent = new Intent(mActivity, LoginActivity.class);
                            mActivity.startActivityForResult(mIntent, REQUEST_LOGIN);
                        }
                    } else {//参团了
                        if (settingsManager.isLogin()) {
                            gotoAppointmentResultActivity(modle);
                        } else {
                            Intent mIntent = new Intent(mActivity, LoginActivity.class);
                            mActivity.startActivityForResult(mIntent, REQUEST_LOGIN);
                        }
                    }
                } else {
                    gotoRouteDetailActivity(position);
                }
            }
        });
        // ClickListener also reports CaptureActivity's name and activityTag for the scan button,
        // the same pair the ACTION_LOGIN_JUMP case checks.
        ClickListener clickListener = new ClickListener();
        scanView = bindView(R.id.scanCode);
        scanView.setOnClickListener(clickListener);
    }

    /**
     * 我的参团详情
     */
    private void gotoAppointmentResultActivity(TrainViewModle modle) {
        // The appointment is opened by the team appointment id, with order set to false and
        // oldAppoint set to "1".
        Intent intent = new Intent(mActivity, AppointmentResultActivity.class);
        AppointmentModle appointmentModle = new AppointmentModle();
        appointmentModle.setId(modle.getTeamAppointId());
        appointmentModle.setOrder(false);
        appointmentModle.setOldAppoint("1");
        intent.putExtra(Const.EXTAR_APPOINT_MODLE, appointmentModle);
        mActivity.startActivity(intent);
    }

    private void gotoAirPortOrderActivity(TrainViewModle model) {
        // The area id and area name come from the row built by getTeamModle, and the station
        // carries the row's start station, origin site id and time, with the type fixed to
        // carpool.
        Intent intent = new Intent(mActivity, AirPortOrderActivity.class);
        intent.putExtra("EXTRA_AREA_ID", model.getAreaId());
        intent.putExtra(Const.EXTRA_TITLE, model.getAreaName());
        AppointStationModle station = new AppointStationModle();
        station.name = model.getStartStation();
        station.id = model.getOriginSiteId();
        station.time = model.getTime();
        station.type = Const.CARPOOL;
        intent.putExtra(Const.EXTAR_APPOINT_MODLE, station);
        mActivity.startActivity(intent);
    }


    /**
     * Creates the presenter with the application context, then loads page 1 with isMore cleared so
     * the reply replaces the list.
     */
    public void init() {
        mPresenter = new TrainPresenter(getApplicationContext(), this);
        pager = 1;
        isMore = false;
        mPresenter.loadBusRouteList(pager, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every navigation and toast method uses this reference, which is why several of them
        // check it for null first.
        mActivity = activity;
    }

    /**
     * Listens on the local broadcast manager for four actions; onDestroy unregisters the same
     * receiver.
     */
    private void registReceiver() {
        LogUtils.info(TAG, "TrainFragment注册广播");
        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CITY_CHANGE");
        filter.addAction("ACTION_LOGIN_JUMP");
        filter.addAction("ACTION_LOGIN_IN");
        filter.addAction("ACTION_REFRESH_SHIFT_LIST");
        broadcastManager.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The city, login and refresh actions all do the same thing: reset to page 1, clear
            // isMore and reload.
            switch (action) {
                case "ACTION_CITY_CHANGE":
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG, "城市切换了");
                    mPresenter.loadBusRouteList(pager, 0);
                    break;
                case "ACTION_LOGIN_IN"://登录了
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG, "接受到了登录广播");
                    mPresenter.loadBusRouteList(pager, 0);
                    break;
                case "ACTION_REFRESH_SHIFT_LIST"://刷新首页数据
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG, "接受到了SHIFT_LIST广播");
                    mPresenter.loadBusRouteList(pager, 0);
                    break;
                case "ACTION_LOGIN_JUMP":
                    // This local variable hides the field, so the field is reached through
                    // TrainFirstFragment.this; the scan is rerun only when both the tag and
                    // CaptureActivity's class name match.
                    String activityTag = intent.getStringExtra("ACTIVITY_TAG");
                    if (TrainFirstFragment.this.activityTag.equals(activityTag)) {
                        String className = intent.getStringExtra("EXTRA_CLASS_NAME");
                        if (CaptureActivity.class.getName().equals(className))
                            scanCode();
                    }
                    break;
            }
        }
    };

    @Override
    public void goToCustomeRoute() {
        if (mActivity != null) {
            Intent webIntent = new Intent(mActivity, WebActivity.class);
            webIntent.putExtra("title", "定制线路");
            String city = SettingsManager.getInstance().getCity();
            String url;
            if (Config.DEBUG)
                url = "http://client-test.bus-app.example/lines/customs/create?city=" + city;
            else
                url = "http://client.bus-app.example/lines/customs/create?city=" + city;
            Log.d("LineFragment", url);
            webIntent.putExtra("web_url", url);
            startActivity(webIntent);
        }
    }


    /**
     * 扫码验票
     */
    private void scanCode() {
        // The city is read from the saved city preference; Beijing users go to their ticket list,
        // and everyone else goes through the camera permission check to the scanner.
        String city = SettingsManager.getInstance().getCitySp();
        LogUtils.info(TAG, "city = " + city);
        if ("北京".equals(city)) {
            gotoMyTicketActivity();
        } else {
            checkCameraPermission();
        }
        LogUtils.info(TAG, "点击了验票按钮");
    }

    /**
     * 跳至北京我的票据界面
     */
    private void gotoMyTicketActivity() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, MyTicketActivity.class);
            startActivity(intent);
        }
    }

    public void checkCameraPermission() {
        // The analytics event is logged on every tap, whether or not the permission is already
        // granted.
        MobclickAgent.onEvent(mActivity, "home_scan_count");
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, the scanner opens only later, from
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA);
            Log.d("TrainFirstFragment", "检测验票权限");
        } else {
            Log.d("TrainFirstFragment", "进入扫码验票页面");
            goToScanCodeActivity();
        }
    }

    /**
     * 跳转扫描验票界面
     */
    private void goToScanCodeActivity() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void hideRootView() {
    }

    /**
     * 点击事件集合类
     */
    private class ClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            // Only the scan button is handled; clicks from other ids do nothing.
            switch (v.getId()) {
                case R.id.scanCode:
                    scanCode();
                    break;
            }
        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public String getClassName(View v) {
            // Returns null for any view other than the scan button.
            switch (v.getId()) {
                case R.id.scanCode:
                    return CaptureActivity.class.getName();
            }
            return null;
        }

        @Override
        public String getTag() {
            return activityTag;
        }
    }

    /**
     * 显示错误界面
     */
    @Override
    public void showErrorNet() {
        // The network error view hides the list, the empty view and the scan button together.
        errorNet.setVisibility(View.VISIBLE);
        mPullToRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorNet() {
        errorNet.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        UIUtils.showShortToast(mActivity, message);
    }

    @Override
    public void showLoading() {
        // The dialog is not shown once the activity is finishing; each call replaces the reference
        // that hideLoading later dismisses.
        if (mActivity != null && !mActivity.isFinishing())
            mDialog = UIUtils.showDialog(mActivity);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    /**
     * 显示主要布局
     */
    @Override
    public void showRootView() {
        // Inverse of showErrorNet and showEmptyView: list and scan button shown, error and empty
        // views hidden.
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新完成
     */
    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    /**
     * 显示空视图
     */
    @Override
    public void showEmptyView() {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.GONE);
    }

    /**
     * 隐藏扫描验票按钮
     */
    @Override
    public void hideScanView() {
        scanView.setVisibility(View.GONE);
    }

    @Override
    public void showScanView() {
        scanView.setVisibility(View.VISIBLE);
    }

    /**
     * 处理网络返回结果--办公点
     */
    @Override
    public void dealOfficeResult(LoadTrainRouteListResult mResult) {
        // A null data block is shown as the empty view; otherwise isMore decides between a full
        // rebuild and appending dynamic rows, always into a new list.
        TrainShiftResult trainshift = mResult.getData();
        if (trainshift != null) {
            List<TeamShift> mTeamShifts = trainshift.getTeam();
            List<OfficeShift> mStaticShifts = trainshift.getFixed();
            List<DynamicShift> mDynamicShifts = trainshift.getDynamic();
            ArrayList<TrainViewModle> list = new ArrayList<>();
            if (isMore) {
                dealMoreResult(mDynamicShifts, list);
            } else {
                dealFirstResult(mTeamShifts, mStaticShifts, mDynamicShifts, list);
            }
        } else {
            showEmptyView();
        }
    }


    /**
     * Builds up to three sections, each a header row (tag 0) and its rows (tag 1), followed by a
     * footer (tag 2) when fewer than 20 dynamic shifts arrived. For example, 2 team, 1 fixed and 0
     * dynamic shifts give header, 2 rows, header, 1 row and footer, which is 6 items, and pulling
     * up is turned off. With exactly 20 dynamic shifts there is no footer and both pull directions
     * stay on.
     */
    private void dealFirstResult(List<TeamShift> mTeamShift, List<OfficeShift> mStaticShifts, List<DynamicShift> mDynamicShifts, List<TrainViewModle> list) {
        // The screen counts as empty only when all three lists are null or empty; a single
        // non-empty list shows the root view.
        if ((mTeamShift != null && mTeamShift.size() != 0) || (mStaticShifts != null && mStaticShifts.size() != 0) || (mDynamicShifts != null && mDynamicShifts.size() != 0)) {
            showRootView();
            showScanView();
            int dynamicSize = 0;
            if (mTeamShift != null && mTeamShift.size() > 0) {
                TrainViewModle teamShift = new TrainViewModle();
                teamShift.setTag(0);//头部
                teamShift.setStartStation("待拼线路");
                list.add(teamShift);
                for (TeamShift shift : mTeamShift) {
                    TrainViewModle modle = getTeamModle(shift);
                    list.add(modle);
                }
            }
            if (mStaticShifts != null && mStaticShifts.size() > 0) {
                TrainViewModle staticShift = new TrainViewModle();
                staticShift.setTag(0);//头部
                staticShift.setStartStation("固定线路");
                list.add(staticShift);
                for (OfficeShift bean : mStaticShifts) {
                    TrainViewModle modle = getStaticModle(bean);
                    list.add(modle);
                }
            }
            if (mDynamicShifts != null && mDynamicShifts.size() > 0) {
                TrainViewModle dynamicShift = new TrainViewModle();
                dynamicShift.setTag(0);//头部
                dynamicShift.setStartStation("动态线路");
                list.add(dynamicShift);
                for (DynamicShift bean : mDynamicShifts) {
                    TrainViewModle modle = getDynamicModle(bean);
                    list.add(modle);
                }
                dynamicSize = mDynamicShifts.size();
            }
            //如果动态线路拉去的数量小于every(20) 标记无更多
            if (dynamicSize < 20) {
                // Stopping pull-up here is undone only by a pull-down, which sets the mode back to
                // BOTH.
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                TrainViewModle bottom = new TrainViewModle();
                bottom.setTag(2);//底部
                list.add(bottom);
            }
            // setList replaces the adapter's rows, unlike dealMoreResult, which uses addList.
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
            hideScanView();
        }
    }

    /**
     * 处理StaticLine 点击事件
     *
     * @param position
     */
    private void gotoRouteDetailActivity(int position) {
        // The click position is shifted down by one before it indexes the adapter list.
        if (position > mAdapter.getList().size())
            return;
        TrainViewModle trainViewModle = (TrainViewModle) mAdapter.getList().get(position - 1);
        //tag: 0 为头部, 1 为线路, 2 为底部
        Intent intent = new Intent(getActivity(), RuteDetailActivity.class);
        // Header and footer rows open nothing. Fixed rows (isStatic 0) send from-tag "3" with the
        // route id. Dynamic rows send from-tag "4" with the bus line id as the route id, plus the
        // dynamic shift id.
        switch (trainViewModle.getTag()) {
            case 0:

                break;
            case 1://办公  team和staticLine或者 dynamicLine
                if (trainViewModle.getIsStatic() == 0) {//办公区
                    if ("北京".equals(trainViewModle.getCity())) {
                    }
                    intent.putExtra("EXTRA_FROM_TAG", "3");
                    intent.putExtra("EXTRA_RUTE_ID", trainViewModle.getId());
                } else {//动态
                    intent.putExtra("EXTRA_FROM_TAG", "4");
                    intent.putExtra("EXTRA_RUTE_ID", trainViewModle.getShiftId());
                    intent.putExtra(Const.DYNAMIC_ID, trainViewModle.getId());
                }
                startActivity(intent);
                break;
            case 2:
                break;
            default:
                break;
        }


    }

    /**
     * Marks the row as tag 1 and type "8" so that clicks take the team branch. Spaces left equal
     * successNum minus num, for example 10 and 7 give "3". Tickets left equal maxNum minus num,
     * for example 30 and 7 give "23".
     */
    private TrainViewModle getTeamModle(TeamShift bean) {
        TrainViewModle modle = new TrainViewModle();
        modle.setId(bean.getId());
        modle.setStartStation(bean.getOriginName());
        modle.setEndStation(bean.getTerminalName());
        modle.setTag(1);
        modle.setIsStatic(1);
        modle.setLineType("8");
        modle.setTime(bean.getDepartureAt());
        modle.setLeftPersonNum((bean.getSuccessNum() - bean.getNum()) + "");
        modle.setLeftTicketNum((bean.getMaxNum() - bean.getNum()) + "");
        modle.setState(bean.getStatus());
        modle.setTeamAppointId(bean.getTeamAppointId());
        OriginArea originArea = bean.getOriginArea();
        // Area id and name are copied only when the origin area is present.
        if (originArea != null) {
            modle.setAreaId(originArea.getId());
            modle.setAreaName(originArea.getName());
        }
        modle.setAreaName(bean.getTerminalName());
        modle.setJoin(bean.getJoin());
        modle.setOriginSiteId(bean.getOriginSiteId());
        return modle;
    }

    @NonNull
    private TrainViewModle getStaticModle(OfficeShift bean) {
        TrainViewModle modle = new TrainViewModle();
        modle.setId(bean.getId());
        modle.setStartStation(bean.getOriginArea());
        modle.setEndStation(bean.getTerminalArea());
        modle.setTag(1);
        modle.setIsStatic(0);
        modle.setLineType("3");
        // The city field is filled with the area location id, which gotoRouteDetailActivity
        // compares against Beijing.
        modle.setCity(bean.getAreaLocationId());
        List<Shifts> list = bean.getShifts();
        if (list != null) {
            if (list.size() > 1) {
                modle.setTime("多发车时间");
            } else if (list.size() == 1) {
                modle.setTime(list.get(0).getDepartureAt());
            }
        }
        return modle;
    }

    /**
     * Dynamic rows are marked isStatic 1 and type "4", and the bus line id is stored as the shift
     * id used in the detail intent. getLine() is dereferenced with no null check, so every dynamic
     * shift needs a line.
     */
    private TrainViewModle getDynamicModle(DynamicShift bean) {
        TrainViewModle modle = new TrainViewModle();
        modle.setId(bean.getId());
        modle.setShiftId(bean.getBusLineId());
        LineNew line = bean.getLine();
        modle.setStartStation(line.getOriginArea());
        modle.setEndStation(line.getTerminalArea());
        modle.setTag(1);
        modle.setIsStatic(1);
        modle.setAppointed(bean.getAppointed());
        modle.setLineType("4");
        modle.setCity(bean.getLine().getCity());
        // A negative remainder is clamped to zero, for example 40 seats and 42 sold give "0"; the
        // time joins the date and the departure time with a space.
        int num = bean.getSeats() - bean.getSoldSeats();
        modle.setLeftTicketNum((num < 0 ? 0 : num) + "");
        modle.setTime(bean.getDate() + " " + bean.getDepartureAt());
        return modle;
    }

    /**
     * 处理加载更多的动态线路
     */
    private void dealMoreResult(List<DynamicShift> mDynamicShifts, List<TrainViewModle> list) {
        if (mDynamicShifts != null && mDynamicShifts.size() > 0) {
            for (DynamicShift bean : mDynamicShifts) {
                TrainViewModle modle = getDynamicModle(bean);
                list.add(modle);
            }
            int num = mDynamicShifts.size();
            //如果请求的数量小于every(20) 标记无更多
            if (num > 0 && num < 20) {
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                TrainViewModle bottom = new TrainViewModle();
                bottom.setTag(2);//底部
                list.add(bottom);
            }
            mAdapter.addList(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The grant is read only from the first result; an empty result array counts as a
            // denial and shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToScanCodeActivity();
            } else {
                showToast("权限被拒绝");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null only if onCreateView never ran, so the check avoids unregistering a
        // receiver that was never registered.
        if (broadcastManager != null) {
            LogUtils.info(TAG, "trainFragment返注册");
            broadcastManager.unregisterReceiver(mReceiver);
        }
    }
}
