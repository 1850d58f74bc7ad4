/*
 * Builds a GET request for one page of the user's tickets by overriding the path, method and
 * parameter hooks of EBusHttpReuqest. Callers set the page and an optional withCrowd value through
 * setParam. addParam reads these fields when it runs, so a later setParam call changes the next
 * parameter map built.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.LoadTicketListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadTicketListTask extends EBusHttpReuqest<LoadTicketListResult> {

    /**
     * Sent as currentPage, and stays 0 if setParam is never called.
     */
    private int page = 0;
    private String withCrowd;

    public LoadTicketListTask(TaskListener<LoadTicketListResult> listener, Class<LoadTicketListResult> clazz) {
        super(listener, clazz);
    }

    public void setParam(int page, String withCrowd){
        this.page = page;
        this.withCrowd = withCrowd;
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/list.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("type","office");//目前只查班车
        params.put("withBus","1");
        params.put("perPage", "20");
        params.put("currentPage", page+"");
        params.put("withLastOnCheckpoint", "1");
        params.put("withLine", "1");
        // TextUtils.isEmpty is true for both null and "", so in either case the withCrowd key is
        // left out of the map.
        if(!TextUtils.isEmpty(withCrowd)){
            params.put("withCrowd", withCrowd);
        }
        LogUtils.info("LoadTicketListTask","当前页数"+page+"---withCrowd= "+withCrowd);
    }
}
