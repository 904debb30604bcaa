// Stand-in for Luban's OnCompressListener (top.zibin.luban, relocated by the account SDK).
package com.ld.sdk.account.imagecompress;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
