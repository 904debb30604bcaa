package inputmap;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * 游戏手柄识别与摇杆、扳机、方向帽的轴号
 */
public class GamepadDetector {

    /**
     * 各输入的轴号，设备没有该轴时为 -1
     */
    public static class AxisMapping {
        public int leftStickXAxis = -1;
        public int leftStickYAxis = -1;
        public int rightStickXAxis = -1;
        public int rightStickYAxis = -1;
        public int leftTriggerAxis = -1;
        public int rightTriggerAxis = -1;
        public int hatXAxis = -1;
        public int hatYAxis = -1;
    }

    public static boolean isGamepadDevice(InputDevice device) {
        if (device == null) {
            return false;
        }
        int sources = device.getSources();
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /**
     * 按设备报告的轴范围找出各轴；右摇杆取 Z/RZ，没有时取 RX/RY；扳机取 LTRIGGER/RTRIGGER，
     * 没有时取 BRAKE/GAS。事件没有设备时返回 null
     */
    public static AxisMapping findAxisMapping(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return null;
        }
        int source = event.getSource();
        AxisMapping mapping = new AxisMapping();
        mapping.leftStickXAxis = axis(device, source, MotionEvent.AXIS_X, -1);
        mapping.leftStickYAxis = axis(device, source, MotionEvent.AXIS_Y, -1);
        mapping.rightStickXAxis = axis(device, source, MotionEvent.AXIS_Z, MotionEvent.AXIS_RX);
        mapping.rightStickYAxis = axis(device, source, MotionEvent.AXIS_RZ, MotionEvent.AXIS_RY);
        mapping.leftTriggerAxis = axis(device, source, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_BRAKE);
        mapping.rightTriggerAxis = axis(device, source, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_GAS);
        mapping.hatXAxis = axis(device, source, MotionEvent.AXIS_HAT_X, -1);
        mapping.hatYAxis = axis(device, source, MotionEvent.AXIS_HAT_Y, -1);
        return mapping;
    }

    private static int axis(InputDevice device, int source, int preferred, int fallback) {
        if (device.getMotionRange(preferred, source) != null) {
            return preferred;
        }
        if (fallback != -1 && device.getMotionRange(fallback, source) != null) {
            return fallback;
        }
        return -1;
    }
}
