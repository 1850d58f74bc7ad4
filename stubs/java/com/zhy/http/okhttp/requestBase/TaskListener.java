// Stand-in written for this project for the outside "requestBase" HTTP library (com.zhy.http.okhttp.requestBase).
package com.zhy.http.okhttp.requestBase;

/**
 * Callbacks of one request: onTaskStart before it is sent, then exactly one onTaskComplete.
 */
public interface TaskListener<T> {

    void onTaskStart(TaskListener<T> listener);

    void onTaskComplete(TaskListener<T> listener, T result, Exception e);
}
