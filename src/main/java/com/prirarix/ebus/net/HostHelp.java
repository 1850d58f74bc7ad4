/*
 * Chooses the server host: Config.DEBUG picks the test host or the live host, and a non-empty
 * ebus.host system property replaces either.
 */
package com.prirarix.ebus.net;

import com.prirarix.ebus.config.Config;

/**
 * The server host, without a trailing slash. The system property "ebus.host" overrides it.
 */
public class HostHelp {

    public static String getHost() {
        return getHost(Config.DEBUG ? "http://client-test.transit.example" : "http://client.transit.example");
    }

    /** The ebus.host setting when set, otherwise the given host. */
    static String getHost(String codeHost) {
        String host = System.getProperty("ebus.host");
        // An empty property counts as unset.
        return host != null && host.length() > 0 ? host : codeHost;
    }
}
