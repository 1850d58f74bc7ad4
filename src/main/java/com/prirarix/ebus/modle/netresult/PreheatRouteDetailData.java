/*
 * Pairs a PreheatShift with an Appoint; either getter returns null when the reply lacks that part.
 */
package com.prirarix.ebus.modle.netresult;

public class PreheatRouteDetailData {
    private PreheatShift shift;
    private Appoint appoint;

    public PreheatShift getShift() {
        return shift;
    }

    public Appoint getAppoint() {
        return appoint;
    }
}
