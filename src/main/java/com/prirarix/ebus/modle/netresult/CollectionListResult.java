/*
 * Extends HttpResult with a public list of CollectionData entries, null until assigned.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class CollectionListResult extends HttpResult {
    public List<CollectionData> data;
}
