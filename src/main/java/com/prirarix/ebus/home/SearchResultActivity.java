/*
 * Shows the route results for a start and end point taken from the launching intent, loads them
 * through SearchPresenter and opens a route's detail page when a row is tapped. The presenter
 * reports back through the ISearchView methods here, which toggle the loading dialog, the
 * network-error panel, the list and its header. onCreate must read the intent before it builds the
 * views, and it creates the presenter last, because the reload and pull-down listeners call it. A
 * location client is also started once both location permissions are granted, and it is released
 * in onPause.
 */
package com.prirarix.ebus.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.adapter.SearchListAdapter;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.presenter.SearchPresenter;
import com.prirarix.ebus.home.view.ISearchView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.SearchContent;
import com.prirarix.ebus.task.LoadSearchListTask;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 接驳线路搜索结果
 */

public class SearchResultActivity extends BaseActivity implements ISearchView {

    /**
     * Checked in onActivityResult: a result with this code that carries data opens the
     * custom-route page.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    // 定位权限请求码
    private final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Created in init after the views exist; the reload button and pull-down listener call it, so
     * they rely on init having run.
     */
    private SearchPresenter mPresenter;
    private LinearLayout errorNet;
    /**
     * Set only in location(), so it stays null if permission was refused, and onPause clears it
     * again.
     */
    private AMapLocationClient locationClient;

    private Handler handler = new Handler();
    private View headerView;
    private PullToRefreshListView mPullToRefresh;
    /**
     * Read in initIntent; initView and getParam use it without a null check, so the intent must
     * carry Const.SEARCH_CONTENT.
     */
    private SearchContent searchContent;

    private SearchListAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Tag values for the search request; getParam always sends SEARCH.
     */
    private final String RECOMMEND = "1";
    private final String SEARCH = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("搜索结果");
        // initIntent must come first because initView reads searchContent; init runs last so
        // loading starts only once the list and adapter exist.
        initIntent();
        initView();
        init();
    }

    private void initIntent() {
        Intent intent = getIntent();
        searchContent = intent.getParcelableExtra(Const.SEARCH_CONTENT);
    }

    private void initView() {
        TextView startStation = findView(R.id.start_station);
        TextView endStation = findView(R.id.end_station);

        startStation.setText(searchContent.getStartName());
        endStation.setText(searchContent.getEndName());

        headerView = findView(R.id.search_header);

        //空view
        View emptyView = View.inflate(getApplicationContext(), R.layout.search_empty, null);
        errorNet = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the first-load call with mode 1 and a freshly built param.
                mPresenter.loadSearchInfo(getParam(), 1);
            }
        });

        //footerview
        View footerView = View.inflate(getApplicationContext(), R.layout.search_fooder, null);
        mPullToRefresh = bindView(R.id.listView);

        ListView mListView = mPullToRefresh.getRefreshableView();
        // The empty view appears when the adapter has no rows, and its submit button leads to the
        // custom-route page.
        mPullToRefresh.setEmptyView(emptyView);
        mListView.addFooterView(footerView);
        // Only pull-from-start is enabled, matching onPullDownToRefresh, which reloads.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        emptyView.findViewById(R.id.submit_line).setOnClickListener(new OperateClickListener() {
            @Override
            public void execute(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.submit_line:
                        goToCustomeRoute();
                        break;
                }
            }

            @Override
            public Context getContext() {
                return SearchResultActivity.this;
            }

            @Override
            public String getClassName(View v) {
                return SearchResultActivity.class.getSimpleName();
            }

            @Override
            public String getTag() {
                return SearchResultActivity.class.getSimpleName();
            }
        });

        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Whole seconds are passed as a string (5000 ms becomes "5") and formatted for the
                // last-updated label under the pull header.
                String date = DateUtil.formatDate("" + System.currentTimeMillis() / 1000, new String("yyyy-MM-dd HH:mm:ss"));
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(date);
                // Pull-down uses mode 2, while the first load and the reload button use 1.
                mPresenter.loadSearchInfo(getParam(), 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


        mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row tag carries the route model; the footer gets no tag here, so tapping it
                // gives null and goToRuteDetail does nothing.
                RuteViewModle viewModle = (RuteViewModle) view.getTag();
                goToRuteDetail(viewModle);
            }
        });

        mAdapter = new SearchListAdapter(this);
        mPullToRefresh.setAdapter(mAdapter);
    }

    private void init() {
        mPresenter = new SearchPresenter(getApplicationContext(), this);
        mPresenter.loadSearchInfo(getParam(), 1);
        getLocation();
    }

    /**
     * A new param is built on each call from searchContent, so every reload resends the same city
     * and coordinates.
     */
    private LoadSearchListTask.SearchListParam getParam() {
        LoadSearchListTask.SearchListParam param = new LoadSearchListTask.SearchListParam();
        param.tag = SEARCH;
        param.city = searchContent.getCity();
        param.fromLat = searchContent.getFromLat();
        param.fromLon = searchContent.getFromLon();
        param.toLat = searchContent.getToLat();
        param.toLon = searchContent.getToLon();
        return param;
    }

    @Override
    public void loadCitySuccess() {

    }


    @Override
    public void showNoOpenView() {
    }

    public void goToCustomeRoute() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "定制线路");
        // The city comes from saved settings, not from searchContent, so it may differ from the
        // searched city.
        String city = SettingsManager.getInstance().getCity();
        // Config.DEBUG selects the test host, otherwise the production host, and the city is
        // appended as the query value.
        String line_info_url = Config.DEBUG ? "http://client-test.transit.example/lines/customs/create?city=" + city : "http://client.transit.example/lines/customs/create?city=" + city;
        Log.d("LineFragment", line_info_url);
        intent.putExtra("web_url", line_info_url);
        startActivity(intent);
    }

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    private void goToRuteDetail(RuteViewModle viewModle) {
        // A null model, as from the footer row, opens nothing.
        if (viewModle != null) {
            String ruteId = viewModle.getId();
            String tag = viewModle.getTag();
            Intent intent = new Intent(this, RuteDetailActivity.class);
            intent.putExtra("EXTRA_RUTE_ID", ruteId);
            intent.putExtra("EXTRA_FROM_TAG", tag);
            // The shift id goes under Const.DYNAMIC_ID next to the route id and source tag that
            // RuteDetailActivity reads.
            intent.putExtra(Const.DYNAMIC_ID, viewModle.getShiftId());
            startActivity(intent);
        }
    }

    /**
     * 申请定位相关权限
     */
    public void getLocation() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Both permissions are requested together if either is missing; the client starts at once
        // only when both are already granted.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED || cameraPermission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_PERMISSION_LOCATION);
        } else {
            location();
        }
    }

    private void location() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // Uses the shared default option from EbusApplication, so any change there affects this
        // client too.
        AMapLocationClientOption mOption = EbusApplication.mINSTANCE.getDefaultOption();
        locationClient.setLocationOption(mOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where permission was refused and no client was ever
        // created.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    @Override
    public void showLoading() {
        // Each call replaces mDialog, so hideLoading dismisses only the latest dialog and calls
        // should come in pairs.
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void refreshUI(List<RuteViewModle> list) {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        // Ends any running pull-down animation so it does not stay visible once data is shown.
        mPullToRefresh.onRefreshComplete();
        // The header shows only for a non-empty list; for null or an empty list it hides and the
        // adapter's empty view takes over.
        if (list != null && list.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The list is passed on as is, even when null.
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
        mPullToRefresh.setVisibility(View.GONE);
        // The header is hidden along with the list so that only the error panel remains.
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        // Unlike refreshUI, this leaves the header's visibility unchanged.
        mPullToRefresh.setVisibility(View.VISIBLE);
        errorNet.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSION_LOCATION == requestCode) {
            // 请求被中断时 grantResults 可能为空
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                location();
            } else {
                LogUtils.info("TAG", "权限拒绝，定位失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-null data with this code opens the custom-route page, whatever the resultCode.
        if (REQUEST_CODE_CAMERA == requestCode) {
            if (null != data) {
                goToCustomeRoute();
            }
        }

        // The base class is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
