/*
 * Requests one page of coupons with a GET to /v2/coupon/list.json, always asking for twenty per
 * page with coupon details included. It narrows the list by availability, stations and type only
 * when the caller fills those fields of DiscountListParam.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.modle.netresult.DiscountListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class DiscountListTask extends EBusHttpReuqest<DiscountListResult> {
    private String TAG = "DiscountListTask";

    private DiscountListParam param;

    public DiscountListTask(TaskListener<DiscountListResult> listener, Class<DiscountListResult> resultClass, DiscountListParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        param.put("withCoupon", "1");
        param.put("perPage", "20");
        // page is already a String, so the empty concatenation only turns a null page into the
        // text null.
        param.put("currentPage", this.param.page + "");
        Log.d(TAG, this.param.page);
        // Availability filtering is turned on only by the exact string 1. In that case
        // batchIdArray is sent as given, even if it is null.
        if ("1".equals(this.param.onlyAvailable)) {
            param.put("onlyAvailable", this.param.onlyAvailable);
            param.put("batchIdArray", this.param.batchIdArray);
            Log.d(TAG, "param.onlyAvailable" + this.param.onlyAvailable + "==" + this.param.batchIdArray);
        }
        // Null or empty station ids and type are left out of the map rather than sent as blank
        // values.
        if (!TextUtils.isEmpty(this.param.getOffSiteId)) {
            param.put("getOffSiteId", this.param.getOffSiteId);
        }
        if (!TextUtils.isEmpty(this.param.getOnSiteId)) {
            param.put("getOnSiteId", this.param.getOnSiteId);
        }
        if (!TextUtils.isEmpty(this.param.type)) {
            param.put("type", this.param.type);
        }
        LogUtils.info(TAG, this.param.getOffSiteId + "---" + this.param.type);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/coupon/list.json";
    }

    public static class DiscountListParam {
        public String page;
        public String onlyAvailable;
        public String batchIdArray;
        public String getOffSiteId;
        public String getOnSiteId;
        public String type;
    }
}
