/*
 * Holds app-wide static switches and a holiday guide URL, which is built from HostHelp.getHost()
 * when the class first initialises.
 */
package com.prirarix.ebus.config;

import com.prirarix.ebus.net.HostHelp;

public class Config {

    public static boolean DEBUG = false;

    /** When true, some presenters read their replies from assets instead of the server. */
    public static boolean XUnit = false;

    public static String HOLIDAY_APPOINT_GUIDE = HostHelp.getHost() + "/assets/html/office/appoint_guide.html";
}
