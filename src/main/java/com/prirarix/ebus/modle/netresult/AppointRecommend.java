/*
 * Pairs one AppointData appointment with a list of RecommendBatches returned alongside it.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class AppointRecommend {

    public AppointData appoint;
    public List<RecommendBatches> recommendBatches;
}
