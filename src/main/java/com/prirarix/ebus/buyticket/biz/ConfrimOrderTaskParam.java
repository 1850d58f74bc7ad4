/*
 * Mutable holder for every order field passed to ConfrimOrderTask. All fields are public and
 * unchecked, and prices and ids travel as strings.
 */
package com.prirarix.ebus.buyticket.biz;

import com.prirarix.ebus.buyticket.modle.MonthDate;
import com.prirarix.ebus.buyticket.modle.WeekDate;

import java.util.List;

public class ConfrimOrderTaskParam {
    public String fees;
    public String price;
    public String couponCode;
    public String type;
    public String shiftId;
    public String workflow;
    public String getOnSiteId;
    public String getOffSiteId;
    public String getOnSiteName;
    public String getOffSiteName;
    public List<String> numberList;
    public List<String> ticketsDepartureDate;
    public List<String> ticketsBatch;
    public List<String> ticketsPrice;
    /**
     * Week and month selections use the same date item types that WeekFragment and MonthFragment
     * toggle.
     */
    public List<WeekDate> weekList;
    public List<MonthDate> monthList;
    public String planType;

}
