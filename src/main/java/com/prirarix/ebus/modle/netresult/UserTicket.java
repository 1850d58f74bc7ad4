/*
 * A tag id with an int count, which is 0 when the reply omits it.
 */
package com.prirarix.ebus.modle.netresult;

public class UserTicket {
    private String tagId;
    private int count;

    public String getTagId() {
        return tagId;
    }

    public int getCount() {
        return count;
    }
}
