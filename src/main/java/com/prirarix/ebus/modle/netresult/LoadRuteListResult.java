/*
 * Response type extending HttpResult that carries an ArrayList of OfficeShift in a private data
 * field; the getter and setter hand over the list reference itself.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class LoadRuteListResult extends HttpResult {
	
    /**
     * Declared as ArrayList rather than List, so callers of setData must pass that concrete type.
     */
    private ArrayList<OfficeShift> data;

    public ArrayList<OfficeShift> getData() {
        return data;
    }

    public void setData(ArrayList<OfficeShift> data) {
        this.data = data;
    }

}
