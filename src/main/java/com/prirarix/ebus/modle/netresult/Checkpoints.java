/*
 * Pairs an arrival time string with its Stop; only the arrival time can be changed afterwards.
 */
package com.prirarix.ebus.modle.netresult;

public class Checkpoints {
    private String arrivedAt;
    private Stop stop;

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public Stop getStop() {
        return stop;
    }
}
