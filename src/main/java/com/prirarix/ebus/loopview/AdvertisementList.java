/*
 * HTTP result holding the advertisement list; images starts empty rather than null.
 */
package com.prirarix.ebus.loopview;

import com.draronia.ablib.types.ADData;
import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementList extends HttpResult {
    public List<ADData> images = new ArrayList<ADData>();
}
