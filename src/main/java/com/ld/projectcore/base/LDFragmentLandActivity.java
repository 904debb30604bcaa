package com.ld.projectcore.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * LDFragmentActivity in landscape, for fragments started with the "isLand" argument.
 */
public class LDFragmentLandActivity extends LDFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
