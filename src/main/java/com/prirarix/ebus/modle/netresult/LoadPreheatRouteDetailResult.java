/*
 * Response type extending HttpResult that holds a PreheatRouteDetailData behind getData and
 * setData, and flags through isRouteOffLine whether the inherited state string equals the code
 * 54001.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

@SuppressWarnings("serial")
public class LoadPreheatRouteDetailResult extends HttpResult {

    private PreheatRouteDetailData data;

    public PreheatRouteDetailData getData() {
        return data;
    }

    public void setData(PreheatRouteDetailData data) {
        this.data = data;
    }

    /**
     * Compares the inherited state with the literal 54001, as the crowd and plain route detail
     * results also do.
     */
    public boolean isRouteOffLine(){
    	return getmState().equals("54001");
    }
}
