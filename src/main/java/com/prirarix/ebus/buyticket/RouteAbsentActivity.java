/*
 * Shows a fixed route-details screen, and sends both the action-bar back button and the hardware
 * back key to HomeActivity instead of the previous screen.
 */
package com.prirarix.ebus.buyticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;

public class RouteAbsentActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_absent);
        setTitle("线路详情");
    }

    @Override
    protected void onActionBarBack() {
        gotoHomeActivity();
    }

    public void gotoHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and removes the
        // screens above it, instead of stacking a new copy; finish() then drops this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoHomeActivity();
            return true;
        }
        return false;
    }
}
