package com.prirarix.ebus.modle.netresult;

public class WeekPlans {
    private String id;
    private String title;
    private String startAt;
    private String endAt;
    private String price;
    private String bought;
    private int minLeftSeats;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getPrice() {
        return price;
    }

    public String getBought() {
        return bought;
    }

    public int getMinLeftSeats() {
        return minLeftSeats;
    }
}
