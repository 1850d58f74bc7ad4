/*
 * Only read can change after parsing, through setRead. Body, time and the NewActionData payload
 * are read-only to callers, and Gson leaves any field whose key is absent as null.
 */
package com.prirarix.ebus.myInfo.bean;

/**
 * One user message (Gson element of LoadNewsListResult.data). read: "0" unread, "1" read.
 */
public class NewsModle {
    private String body;
    private String time;
    private String read;
    private NewActionData jsonObject;

    public String getBody() {
        return body;
    }

    public String getTime() {
        return time;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public NewActionData getjsonObject() {
        return jsonObject;
    }
}
