/*
 * Shows the office shuttle lines as a pull-to-refresh list and routes its buttons to the
 * custom-route web page, the ticket page or the QR scanner. HomePresenter loads the list and calls
 * back through the ILineView methods, which swap among the list, empty and network-error views and
 * refill mData in place. A local broadcast receiver registered in onCreateView reloads the list on
 * login, city change or refresh requests. It also reruns a custom-route or scan action when a
 * login-jump broadcast carries this fragment's tag. onAttach must have stored mActivity before
 * onCreateView, because the adapter, inflater, receiver and dialogs all use it.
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
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.adapter.RuteListAdapter;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.presenter.HomePresenter;
import com.prirarix.ebus.home.view.ILineView;
import com.prirarix.ebus.listener.OperateClickListener;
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
 * 线路界面
 */
public class LineFragment extends BaseFragment
        implements ILineView {

    /**
     * 宿主activity
     */
    private Activity mActivity;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; the two codes
     * must stay distinct.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private static String TAG = "BaseFragment";

    /**
     * activity的Tag
     */
    private String activityTag = LineFragment.class.getName();

    /**
     * LocalBroadcastManager
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * 主要的view
     */
    private PullToRefreshListView mPullToRefresh;

    /**
     * 线路的listView
     */
    private ListView mListView;

    /**
     * 线路接口访问逻辑层
     */
    private HomePresenter mPresenter;


    /**
     * 暂无线路的View
     */
    private View noLineView;

    /**
     * 扫描的view
     */
    private View scanCode;

    /**
     * 数据
     */
    private List<RuteViewModle> mData;

    /**
     * listView的适配器
     */
    private RuteListAdapter mAdapter;

    /**
     * listView的headerView
     */
    private View headerView;

    /**
     * listView的footView
     */
    private View footView;

    /**
     * loadingBar
     */
    private Dialog mDialog;

    /**
     * 连线错误界面
     */
    private LinearLayout errorNet;

    /**
     * initView must run before init, because init uses mListView, which initView obtains from the
     * pull-to-refresh view. The receiver is registered last, so no broadcast can reach a presenter
     * or list that does not exist yet.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_line);
        mPresenter = new HomePresenter(this);
        initView();
        init();
        registReceiver();
    }

    public static LineFragment newInstance() {
        LineFragment line = new LineFragment();
        return line;
    }

    private void init() {
        mData = new ArrayList<>();

        mAdapter = new RuteListAdapter(mActivity, mData, R.layout.rute_list_item);
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.rute_list_header, null);
        // The header is added before setAdapter. The header view and the rows in front of it are
        // why goToRuteDetail shifts positions by two.
        mListView.addHeaderView(headerView);

        footView = LayoutInflater.from(mActivity).inflate(R.layout.rute_list_footer, null);
        mListView.addFooterView(footView);
        // Wires the footer's custom-route link; refresh and refreshOfficeUI call this again.
        dealFootView(footView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToRuteDetail(position);
            }
        });
        // Initial load with first argument 1; the pull-down path passes 2 instead.
        mPresenter.loadOfficeShiftList(1, 0);
    }

    private void initView() {
        errorNet = (LinearLayout) bindView(R.id.error_net_request);

        // Retry hides the error layout first, then repeats the initial load with the same
        // arguments.
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorNet();
                mPresenter.loadOfficeShiftList(1, 0);
            }
        });


        noLineView = bindView(R.id.no_open_line);
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        // Only pulling from the top is enabled, so the empty onPullUpToRefresh is never triggered.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is the current time in whole seconds, as a string, formatted into the
                // pattern shown.
                String label = DateUtil.formatDate((System.currentTimeMillis() / 1000) + "", new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPresenter.loadOfficeShiftList(2, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // mListView is the inner list wrapped by the pull-to-refresh widget; headers, footers and
        // the adapter are attached to it, not to the wrapper.
        mListView = mPullToRefresh.getRefreshableView();
        // One listener instance serves both the scan button and the submit-line button and tells
        // them apart by view id.
        ClickListener l = new ClickListener();
        scanCode = bindView(R.id.scanCode);
        scanCode.setOnClickListener(l);

        bindView(R.id.submit_line).setOnClickListener(l);
    }


    /**
     * Registered on the local broadcast manager, so only broadcasts sent in this app process
     * through that manager arrive. The matching unregister is in onDestroyView.
     */
    private void registReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GET_LOCATION_SUCCESS");
        filter.addAction("ACTION_LOGIN_IN");
        filter.addAction("ACTION_LOGIN_OUT");
        filter.addAction("ACTION_REFRESH_SHIFT_LIST");
        filter.addAction("ACTION_CITY_CHANGE");
        filter.addAction("ACTION_LOGIN_JUMP");
        broadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Called for ACTION_LOGIN_IN. It re-wires the footer and puts the list into its refreshing
     * state 300 ms later on the handler's thread.
     */
    public void refresh() {

        dealFootView(footView);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing();
            }
        }, 300);

    }

    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    /**
     * 设置分页参数
     *
     * @param pageIndex
     */
    @Override
    public void setPageIndex(int pageIndex) {
        LogUtils.info(TAG, "执行了setPageIndex---" + pageIndex);
    }

    /**
     * The scan button shows only when the open-city list is non-empty and contains the current
     * city. Example: list [A, B] with city B shows it; an empty or null list hides it whatever the
     * city.
     */
    @Override
    public void refreshCity() {
        SettingsManager manager = SettingsManager.getInstance();
        String currentCity = manager.getCity();
        List<String> openCityList = manager.getOpenCityList();

        if (null != openCityList && openCityList.size() > 0) {
            Log.d(TAG, "不为空");
            if (openCityList.contains(currentCity)) {
                Log.d(TAG, currentCity + "包含");
                scanCode.setVisibility(View.VISIBLE);
            } else {
                scanCode.setVisibility(View.GONE);
            }
        } else {
            scanCode.setVisibility(View.GONE);
        }


    }

    /**
     * Empty state: hides the list, the error layout and the scan button, and shows only the
     * no-line view.
     */
    @Override
    public void showEmptyView() {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.GONE);
        noLineView.setVisibility(View.VISIBLE);
        scanCode.setVisibility(View.GONE);
    }

    @Override
    public void hideScanView() {
        scanCode.setVisibility(View.GONE);
    }

    @Override
    public void showScanView() {
        scanCode.setVisibility(View.VISIBLE);
    }

    /**
     * One city opens the ticket page directly; every other city goes through the camera permission
     * check before the scanner opens.
     */
    private void scanCode() {
        String city = SettingsManager.getInstance().getCity();
        // 北京跳转至我的车票页面，其他城市扫描二维码
        if ("北京".equals(city)) {
            gotoMyTicketActivity();
        } else {
            checkCameraPermission();
        }
    }

    /**
     * 跳转至MyTicketActivity页面
     */
    private void gotoMyTicketActivity() {
        Intent gotoMyTicketActivityIntent = new Intent(mActivity,
                MyTicketActivity.class);
        startActivity(gotoMyTicketActivityIntent);
    }

    @Override
    public void goToCustomeRoute() {
        // Opens the web page with the title extra and a URL that ends in the current city.
        // Config.DEBUG chooses between two hosts.
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("title", "定制线路");
        String currentCity = SettingsManager.getInstance().getCity();

        String url = Config.DEBUG ? "http://client-test.shuttle.example/lines/customs/create?city=" + currentCity : "http://client.shuttle.example/lines/customs/create?city=" + currentCity;
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * Adapter positions map to mData by subtracting two. Example: with 5 lines, position 2 opens
     * mData[0] and position 6 opens mData[4]. Position 7 (the footer) fails i < 7, and positions 0
     * and 1 fail i > 1, so both are ignored.
     */
    private void goToRuteDetail(int i) {
        // 列表前两项不是线路数据，数据从position 2开始
        if (i > 1 && i < mData.size() + 2) {
            String Id = mData.get(i - 2).getId();
            Intent intent = new Intent(mActivity, RuteDetailActivity.class);
            intent.putExtra("EXTRA_RUTE_ID", Id);
            intent.putExtra("EXTRA_FROM_TAG", "0");

            startActivity(intent);
        } else {
            return;
        }
    }

    /**
     * 检测未授权的权限，请求授权
     */
    public void checkCameraPermission() {
        // The analytics event is recorded on every scan attempt, whether or not permission is
        // already granted.
        MobclickAgent.onEvent(mActivity, "home_scan_count");
        // 请求摄像头权限
        int hasCameraPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        //判断是否有权限
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限,申请权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        } else {
            //有权限直接执行
            goToScanCodeActivity();
        }

    }


    /**
     * Reached only with camera permission granted, either directly or from the permission
     * callback.
     */
    public void goToScanCodeActivity() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        getActivity().startActivity(intent);
    }


    /**
     * The null check lets refresh run safely before init has inflated the footer.
     */
    private void dealFootView(View footView) {
        if (footView == null) {
            return;
        }
        TextView tv = (TextView) footView.findViewById(R.id.front_content);
        TextView customRute = (TextView) footView.findViewById(R.id.custom_route);
        // Each call sets a new listener, replacing the previous one on the same view.
        customRute.setOnClickListener(new ClickListener());
    }

    /**
     * 统一的点击事件监听器
     */
    private class ClickListener extends OperateClickListener {

        /**
         * custom_route and submit_line both log the same analytics event and open the same web
         * page.
         */
        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.custom_route:
                    MobclickAgent.onEvent(mActivity, "custom_route_onclick");
                    goToCustomeRoute();
                    break;
                case R.id.scanCode:
                    scanCode();
                    break;

                case R.id.submit_line:
                    MobclickAgent.onEvent(mActivity, "custom_route_onclick");
                    goToCustomeRoute();
                    break;
            }

        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        /**
         * The class name returned for each id matches what the ACTION_LOGIN_JUMP branch of
         * mReceiver compares against. Ids not listed yield null.
         */
        @Override
        public String getClassName(View view) {
            String className = null;
            switch (view.getId()) {
                case R.id.custom_route:
                    className = WebActivity.class.getName();
                    break;
                case R.id.scanCode:
                    className = CaptureActivity.class.getName();
                    break;
                case R.id.submit_line:
                    className = WebActivity.class.getName();
                    break;
            }

            return className;
        }

        /**
         * Returns the same tag the receiver requires before it replays a login jump.
         */
        @Override
        public String getTag() {
            return activityTag;
        }
    }

    /**
     * 提示为短时间
     *
     * @param message 内容
     */
    @Override
    public void showToast(String message) {
        // Messages are dropped while the fragment has no attached activity.
        if (mActivity != null) {

            UIUtils.showShortToastInCenter(mActivity, message);

        }
    }

    /**
     * 显示loading提示
     */
    @Override
    public void showLoading() {
        // No dialog is shown for a missing or finishing activity; otherwise the dialog is kept in
        // mDialog for hideLoading to dismiss.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialog = UIUtils.showDialog(mActivity);
    }

    /**
     * 把fragment与Activity进行绑定
     *
     * @param activity Activity
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * 隐藏loading提示
     */
    @Override
    public void hideLoading() {
        Log.d(TAG, "LineFragmenthideLoading");
        UIUtils.dismissDialog(mDialog);
    }

    /**
     * 显示办公班车数据
     *
     * @param data 办公班车数据
     */
    @Override
    public void refreshOfficeUI(List<RuteViewModle> data) {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        noLineView.setVisibility(View.GONE);
        mPullToRefresh.onRefreshComplete();
        // The list is cleared and refilled rather than replaced, so the list given to the adapter
        // in init stays the one goToRuteDetail indexes.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        dealFootView(footView);
    }

    /**
     * 刷新加入班车的UI
     *
     * @param data 加入班车数据
     */
    @Override
    public void refreshCrowdUI(List<CrowdViewModle> data) {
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
        mPullToRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        mPullToRefresh.setVisibility(View.GONE);
    }

    /**
     * The camera branch checks length > 0 because grantResults can be empty when the request is
     * interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                goToScanCodeActivity();

            } else {
                showToast("权限被拒绝");
            }

        }
        if (REQUEST_CODE_PERMISSION_LOCATION == requestCode) {
            // Location counts as granted only if both of the first two results are granted; a
            // denial is only logged.
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                //权限拒绝，定位失败
                LogUtils.info("TAG", "权限拒绝，定位失败");
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        Log.d("TAG", "onPause");
        super.onPause();
    }

    /**
     * Unregisters the receiver from onCreateView; the null check covers a view destroyed before
     * registration ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(mReceiver);
        }

    }

    /**
     * ACTION_LOGIN_IN uses refresh for the visible refreshing state; city change and refresh
     * requests reload directly with first argument 1. Actions not matched fall to default and do
     * nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {

                case "ACTION_LOGIN_IN":
                    refresh();
                    break;
                case "ACTION_CITY_CHANGE":
                    mPresenter.loadOfficeShiftList(1, 0);
                    break;
                case "ACTION_REFRESH_SHIFT_LIST":
                    mPresenter.loadOfficeShiftList(1, 0);

                    break;
                case "ACTION_LOGIN_JUMP":
                    String tag = intent.getStringExtra("ACTIVITY_TAG");

                    // Acts only on jumps tagged with this fragment's class name, then reruns the
                    // action matching the class name, the same mapping ClickListener.getClassName
                    // produces.
                    if (activityTag.equals(tag)) {
                        String className = intent.getStringExtra("EXTRA_CLASS_NAME");

                        if (WebActivity.class.getName().equals(className)) {
                            goToCustomeRoute();
                        } else if (CaptureActivity.class.getName().equals(className)) {
                            scanCode();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };


}
