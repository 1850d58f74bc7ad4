// Stand-in for the Umeng push SDK class com.umeng.message.entity.UMessage: one push message, read from the
// message JSON the push channel delivers: {"display_type": "...", "body": {"custom": "..."}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    /** The app's own payload: body.custom ("" when absent). */
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        // Only body.custom is read; the Umeng class also fills the other message fields, such as
        // title, text and display_type.
        custom = json.getJSONObject("body").optString("custom");
    }
}
