/*
 * Carries crowdfunding progress as strings from the server: counts, a status code, a deadline and
 * an order value. Only getDeadlineStr derives anything. Every other member stores or returns its
 * value unchanged, with no parsing or range checks.
 */
package com.prirarix.ebus.myInfo.bean;

import com.draronia.ablib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crowdfunding progress for CrowdViewControl. status: "10" crowding, "20" succeeded, "30" failed.
 */
public class CrowdModle {
    private String dayNumber;
    private String status;
    private String nowNumber;
    private String totalNumber;
    private String deadline;
    private String order;

    /**
     * deadline is epoch milliseconds as text; shown as a date and time.
     */
    public String getDeadlineStr() {
        // A new SimpleDateFormat is made on each call, in the device's default time zone, so no
        // formatter is shared between threads. 0L is passed to parseLong as its fallback; when
        // that fallback is used, the shown time is the epoch start in local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Utils.parseLong(deadline, 0L)));
    }

    /**
     * Returns the stored string, not a boolean, despite the is prefix.
     */
    public String isOrder() {
        return order;
    }

    /**
     * dayNumber has a setter only; nothing in this class reads it back.
     */
    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNowNumber() {
        return nowNumber;
    }

    public void setNowNumber(String nowNumber) {
        this.nowNumber = nowNumber;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
