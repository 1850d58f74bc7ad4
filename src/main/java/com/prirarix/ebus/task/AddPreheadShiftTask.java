/*
 * Marks a shift for preheat appointment by POST. The shift id travels in the query string, not in
 * the parameter map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.CollectionPreheatResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AddPreheadShiftTask extends EBusHttpReuqest<CollectionPreheatResult> {

    private String  shiftId;

    public AddPreheadShiftTask(TaskListener<CollectionPreheatResult> listener, Class<CollectionPreheatResult> classs, String shiftId) {
        super(listener, classs);
        this.shiftId = shiftId;
    }

    @Override
    protected String getPath() {
        // shiftId is concatenated without URL encoding, and a null id becomes the text "null".
        return "/v2/preheat/appoint/make.json?shiftId="+shiftId;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }
}
