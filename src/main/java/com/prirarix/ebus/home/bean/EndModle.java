/*
 * Declares an empty class with no fields or methods.
 */
package com.prirarix.ebus.home.bean;

public class EndModle {
}
