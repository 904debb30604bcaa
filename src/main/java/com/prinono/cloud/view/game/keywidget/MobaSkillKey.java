/*
 * A round skill button that tracks a drag from its centre, draws an aiming indicator and reports
 * the finger's position to a MobaSkillListener. onMeasure derives the centre and every radius from
 * the measured width, and onTouch2 reads those sizes. On each touch event onTouch2 updates the
 * clamped stick position, the cursor, the angle, the power and the eight-way direction, redraws,
 * and calls onPress, onDrag or onRelease with coordinates scaled to -1..1. Drawing runs through
 * the inflated content layout's draw listener, which calls drawIndicator; the arrow and background
 * appear while a touch is held and the cancel icon once the drag passes cancelDistance.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

import app.gamekey.parse.GameInputController;
import app.util.DensityUtils;

public class MobaSkillKey extends ViewVirtualKey {

    public interface MobaSkillListener{

        void onDrag(MobaSkillKey moba,float x,float y);

        void onRelease(MobaSkillKey moba,boolean cancel,float x ,float y);

        void onPress(MobaSkillKey moba,float x,float y);
    }
    /**
     * Returned by directionOf for the angle computed in onTouch2 from the centre minus the finger;
     * e.g. a finger straight right of centre gives atan2(0, -d) = 180 degrees and DIRECTION_RIGHT.
     */
    public static final int DIRECTION_NONE = -1;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_DOWN_LEFT = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_DOWN_RIGHT = 3;
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_UP_RIGHT = 5;
    public static final int DIRECTION_UP = 6;
    public static final int DIRECTION_UP_LEFT = 7;

    /**
     * Chosen with setType and read in onTouch2 to hold the finger to one axis, to whichever axis
     * it is further along, or to neither; the default is TYPE_FREE.
     */
    public static final int TYPE_FREE = 11;
    public static final int TYPE_AXIS_SNAP = 22;
    public static final int TYPE_HORIZONTAL = 33;
    public static final int TYPE_VERTICAL = 44;

    /**
     * Time of the last onDrag; a drag is sent whenever the current time is not earlier than it.
     */
    private long lastSendTime = 0;

    /**
     * Finger position clamped to radius; it feeds the angle and power.
     */
    private float posX;
    private float posY;
    /**
     * Finger position clamped to cancelDistance; it places the cancel icon and gives the reported
     * coordinates.
     */
    private float cursorX;
    private float cursorY;
    private float centerX;
    private float centerY;

    private float halfWidth;

    private MobaSkillListener listener;

    private float radius;
    /**
     * Unclamped finger distance from the centre at the last event, 0 after release; above
     * cancelDistance it shows the cancel icon and makes the release report a cancel.
     */
    private float dragDistance;
    private float cancelDistance;
    private float backgroundRadius;
    private float normalizeRadius;
    private float cancelRadius;
    private int direction = DIRECTION_NONE;

    /**
     * Last event's action; the background and arrow are drawn whenever it is not ACTION_UP.
     */
    private int action = MotionEvent.ACTION_UP;

    private int type = TYPE_FREE;

    private double power = 0;
    private double angle = 0;

    private Bitmap backgroundBitmap  = null;
    private Bitmap centerBitmap = null;
    private Bitmap arrowBitmap  = null;
    private Bitmap cancelBitmap = null;

    private Paint paint;

    private RectF rect;

    /**
     * Set only through setEditing; while true drawIndicator draws the highlight ring around the
     * button.
     */
    private boolean editing3 = false;
    private Paint strokePaint = new Paint();
    private int strokeWidth = 4;

    @Override
    public void setEditing(boolean editing) {
        editing3 = editing;
        invalidate();
    }

    public MobaSkillKey(Context context) {
        this(context, null);
    }

    public void setMobaSkillListener(MobaSkillListener listener) {
        this.listener = listener;
    }

    public MobaSkillKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing unless this is turned off.
        setWillNotDraw(false);
        //子view可以超出父view
        setClipChildren(false);
        //初始化画笔
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        rect = new RectF();
        //解码背景，轨迹，中心图片
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stick_moba_bg);
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stick_center);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stick_moba_arrow);
        cancelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stick_moba_cancel);

        // The 2dp stroke in pixels replaces the default 4, and the editing ring's radius is
        // widened by it.
        strokeWidth = (int) DensityUtils.dpToPx(getContext(),2.0F);
        strokePaint.setColor(Color.parseColor("#5DE2FF"));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        initView();
    }

    private TextView keyNameView,descView2;
    private void initView() {
        // Inflated without a parent, then added to fill the key; its draw listener calls
        // drawIndicator, so the indicator is painted on the content layout's canvas.
        contentView = (DrawableConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.game_moba_item_center, null);
        keyNameView = contentView.findViewById(R.id.tv_keyName);
        descView2 = contentView.findViewById(R.id.tv_desc);
        addView(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        contentView.setOnDrawListener(canvas -> drawOnCanvas(canvas));
    }

    private void drawOnCanvas(Canvas canvas){
        drawIndicator(canvas);
    }

    public View getChild(){
        return contentView;
    }

    private DrawableConstraintLayout contentView;

    @Override
    public void setGameKey(GameKeyConfig.GameKey gameKey) {
        super.setGameKey(gameKey);
        // Reads this.gameKey, which super.setGameKey has just set, and replaces any earlier
        // listener with GameInputController's skill listener.
        keyNameView.setText(this.gameKey.keyName);
        descView2.setText(this.gameKey.describe);
        setMobaSkillListener(GameInputController.getMobaSkillListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the measure spec, and all radii scale with half the width; positions go
        // back to the centre, so a new measure during a drag recentres them. Example: width 100
        // gives radius 50, cancelDistance 250, backgroundRadius 156.25, normalizeRadius 112.5 and
        // cancelRadius 50.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = (float) MeasureSpec.getSize(widthMeasureSpec);
        float height = (float) MeasureSpec.getSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
        posX = centerX;
        posY = centerY;
        radius = width / 2;
        halfWidth = width / 2;
        cursorX = centerX;
        cursorY = centerY;
        cancelDistance = radius * 5;
        backgroundRadius = radius * 3.125f;
        normalizeRadius = radius * 2.25f;
        cancelRadius = radius;
    }

    @Override
    public void invalidate() {
        // The content layout draws the indicator, so it is invalidated as well.
        super.invalidate();
        contentView.invalidate();
    }

    private Matrix matrix = new Matrix();

    private void drawIndicator(Canvas canvas) {
        if(editing3){
            // Ring just outside the button radius while editing.
            canvas.drawCircle(centerX, centerY, radius + strokeWidth, strokePaint);
        }

        if(action!=MotionEvent.ACTION_UP) {
            //draw background
            rect.set(centerX - normalizeRadius, centerY - normalizeRadius, centerX + normalizeRadius, centerY + normalizeRadius);
            canvas.drawBitmap(backgroundBitmap, null, rect, paint);
            //draw arrow
            rect.set(centerX - backgroundRadius, centerY - backgroundRadius, centerX + backgroundRadius, centerY + backgroundRadius);

            // The arrow bitmap is scaled to the 2*backgroundRadius square, shifted so that square
            // is centred on the view, and rotated about the centre by the angle plus 180. The
            // shift uses getWidth for both axes, so it centres only on a square view; with width
            // 100 the square is 312.5 wide and the shift is -106.25.
            double degrees = getAngleDegrees() + 180;
            matrix.reset();
            int size = arrowBitmap.getWidth();
            float scaleSize = rect.width() / (float) size;
            float offsetSize = (getWidth() - rect.width()) / 2;
            matrix.postScale(scaleSize, scaleSize);
            matrix.postTranslate(offsetSize, offsetSize);
            matrix.postRotate((float) degrees, centerX, centerY);
            canvas.drawBitmap(arrowBitmap, matrix, paint);
        }

        //draw cancel
        if (dragDistance > cancelDistance) {
            // Drawn at the cursor, which onTouch2 keeps within cancelDistance of the centre.
            rect.set(cursorX - cancelRadius, cursorY - cancelRadius, cursorX + cancelRadius, cursorY + cancelRadius);
            canvas.drawBitmap(cancelBitmap, null, rect, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so this group does not take touch events from its children.
        return false;
    }

    @Override
    public void onTouch2(View view, MotionEvent event) {
        // Stored before the switch so drawIndicator sees it, even for actions that return at
        // default.
        action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided before the state is reset below; the release reports the cursor from the
                // previous event, not the lifted finger's position.
                boolean isCancel = dragDistance > cancelDistance;
                if(listener!=null){
                    listener.onRelease(this,isCancel,normalizeX(cursorX), normalizeY(cursorY));
                }
                posX = centerX;
                posY = centerY;
                cursorX = centerX;
                cursorY = centerY;
                direction = DIRECTION_NONE;
                angle = 0;
                power = 0;
                dragDistance = 0;
                contentView.invalidate();
                return;
            case MotionEvent.ACTION_MOVE:
                break;
            // A press reports (0,0), then falls through so the touch point is processed like a
            // move and also sent with onDrag.
            case MotionEvent.ACTION_DOWN:
                if(listener!=null){
                    listener.onPress(this,0,0);
                }
                break;
            // Any other action, including pointer actions carrying an index, changes nothing but
            // the stored action.
            default:
                return;
        }
        posX = event.getX();
        posY = event.getY();

        // determine limit bounds
        if (type == TYPE_HORIZONTAL) {
            posY = centerY;
        } else if (type == TYPE_VERTICAL) {
            posX = centerX;
        } else if (type == TYPE_AXIS_SNAP) {
            // Axis snap keeps the axis with the larger offset, and a tie keeps the vertical one.
            // Example: offset (30, -10) keeps x at 30 right and puts y on the centre.
            if (Math.abs(posX - centerX) > Math.abs(posY - centerY)) {
                posY = centerY;
            } else {
                posX = centerX;
            }
        }

        cursorX = posX;
        cursorY = posY;

        float distance = (float) Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY));
        dragDistance = distance;

        // Example with radius 50: a finger 300 to the right gives dragDistance 300, pos 50 right
        // and cursor 250 right, since 300 also passes cancelDistance.
        if (distance > radius) {//限制最远拖动范围在半径以内
            posX = (posX - centerX) * radius / distance + centerX;
            posY = (posY - centerY) * radius / distance + centerY;

            if (distance > cancelDistance) {
                cursorX = (cursorX - centerX) * cancelDistance / distance + centerX;
                cursorY = (cursorY - centerY) * cancelDistance / distance + centerY;
            }
        }

        // atan2 of centre minus position gives -180..180 degrees pointing from the finger back to
        // the centre; power is the clamped distance as a percentage of radius, 0 to 100, e.g. 25
        // px away with radius 50 gives 50.
        angle = Math.atan2(centerY - posY, centerX - posX);
        power = 100 * Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY)) / radius;
        direction = directionOf(Math.toDegrees(angle));
        contentView.invalidate();

        if (listener != null) {
            long now = System.currentTimeMillis();
            if (now - lastSendTime >= 0) {
                listener.onDrag(this,normalizeX(cursorX), normalizeY(cursorY));
                lastSendTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * Scales a cursor offset by normalizeRadius and clamps it to -1..1. Example with radius 50:
     * 56.25 right gives 0.5, and the 250 cap of a cancel drag gives 1.
     */
    private float normalizeX(float x) {
        float f = (x - centerX) / (normalizeRadius);
        if (f > 1) {
            f = 1;
        } else if (f < -1) {
            f = -1;
        }
        return f;
    }

    /**
     * Same as normalizeX on the vertical axis; positive values lie below the centre, as screen y
     * grows downward.
     */
    private float normalizeY(float y) {
        float f = (y - centerY) / (normalizeRadius);
        if (f > 1) {
            f = 1;
        } else if (f < -1) {
            f = -1;
        }
        return f;
    }

    /**
     * 0 to 100 from the last drag; 0 again after release.
     */
    public double getPower() {
        return this.power;
    }

    public double getAngle() {
        return this.angle;
    }

    /**
     * Range -180..180; drawIndicator adds 180 to turn the arrow.
     */
    public double getAngleDegrees() {
        return Math.toDegrees(this.angle);
    }

    public int getDirection() {
        return this.direction;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    /**
     * Half the measured width; 0 until onMeasure has run.
     */
    public float getRadius() {
        return this.radius;
    }

    /**
     * Splits -180..180 into eight 45-degree sectors centred on multiples of 45, e.g. 100 gives
     * DIRECTION_DOWN and -150 gives DIRECTION_UP_RIGHT; DIRECTION_NONE is the fallback when no
     * range matches.
     */
    private static int directionOf(double angle) {
        if ((angle >= 0 && angle < 22.5) || (angle < 0 && angle > -22.5)) {
            return DIRECTION_LEFT;
        } else if (angle >= 22.5 && angle < 67.5) {
            return DIRECTION_DOWN_LEFT;
        } else if (angle >= 67.5 && angle < 112.5) {
            return DIRECTION_DOWN;
        } else if (angle >= 112.5 && angle < 157.5) {
            return DIRECTION_DOWN_RIGHT;
        } else if ((angle >= 157.5 && angle <= 180) || (angle >= -180 && angle < -157.5)) {
            return DIRECTION_RIGHT;
        } else if (angle >= -157.5 && angle < -112.5) {
            return DIRECTION_UP_RIGHT;
        } else if (angle >= -112.5 && angle < -67.5) {
            return DIRECTION_UP;
        } else if (angle >= -67.5 && angle < -22.5) {
            return DIRECTION_UP_LEFT;
        }
        return DIRECTION_NONE;
    }
}
