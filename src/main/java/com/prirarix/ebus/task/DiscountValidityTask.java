/*
 * Asks the server for a coupon discount with a GET to /v2/coupon/discount.json and maps the reply
 * to DiscountValidityResult. addParam always sends batchIdArray and adds originPrice, couponId and
 * the two station ids only when they are non-empty. It then logs the ids through LogUtils.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class DiscountValidityTask extends EBusHttpReuqest<DiscountValidityResult> {
    private String TAG = "DiscountValidityTask";

    private DiscountValidTaskParam param;

    public DiscountValidityTask(TaskListener<DiscountValidityResult> listener, Class<DiscountValidityResult> resultClass, DiscountValidTaskParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        if (!TextUtils.isEmpty(this.param.originPrice)) {
            param.put("originPrice", this.param.originPrice);
        }
        // batchIdArray is the only field sent unconditionally, so a null value goes into the map
        // as null instead of being skipped like the other fields.
        param.put("batchIdArray", this.param.batchIdArray);
        if (!TextUtils.isEmpty(this.param.couponId)) {
            param.put("couponId", this.param.couponId);
        }
        if (!TextUtils.isEmpty(this.param.getOffSiteId)) {
            param.put("getOffSiteId", this.param.getOffSiteId);
        }
        if (!TextUtils.isEmpty(this.param.getOnSiteId)) {
            param.put("getOnSiteId", this.param.getOnSiteId);
        }

        LogUtils.info(TAG, "---batchId=" + this.param.batchIdArray + "---couponId=" + this.param.couponId);
        LogUtils.info(TAG, "getOffSiteId=" + this.param.getOffSiteId + "---getOnSiteId=" + this.param.getOnSiteId);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/coupon/discount.json";
    }

    /**
     * All values are strings passed through as given. A field left null or empty is left out of
     * the request, except batchIdArray.
     */
    public static class DiscountValidTaskParam {
        public String originPrice;
        public String couponId;
        public String batchIdArray;
        public String getOffSiteId;
        public String getOnSiteId;
    }

}
