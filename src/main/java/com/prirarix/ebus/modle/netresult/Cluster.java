/*
 * Bean holding an appointment count and the eps string; appointCount is a primitive int, so an
 * unset count reads as 0.
 */
package com.prirarix.ebus.modle.netresult;

public class Cluster {
    private int appointCount;
    private String eps;

    public void setAppointCount(int appointCount) {
        this.appointCount = appointCount;
    }
    public int getAppointCount() {
        return appointCount;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }
    public String getEps() {
        return eps;
    }

}
