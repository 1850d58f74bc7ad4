/*
 * Reply whose RelationShift payload is a public field, read without a getter.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class RelationShiftResult extends HttpResult {

    public RelationShift data;
}
