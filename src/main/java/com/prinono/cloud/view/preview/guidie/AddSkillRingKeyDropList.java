/*
 * Positioned popup offering two choices, a wheel and a menu. Tapping either choice passes the
 * tapped view to the listener and then dismisses the popup. If the layout lacks one of the views,
 * that choice simply gets no handler.
 */
package com.prinono.cloud.view.preview.guidie;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;
import com.ruffian.library.widget.RTextView;

public class AddSkillRingKeyDropList extends PositionPopupView {

 private AddSkillRingKeyDropList.DropListListener listener;

 /**
  * The listener must not be null, because both click handlers call it without checking.
  */
 public AddSkillRingKeyDropList(Context context, DropListListener listener) {
  super(context);
  this.listener = listener;
 }

 @Override
 protected int getImplLayoutId() {
  return R.layout.pop_add_skill_ring_key_drop_list;
 }

 @Override
 protected void onCreate() {
  super.onCreate();

  RTextView skillRingWheel = findViewById(R.id.skill_ring_wheel);
  if (skillRingWheel != null) {
   skillRingWheel.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     listener.onWheelClick(v);
     dismiss();
    }
   });
  }

  RTextView skillRingMenu = findViewById(R.id.skill_ring_menu);
  if (skillRingMenu != null) {
   skillRingMenu.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     listener.onMenuClick(v);
     dismiss();
    }
   });
  }
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
 }

 /**
  * Receives the view that was tapped; the popup dismisses itself right after either callback.
  */
 public interface DropListListener {
  void onWheelClick(View view);

  void onMenuClick(View view);
 }


}
