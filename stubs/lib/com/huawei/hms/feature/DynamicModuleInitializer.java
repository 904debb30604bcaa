// Stand-in for the HMS dynamic-module initializer: no HMS module is loaded here, so there is no module context (null).
package com.huawei.hms.feature;

import android.content.Context;

public class DynamicModuleInitializer {
    public static Context getContext() {
        return null;
    }
}
