/*
 * An on-screen virtual key that lets the player choose one of two to eight sub-keys from
 * gameKey.skillRingKeyList, either by dragging the finger around a ring or, in popup mode, from a
 * grid list. onTouch2 turns each touch event into shared state (action, angle, power, pressedHold,
 * longPressed, showClickTips) and invalidates keyLayout. keyLayout's draw listener then runs
 * drawSkillRing, which reads that state to pick ring bitmaps and labels. On release, onReleaseKey
 * maps the last drag angle to a sub-key through computeRotationDegrees and passes it to the
 * SkillRingListener, but only if the drag reached 86% of the radius. onMeasure must have run
 * before touches arrive, because it sets the center and every radius the other methods use.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.lxj.xpopup.core.AttachPopupView;

import app.gamekey.parse.GameInputController;
import app.gamekey.parse.GestureHelper;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 技能环 虚拟键 区分 轻点和刷技能
public class SkillRingKey extends ViewVirtualKey {

    /**
     * Name and description views inside keyLayout. The ring drawing hides the name view while it
     * paints its own labels, and onReleaseKey shows it again.
     */
    private TextView keyNameView;
    private TextView descView;
    private int descVisibility;
    /**
     * Inflated child that fills this view. Its draw listener paints the ring, so a ring change is
     * only seen once this child, and not just this view, is invalidated.
     */
    private DrawableConstraintLayout keyLayout;

    /**
     * Set in onMeasure to half the measure-spec width and height. All stick, ring and label
     * geometry is measured from this point in view coordinates.
     */
    private float centerX;
    private float centerY;
    /**
     * Both equal centerX, half the width. radius bounds the stick: positions beyond it are
     * projected onto it, and power is a percentage of it.
     */
    private float baseRadius;
    private float radius;


    /**
     * startX and startY hold the down point for the 50 px move and tap thresholds. dragX and dragY
     * follow the finger, limited to maxDragDistance from the center.
     */
    private float startX, startY, dragX, dragY;
    private GameInputController.SkillRingListener skillRingListener;

    /**
     * Percentage of radius from the center to the clamped stick position, so 0 to 100. A value of
     * 86 or more is the selecting state, both when drawing and in onReleaseKey. For example, with
     * radius 50 a finger 43 px out gives 86.
     */
    private double power = 0;
    private float dragDistance;
    /**
     * Radians from atan2(centerY - posY, centerX - posX). It is 0 with the finger left of center,
     * pi/2 above, plus or minus pi to the right and -pi/2 below.
     */
    private double angle = 0;
    private float posX, posY;
    /**
     * Screen coordinates of the last move. In quick mode they give the finger's true distance from
     * the center, which is not limited by radius.
     */
    private float rawTouchX;
    private float rawTouchY;

    /**
     * Five times centerX, set in onMeasure. It limits dragX and dragY, but not posX, posY or
     * power.
     */
    private float maxDragDistance;
    /**
     * Eight-way result of getDirectionIndex for the last move. reset sets it back to NO_DIRECTION.
     */
    private int direction = -1;
    public static final int NO_DIRECTION = -1;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_1 = 1;
    public static final int DIRECTION_2 = 2;
    public static final int DIRECTION_3 = 3;
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_5 = 5;
    public static final int DIRECTION_6 = 6;
    public static final int DIRECTION_7 = 7;
    public static final int TYPE_FREE = 11;//自由模式
    public static final int TYPE_AXIS_AUTO = 22;//摇杆自动选择横轴或者纵轴模式
    public static final int TYPE_HORIZONTAL = 33;//强制横轴模式
    public static final int TYPE_VERTICAL = 44;//强制竖轴模式
    /**
     * Set through setType and read only in the MOVE handling. There it locks an axis before
     * distance and angle are worked out.
     */
    private int type = TYPE_FREE;
    /**
     * From the key config. When true, the large outer ring with all labels is used instead of the
     * small quick ring.
     */
    private boolean showBigCircle = false;
    /**
     * True when the config's skillRingKeyType is 1. In that case a press opens the list popup, and
     * the ring is neither tracked nor drawn.
     */
    private boolean popupType = false;
    private float halfSize;
    private long unusedTime = 0;

    private String TAG = "SkillRingKey--";
    private Paint paint;
    private Paint keyTextPaint;
    private Paint centerTextPaint;
    private RectF ringRect;
    /**
     * Ring images keyed by sub-key count, 2 to 8. Every draw path checks that the count is in that
     * range before a lookup, so each get uses a key put in the constructor.
     */
    private HashMap<Integer, Bitmap> unselectBitmaps = new HashMap<>(7);
    private HashMap<Integer, Bitmap> selectBitmaps = new HashMap<>(7);

    private HashMap<Integer, Bitmap> quickUnselectBitmaps = new HashMap<>(7);
    private HashMap<Integer, Bitmap> quickSelectBitmaps = new HashMap<>(7);

    /**
     * stickCenterBitmap is decoded here. The quick bitmaps serve the small ring: quickToSlowBitmap
     * is used in the first 500 ms after the selecting state is reached, quickRotationBitmap after
     * that, and quickBgBitmap sits behind it without rotation.
     */
    private Bitmap stickCenterBitmap = null;
    private Bitmap quickRotationBitmap;
    private Bitmap quickBgBitmap;
    private Bitmap quickToSlowBitmap;


    /**
     * Edit-mode flag set by setEditing. When true, drawSkillRing adds an outline circle just
     * outside radius.
     */
    private boolean editing4 = false;
    private final int unusedSize = 12;
    private Paint circlePaint = new Paint();
    private int strokeWidth = 4;


    @Override
    public void setEditing(boolean editing) {
        editing4 = editing;
        invalidate();
    }

    public SkillRingKey(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Receives the chosen sub-key in onReleaseKey. If it is null, nothing is reported.
     */
    public void setSkillRingListener(GameInputController.SkillRingListener ringListener) {
        this.skillRingListener = ringListener;


    }

    private Matrix matrix = new Matrix();


    public SkillRingKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own drawing by default, so this turns drawing back on.
        setWillNotDraw(false);

        // Lets the child draw outside its own bounds. The ring needs this, because outerRadius is
        // four times the half-width.
        this.setClipChildren(false);


        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Paint for the sub-key labels around the ring. The canvas scale in drawKeyLabels enlarges
        // this 12 dp text along with the ring.
        keyTextPaint = new TextPaint();
        //设置是否抗锯齿
        keyTextPaint.setAntiAlias(true);
        //设置描边宽度
        keyTextPaint.setStrokeWidth(5);
        //设置文字颜色
        keyTextPaint.setColor(Color.WHITE);
        //设置文字大小
        keyTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));
        //设置文字居中
        keyTextPaint.setTextAlign(Paint.Align.CENTER);
        keyTextPaint.setFakeBoldText(true);

        // Paint for the single line of text at the center of the ring.
        centerTextPaint = new TextPaint();
        //设置是否抗锯齿
        centerTextPaint.setAntiAlias(true);
        //设置描边宽度
        centerTextPaint.setStrokeWidth(5);
        //设置文字颜色
        centerTextPaint.setColor(Color.WHITE);
        //设置文字大小
        centerTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));
        //设置文字居中
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setFakeBoldText(true);

        ringRect = new RectF();

        // All bitmaps are decoded once here, so drawing only looks them up.
        stickCenterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stick_center);
        quickRotationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_key_quick_rotation_bg);
        quickBgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_key_quick_bg);
        quickToSlowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_key_quick2slow_rotation_bg);
        quickUnselectBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect2_bg));
        quickUnselectBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect3_bg));
        quickUnselectBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect4_bg));
        quickUnselectBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect5_bg));
        quickUnselectBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect6_bg));
        quickUnselectBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect7_bg));
        quickUnselectBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_unselect8_bg));

        quickSelectBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select2_bg));
        quickSelectBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select3_bg));
        quickSelectBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select4_bg));
        quickSelectBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select5_bg));
        quickSelectBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select6_bg));
        quickSelectBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select7_bg));
        quickSelectBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_quick_select8_bg));

        unselectBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect2_bg));
        unselectBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect3_bg));
        unselectBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect4_bg));
        unselectBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect5_bg));
        unselectBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect6_bg));
        unselectBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect7_bg));
        unselectBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_unselect8_bg));

        selectBitmaps.put(2, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select2_bg));
        selectBitmaps.put(3, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select3_bg));
        selectBitmaps.put(4, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select4_bg));
        selectBitmaps.put(5, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select5_bg));
        selectBitmaps.put(6, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select6_bg));
        selectBitmaps.put(7, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select7_bg));
        selectBitmaps.put(8, BitmapFactory.decodeResource(getResources(), R.mipmap.skill_ring_select8_bg));

        // The 2 dp outline width also pushes the edit circle outward: it is drawn at radius plus
        // strokeWidth.
        strokeWidth = (int) DensityUtils.dp2px(getContext(), 2);
        circlePaint.setColor(Color.parseColor("#5DE2FF"));
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);

        // This must come last, because the draw listener it installs uses the paints, the bitmaps
        // and ringRect set up above.
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added with MATCH_PARENT on both axes, so the child
        // always matches this view's size.
        keyLayout = (DrawableConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.game_moba_item_center, null);
        keyLayout.setBackgroundResource(R.drawable.key_skillring);
        keyNameView = keyLayout.findViewById(R.id.tv_keyName);
        keyNameView.setTextColor(Color.parseColor("#ffffff"));
        descView = keyLayout.findViewById(R.id.tv_desc);
        descVisibility = descView.getVisibility();
        this.addView(keyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // From here on, every draw of keyLayout calls onDrawLayer with the child's canvas.
        keyLayout.setOnDrawListener(this::onDrawLayer);
    }

    private void onDrawLayer(Canvas canvas) {
        drawSkillRing(canvas);
    }

    public View getChild() {
        return keyLayout;
    }

    @Override
    public void setDescribeVisible(boolean visible) {
        super.setDescribeVisible(visible);
        // After the base call, the name view shows the describe text when visible and non-empty,
        // else the key name, and the separate desc view stays hidden.
        TextView descView = findViewById(R.id.tv_desc);
        TextView keyNameView = findViewById(R.id.tv_keyName);
        descView.setVisibility(GONE);
        keyNameView.setText(visible && !gameKey.describe.isEmpty() ? gameKey.describe : gameKey.keyName);
        keyNameView.setVisibility(VISIBLE);
    }

    @Override
    public void setGameKey(GameKeyConfig.GameKey gameKey_) {
        super.setGameKey(gameKey_);
        keyNameView.setText(gameKey_.keyName);
        descView.setText(gameKey_.describe);
        showBigCircle = gameKey_.skillRingKeyShowBigCircle;
        popupType = gameKey_.skillRingKeyType == 1;

        setSkillRingListener(GameInputController.getSkillRingListener());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // These come from the incoming spec sizes rather than the measured size, so the center
        // follows what the parent offered.
        centerX = widthSpecSize / 2f;
        centerY = heightSpecSize / 2f;

        posX = centerX;
        posY = centerY;
        radius = centerX;
        baseRadius = centerX;
        dragX = centerX;
        dragY = centerY;

        maxDragDistance = 5f * centerX;
        maxRingRadius = 3.125f * centerX;
        innerRadius = 2.25f * centerX;
        outerRadius = 4f * centerX;
        halfSize = centerX;
    }

    @Override
    public void invalidate() {
        // The ring is painted in keyLayout's draw listener, so the child must be invalidated too
        // for a change to show.
        super.invalidate();
        keyLayout.invalidate();
    }


    /**
     * Ring radii as multiples of centerX, set in onMeasure. innerRadius sizes the quick ring,
     * outerRadius the full ring.
     */
    private float maxRingRadius;
    private float outerRadius;
    private float innerRadius;

    /**
     * Paints the ring on keyLayout's canvas from the touch state. A long press or a tap tip shows
     * the full ring. A DOWN shows the full ring only when showBigCircle is set. A MOVE below power
     * 86 shows the unselected ring, and at 86 or more the highlighted sector. Each branch checks
     * the sub-key count before looking up bitmaps.
     */
    private void drawSkillRing(Canvas canvas) {
        if (editing4) {
            // The edit outline is drawn even in popup mode, before the early return below.
            canvas.drawCircle(centerX, centerY, radius + strokeWidth, circlePaint);
        }

        if (popupType) {
            return;
        }
        // A long press (a hold without moving more than 50 px for 200 ms) or the tip after a tap
        // takes the else branch, which draws the full labelled ring.
        if (!showClickTips && !longPressed) {
            // action is the raw getAction value stored by onTouch2. After an UP or CANCEL, neither
            // branch matches here, so nothing is drawn.
            if (action == MotionEvent.ACTION_DOWN) {//DOWN状态
                //画背景圆环
                int size = getGameKey().skillRingKeyList.size();
                if (size < 2 || size > 8) {
                    return;
                }

                Bitmap currentBitmap = quickUnselectBitmaps.get(size);
                if (showBigCircle) {
                    currentBitmap = unselectBitmaps.get(size);
                    ringRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
                    canvas.drawBitmap(currentBitmap, null, ringRect, paint);
                } else {
                    // Without the big circle, a DOWN draws nothing. It only sets ringRect to the
                    // inner size.
                    ringRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
                }
                if (showBigCircle) {
                    keyNameView.setVisibility(GONE);
                    // Labels are scaled by the ring's display width over the bitmap width, so the
                    // text grows with the ring.
                    drawKeyLabels(canvas, false, ringRect.width() / currentBitmap.getWidth());
                }
            } else if (action == MotionEvent.ACTION_MOVE) {//MOVE状态
                // True during the first 500 ms after the down. For example, a move 300 ms after
                // the down gives true, and one at 700 ms gives false.
                boolean onClick = (System.currentTimeMillis() - mStartTime - 500) <= 0;
                if (power < 86) {//没达到刷技能状态
                    int size = getGameKey().skillRingKeyList.size();
                    if (size < 2 || size > 8) {
                        return;
                    }
                    Bitmap currentBitmap = unselectBitmaps.get(size);
                    // Quick mode: within 500 ms, or once pressedHold is latched, and without the
                    // big circle. Below the threshold nothing is painted, so the small key stays
                    // bare until the finger reaches 86%.
                    if ((onClick || pressedHold) && !showBigCircle) {//轻点模式
                        Bitmap clickbitmap = quickUnselectBitmaps.get(size);
                        ringRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

                        return;
                    }

                    ringRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
                    keyNameView.setVisibility(GONE);
                    // Clears the key background while the large ring covers it.
                    keyLayout.setBackgroundResource(0);
                    canvas.drawBitmap(currentBitmap, null, ringRect, paint);
                    drawKeyLabels(canvas, false, ringRect.width() / currentBitmap.getWidth());

                } else {//刷技能状态
                    if (onClick) {
                        // Reaching the selecting state within 500 ms latches quick mode for the
                        // rest of the gesture. Only reset clears it.
                        pressedHold = true;
                    }
                    int size = getGameKey().skillRingKeyList.size();
                    if (size < 2 || size > 8) {
                        return;
                    }

                    // Snapped rotation for the finger's sector, a whole multiple of 360 / size.
                    // Below, it turns the selected-sector bitmap.
                    double rotateDegrees = computeRotationDegrees();

                    Bitmap currentBitmap = selectBitmaps.get(size);
                    if ((pressedHold) && !showBigCircle) {
                        float currentRadius = innerRadius;
                        if (onClick) {
                            // In the first 500 ms, the quick ring shows the snapped sector at the
                            // full innerRadius.
                            currentBitmap = quickToSlowBitmap;

                        } else {
                            currentBitmap = quickRotationBitmap;

                            int[] pos = new int[2];
                            this.getLocationOnScreen(pos);  //pos[0]获取到的是控件的左间距，pos[1]获取到的是控件的上边距
                            // The distance from the view center to the raw finger, capped at
                            // innerRadius, so the ring grows with the finger. For example, a
                            // finger 80 px out with innerRadius 112.5 draws a ring of radius 80.
                            currentRadius = (float) Math.sqrt((rawTouchX - pos[0] - centerX) * (rawTouchX - pos[0] - centerX) + (rawTouchY - pos[1] - centerY) * (rawTouchY - pos[1] - centerY));
                            if (Float.compare(currentRadius, innerRadius) > 0) {
                                currentRadius = innerRadius;
                            }
                            double currentDegrees = Math.toDegrees(angle);
                            AppLog.d(TAG, " currentDegrees:" + currentDegrees + " currentRadius:" + currentRadius + " pow:" + power + " radius:" + radius, new Object[0]);
                            // Follows the finger exactly instead of snapping. A finger above the
                            // center (90 degrees) gives 0, and one to the left (0 degrees) gives
                            // -90, a quarter turn counterclockwise.
                            rotateDegrees = currentDegrees - 90;

                        }
                        keyLayout.setBackgroundResource(R.drawable.skill_ring_key_press);
                        ringRect.set(centerX - currentRadius, centerY - currentRadius, centerX + currentRadius, centerY + currentRadius);
                        if (!onClick) {
                            matrix.reset();
                            float scale = ringRect.width() / currentBitmap.getWidth();
                            // The same offset is used on both axes, which centers the image when
                            // the view's width and height match. For example, width 100 and ring
                            // width 160 give tx -30.
                            float tx = (getWidth() - ringRect.width()) / 2;
                            matrix.postScale(scale, scale);
                            matrix.postTranslate(tx, tx);
                            matrix.postRotate(0, centerX, centerY);
                            // The quick background is drawn with no rotation, behind the rotating
                            // bitmap drawn below.
                            canvas.drawBitmap(quickBgBitmap, matrix, paint);
                        }
                    } else {
                        keyLayout.setBackgroundResource(0);
                        ringRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
                    }

                    //画选中部分
                    matrix.reset();
                    float scale = ringRect.width() / currentBitmap.getWidth();
                    float tx = (getWidth() - ringRect.width()) / 2;
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(tx, tx);
                    // Positive degrees turn clockwise on screen around the center, so sector i
                    // ends up over the i-th label of computeKeyAngles.
                    matrix.postRotate((float) rotateDegrees, centerX, centerY);
                    canvas.drawBitmap(currentBitmap, matrix, paint);


                    if ((pressedHold) && !showBigCircle) {
                        // In quick mode the labels keep their normal size, because the ring size
                        // changes with the finger.
                        scale = 1;
                    }
                    // During the first 500 ms only the name view is shown. After that the labels
                    // and center text are painted.
                    if (!onClick) {
                        keyNameView.setVisibility(GONE);
                        drawKeyLabels(canvas, onClick, scale);
                    } else {
                        keyNameView.setVisibility(VISIBLE);
                    }
                    AppLog.d(TAG, " degrees:" + rotateDegrees + " centerX:" + centerX + " centerY:" + centerY + "scale:" + scale + " tx:" + tx, new Object[0]);

                }
            }
        } else {
            // Full unselected ring with all labels. While showClickTips is set, each pass through
            // this branch also shows the tap hint toast.
            keyNameView.setVisibility(GONE);
            drawNormalRing(canvas);
            if (showClickTips) {
                ToastUtils.show(getContext().getString(R.string.skill_ring_key_click_tips));
            }
        }
    }

    /**
     * Draws the unselected ring for the current count at outerRadius, plus labels scaled to it. It
     * draws nothing for counts outside 2 to 8.
     */
    private void drawNormalRing(Canvas canvas) {
        int size = getGameKey().skillRingKeyList.size();
        if (size < 2 || size > 8) {
            return;
        }
        Bitmap currentBitmap = unselectBitmaps.get(size);
        ringRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        canvas.drawBitmap(currentBitmap, null, ringRect, paint);

        drawKeyLabels(canvas, false, ringRect.width() / currentBitmap.getWidth());
    }

    /**
     * Draws the sub-key labels around the ring and one line of text at the center. Counts from 2
     * to 8 have matching angle lists. Other counts have an empty list, so unless the count is 0
     * the method returns here.
     */
    private void drawKeyLabels(Canvas canvas, boolean onClick, float scale) {
        int size = getGameKey().skillRingKeyList.size();
        List<Integer> angleList = computeKeyAngles();
        if (angleList.size() != size) {
            return;
        }

        //绘制按钮文字
        canvas.save();
        // The canvas is scaled about the center while every offset below is divided by scale.
        // Positions therefore land at keyRadius on screen, and only the text size changes with
        // scale.
        canvas.scale(scale, scale, centerX, centerY);
        // 圆环半径
        double triangleSide = (int) (ringRect.width() / 2);
        // 文字所在圆的半径
        double keyRadius = 0.45 * triangleSide;
        for (int i = 0; i < size; i++) {
            GameKeyConfig.GameKey.SingleKeyConfig config = getGameKey().skillRingKeyList.get(i);
            int angle = angleList.get(i);
            // Labels at 0 degrees or below get an extra 12 dp of vertical reach. This pushes
            // lower-half labels further out, leaving room for the name line drawn under a
            // description.
            int keyhYDelta = angle > 0 ? 0 : -(int) DensityUtils.dp2px(getContext(), 12);
            // Gap of 3% of the ring's half-width, added under the describe line before the key
            // name.
            int keyHMargin = (int) (triangleSide * 0.03);
            // 角度转弧度
            double angle1 = angle * 2 * Math.PI / 360;


            // 计算文字相对中心的偏移
            double px = Math.cos(angle1) * keyRadius / scale;
            double py = Math.sin(angle1) * (keyRadius - keyhYDelta) / scale;

            // Exact vertical placements avoid the small cosine left over at 90 degrees.
            if (angle == 90) {
                px = 0;
                py = (keyRadius - keyhYDelta) / scale;
            }

            if (angle == -90) {
                px = 0;
                // The bottom label uses keyRadius without the extra 12 dp added by keyhYDelta.
                py = -1 * keyRadius / scale;
            }

            // Ring labels appear on the big circle, or only outside quick mode and after the first
            // 500 ms.
            if (showBigCircle || (!pressedHold && !onClick)) {
                if (config.describe.isEmpty()) {
                    // The x shift is half the name's character count in pixels, by integer
                    // division. "Q" gives 0 and "F10" gives 1.
                    canvas.drawText(config.keyName, (float) (px - config.keyName.length() / 2) + centerX, centerY - (float) py, keyTextPaint);
                } else {
                    canvas.drawText(config.describe, (float) (px - config.keyName.length() / 2) + centerX, centerY - (float) py, keyTextPaint);
                    canvas.drawText(config.keyName, (float) (px - config.keyName.length() / 2) + centerX, centerY - (float) py + DensityUtils.dp2px(getContext(), 12) + keyHMargin, keyTextPaint);
                }
            }


        }

        // Outside quick mode the center shows the ring key's own description, or its name when the
        // description is empty. In quick mode it shows the sub-key the finger points at.
        if (showBigCircle || !pressedHold) {
            GameKeyConfig.GameKey currentKey = getGameKey();
            canvas.drawText(currentKey.describe.isEmpty() ? currentKey.keyName : currentKey.describe, centerX, centerY + 9, centerTextPaint);
        } else {
            // The rotation over the sector size gives the index. For example, four keys with
            // rotation 90 give 90 / 90 = 1, the second sub-key.
            int index = (int) (computeRotationDegrees() / (360 / size));
            if (index >= 0 && index < size) {
                GameKeyConfig.GameKey.SingleKeyConfig config = getGameKey().skillRingKeyList.get(index);
                canvas.drawText(config.describe.isEmpty() ? config.keyName : config.describe, centerX, centerY + 9, centerTextPaint);
            }
        }
        canvas.restore();

    }


    /**
     * Label angles in skillRingKeyList order: the first at the top (90), then clockwise in steps
     * of about 360 / size. Seven keys use rounded steps. Entry i matches the rotation i * (360 /
     * size) from computeRotationDegrees. Other counts return an empty list.
     */
    private List<Integer> computeKeyAngles() {
        List<Integer> angleDegreesList = new ArrayList<>();
        int size = getGameKey().skillRingKeyList.size();
        if (size == 2) {
            angleDegreesList.add(90);
            angleDegreesList.add(-90);
        } else if (size == 3) {
            angleDegreesList.add(90);
            angleDegreesList.add(-30);
            angleDegreesList.add(-150);

        }

        if (size == 4) {
            angleDegreesList.add(90);
            angleDegreesList.add(0);
            angleDegreesList.add(-90);
            angleDegreesList.add(180);
        } else if (size == 5) {
            angleDegreesList.add(90);
            angleDegreesList.add(18);
            angleDegreesList.add(-54);
            angleDegreesList.add(-126);
            angleDegreesList.add(162);
        } else if (size == 6) {
            angleDegreesList.add(90);
            angleDegreesList.add(30);
            angleDegreesList.add(-30);
            angleDegreesList.add(-90);
            angleDegreesList.add(-150);
            angleDegreesList.add(150);


        } else if (size == 7) {
            angleDegreesList.add(90);
            angleDegreesList.add(38);
            angleDegreesList.add(-13);
            angleDegreesList.add(-64);
            angleDegreesList.add(-116);
            angleDegreesList.add(-167);
            angleDegreesList.add(141);
        } else if (size == 8) {
            angleDegreesList.add(90);
            angleDegreesList.add(45);
            angleDegreesList.add(0);
            angleDegreesList.add(-45);
            angleDegreesList.add(-90);
            angleDegreesList.add(-135);
            angleDegreesList.add(180);
            angleDegreesList.add(135);
        }
        return angleDegreesList;
    }

    // 是否处于长按状态
    private boolean longPressed;
    // 按下200ms后进入长按状态
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            // Only keyLayout needs redrawing here, to switch drawSkillRing to the full ring.
            keyLayout.invalidate();
        }
    };
    /**
     * Posted 200 ms after a tap, so the tip ring stays visible briefly before onReleaseKey resets
     * the state.
     */
    private final Runnable clickRunnable = () -> {
        onReleaseKey();
    };

    //获得当前动作
    private int action = MotionEvent.ACTION_UP;
    /**
     * Quick-mode latch set in drawSkillRing when power reaches 86 within 500 ms. It also decides
     * the label and center-text choice in drawKeyLabels.
     */
    private boolean pressedHold = false;

    // 计算转动的角度
    private double computeRotationDegrees() {
        int size = getGameKey().skillRingKeyList.size();
        // Integer division before widening: seven keys give steps of 51 degrees, not 51.43. The
        // index division elsewhere uses the same integer step, so the multiples still divide back
        // exactly.
        double rotateDegrees = 360 / size;


        double currentDegrees = Math.toDegrees(angle);
        if (size == 2) {
            // With two keys, a finger above the center picks the first key (rotation 0) and one
            // below picks the second (180).
            if (currentDegrees > 0) {
                rotateDegrees = 0;
            }
        } else if (size == 3) {
            if (currentDegrees > 30 && currentDegrees < 150) {
                rotateDegrees = 0;
            } else if (currentDegrees < 150 && currentDegrees >= -90) {
                rotateDegrees *= 2;
            }
        } else if (size == 4) {
            if (currentDegrees > 45 && currentDegrees < 135) {
                rotateDegrees = 0;
            } else if (currentDegrees < 135 && currentDegrees >= -135) {
                if (currentDegrees < -45 && currentDegrees >= -135) {
                    rotateDegrees *= 2;
                } else {
                    rotateDegrees *= 3;
                }
            }
        } else if (size == 5) {
            if (currentDegrees > 54 && currentDegrees < 126) {
                rotateDegrees = 0;
            } else if (currentDegrees < 126 && currentDegrees >= -162) {
                if (currentDegrees < -90 && currentDegrees >= -162) {
                    rotateDegrees *= 2;
                } else if (currentDegrees < -18 && currentDegrees >= -90) {
                    rotateDegrees *= 3;
                } else {
                    rotateDegrees *= 4;
                }
            }
        } else if (size == 6) {
            if (currentDegrees > 60 && currentDegrees < 120) {
                rotateDegrees = 0;
            } else if (currentDegrees < 120 || currentDegrees > 180) {
                if (currentDegrees < -120 && currentDegrees > -180) {
                    rotateDegrees *= 2;
                } else if (currentDegrees < -60 && currentDegrees >= -120) {
                    rotateDegrees *= 3;
                } else if (currentDegrees < 0 && currentDegrees >= -60) {
                    rotateDegrees *= 4;
                } else {
                    rotateDegrees *= 5;
                }
            }
        } else if (size == 7) {
            if (currentDegrees > 64 && currentDegrees < 116) {
                rotateDegrees = 0;
            } else if (currentDegrees < 116 || currentDegrees > 167) {
                if (currentDegrees < -141 || currentDegrees > 167) {
                    rotateDegrees *= 2;
                } else if (currentDegrees < -90 && currentDegrees >= -141) {
                    rotateDegrees *= 3;
                } else if (currentDegrees < -38.5 && currentDegrees >= -90) {
                    rotateDegrees *= 4;
                } else if (currentDegrees < 12.9 && currentDegrees >= -38.5) {
                    rotateDegrees *= 5;
                } else {
                    rotateDegrees *= 6;
                }
            }
        } else if (size == 8 && !(currentDegrees > 68 && currentDegrees < 113)) {
            if (currentDegrees < 113 || currentDegrees > 158) {
                if (currentDegrees < -158 || currentDegrees > 158) {
                    rotateDegrees *= 2;
                } else if (currentDegrees < -113 && currentDegrees >= -158) {
                    rotateDegrees *= 3;
                } else if (currentDegrees < -68 && currentDegrees >= -113) {
                    rotateDegrees *= 4;
                } else if (currentDegrees < -23 && currentDegrees >= -68) {
                    rotateDegrees *= 5;
                } else if (currentDegrees < 23 && currentDegrees >= -23) {
                    rotateDegrees *= 6;
                } else {
                    rotateDegrees *= 7;
                }
            }
        } else {
            // Rotation 0 is also the result for any count outside 2 to 8.
            rotateDegrees = 0;
        }
        AppLog.d(TAG + " keycount:" + size + " CurrentDegrees:" + currentDegrees + " rotateDegrees:" + rotateDegrees);
        return rotateDegrees;
    }


    @Override
    public void cancelLongPress() {
        // Also clears this view's own long-press flag and its pending 200 ms runnable, so a later
        // move or release cannot switch to the long-press ring.
        super.cancelLongPress();
        longPressed = false;
        this.removeCallbacks(longPressRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both delayed runnables, so no long-press flag or delayed release fires after the
        // view leaves the window.
        this.removeCallbacks(longPressRunnable);
        this.removeCallbacks(clickRunnable);
    }

    // 轻点后显示提示
    private boolean showClickTips = false;
    /**
     * The listener only logs. onSingleTapConfirmed returns false and onDown returns the base
     * result.
     */
    private GestureHelper gestureHelper = new GestureHelper(getContext(), new GestureHelper.SimpleGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            AppLog.info(TAG + "GestureDetectorCompat onDown.");
            return super.onDown(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            AppLog.info(TAG + "GestureDetectorCompat onSingleTapConfirmed.");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            AppLog.info(TAG + "GestureDetectorCompat onSingleTapConfirmed.");
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }
    });
    /**
     * Set on each down and cleared by reset. Drawing uses it for the 500 ms quick window, and
     * release uses it for tap detection.
     */
    private long mStartTime = 0; // 手指按下时的系统时间

    private final int threshold = 50;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onTouch2(View v, MotionEvent ev) {
        // Every event clears the tap tip first, so it only lasts until the next touch.
        showClickTips = false;
        // Stored unmasked, so drawSkillRing compares the full action value.
        action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (popupType) {//弹出列表模式
                    keyLayout.setBackgroundResource(R.drawable.skill_ring_key_press);
                    showKeyListPopup(v);
                } else {//跟手模式
                    // Clears the previous gesture and cancels a pending delayed release, so a
                    // quick second press does not get reset 200 ms later by the first one.
                    reset();
                    this.removeCallbacks(clickRunnable);
                    this.postDelayed(longPressRunnable, 200);
                    mStartTime = System.currentTimeMillis();
                    descView.setVisibility(GONE);

                    startX = ev.getX();
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (popupType) {//弹出列表模式
                    return;
                }
                // 获取本次移动的x轴
                posX = ev.getX();
                // 获取本次按的Y轴
                posY = ev.getY();

                rawTouchX = ev.getRawX();
                rawTouchY = ev.getRawY();
                float dx = Math.abs(posX - startX);
                float dy = Math.abs(posY - startY);
                // A 50 px dead zone around the down point, not the center. Inside it nothing is
                // updated or redrawn, so power stays 0 and a still hold turns into the long-press
                // ring at 200 ms.
                if (dx > 50 || dy > 50) {
                    cancelLongPress();
                } else {
                    return;
                }

                // The axis locks pin one coordinate to the center before distance and angle are
                // computed. Auto mode keeps whichever axis has the larger offset.
                if (type == TYPE_HORIZONTAL) {
                    posY = centerY;
                } else if (type == TYPE_VERTICAL) {
                    posX = centerX;
                } else if (type == TYPE_AXIS_AUTO) {
                    // 横向偏移大于纵向偏移时锁定Y轴，否则锁定X轴
                    if (Math.abs(posX - centerX) > Math.abs(posY - centerY)) {
                        posY = centerY;
                    } else {
                        posX = centerX;
                    }
                }
                dragX = posX;
                dragY = posY;
                //计算拖动距离
                float tempDragD = (float) Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY));
                if (tempDragD > radius) {
                    posX = (posX - centerX) * radius / tempDragD + centerX;
                    posY = (posY - centerY) * radius / tempDragD + centerY;
                    dragDistance = tempDragD;
                    if (dragDistance > maxDragDistance) {
                        dragX = (dragX - centerX) * maxDragDistance / tempDragD + centerX;
                        dragY = (dragY - centerY) * maxDragDistance / tempDragD + centerY;
                    }
                }
                //计算角度位置
                angle = Math.atan2((centerY - posY), (centerX - posX));
                //计算力度百分比
                power = Math.sqrt((posX - centerX) * (posX - centerX) + (posY - centerY) * (posY - centerY)) * 100 / radius;

                direction = getDirectionIndex(Math.toDegrees(angle));

                keyLayout.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (popupType) {//弹出列表模式
                    return;
                }
                cancelLongPress();

                // 获取本次松开的x轴
                float oldX2 = ev.getX();
                // 获取本次松开的Y轴
                float oldY2 = ev.getY();
                // A tap is under 500 ms and within 50 px of the down point on both axes.
                if ((System.currentTimeMillis() - mStartTime) < 500 && (Math.abs(oldX2 - startX) < 50 && Math.abs(oldY2 - startY) < 50)) {
                    //点击
                    showClickTips = true;
                    keyLayout.invalidate();
                    // Delayed release: the tip ring is drawn first, and clickRunnable then runs
                    // onReleaseKey.
                    this.postDelayed(clickRunnable, 200);
                } else {
                    onReleaseKey();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Restores the idle key look and reports the chosen sub-key, then resets the state and
     * redraws. For example, four keys with the finger last to the right and power 90 report
     * skillRingKeyList.get(1).
     */
    private void onReleaseKey() {

        keyLayout.setBackgroundResource(R.drawable.key_skillring);
        keyNameView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
        // Below power 86 the release selects nothing. It only restores the key.
        if (skillRingListener != null && power >= 86) {//刷技能模式，松开前都要判断键位信息。

            double rotateDegrees = computeRotationDegrees();
            int size = getGameKey().skillRingKeyList.size();
            int index = (int) (rotateDegrees / (360 / size));
            if (index >= 0 && index < size) {
                GameKeyConfig.GameKey.SingleKeyConfig config = getGameKey().skillRingKeyList.get(index);
                skillRingListener.onKeyDown(config);
            }

        }
        reset();
        keyLayout.invalidate();
    }

    /**
     * Puts the stick back at the center and clears the gesture state. longPressed and action are
     * left as they are. cancelLongPress and the next event handle those.
     */
    private void reset() {
        posX = centerX;
        posY = centerY;

        dragX = posX;
        dragY = posY;

        direction = NO_DIRECTION;
        angle = 0;
        power = 0;
        dragDistance = 0;
        mStartTime = 0;
        pressedHold = false;
        showClickTips = false;
    }


    private float normalizeX(float x) {
        // 返回[-1.0f, 1.0f]之间的数，1.0f表示最右
        float normalizedTmp = (x - centerX) / innerRadius;
        if (normalizedTmp > 1f) {
            normalizedTmp = 1f;
        } else if (normalizedTmp < -1f) {
            normalizedTmp = -1f;
        }
        return normalizedTmp;
    }

    private float normalizeY(float y) {
        // 返回[-1.0f, 1.0f]之间的数，1.0f表示最下
        float normalizedTmp = (y - centerY) / innerRadius;
        if (normalizedTmp > 1f) {
            normalizedTmp = 1f;
        } else if (normalizedTmp < -1f) {
            normalizedTmp = -1f;
        }
        return normalizedTmp;
    }

    /**
     * Opens a grid of the sub-keys attached to the pressed key. It has up to five columns, and its
     * size and offsets are worked out from the key's screen position and the screen width.
     */
    private void showKeyListPopup(View view) {
        SkillRingKeyListPop listPop = new SkillRingKeyListPop(getContext(), gameKey.skillRingKeyList);
        // The dismissWith callback puts back the idle key background once the list goes away.
        listPop.dismissWith(() -> {
            keyLayout.setBackgroundResource(R.drawable.key_skillring);
        });
        int size = gameKey.skillRingKeyList.size();
        // Rounds the row count up to whole rows of five. For example, 7 keys give 12 / 5 = 2 rows,
        // 5 keys give 1 row and 10 keys give 2 rows.
        if (size % 5 > 0) {
            size += (5);
        }
        int rowNum = (size) / 5;
        int[] pos = new int[2];
        int popupHeight = rowNum * (int) DensityUtils.dp2px(getContext(), 40) + (int) DensityUtils.dp2px(getContext(), 12);
        int n = gameKey.skillRingKeyList.size();
        // Each column is 58 dp plus 12 dp of padding, with at most five columns. For example, 3
        // keys give 186 dp.
        int popupWidth = (int) DensityUtils.dp2px(getContext(), 58) * n + (int) DensityUtils.dp2px(getContext(), 12);
        if (n > 5) {
            popupWidth = (int) DensityUtils.dp2px(getContext(), 58) * 5 + (int) DensityUtils.dp2px(getContext(), 12);
        }
        view.getLocationOnScreen(pos);
        int height = view.getHeight();
        int width = view.getWidth();
        int realWidth = ScreenUtils.getScreenWidth(getContext());
        ScreenUtils.getScreenHeight(getContext());
        int margin = (int) DensityUtils.dp2px(getContext(), 5);
        int dx = 0;
        // 居中放置时纵向偏移为间距
        int dy = margin;
        // Both branches pick the same offsets. Only the horizontal room decides the placement.
        if ((pos[1] - popupHeight - margin) > 0) {//放上去够
            // If the popup fits centered over the key with a margin on both sides, it is centered
            // horizontally and offset vertically by the margin.
            if ((pos[0] + width / 2 + popupWidth / 2 + margin) < realWidth && (pos[0] + width / 2 - popupWidth / 2 - margin) > 0) {//放屏幕中间
                dx += (width / 2) - (popupWidth / 2);
            } else if ((pos[0] + width / 2 + popupWidth / 2 + margin) > realWidth) {//放屏幕右边
                dx += margin + width;
                dy = -height / 2 - popupHeight / 2;
            } else if ((pos[0] + width / 2 - popupWidth / 2 - margin) < 0) {//放屏幕左边
                dx += margin + width;
                dy = -height / 2 - popupHeight / 2;
            } else {
                // Reached only when a popup edge falls exactly on a screen bound.
                dy = 0;
            }
        } else {//放上不够放中间
            if ((pos[0] + width / 2 + popupWidth / 2 + margin) < realWidth && (pos[0] + width / 2 - popupWidth / 2 - margin) > 0) {//放屏幕中间
                dx += (width / 2) - (popupWidth / 2);
            } else if ((pos[0] + width / 2 + popupWidth / 2 + margin) > realWidth) {//放屏幕右边
                dx += margin + width;
                dy = -height / 2 - popupHeight / 2;
            } else if ((pos[0] + width / 2 - popupWidth / 2 - margin) < 0) {//放屏幕左边
                dx += margin + width;
                dy = -height / 2 - popupHeight / 2;
            } else {
                dy = 0;
            }
        }
        // Shows the popup anchored to the pressed key, using the computed offsets, with no shadow
        // behind it.
        new com.lxj.xpopup.XPopup.Builder(getContext())
                .atView(view)
                .isViewMode(true)
                .isLightNavigationBar(true)
                .offsetX(dx)
                .offsetY(dy)
                .borderRadius((int) DensityUtils.dp2px(getContext(), 4))
                .hasShadowBg(false)
                .asCustom(listPop)
                .show();
    }

    public double getPower() {
        return power;
    }

    public double getAngle() {
        return angle;
    }

    public double getAngleDegrees() {
        return Math.toDegrees(angle);
    }

    public int getDirection() {
        return direction;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the three axis-lock values change the MOVE handling. Any other value behaves like
     * TYPE_FREE.
     */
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


    // 按45°一段把角度映射为方向索引
    private static int getDirectionIndex(double angle) {
        if ((angle >= 0 && angle < 22.5) || (angle < 0 && angle > -22.5)) {
            return DIRECTION_LEFT;
        } else if (angle >= 22.5 && angle < 67.5) {
            return DIRECTION_1;
        } else if (angle >= 67.5 && angle < 112.5) {
            return DIRECTION_2;
        } else if (angle >= 112.5 && angle < 157.5) {
            return DIRECTION_3;
        } else if ((angle >= 157.5 && angle <= 180) || (angle >= -180 && angle < -157.5)) {
            return DIRECTION_RIGHT;
        } else if (angle >= -157.5 && angle < -112.5) {
            return DIRECTION_5;
        } else if (angle >= -112.5 && angle < -67.5) {
            return DIRECTION_6;
        } else if (angle >= -67.5 && angle < -22.5) {
            return DIRECTION_7;
        } else {
            return NO_DIRECTION;
        }
    }

    /**
     * Gives each grid item half the spacing on every side. Neighbours end up one full space apart,
     * with half a space at the outer edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space / 2;
            outRect.bottom = space / 2;
            outRect.top = space / 2;
            outRect.right = space / 2;


        }
    }


    /**
     * Popup attached to the key, listing the sub-keys in a grid. A click on an item sends that key
     * straight to GameInputController and closes the popup.
     */
    public class SkillRingKeyListPop extends AttachPopupView {
        private GameConfigManager configManager;


        @Override
        protected int getImplLayoutId() {
            return R.layout.game_skill_ring_key_menu_view;
        }

        private List<GameKeyConfig.GameKey.SingleKeyConfig> keyConfigs;

        @Override
        protected void onCreate() {
            super.onCreate();
            // Capped at five columns to match the width showKeyListPopup reserves.
            int num = keyConfigs.size();
            if (num > 5) {
                num = 5;
            }
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), num);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setPadding(0, 0, 0, 0);
            // 8 dp spacing: 4 dp around each item, matching the popup sizes reserved per column.
            int space = (int) DensityUtils.dp2pxGlobal(8f);
            recyclerView.addItemDecoration(new SpaceItemDecoration(space));
            recyclerView.setAdapter(new SkillRingKeyListAdapter(keyConfigs));
        }


        @Override
        protected void applyBg() {

        }

        public SkillRingKeyListPop(@NonNull Context context, List<GameKeyConfig.GameKey.SingleKeyConfig> keyConfigs) {
            super(context);
            this.keyConfigs = keyConfigs;
        }


        public class SkillRingKeyListAdapter extends BaseQuickAdapter<GameKeyConfig.GameKey.SingleKeyConfig, BaseViewHolder> {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, GameKeyConfig.GameKey.SingleKeyConfig gameKeyConfig) {
                bindItem(helper, gameKeyConfig);

            }

            public SkillRingKeyListAdapter(List<GameKeyConfig.GameKey.SingleKeyConfig> list) {
                super(R.layout.game_skill_ring_key_menu_view_item, list);
            }

            /**
             * Without a description, the key name goes into the description slot and the name view
             * is hidden. With one, both lines are shown.
             */
            protected void bindItem(BaseViewHolder helper, GameKeyConfig.GameKey.SingleKeyConfig item) {
                if (item.describe.isEmpty()) {
                    helper.setText(R.id.tv_keyDesc, item.keyName);
                    helper.getView(R.id.tv_keyName).setVisibility(GONE);
                } else {
                    helper.setText(R.id.tv_keyName, item.keyName);
                    helper.setText(R.id.tv_keyDesc, item.describe);
                    helper.getView(R.id.tv_keyName).setVisibility(VISIBLE);
                }
                // Switches the item background on press and release only. Returning false lets the
                // click listener still receive the tap.
                helper.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            helper.setBackgroundRes(R.id.key_item_bg, R.drawable.skill_ring_key_menu_item_select);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            helper.setBackgroundRes(R.id.key_item_bg, R.drawable.skill_ring_key_menu_item_unselect);
                        }
                        return false;
                    }
                });
                helper.itemView.setOnClickListener(v -> {
                    onItemClick(item, v);
                });

            }


            /**
             * Sends the sub-key's key code as a click through GameInputController, then closes the
             * popup. That runs the dismissWith callback set in showKeyListPopup.
             */
            private void onItemClick(GameKeyConfig.GameKey.SingleKeyConfig keyConfig, View view) {
                GameInputController.sendKeyClick(LdMessage.KeyEvent.forNumber(keyConfig.keyCode));
                dismiss();
            }
        }
    }

}
