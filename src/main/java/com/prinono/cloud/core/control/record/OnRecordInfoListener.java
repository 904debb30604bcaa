/*
 * Callback interface that hands a single RecordInfo to a listener.
 */
package com.prinono.cloud.core.control.record;

public interface OnRecordInfoListener {

    void onRecordInfo(RecordInfo info);

}
