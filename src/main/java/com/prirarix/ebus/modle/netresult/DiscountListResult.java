/*
 * Adds a public list of DiscountListData, named data, to HttpResult; it is null until assigned.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class DiscountListResult extends HttpResult {

    public List<DiscountListData> data;

}
