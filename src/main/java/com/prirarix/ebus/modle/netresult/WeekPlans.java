package com.prirarix.ebus.modle.netresult;

/** One week plan of a shift: the same fields as a month plan. */
public class WeekPlans extends MonthPlans {
}
