/*
 * Small planar helpers: direction angles between two points and a square proximity test.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

public class GeometryUtil {
    /**
     * 计算点(x1, y1)到点(x2, y2)连线的角度（0~360度，y轴向下）
     */
    public static int angleDegrees(float x1, float x2, float y1, float y2) {

        // Negating the y difference undoes the downward y axis: from (0, 0) to (10, -10) gives
        // atan2(10, 10) = 45.
        double d = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        int angle = (int) (d < 0 ? d + 360.0 : d);

        return angle;

    }


    /**
     * Angle of the segment from horizontal, 0 to 90: (0, 0) to (3, 4) gives asin(0.8), rounded to
     * 53. Identical points give NaN, which rounds to 0.
     */
    public static int computeRoundedAngle(double x1, double y1, double x2, double y2) {

        double h = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        int roundedAngle = Math.round((float) (Math.asin(Math.abs((y1 - y2)) / h) / Math.PI * 180));

        return roundedAngle;

    }

    /**
     * Unlike angleDegrees, y is not flipped, so angles turn clockwise on screen: dx -1 and dy 1
     * give -45 + 180 = 135.
     */
    public static int getSlopeAngle(float x1, float x2, float y1, float y2) {
        double rad = Math.atan((y2 - y1) / (x2 - x1));
        double degree = Math.toDegrees(rad);
        if (x2 - x1 < 0) {
            degree += 180;
        } else if (y2 - y1 < 0) {
            degree += 360;
        }
        return (int) degree;
    }

    public static boolean isWithinRange(float x1, float y1, float x2, float y2, float range) {
        if (Math.abs(x1 - x2) < range && Math.abs(y1 - y2) < range) {
            return true;
        }
        return false;
    }
}
