/*
 * Searches office lines over GET using optional origin and destination coordinates, a city and a
 * current position. Each is added only when fully supplied, and coordinates travel as strings
 * under bracketed keys.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.LoadSearchListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadSearchListTask extends EBusHttpReuqest<LoadSearchListResult> {

    private LoadSearchListTask.SearchListParam param;

    public LoadSearchListTask(TaskListener<LoadSearchListResult> listener, Class<LoadSearchListResult> clazz, LoadSearchListTask.SearchListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/office/line/search.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {

        // All four trip coordinates must be non-empty. If, for example, toLon is missing, no from
        // or to key is sent at all.
        if (!TextUtils.isEmpty(param.fromLat) && !TextUtils.isEmpty(param.fromLon) && !TextUtils.isEmpty(param.toLat) && !TextUtils.isEmpty(param.toLon)) {
            map.put("from[latitude]", param.fromLat);
            map.put("from[longitude]", param.fromLon);
            map.put("to[latitude]", param.toLat);
            map.put("to[longitude]", param.toLon);
        }

        if (!TextUtils.isEmpty(param.city))
            map.put("city", param.city);

        // The position needs both latitude and longitude; either one alone is dropped.
        if (!TextUtils.isEmpty(param.posLat) && !TextUtils.isEmpty(param.posLon)) {
            map.put("position[latitude]", param.posLat);
            map.put("position[longitude]", param.posLon);
        }
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    /**
     * Every field is an optional string. A param with every field empty adds nothing to the
     * parameter map.
     */
    public static class SearchListParam {
        public String city;
        public String tag;

        public String fromLat;
        public String fromLon;
        public String toLat;
        public String toLon;

        public String posLat;
        public String posLon;

    }

}
