/*
 * Backend replacement (test class path only): endpoints of one area of the app.
 */
package com.prirarix.ebus.stubserver;

class OrderApi {

    static void register(final BackendServer s) {
    }
}
