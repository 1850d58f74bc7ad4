/*
 * Wraps the list of user tickets found under the public field tag.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class UserTicketsData {
	public List<UserTicket> tag;
}
