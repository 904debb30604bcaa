/*
 * Callback interface that receives the index of an operation together with the changed
 * RecordOperation.
 */
package com.prinono.cloud.core.control.record;

public interface OnOperateChangeListener {

    void onOperateChanged(int index, RecordOperation operate);

}
