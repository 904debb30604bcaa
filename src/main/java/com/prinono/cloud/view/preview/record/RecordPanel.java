/*
 * Shows the recording files of one cloud-phone slot, identified by a device id and an index, and
 * drives recording, playback, merge selection, renaming, deletion and settings for them through
 * the RecordController found for that device. bind wires three buttons and looks up the
 * controller; updateView then installs a fresh adapter, fills it from an asynchronous list query,
 * paints the record button from the controller's current operation type, and registers the panel
 * for operation changes. onOperateChanged keeps the button and the list in step with state pushed
 * by the controller, and hide unregisters it. Rows are drawn by the inner RecordAdapter, whose
 * play button either starts, stops or resumes execution or toggles selection while merge mode is
 * on. Dialogs are built with XPopup, and results go back to the host through RecordActionListener.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.OnOperateChangeListener;
import com.prinono.cloud.core.control.record.OnRecordInfoListener;
import com.prinono.cloud.core.control.record.OnRecordListListener;
import com.prinono.cloud.core.control.record.RecordController;
import com.prinono.cloud.core.control.record.RecordFile;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.prinono.cloud.core.control.record.RecordOperation;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.prinono.cloud.view.room.RoomUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.noober.background.drawable.DrawableCreator;

import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for the record, select and merge buttons, and as the controller's
 * operation-change listener once updateView has registered it.
 */
public class RecordPanel implements View.OnClickListener, OnOperateChangeListener {
    private Activity mActivity;
    private String deviceId;
    /**
     * Slot index passed to every controller call; onOperateChanged ignores events for other
     * indexes, and buildPlayItems compares it with device codes.
     */
    private int mIndex;
    private TextView recordButton, mergeButton;
    private View selectButton;
    /**
     * Last list delivered by queryRecordList; it stays null until the first callback arrives, so
     * the select button refuses merge mode until then.
     */
    private List<RecordFile> recordList;
    private DialogRecordInfoView infoDialog;
    private DialogRecordPlayView playDialog;
    private DialogRecordMergeView mergeDialog;
    private View emptyView;
    private RecyclerView mRecyclerView;
    private RecordController recordController;
    /**
     * Local view of whether the slot is recording, used to choose between start and stop when the
     * record button is tapped.
     */
    private boolean mIsRecording;
    /**
     * While true, rows show a select icon and the play button toggles selection instead of
     * starting execution.
     */
    private boolean mergeMode;
    /**
     * File ids picked in merge mode, in tap order; the same list object is handed to onMerge, and
     * it is cleared each time merge mode is turned on.
     */
    private List<String> selectedFiles = new ArrayList<>();
    /**
     * Cached operation of this slot; rows compare its file with their own file id to show the
     * executing label.
     */
    private RecordOperation currentRecord;
    private RecordActionListener listener;
    /**
     * Candidate devices offered as playback targets in the play dialog.
     */
    private List<CloudDevice> deviceRecords = new ArrayList<>();
    /**
     * A value of 2 makes play-dialog items use the room name; any other value uses the device
     * title.
     */
    private int type;

    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The three click listeners are set before the controller lookup, so the buttons respond even
     * when no controller exists; in that case updateView never runs, recordList stays null and the
     * select button only shows its toast.
     */
    public void bind(Activity activity, String deviceId, int index, List<CloudDevice> deviceRecords,
                     View emptyView, RecyclerView recyclerView, TextView recordButton, View selectButton,
                     TextView mergeButton) {
        this.mActivity = activity;
        this.deviceId = deviceId;
        this.mIndex = index;
        this.deviceRecords = deviceRecords;
        this.mergeMode = false;
        this.emptyView = emptyView;
        mRecyclerView = recyclerView;
        this.recordButton = recordButton;
        this.selectButton = selectButton;
        this.mergeButton = mergeButton;
        this.recordButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.mergeButton.setOnClickListener(this);
        // The controller is looked up once per bind, and all later calls in this panel go through
        // this instance.
        recordController = LinkCoreManager.getInstance().getMediaController().getRecordController(this.deviceId);
        if (recordController == null) {
            return;
        }

        updateView();
        // Read after updateView so the first row binding may see a null currentRecord; rows are
        // redrawn when onOperateChanged refreshes it.
        currentRecord = recordController.getOperation(mIndex);
    }

    /**
     * Undoes the addListener call in updateView; without it the panel keeps receiving operation
     * changes after it is hidden.
     */
    public void hide() {
        if (recordController != null) {
            recordController.removeListener(this);
        }
    }

    /**
     * Builds a new adapter each time, so reloadView after a merge starts from an empty list until
     * loadRecords calls back.
     */
    private void updateView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        RecordAdapter adapter = new RecordAdapter();
        mRecyclerView.setAdapter(adapter);
        loadRecords();

        // This local type is the controller's operation type for the slot and hides the field type
        // used for item names.
        int type = recordController.getOpTypeAt(mIndex);
        // states 2, 3 and 4 count as recording
        mIsRecording = type == 2 || type == 4 || type == 3;
        updateRecordButton(mIsRecording);

        recordController.addListener(this);
    }

    /**
     * The query is asynchronous; recordList and the rows are replaced only when the callback
     * arrives.
     */
    private void loadRecords() {
        recordController.queryRecordList(mIndex, new OnRecordListListener() {
            @Override
            public void callback(List<RecordFile> recordList) {
                RecordPanel.this.recordList = recordList;
                showRecords(recordList);
            }
        });
    }

    /**
     * A null or empty list shows the empty view and hides the list; otherwise the adapter already
     * installed by updateView is reused and given the new data.
     */
    private void showRecords(List<RecordFile> records) {
        if (records == null || records.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            RecordAdapter adapter = (RecordAdapter) mRecyclerView.getAdapter();
            adapter.setNewData(records);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stop-record text when recording and start-record text otherwise, each with its own pressed
     * and unpressed fill on a 4 dp rounded background.
     */
    private void updateRecordButton(boolean isRecording) {
        float cornerRadius = DensityUtils.dp2px(mActivity, 4f);
        if (isRecording) {
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(cornerRadius).setPressedSolidColor(
                    Color.parseColor("#E8211A"), Color.parseColor("#FF443E")).build();
            recordButton.setText(R.string.stop_record);
            recordButton.setBackground(drawable);
        } else {
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(cornerRadius).setPressedSolidColor(
                    Color.parseColor("#0062E0"), Color.parseColor("#006FFF")).build();
            recordButton.setText(R.string.start_record);
            recordButton.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Record button branch: sends 2 to start or 1 to stop for this slot, with an empty file
        // id.
        if (v == recordButton) {
            if (recordController == null) {
                return;
            }
            // The flag is flipped before the request and restored if it fails. The button is
            // repainted only when the request reports success.
            mIsRecording = !mIsRecording;
            // 2 starts recording, 1 stops it
            int opType = mIsRecording ? 2 : 1;
            recordController.sendOperation(opType, mIndex, "", new OperateResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        if (opType == 2 || opType == 4) {
                            ToastUtils.show(ResourceUtils.getString(R.string.start_record));
                        } else if (opType == 1) {
                            ToastUtils.show(ResourceUtils.getString(R.string.record_has_stop));
                        }

                        updateRecordButton(mIsRecording);
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    } else {
                        // Restores the flag from the sent type: idle, the flag flips to true and 2
                        // is sent; on failure it becomes 2 == 1, false again. When recording, 1 is
                        // sent and a failure sets it back to true.
                        mIsRecording = opType == 1;
                        ToastUtils.show(ResourceUtils.getString(R.string.send_fail));
                    }
                }
            });
        } else if (v == selectButton) {
            // Merging needs at least two files, so merge mode cannot be entered with zero or one
            // loaded file.
            if (recordList == null || recordList.size() < 2) {
                ToastUtils.show(ResourceUtils.getString(R.string.no_merge_record_file));
                return;
            }

            mergeMode = !mergeMode;
            if (mergeMode) {
                // Each new merge session starts with no selection, so the merge button is drawn
                // disabled.
                selectedFiles.clear();
                updateMergeButton(mActivity);
                mergeButton.setVisibility(View.VISIBLE);
            } else {
                mergeButton.setVisibility(View.GONE);
            }
            // Rebinding the rows makes them add or drop the select icon and the selection click
            // handler.
            showRecords(recordList);
        } else if (v == mergeButton) {
            if (listener != null) {
                mergeMode = false;
                mergeButton.setVisibility(View.GONE);
                showRecords(recordList);
                listener.onMerge(selectedFiles);
            }
        }
    }

    /**
     * The merge button is clickable only with two or more selected files; with one, for example,
     * it gets the grey fill and ignores taps.
     */
    private void updateMergeButton(Context context) {
        float cornerRadius = DensityUtils.dp2px(context, 4f);
        if (selectedFiles.size() >= 2) {
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(cornerRadius).setPressedSolidColor(
                    Color.parseColor("#4C006FFF"), Color.parseColor("#006FFF")).build();
            mergeButton.setClickable(true);
            mergeButton.setBackground(drawable);
        } else {
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(cornerRadius).setPressedSolidColor(
                    Color.parseColor("#4C3D3D3D"), Color.parseColor("#3D3D3D")).build();
            mergeButton.setClickable(false);
            mergeButton.setBackground(drawable);
        }
    }

    /**
     * Events for other slot indexes or without an operation are ignored. Types 2, 3 and 4 repaint
     * the button as recording, type 1 also reloads the list, and type 11 refreshes the cached
     * operation so rows redraw their executing label.
     */
    @Override
    public void onOperateChanged(int index, RecordOperation operation) {
        if (index == mIndex && operation != null) {
            mIsRecording = operation.opType == 2
                    || operation.opType == 4
                    || operation.opType == 3;
            updateRecordButton(mIsRecording);
            if (operation.opType == 1) {
                loadRecords();
            } else if (operation.opType == 11) {
                currentRecord = recordController.getOperation(mIndex);
                RecordAdapter recordAdapter = (RecordAdapter) mRecyclerView.getAdapter();
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null without opening a second copy while the info dialog is showing; otherwise the
     * returned popup is the one just shown.
     */
    public BasePopupView showInfoDialog(Activity activity, String fileId, RecordInfo info) {
        if (infoDialog != null && infoDialog.isShow()) {
            return null;
        }

        (infoDialog = (DialogRecordInfoView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Gives the dialog focus once it is visible.
                        infoDialog.requestFocus();
                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent,
                                       boolean upOrLeft) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }
                })
                .asCustom(new DialogRecordInfoView(activity, info)))
                .setConfirmListener(new DialogRecordInfoView.OnConfirmListener() {
                    @Override
                    public void onConfirm(RecordInfo info) {
                        // Sends operation 21 with the edited info for this file and only reports
                        // the outcome in a toast; the list is not reloaded.
                        recordController.sendOperationWithInfo(21, mIndex, fileId, info,
                                new OperateResultCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        ToastUtils.show(ResourceUtils.getString(result ?
                                                R.string.modify_success : R.string.modify_fail));
                                    }
                                });
                    }
                });

        infoDialog.show();
        return infoDialog;
    }

    /**
     * Returns null if the play dialog is already showing. The dialog is 280 by 300 dp with 8 dp
     * corners, lists the targets from buildPlayItems, and its confirm is forwarded to the host
     * listener.
     */
    public BasePopupView showPlayDialog(Activity activity, String title, String fileId) {
        if (playDialog != null && playDialog.isShow()) {
            return null;
        }

        (playDialog = (DialogRecordPlayView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .popupWidth((int) DensityUtils.dp2px(activity, 280f))
                .popupHeight((int) DensityUtils.dp2px(activity, 300f))
                .borderRadius(
                        DensityUtils.dp2px(activity, 8f))
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .asCustom(new DialogRecordPlayView(activity, title, deviceId, fileId, buildPlayItems())))
                .setConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });

        playDialog.show();
        return playDialog;
    }

    /**
     * Returns null while a merge dialog is showing; confirming a merge rebuilds the whole view so
     * the merged file appears.
     */
    public BasePopupView showMergeDialog(Activity activity, String title, List<RecordFile> recordList) {
        if (mergeDialog != null && mergeDialog.isShow()) {
            return null;
        }

        (mergeDialog = (DialogRecordMergeView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .asCustom(new DialogRecordMergeView(activity, mIndex, deviceId, recordList)))
                .setConfirmListener(() -> {
                    reloadView();
                });

        mergeDialog.show();
        return mergeDialog;
    }

    /**
     * Rebuilds the adapter, reloads the list and re-reads the record state through updateView.
     */
    private void reloadView() {
        updateView();
    }

    /**
     * Asks for confirmation, then sends operation 23 for the file; the list is reloaded only when
     * the controller reports success.
     */
    public BasePopupView showDeleteDialog(Activity activity, String fileId) {
        String title = "";
        String content = ResourceUtils.getString(R.string.sure_to_del);
        String cancel = ResourceUtils.getString(R.string.cancel);
        String confirm = ResourceUtils.getString(R.string.sure);

        return CommonDialogs.showConfirmDialog(activity, title, content, "", cancel, confirm, true, false, false,
                new CommonDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        recordController.sendOperation(23, mIndex, fileId,
                                new OperateResultCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        ToastUtils.show(ResourceUtils.getString(result ?
                                                R.string.del_success : R.string.del_fail));
                                        if (result) {
                                            loadRecords();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Checks the input in order: empty, containing a space, then equal to a file name already
     * cached by the controller. Each failure shows a toast and returns before dismiss, so the
     * dialog stays open for another try.
     */
    private void showRenameDialog(Activity activity, String fileId, String fileName) {
        String title = ResourceUtils.getString(R.string.modify_name);
        String content = "";
        String input = fileName;
        String hint = ResourceUtils.getString(R.string.please_input_name);
        String cancel = ResourceUtils.getString(R.string.cancel);
        String confirm = ResourceUtils.getString(R.string.sure);

        CommonDialogs.showInputDialog(activity, title, content, input, hint, cancel, confirm, new CommonDialogs.DialogCallback()
                      {
                          @Override
                          public void onInputConfirm(BasePopupView dialog, String inputStr) {
                              if (TextUtils.isEmpty(inputStr)) {
                                  ToastUtils.show(ResourceUtils.getString(R.string.input_cannot_empty));
                                  return;
                              }
                              if (inputStr.contains(" ")) {
                                  ToastUtils.show(ResourceUtils.getString(R.string.input_name_cannot_space));
                                  return;
                              }

                              List<RecordFile> records = recordController.getRecords();
                              if (records != null && !records.isEmpty()) {
                                  for (RecordFile record : records) {
                                      if (record.fileName.equals(inputStr)) {
                                          ToastUtils.show(ResourceUtils.getString(R.string.name_exist));
                                          return;
                                      }
                                  }
                              }

                              // The name is sent with the .record suffix added, and the list
                              // reloads only on success.
                              recordController.sendOperationWithName(24, mIndex,
                                      fileId, inputStr + ".record", new OperateResultCallback() {
                                          @Override
                                          public void onResult(boolean result) {
                                              ToastUtils.show(ResourceUtils.getString(result ? R.string.modify_success : R.string.modify_fail));
                                              if (result) {
                                                  loadRecords();
                                              }
                                          }
                                      });

                              // Dismissed as soon as the request is sent, without waiting for its
                              // result.
                              dialog.dismiss();
                          }
                      });
    }

    /**
     * Packs the file id, its info, device id, slot index and current orientation into a bundle and
     * opens the settings fragment; the context must be an LDActivity for the cast to succeed.
     */
    public void openSettings(Context context, String deviceId, int mIndex, String fileId,
                             RecordInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("title", ResourceUtils.getString(R.string.set_execute_agrs));
        bundle.putBoolean("isLand", ScreenUtils.isLandscape());
        bundle.putString("fileId", fileId);
        bundle.putSerializable("info", info);
        bundle.putString("deviceId", deviceId);
        bundle.putInt("index", mIndex);
        ((LDActivity) context).start(RecordSettingFragment.class, bundle, (f, s) -> {
        });
    }

    /**
     * Keeps devices that have status 1, fail isValidCode, match this panel's deviceId, are not
     * shared without operate permission, and share the device type derived from mIndex. For
     * example, with mIndex 3 a matching device whose deviceCode is 3 becomes a pre-selected
     * current-phone item, and any other code of the same type stays unselected.
     */
    private List<DialogRecordPlayView.PlayRecordItem> buildPlayItems() {
        // The target type comes from this panel's slot index and is compared with each device
        // code's type below.
        int targetType = CloudDevice.getDeviceTypeFromCode(mIndex);
        List<DialogRecordPlayView.PlayRecordItem> items = new ArrayList<>();
        for (CloudDevice device : deviceRecords) {
            if (device.status != 1) {
                continue;
            }

            if (device.isValidCode()) {
                continue;
            }

            if (!device.deviceId.equals(deviceId)) {
                continue;
            }

            if (device.isShared && !device.ownerUser.isEnableOperate) {
                continue;
            }

            if (targetType == CloudDevice.getDeviceTypeFromCode(device.deviceCode)) {
                DialogRecordPlayView.PlayRecordItem item = new DialogRecordPlayView.PlayRecordItem();
                item.name = itemName(device);
                // Only the entry for this panel's own slot starts selected.
                item.isCurrentPhone = device.deviceCode == mIndex;
                item.index = device.deviceCode;
                item.selected = item.isCurrentPhone;
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Room names are used when type is 2; device titles are used for every other value.
     */
    private String itemName(CloudDevice device) {
        if (type == 2) {
            return RoomUtils.getDeviceRoomName(device);
        } else {
            return DeviceUtils.getDeviceNameTitle(device);
        }
    }

    /**
     * Binds one row per RecordFile and attaches play, delete, settings, rename and selection
     * handlers using the panel's shared state.
     */
    class RecordAdapter extends BaseQuickAdapter<RecordFile, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.item_tool_record);
        }

        /**
         * Each bind sets every listener anew, so a recycled row never keeps a handler for another
         * file.
         */
        @Override
        protected void convert(BaseViewHolder holder, RecordFile recordFile) {

            holder.setText(R.id.record_file_name, recordFile.fileName);
            TextView recordFileName = holder.getView(R.id.record_file_name);
            // Limits the name to 7 ems in landscape and 15 in portrait.
            if (ScreenUtils.isLandscape()) {
                recordFileName.setMaxEms(7);
            } else {
                recordFileName.setMaxEms(15);
            }
            View play = holder.getView(R.id.record_play);
            // states 12, 13 and 14 mean the file is being executed
            boolean running =
                    currentRecord != null && currentRecord.file.equals(recordFile.fileId) &&
                            (currentRecord.opType == 12
                                    || currentRecord.opType == 13
                                    || currentRecord.opType == 14);

            if (running) {
                holder.setText(R.id.record_file_create, R.string.executing);
                holder.setTextColor(R.id.record_file_create, Color.parseColor("#1FC91F"));
            } else {
                holder.setTextColor(R.id.record_file_create, Color.parseColor("#80B8C1E5"));
                holder.setText(R.id.record_file_create, recordFile.createTime);
            }
            // The file id is stored on the play view and read back in the click handlers below.
            play.setTag(recordFile.fileId);
            View edit = holder.getView(R.id.record_setting);
            View delete = holder.getView(R.id.record_delete);
            View rename = holder.getView(R.id.record_file_rename);
            ImageView selectButton = holder.getView(R.id.record_select);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null when the tag cannot be read, which ends the click with a toast.
                    String fileId = null;
                    try {
                        fileId = v.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (fileId == null) {
                        ToastUtils.show(mContext.getString(R.string.donot_exe_with_empty_space));
                        return;
                    }

                    // Fetches the latest operation before deciding, since the cached value can lag
                    // behind the controller.
                    currentRecord = recordController.getOperation(mIndex);

                    int opType = currentRecord == null ? 0 : currentRecord.opType;
                    boolean running =
                            opType == 12
                                    || opType == 13
                                    || opType == 14;

                    // Another file is executing: 11 is sent for that file and the play dialog
                    // opens for this row without waiting for the stop result.
                    if (currentRecord != null && currentRecord.file != null && !currentRecord.file.equals(fileId) && running) {
                        recordController.sendOperationByType(11, mIndex, currentRecord.file,
                                new OperateResultCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            ToastUtils.show(ResourceUtils.getString(R.string.stop_exe));
                                        }
                                    }
                                });

                        showPlayDialog(mActivity, ResourceUtils.getString(R.string.select_cloud_phone), recordFile.fileId);
                    } else if (opType == 12 ||
                    opType == 14) {
                        recordController.sendOperationByType(11, mIndex, currentRecord.file,
                                new OperateResultCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            ToastUtils.show(ResourceUtils.getString(R.string.has_stop_exe));
                                        }
                                    }
                                });
                    } else if (opType == 13) {
                        recordController.sendOperationByType(12, mIndex, currentRecord.file,
                                new OperateResultCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            ToastUtils.show(ResourceUtils.getString(R.string.exe_has_start));
                                        }
                                    }
                                });
                    } else {
                        // No execution in progress, so the dialog that chooses target phones opens
                        // for this file.
                        showPlayDialog(mActivity, ResourceUtils.getString(R.string.select_cloud_phone), recordFile.fileId);
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a file id cannot be deleted and only shows a toast.
                    if (recordFile.fileId == null) {
                        ToastUtils.show(ResourceUtils.getString(R.string.donot_exe_with_empty_space));
                        return;
                    }

                    showDeleteDialog(mActivity, recordFile.fileId);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordFile.fileId == null) {
                        ToastUtils.show(ResourceUtils.getString(R.string.donot_exe_with_empty_space));
                        return;
                    }

                    // Settings open only after the info arrives; a null info shows an error
                    // instead.
                    recordController.queryRecordInfo(mIndex, recordFile.fileId, new OnRecordInfoListener() {
                        @Override
                        public void onRecordInfo(RecordInfo info) {
                            if (info != null) {
                                openSettings(mActivity, deviceId, mIndex, recordFile.fileId, info);
                            } else {
                                ToastUtils.show(mContext.getString(R.string.error_fetch_info));
                            }
                        }
                    });
                }
            });

            rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog(mActivity, recordFile.fileId, recordFile.fileName);
                }
            });

            // In merge mode the icon reflects whether the file id is in selectedFiles, so
            // selections survive rebinding.
            if (mergeMode) {
                selectButton.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(recordFile.fileId)) {
                    selectButton.setImageResource(R.mipmap.record_select);
                } else {
                    selectButton.setImageResource(R.mipmap.record_unselect);
                }

                // Replaces the play handler set above, so in merge mode tapping play toggles
                // selection and never starts execution.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String fileId = v.getTag().toString();
                            if (fileId == null) {
                                ToastUtils.show(ResourceUtils.getString(R.string.donot_exe_with_empty_space));
                                return;
                            }

                            // Tapping toggles the id: an absent id is added and shows the selected
                            // icon, a present id is removed and shows the unselected one.
                            if (selectedFiles.contains(fileId)) {
                                selectedFiles.remove(fileId);
                                selectButton.setImageResource(R.mipmap.record_unselect);
                            } else {
                                selectedFiles.add(fileId);
                                selectButton.setImageResource(R.mipmap.record_select);
                            }

                            // Re-checks the two-file threshold after every toggle.
                            updateMergeButton(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The select icon is hidden outside merge mode.
                selectButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onMerge receives the selected file ids when the merge button is tapped; onConfirm fires
     * after a successful record start or stop and after play-dialog confirmation.
     */
    public interface RecordActionListener {

        void onMerge(List<String> selectedFiles);

        void onConfirm();
    }
}
