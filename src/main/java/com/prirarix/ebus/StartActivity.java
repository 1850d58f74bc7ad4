/*
 * Launcher screen that shows nothing and only forwards to the home screen, passing a marker extra.
 */
package com.prirarix.ebus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirarix.ebus.home.HomeActivity;

/**
 * The launcher: opens HomeActivity as a first start (FIRST_IN, so it checks the version) and finishes.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class).putExtra(Const.FIRST_IN, Const.FIRST_IN));
        // Finishing right after starting takes this screen off the back stack, so Back from home
        // does not return here.
        finish();
    }
}
