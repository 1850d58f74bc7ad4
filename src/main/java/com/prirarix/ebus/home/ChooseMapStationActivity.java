/*
 * Lets the user pick an end station on a map and hands the choice back to the caller. On create it
 * reads the city from settings and loads a hot-city list into a city picker. It then either
 * searches around a station passed in the intent or geocodes the city centre. Camera pans, picked
 * keyword tips and the locate button each end in searchStation, which asks the presenter for
 * nearby sites; refreshUI draws them as markers. A marker tap stores the choice in stationModle,
 * and the ensure button broadcasts it locally and finishes. The flags isClick, isSearch and
 * searching are shared between these callbacks to stop repeated or unwanted searches.
 */
package com.prirarix.ebus.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearableEditText;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.adapter.CityAdapter;
import com.prirarix.ebus.home.adapter.PoiAdapter;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.presenter.ChooseMapStationPresenter;
import com.prirarix.ebus.home.view.IChoosseMapStationView;
import com.prirarix.ebus.map.BaseRuteMapActivity;
import com.prirarix.ebus.modle.MarkerModle;
import com.prirarix.ebus.modle.netresult.CityData;
import com.prirarix.ebus.modle.netresult.HotCityResult;
import com.prirarix.ebus.modle.netresult.SearchResult;
import com.prirarix.ebus.modle.netresult.SiteItem;
import com.prirarix.ebus.task.LoadHotCityTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.KeyWordSearchView;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses aMap, mapHelper, TAG, findView and bindView from BaseRuteMapActivity. It is also the text
 * watcher for the keyword view, the listener for input tips and the view the presenter reports to.
 */
public class ChooseMapStationActivity extends BaseRuteMapActivity
        implements TextWatcher, Inputtips.InputtipsListener, IChoosseMapStationView, View.OnClickListener {
    /**
     * True while an input-tips request is running; onTextChanged starts no new request until
     * onGetInputtips clears it, so only one request runs at a time.
     */
    private boolean searching = false;
    /**
     * Cleared when a tip row is picked so that the next onTextChanged call skips the tips request;
     * onTextChanged sets it back to true after every call, so exactly one call is skipped.
     */
    private boolean isSearch = true;
    /**
     * City used in the label of a tapped station; it starts from settings and is overwritten with
     * searchCity whenever refreshUI gets a site list.
     */
    private String city;
    private SettingsManager settingsManager;
    private TextView chooesStationView;
    private ListView keyListView;
    private ClearableEditText mEditSearch;
    private ListView listView;
    private View emptyView;
    private PoiAdapter mPoiAdapter;
    private CityAdapter cityAdapter;
    private KeyWordSearchView keyView;
    /**
     * City that limits input tips and is stored on each SearchResult; it starts equal to city and
     * changes when a row in the city list is picked.
     */
    private String searchCity;
    private TextView ensureView;
    private View stationAreaView;
    /**
     * Request code sent with the permission request and checked again in doNext.
     */
    private static final int ACCESS_COARSE_LOCATION = 2;
    /**
     * markerList and markerModleList are matched by index: entry i of one belongs to entry i of
     * the other, both in refreshUI and in the marker click handler.
     */
    private List<Marker> markerList;
    private List<MarkerModle> markerModleList;
    private BitmapDescriptor defaultIcon, clickedIcon;
    private AppointStationModle stationModle;
    private View locateButton;
    private AppointStationModle defaultModel;
    /**
     * Zoom level at the last camera settle. A settle counts as a pan and starts a search only when
     * the zoom is unchanged. Example: at 15 a pinch to 16 only stores 16, and a later pan at 16
     * searches.
     */
    private float moveZoom;
    /**
     * Zoom applied when the map is centred on the city's geocoded point.
     */
    private int zoom = 15;
    /**
     * Set before camera moves caused by a marker tap, a picked tip or locating, so the next
     * onCameraChangeFinish skips its station search; that callback resets it after every settle.
     */
    private boolean isClick = false;

    @Override
    public void onCreate() {
        // searchCity and the icons must be ready before initIntent runs, and initView must run
        // first because initIntent calls keyView.
        setTitle("选点");
        settingsManager = SettingsManager.getInstance();
        city = settingsManager.getCitySp();
        searchCity = city;
        defaultIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_station));
        clickedIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_click_station));
        initView();
        initIntent();
        loadHotCity(city);
    }

    /**
     * The task reports to HotCityTaskListener, which fills and attaches the city adapter.
     */
    private void loadHotCity(String city) {
        new LoadHotCityTask(new HotCityTaskListener(), HotCityResult.class, city).execute();
    }

    /**
     * With a preselected station, searches around its coordinates so that refreshUI can highlight
     * it by id; the camera is not moved in this branch. Otherwise the map is centred on the
     * settings city.
     */
    private void initIntent() {
        defaultModel = getIntent().getParcelableExtra(Const.EXTAR_APPOINT_ENDSTATION);
        if (defaultModel != null) {
            keyView.setCity(defaultModel.getCity());
            searchStation(defaultModel.latitude + "", "" + defaultModel.longitude);
        } else {
            keyView.setCity(searchCity);
            locationCityCenter();
        }
    }

    private void initView() {
        emptyView = findView(R.id.empty_view);
        mEditSearch = (ClearableEditText) findView(R.id.edit);
        stationAreaView = bindView(R.id.station_area);
        chooesStationView = (TextView) bindView(R.id.station);
        ensureView = (TextView) bindView(R.id.ensure);
        ensureView.setOnClickListener(this);
        locateButton = bindView(R.id.locate);
        locateButton.setOnClickListener(this);
        keyView = (KeyWordSearchView) bindView(R.id.key);
        keyView.setOnClickListener(v -> ChooseMapStationActivity.this.showCityListView());
        keyView.addTextChangedListener(this);
        initKeyListView();
        initListView();
        // Turns map panning into station searches around the new camera target.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LogUtils.info(TAG, "onCameraChange");
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtils.info(TAG, "onCameraChangeFinish" + zoom + "====" + cameraPosition.zoom);
                LogUtils.info(TAG, "onCameraChangeFinish" + cameraPosition.target.latitude + "====" + cameraPosition.target.longitude);
                if (!isClick) {//判断是否点击站点
                    // Equal zoom means the user panned, so sites near the new centre are loaded; a
                    // changed zoom only updates the stored level.
                    if (moveZoom == cameraPosition.zoom) {
                        LatLng latLng = cameraPosition.target;
                        LogUtils.info(TAG, "onCameraChangeFinish+ 调用了searchStation");
                        searchStation(latLng.latitude + "", latLng.longitude + "");
                    } else {
                        moveZoom = cameraPosition.zoom;
                    }
                }
                // Reset on every settle, so a marker tap or programmatic move suppresses only one
                // search.
                isClick = false;
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                isClick = true;
                // Both lists stay null until the first refreshUI, so taps before that are ignored.
                if (markerModleList == null || markerList == null) {
                    return false;
                }
                // Visits every model: the one whose coordinates exactly equal the tapped marker's
                // position is selected and highlighted, and all the others get the default icon
                // with their info window hidden, so at most one stays highlighted.
                for (int i = 0; i < markerModleList.size(); i++) {
                    Marker mk = null;
                    // Guards against markerList being shorter than markerModleList; the model can
                    // still be matched, but there is no marker icon to change.
                    if (markerList.size() > i) {
                        mk = markerList.get(i);
                    }
                    MarkerModle modle = markerModleList.get(i);
                    LatLng latlng = marker.getPosition();
                    if (latlng.latitude == modle.getLatLonPoint().getLatitude() && latlng.longitude == modle.getLatLonPoint().getLongitude()) {
                        LogUtils.info(TAG, "点击点" + markerList.size());
                        stationModle = new AppointStationModle();
                        // The label is the station title, a dash, the current city and a city
                        // suffix, and it is shown in the confirmation text below.
                        stationModle.name = modle.getStationTitle() + "-" + city + "市";
                        stationModle.id = modle.getId();
                        stationModle.latitude = latlng.latitude;
                        stationModle.longitude = latlng.longitude;
                        stationModle.setCity(city);
                        ensureView.setVisibility(View.VISIBLE);
                        stationAreaView.setVisibility(View.VISIBLE);
                        String content = "您选择了<font color='#ff7200'>" + stationModle.name
                                + "</font>为下车站";
                        chooesStationView.setText(Html.fromHtml(content));
                        if (mk != null) {
                            mk.setIcon(clickedIcon);
                            mk.showInfoWindow();
                        }
                    } else {
                        if (mk != null) {
                            mk.setIcon(defaultIcon);
                            mk.hideInfoWindow();
                        }
                        LogUtils.info(TAG, " 非点击点");
                    }
                }
                // Returns false, so the tap is not reported as consumed.
                return false;
            }
        });

    }

    /**
     * The city list has a header at position 0, so only positions above 0 are cities; the city
     * name is read from the row view's tag.
     */
    private void initKeyListView() {
        keyListView = (ListView) bindView(R.id.key_listview);
        View headView = View.inflate(getApplicationContext(), R.layout.keyword_city_header, null);
        keyListView.addHeaderView(headView);
        cityAdapter = new CityAdapter(this);
        keyListView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.info(TAG, "点击位置＝" + position);
            // Picking a city changes the tips city, hides the list and clears the typed keyword so
            // that old tips are not reused.
            if (position > 0) {
                searchCity = (String) view.getTag();
                keyView.setCity(searchCity);
                keyListView.setVisibility(View.GONE);
                keyView.clearText();
            }
        });

    }

    /**
     * Geocodes the settings city, using it as both the name and the city limit. On result code
     * 1000 with at least one address, it centres on the first hit at zoom 15 and searches there;
     * any other outcome leaves the map as it is.
     */
    private void locationCityCenter() {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (1000 == rCode) {
                    List<GeocodeAddress> address = result.getGeocodeAddressList();
                    if (address != null && address.size() > 0) {
                        LatLonPoint latLonPoint = address.get(0)
                                .getLatLonPoint();
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(),
                                latLonPoint.getLongitude());
                        // Position and zoom are applied as two separate camera updates.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                        searchStation(latLonPoint.getLatitude() + "", latLonPoint.getLongitude() + "");
                    }
                }
            }
        });
        GeocodeQuery geocodeQuery = new GeocodeQuery(city, city);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    private void showCityListView() {
        keyListView.setVisibility(View.VISIBLE);
    }

    private void initListView() {
        listView = (ListView) findView(R.id.list_view);
        listView.setOnItemClickListener(mOnCueItemClickListener);
        mPoiAdapter = new PoiAdapter(this, null);
        listView.setAdapter(mPoiAdapter);
    }

    /**
     * Each row's tag holds its SearchResult; picking one hides the tip list and moves to that
     * place.
     */
    private AdapterView.OnItemClickListener mOnCueItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            SearchResult item = (SearchResult) view.getTag();
            listView.setVisibility(View.GONE);
            isSearch = false;//判断是否为自动输入
            onCueWordItemClick(item);
        }
    };

    /**
     * Locates straight away if coarse location is already granted; otherwise it asks, and doNext
     * continues once the answer arrives.
     */
    private void checkLocatePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest
                    .permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION);
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.info(TAG, "onRequestPermissionsResult");
        doNext(requestCode, grantResults);
        // Own handling runs first, then the call is passed on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only reacts to this activity's request code and to exactly one result entry; null or other
     * lengths are ignored silently.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == ACCESS_COARSE_LOCATION) {
            if (grantResults == null) {
                return;
            }
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    location();
                } else {
                    // Permission Denied
                    LogUtils.info(TAG, "locate permission deni");
                    UIUtils.showShortToastInCenter(getApplicationContext(), "获取定位失败");
                }
            }
        }
    }


    /**
     * Turns tips into SearchResult rows for the list. Tips without a POI id, point or address are
     * dropped, so a non-empty reply can still give an empty adapter. searching is cleared whatever
     * the outcome.
     */
    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            // A null or empty reply shows the empty view instead of the list.
            if (tips == null || tips != null && tips.size() == 0) {
                showEmpty();
            } else {
                showListView();
                List<SearchResult> list = new ArrayList<SearchResult>();
                for (int i = 0; i < tips.size(); i++) {
                    Tip tip = tips.get(i);
                    LatLonPoint latLonPoint = tip.getPoint();
                    String PoiID = tip.getPoiID();
                    String arr = tip.getAddress();
                    String mes = tip.getName();
                    if (!TextUtils.isEmpty(PoiID) && latLonPoint != null && !TextUtils.isEmpty(arr)) {

                        SearchResult mSearchResult = new SearchResult();
                        // Each result keeps the city the query was limited to, not the city of the
                        // current markers.
                        mSearchResult.setCity(searchCity);
                        mSearchResult.setLatitude(latLonPoint.getLatitude());
                        mSearchResult.setLongitude(latLonPoint.getLongitude());
                        mSearchResult.setName(mes);
                        list.add(mSearchResult);
                    }
                }
                mPoiAdapter.setList(list);
                mPoiAdapter.notifyDataSetChanged();
            }
        } else {
            showEmpty();
        }
        searching = false;

    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.info(TAG, "beforeTextChanged");
    }

    /**
     * Input is trimmed, so text made only of whitespace counts as empty and hides both the tip
     * list and the empty view.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String searInput = s.toString().trim();
        LogUtils.info(TAG, "onTextChanged=" + searInput);
        if (isSearch) {
            if (!TextUtils.isEmpty(searInput)) {
                if (!searching) {
                    searchInputtips(searInput);
                }
            } else {
                searching = false;
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }
        isSearch = true;
    }

    /**
     * Marks a request as running, then queries tips for the keyword limited to searchCity; the
     * answer arrives in onGetInputtips.
     */
    private void searchInputtips(String searInput) {
        searching = true;
        LogUtils.info(TAG, "onTextChanged不为null" + searInput + "---" + searchCity);
        InputtipsQuery inputquery = new InputtipsQuery(searInput, searchCity);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(ChooseMapStationActivity.this, inputquery);
        inputTips.setInputtipsListener(ChooseMapStationActivity.this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Records the current zoom after each edit, so the next camera settle at this zoom counts
        // as a pan and searches.
        moveZoom = aMap.getCameraPosition().zoom;
    }


    /**
     * Fills the search box with the tip name and hides the ensure button until a marker is tapped.
     * It shows a prompt to pick a nearby stop, searches around the tip and drops a marker on it.
     */
    private void onCueWordItemClick(SearchResult item) {
        LogUtils.info(TAG, "onCueWordItemClick");
        UIUtils.dismissInputmethod(this);
        String mess = item.getName();
        mEditSearch.setText(mess);
        mEditSearch.setSelection(mess.length());//将光标移至文字末尾
        ensureView.setVisibility(View.GONE);
        stationAreaView.setVisibility(View.VISIBLE);
        String content = "请选择<font color='#ff7200'>" + mess + "</font>附近停靠站";
        chooesStationView.setText(Html.fromHtml(content));
        LogUtils.info(TAG, "onCueWordItemClick+ 调用了searchStation");
        // Set before searching so that the camera settle following this move does not start a
        // second search.
        isClick = true;
        searchStation(item.getLatitude() + "", item.getLongitude() + "");
        LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
        mapHelper.addMarker(latLng);
    }

    /**
     * Creates a new presenter for every search; coordinates are passed as text built by string
     * concatenation.
     */
    private void searchStation(String latitude, String longitude) {
        ChooseMapStationPresenter presenter = new ChooseMapStationPresenter(this);
        presenter.searchNearStation(latitude, longitude);
    }

    /**
     * Rebuilds all models from the returned sites on every call and flags the site whose id
     * matches the preselected station. city takes searchCity here, so later tap labels use the
     * city that was searched.
     */
    @Override
    public void refreshUI(List<SiteItem> list) {//添加站点
        markerModleList = new ArrayList<>();
        MarkerModle modle;
        for (SiteItem siteItem : list) {
            modle = new MarkerModle();
            if (defaultModel != null && defaultModel.id.equals(siteItem.getSiteId())) {
                modle.isShow(true);
            }
            modle.setLatLonPoint(new LatLonPoint(siteItem.getLat(), siteItem.getLon()));
            modle.setStationTitle(siteItem.getName());
            modle.setId(siteItem.getSiteId() + "");
            city = searchCity;
            markerModleList.add(modle);
        }
        LogUtils.info(TAG, "---------------addMarket---------------");
        // The returned markers are expected in the same order as markerModleList, because they are
        // later looked up by the same index.
        markerList = mapHelper.addMarket(markerModleList);
        // Highlights only the first flagged site, shows the ensure button and a label built from
        // the marker title, then stops.
        if (defaultModel != null) {
            for (int i = 0; i < markerModleList.size(); i++) {
                if (markerModleList.get(i).getShow()) {
                    markerList.get(i).setIcon(clickedIcon);
                    markerList.get(i).showInfoWindow();
                    ensureView.setVisibility(View.VISIBLE);
                    stationAreaView.setVisibility(View.VISIBLE);
                    String content = "您选择了<font color='#ff7200'>" + markerList.get(i).getTitle()
                            + "</font>" + "为下车站";
                    chooesStationView.setText(Html.fromHtml(content));
                    return;
                }
            }
        }
    }

    /**
     * The ensure branch falls back to the preselected station when nothing was tapped, broadcasts
     * it in-process under ACTION_STATION, then closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate:
                tryLocation();
                break;
            case R.id.ensure:
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                Intent intent = new Intent(Const.ACTION_STATION);
                if (stationModle == null) {
                    stationModle = defaultModel;
                }
                intent.putExtra(Const.STATION_NAME, stationModle);
                localBroadcastManager.sendBroadcast(intent);
                finish();
                break;
        }
    }

    private void tryLocation() {
        checkLocatePermission();
    }

    /**
     * Requests a fresh location but reads getLastLocation right away. A non-null value triggers a
     * search and places a marker there, and null shows a failure toast.
     */
    public void location() {
        EbusApplication.mINSTANCE.getCurrentLocation(null);
        AMapLocation aMapLocation = EbusApplication.mINSTANCE.getLastLocation();
        if (aMapLocation != null) {
            // Keeps the camera settle after this move from starting a duplicate search.
            isClick = true;
            searchStation(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mapHelper.addMarker(latLng);
        } else {
            UIUtils.showShortToastInCenter(getApplicationContext(), "获取定位失败");
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_choose_map_station;
    }


    /**
     * 加载热门城市的任务监听器
     */
    public class HotCityTaskListener implements TaskListener<HotCityResult> {
        /**
         * Progress dialog shown when the task starts and dismissed when it completes, whether it
         * succeeded or not.
         */
        private Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<HotCityResult> listener) {
            dialog = UIUtils.showDialog(ChooseMapStationActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HotCityResult> listener, HotCityResult result, Exception exception) {
            UIUtils.dismissDialog(dialog);
            // Errors are handed to the shared handler first; the city adapter is filled and
            // attached only on a successful result, and an empty city list attaches an empty
            // adapter.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (result != null && result.isSuccess()) {
                List<CityData> cityList = result.data.getCityList();
                List<String> list = new ArrayList<>();
                if (cityList != null && cityList.size() > 0) {
                    for (CityData item : cityList) {
                        list.add(item.name);
                    }
                }
                cityAdapter.setList(list);
                keyListView.setAdapter(cityAdapter);
            }
        }
    }

}
