// Stand-in written for this project for the request base class of the outside "requestBase" HTTP library
// (com.zhy.http.okhttp.requestBase); the real HTTP is done with okhttp3.
package com.zhy.http.okhttp.requestBase;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request whose reply body is parsed with Gson into the result class.
 * URL = getHost() + getPath(); GET sends the params as query string, POST and PUT as a form body.
 * The listener hears onTaskStart on the caller's thread and then exactly one onTaskComplete on the
 * main thread, unless cancel() was called first.
 */
public abstract class BaseRequest<T extends HttpResult> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final TaskListener<T> listener;
    private final Class<T> resultClass;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    private volatile boolean cancelled;

    public BaseRequest(TaskListener<T> listener, Class<T> resultClass) {
        this.listener = listener;
        this.resultClass = resultClass;
    }

    protected abstract String getPath();

    protected abstract String getMethod();

    protected abstract void addParam(HashMap<String, String> params);

    protected abstract String getHost();

    /** Where the request goes; getHost() unless a subclass points it elsewhere. */
    protected String baseUrl() {
        return getHost();
    }

    /** Hook for subclasses to add request headers. */
    protected void addHeaders(Request.Builder builder) {
    }

    public void execute() {
        listener.onTaskStart(listener);
        String path = getPath();
        HttpUrl base = path == null ? null : HttpUrl.parse(baseUrl() + path);
        if (base == null) {
            deliver(null, new IOException("bad request url: " + baseUrl() + path));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        addParam(params);
        String method = getMethod();
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder url = base.newBuilder();
            for (Map.Entry<String, String> en : params.entrySet()) {
                if (en.getValue() != null) {
                    url.addQueryParameter(en.getKey(), en.getValue());
                }
            }
            builder.url(url.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> en : params.entrySet()) {
                if (en.getValue() != null) {
                    form.add(en.getKey(), en.getValue());
                }
            }
            builder.url(base).method(method, form.build());
        }
        addHeaders(builder);
        call = CLIENT.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                T result = null;
                Exception error = null;
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    try {
                        result = GSON.fromJson(text, resultClass);
                    } catch (JsonParseException e) {
                        error = e;
                    }
                    if (result == null && error == null) {
                        error = new IOException("HTTP " + response.code() + ": empty reply");
                    } else if (result == null && !response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    result = null;
                    error = e;
                } finally {
                    response.close();
                }
                deliver(result, error);
            }
        });
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private void deliver(final T result, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onTaskComplete(listener, result, e);
                }
            }
        });
    }
}
