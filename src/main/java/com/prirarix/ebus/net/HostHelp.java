package com.prirarix.ebus.net;

import com.prirarix.ebus.config.Config;

/**
 * The server host, without a trailing slash. The system property "ebus.host" overrides it.
 */
public class HostHelp {

    public static String getHost() {
        String host = System.getProperty("ebus.host");
        if (host != null && host.length() > 0) {
            return host;
        }
        return Config.DEBUG ? "http://client-test.transit.example" : "http://client.transit.example";
    }
}
