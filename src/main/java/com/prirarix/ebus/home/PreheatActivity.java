/*
 * Shows a screen whose single jump button sends two local refresh broadcasts and then returns to
 * HomeActivity. LineFragment handles ACTION_REFRESH_SHIFT_LIST by reloading its shift list.
 */
package com.prirarix.ebus.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;

public class PreheatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preheat);

        setTitle(R.string.title_activity_preheat);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        bindView(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts go out before the navigation starts, so registered receivers are
                // asked to reload the lists shown on returning home.
                sendRefreshHomeActivityBrodcast();
                gotoHomeActivity();
            }
        });
    }

    /**
     * 跳转至HomeActivity
     */
    private void gotoHomeActivity() {
        Intent mIntent = new Intent(PreheatActivity.this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity instead of stacking a new one.
        // The child index (1: the office tab's crowd list) then arrives through onNewIntent.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("EXTRA_CHILD_INDEX", 1);
        startActivity(mIntent);
    }

    /**
     * 发送刷新首页Activity的广播
     */
    private void sendRefreshHomeActivityBrodcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Each action is sent as its own intent, so a receiver registered for only one action
        // still gets it.
        lbm.sendBroadcast(new Intent("ACTION_REFRESH_CROW_LIST"));
        lbm.sendBroadcast(new Intent("ACTION_REFRESH_SHIFT_LIST"));
    }
}
