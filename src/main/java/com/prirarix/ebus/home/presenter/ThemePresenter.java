/*
 * Loads the theme route list through RuteBiz and turns the reply into calls on IThemeView. Both
 * public entry points go through loadData, which builds a fresh listener carrying a mode. The mode
 * decides whether a loading indicator appears at start, and whether completion ends loading or
 * ends the pull-to-refresh state. On a network error the page switches to the error view.
 * Otherwise a successful result is mapped row by row into RuteViewModle objects, or the not-opened
 * view is shown when the list is empty.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.biz.IRuteBiz;
import com.prirarix.ebus.home.biz.RuteBiz;
import com.prirarix.ebus.home.view.IThemeView;
import com.prirarix.ebus.modle.netresult.LoadRuteListResult;
import com.prirarix.ebus.modle.netresult.OfficeShift;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题页面presenter
 */
public class ThemePresenter {
    private IThemeView themeView;
    private Context context;
    private IRuteBiz ruteBiz;

    /**
     * Mode values the listener compares against; only MODE_DEFAULT shows and hides the loading
     * indicator, and any other value ends a pull-to-refresh instead.
     */
    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;

    /**
     * Passed unchanged to loadRuteList with every request.
     */
    private static final String tag = "3";

    public ThemePresenter(Context context, IThemeView themeView) {
        this.context = context;
        this.themeView = themeView;

        ruteBiz = new RuteBiz();
    }

    /**
     * 请求加载主题线路列表
     */
    public void loadThemeRouteList() {
        loadData(MODE_DEFAULT);
    }

    /**
     * 直接请求刷新主题线路列表
     */
    public void refreshThemeRouteList() {
        loadData(MODE_PULL_TO_REFRESH);
    }

    private void loadData(int mode) {
        LoadThemeRouteListTaskListener listener = new LoadThemeRouteListTaskListener(mode);
        // Each request gets its own listener, so the mode travels with that request rather than
        // being stored on the presenter.
        ruteBiz.loadRuteList(listener, tag);
    }

    private class LoadThemeRouteListTaskListener implements TaskListener<LoadRuteListResult> {
        private int mode;

        public LoadThemeRouteListTaskListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTaskStart(TaskListener<LoadRuteListResult> listener) {
            if (MODE_DEFAULT == mode) {
                themeView.showLoading();
            }
        }

        @Override
        public void onTaskComplete(TaskListener<LoadRuteListResult> listener, LoadRuteListResult Result, Exception e) {
            // Loading or refresh state is ended before the error check, so it clears on every
            // outcome, a network error included.
            if (mode == MODE_DEFAULT) {
                themeView.hideLoading();
            } else {
                themeView.refreshComplete();
            }

            if (ExceptionTools.isNetError(e)) {
                themeView.hideRootView();
                themeView.showErrorNet();
                themeView.hideScanView();

                return;
            }
            themeView.showRootView();
            themeView.hideErrorNet();
            themeView.showScanView();
            // A null result, or one whose isSuccess is false, leaves the root view shown but its
            // content unchanged; only success reaches dealOfficeResult.
            if (Result == null) {
                return;
            } else if (Result.isSuccess()) {
                dealOfficeResult(Result);
            }
        }
    }

    private void dealOfficeResult(LoadRuteListResult Result) {
        ArrayList<OfficeShift> data = Result.getData();
        if (data != null && data.size() > 0) {
            List<RuteViewModle> list = new ArrayList<RuteViewModle>();
            for (OfficeShift shift : data) {
                RuteViewModle modle = new RuteViewModle();
                modle.setId(shift.getId());
                modle.setStartStation(shift.getOriginArea());
                modle.setEndStation(shift.getTerminalArea());

                List<Shifts> shifts = shift.getShifts();
                if (shifts != null && shifts.size() > 0) {
                    // Two or more shifts give placeholder times because no single departure
                    // applies; exactly one shift supplies its departure and arrival; a null or
                    // empty shift list leaves both times unset on the model.
                    if (shifts.size() > 1) {
                        modle.setStartTime("--:--");
                        modle.setEndTime("--:--");
                    } else {
                        modle.setStartTime(shifts.get(0).getDepartureAt());
                        modle.setEndTime(shifts.get(0).getArrivedAt());
                    }
                }
                list.add(modle);
            }
            themeView.refreshOfficeUI(list);
        } else {
            // A null or empty data list hides the scan area and shows the not-opened view instead
            // of an empty list.
            themeView.hideScanView();
            themeView.showNoOpenView();
        }
    }
}
