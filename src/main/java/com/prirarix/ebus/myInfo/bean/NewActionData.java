/*
 * Gson fills these public fields from the snake_case JSON keys named in each annotation.
 */
package com.prirarix.ebus.myInfo.bean;

import com.google.gson.annotations.SerializedName;

/**     
 * 首页推荐位的modle
 */
public class NewActionData {

    @SerializedName("is_appoint_dynamic_line")
    public boolean isAppointdynamicLine;

    @SerializedName("shift_id")
    public String shiftId;

    @SerializedName("line_tag_id")
    public String lineTagId;
}
