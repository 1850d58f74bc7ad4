/*
 * Loads the home lists for a fragment view in two chained requests: the route list first, then the
 * crowd shift list, unless the first request fails with a network error. Once both responses are
 * in, the stored route result and the crowd data are turned into view models. A tag of 0 renders
 * the office list and any other tag renders the crowd list; crowd shifts that have a back shift
 * are dropped for both. The route result waits in the ruteListResult field and the mode in the
 * mode field between the two callbacks, so a load started before the previous one finishes
 * replaces both.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.biz.IRuteBiz;
import com.prirarix.ebus.home.biz.RuteBiz;
import com.prirarix.ebus.home.view.ILineView;
import com.prirarix.ebus.modle.netresult.CrowdShift;
import com.prirarix.ebus.modle.netresult.CrowdShiftResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdShiftListResult;
import com.prirarix.ebus.modle.netresult.LoadRuteListResult;
import com.prirarix.ebus.modle.netresult.OfficeShift;
import com.prirarix.ebus.modle.netresult.PreheatShift;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter {
    private ILineView lineView;
    //班车
    private static final String OPEND = "10";
    private static final String UNOPEND = "21";
    /**
     * Loading modes: MODE_DEFAULT hides the loading indicator when the crowd list arrives, and
     * MODE_PULL_TO_REFRESH is the one mode that keeps the root view visible at start.
     */
    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;
    private IRuteBiz ruteBiz;
    // 线路
    private LoadRuteListResult ruteListResult;
    private Context mContext;
    public HomePresenter(ILineView lineView) {
        this.lineView = lineView;
        ruteBiz = new RuteBiz();
        // The cast requires lineView to be a BaseFragment; any other ILineView throws
        // ClassCastException here.
        mContext = ((BaseFragment)this.lineView).getActivity();
    }

    private int mode;
    /**
     * 加载班车列表
     *
     * @param tag 0 班车列表 1 包车列表
     */
    public void loadOfficeShiftList(final int mode, final int tag) {
        // Both tags start with the same route request; tag only decides which list is built once
        // both responses are in.
        LoadRuteListTaskListener loadRuteListTaskListener = new LoadRuteListTaskListener(mode,tag);
        ruteBiz.loadRuteList(loadRuteListTaskListener, "1");
    }

    // 加载包车列表
    private void loadCrowdShiftList(int mode, int tag) {
        LoadCrowdListTaskListener crowdListTaskListener = new LoadCrowdListTaskListener(mode, tag);
        ruteBiz.loadCrowdList(crowdListTaskListener);
    }

    /**
     * Shows the empty view when both lists are null or empty. Otherwise it builds one flat list
     * where a header row (tag 0) precedes each non-empty section: preheat first with isCrowd 0,
     * then crowd with isCrowd 1, with item rows carrying tag 1. For example, 2 preheat and 1 crowd
     * shift give header, 2 items, header, 1 item: 5 rows.
     */
    private void dealCrowdResult(List<CrowdShift> list,List<PreheatShift> preheatList) {
        if((list== null || (list != null && list.size() == 0))&&((preheatList ==null) || (preheatList != null &&preheatList.size() == 0))){
            this.lineView.showEmptyView();
            return;
        }else {
            List<CrowdViewModle> crowList = new ArrayList<CrowdViewModle>();
            //预热
            if(preheatList!=null && preheatList.size()>0){
                CrowdViewModle Model = new CrowdViewModle();
                Model.setTag(0);
                Model.setIsCrowd(0);
                crowList.add(Model);
                for (PreheatShift yuel:preheatList){
                    CrowdViewModle crowdModle = new CrowdViewModle();
                    crowdModle.setId(yuel.getId());
                    crowdModle.setStartStation(yuel.getLine().getOriginArea());
                    crowdModle.setEndStation(yuel.getLine().getTerminalArea());
                    crowdModle.setStartTime(yuel.getDepartureAt());
                    crowdModle.setEndTime(yuel.getArrivedAt());
                    crowdModle.setPrice(yuel.getPrice());
                    crowdModle.setIsCrowd(0);
                    crowdModle.setTag(1);
                    crowList.add(crowdModle);
                }
            }
            if(list!=null && list.size()>0){
                CrowdViewModle crowModle = new CrowdViewModle();
                crowModle.setTag(0);
                crowModle.setIsCrowd(1);
                crowList.add(crowModle);
                for (CrowdShift crow : list) {
                    CrowdViewModle crowdModle = new CrowdViewModle();
                    crowdModle.setTag(1);
                    crowdModle.setId(crow.getId());
                    crowdModle.setStartStation(crow.getLine().getOriginArea());
                    crowdModle.setEndStation(crow.getLine().getTerminalArea());
                    crowdModle.setStartTime(crow.getDepartureAt());
                    crowdModle.setEndTime(crow.getArrivedAt());
                    crowdModle.setPrice(crow.getPrice());
                    crowdModle.setCrowdStatu(crow.getStatus());
                    // The person text is minSeatsRule minus soldSeats, each passed through
                    // Utils.parseInt with 0 as second argument and the difference stored as a
                    // string, so 20 and 13 give 7 and 20 and 22 give -2.
                    crowdModle.setCrowdPerson("" + (Utils.parseInt(crow.getMinSeatsRule(), 0) - Utils.parseInt(crow.getSoldSeats(), 0)));
                    crowdModle.setIsCrowd(1);
                    crowList.add(crowdModle);
                }
            }
            lineView.refreshCrowdUI(crowList);
        }
    }


    // 加载定制班车
    private class LoadRuteListTaskListener implements TaskListener<LoadRuteListResult> {

        private int tag;

        public LoadRuteListTaskListener(int mode, int tag) {
            // The mode goes to the outer field rather than to this listener, and the crowd request
            // later reads it from there.
            HomePresenter.this.mode = mode;
            this.tag = tag;
        }

        @Override
        public void onTaskStart(TaskListener<LoadRuteListResult> taskTaskListener) {
            if (MODE_PULL_TO_REFRESH != mode) {
                lineView.hideRootView();
                lineView.showLoading();
            }
        }

        @Override
        public void onTaskComplete(TaskListener<LoadRuteListResult> taskTaskListener, LoadRuteListResult loadRuteListResult,
                                   Exception e) {

            // A network error ends the chain here: the crowd list is never requested and the view
            // is put into its error state with refreshing stopped.
            if (ExceptionTools.isNetError(e)) {
                lineView.showErrorNet();
                lineView.hideLoading();
                lineView.hideRootView();
                lineView.hideScanView();
                lineView.refreshComplete();
            } else {
                // Any other outcome, including a null or unsuccessful result, is stored and the
                // crowd request still runs; success is checked only when both responses are in.
                ruteListResult = loadRuteListResult;
                loadCrowdShiftList(mode,tag);
            }

        }
    }

    private class LoadCrowdListTaskListener implements TaskListener<LoadCrowdShiftListResult> {
        /**
         * Own copies captured when the route request completes, so later changes to the outer mode
         * field do not affect this response.
         */
        private int mode;
        private int tag;

        public LoadCrowdListTaskListener(int mode, int tag) {
            this.mode = mode;
            this.tag = tag;
        }

        @Override
        public void onTaskStart(TaskListener<LoadCrowdShiftListResult> taskTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadCrowdShiftListResult> taskTaskListener, LoadCrowdShiftListResult loadCrowdShiftListResult, Exception e) {
            // These steps first reset the view to its content state for every outcome, and the
            // network error branch then reverses the root, error and scan parts.
            if (mode == MODE_DEFAULT) {
                lineView.hideLoading();
            }
            lineView.refreshComplete();
            lineView.refreshCity();
            lineView.showRootView();
            lineView.hideErrorNet();
            lineView.showScanView();
            if (ExceptionTools.isNetError(e)) {
                lineView.hideRootView();
                lineView.showErrorNet();
                lineView.hideScanView();
            } else {
                // If either response is null, handling ends here with the root view already shown
                // and nothing rendered; the same holds when either one is unsuccessful.
                if (loadCrowdShiftListResult == null || ruteListResult == null) {
                    return;
                }
                if (loadCrowdShiftListResult.isSuccess() && ruteListResult.isSuccess()) {

                    CrowdShiftResult crowdShiftResult = loadCrowdShiftListResult.getData();
                    List<CrowdShift> crowdList = null;
                    List<PreheatShift> preheatList = null;
                    if(crowdShiftResult != null){
                        crowdList = crowdShiftResult.getCrowd();
                        preheatList = crowdShiftResult.getPreheat();
                    }
                    // 只保留没有返程班次的包车
                    List<CrowdShift> tempList = new ArrayList<>();
                    if(crowdList != null){
                        for (CrowdShift crowdShift : crowdList){
                            if(crowdShift.getBackShift() == null){
                                tempList.add(crowdShift);
                            }
                        }
                    }

                    // The filtered crowd list also goes to the office branch, where only its size
                    // is used.
                    if (tag == 0) {
                        dealOfficeResult(ruteListResult,tempList);
                    } else {
                        dealCrowdResult(tempList,preheatList);
                    }
                }
            }
        }

        /**
         * Adds one row per route that has at least one shift and renders them. If every route
         * lacks shifts, refreshOfficeUI still gets an empty list; the empty view appears only when
         * the route data itself is null or empty.
         */
        private void dealOfficeResult(LoadRuteListResult ruteListResult,List<CrowdShift> crowList) {
            ArrayList<OfficeShift> ruteList = ruteListResult.getData();
            if (ruteList != null && ruteList.size() > 0) {
                List<RuteViewModle> infoViewModlesList = new ArrayList<RuteViewModle>();
                for (OfficeShift ruteShift : ruteList) {
                    List<Shifts> shiftsList = ruteShift.getShifts();
                    if (shiftsList == null || (shiftsList != null && shiftsList.size() <= 0)) {
                        continue;
                    } else {
                        // 创建实体类
                        RuteViewModle officeModle = new RuteViewModle();
                        officeModle.setId(ruteShift.getId());
                        officeModle.setStartStation(ruteShift.getOriginArea());
                        officeModle.setEndStation(ruteShift.getTerminalArea());
                        // With more than one shift the row shows --:-- placeholders instead of
                        // times; a single shift supplies its own departure and arrival, so 3
                        // shifts give --:-- and 1 shift gives that shift's times.
                        if (shiftsList.size() > 1) {
                            officeModle.setStartTime("--:--");
                            officeModle.setEndTime("--:--");
                        } else {
                            officeModle.setStartTime(shiftsList.get(0).getDepartureAt());
                            officeModle.setEndTime(shiftsList.get(0).getArrivedAt());
                        }

                        infoViewModlesList.add(officeModle);
                    }
                }
                lineView.refreshOfficeUI(infoViewModlesList);
            } else {
                lineView.showEmptyView();
                // With no routes but some crowd shifts, default mode switches the view to page
                // index 1; pull-to-refresh leaves the page unchanged.
                if((crowList != null && crowList.size() > 0) && mode == MODE_DEFAULT){
                    lineView.setPageIndex(1);
                }
            }
        }
    }
}
