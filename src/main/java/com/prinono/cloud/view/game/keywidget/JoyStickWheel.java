/*
 * Wraps an inflated joystick view as a virtual game key and turns its press, move and release
 * callbacks into WheelListener calls. Touches reach the inner joystick through onTouch2, and the
 * joystick reports back to this class, which initView registered as its listener. setGameKey
 * chooses the stick bitmaps and display options from the key's style (for style 4 also from its
 * keyCode) and attaches one of GameInputController's listeners; a style other than 4, 5, 7, 8 or
 * 17 leaves the listener as it was. Each angle is mirrored to 360 minus degrees and projected with
 * the offset into x and y before it is sent.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.JoystickWheelBinding;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameKeyConfig;

import app.gamekey.parse.GameInputController;

public class JoyStickWheel extends ViewVirtualKey implements JoyStick.JoyStickListener {

    /**
     * Generated binding for the joystick layout, set in initView by every constructor, so
     * binding.joystick is ready for all other methods.
     */
    private JoystickWheelBinding binding;
    /** onMove hears the finger go down (first direction), onDown each move after it, as GameInputController's listeners take them. */
    public interface WheelListener {
        void onMove(JoyStickWheel wheel,float degrees, float x, float y,int direction);

        void onDown(JoyStickWheel wheel,float degrees, float x,float y,int direction);

        void onReleased(JoyStickWheel wheel);
    }

    public JoyStickWheel(Context context) {
        super(context);
        initView();
    }

    public JoyStickWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JoyStickWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onTouch2(View container,MotionEvent e) {
        // The inner joystick handles the event itself; any result comes back through the
        // JoyStickListener methods below.
        binding.joystick.onTouch2(container,e);
    }

    private void initView(){
        // Attaching to this view makes the joystick layout a child of the key, so it is sized and
        // drawn inside it.
        binding = JoystickWheelBinding.inflate(LayoutInflater.from(getContext()),this,true);
        binding.joystick.setListener(this);
    }

    @Override
    public void setGameKey(GameKeyConfig.GameKey gameKey) {
        super.setGameKey(gameKey);
        // Style 4 picks its bitmaps by keyCode; a keyCode matching none of the four cases keeps
        // the joystick's current bitmaps but still gets the wheel listener.
        if(gameKey.style == 4){
            if(gameKey.keyCode == 262144){ // left stick
                binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_l));
                binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_gamepad_bg));
            }else if(gameKey.keyCode == 524288){ // right stick
                binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_r));
                binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_gamepad_bg));
            }else if(gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()){
                binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center));
                binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_direction_keyboard_bg));
            }else if(gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()){
                binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_normal));
                binding.joystick.setButtonPressDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_press));
                binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_bg_v2));
                binding.joystick.setDirectionBitmapDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_direction_v2));
                binding.joystick.setPercentage(26);
                binding.joystick.setButtonInBoundary(true);
                binding.joystick.setDirectionOutBoundary(true);
            }

            // Set after the bitmaps for every style-4 keyCode, so all of them report through the
            // same wheel listener.
            setJoyStickActionListener(GameInputController.getWheelListener());

        }
        else if(gameKey.style == 8){
            binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_view));
            binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_bg));

            setJoyStickActionListener(GameInputController.getMobaViewListener());

        }else if(gameKey.style == 7){
            binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_wark));
            binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_bg));

            setJoyStickActionListener(GameInputController.getMobaMoveListener());
        }
        else if(gameKey.style == 5){
            // Styles 5 and 17 use the same bitmaps and settings as the arrow keyCode under style 4
            // and differ only in the GameInputController listener they attach.
            binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_normal));
            binding.joystick.setButtonPressDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_press));
            binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_bg_v2));
            binding.joystick.setDirectionBitmapDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_direction_v2));
            binding.joystick.setPercentage(26);
            binding.joystick.setButtonInBoundary(true);
            binding.joystick.setDirectionOutBoundary(true);

            setJoyStickActionListener(GameInputController.getWasdWheelListener());
        }
        else if(gameKey.style == 17){
            binding.joystick.setButtonDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_normal));
            binding.joystick.setButtonPressDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_center_v2_press));
            binding.joystick.setPadBackground(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_bg_v2));
            binding.joystick.setDirectionBitmapDrawable(BitmapFactory.decodeResource(getResources(),R.mipmap.stick_direction_v2));
            binding.joystick.setPercentage(26);
            binding.joystick.setButtonInBoundary(true);
            binding.joystick.setDirectionOutBoundary(true);

            setJoyStickActionListener(GameInputController.getMouseWheelListener());
        }
    }

    @Override
    public void setEditing(boolean isEditing) {
        super.setEditing(isEditing);
        // Passes the editing flag on to the inner joystick as well as the base key.
        binding.joystick.setEditing(isEditing);

    }

    @Override
    public void onTap(JoyStick joyStick,double offset) {

    }

    @Override
    public void onDoubleTap() {
        // 不处理双击
    }

    @Nullable
    private WheelListener actionListener;

    /**
     * Holds the angle of the previous move; style 4 sends the change from it.
     */
    private double lastDegrees = 0;//上一个角度

    @Override
    public void onMove(JoyStick joyStick,double degrees, double offset) {
        if (actionListener != null) {
            // The joystick's angle is mirrored, and 2*degrees*PI/360 turns it into radians.
            // Example: degrees 90 and offset 0.5 become 270, angle 3PI/2, x about 0 and y -0.5.
            degrees = 360 - degrees;
            double angle = 2 * degrees * Math.PI / 360;
            float x = (float) (offset * Math.cos(angle));
            float y = (float) (offset * Math.sin(angle));
            AppLog.info("JoyStick ACTION_MOVE degrees:" + degrees + " offset:" + offset + " x:" + x + " y:" + y);
            // Style 4 sends the change since the previous move, e.g. 280 after 270 sends 10; the
            // first move after a press measures from 0 and sends the full angle. Styles 5, 7, 8
            // and 17 send the absolute angle, and any other style sends nothing. gameKey must have
            // been set by setGameKey before this runs.
            if(gameKey.style == 4) {
                actionListener.onDown(JoyStickWheel.this, (float) (degrees -  lastDegrees), x, y,joyStick.getDirection());
            }else if(gameKey.style == 8 || gameKey.style == 7 || gameKey.style == 5 || gameKey.style == 17 ){
                actionListener.onDown(JoyStickWheel.this, (float) degrees, x, y,joyStick.getDirection());
            }
        }
        // Stored after the listener call so the next move's difference uses this angle.
        this.lastDegrees = degrees;
    }

    @Override
    public void onPress(JoyStick joyStick, double degrees, double offset) {
        // Same mirroring and projection as onMove; lastDegrees is not touched here, so the first
        // move still measures from 0.
        degrees = 360 - degrees;
        double angle = 2 * degrees * Math.PI / 360;
        float x = (float) (offset * Math.cos(angle));
        float y = (float) (offset * Math.sin(angle));
        AppLog.info("JoyStick ACTION_DOWN degrees:" + degrees + " offset:" + offset + " x:" + x + " y:" + y);
        if (actionListener != null) {
            actionListener.onMove(JoyStickWheel.this, (float) degrees, x, y,joyStick.getDirection());
        }
    }

    @Override
    public void onRelease(JoyStick joyStick) {
        // Reset before notifying, so a style-4 key sends the full angle on the next touch's first
        // move.
        lastDegrees = 0;
        if (actionListener != null) {
            actionListener.onReleased(JoyStickWheel.this);
        }
    }

    /**
     * Called from setGameKey with a GameInputController listener; passing null stops all
     * WheelListener calls.
     */
    public void setJoyStickActionListener(@Nullable WheelListener actionListener) {
        this.actionListener = actionListener;
    }
}
