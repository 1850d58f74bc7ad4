/*
 * Route detail view contract: besides refresh, toast and state callbacks, it hands data back to
 * its caller through getShiftId and getBusIds, draws bus markers from LatLng points, and reports
 * collection and preheat outcomes.
 */
package com.prirarix.ebus.home.view;

import com.amap.api.maps.model.LatLng;
import com.prirarix.ebus.home.bean.RuteDetailViewModle;
import com.prirarix.ebus.modle.netresult.CollectionData;

import java.util.List;

public interface IRouteDetailView {
    public void refreshUI(RuteDetailViewModle modle);

    public void showToast(String msg);

    /**
     * 请求网络连接失败
     */
    public void showErrorNet();


    public void hideErrorNet();

    public String getShiftId();

    public void startDownAnimation();

    public void startUpAnimation();

    public void dealCollectionResult(CollectionData collectionData);

    public void dealCollectionFail();

    public void showLoading();

    public void hideLoading();

    public void showEmptyView();

    public void dealLineOffCollection(String msg);

    public void showRootView();

    public void hideRootView();

    /**
     * Along with getShiftId, one of the two methods here that return data to the caller instead of
     * updating the screen.
     */
    public List<String> getBusIds();

    public void addBusMarkers(List<LatLng> pois);


    public void addPreheatSuccess();

    public void addPreheatFail();

    /**
     * A separate preheat failure callback for the case named route change, distinct from
     * addPreheatFail.
     */
    public void addPreheatFailWithRouteChange();

    //隐藏分享弹出dialog
    public void hideShareDialog();

}
