/*
 * Shows the settings of one recorded script and pushes edits back to the device. The arguments
 * supply the record's index, file id, device id and a serialized RecordInfo. Each of the four rows
 * opens a sub-screen through start and passes the current values in a shared bundle. When a
 * sub-screen returns, its result callback writes the returned values into editedInfo and calls
 * saveChanges. saveChanges compares them against originalInfo and, when they differ, sends the
 * whole info to the device's record controller and shows a toast with the outcome. initData must
 * run before any row is clicked, because onClick reads originalInfo.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ScreenUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordInfoSettingBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.RecordInfo;

import app.util.ToastUtils;
import app.util.DensityUtils;
import app.util.ResourceUtils;

public class RecordSettingFragment extends LDFragment<ViewBinding> implements View.OnClickListener {
    private static final String TAG = "Setting--" + "RecordSettingFragment:";

    /**
     * mIndex, fileId and deviceId come from the arguments and are passed unchanged to every save;
     * a missing key gives -1 or an empty string.
     */
    private int mIndex;
    private String fileId;
    private String deviceId;
    /**
     * originalInfo holds the values last sent to the device, and each sub-screen is opened with
     * them; editedInfo collects the values that sub-screens return.
     */
    private RecordInfo originalInfo;
    private RecordInfo editedInfo = new RecordInfo();
    /**
     * One bundle is reused for every sub-screen, so keys written for one row are still present
     * when another row is opened, and title is overwritten each time.
     */
    private Bundle mBundle = new Bundle();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createSettingBinding(inflater, container);
    }

    protected RecordInfoSettingBinding createSettingBinding(LayoutInflater inflater, ViewGroup container) {
        return RecordInfoSettingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    public void initData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("index", -1);
            fileId = bundle.getString("fileId", "");
            deviceId = bundle.getString("deviceId", "");
            originalInfo = (RecordInfo)bundle.getSerializable("info");
            // editedInfo starts from the passed-in info, so a result callback that sets only some
            // fields leaves the others as they came in.
            RecordInfo.copy(originalInfo, editedInfo);
        }
        // isLand is stored once and travels to every sub-screen inside mBundle.
        mBundle.putBoolean("isLand", ScreenUtils.isLandscape());
    }

    private void initView() {
        //runningCount
        View view = ((RecordInfoSettingBinding) binding).runningCountLayout.getRoot();
        view.setOnClickListener(this);
        TextView tvItemName = view.findViewById(R.id.item_name);
        tvItemName.setText(R.string.execute_count);

        // loop gap
        view = ((RecordInfoSettingBinding) binding).loopIntervalLayout.getRoot();
        view.setOnClickListener(this);
        tvItemName = view.findViewById(R.id.item_name);
        tvItemName.setText(R.string.loop_gap);

        // speed type
        view = ((RecordInfoSettingBinding) binding).speedTypeLayout.getRoot();
        view.setOnClickListener(this);
        tvItemName = view.findViewById(R.id.item_name);
        tvItemName.setText(R.string.execute_speedup);

        // launch type
        view = ((RecordInfoSettingBinding) binding).launchTypeLayout.getRoot();
        view.setOnClickListener(this);
        tvItemName = view.findViewById(R.id.item_name);
        tvItemName.setText(R.string.startup_option);

        // In landscape the root gets 40dp side padding and 12dp top padding, with no bottom
        // padding.
        if(ScreenUtils.isLandscape()) {
            int paddingLeftRight = (int) DensityUtils.dp2px(getContext(), 40);
            int paddingTopBottom = (int) DensityUtils.dp2px(getContext(), 12);
            ((RecordInfoSettingBinding) binding).getRoot().setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, 0);
        }
    }
    @Override
    public void onClick(View v) {
        // Each branch puts the row title and the current originalInfo values for that setting into
        // mBundle, then opens the sub-screen with a method reference that receives its result.
        int id = v.getId();
        if(id == R.id.running_count_layout){
            mBundle.putString("title", getString(R.string.execute_count));
            mBundle.putInt("loopType", originalInfo.loopType);
            mBundle.putInt("loopTimes", originalInfo.loopTimes);
            mBundle.putInt("loopDuration", originalInfo.loopDuration);

            start(RunningTimeFragment.class, mBundle, this::onRunningTimeResult);
        }
        else if (id == R.id.loop_interval_layout){
            mBundle.putString("title", getString(R.string.loop_gap));
            mBundle.putInt("loopInterval", originalInfo.loopInterval);
            start(LoopIntervalFragment.class, mBundle, this::onLoopIntervalResult);
        }
        else if (id == R.id.speed_type_layout){
            mBundle.putString("title", getString(R.string.execute_speedup));
            mBundle.putDouble("accelerateTimesEx", originalInfo.accelerateTimesEx);
            start(SpeedTypeFragment.class, mBundle, this::onSpeedTypeResult);
        }
        else if (id == R.id.launch_type_layout){
            mBundle.putString("title", getString(R.string.startup_option));
            mBundle.putInt("rebootTiming", originalInfo.rebootTiming);
            mBundle.putBoolean("playOnBoot", originalInfo.playOnBoot);
            start(LaunchTypeFragment.class, mBundle, this::onLaunchTypeResult);
        }
    }

    /**
     * The result state is not checked, and missing extras fall back to 0, so the returned intent
     * is expected to carry all three loop values, as RunningTimeFragment's finishWithResult
     * provides.
     */
    private void onRunningTimeResult(Integer state, Intent intent){
        editedInfo.loopType = intent.getIntExtra("loopType", 0);
        editedInfo.loopTimes = intent.getIntExtra("loopTimes", 0);
        editedInfo.loopDuration = intent.getIntExtra("loopDuration", 0);
        saveChanges();
    }

    private void onLoopIntervalResult(Integer state, Intent intent){
        editedInfo.loopInterval = intent.getIntExtra("loopInterval", 0);
        saveChanges();
    }

    private void onSpeedTypeResult(Integer state, Intent intent){
        // SpeedTypeFragment always puts this extra; if it were missing, the speed would become 0.
        editedInfo.accelerateTimesEx = intent.getDoubleExtra("accelerateTimesEx", 0);
        saveChanges();
    }

    private void onLaunchTypeResult(Integer state, Intent intent){
        editedInfo.rebootTiming = intent.getIntExtra("rebootTiming", 0);
        editedInfo.playOnBoot = intent.getBooleanExtra("playOnBoot", false);
        saveChanges();
    }

    @Override
    public boolean onBackPressed() {
        // Publishes any result before the base class handles the back press.
        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar mToolbar){
        super.setupToolbar(mToolbar);
        mToolbar.setTitle(getArguments().getString("title"));
        // The toolbar back button bypasses onBackPressed, so it calls finishWithResult itself and
        // then finishes the hosting activity.
        mToolbar.getBackButton().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finishWithResult();
        activity.finish();
    }

    // Sends the edited settings to the device only when something changed
    private void saveChanges(){
        // A send happens only when isChange reports a difference. originalInfo is overwritten
        // before the send, so later comparisons use the new values even if the device reports
        // failure.
        if(editedInfo.isChange(originalInfo)) {
            RecordInfo.copy(editedInfo, originalInfo);
            // Operation 21 is sent with the record's index, its file id and the updated
            // originalInfo; the callback shows a success or failure toast based on the boolean
            // result.
            LinkCoreManager.getInstance().getMediaController().getRecordController(deviceId).sendOperationWithInfo(21, mIndex, fileId, originalInfo, new OperateResultCallback() {
                @Override
                public void onResult(boolean result) {
                    ToastUtils.show(ResourceUtils.getString(result ? R.string.modify_success : R.string.modify_fail));
                }
            });
        }
    }

    /**
     * Does nothing and returns false; on this screen, changes reach the device through saveChanges
     * rather than through a returned result.
     */
    public boolean finishWithResult() {
        return false;
    }
}
