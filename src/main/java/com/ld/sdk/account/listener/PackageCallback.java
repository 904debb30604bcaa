/*
 * Callback that receives the list of received gift packages taken from a package result's data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.PackageResultInfo;

import java.util.List;

/**
 * Gift packages, or null.
 */
public interface PackageCallback {
    void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> packages);
}
