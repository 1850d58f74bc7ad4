/*
 * Shows a pull-to-refresh list of fixed and dynamic shuttle routes, filled page by page through
 * HolidayFristPresenter, which calls back into the IHolidayView methods here to switch between the
 * loading, error, empty and list views and to deliver results. The first page rebuilds the whole
 * list with section headers, while later pages, requested by pulling up, only append dynamic
 * shifts. The pager and isMore fields carry which of these cases applies from the request to
 * dealOfficeResult. A local broadcast receiver, registered in onCreateView and removed in
 * onDestroy, reloads page one on city, login or shift-list changes and resumes a scan or
 * custom-route action after login.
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
import com.prirarix.ebus.home.bean.TrainViewModle;
import com.prirarix.ebus.home.presenter.HolidayFristPresenter;
import com.prirarix.ebus.home.view.IHolidayView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.DynamicShift;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.modle.netresult.OfficeShift;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.modle.netresult.TrainShiftResult;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HolidayFirstFragment extends BaseFragment implements IHolidayView{
    private LocalBroadcastManager broadcastManager;
    private final String TAG = "HolidayFirstFragment";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; any other
     * request code is ignored there.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so initView can
     * already build the adapter with it.
     */
    private Activity mActivity;
    private View scanView;
    private View emptyView;
    private View errorNet;
    private ListView mListView;
    private Dialog mDialog;
    private TrainListAdapter mAdapter;
    private PullToRefreshListView mPullToRefresh;
    /**
     * Holds CrowdFragment's class name, not this class's; the click listener reports it as its
     * tag, and a login-jump broadcast must carry exactly this value to be acted on.
     */
    private String activityTag = CrowdFragment.class.getName();
    /**
     * One-based page index sent with every load; it is reset to 1 for any fresh load and
     * incremented only by pull-up.
     */
    private int pager = 1;
    /**
     * Read by dealOfficeResult when the response arrives: true appends the page to the list, false
     * replaces the whole list.
     */
    private boolean isMore = false;
    private SettingsManager settingsManager;
    private HolidayFristPresenter mPresenter;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        LogUtils.info(TAG, "HolidayFirstFragment+onCreateViewLazy");
        setContentView(R.layout.fragment_train_first);
        settingsManager = SettingsManager.getInstance();
        // Views are bound before init starts the first load, since the presenter's callbacks touch
        // errorNet, emptyView and the list; init runs before the receiver is registered, so
        // mPresenter exists when a broadcast arrives.
        initView();
        init();
        registReceiver();
    }
    public static HolidayFirstFragment newInstance(){
        return new HolidayFirstFragment();
    }
    private void initView() {
        errorNet = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current pager value, so after a failed pull-up the same next
                // page is requested again.
                hideErrorNet();
                mPresenter.loadBusRouteList(pager,0);
            }
        });
        emptyView = bindView(R.id.empty_view);
        mPullToRefresh = (PullToRefreshListView)bindView(R.id.listView);
        mListView = mPullToRefresh.getRefreshableView();
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefresh
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The label is built from the current time in whole seconds, passed as a
                    // string together with the date pattern.
                    String label = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String("yyyy-MM-dd HH:mm:ss"));
                    mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // 重置状态
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    pager = 1;
                    isMore = false;
                    // Pull gestures pass 1 as the second argument, whereas the initial, reload and
                    // broadcast loads pass 0.
                    mPresenter.loadBusRouteList(pager,1);
                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Incremented before the request, so page 3 is asked for after pages 1 and 2;
                    // isMore makes dealOfficeResult append rather than replace.
                    pager += 1;
                    isMore = true;
                    mPresenter.loadBusRouteList(pager,1);
                }
            });
        mAdapter = new TrainListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoRouteDetailActivity(position);
            }
        });
        ClickListener listener = new ClickListener();
        scanView = bindView(R.id.scanCode);
        scanView.setOnClickListener(listener);
    }
    public void init(){
        // The reload listener set in initView reads mPresenter only when clicked, which is after
        // this assignment has run.
        mPresenter = new HolidayFristPresenter(getApplicationContext(),this);
        pager = 1;
        isMore = false;
        mPresenter.loadBusRouteList(pager,0);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }
    private void registReceiver(){
        LogUtils.info(TAG,"TrainFragment注册广播");
        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        // These action strings must match the cases in mReceiver; an action not added here never
        // reaches it.
        filter.addAction("ACTION_CITY_CHANGE");
        filter.addAction("ACTION_LOGIN_JUMP");
        filter.addAction("ACTION_LOGIN_IN");
        filter.addAction("ACTION_REFRESH_SHIFT_LIST");
        broadcastManager.registerReceiver(mReceiver, filter);
    }
    @Override
    public void goToCustomeRoute() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity,
                WebActivity.class);
            intent.putExtra("title", "定制线路");
            String city = SettingsManager.getInstance().getCity();
            String url = null;
            // Config.DEBUG picks the test or the production host; the current city from
            // SettingsManager is appended as the city query parameter.
            if(Config.DEBUG){
                url = "http://client-test.transit.example/lines/customs/create?city=" + city;
            }else{
                url = "http://client.transit.example/lines/customs/create?city=" + city;
            }
            Log.d("LineFragment", url);
            intent.putExtra("web_url", url);
            startActivity(intent);
        }
    }
    private void scanCode(){
        // Reads the city with getCitySp, a different getter from the getCity call used for the
        // custom-route page.
        String city = SettingsManager.getInstance().getCitySp();
        LogUtils.info(TAG,"city = " + city);
        // When the stored city is Beijing, the ticket list opens instead of the scanner and no
        // camera permission is asked for.
        if("北京".equals(city)){
            gotoMyTicketActivity();
        }else{
            checkCameraPermission();
        }
        LogUtils.info(TAG,"点击了验票按钮");
    }
    private void gotoMyTicketActivity(){
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, MyTicketActivity.class);
            startActivity(intent);
        }
    }
    public void checkCameraPermission() {
        // The analytics event is counted on every call, whether or not permission is granted
        // afterwards.
        MobclickAgent.onEvent(mActivity,"home_scan_count");
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions is used, so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            Log.d(TAG,"检测验票权限");
        } else {
            Log.d(TAG,"进入扫码验票页面");
            goToScanCodeActivity();
        }
    }
    private void goToScanCodeActivity() {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Supplies the click action, the context, a target class name per view and the tag to
     * OperateClickListener; that name and tag are the same values mReceiver compares in its
     * ACTION_LOGIN_JUMP case.
     */
    private class ClickListener extends OperateClickListener{
        @Override
        public void execute(View v) {
            if(v.getId() == R.id.scanCode){
                scanCode();
            }
        }
        @Override
        public Context getContext() {
            return mActivity;
        }
        @Override
        public String getClassName(View v) {
            // Only scanCode and submit_line map to a class name; any other view id yields null.
            switch (v.getId()) {
                case R.id.scanCode:
                    return CaptureActivity.class.getName();
                case R.id.submit_line:
                    return WebActivity.class.getName();
            }
            return null;
        }
        @Override
        public String getTag() {
            return activityTag;
        }
    }
    private void gotoRouteDetailActivity(int position) {
        // The adapter index is position minus one, so with five items position 5 reads index 4 and
        // position 6 returns here.
        if(position > mAdapter.getList().size()){
            return;
        }
        TrainViewModle selectedModle = (TrainViewModle) mAdapter.getList().get(position - 1);
        Intent intent = new Intent(getActivity(), RuteDetailActivity.class);
        // Only rows tagged 1 open the detail page; the section headers (tag 0) and the footer (tag
        // 2) do nothing when tapped.
        if (1 == selectedModle.getTag()) {
            // IsStatic 0 comes from getStaticModle and sends the row id with from-tag "3"; 1 comes
            // from getDynamicModle and sends the bus line id as route id, plus the shift id under
            // Const.DYNAMIC_ID, with from-tag "4".
            if (selectedModle.getIsStatic() == 0) {
                String city = selectedModle.getCity();
                if ("北京".equals(city)){
                }
                intent.putExtra("EXTRA_FROM_TAG", "3");
                intent.putExtra("EXTRA_RUTE_ID", selectedModle.getId());
            } else {
                intent.putExtra("EXTRA_FROM_TAG", "4");
                intent.putExtra("EXTRA_RUTE_ID", selectedModle.getShiftId());
                intent.putExtra(Const.DYNAMIC_ID, selectedModle.getId());
            }
            startActivity(intent);
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "ACTION_CITY_CHANGE":
                    // The first three actions each restart from page one and replace the list,
                    // using the same second argument 0 as the initial load.
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG,"城市切换了");
                    mPresenter.loadBusRouteList(pager,0);
                    break;
                case "ACTION_LOGIN_IN":
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG,"接受到了登录广播");
                    mPresenter.loadBusRouteList(pager,0);
                    break;
                case "ACTION_REFRESH_SHIFT_LIST":
                    pager = 1;
                    isMore = false;
                    LogUtils.info(TAG,"接受到了SHIFT_LIST广播");
                    mPresenter.loadBusRouteList(pager,0);
                    break;
                case "ACTION_LOGIN_JUMP":
                    // ACTIVITY_TAG must equal activityTag. EXTRA_CLASS_NAME then picks the action
                    // to resume: WebActivity reopens the custom-route page, and CaptureActivity
                    // reruns the whole scan flow, including the city and permission checks.
                    String extraActivityTag = intent.getStringExtra("ACTIVITY_TAG");
                    if (activityTag.equals(extraActivityTag)) {
                        String extraClassName = intent.getStringExtra("EXTRA_CLASS_NAME");
                        if (WebActivity.class.getName().equals(extraClassName)) {
                            goToCustomeRoute();
                        } else if (CaptureActivity.class.getName().equals(extraClassName)) {
                            scanCode();
                        }
                    }
                    break;
            }
        }
    };
    @Override
    public void showToast(String msg) {
        UIUtils.showShortToast(mActivity,msg);
    }
    @Override
    public void showLoading() {
        // No dialog is shown when the activity is gone or finishing; mDialog then keeps its
        // previous value, which hideLoading passes to dismissDialog.
        if(mActivity != null && !mActivity.isFinishing()){
            mDialog = UIUtils.showDialog(mActivity);
        }
    }
    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }
    @Override
    public void showErrorNet() {
        // The error state hides the list, the empty view and the scan button together;
        // showRootView and showEmptyView also set all four views, so only one state shows at a
        // time.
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
    public void showRootView() {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
    }
    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void showEmptyView() {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.GONE);
    }

    @Override
    public void hideRootView() {

    }

    @Override
    public void hideScanView() {
        scanView.setVisibility(View.GONE);
    }

    @Override
    public void showScanView() {
        scanView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealOfficeResult(LoadTrainRouteListResult result) {
        // A null data payload shows the empty view even during a load-more, which hides the list
        // already shown.
        TrainShiftResult trainShiftResult = result.getData();
        if(trainShiftResult != null){
            List<OfficeShift> fixedShiftList = trainShiftResult.getFixed();
            List<DynamicShift> dynamicShiftList = trainShiftResult.getDynamic();
            List<TrainViewModle> pageList = new ArrayList<>();
            // isMore holds the value set by the last gesture or broadcast at the time this
            // response arrives.
            if (isMore) {
                dealMoreResult(dynamicShiftList,pageList);
            } else {
                dealFirstResult(fixedShiftList,dynamicShiftList,pageList);
            }
        }else{
            showEmptyView();
        }
    }
    private void dealFirstResult(List<OfficeShift> fixedShiftList,
                                 List<DynamicShift> dynamicShiftList,
                                 List<TrainViewModle> pageList){
        // The list counts as empty only when both lists are null or empty; one non-empty list is
        // enough to show the root view.
        if((fixedShiftList == null || fixedShiftList.size() == 0)
                && (dynamicShiftList == null || dynamicShiftList.size() == 0)){
            showEmptyView();
            hideScanView();
        }else{
            showRootView();
            showScanView();
            // Stays 0 when there are no dynamic shifts, so in that case the footer is always added
            // and pull-up is disabled.
            int dynamicSize = 0;
            if(fixedShiftList != null && fixedShiftList.size() > 0){
                // Each non-empty section is headed by a tag-0 row whose only content is the
                // section label, stored in the start station.
                TrainViewModle model = new TrainViewModle();
                model.setTag(0);
                model.setStartStation("固定线路");
                pageList.add(model);
                for(OfficeShift officeShift : fixedShiftList){
                    TrainViewModle mModle = getStaticModle(officeShift);
                    pageList.add(mModle);
                }
            }
            if(dynamicShiftList != null && dynamicShiftList.size() > 0){
                TrainViewModle model = new TrainViewModle();
                model.setTag(0);
                model.setStartStation("动态线路");
                pageList.add(model);
                for(DynamicShift dynamicShift : dynamicShiftList){
                    TrainViewModle mModle = getDynamicModle(dynamicShift);
                    pageList.add(mModle);
                }
                dynamicSize = dynamicShiftList.size();
            }
            // Fewer than a full page means there is nothing more to load
            if(dynamicSize < 20){
                // Only dynamic shifts count toward the page size. With 3 fixed and no dynamic
                // shifts the list becomes a header, 3 rows and the footer, 5 items; exactly 20
                // dynamic shifts skip this block and leave pull-up on for page 2.
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                TrainViewModle bootModle = new TrainViewModle();
                bootModle.setTag(2);
                pageList.add(bootModle);
            }
            // setList replaces the adapter's list, unlike addList in dealMoreResult.
            mAdapter.setList(pageList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fixed shifts in later pages are ignored, so only the first page shows them.
     */
    private void dealMoreResult(List<DynamicShift> dynamicShiftList, List<TrainViewModle> pageList) {
        // An empty page adds nothing and leaves the mode unchanged, so pull-up stays possible even
        // though nothing came back.
        if(dynamicShiftList != null && dynamicShiftList.size() > 0){
            for(DynamicShift dynamicShift : dynamicShiftList){
                TrainViewModle mModle = getDynamicModle(dynamicShift);
                pageList.add(mModle);
            }
            int dynamicSize = dynamicShiftList.size();
            // 1 to 19 shifts mark the last page: pull-up is switched off and a footer row follows
            // the appended rows, while a full page of 20 leaves both as they were.
            if(dynamicSize > 0 && dynamicSize < 20){
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                TrainViewModle bootModle = new TrainViewModle();
                bootModle.setTag(2);
                pageList.add(bootModle);
            }
            mAdapter.addList(pageList);
        }
        mAdapter.notifyDataSetChanged();
    }
    @NonNull
    private TrainViewModle getStaticModle(OfficeShift officeShift) {
        TrainViewModle model = new TrainViewModle();
        model.setId(officeShift.getId());
        model.setStartStation(officeShift.getOriginArea());
        model.setEndStation(officeShift.getTerminalArea());
        model.setTag(1);
        model.setIsStatic(0);
        model.setLineType("3");
        model.setCity(officeShift.getAreaLocationId());
        List<Shifts> shiftsList = officeShift.getShifts();
        // With two or more departures the time shows a fixed multi-departure label, and with one
        // it shows that departure; with a null or empty list the time stays unset.
        if(shiftsList != null){
            if(shiftsList.size() > 1){
                model.setTime("多发车时间");
            }else if(shiftsList.size() == 1){
                model.setTime(shiftsList.get(0).getDepartureAt());
            }
        }
        return model;
    }
    private TrainViewModle getDynamicModle(DynamicShift dynamicShift) {
        TrainViewModle model = new TrainViewModle();
        model.setId(dynamicShift.getId());
        model.setShiftId(dynamicShift.getBusLineId());
        // getLine() must not return null, since it is dereferenced both here and for the city
        // below.
        LineNew line = dynamicShift.getLine();
        model.setStartStation(line.getOriginArea());
        model.setEndStation(line.getTerminalArea());
        model.setTag(1);
        model.setIsStatic(1);
        model.setAppointed(dynamicShift.getAppointed());
        model.setLineType("4");
        model.setCity(dynamicShift.getLine().getCity());
        // Seats left, as on the commute tab: TrainRouteView shows them for a dynamic line.
        model.setLeftTicketNum(Math.max(0, dynamicShift.getSeats() - dynamicShift.getSoldSeats()) + "");
        // The text joins date, a space and departure time; TrainRouteView adds " 发车", as on the
        // commute tab.
        model.setTime(dynamicShift.getDate() + " " + dynamicShift.getDepartureAt());
        return model;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_CAMERA == requestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // shows the toast.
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
        // broadcastManager is only set in onCreateView, so this check covers a fragment destroyed
        // before its view was created.
        if(broadcastManager != null){
            LogUtils.info(TAG,"trainFragment返注册");
            broadcastManager.unregisterReceiver(mReceiver);
        }
    }
}
