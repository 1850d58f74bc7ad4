/*
 * Read-only collection entry holding a LineNew line object, its line id and a status string.
 */
package com.prirarix.ebus.modle.netresult;

public class CollectionData {
    private LineNew line;
    private String lineId;
    private String status;

    public LineNew getLine() {
        return line;
    }

    public String getLineId() {
        return lineId;
    }

    public String getStatus() {
        return status;
    }
}
