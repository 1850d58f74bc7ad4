/*
 * Wraps a single LineNew reference, stored and returned unchanged through its setter and getter.
 */
package com.prirarix.ebus.modle.netresult;

public class BuyTicketDetail {
    private LineNew line;

    public void setLine(LineNew line) {
         this.line = line;
     }
     public LineNew getLine() {
         return line;
     }

}
