/*
 * Presenter that asks MessageBiz for the message count. Each getMessageCount call starts a new
 * task with a fresh private listener, which receives the start and completion callbacks.
 */
package com.prirarix.ebus.message;

import android.content.Context;

import com.prirarix.ebus.modle.netresult.GetMessageCountResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class MessagePresenter {
    private Context context;
    private MessageBiz messageBiz;

    public MessagePresenter(Context context) {
        this.context = context;
        messageBiz = new MessageBiz();
    }

    public void getMessageCount() {
        messageBiz.getMessageCount(new GetMessageCountTaskListener());
    }

    private class GetMessageCountTaskListener implements TaskListener<GetMessageCountResult> {

        @Override
        public void onTaskStart(TaskListener<GetMessageCountResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<GetMessageCountResult> taskListener, GetMessageCountResult getMessageCountResult, Exception e) {

        }
    }
}
