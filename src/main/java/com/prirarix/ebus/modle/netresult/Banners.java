/*
 * Holds a public list of ADData entries under banners, which stays null until assigned.
 */
package com.prirarix.ebus.modle.netresult;

import com.draronia.ablib.types.ADData;

import java.util.List;

public class Banners {

    public List<ADData> banners;
}
