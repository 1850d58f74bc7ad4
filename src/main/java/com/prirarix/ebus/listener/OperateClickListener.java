/*
 * Base click handler that runs the subclass's execute only when the user is logged in or
 * Config.XUnit is set. Otherwise it opens LoginActivity for a result and passes the subclass's
 * class name and tag along as extras.
 */
package com.prirarix.ebus.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.login.LoginActivity;

/**
 * 抽象点击事件 非登录状态跳转登录
 */
public abstract class OperateClickListener implements View.OnClickListener {

    /**
     * Request code for the login launch; LoginActivity.toBack later finishes with result code 2.
     */
    public static final int REQUEST_LOGIN = 1;

    /**
     * 具体执行的事件
     */
    public abstract void execute(View view);

    /**
     * 获取当前结果的类名
     */
    public abstract String getClassName(View v);

    /**
     * 获取当前activity中的标签  用于广播
     */
    public abstract String getTag();

    //  获取上下文
    public abstract Context getContext();

    @Override
    public void onClick(View v) {
        // When Config.XUnit is set, the login check is skipped and execute runs even with no user
        // logged in.
        if (Config.XUnit){
            execute(v);
        } else {
            if (SettingsManager.getInstance().isLogin()) {
                execute(v);
            } else {
                String className = getClassName(v);
                String tag = getTag();
                // getContext must return a BaseActivity; any other Context throws
                // ClassCastException here.
                BaseActivity baseActivity = (BaseActivity) getContext();
                Intent intent = new Intent(baseActivity, LoginActivity.class);
                intent.putExtra("EXTRA_CLASS_NAME", className);
                intent.putExtra("ACTIVITY_TAG", tag);
                baseActivity.startActivityForResult(intent, REQUEST_LOGIN);
            }
        }
    }
}
