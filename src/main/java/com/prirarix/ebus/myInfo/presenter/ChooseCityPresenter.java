/*
 * Loads the city list and checks single cities for the city-choosing screen. Requests go through
 * ChooseCityBiz, and each reply is handled in an inner TaskListener that shows a progress dialog
 * on start and dismisses it on completion before reading the result. A loaded list is split by
 * status into two name lists, one for status "10" and one for status "21", which are handed to the
 * view together in one renderView call. The constructor casts the view to Activity, so the view
 * passed in must itself be an Activity.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;

import com.prirarix.ebus.modle.LocalCityInfo;
import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.modle.netresult.CityValidData;
import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.LoadCityValidResult;
import com.prirarix.ebus.myInfo.biz.ChooseCityBiz;
import com.prirarix.ebus.myInfo.biz.IChooseCityBiz;
import com.prirarix.ebus.myInfo.view.IChooseCityView;
import com.prirarix.ebus.util.ExceptionTools;
import com.google.gson.Gson;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChooseCityPresenter {

    private IChooseCityView chooseCityView;
    private Activity activity;
    /**
     * These values are compared with CityInfo.getStatus() in getCityList; a city with any other
     * status appears in neither list.
     */
    private static final String OPEND = "10";
    private static final String UNOPEND = "21";

    private IChooseCityBiz chooseCityBiz;


    public ChooseCityPresenter(IChooseCityView chooseCityView) {
        this.chooseCityView = chooseCityView;
        activity = (Activity) chooseCityView;
        chooseCityBiz = new ChooseCityBiz();
    }

    /**
     * 加载城市列表
     */
    public void loadCity() {
        // Each call creates a fresh listener, so overlapping loads each get their own callbacks,
        // but both still write to the same view.
        LoadCityTaskListener loadCityTaskListener = new LoadCityTaskListener();
        chooseCityBiz.loadCity(loadCityTaskListener);
    }

    /**
     * 加载城市是否有效
     */
    public void loadCheckValid(String city) {
        CheckCityValidTaskListener checkCityValidTaskListener = new CheckCityValidTaskListener();
        chooseCityBiz.checkCityValid(checkCityValidTaskListener, city);
    }


    /**
     * Reads the stream line by line and appends "\n" after every line, so "a\r\nb" becomes
     * "a\nb\n" and an empty stream gives "". The stream is closed in finally whether or not
     * reading failed, and on an IOException the text read so far is returned.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private class LoadCityTaskListener implements TaskListener<LoadCityResult> {

        @Override
        public void onTaskStart(TaskListener<LoadCityResult> taskListener) {
            chooseCityView.showProgressDialog();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityResult> taskListener, LoadCityResult result, Exception exception) {
            chooseCityView.dismissProgressDialog();

            // A network error returns before the result is read, so the view gets dealNetError
            // instead of an empty render.
            if (ExceptionTools.isNetError(exception)) {
                chooseCityView.dealNetError();
                return;
            }

            // A null result renders nothing, while a result with null or empty data still renders
            // two empty lists.
            if (result != null) {
                List<CityInfo> dataList = result.data;
                List<String> openCityList = getCityList(dataList, OPEND);
                List<String> unOpenCityList = getCityList(dataList, UNOPEND);
                chooseCityView.renderView(openCityList, unOpenCityList);
            }
        }

        /**
         * Keeps the input order: with statuses ["10", "21", "10"] and state "10", the first and
         * third city names are returned. A city with a null status never matches, because the
         * comparison is state.equals(state1).
         */
        private List<String> getCityList(List<CityInfo> dataList, String state) {
            List<String> cityList = new ArrayList<>();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    CityInfo cityInfo = dataList.get(i);
                    String state1 = cityInfo.getStatus();
                    if (state.equals(state1)) {
                        cityList.add(cityInfo.getCity());
                    }
                }
            }
            return cityList;
        }

        /**
         * 拉取网络数据之后以本地地区库为准，过滤本地有的数据
         */
        private void compareLocalCityInfo(List<String> openCityList, List<String> unOpenCityList) {
            try {
                String localStr = convertStreamToString(activity.getResources().getAssets().open("local_city_list.json"));
                Gson gson = new Gson();
                LocalCityInfo localCityInfo = gson.fromJson(localStr, LocalCityInfo.class);
                List<String> openLocal = localCityInfo.open;
                List<String> notOpenLocal = localCityInfo.notOpen;

                openLocal.retainAll(openCityList);
                notOpenLocal.retainAll(unOpenCityList);

                chooseCityView.renderView(openLocal, notOpenLocal);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private class CheckCityValidTaskListener implements TaskListener<LoadCityValidResult> {

        @Override
        public void onTaskStart(TaskListener<LoadCityValidResult> taskListener) {
            chooseCityView.showProgressDialog();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityValidResult> taskListener, LoadCityValidResult result, Exception exception) {
            chooseCityView.dismissProgressDialog();

            // Unlike the city list load, errors go to the default handler and the callback
            // continues, so a non-null result is still used.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");

            if (result != null) {
                CityValidData data = result.data;
                if (data != null) {
                    String status = data.getStatus();
                    String city = data.getCity();
                    // Only status "22" counts as invalid. Any other value, including null, reports
                    // the city as valid, using the city name from the reply.
                    if ("22".equals(status)) {
                        chooseCityView.showCityInvalid();
                    } else {
                        chooseCityView.showCityVaild(city);
                    }
                }

            }
        }
    }


}
