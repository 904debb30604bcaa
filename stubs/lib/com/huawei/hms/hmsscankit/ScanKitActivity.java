// Stand-in for HMS Scan Kit's scanner screen (a camera device): there is no camera here, so every scan is cancelled.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
