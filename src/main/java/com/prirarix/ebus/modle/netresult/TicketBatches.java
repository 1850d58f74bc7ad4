/*
 * Empty class that declares no fields or methods, so it carries no data.
 */
package com.prirarix.ebus.modle.netresult;

public class TicketBatches {
}
