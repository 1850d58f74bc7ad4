/*
 * Builds the order POST to /v2/order/store.json from a ConfrimOrderTaskParam, turning its lists
 * into bracket-indexed keys such as tickets[0][price]. addParam first puts the scalar fields and
 * adds an optional coupon. It then fills ticket entries from the batch lists and from the week or
 * month plan lists, adds the get-on and get-off sites only when both id and name are present, and
 * finally logs every key and value.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;
import java.util.Iterator;

public class ConfrimOrderTask extends EBusHttpReuqest<LoadCreateOrderResult> {

    private ConfrimOrderTaskParam param;

    public ConfrimOrderTask(TaskListener<LoadCreateOrderResult> listener,
                            Class<LoadCreateOrderResult> resultClass, ConfrimOrderTaskParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        param.put("type", this.param.type);
        // A coupon is sent only when couponCode is non-empty and not the string 0, so 0 means no
        // coupon. When sent, it becomes the first entry of a coupons array.
        if (!TextUtils.isEmpty(this.param.couponCode) && !"0".equals(this.param.couponCode)) {
            Log.d("ConfrimOrderTask", "param.couponCode = " + this.param.couponCode);
            param.put("coupons[0][id]", this.param.couponCode);
        }
        param.put("workflow", this.param.workflow);
        param.put("fees", this.param.fees);
        if (null != this.param.ticketsBatch) {
            // The loop runs to the size of ticketsBatch, so ticketsDepartureDate, ticketsPrice and
            // numberList must each hold at least that many items, matched index for index, or
            // get(i) throws.
            for (int i = 0; i < this.param.ticketsBatch.size(); i++) {
                param.put("tickets[" + i + "][batch]", this.param.ticketsBatch.get(i));
                param.put("tickets[" + i + "][departureDate]", this.param.ticketsDepartureDate.get(i));
                param.put("tickets[" + i + "][price]", this.param.ticketsPrice.get(i));
                param.put("tickets[" + i + "][passenger]", this.param.numberList.get(i));
            }

        }
        param.put("shiftId", this.param.shiftId);

        param.put("price", this.param.price);
        // Each site is sent all or nothing: an id without its name, or a name without its id,
        // sends neither key.
        if (!TextUtils.isEmpty(this.param.getOffSiteId) && !TextUtils.isEmpty(this.param.getOffSiteName)) {
            param.put("getOffSiteId", this.param.getOffSiteId);
            param.put("getOffSiteName", this.param.getOffSiteName);
        }
        if (!TextUtils.isEmpty(this.param.getOnSiteId) && !TextUtils.isEmpty(this.param.getOnSiteName)) {
            param.put("getOnSiteId", this.param.getOnSiteId);
            param.put("getOnSiteName", this.param.getOnSiteName);
        }

        // weekList, monthList and ticketsBatch write to shared keys such as tickets[i][price].
        // When more than one is set, a later loop replaces the matching entries from an earlier
        // one; for example, monthList's tickets[0][price] overwrites weekList's.
        if (null != this.param.weekList) {
            for (int i = 0; i < this.param.weekList.size(); i++) {
                param.put("tickets[" + i + "][planId]", this.param.weekList.get(i).getPlanId());
                param.put("tickets[" + i + "][startAt]", this.param.weekList.get(i).getStartAt());
                param.put("tickets[" + i + "][endAt]", this.param.weekList.get(i).getEndAt());
                // planType is a single value copied into every plan entry, not read per item.
                param.put("tickets[" + i + "][planType]", this.param.planType);
                param.put("tickets[" + i + "][price]", this.param.weekList.get(i).getPrice() + "");
            }
        }
        if (null != this.param.monthList) {
            for (int i = 0; i < this.param.monthList.size(); i++) {
                param.put("tickets[" + i + "][planId]", this.param.monthList.get(i).getPlanId());
                param.put("tickets[" + i + "][startAt]", this.param.monthList.get(i).getStartAt());
                param.put("tickets[" + i + "][endAt]", this.param.monthList.get(i).getEndAt());
                param.put("tickets[" + i + "][planType]", this.param.planType);
                param.put("tickets[" + i + "][price]", this.param.monthList.get(i).getPrice() + "");
            }
        }
        Iterator<String> it = param.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Log.d("ConfrimOrderTask", "key= " + key + " ------- value= " + param.get(key));
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/v2/order/store.json";
    }
}
