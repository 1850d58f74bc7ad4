/*
 * Runs the home search screen: the user picks a start and an end place, can swap them, starts a
 * route search, scans a code or opens the custom-route web page, and sees a pull-to-refresh list
 * of recommended routes under a banner carousel. On view creation the fragment binds its views,
 * creates a SearchPresenter, fills one slot from the application's last known location and asks
 * the presenter for the city list. The presenter answers through the ISearchView callbacks:
 * loadCitySuccess checks the selected city against the open-city list and then requests
 * recommended routes, whose results arrive in refreshUI. The startModle and end models, the
 * direction flag and the modle load mode are shared by the click handlers, onActivityResult and
 * these callbacks.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.fragment.LazyFragment;
import com.draronia.ablib.types.ADData;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.amap.api.location.AMapLocation;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.CueWordActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.SearchResultActivity;
import com.prirarix.ebus.home.adapter.SearchListAdapter;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.bean.SearchViewModle;
import com.prirarix.ebus.home.presenter.SearchPresenter;
import com.prirarix.ebus.home.view.ISearchView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.modle.SearchContent;
import com.prirarix.ebus.modle.netresult.SearchResult;
import com.prirarix.ebus.task.LoadSearchListTask;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter view for the search tab; it also handles clicks for the swap icon, both station fields
 * and the search icon.
 */
public class SearchFragment extends LazyFragment implements View.OnClickListener ,ISearchView {
    private TextView startView;
    private TextView endView;
    /**
     * The value 1 is also used for the storage permission request, and onActivityResult tests the
     * literal 1 to open the custom-route page.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private ImageView search;
    /**
     * True puts the current location into the start slot, false into the end slot; the swap icon
     * flips it and location() reads it.
     */
    private boolean direction = true;   //方向正向

    private Dialog dialog;

    private Activity mActivity;

    private PullToRefreshListView mPullToRefresh;

    /**
     * These are passed to startActivityForResult so onActivityResult knows which slot the picked
     * place fills.
     */
    public static final int REQUEST_CUE_WORD_START = 100;
    public static final int REQUEST_CUE_WORD_END = 101;
    private String currentCity;
    private AMapLocation location;
    private SearchPresenter presenter;
    private SearchListAdapter mAdapter;


    private LocalBroadcastManager broadcastManager;
    private SettingsManager settingsManager;
    private View errorNet;
    private View noOpenView;
    private View scanView ;


    /**
     * A name of "当前位置" marks a slot filled from the device location; gotoSearchActivity then sends
     * its alias instead of that name.
     */
    private SearchViewModle startModle = new SearchViewModle();
    private SearchViewModle end = new SearchViewModle();

    private MainPageTurn mMainPageTurn;
    private View mMainPageTurnView;

    /**
     * loadCityList takes no mode, so the value is kept here and handed to loadSearchInfo later by
     * loadCitySuccess.
     */
    private int modle; //modle=1 初始化加载,modle=2，刷新加载
    /**
     * Sent as the tag of every recommended-route request built by getParam.
     */
    private final String RECOMMEND = "1";
    private final String SEARCH = "2";

    /**
     * The steps run in a fixed order: initView must bind the text views and search icon before
     * location() writes to them, and init must create the presenter before initData uses it.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        LogUtils.info(TAG,"SearchFragment + onCreateViewLazy");
        setContentView(R.layout.fragment_search);
        settingsManager = SettingsManager.getInstance();
        initBanner();
        // registReceiver uses mActivity, which onAttach has already set by the time the view is
        // created.
        registReceiver();
        initView();
        init();
        location();
        initData();
    }

    /**
     * Binds the carousel panel first, because refreshBanner builds the MainPageTurn on that view.
     */
    private void initBanner(){
        mMainPageTurnView =  bindView(R.id.main_page_turn_panel);
        refreshBanner(banners);
    }


    private void initView() {
        View reversalIcon = bindView(R.id.reversal_icon);
        startView = (TextView) bindView(R.id.start_station);
        endView = (TextView) bindView(R.id.end_station);
        search = (ImageView) bindView(R.id.search);
        reversalIcon.setOnClickListener(this);
        startView.setOnClickListener(this);
        // Both station fields only react to clicks that open the place picker, so they drop focus
        // here.
        startView.clearFocus();
        endView.setOnClickListener(this);
        endView.clearFocus();
        search.setOnClickListener(this);
        scanView = bindView(R.id.scanCode);
        // execute opens the scanner through scanCode; the other overrides give the listener its
        // context, a class name and a tag.
        scanView.setOnClickListener(new OperateClickListener() {
            @Override
            public void execute(View view) {
                scanCode();
            }

            @Override
            public Context getContext() {
                return mActivity;
            }

            @Override
            public String getClassName(View view) {
                return CaptureActivity.class.getSimpleName();
            }

            @Override
            public String getTag() {
                return "SearchFragment";
            }
        });

        errorNet = bindView(R.id.error_net_request);
        errorNet.setVisibility(View.GONE);
        errorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        noOpenView = bindView(R.id.no_open_line);
        noOpenView.setVisibility(View.GONE);
        View subline = bindView(R.id.submit_line);

        // execute checks the clicked id again and opens the custom-route page only for
        // submit_line.
        subline.setOnClickListener(new OperateClickListener() {
            @Override
            public void execute(View view) {
                if(view.getId() == R.id.submit_line){
                    goToCustomeRoute();
                }
            }
            @Override
            public Context getContext() {
                return mActivity;
            }

            @Override
            public String getClassName(View view) {
                return HomeActivity.class.getSimpleName();
            }

            @Override
            public String getTag() {
                return TAG;
            }
        });

        /**
         * 下拉刷新布局 ;
         */
        //空视图
        View empty = View.inflate(getApplicationContext(), R.layout.recommend_empty, null);

        //底部
        View footer = View.inflate(getApplicationContext(), R.layout.search_fooder, null);
        // 头部

        View header = View.inflate(getApplicationContext(), R.layout.search_header,
                null);


        mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);

        mPullToRefresh.setEmptyView(empty);

        ListView listView = mPullToRefresh.getRefreshableView();

        // The header is attached only while the list holds exactly one header, and the footer only
        // while it has none, so running this again adds no duplicates.
        if (listView.getHeaderViewsCount() == 1) {
            listView.addHeaderView(header);
        }
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer);
        }

        // 添加下拉刷新监听器
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.info(TAG,"onPullDownToRefresh");
                // The current time is turned into whole seconds and passed as text with the
                // pattern to build the last-updated label.
                String label = DateUtil.formatDate(
                        (System.currentTimeMillis() / 1000) + "", new String(
                                "yyyy-MM-dd HH:mm:ss"));
                // 显示最后更新的时间
                mPullToRefresh.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Mode 2 marks a pull refresh; it travels to loadSearchInfo once the city list has
                // loaded.
                modle = 2;
                presenter.loadCityList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

        });

        /**
         * item的点击事件
         */
        mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row's tag is read as a RuteViewModle; goToRuteDetail does nothing when it is
                // null.
                RuteViewModle rvm = (RuteViewModle) view.getTag();
                goToRuteDetail(rvm);
            }
        });

        // The adapter is only attached to the list in refreshUI, once data has arrived.
        mAdapter = new SearchListAdapter(getActivity());

        // The list stays hidden until showRootView makes it visible after a successful load.
        mPullToRefresh.setVisibility(View.GONE);

    }


    private void init(){
        // The presenter gets the application context and this fragment as the view that receives
        // its callbacks.
        presenter = new SearchPresenter(getApplicationContext(),this);
    }

    private void initData(){
        // Mode 1 marks a first load, as opposed to mode 2 for a pull refresh.
        modle = 1;
        presenter.loadCityList();
    }

    /**
     * Five actions are registered, but mReceiver acts only on ACTION_LOGIN_IN and
     * ACTION_REFRESH_SHIFT_LIST.
     */
    private void registReceiver() {

        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GET_LOCATION_SUCCESS");
        filter.addAction("ACTION_LOGIN_IN");
        filter.addAction("ACTION_LOGIN_OUT");
        filter.addAction("ACTION_REFRESH_SHIFT_LIST");
        filter.addAction("ACTION_LOGIN_JUMP");
        broadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Clears both fields, then fills the slot chosen by direction with the cached location (name,
     * city, POI alias and coordinates as text), and finally enables the search icon only if both
     * slots have names. At startup with a location and direction true, the start name is "当前位置"
     * and the end name is empty, so the icon stays grey and unclickable.
     */
    private void location(){
        location = EbusApplication.mINSTANCE.getLastLocation();
        startView.setText("");
        endView.setText("");
        if (location != null) {
            currentCity = location.getCity();
            // The trimmed city is kept in the field; getParam compares it with the settings city,
            // so both must be in the same form for coordinates to be sent.
            currentCity = UIUtils.withoutCityWord(currentCity);
            Log.d(TAG,"定位完成,定位城市为"+ currentCity);
            if(direction)
            {
                startView.setText("当前位置");
                endView.setHint("输入终点");
                startModle.setName("当前位置");
                startModle.setCity(currentCity);
                LogUtils.info(TAG,"address"+location.getAddress());
                startModle.setAlias(location.getPoiName());
                startModle.setLongitude(""+location.getLongitude());
                startModle.setLatitude(""+location.getLatitude());
            }
            else
            {
                startView.setHint("输入起点");
                endView.setText("当前位置");
                end.setName("当前位置");
                end.setCity(currentCity);
                end.setAlias(location.getPoiName());
                end.setLongitude(""+location.getLongitude());
                end.setLatitude(""+location.getLatitude());
            }
        }else{
            startView.setHint("输入起点");
            endView.setHint("输入终点");
        }

        // Both slot names are needed; one empty name leaves the grey icon and makes it
        // unclickable.
        if(TextUtils.isEmpty(startModle.getName())||TextUtils.isEmpty(end.getName())){
            search.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_search_grey));		//更换搜索图标
            search.setClickable(false);
        }else{
            search.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_search));		//更换搜索图标;
            search.setClickable(true);
        }
    }


    /**
     * 界面跳转
     */
    private void goToRuteDetail(RuteViewModle modle) {
        if (null == modle){
            return;
        }

        // 线路ID;
        String rid = modle.getId();
        String tag = modle.getTag();

        // 跳转;
        Intent intent = new Intent(getActivity(),RuteDetailActivity.class);

        intent.putExtra("EXTRA_RUTE_ID", rid);

        intent.putExtra("EXTRA_FROM_TAG", tag);

        intent.putExtra(Const.DYNAMIC_ID, modle.getShiftId());

        startActivity(intent);


    }

    /**
     * Builds the recommended-route request for the selected city. Position is added only when a
     * location exists and the selected city equals the located one: located in one city with
     * another city selected, posLon and posLat stay unset.
     */
    private LoadSearchListTask.SearchListParam getParam(){
        LoadSearchListTask.SearchListParam param = new LoadSearchListTask.SearchListParam();
        param.tag = RECOMMEND;
        param.city = settingsManager.getCity();
        if(location!=null&&settingsManager.getCity().equals(currentCity)){
            param.posLon = location.getLongitude()+"";
            param.posLat = location.getLatitude()+"";
        }
        return  param;
    }

    /**
     * The search case also requires both field texts to be non-empty, on top of the icon's
     * clickable state.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.reversal_icon:
                // The flag and both models are swapped together, so a later location() fills the
                // slot that now holds the current location. A slot whose name is empty shows its
                // hint instead; swapping a filled start with an empty end leaves the start field
                // showing "输入起点".
                direction = !direction;
                SearchViewModle temp = startModle;
                startModle = end;
                end = temp;
                if(startModle!=null){
                    String  sname  = startModle.getName();
                    if(TextUtils.isEmpty(sname)){
                        startView.setText(null);
                        startView.setHint("输入起点");
                    }else{
                        startView.setText(sname);
                    }
                }
                if(end!=null){
                    String  sname  = end.getName();
                    if(TextUtils.isEmpty(sname)){
                        endView.setText(null);
                        endView.setHint("输入终点");
                    }else{
                        endView.setText(sname);
                    }
                }
                break;
            case R.id.start_station:
                // Each station field asks for a location update and opens the place picker only if
                // storage permission is already held; when permission has to be requested, the
                // picker is not opened in this call.
                EbusApplication.mINSTANCE.getCurrentLocation(null);
                checkstoragePermission(REQUEST_CUE_WORD_START);
                break;
            case R.id.end_station:
                EbusApplication.mINSTANCE.getCurrentLocation(null);
                checkstoragePermission(REQUEST_CUE_WORD_END);
                break;
            case R.id.search:
                if(!TextUtils.isEmpty(startView.getText().toString())&&!TextUtils.isEmpty(endView.getText().toString()))
                    gotoSearchActivity();
                break;
            case R.id.submit_line:
                MobclickAgent.onEvent(mActivity,"custom_route_onclick");
                goToCustomeRoute();
                break;
            default:
                break;
        }

    }

  /**
   * Opens the custom-route page in WebActivity, with the selected settings city added to the URL
   * and the host chosen by Config.DEBUG.
   */
  public void goToCustomeRoute(){
      Intent intent = new Intent(mActivity, WebActivity.class);
      intent.putExtra("title","定制线路");
      String  city =  SettingsManager.getInstance().getCity();
      String  url  =  Config.DEBUG ? "http://client-test.transit.example/lines/customs/create?city="+city:"http://client.transit.example/lines/customs/create?city="+city;
      intent.putExtra("web_url", url);
      startActivity(intent);
  }

    private void scanCode() {
        checkCameraPermission();
    }

    /**
     * Records an analytics event on every scan tap, then opens the scanner directly or asks for
     * camera permission through the host activity.
     */
    public void checkCameraPermission() {
        MobclickAgent.onEvent(this.getActivity(),"home_scan_count");
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMERA);
        } else {
            gotoScanActivity();
        }
    }

    /**
     * Reads and writes storage permissions are requested together; the picker opens at once only
     * when write permission is already granted.
     */
    public void checkstoragePermission(int type){
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_CAMERA);
        } else {
            gotoCueWordActivity(type);
        }
    }

    /**
     * The null check skips navigation while the fragment is not attached.
     */
    private void gotoScanActivity(){
        if(mActivity!=null){
            Intent i = new Intent(mActivity, CaptureActivity.class);
            startActivity(i);
        }
    }

    /**
     * Packs both slots into a SearchContent for the result page. The search city comes from the
     * start slot only. A slot named "当前位置" sends its alias, the POI name from the location, so a
     * start built by location() is sent under that POI name rather than the placeholder text.
     */
    private void gotoSearchActivity(){
        if(mActivity!=null) {
            SearchContent content = new SearchContent();
            content.setCity(startModle.getCity());	//搜索的城市;
            content.setFromLat(startModle.getLatitude()+ "");
            content.setFromLon(startModle.getLongitude()+ "");
            String startName = startModle.getName();
            startName = "当前位置".equals(startName)?startModle.getAlias():startName;
            content.setStartName(startName);

            String endName = end.getName();
            endName = "当前位置".equals(endName)?end.getAlias():endName;
            content.setEndName(endName);

            content.setToLat(end.getLatitude()+ "");
            content.setToLon(end.getLongitude()+ "");
            Intent i = new Intent(mActivity, SearchResultActivity.class);
            i.putExtra(Const.SEARCH_CONTENT, content);
            startActivity(i);
        }
    }

    /**
     * The slot's request code s comes back in onActivityResult and decides which slot is filled.
     */
    private void gotoCueWordActivity(int s){
        if(mActivity!=null){
            Intent i = new Intent(mActivity, CueWordActivity.class);
            startActivityForResult(i, s);
        }
    }

    /**
     * The dialog is kept so that hideLoading and onDetach can dismiss it.
     */
    @Override
    public void showLoading() {
        if(mActivity!=null)
        dialog = UIUtils.showDialog(mActivity);
    }

    @Override
    public void hideLoading() {
        if(mActivity!=null)
        UIUtils.dismissDialog(dialog);
    }

    /**
     * The error, list, not-open and scan views act as one screen state; the scan entry is shown
     * only together with the list.
     */
    @Override
    public void showErrorNet() {
        errorNet.setVisibility(View.VISIBLE);
        mPullToRefresh.setVisibility(View.GONE);
        noOpenView.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        errorNet.setVisibility(View.GONE);
        mPullToRefresh.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        noOpenView.setVisibility(View.GONE);
    }

    @Override
    public void refreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    /**
     * The adapter is given the new list and attached again on each result.
     */
    @Override
    public void refreshUI(List<RuteViewModle> modles) {
        mAdapter.setList(modles);
        mPullToRefresh.setAdapter(mAdapter);
    }

    /**
     * The local currentCity is the city selected in settings, not the located one held in the
     * field. A null open-city list is handled like a city that is not open.
     */
    @Override
    public void loadCitySuccess() {
        String currentCity = settingsManager.getCity();
        LogUtils.info(TAG,"选择城市" + currentCity);
        List<String> openCitys = settingsManager.getOpenCityList();
        if(openCitys!=null){
            if(openCitys.contains(currentCity)){
                presenter.loadSearchInfo(getParam(),modle);
            }else{
                showNoOpenView();
            }
        }else {
            showNoOpenView();
        }
    }

    @Override
    public void showNoOpenView() {
        noOpenView.setVisibility(View.VISIBLE);
        mPullToRefresh.setVisibility(View.GONE);
        errorNet.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
    }

    /**
     * Banners are copied into a new list so a null input becomes an empty list; each call builds a
     * new carousel on the same panel.
     */
    public void refreshBanner(List<ADData> banners){
        List<ADData> uBanners = new ArrayList<>();
        if (banners != null){
            for (ADData banner : banners) {
                uBanners.add(banner);
            }
        }


        mMainPageTurn = new MainPageTurn(getActivity(), mMainPageTurnView);
        mMainPageTurn.onCreate(uBanners);

    }

    /**
     * Stops the carousel and unregisters the receiver that was registered when the view was
     * created.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LogUtils.info(TAG,"onDestroyViewLazy");
        mMainPageTurn.onDestory();
        if(broadcastManager!=null){
            broadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Stores the host activity that navigation, dialogs and broadcast registration depend on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Pausing and resuming the carousel follows the fragment's lazy visibility callbacks.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.info(TAG,"onPauseLazy");
        mMainPageTurn.onPause();
    }

    @Override
    protected void onResumeLazy() {
        LogUtils.info(TAG,"onResumeLazy");
        super.onResumeLazy();
        mMainPageTurn.onResume();
    }

    /**
     * Request code 1 with result data opens the custom-route page. A picked place replaces the
     * matching slot with a new model and sets its text; the search icon turns active only if the
     * other slot also has a name. Direction is not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(1 == requestCode && null != data){
            goToCustomeRoute();
        }
        if(REQUEST_CUE_WORD_START == requestCode && null != data){
            SearchResult start = (SearchResult) data.getParcelableExtra(Const.EXTRA_CUEWORD_COORD);
            if(start!=null){
                startView.setText(start.getName());
                startModle = new SearchViewModle();
                startModle.setCity(start.getCity());
                startModle.setLatitude(start.getLatitude()+"");
                startModle.setLongitude(start.getLongitude()+"");
                startModle.setName(start.getName());
                startModle.setAlias(start.getAlias());// 地点别名;
                // If the end slot is still empty after a start is picked, the icon stays grey
                // until an end is chosen.
                if(!TextUtils.isEmpty(end.getName())){
                    search.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_search));		//更换搜索图标;
                    search.setClickable(true);
                }else{
                    search.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_search_grey));		//更换搜索图标
                    search.setClickable(false);
                }
            }
        } else if(REQUEST_CUE_WORD_END == requestCode && null != data){
            SearchResult start = (SearchResult) data.getParcelableExtra(Const.EXTRA_CUEWORD_COORD);
            if(start!=null){
                endView.setText(start.getName());
                end = new SearchViewModle();
                end.setCity(start.getCity());
                end.setLatitude(start.getLatitude()+"");
                end.setLongitude(start.getLongitude()+"");
                end.setName(start.getName());
                end.setAlias(start.getAlias());// 地点别名;
                // The same rule as for the start slot, checked against the start name.
                if(!TextUtils.isEmpty(startModle.getName())){
                    search.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_search));		//更换搜索图标;
                    search.setClickable(true);
                }else{
                    search.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_search_grey));		//更换搜索图标
                    search.setClickable(false);
                }
            }

        }
    }

    /**
     * A loading dialog still open at detach is dismissed here.
     */
    @Override
    public void onDetach() {
        LogUtils.info(TAG,"onDetach");
        super.onDetach();
        if(dialog!=null){
            UIUtils.dismissDialog(dialog);
        }
    }

    /**
     * A login or a shift-list refresh reloads the city list in mode 1; the other registered
     * actions are received but ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "ACTION_LOGIN_IN":
                    modle = 1;
                    presenter.loadCityList();
                    break;
                case "ACTION_REFRESH_SHIFT_LIST":
                    modle = 1;
                    presenter.loadCityList();
                    break;
            }
        }
    };
}
