/*
 * Requests appointment recommendations over GET, sending whichever of the two identifiers the
 * caller supplied at construction. Both identifiers stay fixed for the life of the task.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.AppointRecommendResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadAppointRecommendTask extends EBusHttpReuqest<AppointRecommendResult> {
    private String appointId;
    private String teamAppointId;

    public LoadAppointRecommendTask(TaskListener<AppointRecommendResult> listener, Class<AppointRecommendResult> clazz
            , String appointId, String teamAppointId) {
        super(listener, clazz);
        this.appointId = appointId;
        this.teamAppointId = teamAppointId;
    }

    @Override
    protected String getPath() {
        return "/v2/appoint/recommend.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // Each identifier is added only when it is non-empty, so a null or "" value is left out of
        // the map rather than sent blank. Supplying both sends both keys.
        if(!TextUtils.isEmpty(teamAppointId))
            map.put("teamAppointId", teamAppointId);
        if(!TextUtils.isEmpty(appointId))
            map.put("appointId", appointId);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
