/*
 * Shows a floating, draggable control bar for one record index of a device, driven by the
 * RecordOperation objects a RecordController pushes through onOperateChanged. update() binds the
 * view to a device's controller and index, onOperateChanged stores the latest operation, and
 * setOperateStatus maps its opType to showing or hiding the bar and to starting or stopping a
 * one-second Timer. Each timer tick, and each stop, posts setTitle to the UI thread, which redraws
 * the title, red dot and pause icons from operateState. The pause and stop buttons send new codes
 * back through the same controller. Dragged positions are kept per index and per orientation in a
 * static map shared by all instances.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.record.OnOperateChangeListener;
import com.prinono.cloud.core.control.record.OperateResultCallback;
import com.prinono.cloud.core.control.record.RecordController;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.prinono.cloud.core.control.record.RecordOperation;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.FloatTouchHelper;
import com.ruffian.library.widget.RTextView;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.StringResources;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OperateRecordView extends FrameLayout
        implements OnOperateChangeListener {

    /**
     * Last saved top-left position of the bar for one record index, with one slot per orientation;
     * a null slot means no position has been stored yet for that orientation.
     */
    static class PositionHolder {
        PointF landscapePos;
        PointF portraitPos;
    }

    /**
     * Static, so positions outlive any single view and are shared by every instance showing the
     * same recordIndex; getPointF creates the entries and savePosition updates them in place.
     */
    private static Map<Integer, PositionHolder> positionsByIndex = new HashMap<>();

    private View dragView;
    private RTextView pauseView;
    private RTextView stopView;
    private TextView titleView;
    private ImageView redView;
    private FloatTouchHelper dragHelper;
    private Timer mTimer;
    private ConfirmCallback confirmListener;
    /**
     * Latest operation for recordIndex; the pause button edits its opType and each timer tick
     * advances its timeSeconds. update() sets it to null when the index changes, and every reader
     * checks for null first.
     */
    private RecordOperation operateState = new RecordOperation();

    /**
     * Set on the first show() so the position is read from positionsByIndex only once; after that
     * show() reuses posX/posY, which onDragEnd keeps current.
     */
    private boolean positionInitialized = false;
    private float posX;
    private float posY;

    private RecordController recordController;
    private int recordIndex;

    public OperateRecordView(@NonNull Context context) {
        super(context);
        init();
    }

    public OperateRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperateRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindController();
    }

    /**
     * Events for other device codes and null operations are dropped. The comparison is by
     * reference, so the log fires for every new object even when its opType is unchanged.
     */
    @Override
    public void onOperateChanged(int deviceCode, RecordOperation operate) {
        if (deviceCode != recordIndex) {
            return;
        }
        if (operate == null) {
            return;
        }
        if (operateState != operate) {
            Log.d("OperateRecordView", "onOperateStatusChange index=" + deviceCode + " operate=" + operate.opType);
        }
        operateState = operate;
        setOperateStatus(operate.opType);
    }

    /**
     * Codes 2, 4, 12 and 14 show the bar with a running timer, 3 and 13 show it with the timer
     * stopped, and 0, 1, 11 and 15 stop the timer and hide it; any other code changes nothing.
     * Every branch that stops the timer also redraws the title once through stopTimer.
     */
    private void setOperateStatus(int status) {
        switch (status) {
            case 0:
            case 1:
            case 11:
            case 15:
                stopTimer();
                hide();
                break;
            case 2:
            case 4:
            case 12:
            case 14:
                startTimer();
                show();
                break;
            case 3:
            case 13:
                stopTimer();
                show();
                break;
        }
    }

    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_record_item, this, true);
        dragView = findViewById(R.id.dragView);
        pauseView = findViewById(R.id.pauseView);
        stopView = findViewById(R.id.stopView);
        titleView = findViewById(R.id.titleView);
        redView = findViewById(R.id.redView);
        // Given zero offsets here; onDragTouch hands it this whole view, so dragging the handle
        // moves the entire bar.
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        dragView.setOnTouchListener((View v, MotionEvent event) -> {
            return onDragTouch(v, event);
        });
        // When a drag finishes, the new coordinates are stored for this index and the current
        // orientation.
        dragHelper.setDragEndListener((v, side) -> {
            onDragEnd(v, side);
        });
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordController == null) {
                    return;
                }
                if (operateState == null) {
                    return;
                }
                // Toggles between paired codes: 3 goes to 4, 2 or 4 go to 3, 13 goes to 14, and 12
                // or 14 go to 13; any other code leaves status at 0 and nothing is sent.
                int status = 0;
                if (operateState.opType == 3) {
                    status = 4;
                } else if (operateState.opType == 2 || operateState.opType == 4) {
                    status = 3;
                } else if (operateState.opType == 13) {
                    status = 14;
                } else if (operateState.opType == 12 || operateState.opType == 14) {
                    status = 13;
                }
                if (status != 0) {
                    // The local state and the bar switch before the controller answers, and the
                    // callback ignores the result.
                    operateState.opType = status;
                    setOperateStatus(status);
                    recordController.sendOperationByType(status, recordIndex, operateState.file, new OperateResultCallback() {
                        @Override
                        public void onResult(boolean success) {

                        }
                    });
                }
            }
        });
        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordController == null) {
                    return;
                }
                if (operateState == null) {
                    return;
                }
                // Only 2 or 3 map to 1, and 12 or 13 map to 11. This handler changes neither
                // operateState nor the bar; only the toast reflects whether the send succeeded.
                int status = 0;
                if (operateState.opType == 2 || operateState.opType == 3) {
                    status = 1;
                } else if (operateState.opType == 12 || operateState.opType == 13) {
                    status = 11;

                }
                if (status != 0) {
                    recordController.sendOperationByType(status, recordIndex, operateState.file, new OperateResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            ToastUtils.showToast(StringResources.getString(success ? R.string.stop_success : R.string.stop_fail));
                        }
                    });
                }
            }
        });
        // Starts with the resume icons until setTitle picks icons for the first operation.
        setPauseView(false);
    }

    /**
     * Consumes every event so the rest of the drag sequence keeps arriving at the helper.
     */
    private boolean onDragTouch(View view, MotionEvent event) {
        dragHelper.onTouch(this, event);
        return true;
    }

    /**
     * Reads the position the helper left on the view and stores it both in posX/posY, which show()
     * reuses, and in positionsByIndex.
     */
    private void onDragEnd(View view, int side) {
        AppLog.debugWithTag("ToolFloatingView", "onDragEnd: side: %s ", side);
        posX = getX();
        posY = getY();
        savePosition(posX, posY);
    }

    /**
     * Called from onDetachedFromWindow; recordController is kept so a later update() can detach it
     * again. Stopping the timer also posts one last setTitle.
     */
    public void unbindController() {
        stopTimer();
        if (recordController != null) {
            recordController.removeListener(this);
        }
    }

    /**
     * true installs the pause icons for normal and pressed, false the resume icons; setTitle
     * passes true for 2, 4, 12 and 14 and false for 3 and 13.
     */
    private void setPauseView(boolean pause) {
        Drawable drawable;
        Drawable pauseDrawable;
        if (pause) {
            drawable = getResources().getDrawable(R.mipmap.record_pause_press);
            pauseDrawable = getResources().getDrawable(R.mipmap.record_pause);
        } else {
            drawable = getResources().getDrawable(R.mipmap.record_resume_press);
            pauseDrawable = getResources().getDrawable(R.mipmap.record_resume);
        }
        pauseView.getHelper().setBackgroundDrawablePressed(drawable);
        pauseView.getHelper().setBackgroundDrawableNormal(pauseDrawable);
    }

    public void update(String deviceId, int index) {
        Log.d("OperateRecordView", "update deviceId=" + deviceId + " index=" + index);
        // Switching to another index clears operateState and hides the bar so the old index's
        // state is not drawn; the next onOperateChanged for the new index fills it again.
        if (recordIndex != index) {
            operateState = null;
            hide();
            stopTimer();
        }
        recordIndex = index;
        // Detaches from the previous controller first, so the view listens to only one controller
        // at a time.
        if (recordController != null) {
            recordController.removeListener(this);
        }
        recordController = LinkCoreManager.getInstance().getMediaController().getRecordController(deviceId);
        if (recordController != null) {
            recordController.addListener(this);
            recordController.requestInfo(index);
            // Collects the other codes of the same device whose status is 1 and whose
            // isValidCode() is false, and passes them to requestMissingOperations. With players 3,
            // 5 and 7 on this device and index 3, codes 5 and 7 are added only if each meets both
            // conditions.
            List<CloudDevice> devices = LinkCoreManager.getInstance().getDeviceController().getAllPlayers();
            List<Integer> otherDevices = new ArrayList<>();
            for (CloudDevice device : devices) {
                if (device.deviceId.equals(deviceId) && device.deviceCode != index) {
                    if (!device.isValidCode() && device.status == 1) {
                        otherDevices.add(device.deviceCode);
                    }
                }
            }
            recordController.requestMissingOperations(otherDevices);
        }
        // Redraws from whatever operateState now holds; after an index change it is null and
        // nothing is drawn.
        setTitle();
    }

    /**
     * Posted so it runs on the UI thread even when called from the Timer thread; operateState is
     * read when the runnable runs, not when it is posted.
     */
    private void setTitle() {
        post(new Runnable() {
            @Override
            public void run() {
                if (operateState == null) {
                    return;
                }
                switch (operateState.opType) {
                    case 12:
                    case 14: {
                        setPauseView(true);
                        redView.setVisibility(VISIBLE);
                        // loopTimes is shown plus one, so a loopTimes of 0 displays as 1.
                        titleView.setText(getContext().getString(R.string.executing_times, operateState.loopTimes + 1));
                    }
                    break;
                    case 13: {
                        setPauseView(false);
                        redView.setVisibility(VISIBLE);
                        titleView.setText(getContext().getString(R.string.executing_times, operateState.loopTimes + 1));
                    }
                    break;
                    case 11:
                    case 15: {
                        // Reached once for each operation update carrying 11 or 15, since those
                        // codes stop the timer, so the toast is not repeated every second.
                        titleView.setText(R.string.stop_exe_with_elli);
                        ToastUtils.showToast(getContext().getString(R.string.has_stop_exe));
                    }
                    break;
                    case 2:
                    case 4: {
                        setPauseView(true);
                        // blink the red dot every other tick
                        if (operateState.timeSeconds % 2 == 0) {
                            redView.setVisibility(INVISIBLE);
                        } else {
                            redView.setVisibility(VISIBLE);
                        }
                        // The title is built from timeSeconds as it was, and then the field goes
                        // up by one, so the displayed time advances by one per tick between
                        // controller updates.
                        RecordInfo.HmsTime time = RecordInfo.HmsTime.ofSeconds(operateState.timeSeconds ++);
                        final String content = StringResources.getString(R.string.recording_with_args, time.hours, time.minutes, time.seconds);
                        titleView.setText(content);
                    }
                    break;
                    case 3: {
                        setPauseView(false);
                        redView.setVisibility(VISIBLE);
                        // Here timeSeconds is read without incrementing, so the displayed time
                        // stays fixed while the code is 3.
                        RecordInfo.HmsTime time = RecordInfo.HmsTime.ofSeconds(operateState.timeSeconds);
                        final String content = StringResources.getString(R.string.recording_with_args, time.hours, time.minutes, time.seconds);
                        titleView.setText(content);
                    }
                    break;
                    case 1: {
                        titleView.setText(R.string.stop_record_with_elli);
                        ToastUtils.showToast(getContext().getString(R.string.record_finish));
                        // Code 1 is the only case that calls the confirm listener, after its
                        // toast.
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                    break;
                }
            }
        });
    }

    private void startTimer() {
        // Cancels any running timer first; two timers would each post setTitle and advance
        // timeSeconds twice a second.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setTitle();
            }
        }, 100, 1000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The posted redraw shows the state that stopped the timer, such as the fixed time for 3
        // or the end message for 1.
        setTitle();
    }

    /**
     * Places the bar at explicit coordinates without touching posX/posY, positionInitialized or
     * the stored positions.
     */
    public void show(float x, float y) {
        setVisibility(VISIBLE);
        setX(x);
        setY(y);
        AppLog.debugWithTag("OperateRecordView", "show");
    }

    public void show() {
        setVisibility(VISIBLE);
        // The first call loads the stored or default position for the current index and
        // orientation.
        if (!positionInitialized) {
            positionInitialized = true;
            PointF pos = getPointF();
            posX = pos.x;
            posY = pos.y;
        }
        setX(posX);
        setY(posY);
        AppLog.debugWithTag("OperateRecordView", "show");
    }


    /**
     * Returns the stored point for this index and orientation, treating a wider-than-tall screen
     * as landscape. Without one it stores a default near the top centre: on a 1080 px wide screen
     * with a 400 px wide view, x is 540 - 200 = 340 and y is 5 dp in pixels. Before layout
     * getWidth() is 0, so x is then the screen centre. The returned object is the one in the map,
     * which savePosition relies on.
     */
    private PointF getPointF() {
        int w = ScreenUtils.getScreenWidth(getContext());
        int h = ScreenUtils.getScreenHeight(getContext());
        boolean isLandscape = w > h;
        PositionHolder pos;
        PointF point = null;
        if (positionsByIndex.containsKey(recordIndex)) {
            pos = positionsByIndex.get(recordIndex);
            if (isLandscape) {
                point = pos.landscapePos;
            } else {
                point = pos.portraitPos;
            }
        } else {
            pos = new PositionHolder();
            positionsByIndex.put(recordIndex, pos);
        }
        if (point != null) {
            return point;
        }
        float top = DensityUtils.dp2px(getContext(), 5.0F);
        PointF middleTop = new PointF();
        middleTop.x = w / 2 - getWidth() / 2;
        middleTop.y = top;
        if (isLandscape) {
            pos.landscapePos = middleTop;
        } else {
            pos.portraitPos = middleTop;
        }
        return middleTop;
    }
    /**
     * Writes into the PointF held in the map, so getPointF returns it next time.
     */
    private void savePosition(float posX, float posY) {
        // Nothing is saved if this index has no entry yet.
        if (positionsByIndex.containsKey(recordIndex)) {
            int w = ScreenUtils.getScreenWidth(getContext());
            int h = ScreenUtils.getScreenHeight(getContext());
            boolean isLandscape = w > h;
            PositionHolder pos = positionsByIndex.get(recordIndex);
            PointF point = null;
            if (isLandscape) {
                point = pos.landscapePos;
            } else {
                point = pos.portraitPos;
            }
            // A missing slot for the current orientation is first filled with the default, then
            // overwritten below.
            if (point == null) {
                point = getPointF();
            }
            point.x = posX;
            point.y = posY;
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
        AppLog.debugWithTag("OperateRecordView", "hide");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
