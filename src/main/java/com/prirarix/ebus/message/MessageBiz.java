/*
 * Starts a GetMessageCountTask that fetches the message count and delivers its result to the
 * caller's listener.
 */
package com.prirarix.ebus.message;

import com.prirarix.ebus.modle.netresult.GetMessageCountResult;
import com.prirarix.ebus.task.GetMessageCountTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class MessageBiz {
    public void getMessageCount(TaskListener<GetMessageCountResult> tasklistener) {
        GetMessageCountTask task = new GetMessageCountTask(tasklistener, GetMessageCountResult.class);
        task.execute();
    }
}
