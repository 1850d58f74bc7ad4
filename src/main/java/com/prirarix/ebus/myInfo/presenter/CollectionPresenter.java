/*
 * Loads the user's collected lines and cancels a collection for the collection screen, each
 * through its own task and inner listener. The list load stores a mode in a field that its
 * listener reads on start and on completion. In the default mode the root view is hidden and
 * loading is shown; in any other mode completion only ends the refresh. A successful list is
 * turned into RuteViewModle rows by dealResult, while network errors and empty lists switch the
 * screen to the error view or the empty view.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;

import com.prirarix.ebus.Const;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.modle.netresult.CollectionData;
import com.prirarix.ebus.modle.netresult.CollectionListResult;
import com.prirarix.ebus.modle.netresult.CollectionResult;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.myInfo.view.ICollectionView;
import com.prirarix.ebus.task.CollecLineTask;
import com.prirarix.ebus.task.CollectionListTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter {

    private ICollectionView view;
    private Activity activity;
    /**
     * Set by every loadCollectionLine call and read later by the listener, so a second load
     * started before the first completes also changes how the first one finishes.
     */
    private int mode;

    public CollectionPresenter(ICollectionView view) {
        this.view = view;
        activity = (Activity) view;
    }


    /**
     * 加载收藏线路列表
     */
    public void loadCollectionLine(int mode) {
        this.mode = mode;
        CollectionListTaskListener taskListener = new CollectionListTaskListener();
        new CollectionListTask(taskListener, CollectionListResult.class).execute();
    }

    /**
     * 取消收藏
     */
    public void cancelCollection(String id) {

        CollectionLineTaskListener collectionLineTaskListener = new CollectionLineTaskListener();
        // Passes the fixed value "21" along with the line id, and the reply comes back through
        // CollectionLineTaskListener.
        new CollecLineTask(collectionLineTaskListener, CollectionResult.class, id, "21").execute();
    }


    /**
     * Reached only after isSuccess() is true. Each CollectionData must carry a line with a
     * non-null shift list, because both are dereferenced without checks.
     */
    private void dealResult(CollectionListResult result) {
        List<CollectionData> collectList = result.data;
        if (collectList != null && collectList.size() > 0) {
            List<RuteViewModle> ruteViewModleList = new ArrayList<>();
            for (CollectionData collection : collectList) {
                LineNew line = collection.getLine();
                List<Shifts> shifts = line.getShifts();
                RuteViewModle ruteViewModle = new RuteViewModle();
                ruteViewModle.setId(collection.getLineId());
                ruteViewModle.setStartStation(line.getOriginArea());
                ruteViewModle.setEndStation(line.getTerminalArea());
                // 如果班次大于1，或者班次为0，那么就不显示出发和到达时间
                if (shifts.size() > 1 || shifts.size() == 0) {
                    ruteViewModle.setStartTime("--:--");
                    ruteViewModle.setEndTime("--:--");
                } else {
                    // Only with exactly one shift are its departure and arrival times shown; for
                    // example, two shifts give "--:--" for both times.
                    ruteViewModle.setStartTime(shifts.get(0).getDepartureAt());
                    ruteViewModle.setEndTime(shifts.get(0).getArrivedAt());
                }

                ruteViewModleList.add(ruteViewModle);
                view.refreshUI(ruteViewModleList);
            }
        } else {
            // Null or empty data switches to the empty view and hides both the network error view
            // and the list.
            view.showEmptyView();
            view.hideErrorNet();
            view.hideRootView();
        }
    }


    private class CollectionListTaskListener implements TaskListener<CollectionListResult> {

        @Override
        public void onTaskStart(TaskListener<CollectionListResult> taskListener) {
            if (Const.MODE_DEFAULT == mode) {
                view.hideRootView();
                view.showLoading();
            }
        }

        @Override
        public void onTaskComplete(TaskListener<CollectionListResult> taskListener, CollectionListResult result, Exception exception) {
            if (Const.MODE_DEFAULT == mode) {
                view.hideLoading();
            } else {
                view.refreshComplete();
            }

            // The network error is checked before the result, so when both an exception and a
            // result arrive, only the error view appears. A failing state goes to the shared
            // handler and leaves the views as they were.
            if (ExceptionTools.isNetError(exception)) {
                view.showErrorNet();
                view.hideRootView();
                view.hideEmptyView();
            } else if (result != null) {
                if (result.isSuccess()) {
                    view.showRootView();
                    view.hideErrorNet();
                    view.hideEmptyView();
                    dealResult(result);
                } else {
                    CommenExceptionTools.dealException(activity, result.mState, "");
                }
            }
        }


    }

    private class CollectionLineTaskListener implements TaskListener<CollectionResult> {

        @Override
        public void onTaskStart(TaskListener<CollectionResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<CollectionResult> taskListener, CollectionResult collectionResult, Exception exception) {
            // Any exception gets the default handling. The view hears only of a success that
            // carries non-null data, and failures are not passed to it here.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");

            if (collectionResult != null && collectionResult.isSuccess()) {
                CollectionData data = collectionResult.getData();
                if (data != null) {
                    view.dealCollectionResult(data);
                }
            }
        }


    }

}
