/*
 * Groups two independent lists, crowd of CrowdShift and preheat of PreheatShift; either may be
 * null, and the getters return the stored lists without copying.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class CrowdShiftResult {


    private List<CrowdShift> crowd;

    private List<PreheatShift> preheat;

    public List<CrowdShift> getCrowd() {
        return crowd;
    }

    public void setCrowd(List<CrowdShift> crowd) {
        this.crowd = crowd;
    }

    public List<PreheatShift> getPreheat() {
        return preheat;
    }

    public void setPreheat(List<PreheatShift> preheat) {
        this.preheat = preheat;
    }
}
