/*
 * Holds four string fields of a network response beside what HttpResult carries. Each field has a
 * plain getter and setter, with no conversion or checks.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ActiveResult extends HttpResult {

    private String push_id;
    private String active_time;
    private String cid;
    /**
     * server_time is kept as raw text, and nothing here parses it into a time value.
     */
    private String server_time;

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }
}
