/*
 * Holds one search-history entry: id, coordinates and time, all as public strings.
 */
package com.prirarix.ebus.home.bean;

/**
 * 搜索历史请求model
 */

public class HistoryRecord {
    public String id;
    public String latitude;
    public String longitude;
    public String time;
}
