/*
 * Groups a list of charter records with a list of unpaid OfficeOrder entries; either list may be
 * null.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class CharterOrderListData {
    public List<CharacterData> charter;
    public List<OfficeOrder> unpaidOrder;
}
