package com.prinono.cloud.view.preview.menu;

import com.pengxr.modular.eventbus.facade.template.IEvent;

/**
 * The event group of the custom shortcut keys. The event bus generates
 * EventDefineOfShortcutKeyUpDataEvent from it, with one channel for each event.
 */
public interface ShortcutKeyUpDataEvent {

    IEvent<EditMenuItem> saveCustomShortcutKey();

    IEvent<EditMenuItem> deleteCustomShortcutKey();

    IEvent<EditMenuItem> saveCustomGameShortcutKey();

    IEvent<EditMenuItem> saveCustomGameEditShortcutKey();

    IEvent<EditMenuItem> saveCustomGameCallMouseKey();
}
