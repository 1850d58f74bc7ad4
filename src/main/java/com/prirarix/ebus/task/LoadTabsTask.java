/*
 * Fetches the tab list for one city over GET. The city is fixed at construction and always put in
 * the map, even when null.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.TabsResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadTabsTask extends EBusHttpReuqest<TabsResult> {

    /**
     * Set only in the constructor, so requesting another city needs a new task.
     */
    private String city;

    public LoadTabsTask(TaskListener<TabsResult> listener, Class<TabsResult> clazz, String city) {
        super(listener, clazz);
        this.city = city;
    }

    @Override
    protected String getPath() {
        return "/v2/tab/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        map.put("city",city);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
