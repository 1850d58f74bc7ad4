/*
 * Maps an order state code to a new fragment that displays that state, logging each code it
 * receives. Codes are grouped in pairs: PROCESS and COMMITTED, SUCCESS and FINISH, and FAIL and
 * CANCEL each share one fragment class, while ORDER has its own.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.support.v4.app.Fragment;

import com.draronia.ablib.fragment.BaseFragment;
import com.prirarix.ebus.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AppointCharterFragmentFactory {

	private static Map<String, Fragment> maps = new HashMap<>();

	private static final String COMMITTED = "10";
	private static final String PROCESS = "20";
	private static final String SUCCESS = "30";
	private static final String FAIL = "40";
	private static final String CANCEL = "41";
	private static final String FINISH = "50";
	//已下单
	private static final String ORDER = "60"; 

	private AppointCharterFragmentFactory() {

	}

	/**
	 * Any code not listed, such as "21", matches no case and returns null, and a null code throws
	 * NullPointerException from the String switch.
	 */
	public static Fragment createFragment(String result) {

		LogUtils.info("AppointFragmentFactory", "state = " + result);

		BaseFragment fragment = null;
		switch (result) {
		case PROCESS:
		case COMMITTED:
			fragment = new AppointingCharterFragment();
			break;
		case SUCCESS:
		case FINISH:
			fragment = new AppointmentCharterSuccessFragment();
			break;
		case FAIL:
		case CANCEL:
			fragment = new AppointmentCharterFailFragment();
			break;
		case ORDER:
			fragment = new AppointmentCharterOrderFragment();
		}
		return fragment;

	}

}
