package com.prinono.cloud.view.game.keywidget;

/**
 * Minimal key contract: code, display name and editing flag.
 */
public interface VirtualKeyInfo {
  int getKeyCode();

  String getKeyName();

  boolean isEditing();

  void setEditing(boolean state);
}
