/*
 * Loads the crowd list through IRuteBiz and turns each ShiftInfo into a CrowdViewModle row for the
 * view. Both public loads differ only in mode: MODE_DEFAULT wraps the request in the loading
 * dialog, while pull-to-refresh relies on the list's spinner. Each load stores a fresh listener in
 * mTaskListener and runs the test hook before passing that field on. When Config.XUnit is on, the
 * hook swaps the listener for one that answers from a bundled JSON asset.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.test.XUnit;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.biz.IRuteBiz;
import com.prirarix.ebus.home.biz.RuteBiz;
import com.prirarix.ebus.home.view.ICrowdView;
import com.prirarix.ebus.modle.netresult.LoadCrowdResult;
import com.prirarix.ebus.modle.netresult.ShiftInfo;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class CrowdPresenter {
    private ICrowdView crowdView;
    private IRuteBiz ruteBiz;

    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;


    public CrowdPresenter(ICrowdView crowdView) {
        this.crowdView = crowdView;
        ruteBiz = new RuteBiz();
        // The view must be a BaseFragment already attached to an activity, since the cast and
        // getActivity happen once here.
        mContext = ((BaseFragment) crowdView).getActivity();
    }

    public void loadCrowdListInfo() {
        mTaskListener = new LoadCrowdListTaskListener(MODE_DEFAULT);
        // Must sit between creating the listener and using it, because testCrowdList may replace
        // mTaskListener with its asset-backed listener.
        test.testX();
        ruteBiz.loadCrowdList(mTaskListener);
    }

    public void loadPullToRefreshCrowdListInfo() {
        mTaskListener = new LoadCrowdListTaskListener(MODE_PULL_TO_REFRESH);
        test.testX();

        ruteBiz.loadCrowdList(mTaskListener);
    }


    private TaskListener<LoadCrowdResult> mTaskListener;
    private Context mContext;

    /**
     * If the data list is null, nothing is sent and the view keeps its old rows; an empty list
     * clears them. setCrowdPerson and setLackNum are both fed getLackNumber.
     */
    private void dealResult(LoadCrowdResult result) {
        List<ShiftInfo> crowds = result.getData();
        if (crowds != null) {
            List<CrowdViewModle> lists = new ArrayList<>();

            for (ShiftInfo crowdShift : crowds) {
                CrowdViewModle modle = new CrowdViewModle();
                modle.setId(crowdShift.getId());
                modle.setStartStation(crowdShift.getOriginArea());
                modle.setEndStation(crowdShift.getTerminalArea());
                modle.setStartTime(crowdShift.getDepartureAt());
                modle.setEndTime(crowdShift.getArrivedAt());
                modle.setPrice(crowdShift.getPrice());
                modle.setCrowdPerson(crowdShift.getLackNumber());
                modle.setSuccessNum(crowdShift.getSuccessNumber());
                modle.setCrowdStatu(crowdShift.getCrowdStatus());
                modle.setSoldSeats(crowdShift.getSoldSeats());
                modle.setLackNum(crowdShift.getLackNumber());
                lists.add(modle);
            }
            crowdView.refreshCrowdList(lists);
        }
    }

    private class LoadCrowdListTaskListener implements TaskListener<LoadCrowdResult> {

        private int mode = 1;

        public LoadCrowdListTaskListener(int mode) {

            this.mode = mode;
        }

        @Override
        public void onTaskStart(TaskListener<LoadCrowdResult> listener) {
            if (mode == MODE_DEFAULT) {
                crowdView.showLoading();
            }

        }

        @Override
        public void onTaskComplete(TaskListener<LoadCrowdResult> listener, LoadCrowdResult result, Exception e) {
            // Runs before anything else, so the spinner stops whether the request succeeded or
            // not.
            crowdView.refreshComplete();
            if (mode == MODE_DEFAULT) {
                crowdView.hideLoading();
            }

            // Only network errors surface to the user; other exceptions or unsuccessful results
            // leave the list as it was.
            if (ExceptionTools.isNetError(e)) {
                crowdView.showErrorNet();
            } else {
                if (result != null && result.isSuccess()) {
                    dealResult(result);
                }
            }
        }
    }

    XUnit test = new XUnit() {
        @Override
        public void testX() {
            if (Config.XUnit) {
                testCrowdList(); // 直接设置test方法就行
            }
        }
    };

    /**
     * The wrapper always uses MODE_DEFAULT, so under test even a pull refresh shows the dialog. On
     * completion it discards the real result and exception, parses crowd_list.json from assets
     * with Gson, and passes that with a null exception.
     */
    private void testCrowdList() {
        LogUtils.info("crowd", "1111111111");
        final LoadCrowdListTaskListener loadCrowdListTaskListener = new LoadCrowdListTaskListener(MODE_DEFAULT);
        mTaskListener = new TaskListener<LoadCrowdResult>() {
            @Override
            public void onTaskStart(TaskListener<LoadCrowdResult> listener) {
                loadCrowdListTaskListener.onTaskStart(listener);
            }

            @Override
            public void onTaskComplete(TaskListener<LoadCrowdResult> listener, LoadCrowdResult result, Exception e) {
                LogUtils.info("crowd", "2222222");
                String data = Utils.getFromAssets(mContext, "crowd_list.json");
                Gson gson = new Gson();
                LoadCrowdResult result1 = gson.fromJson(data, LoadCrowdResult.class);
                LogUtils.info("crowd", "" + result1);
                loadCrowdListTaskListener.onTaskComplete(listener, result1, null);
            }
        };
    }
}
