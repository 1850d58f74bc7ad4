/*
 * Holds the action_data object of a push message as Gson fills it. Two fields take their JSON keys
 * from @SerializedName, and the other two are matched by their own field names. Plain getters and
 * setters expose all four.
 */
package com.prirarix.ebus.push;

import com.google.gson.annotations.SerializedName;

public class ActionData {

    @SerializedName("is_appoint_dynamic_line")
    private boolean isAppointdynamicLine;
    @SerializedName("line_tag_id")
    private String lineTagId;

    /**
     * This field has no annotation, so Gson reads the JSON key "shift_id" straight from the field
     * name, and renaming the field changes the key it reads.
     */
    private String shift_id;

    private String ticket_id;

    public String getShift_id() {
        return shift_id;
    }

    public void setShift_id(String shift_id) {
        this.shift_id = shift_id;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getLineTagId() {
        return lineTagId;
    }

    public void setLineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }

    public boolean isAppointdynamicLine() {
        return isAppointdynamicLine;
    }

    public void setAppointdynamicLine(boolean appointdynamicLine) {
        isAppointdynamicLine = appointdynamicLine;
    }
}
