/*
 * A virtual analog stick that draws a pad, a movable knob and an optional rotated direction image.
 * onMeasure derives the centre and both radii from the view size and the knob percentage. onTouch2
 * moves the knob and limits its distance from the centre. It then computes angle, power and an
 * eight-way direction code, redraws, and reports press, move or release to a JoyStickListener.
 * GestureDetector callbacks forward double taps and confirmed single taps to that listener. Knob
 * position, angle and power are shared state read by onDraw, the getters and the callbacks.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ld.playstream.R;

import app.util.DensityUtils;

public class JoyStick extends ViewVirtualKey implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * Codes come from angleToDirection, which reads the angle of the vector from the knob back to
     * the centre. Two examples: a knob straight right of centre gives DIRECTION_RIGHT, and a knob
     * up and to the left gives DIRECTION_UP_RIGHT.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_NONE = -1;
    public static final int DIRECTION_UP_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_UP_LEFT = 3;
    public static final int DIRECTION_DOWN_LEFT = 5;
    public static final int DIRECTION_DOWN = 6;
    public static final int DIRECTION_DOWN_RIGHT = 7;

    /**
     * Axis rule applied in onTouch2. TYPE_FREE keeps both coordinates, HORIZONTAL pins y to the
     * centre, VERTICAL pins x, and DOMINANT_AXIS keeps only the larger offset. Values are compared
     * only for equality.
     */
    public static final int TYPE_FREE = 11;
    public static final int TYPE_DOMINANT_AXIS = 22;
    public static final int TYPE_HORIZONTAL = 33;
    public static final int TYPE_VERTICAL = 44;

    /**
     * System.currentTimeMillis() of the last onMove report.
     */
    private long lastMoveTime = 0;

    private JoyStickListener listener;
    private int direction = DIRECTION_NONE;
    private int type = TYPE_FREE;
    private float centerX, centerY;
    /**
     * Knob centre; onMeasure and a release without stayPut put it back on (centerX, centerY).
     */
    private float posX, posY;
    /**
     * Knob distance from centre as a percentage of radius, 0 at rest; angle is Math.atan2(centerY
     * - posY, centerX - posX) in radians, within -π..π.
     */
    private double power = 0;
    private double angle = 0;
    /**
     * Knob size as a percentage of half the smaller view side. The XML attribute and
     * setButtonRadiusScale clamp it to 25..50; setPercentage stores it as given.
     */
    private int percentage = 25;
    private float radius;
    private float buttonRadius;
    private Bitmap padBitmap = null;
    private Bitmap buttonBitmap = null;
    private Bitmap buttonPressBitmap = null;

    /**
     * 是否使按键位于手柄底盘内
     */
    private boolean buttonInBoundary = false;

    /**
     * 方向框
     */
    private Bitmap directionBitmap = null;
    /**
     * Outer radius of the direction image when directionOutBoundary is set: 1.38 × radius,
     * computed in onMeasure.
     */
    private float directionOutRadius;
    /**
     * 是否允许方向超出手柄底盘
     */
    private boolean directionOutBoundary = false;

    /**
     * Edit flag kept by this class; it only decides whether onDraw adds the outline ring.
     */
    private boolean editing2 = false;
    private Paint strokePaint = new Paint();
    private int strokeWidth = 4;

    @Override
    public void setEditing(boolean editing) {
        editing2 = editing;
        invalidate();
    }

    private Paint paint;
    private RectF bounds;
    private int padColor;
    private int buttonColor;
    /**
     * When true, a release keeps the knob position, angle, power and direction of the last touch.
     */
    private boolean stayPut;
    private Matrix matrix = new Matrix();
    private boolean pressed = false;
    /**
     * Last touch action. onDraw shows the direction image for any value except ACTION_UP, so it is
     * hidden before the first touch and after a lift.
     */
    private int action = MotionEvent.ACTION_UP;

    public JoyStick(Context context) {
        // Null attrs skip the styled attributes, leaving a white pad, a red knob, percentage 25,
        // stayPut false and no bitmaps.
        this(context, null);
    }

    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        bounds = new RectF();
        padColor = Color.WHITE;
        buttonColor = Color.RED;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JoyStick);
            if (typedArray != null) {
                padColor = typedArray.getColor(R.styleable.JoyStick_padColor, Color.WHITE);
                buttonColor = typedArray.getColor(R.styleable.JoyStick_buttonColor, Color.RED);
                stayPut = typedArray.getBoolean(R.styleable.JoyStick_stayPut, false);
                percentage = typedArray.getInt(R.styleable.JoyStick_percentage, 25);
                if (percentage > 50) percentage = 50;
                if (percentage < 25) percentage = 25;
                // -1 marks an absent attribute, so that bitmap stays null. onDraw then draws a
                // plain circle for the pad or knob, or skips the direction image.
                int padResId = typedArray.getResourceId(R.styleable.JoyStick_backgroundDrawable, -1);
                int buttonResId = typedArray.getResourceId(R.styleable.JoyStick_buttonDrawable, -1);
                int directionResId = typedArray.getResourceId(R.styleable.JoyStick_directionDrawable, -1);
                if (padResId > 0) {
                    padBitmap = BitmapFactory.decodeResource(getResources(), padResId);
                }
                if (buttonResId > 0) {
                    buttonBitmap = BitmapFactory.decodeResource(getResources(), buttonResId);
                }
                if (directionResId > 0) {
                    directionBitmap = BitmapFactory.decodeResource(getResources(), directionResId);
                }
                typedArray.recycle();
            }
        }

        // Outline width is 2 dp in pixels; onDraw strokes the ring at radius + strokeWidth, just
        // outside the pad.
        strokeWidth = (int) DensityUtils.dpToPx(getContext(), 2);
        strokePaint.setColor(Color.parseColor("#5DE2FF"));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked example for a 200×200 spec with percentage 25: centre (100,100), half side 100,
        // pad radius 75, knob radius 25, direction radius 103.5. Pad and knob radii always add up
        // to half the smaller side. Each measure pass re-centres the knob, and a new percentage
        // only takes effect here.
        float d = (float) MeasureSpec.getSize(widthMeasureSpec);
        float h = (float) MeasureSpec.getSize(heightMeasureSpec);
        centerX = d / 2.0F;
        centerY = h / 2.0F;
        float mi = Math.min(d, h);
        float radius2 = mi / 2.0F;
        this.posX = centerX;
        this.posY = centerY;
        radius = radius2 * ((100.0F - (float) this.percentage) / 100.0F);
        buttonRadius = radius2 * ((float) this.percentage / 100.0F);

        directionOutRadius = radius * 1.38F;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (editing2) {
            canvas.drawCircle(centerX, centerY, radius + strokeWidth, strokePaint);
        }

        if (padBitmap == null) {
            paint.setColor(padColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else {
            bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.drawBitmap(padBitmap, null, bounds, paint);
        }

        // The image is scaled so its width equals the bounds width (2 × radius or 2 ×
        // directionOutRadius), keeping its aspect ratio. It is then placed in the middle of the
        // view and rotated about the centre. Example: radius 75, a 200-px view and a 50-px-wide
        // bitmap give scale 3 and offset 25.
        if (directionBitmap != null && action != MotionEvent.ACTION_UP) {
            if (!directionOutBoundary) {
                bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            } else {
                bounds.set(centerX - directionOutRadius, centerY - directionOutRadius, centerX + directionOutRadius, centerY + directionOutRadius);
            }
            // Adding 180 gives the same value the listener receives, running clockwise on screen
            // like Canvas rotation. A knob to the right gives 360, below 90, left 180 and above
            // 270.
            double outAngle = Math.toDegrees(angle) + 180;
            int bitmapWidth = directionBitmap.getWidth();
            float outScale = bounds.width() / bitmapWidth;
            float offset = (getWidth() - bounds.width()) / 2;
            float offsetY = (getHeight() - bounds.height()) / 2;

            matrix.reset();
            matrix.postScale(outScale, outScale);
            matrix.postTranslate(offset, offsetY);
            matrix.postRotate((float) outAngle, centerX, centerY);
            canvas.drawBitmap(directionBitmap, matrix, paint);
        }

        if (buttonBitmap == null) {
            paint.setColor(buttonColor);
            canvas.drawCircle(posX, posY, buttonRadius, paint);
        } else {
            bounds.set(posX - buttonRadius, posY - buttonRadius, posX + buttonRadius, posY + buttonRadius);
            // Pressed art is used only while a normal knob bitmap is set; a pressed knob without
            // buttonPressBitmap keeps buttonBitmap.
            if (pressed && buttonPressBitmap != null) {
                canvas.drawBitmap(buttonPressBitmap, null, bounds, paint);
            } else {
                canvas.drawBitmap(buttonBitmap, null, bounds, paint);
            }
        }
    }

    @Override
    public void onTouch2(View v, MotionEvent event) {
        // Only MOVE, DOWN, UP and CANCEL change the stick state; any other action just updates
        // action and skips the listener calls.
        action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                posX = event.getX();
                posY = event.getY();
                // Pinning happens before the length limit, so the limit applies to the constrained
                // offset; for example, DOMINANT_AXIS turns an offset of (30, -10) into (30, 0).
                if (type == TYPE_HORIZONTAL) {
                    posY = centerY;
                } else if (type == TYPE_VERTICAL) {
                    posX = centerX;
                } else if (type == TYPE_DOMINANT_AXIS) {
                    if (Math.abs(posX - centerX) > Math.abs(posY - centerY)) {
                        posY = centerY;
                    } else {
                        posX = centerX;
                    }
                }
                float distance = (float) Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY));
                // Example with radius 75 and knob 25: limit = 75 − 25 − 6 = 44, so a touch at
                // (200,100) gives distance 100 and posX = 100·44/100 + 100 = 144. Without the
                // boundary, the limit is radius and posX becomes 175. At percentage 50 the limit
                // floors at 0, so every touch snaps to the centre, and distance 0 never exceeds
                // it, so nothing divides by zero.
                if (buttonInBoundary) {
                    float limit = Math.max(0f, radius - buttonRadius - 0.08f * radius);
                    if (distance > limit) {
                        posX = (float) ((posX - centerX) * limit / distance + centerX);
                        posY = (float) ((posY - centerY) * limit / distance + centerY);
                    }
                } else {
                    if (distance > radius) {
                        posX = (float) ((posX - centerX) * radius / distance + centerX);
                        posY = (float) ((posY - centerY) * radius / distance + centerY);
                    }
                }

                // Example: a knob at (175,100) gives angle atan2(0, −75) = π, which is 180° and
                // DIRECTION_RIGHT, with power 75·100/75 = 100. A touch exactly on the centre gives
                // atan2(0,0) = 0, which is DIRECTION_LEFT at power 0.
                angle = Math.atan2(centerY - posY, centerX - posX);
                power = Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY)) * 100 / radius;
                direction = angleToDirection(Math.toDegrees(angle));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // pressed is always cleared. With stayPut, angle, power and direction keep their
                // last values for the getters and for onTap.
                if (!stayPut) {
                    posX = centerX;
                    posY = centerY;
                    direction = DIRECTION_NONE;
                    angle = 0;
                    power = 0;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Listener calls come after the state update, so the getters already show the new values.
        // angleDeg is the radian angle in degrees plus 180, and powerLevel is power / 100,
        // reaching 1.0 at the pad edge when buttonInBoundary is off. UP and CANCEL report
        // onRelease only, DOWN reports onPress, and MOVE reports onMove.
        if (listener != null) {
            double angleDeg = Math.toDegrees(angle) + 180;
            double powerLevel = power / 100.0;
            // ACTION_UP and ACTION_CANCEL both report onRelease.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onRelease(this);
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (System.currentTimeMillis() - lastMoveTime >= 0) {
                    listener.onMove(this, angleDeg, powerLevel);
                    lastMoveTime = System.currentTimeMillis();
                }
            }
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onPress(this, angleDeg, powerLevel);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the gesture at its first event, so the detector can go on to
        // report taps.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (listener != null) {
            listener.onDoubleTap();
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Reports the stored angle plus 180; if a release without stayPut has already reset the
        // stick, that is 0 + 180 = 180.
        if (listener != null) {
            double angleDeg = Math.toDegrees(angle) + 180;
            listener.onTap(this, angleDeg);
        }
        return false;
    }

    public void setListener(JoyStickListener listener) {
        this.listener = listener;
    }

    public double getPower() {
        return power;
    }

    public double getAngle() {
        return angle;
    }

    /**
     * getAngle and getAngleDegrees are not shifted by 180 the way listener values are; degrees
     * stay within -180..180.
     */
    public double getAngleDegrees() {
        return Math.toDegrees(this.angle);
    }

    public int getDirection() {
        return direction;
    }

    public int getType() {
        return type;
    }

    public void setPadColor(int padColor) {
        this.padColor = padColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    /**
     * Clamps to 25..50; for example, 60 becomes 50. The radii only change at the next measure
     * pass.
     */
    public void setButtonRadiusScale(int percentage) {

        this.percentage = percentage;

        if (this.percentage > 50) this.percentage = 50;
        if (this.percentage < 25) this.percentage = 25;

    }

    public void setStayPut(boolean stayPut) {
        this.stayPut = stayPut;
    }

    /**
     * These bitmap setters request no redraw; the new art shows at the next onDraw.
     */
    public void setPadBackground(int resId) {
        padBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setPadBackground(Bitmap bitmap) {
        padBitmap = bitmap;
    }

    public void setButtonDrawable(int resId) {
        buttonBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setButtonDrawable(Bitmap bitmap) {
        buttonBitmap = bitmap;
    }

    public void setButtonPressDrawable(Bitmap bitmap) {
        buttonPressBitmap = bitmap;
    }

    public void setDirectionBitmapDrawable(Bitmap bitmap) {
        directionBitmap = bitmap;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Stored without the 25..50 clamp; like the other setters, it affects the radii only at the
     * next onMeasure.
     */
    public void setPercentage(int per) {
        percentage = per;
    }

    /**
     * 设置是否使按键位于手柄底盘内，默认false为允许按键超出手柄底盘
     *
     * @param boundary 是否使按键位于手柄底盘内
     */
    public void setButtonInBoundary(boolean boundary) {
        buttonInBoundary = boundary;
    }

    /**
     * 设置方向框是否允许超出手柄底盘，默认false为不允许
     *
     * @param outBoundary 方向框是否允许超出手柄底盘
     */
    public void setDirectionOutBoundary(boolean outBoundary) {
        directionOutBoundary = outBoundary;
    }

    /**
     * 将手柄角度转为方向，若这里的方向不能满足需求，可计算角度，自己取方向
     *
     * @param degrees 手柄角度
     * @return 方向码
     */
    private static int angleToDirection(double degrees) {
        // Eight 45° sectors centred on multiples of 45: 0 gives LEFT, 45 UP_RIGHT, 90 UP, ±180
        // RIGHT and −90 DOWN. The ranges do not overlap, so at most one check assigns a code.
        // Values from onTouch2 are always within −180..180.
        int direction = DIRECTION_NONE;
        if ((degrees >= 0 && degrees < 22.5) || (degrees < 0 && degrees > -22.5)) {
            direction = DIRECTION_LEFT;
        }
        if (degrees >= 22.5 && degrees < 67.5) {
            direction = DIRECTION_UP_RIGHT;
        }
        if (degrees >= 67.5 && degrees < 112.5) {
            direction = DIRECTION_UP;
        }
        if (degrees >= 112.5 && degrees < 157.5) {
            direction = DIRECTION_UP_LEFT;
        }
        if ((degrees >= 157.5 && degrees <= 180) || (degrees >= -180 && degrees < -157.5)) {
            direction = DIRECTION_RIGHT;
        }
        if (degrees >= -157.5 && degrees < -112.5) {
            direction = DIRECTION_DOWN_LEFT;
        }
        if (degrees >= -112.5 && degrees < -67.5) {
            direction = DIRECTION_DOWN;
        }
        if (degrees >= -67.5 && degrees < -22.5) {
            direction = DIRECTION_DOWN_RIGHT;
        }

        return direction;
    }

    /**
     * Sectors of these codes have centerX − posX > 0, so this returns true when the knob is left
     * of centre; isLeftDirection covers the three codes for a knob right of centre.
     */
    public static boolean isRightDirection(int direction) {
        return direction == JoyStick.DIRECTION_LEFT
                || direction == JoyStick.DIRECTION_UP_RIGHT
                || direction == JoyStick.DIRECTION_DOWN_RIGHT;
    }

    public static boolean isLeftDirection(int direction) {
        return direction == JoyStick.DIRECTION_RIGHT
                || direction == JoyStick.DIRECTION_DOWN_LEFT
                || direction == JoyStick.DIRECTION_UP_LEFT;
    }

    /**
     * These codes lie in the negative-degree sectors, where centerY − posY < 0, i.e. the knob is
     * below the centre on screen; isDownDirection covers a knob above it.
     */
    public static boolean isUpDirection(int direction) {
        return direction == JoyStick.DIRECTION_DOWN
                || direction == JoyStick.DIRECTION_DOWN_LEFT
                || direction == JoyStick.DIRECTION_DOWN_RIGHT;
    }

    public static boolean isDownDirection(int direction) {
        return direction == JoyStick.DIRECTION_UP
                || direction == JoyStick.DIRECTION_UP_LEFT
                || direction == JoyStick.DIRECTION_UP_RIGHT;
    }

    /**
     * onPress and onMove get the angle in degrees plus 180 and power as 0..1. onRelease comes
     * after any reset, onTap from onSingleTapConfirmed, and onDoubleTap from onDoubleTap.
     */
    public interface JoyStickListener {
        void onTap(JoyStick joyStick, double angle);

        void onRelease(JoyStick joyStick);

        void onMove(JoyStick joyStick, double angle, double power);

        void onPress(JoyStick joyStick, double angle, double power);

        void onDoubleTap();
    }
}
