/*
 * Describes one batch and date that could not be bought, as a plain bean with unchecked setters
 * and getters.
 */
package com.prirarix.ebus.modle.netresult;

public class CanNotBuy {
    private String batchId;
    private String date;
    /**
     * Primitive int, like allowPassenger, so an unset stock reads as 0 and cannot be told apart
     * from an explicit zero.
     */
    private int stock;
    private int allowPassenger;

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
    public String getBatchId() {
        return batchId;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getAllowPassenger() {
        return allowPassenger;
    }

    public void setAllowPassenger(int allowPassenger) {
        this.allowPassenger = allowPassenger;
    }
}
