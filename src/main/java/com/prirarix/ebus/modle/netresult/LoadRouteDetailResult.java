/*
 * Response type extending HttpResult that holds a RouteDetailData behind getData and setData, and
 * flags through isRouteOffLine whether the inherited state equals 54001.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

@SuppressWarnings("serial")
public class LoadRouteDetailResult extends HttpResult {
	
    private RouteDetailData data;

    public RouteDetailData getData() {
        return data;
    }

    public void setData(RouteDetailData data) {
        this.data = data;
    }

    /**
     * Returns true only for an exact string match of getmState() against 54001.
     */
    public boolean isRouteOffLine(){
    	return getmState().equals("54001");
    }
}
