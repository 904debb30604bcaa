// Stand-in for ActivityResultLauncher's StartActivityLauncher (com.dylanc.activityresult.launcher): starts an activity and hands its result to the callback given with the launch.
package com.dylanc.activityresult.launcher;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class StartActivityLauncher {
    /** Receives the started activity's result code and data. */
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    private final ActivityResultLauncher<Intent> launcher;
    private ActivityResultCallback<ActivityResult> pending;

    /** Must be made before the activity is started, as every result registration. */
    public StartActivityLauncher(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            ActivityResultCallback<ActivityResult> callback = pending;
            pending = null;
            if (callback != null) callback.onActivityResult(result);
        });
    }

    public void launch(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        pending = callback;
        launcher.launch(intent);
    }

    public void launch(Intent intent, ResultCallback callback) {
        launch(intent, result -> callback.onResult(result.getResultCode(), result.getData()));
    }
}
