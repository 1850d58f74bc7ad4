/*
 * Accepts a phone number by length alone: any 11-character string passes, and a null argument
 * throws NullPointerException.
 */
package com.prirarix.ebus.util;

public class PhoneUtils {
	public static boolean checkPhoneNum(String phone) {
		if (phone.length() == 11) {
			return true;
		} else {
			return false;
		}
	}
}
