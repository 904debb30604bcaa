/*
 * Callback interface that delivers a list of RecordFile entries to a listener.
 */
package com.prinono.cloud.core.control.record;

import java.util.List;

public interface OnRecordListListener {

    void callback(List<RecordFile> fileList);

}
