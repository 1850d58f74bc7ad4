/*
 * Holds two public string lists, open and notOpen, with no behavior.
 */
package com.prirarix.ebus.modle;

import java.util.List;

public class LocalCityInfo {
    public List<String> open;
    public List<String> notOpen;
}
