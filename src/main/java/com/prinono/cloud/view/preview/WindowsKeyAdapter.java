/*
 * Binds string labels to key cells of a grid and turns touches on them into key events. convert
 * chooses each cell's look from its label: text containing "null" gives a blank placeholder, the
 * exact words back, up, down, left and right show an icon, and any other text is drawn as is. Each
 * cell gets a touch listener that recolours it on press, release and cancel, and reports the
 * cell's position with 0, 1 or 2 to the listener given to setKeyActionListener.
 */
package com.prinono.cloud.view.preview;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

import com.prinono.cloud.core.log.AppLog;
import app.util.ResourceUtils;

public class WindowsKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WindowsKeyAdapter() {
        super(R.layout.item_win_key);

    }

    @Override
    protected void convert(BaseViewHolder helper, String text) {
        TextView tvKey = helper.getView(R.id.tv_key);
        ImageView icon = helper.getView(R.id.ic_key);
        RFrameLayout rFrameLayout = helper.getView(R.id.frame_key);
        // Uses contains, not equals, so any label holding "null" anywhere, such as "nullKey",
        // becomes a placeholder.
        if (text.contains("null")) {
            rFrameLayout.setClickable(false);
            tvKey.setClickable(false);
            tvKey.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            tvKey.setText("");
            tvKey.setBackgroundColor(Color.parseColor("#D0D3DC"));
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#D0D3DC"));
        } else if (text.equals("back")) {
            rFrameLayout.setClickable(true);
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            tvKey.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.ic_win_back_space);

        } else if (text.equals("up")) {
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            tvKey.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.win_key_up);

        } else if (text.equals("down")) {
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            rFrameLayout.setClickable(true);
            tvKey.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.win_key_down);
        } else if (text.equals("left")) {
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            rFrameLayout.setClickable(true);
            tvKey.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.win_key_left);
        } else if (text.equals("right")) {
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            rFrameLayout.setClickable(true);
            tvKey.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.win_key_right);
        } else {
            rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#ffffff"));
            rFrameLayout.setClickable(true);
            tvKey.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            tvKey.setBackgroundColor(Color.TRANSPARENT);
            tvKey.setText(text);
        }
        // Each bind replaces the previous listener, so a recycled cell reacts to its current text.
        rFrameLayout.setOnTouchListener((v, event) -> handleTouch(text, rFrameLayout, helper, v,event));


    }

    private boolean handleTouch(String text, RFrameLayout rFrameLayout, BaseViewHolder helper, View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so placeholders send no key events.
        if (text.contains("null")) {
            return false;
        }

        // Move and any other action match no case and still return true, which keeps the gesture
        // with this cell.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按钮按下时的操作
                // 在这里处理按钮按下时的逻辑
                rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#4D70FF"));
                if (keyActionListener!=null){
                    // The position is read at touch time through getLayoutPosition rather than at
                    // bind time, so it matches the current layout even after items move. Type 0
                    // means pressed.
                    keyActionListener.onKeyAction(helper.getLayoutPosition(),0);
                }
                AppLog.e("按下");
                break;
            case MotionEvent.ACTION_UP:
                // 按钮抬起时的操作
                // 在这里处理按钮抬起时的逻辑
                rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
                if (keyActionListener!=null){
                    // 1 reports a release; the colour set here is the same one ACTION_CANCEL
                    // restores.
                    keyActionListener.onKeyAction(helper.getLayoutPosition(),1);
                }
                AppLog.e("松开");
                break;
            case MotionEvent.ACTION_CANCEL:
                // 按钮取消时的操作
                rFrameLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
                if (keyActionListener!=null){
                    // 2 reports a cancelled gesture, such as when a parent view intercepts the
                    // touch.
                    keyActionListener.onKeyAction(helper.getLayoutPosition(),2);
                }
                AppLog.e(ResourceUtils.getString(R.string.cancel));
                break;
        }
        // 返回true表示事件已经被处理
        return true;
    }
/**
 * Receives the adapter position and 0 for press, 1 for release or 2 for cancel.
 */
interface KeyActionListener{
        void onKeyAction(int position,int type);
}

   /**
    * Null until setKeyActionListener is called; every callback checks for null, so touches still
    * recolour cells without a listener.
    */
   private KeyActionListener keyActionListener;

    public void setKeyActionListener(KeyActionListener keyActionListener) {
        this.keyActionListener = keyActionListener;
    }
}
