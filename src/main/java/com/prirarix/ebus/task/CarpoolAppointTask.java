/*
 * GETs one team appointment by its id and parses it into AppointResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CarpoolAppointTask extends EBusHttpReuqest<AppointResult> {

    private String id;

    public CarpoolAppointTask(TaskListener<AppointResult> listener, Class<AppointResult> classs, String id) {
        super(listener, classs);
        this.id = id;
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/team/item.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The id from the constructor is sent under the key teamAppointId.
        params.put("teamAppointId",id);
    }
}
