/*
 * Top-level Gson shape of a push payload: an action name and its body.
 */
package com.prirarix.ebus.push;

public class PushMessage {
    public String action;
    public MsgBody data;
}
