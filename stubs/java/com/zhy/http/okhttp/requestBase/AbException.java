// Stand-in written for this project for the outside "requestBase" HTTP library (com.zhy.http.okhttp.requestBase).
package com.zhy.http.okhttp.requestBase;

/**
 * An error with a message meant for the user, as opposed to a network failure.
 */
public class AbException extends Exception {

    public AbException(String message) {
        super(message);
    }
}
