/*
 * Splits tickets into two lists: officeMain of Ticket and officeCrowd of CrowdTicket. Either list
 * is null if the reply omits it.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class TicketListData {
    private List<Ticket> officeMain;
    private List<CrowdTicket> officeCrowd;

    public List<Ticket> getOfficeMain() {
        return officeMain;
    }

    public List<CrowdTicket> getOfficeCrowd() {
        return officeCrowd;
    }
}
