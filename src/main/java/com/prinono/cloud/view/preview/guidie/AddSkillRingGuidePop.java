/*
 * Positioned popup that shows a guide label at a pixel position fixed when the popup is built.
 * GuideHelper opens it with a popup offset of zero, so the label itself is moved inside the popup.
 */
package com.prinono.cloud.view.preview.guidie;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;
import com.ruffian.library.widget.RTextView;

public class AddSkillRingGuidePop extends PositionPopupView {

    private int offsetX;
    private int offsetY;

    public AddSkillRingGuidePop(Context context, int offsetX, int offsetY) {
        super(context);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_add_skill_ring_guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RTextView textView = findViewById(R.id.content);
        // setX and setY move the label relative to its parent, so the offsets count from the
        // popup's own origin.
        textView.setX(offsetX);
        textView.setY(offsetY);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
