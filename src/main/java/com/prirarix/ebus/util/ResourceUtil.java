/*
 * Reads one entry of a string-array resource by index, returning an empty string instead of
 * throwing for an empty array or an index outside 0 to length - 1.
 */
package com.prirarix.ebus.util;

import android.content.Context;

public class ResourceUtil {


    /**
     * 根据指定数组id 根据指定的索引值，找到对应的数组资源
     * @param context
     * @param id
     * @param index
     * @return
     */
    public static String getResourceByIndex(Context context, int id, int index){

        String[] resources = context.getResources().getStringArray(id);

        if (resources.length == 0){
            return "";
        }

        if (index < 0){
            return "";
        }

        // E.g. with three entries, index 3 returns an empty string.
        if (index > resources.length-1){
            return "";
        }

        return  resources[index];
    }

}
