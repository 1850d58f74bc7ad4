/*
 * Maps a tab position to a new category fragment: 0 main, 1 holiday, 2 theme, 3 crowd, and any
 * other position returns null. Each call builds a new instance and logs which one it made.
 */
package com.prirarix.ebus.myticket.fragment;

import android.support.v4.app.Fragment;

import com.prirarix.ebus.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *车票分类Fragment工厂类
 */

public class TicketFragmentFactory {
    private static Map<Integer, Fragment> maps = new HashMap<>();
    /**
     * The private constructor means the class is used only through createFragment.
     */
    private TicketFragmentFactory() {
    }

    /**
     * Position is not the subject tag: position 1 gives the holiday fragment, whose tag is 5, and
     * position 3 gives crowd, whose tag is 4.
     */
    public static Fragment createFragment(int pos) {
        BaseTicketFragment tagFragment = null;
        switch (pos) {
            case 0:
                LogUtils.info("TicketMainFragment","TicketMainFragmentcreateFragment");
                tagFragment =new TicketMainFragment();
                break;
            case 1:
                LogUtils.info("TicketMainFragment", "TicketHolidayFragmentcreateFragment");
                tagFragment=new TicketHolidayFragment();
                break;
            case 2:
                LogUtils.info("TicketMainFragment","TicketThemeFragmentcreateFragment");
                tagFragment=new TicketThemeFragment();
                break;
            case 3:
                LogUtils.info("TicketMainFragment","TicketCrowdFragmentcreateFragment");
                tagFragment=new TicketCrowdFragment();
                break;
        }
        return tagFragment;
    }

}
