/*
 * Shows a pull-to-refresh list of theme routes under an ad banner, with buttons for ticket
 * scanning and for requesting a custom route. onCreateViewLazy builds the views, and init then
 * asks ThemePresenter to load the routes. The presenter answers through the IThemeView methods
 * here, which switch between the list, error and no-line views and refill mData. Local broadcasts
 * for login, list refresh and city change trigger reloads. Login-jump broadcasts that carry this
 * class's tag resume the scan or custom-route action the user started. mActivity, set in onAttach,
 * is needed before the views are built, and the receiver registered at creation is removed in
 * onDestroyViewLazy.
 */
package com.prirarix.ebus.home.fragment;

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

import com.draronia.ablib.fragment.LazyFragment;
import com.draronia.ablib.types.ADData;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.adapter.RuteListAdapter;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.presenter.ThemePresenter;
import com.prirarix.ebus.home.view.IThemeView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends LazyFragment implements IThemeView {

    private PullToRefreshListView mPullToRefresh;
    private List<RuteViewModle> mData;
    private RuteListAdapter mAdapter;

    private ThemePresenter themePresenter;
    private LinearLayout errorNet;

    private ListView mListView;  
    private View footView;
    private View headerView;
	private MainPageTurn mMainPageTurn;
    private SettingsManager settingsManager;
    /**
     * Checked in onRequestPermissionsResult to recognise the camera request that
     * checkCameraPermission makes.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private View scanCode;
    private Activity mActivity;
    /**
     * Bound to the looper of the thread that constructs the fragment; refresh uses it to delay
     * setRefreshing by 300 ms.
     */
    private Handler handler=new Handler();
    /**
     * Holds the dialog from the latest showLoading call, which is the one hideLoading dismisses.
     */
    private Dialog mDialog;
    

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        LogUtils.info(TAG,"ThemeFragment + onCreateViewLazy");
        setContentView(R.layout.fragment_theme);
        settingsManager = SettingsManager.getInstance();
        themePresenter = new ThemePresenter(getApplicationContext(), this);
        // initView must run before init, because init uses mListView and starts the first
        // presenter load, so the view callbacks only arrive once the list and adapter exist.
        initView();
        initBanner();
        init();
        registReceiver();
    }


    private void initView() {
        errorNet = (LinearLayout) bindView(R.id.error_net_request);
        View reload = bindView(R.id.reload_button);
        reload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideErrorNet();
                themePresenter.loadThemeRouteList();
            }
        });
        noLineView = bindView(R.id.no_open_line);
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
        // Only pull-down gestures are enabled, so the empty onPullUpToRefresh below is not reached
        // by gestures.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time in whole seconds is passed to DateUtil as a string with a
                // date-time pattern, and the label is set before the presenter is asked for fresh
                // data.
                String label = DateUtil.formatDate("" + System.currentTimeMillis() / 1000, new
                        String("yyyy-MM-dd HH:mm:ss"));
                // Update the LastUpdatedLabel
                mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                themePresenter.refreshThemeRouteList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The real ListView inside the pull-to-refresh wrapper; headers, footer, adapter and item
        // clicks are all attached to it.
        mListView = mPullToRefresh.getRefreshableView();
        // One ClickListener instance serves both the scan and submit buttons; execute tells them
        // apart by view id.
        ClickListener listener = new ClickListener();
        scanCode = bindView(R.id.scanCode);
        scanCode.setOnClickListener(listener);
        View submit = bindView(R.id.submit_line);
        submit.setOnClickListener(listener);
    }

	private void initBanner() {
		View mainPageSwitchPanel = bindView(R.id.main_page_turn_panel);
		mMainPageTurn = new MainPageTurn(getActivity(), mainPageSwitchPanel);
		refreshBanner(banners);
	}

    private void init() {
    	
        mData = new ArrayList<RuteViewModle>();
        mAdapter = new RuteListAdapter(mActivity, mData, R.layout.rute_list_item);
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.rute_list_header, null);
        // The check expects exactly one header to be present already, so ours is added once.
        // Afterwards data rows start at position 2, which goToRuteDetail relies on.
        if (mListView.getHeaderViewsCount() == 1) {
            mListView.addHeaderView(headerView);
            TextView tv = (TextView) headerView.findViewById(R.id.header);
            tv.setText("主题线路");
        }
        // The footer is added only once; dealFootView sets its texts and click handler.
        if (mListView.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(mActivity).inflate(R.layout.rute_list_footer, null);
            mListView.addFooterView(footView);
            dealFootView(footView);
        }
        // The adapter is set after the header and footer have been added.
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,"onItemClick");
                goToRuteDetail(position);
            }
        });
        themePresenter.loadThemeRouteList();
    }

    @Override
    public void refreshBanner(List<ADData> ads) {
        if (ads != null) {
            List<ADData> list = new ArrayList<ADData>();
            for (ADData ad : ads) {
                list.add(ad);
            }
            mMainPageTurn.onCreate(list);
        }
    }

    private void goToRuteDetail(int position) {
        if(mActivity!=null){
        	// Positions 0 and 1 are the two headers and position mData.size()+2 is the footer.
        	// With 3 routes, positions 2 to 4 map to mData indices 0 to 2, and a tap on the footer
        	// at position 5 does nothing.
        	if (position > 1 && position < mData.size() + 2) {
                String routeId = mData.get(position - 2).getId();
                Intent intent = new Intent(mActivity, RuteDetailActivity.class);
                intent.putExtra("EXTRA_RUTE_ID", routeId);
                intent.putExtra("EXTRA_FROM_TAG", "0");
                startActivity(intent);
            }
        }
        
    }

    /**
     * This holds this class's name, not LineFragment's. ClickListener.getTag returns it, and
     * ACTION_LOGIN_JUMP broadcasts are acted on only when their ACTIVITY_TAG equals it.
     */
    private String activityTag = ThemeFragment.class.getName();
    private View noLineView;

    private void registReceiver() {
        // Needs mActivity, which onAttach sets before onCreateViewLazy runs.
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

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action has matched the filter, so it is non-null here.
            switch (action) {
                case "ACTION_LOGIN_IN":
                    // refresh shows the refresh indicator, which leads to a presenter reload.
                    refresh();
                    break;
                case "ACTION_REFRESH_SHIFT_LIST":
                case "ACTION_CITY_CHANGE":
                    themePresenter.loadThemeRouteList();
                    break;
                case "ACTION_LOGIN_JUMP":
                    String tag = intent.getStringExtra("ACTIVITY_TAG");
                    if (activityTag.equals(tag)) {
                        String className = intent.getStringExtra("EXTRA_CLASS_NAME");
                        // Resumes the action whose class ClickListener.getClassName reported:
                        // WebActivity for submit or custom route, CaptureActivity for scan.
                        if (WebActivity.class.getName().equals(className)) {
                            goToCustomeRoute();
                        } else if (CaptureActivity.class.getName().equals(className)) {
                            scanCode();
                        }
                    }
                    break;

            }
        };
    };



    public void refresh() {
        dealFootView(footView); 
        // After 300 ms, setRefreshing shows the header. In the pull-to-refresh library it then
        // calls the refresh listener, so this ends in onPullDownToRefresh and
        // refreshThemeRouteList.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefresh.setRefreshing();
			}
		},300);
    }

    private void scanCode() {
        LogUtils.info(TAG,"点击了验票按钮");
        checkCameraPermission();
    }

    public void checkCameraPermission() {
        if(mActivity!=null){
        	// The analytics event counts every scan tap, whether or not permission is already
        	// granted.
        	MobclickAgent.onEvent(mActivity, "home_scan_count");
            // Without camera permission, the fragment's requestPermissions sends the answer to
            // onRequestPermissionsResult, which opens the scanner if access is granted; with
            // permission, the scanner opens at once.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                Log.d(TAG, "检测验票权限");
            } else {
                Log.d(TAG, "进入扫码验票页面");
                goToScanCodeActivity();
            }
        }
    }

    public void goToScanCodeActivity() {
        if(mActivity!=null){
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are handled only by super.
        if (REQUEST_CODE_CAMERA == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToScanCodeActivity();
            } else {
                showToast("权限被拒绝");
            }
        }
    }

    private void dealFootView(View one) {
        if (one != null) {
            TextView frontContent = (TextView) one.findViewById(R.id.front_content);
            TextView clickContent = (TextView) one.findViewById(R.id.custom_route);

            // setOnClickListener replaces the previous listener, so calling dealFootView
            // repeatedly from init, refresh and refreshOfficeUI does not stack handlers.
            clickContent.setOnClickListener(new ClickListener());

            String frontStr = "没有您的线路？15秒";
            String clickStr = "定制专属线路>";
            frontContent.setText(frontStr);
            clickContent.setText(clickStr);
        }
    }


    /**
     * execute dispatches by view id. getClassName maps submit_line and custom_route to WebActivity
     * and scanCode to CaptureActivity, the same names the receiver checks when it resumes an
     * action; other ids give null.
     */
    private class ClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.scanCode:
                    scanCode();
                    break;
                case R.id.submit_line:
                // The header button and the footer link share one path and one analytics event.
                case R.id.custom_route: {
                    MobclickAgent.onEvent(mActivity, "custom_route_onclick");
                    goToCustomeRoute();
                    break;
                }
            }
        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public String getClassName(View v) {
            String classname = null;
            switch (v.getId()) {
                case R.id.submit_line:
                    classname = WebActivity.class.getName();
                    break;
                case R.id.custom_route:
                    classname = WebActivity.class.getName();
                    break;
                case R.id.scanCode:
                    classname = CaptureActivity.class.getName();
                    break;
            }
            return classname;
        }

        @Override
        public String getTag() {
            return activityTag;
        }
    }

	@Override
    public void refreshOfficeUI(List<RuteViewModle> officialRoutes) {
		errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        noLineView.setVisibility(View.GONE);
		mPullToRefresh.onRefreshComplete();
        // mData is the same list object given to the adapter's constructor; it is refilled in
        // place and never reassigned.
        mData.clear();
        mData.addAll(officialRoutes);
        mAdapter.notifyDataSetChanged();
        // Footer texts are set again after every successful load.
        dealFootView(footView);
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

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void showNoOpenView() {
        // Only the no-line view stays visible; the error and list views are hidden.
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.GONE);
        noLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidNoOpenView() {
        noLineView.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScanView() {
        scanCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideScanView() {
        scanCode.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        if(mActivity!=null){
        	UIUtils.showShortToastInCenter(mActivity, msg);
        }
    }

    @Override
    public void showLoading() {
    	 Log.d(TAG, "activiy 是否关闭"+mActivity.isFinishing());
    	// A dialog is only created while the activity is not finishing.
    	if(mActivity!=null&&!mActivity.isFinishing()){
    	  mDialog = UIUtils.showDialog(mActivity);
		}
    }

    @Override
    public void hideLoading() {
    	UIUtils.dismissDialog(mDialog);
    }

		@Override
    public void goToCustomeRoute() {
        if(mActivity!=null){
        	   Intent intent = new Intent(mActivity,WebActivity.class);
               intent.putExtra("title", "定制线路");
               String city = SettingsManager.getInstance().getCity();
               String url ;
               // Config.DEBUG chooses the test or production host, and the city from
               // SettingsManager is appended by plain string concatenation as a query parameter.
               if (Config.DEBUG) {
                   url = "http://client-test.transit.example/lines/customs/create?city=" + city;
               } else {
                   url = "http://client.transit.example/lines/customs/create?city=" + city;
               }
               Log.d("LineFragment", url);
               intent.putExtra("web_url", url);
               startActivity(intent);
        }
    }

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		 // Most methods here check this field before use, since it is only set once the fragment
		 // is attached.
		 mActivity = activity;
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		// The banner pauses and resumes with the fragment's lazy lifecycle.
		mMainPageTurn.onPause();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		mMainPageTurn.onResume();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		mMainPageTurn.onDestory();
		// If registReceiver never ran, broadcastManager is still null.
		if(broadcastManager!=null){
			broadcastManager.unregisterReceiver(mReceiver);
		}
		
	}

}
