/*
 * Base request type for the app's server calls. Subclasses supply their own request details and
 * result class, while this class supplies the host, the base URL and the login headers. The
 * BaseRequest machinery calls these hooks; the listener and result class pass straight through to
 * it.
 */
package com.prirarix.ebus.net;

import com.prirarix.ebus.SettingsManager;
import com.zhy.http.okhttp.requestBase.BaseRequest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import okhttp3.Request;

/**
 * Base of every request in task/: sent to HostHelp's host, with the login headers when logged in.
 */
public abstract class EBusHttpReuqest<T extends HttpResult> extends BaseRequest<T> {

    public EBusHttpReuqest(TaskListener<T> listener, Class<T> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getHost() {
        return HostHelp.getHost();
    }

    /** The ebus.host setting points every request, WeChat's token call too, at this machine. */
    @Override
    protected String baseUrl() {
        return HostHelp.getHost(getHost());
    }

    @Override
    protected void addHeaders(Request.Builder builder) {
        SettingsManager settings = SettingsManager.getInstance();
        // Without a login, neither a token nor a uid header is added. Request.Builder.header
        // replaces any earlier value under the same name.
        if (settings.isLogin()) {
            builder.header("token", settings.getToken());
            builder.header("uid", settings.getUId());
        }
    }
}
