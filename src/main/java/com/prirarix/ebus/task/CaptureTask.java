/*
 * Checks a scanned ticket QR code by PUT and parses the result into CheckTicketResult. It can
 * target a specific id when one is known.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CaptureTask extends EBusHttpReuqest<CheckTicketResult> {

    private CaptureParam param;

    public CaptureTask(TaskListener<CheckTicketResult> listener, Class<CheckTicketResult> classs, CaptureParam param) {
        super(listener, classs);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/check.json";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("qrcodeStr", param.scanResult);
        // "1" asks the check endpoint to include tag names in its reply.
        params.put("withTagName", "1");

        // An id is added only when it is non-empty; a null or "" id leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(param.id)) {
            params.put("id", param.id);

        }

    }

    public static class CaptureParam {
        public String id;
        public String scanResult;
    }


}
