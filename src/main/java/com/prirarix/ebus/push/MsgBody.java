/*
 * Gson target for a push's data object: its title, its text and the action data.
 */
package com.prirarix.ebus.push;

public class MsgBody {
    public String msg_title;
    public String msg_content;
    public ActionData action_data;
}
