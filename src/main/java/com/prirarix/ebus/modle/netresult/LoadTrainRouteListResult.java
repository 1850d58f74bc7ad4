/*
 * Response type extending HttpResult that stores a TrainShiftResult in a private data field,
 * reached only through getData and setData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadTrainRouteListResult extends HttpResult {

    private TrainShiftResult data;

    public TrainShiftResult getData() {
        return data;
    }

    public void setData(TrainShiftResult data) {
        this.data = data;
    } 

}
