/*
 * Fetches the city list and search results for a search view. A search response is read through
 * its recommend fields when the request tag equals RECOMMEND, and through its plain search fields
 * otherwise. In both cases office, dynamic and crowd entries are flattened, in that order, into
 * one list of RuteViewModle rows, each carrying a type string so the view can tell them apart. The
 * mode given to loadSearchInfo decides whether a loading indicator or a pull-to-refresh completion
 * is shown. The city listener caches open city names in SettingsManager before telling the view.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.view.ISearchView;
import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.modle.netresult.CrowdRecommend;
import com.prirarix.ebus.modle.netresult.CrowdShift;
import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.LoadSearchListResult;
import com.prirarix.ebus.modle.netresult.OfficeRecommend;
import com.prirarix.ebus.modle.netresult.RecommendAppointDynamic;
import com.prirarix.ebus.modle.netresult.SearchListResult;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.task.CityTask;
import com.prirarix.ebus.task.LoadSearchListTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {
    /**
     * Type strings stored in each row's tag by the list builders: CORWDTAG for crowd rows,
     * DYNAMICTAG for dynamic rows, OFFICETAG for office rows.
     */
    private static final String CORWDTAG = "1";
    private static final String DYNAMICTAG = "4";
    private static final String OFFICETAG = "0";
    private Context context;
    private ISearchView searchView;
    /**
     * Only MODE_DEFAULT shows and hides the loading indicator; any other mode ends the refresh
     * instead when the response arrives.
     */
    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;
    /**
     * Compared with the request tag: a tag equal to RECOMMEND reads the recommend lists, and any
     * other value, null included, takes the search branch.
     */
    private final String RECOMMEND = "1";
    private final String SEARCH = "2";
    private static final String OPEND = "10";
    public SearchPresenter (Context context,ISearchView searchView){
        this.context = context;
        this.searchView = searchView;
    }
    public void loadCityList(){
        LoadCityTaskListener cityTaskListener = new LoadCityTaskListener();
        CityTask cityTask = new CityTask(cityTaskListener,LoadCityResult.class);
        cityTask.execute();
    }

    public void loadSearchInfo(LoadSearchListTask.SearchListParam param,int mode){
        // The tag is read from param now, so reassigning param.tag after this call does not change
        // how the response is read.
        SearchListTaskListener searchListTaskListener = new SearchListTaskListener(param.tag,mode);
        LoadSearchListTask searchListTask = new LoadSearchListTask(searchListTaskListener,LoadSearchListResult.class,param);
        searchListTask.execute();
    }
    private class SearchListTaskListener implements TaskListener<LoadSearchListResult>{
        public String tag;
        public int mode;
        public SearchListTaskListener(String tag,int mode){
            this.tag = tag;
            this.mode = mode;
        }
        @Override
        public void onTaskStart(TaskListener<LoadSearchListResult> taskTaskListener) {
            if(mode == MODE_DEFAULT){
                searchView.showLoading();
            }
        }

        @Override
        public void onTaskComplete(TaskListener<LoadSearchListResult> taskTaskListener, LoadSearchListResult searchListResult, Exception e) {
            // The indicator is stopped before the outcome is checked, so it ends on every path,
            // including errors and null results.
            if(mode == MODE_DEFAULT){
                searchView.hideLoading();
            }else{
                searchView.refreshComplete();
            }

            // A network error shows the error view and stops. Otherwise the root view is shown
            // even when the result turns out null, unsuccessful or without data, in which case
            // refreshUI is not called.
            if (ExceptionTools.isNetError(e)){
                searchView.showErrorNet();
                return;
            }else{
                searchView.showRootView();
            }
            if(searchListResult == null){
                return;
            }
            if (searchListResult.isSuccess()) {
                SearchListResult data = searchListResult.data;
                if(data != null ){
                     // Rows are appended office, then dynamic, then crowd; for example, 2 office
                     // routes with shifts, 1 dynamic route with shifts and 3 crowd entries give 6
                     // rows in that order.
                     ArrayList<RuteViewModle> detailList = new ArrayList<>();
                    if(RECOMMEND.equals(tag)){
                         List<OfficeRecommend> OfficeRecommend = data.getOfficeRecommend();
                         List<RecommendAppointDynamic> appointDynamic = data.getRecommendAppointDynamic();
                        List<CrowdRecommend> crowdRecommend = data.getCrowdRecommend();
                        setOfficeList(detailList, OfficeRecommend);
                        setDynamicList(detailList, appointDynamic);
                        setCrowList(detailList, crowdRecommend);
                    }else{
                        List<OfficeRecommend> OfficeRecommend = data.getOffice();
                        List<RecommendAppointDynamic> appointDynamic = data.getAppointDynamic();
                        // The search branch gets crowd entries as CrowdShift, so it uses
                        // setSearchCrowList rather than setCrowList.
                        List<CrowdShift> crowdRecommend = data.getCrowd();
                        setOfficeList(detailList, OfficeRecommend);
                        setDynamicList(detailList, appointDynamic);
                        setSearchCrowList(detailList, crowdRecommend);
                    }

                    searchView.refreshUI(detailList);
                }

            }
        }
    }
    /**
     * 动态定制班车
     *
     * @param detailList      列表的实体类
     * @param appointDynamics 动态定制班车列表
     */
    private void setDynamicList(List<RuteViewModle> detailList, List<RecommendAppointDynamic> appointDynamics) {
        if (appointDynamics != null && appointDynamics.size() > 0) {
            for (RecommendAppointDynamic recommend : appointDynamics) {
                List<Shifts> shiftsList = recommend.getShifts();
                // Created before the shift check, but only added to detailList when the route has
                // shifts.
                RuteViewModle recommendDynamic = new RuteViewModle();
                if (shiftsList != null && shiftsList.size() > 0) {
                    // 创建实体类

                    recommendDynamic.setId(recommend.getId());
                    recommendDynamic.setStartStation(recommend.getOriginArea());
                    recommendDynamic.setEndStation(recommend.getTerminalArea());
                    if (shiftsList.size() > 1) {
                        recommendDynamic.setStartTime("--:--");
                        recommendDynamic.setEndTime("--:--");
                    } else {
                        recommendDynamic.setStartTime(shiftsList.get(0).getDepartureAt());
                        recommendDynamic.setEndTime(shiftsList.get(0).getArrivedAt());
                    }
                    recommendDynamic.setPrice(shiftsList.get(0).getDefaultPrice());
                    recommendDynamic.setTag(SearchPresenter.DYNAMICTAG);
                    detailList.add(recommendDynamic);
                }
            }
        }

    }

    /**
     * 设置默认班车
     *
     * @param detailList      列表的实体类
     * @param appointDynamics 班车列表
     */
    private void setOfficeList(List<RuteViewModle> detailList, List<OfficeRecommend> appointDynamics) {

        if (appointDynamics != null && appointDynamics.size() > 0) {

            for (OfficeRecommend recommend : appointDynamics) {
                List<Shifts> shiftsList = recommend.getShifts();
                RuteViewModle officeRecommend = new RuteViewModle();
                if (shiftsList != null && shiftsList.size() > 0) {
                    // 创建实体类

                    officeRecommend.setId(recommend.getId());
                    officeRecommend.setStartStation(recommend.getOriginArea());
                    officeRecommend.setEndStation(recommend.getTerminalArea());
                    if (shiftsList.size() > 1) {
                        officeRecommend.setStartTime("--:--");
                        officeRecommend.setEndTime("--:--");
                    } else {
                        officeRecommend.setStartTime(shiftsList.get(0).getDepartureAt());
                        officeRecommend.setEndTime(shiftsList.get(0).getArrivedAt());
                    }
                    officeRecommend.setPrice(shiftsList.get(0).getDefaultPrice());
                    officeRecommend.setTag(SearchPresenter.OFFICETAG);
                    detailList.add(officeRecommend);
                }

            }
        }

    }

    /**
     * 设置推荐包车班车
     *
     * @param detailList     列表的实体类
     * @param crowdRecommend 包车推荐班车
     */
    private void setCrowList(List<RuteViewModle> detailList, List<CrowdRecommend> crowdRecommend) {

        if (crowdRecommend != null && crowdRecommend.size() > 0) {
            for (CrowdRecommend crowdRecommend2 : crowdRecommend) {
                RuteViewModle dynamic = new RuteViewModle();
                dynamic.setId(crowdRecommend2.getId());
                dynamic.setStartStation(crowdRecommend2.getLine().getOriginArea());
                dynamic.setEndStation(crowdRecommend2.getLine().getTerminalArea());
                dynamic.setStartTime(crowdRecommend2.getDepartureAt());
                dynamic.setEndTime(crowdRecommend2.getArrivedAt());
                dynamic.setTag(SearchPresenter.CORWDTAG);
                detailList.add(dynamic);
            }
        }

    }

    /**
     * 设置搜索包车班车
     *
     * @param detailList     列表的实体类
     * @param crowdRecommend 搜索到的包车班车
     */
    private void setSearchCrowList(List<RuteViewModle> detailList, List<CrowdShift> crowdRecommend) {

        if (crowdRecommend != null && crowdRecommend.size() > 0) {
            for (CrowdShift crowdrecommend : crowdRecommend) {
                RuteViewModle dynamic = new RuteViewModle();
                dynamic.setId(crowdrecommend.getId());
                dynamic.setStartStation(crowdrecommend.getLine().getOriginArea());
                dynamic.setEndStation(crowdrecommend.getLine().getTerminalArea());
                dynamic.setStartTime(crowdrecommend.getDepartureAt());
                dynamic.setEndTime(crowdrecommend.getArrivedAt());
                dynamic.setTag(SearchPresenter.CORWDTAG);
                detailList.add(dynamic);

            }
        }

    }
    private class LoadCityTaskListener implements TaskListener<LoadCityResult>{
        @Override
        public void onTaskStart(TaskListener<LoadCityResult> taskTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityResult> taskTaskListener, LoadCityResult loadCityResult, Exception e) {
            // A network error stops both the refresh and the loading indicator, shows the error
            // view and skips caching.
            if (ExceptionTools.isNetError(e)) {
                searchView.refreshComplete();
                searchView.hideLoading();
                searchView.showErrorNet();
                return;
            }
            // Only the open city names are cached; a null result without a network error updates
            // nothing, and loadCitySuccess is not called.
            if (loadCityResult != null) {
                // 刷新缓存数据
                List<CityInfo> cityInfoList = loadCityResult.data;
                List<String> openCityList = getCityList(cityInfoList,OPEND);
                SettingsManager.getInstance().setOpenCity(openCityList);
                searchView.loadCitySuccess();
            }
        }
        /**
         * Returns city names in input order whose status equals the argument, or an empty list for
         * null or empty input; statuses 10, 10, 21 with OPEND keep the first two names.
         */
        private List<String> getCityList(List<CityInfo> citys, String status) {
            List<String> list = new ArrayList<String>();
            if (citys == null || citys.size() <= 0) {
                return list;
            }
            for (int i = 0; i < citys.size(); i++) {
                CityInfo cityInfo = citys.get(i);
                String s = cityInfo.getStatus();
                if (status.equals(s)) {
                    list.add(cityInfo.getCity());
                }
            }
            return list;
        }
    }
}
