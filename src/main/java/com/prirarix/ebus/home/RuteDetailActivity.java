/*
 * Shows one route's details: the header card, the stop list, a map route with bus markers, and a
 * bottom action button. The route id, shift id, bus ids and a source tag are read from the
 * launching Intent. loadData then asks RouteDetailPresenter for the matching kind of detail. The
 * presenter answers through the IRouteDetailView callbacks: loading, error, empty and root-view
 * toggles, refreshUI with the data, and the results of collection and preheat requests. fromTag
 * decides which load runs, what the bottom button says and does, and whether the action-bar
 * collection button appears. A control arrow animates the detail panel open and closed.
 */
package com.prirarix.ebus.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.BuyTicketActivity;
import com.prirarix.ebus.home.adapter.RouteDetailAdapter;
import com.prirarix.ebus.home.bean.RuteDetailViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.presenter.RouteDetailPresenter;
import com.prirarix.ebus.home.view.IRouteDetailView;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.map.BaseRuteMapActivity;
import com.prirarix.ebus.modle.MarkerModle;
import com.prirarix.ebus.modle.StopModle;
import com.prirarix.ebus.modle.netresult.CollectionData;
import com.prirarix.ebus.myInfo.PayCrowdActivity;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.RouteView;
import com.prirarix.ebus.view.RuteDetailView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RuteDetailActivity
 * @Description: 报班线路详情
 */
public class RuteDetailActivity extends BaseRuteMapActivity implements IRouteDetailView {
    /*
        页面根view
         */
    private View rootView;
    /**
     * 中间上面的，控制是旧的View
     */
    private RouteView ruteView;
    /**
     *
     * 受控制的view。线路信息View
     */
    private View routeDetailView;
    /**
     * 下拉的View，内部是ListView
     */
    private RuteDetailView mListView;
    /**
     * Arrow that toggles the detail panel. Its image is switched between ic_down and ic_up only
     * when an animation ends, and it is INVISIBLE while an animation runs, so it cannot be tapped
     * mid-animation.
     */
    private ImageView contronView;


    /**
     * 请求失败的界面
     */
    private View errorNet;
    /**
     * 数据为空的界面
     */
    private View emptyView;
    /**
     * 底部的 购票按钮
     */
    private TextView btnBuy;

    /**
     * 底部 的价格区域（默认隐藏 ，向下滑动时，展现出来）
     */
    private View priceNumsView;
    /**
     * Shown with a strike-through (set in initView) and only when the old price is higher than the
     * current one.
     */
    private TextView oldPriceView;
    private TextView priceView;
    /**
     * Holds the suffix after the price: "/N张" for fromTag "1", " 起" for fromTag "4"; left
     * untouched for other tags.
     */
    private TextView numsView;

    /**
     * Reference to the last dialog from showLoading; each call overwrites it, so hideLoading
     * dismisses only the most recent one.
     */
    private Dialog mDialog;

    /**
     * True only after the expand animation has finished and false after the collapse finishes; the
     * arrow's click handler reads it to pick the direction.
     */
    private boolean isDown = false;


    /**
     * Created in init; started in onResume and cancelled in both onPause and onDestroy.
     */
    private RouteDetailPresenter mPresenter;

    private String routeId;
    /**
     * When non-empty, the buy button and collection button are suppressed (see init); it is also
     * handed to the map through getBusIds.
     */
    private List<String> busIds;
    /**
     * Source tag from EXTRA_FROM_TAG. It selects the load call, the button label, the buy target
     * and the class name reported by ClickListener.
     */
    private String fromTag;

    /**
     * Reassigned on each broadcast in showEmptyView and sendCollectionBroadcast.
     */
    private LocalBroadcastManager manager;

    /**
     * Returned by ClickListener.getTag.
     */
    private String activityTag = RuteDetailActivity.class.getName();

    /**
     * 班次id
     */
    private String shiftId;

    /**
     * Recomputed by loadData before every request, true only for fromTag "0" or "3", so later
     * callbacks such as showRootView see the value for the current load.
     */
    private boolean isShowCollection = false;

    /**
     * 线路是否被收藏
     */
    private String favorited = "0";

    /**
     * 判断是否是否要展示收藏和购票按钮
     * 传入车辆id时，不显示收藏和购票
     */
    private boolean isTicketShowCollectionAndBuy = true;

    /**
     * 取消收藏或者是收藏状态
     */
    private String collectionTag;


    /**
     * initView must run before init, because init sets btnBuy's visibility and text and then calls
     * loadData, whose callbacks use the bound views.
     */
    @Override
    public void onCreate() {
        setTitle(getResources().getString(R.string.title_activity_rute_detail));
        initView();
        init();
    }

    /**
     * The reload button hides the error view before reloading, so a repeated failure can show it
     * again through showErrorNet.
     */
    private void initView() {
        errorNet = bindView(R.id.error_net_request);
        bindView(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorNet();
                loadData();
            }
        });
        rootView = bindView(R.id.root);

        emptyView = bindView(R.id.empty_view);
        ruteView = (RouteView) bindView(R.id.ruteView);
        ruteView.setOutDate(false);
        btnBuy = (TextView) bindView(R.id.btnBuy);
        btnBuy.setOnClickListener(new ClickListener());

        routeDetailView = bindView(R.id.rute_detail_view);
        mListView = (RuteDetailView) bindView(R.id.listView);

        mListView.setOnItemClickListener(new RuteDetailView.OnItemClickListener() {
            @Override
            public void click(View view) {
                // Each row's tag holds its stop position, which mapHelper uses to zoom the map to
                // that station.
                int position = (Integer) view.getTag();
                mapHelper.zoomToStation(position);
            }
        });

        contronView = (ImageView) bindView(R.id.contronView);
        contronView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    startUpAnimation();
                } else {
                    // The analytics event is recorded only when expanding, not when collapsing.
                    MobclickAgent.onEvent(RuteDetailActivity.this, "shift_detail_show_detail");
                    startDownAnimation();
                }
            }
        });
        priceNumsView = bindView(R.id.price_area1);
        oldPriceView = (TextView) bindView(R.id.oldPrice1);
        priceView = (TextView) bindView(R.id.price1);
        numsView = (TextView) bindView(R.id.nums1);

        // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
        // with the strike-through.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The action bar's right button shares the ClickListener type; execute tells it apart from
        // btnBuy by view id.
        setOnActionClickListener(new ClickListener());
    }

    /**
     * 切换线路的收藏状态
     */
    private void dealCollection() {
        // The flag sent depends on the current state: favorited "1" sends "21", anything else
        // sends "10". dealCollectionResult then treats a returned status "10" as now collected.
        String flag = "1".equals(favorited) ? "21" : "10";
        mPresenter.dealCollection(routeId, flag);
    }

    /**
     * Reads the Intent extras first, because loadData and the button setup depend on fromTag and
     * busIds. With bus ids present, the button becomes INVISIBLE, which keeps its layout space,
     * and collection is disabled. Otherwise the label is "下一步" for fromTag "1" and "购票" for every
     * other tag.
     */
    private void init() {
        shiftId = getIntent().getStringExtra(Const.EXTAR_SHIFT_ID);
        busIds = getIntent().getStringArrayListExtra(Const.BUS_ID);
        fromTag = getIntent().getStringExtra("EXTRA_FROM_TAG");
        mPresenter = new RouteDetailPresenter(this);
        routeId = getIntent().getStringExtra("EXTRA_RUTE_ID");
        if (busIds != null && busIds.size() > 0) {
            isTicketShowCollectionAndBuy = false;
            btnBuy.setVisibility(View.INVISIBLE);
        } else {
            isTicketShowCollectionAndBuy = true;
            btnBuy.setVisibility(View.VISIBLE);
            LogUtils.info(TAG, "routeId = " + routeId + "fromTag = " + fromTag);
            if ("1".equals(fromTag)) {//众筹班线，跳转购票
                btnBuy.setText("下一步");
            } else {
                btnBuy.setText("购票");
            }
        }
        loadData();
    }

    /**
     * 获取车辆的 id,供地图使用
     */
    @Override
    public List<String> getBusIds() {
        return this.busIds;
    }

    @Override
    public String getShiftId() {
        return shiftId;
    }

    @Override
    public void addBusMarkers(List<LatLng> latLngs) {
        mapHelper.addMarket(latLngs, R.drawable.bus);
    }

    private void loadData() {
        // Maps fromTag to a request: "0" or "3" load route detail with collection, "4" loads route
        // detail without it, "1" loads crowd detail. Any other value, including null, loads
        // preheat detail.
        if ("0".equals(fromTag) || "3".equals(fromTag)) {
            isShowCollection = true;
            mPresenter.loadRouteDetail(routeId);
        } else if ("4".equals(fromTag)) {
            isShowCollection = false;
            mPresenter.loadRouteDetail(routeId);
        } else if ("1".equals(fromTag)) {
            isShowCollection = false;
            mPresenter.loadCrowdDetail(routeId);
        } else {
            isShowCollection = false;
            mPresenter.loadPreheatDetail(routeId);
        }
    }

    /**
     * 展示收藏mapBnt
     */
    private void showCollection() {
        // Does nothing when bus ids were passed. Otherwise it shows the plain collect icon or
        // hides the button, and refreshUI later swaps in the icon that matches the real state.
        if (isTicketShowCollectionAndBuy) {
            if (isShowCollection) {
                addActionBarButton("", R.drawable.collect);
            } else {
                hideActionBarButton();
            }
        }
    }

    private void goToBuyTicket() {
        MobclickAgent.onEvent(this, "shift_detail_buy_ticket");
        // Three paths: fromTag "1" opens PayCrowdActivity with the route as crowdfunding_line_id.
        // "2" toggles the preheat notice in place, cancelling when collectionTag is "1" and adding
        // otherwise. Every other tag, null included, opens BuyTicketActivity with the tag and
        // route id.
        if ("1".equals(fromTag)) {//众筹班线，跳转购票
            Intent intent = new Intent(this, PayCrowdActivity.class);
            intent.putExtra("crowdfunding_line_id", routeId);
            startActivity(intent);
        } else if ("2".equals(fromTag)) {//预热班线收藏
            if ("1".equals(collectionTag)) {//取消开线、收藏
                mPresenter.cancelPreheatShift(routeId);
            } else {
                mPresenter.addPreheatShift(routeId);
            }
        } else {
            Intent intent = new Intent(this, BuyTicketActivity.class);
            intent.putExtra("EXTRA_FROM_TAG", fromTag);
            intent.putExtra("EXTRA_RUTE_ID", routeId);
            startActivity(intent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rute_detail;
    }

    @Override
    public void hideShareDialog() {
    }

    @Override
    public void showToast(String text) {
        UIUtils.showShortToastInCenter(this, text);
    }

    @Override
    public void showLoading() {
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void refreshUI(RuteDetailViewModle detailViewModle) {
        // The route model may be null. In that case only the stop list and the map are refreshed,
        // and the header, prices and button keep their previous content.
        RuteViewModle ruteViewModle = detailViewModle.getRuteViewModle();
        if (ruteViewModle != null) {
            favorited = ruteViewModle.getFavorited();
            showCollectionView(favorited);
            ruteView.setStartStation(ruteViewModle.getStartStation());
            ruteView.setEndStation(ruteViewModle.getEndStation());
            ruteView.setStartTime(ruteViewModle.getStartTime());
            ruteView.setEndTime(ruteViewModle.getEndTime());
            ruteView.setPrice(ruteViewModle.getPriceStr());
            if ("1".equals(fromTag)) {//众筹班线，跳转购票
                ruteView.setNumberView("/" + ruteViewModle.getPreSoldDays() + "张");
                numsView.setText("/" + ruteViewModle.getPreSoldDays() + "张");
            } else if ("4".equals(fromTag)) {
                ruteView.setNumberView(" 起");
                numsView.setText(" 起");
            }
            // Example: old "30", price "25" shows a struck-through 30; equal prices, or an old
            // price below the new one, hide it. The header card's old price is only set, never
            // cleared, in this method.
            if (Utils.parseInt(ruteViewModle.getOldPrice(), 0) <= Utils.parseInt(ruteViewModle.getPrice(), 0)) {
                oldPriceView.setVisibility(View.GONE);
            } else {
                ruteView.setOldPrice(ruteViewModle.getOldPriceStr());
                oldPriceView.setVisibility(View.VISIBLE);
                oldPriceView.setText(ruteViewModle.getOldPriceStr());
            }
            // Only "1" and "0" restyle the button: "1" gives the grey "取消通知" state and "0" gives
            // "开线通知我". Any other value leaves the label that init chose.
            collectionTag = ruteViewModle.getIsCollection();
            if ("1".equals(collectionTag)) {//收藏
                btnBuy.setText("取消通知");
                btnBuy.setBackgroundResource(R.drawable.commen_grey7_button_bg);
            } else if ("0".equals(collectionTag)) {
                btnBuy.setText("开线通知我");
                btnBuy.setBackgroundResource(R.drawable.commen_button_bg);
            }
        }
        // The same stop list feeds both the list adapter and the map. addRoute copes with a null
        // list, but the adapter receives it unchanged.
        List<StopModle> stopModles = detailViewModle.getStops();
        RouteDetailAdapter adapter = new RouteDetailAdapter(this, stopModles, R.layout.rute_detail_view);
        addRoute(stopModles);
        mListView.setAdapter(adapter);
        mListView.setLastGetInstation(detailViewModle.getLastGetInStation());
        if (ruteViewModle != null) {
            priceView.setText(ruteViewModle.getPriceStr());
        }
    }

    /**
     * 展示收藏状态
     *
     * @param flag
     */
    private void showCollectionView(String flag) {
        // Draws the icon for the given state, cancel_collect for "1" and collect otherwise, but
        // only when collection is both allowed (no bus ids) and enabled for this fromTag.
        if (isTicketShowCollectionAndBuy && isShowCollection) {
            if ("1".equals(flag)) {
                addActionBarButton("", R.drawable.cancel_collect);
            } else {
                addActionBarButton("", R.drawable.collect);
            }
        }
    }

    /***
     * 将线路展现在地图上
     *
     */
    private void addRoute(List<StopModle> stops) {
        // The first stop becomes the start and the last becomes the end; the ones between become
        // markers. Example: 4 stops give start 0, end 3 and markers for stops 1 and 2. A single
        // stop leaves end null, and a null or empty list passes null endpoints with an empty
        // marker list.
        LatLonPoint start = null;
        LatLonPoint end = null;
        String startTitle = null;
        String endTitle = null;
        List<MarkerModle> markers = new ArrayList<>();
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                StopModle stop = stops.get(i);
                LatLonPoint latLonPoint = new LatLonPoint(stop.getLatitude(), stop.getLongitude());
                if (i == 0) {
                    start = latLonPoint;
                    startTitle = stop.getName();
                } else if (i == stops.size() - 1) {
                    end = latLonPoint;
                    endTitle = stop.getName();
                } else {
                    MarkerModle markerModle = new MarkerModle();
                    markerModle.setStationTitle(stop.getName());
                    markerModle.setLatLonPoint(latLonPoint);
                    markers.add(markerModle);
                }
            }
        }
        mapHelper.planRoute(start, end, startTitle, endTitle, markers);
    }


    @Override
    public void showErrorNet() {
        // The collection button is removed only in collection mode, so a failed load does not
        // leave a button that acts on unloaded state.
        if (isShowCollection) {
            hideActionBarButton();
        }
        errorNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet() {
        errorNet.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        // Re-adds the collection button, since showErrorNet may have removed it during an earlier
        // failed load.
        if (isShowCollection) {
            showCollection();
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides showing the empty view, broadcasts ACTION_REFRESH_SHIFT_LIST so receivers of that
     * action can reload their shift list.
     */
    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("ACTION_REFRESH_SHIFT_LIST");
        manager.sendBroadcast(intent);
    }

    @Override
    public void startUpAnimation() {
        //路线详情全部收起， 核心View的下半部分不动，上半部分像被剪切了一样不断压缩，直到整个高度只剩下ruteView的高度
        routeDetailView.setPivotY(0);
        // Scales the panel from full height to 0 over 300 ms around the top edge. The list and
        // price area are set GONE only at the end, so they stay visible while shrinking.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(routeDetailView, "scaleY", 1, 0f).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contronView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contronView.setVisibility(View.VISIBLE);
                ruteView.setVisibility(View.VISIBLE);
                contronView.setImageResource(R.drawable.ic_down);
                mListView.setVisibility(View.GONE);
                priceNumsView.setVisibility(View.GONE);
                isDown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    @Override
    public void addPreheatSuccess() {
        startActivity(new Intent(this, PreheatActivity.class));
        btnBuy.setText("取消通知");
        collectionTag = "1";
        btnBuy.setBackgroundResource(R.drawable.commen_grey7_button_bg);
    }

    @Override
    public void addPreheatFail() {
        // On confirm, only the preheat detail is reloaded, not whatever loadData would choose for
        // fromTag.
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(this, "收藏状态有更新，点确定刷新", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.loadPreheatDetail(routeId);
            }
        });
    }

    @Override
    public void addPreheatFailWithRouteChange() {
        // On confirm, leaves this screen through gotoMainActivity, which also broadcasts list
        // refreshes.
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(this, "数据有更新，点击确定回到首页", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoMainActivity();
            }
        });
    }

    @Override
    public void dealCollectionResult(CollectionData data) {
        //要刷新列表
        sendCollectionBroadcast();
        // Only status "10" counts as collected; every other status is treated as uncollected, with
        // the collect icon and the "取消收藏" toast.
        if ("10".equals(data.getStatus())) {
            favorited = "1";
            addActionBarButton("", R.drawable.cancel_collect);
            UIUtils.showShortToastInCenter(this, "收藏成功");
        } else {
            favorited = "0";
            addActionBarButton("", R.drawable.collect);
            UIUtils.showShortToastInCenter(this, "取消收藏");
        }
    }

    @Override
    public void dealCollectionFail() {
        // Reloads after the toast so that favorited and the icon come from fresh data.
        UIUtils.showShortToastInCenter(this, "收藏失败");
        loadData();
    }

    @Override
    public void dealLineOffCollection(String status) {
        // The status string is stored as given; showCollectionView treats only "1" as collected.
        favorited = status;
        showCollectionView(favorited);
    }

    private void sendCollectionBroadcast() {
        manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("ACTION_COLLECTION_CHANGE");
        manager.sendBroadcast(intent);
    }

    private void gotoMainActivity() {
        sendRefreshHomeActivityBrodcast();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the task, removing the
        // activities above it, and finish closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void sendRefreshHomeActivityBrodcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("ACTION_REFRESH_CROW_LIST");
        manager.sendBroadcast(intent);
        intent = new Intent("ACTION_REFRESH_SHIFT_LIST");
        manager.sendBroadcast(intent);
    }

    @Override
    public void startDownAnimation() {
        // The list and price area become visible before scaling starts, so they grow together with
        // the panel from height 0.
        mListView.setVisibility(View.VISIBLE);
        priceNumsView.setVisibility(View.VISIBLE);
        routeDetailView.setPivotY(0);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(routeDetailView, "scaleY", 0f, 1).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contronView.setVisibility(View.INVISIBLE);
                // The header card is hidden as soon as the panel starts opening; the collapse
                // animation shows it again at its end.
                ruteView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contronView.setVisibility(View.VISIBLE);
                contronView.setImageResource(R.drawable.ic_up);
                isDown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here as well as in onPause stops pending presenter work before the views are
        // torn down.
        mPresenter.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with cancel in onPause, so presenter work is started again each time the screen
        // returns to the foreground.
        mPresenter.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.info(TAG, "onRestart");

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 请求码 1：操作前的弹窗返回，按来源类名刷新或继续购票
        if (1 == requestCode && data != null) {
            String className = data.getStringExtra("EXTRA_CLASS_NAME");
            // The class name comes from ClickListener.getClassName. This class means the
            // collection button, which reloads; any other name continues the buy flow. resultCode
            // is not checked.
            if (RuteDetailActivity.class.getName().equals(className)) {
                loadData();
            } else {
                goToBuyTicket();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes btnBuy and the action-bar button through OperateClickListener. getContext,
     * getClassName and getTag supply what that base class asks for.
     */
    private class ClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.btnBuy:
                    goToBuyTicket();
                    break;
                case R.id.btn_right:
                    dealCollection();
                    break;
            }
        }

        @Override
        public Context getContext() {
            return RuteDetailActivity.this;
        }

        @Override
        public String getClassName(View view) {
            // The name depends on the view and on fromTag: the right button maps to this class,
            // "1" to PayCrowdActivity, "0", "3" or "4" to BuyTicketActivity, and anything else to
            // PreheatActivity.
            if (view.getId() == R.id.btn_right) {
                return RuteDetailActivity.class.getName();
            } else if ("1".equals(fromTag)) {
                return PayCrowdActivity.class.getName();
            } else if ("0".equals(fromTag)
                    || "4".equals(fromTag)
                    || "3".equals(fromTag)) {
                return BuyTicketActivity.class.getName();
            }
            return PreheatActivity.class.getName();
        }

        @Override
        public String getTag() {
            return activityTag;
        }
    }
}
