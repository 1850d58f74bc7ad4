/*
 * Groups one response's appointment lists by kind: carpool, school carpool, charter, and unpaid
 * orders. Any list can be null when the response leaves it out.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class AppointListData {
    public List<AppointData> carpool;
    public List<AppointData> schoolCarpool;
    public List<CharacterData> charter;
    // 未支付订单
    public List<AppointOrder> unpaidOrder;
}
