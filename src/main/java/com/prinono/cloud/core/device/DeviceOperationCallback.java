/*
 * Callback for device list and device info operations. Non-negative result constants mean none,
 * success or pending; negative ones mean server timeout or denial.
 */
package com.prinono.cloud.core.device;

import java.util.List;

public interface DeviceOperationCallback {
    int RESULT_NONE = 0;
    int RESULT_SUCCESS = 1;
    int RESULT_PENDING = 2;

    int ERR_SERVER_TIMEOUT = -3000;
    int ERR_SERVER_DENIED = -3001;

    void onListResult(int scope, int result, List<Integer> deviceCodes);
    void onInfoResult(String deviceId, int deviceCode, String scope, int result, int resultCode);
}
