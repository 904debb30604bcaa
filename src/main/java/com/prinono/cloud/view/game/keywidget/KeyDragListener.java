/*
 * Callback contract for a drag gesture: a start and moves that carry coordinates, then an end with
 * none.
 */
package com.prinono.cloud.view.game.keywidget;

public interface KeyDragListener {
  void onDragStart(float x , float y);
  void onDrag(float x , float y);
  void onDragEnd();
}
