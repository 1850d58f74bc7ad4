/*
 * Lists office lines for a city and tag over GET, always setting the stop flag to 1. City and tag
 * come from the parameter object passed at construction.
 */
package com.prirarix.ebus.task;

import android.util.Log;

import com.prirarix.ebus.modle.netresult.LoadRuteListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadRuteListTask extends EBusHttpReuqest<LoadRuteListResult> {

    private LoadRuteListParam param;

    public LoadRuteListTask(TaskListener<LoadRuteListResult> listener, Class<LoadRuteListResult> clazz, LoadRuteListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/office/line/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        map.put("city",param.city);
        map.put("withStop", "1");
        // The param field tag is sent under the key tagId. A null city or tag is put into the map
        // as a null value.
        map.put("tagId",param.tag);
        Log.d("LoadRuteListTask",param.city);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class LoadRuteListParam {
        public String city;
        public String tag;
    }

}
