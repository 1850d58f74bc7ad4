/*
 * Shows a fixed title and the build's version name in the about layout.
 */
package com.prirarix.ebus.myInfo;

import android.os.Bundle;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.BuildConfig;
import com.prirarix.ebus.R;

/**
 * About screen, opened from Settings: the app name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the version view is looked up.
        setContentView(R.layout.activity_about);
        setTitle("关于");
        TextView versionView = bindView(R.id.version);
        // VERSION_NAME is fixed at build time, so showing it needs no runtime lookup.
        versionView.setText(BuildConfig.VERSION_NAME);
    }
}
