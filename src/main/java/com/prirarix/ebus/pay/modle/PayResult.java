/*
 * An empty model class with no fields or methods.
 */
package com.prirarix.ebus.pay.modle;

public class PayResult {
}
