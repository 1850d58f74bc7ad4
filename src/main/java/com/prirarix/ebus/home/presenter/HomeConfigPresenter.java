/*
 * Starts four background tasks for the home screen: ongoing orders, the tab configuration for a
 * city, the city list and the user's info. Each task gets a fresh listener object whose
 * onTaskComplete handles the result. Results go either to the IHomeView (order dialog, tab list,
 * info UI) or into the SettingsManager singleton (open and all city lists). The tab listener
 * merges the server's tabs with the bundled assets file tab.json, using the local file as a
 * filter, or as the whole list when the request fails with a network error.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.view.IHomeView;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.modle.netresult.CharacterData;
import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.modle.netresult.LoadCharterOrderResult;
import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.TabData;
import com.prirarix.ebus.modle.netresult.Tabs;
import com.prirarix.ebus.modle.netresult.TabsResult;
import com.prirarix.ebus.task.CityTask;
import com.prirarix.ebus.task.LoadMyInfoTask;
import com.prirarix.ebus.task.LoadOrderGoingTask;
import com.prirarix.ebus.task.LoadTabsTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeConfigPresenter {


    /**
     * City status value that getCityList matches; only cities whose status string equals it are
     * cached as open.
     */
    private static final String OPEND = "10";
    private Context context;
    private IHomeView view;
    /**
     * The context is used only to open the assets folder for the local tab list; the view receives
     * every result the listeners render.
     */
    public HomeConfigPresenter(Context context,IHomeView view){
        this.view = view;
        this.context = context;
    }

    public void loadOrder(){
        LoadOrderGoingTaskListener taskListener = new LoadOrderGoingTaskListener();
        LoadOrderGoingTask orderGoingTask = new LoadOrderGoingTask(taskListener,LoadCharterOrderResult.class);
        orderGoingTask.execute();
    }

    /**
     * cityName is handed straight to the task; LoadTabsTaskListener always ends by calling
     * saveTabs and then saveTabsSuccess.
     */
    public void loadTabConfig(String cityName){
        LoadTabsTaskListener tabsTaskListener = new LoadTabsTaskListener();
        LoadTabsTask tabsTask = new LoadTabsTask(tabsTaskListener,TabsResult.class,cityName);
        tabsTask.execute();
    }

    public void loadCity(){
        LoadCityTaskListener loadCityTaskListener = new LoadCityTaskListener();
        CityTask loadCityTask = new CityTask(loadCityTaskListener,LoadCityResult.class);
        loadCityTask.execute();
    }

    public void loadMyInfo(){
        LoadMyInfoTaskListener loadMyInfoTaskListener = new LoadMyInfoTaskListener();
        LoadMyInfoTask loadMyInfoTask = new LoadMyInfoTask(loadMyInfoTaskListener,LoadMyInfoResult.class);
        loadMyInfoTask.execute();
    }

    private class LoadMyInfoTaskListener implements TaskListener<LoadMyInfoResult>{

        @Override
        public void onTaskStart(TaskListener<LoadMyInfoResult> taskTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadMyInfoResult> taskTaskListener, LoadMyInfoResult loadMyInfoResult, Exception e) {
            // The exception goes to the default error handler before the null check, so failures
            // are reported even when nothing is rendered; an unsuccessful result is also ignored.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (loadMyInfoResult == null){
                return;
            }
            if(loadMyInfoResult.isSuccess()){
                view.renderMyInfoUI(loadMyInfoResult);
            }
        }
    }
    private class LoadCityTaskListener implements TaskListener<LoadCityResult>{
        @Override
        public void onTaskStart(TaskListener<LoadCityResult> taskTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityResult> taskTaskListener, LoadCityResult loadCityResult, Exception e) {
            // A null result leaves both cached lists as they were; the exception is not inspected
            // here, so an error shows nothing.
            if (loadCityResult != null) {
                // 刷新缓存数据
                List<CityInfo> cityInfoList = loadCityResult.data;
                List<String> openCityList = getCityList(cityInfoList,OPEND);
                SettingsManager.getInstance().setOpenCity(openCityList);
                SettingsManager.getInstance().setAllCity(cityInfoList);
            }
        }

        /**
         * Returns a new list of city names in input order, keeping entries whose status equals the
         * argument; null or empty input gives an empty list. Because equals is called on the
         * argument, a null city status just fails the match. For example, statuses 10, 21, 10 with
         * OPEND keep the first and third names.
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
    private class LoadTabsTaskListener implements TaskListener<TabsResult>{
        /**
         * Filled by onTaskComplete and serialized to JSON; a new listener per loadTabConfig call
         * means it starts empty each time.
         */
        List<TabModle> nameList = new ArrayList<>();
        Gson gson = new Gson();
        @Override
        public void onTaskStart(TaskListener<TabsResult> taskTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<TabsResult> taskTaskListener, TabsResult tabsResult, Exception e) {
            // 获得本地json 列表
            List<Tabs> localTabs = getLocalTabList();
            // On a network error the server result is ignored and every local tab is copied as is,
            // so the view still gets a tab list offline.
            if (ExceptionTools.isNetError(e)){
                for (Tabs localTab :localTabs) {
                    TabModle modle = new TabModle();
                    modle.setName(localTab.getName());
                    modle.setType(localTab.getType());
                    modle.setBanners(localTab.getBanners());
                    nameList.add(modle);
                }
                view.saveTabs(gson.toJson(nameList));
            }else{
                // Every non-network path saves nameList; when the result is null, unsuccessful or
                // has no data, the list is empty and Gson writes an empty JSON array.
                if (tabsResult != null) {
                    if (tabsResult.isSuccess()) {
                        TabData tabData = tabsResult.data;
                        if (tabData != null) {
                            List<Tabs> tabsList = tabData.tabs;
                            if (tabsList != null && tabsList.size() > 0) {
                                // Server tabs are kept in server order, but only when their type
                                // also appears locally, and the inner break adds at most one model
                                // per server tab; name, type and banners come from the server
                                // copy. For example, server types A, B, C against local A, C yield
                                // A then C.
                                for (Tabs tabs :tabsList) {
                                    String string = tabs.getType();
                                    for (Tabs localtabs :localTabs) {
                                        if (string.equals(localtabs.getType())) {
                                            TabModle modle = new TabModle();
                                            modle.setName(tabs.getName());
                                            modle.setType(tabs.getType());
                                            modle.setBanners(tabs.getBanners());
                                            nameList.add(modle);
                                            break;
                                        }
                                    }
                                }
                            }
                            view.saveTabs(gson.toJson(nameList));
                        }else{
                            view.saveTabs(gson.toJson(nameList));
                        }
                    }
                    else{
                        view.saveTabs(gson.toJson(nameList));
                    }
                } else {
                    view.saveTabs(gson.toJson(nameList));
                }
            }
            // Called on every path after saveTabs, with the same list, which may be empty.
            view.saveTabsSuccess(nameList);
        }

        /**
         * Reads assets/tab.json into a string, parses it as TabData and returns its tabs; an
         * IOException is printed and an empty list returned.
         */
        private List<Tabs> getLocalTabList() {
            List<Tabs> localTabs = new ArrayList<>();
            try {
                InputStream open = context.getAssets().open("tab.json");
                String jsonString = Utils.convertStreamToString(open);
                TabData responseItem = gson.fromJson(jsonString, TabData.class);
                localTabs = responseItem.tabs;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return localTabs;
        }
    }
    private class LoadOrderGoingTaskListener implements TaskListener<LoadCharterOrderResult>{

        @Override
        public void onTaskStart(TaskListener<LoadCharterOrderResult> taskTaskListener) {

        }
        @Override
        public void onTaskComplete(TaskListener<LoadCharterOrderResult> taskTaskListener, LoadCharterOrderResult loadCharterOrderResult, Exception e) {
            // The dialog appears only for a successful result with at least one charter or one
            // unpaid order; a null, failed or empty result does nothing, and the exception is not
            // checked.
            if (loadCharterOrderResult != null) {
                if (loadCharterOrderResult.isSuccess()) {
                    List<CharacterData> list = loadCharterOrderResult.data.charter;
                    List<OfficeOrder> unPaidList = loadCharterOrderResult.data.unpaidOrder;
                    if ((list != null && list.size() > 0) || (unPaidList != null && unPaidList.size()>0)) {
                        view.showOrderDialog();
                    }
                }
            }
        }
    }

}
