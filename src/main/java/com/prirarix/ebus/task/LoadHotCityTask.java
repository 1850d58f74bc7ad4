/*
 * Fetches the cached hot-city list over GET, with the cache key fixed in the path and nothing
 * added to the parameter map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.HotCityResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadHotCityTask extends EBusHttpReuqest<HotCityResult> {
    private String city;

    public LoadHotCityTask(TaskListener<HotCityResult> listener, Class<HotCityResult> clazz, String city) {
        super(listener, clazz);
        this.city = city;
    }

    @Override
    protected String getPath() {
        // The key is part of the path string, so reading a different cache entry needs a different
        // path, not a parameter.
        return "/v2/cache/item.json?key=appointHotCity";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
