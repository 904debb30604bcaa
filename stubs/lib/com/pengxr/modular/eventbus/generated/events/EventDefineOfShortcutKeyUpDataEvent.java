// Stand-in for ModularEventBus's generated EventDefineOfShortcutKeyUpDataEvent (from the app's ShortcutKeyUpDataEvent group): one channel for each event.
package com.pengxr.modular.eventbus.generated.events;

import com.pengxr.modular.eventbus.facade.LiveEvent;
import com.pengxr.modular.eventbus.facade.template.IEvent;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

public class EventDefineOfShortcutKeyUpDataEvent {
    private static final IEvent<EditMenuItem> SAVE_CUSTOM_SHORTCUT_KEY = new LiveEvent<>();
    private static final IEvent<EditMenuItem> DELETE_CUSTOM_SHORTCUT_KEY = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_CUSTOM_GAME_SHORTCUT_KEY = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_CUSTOM_GAME_EDIT_SHORTCUT_KEY = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_CUSTOM_GAME_CALL_MOUSE_KEY = new LiveEvent<>();

    public static IEvent<EditMenuItem> saveCustomShortcutKey() {
        return SAVE_CUSTOM_SHORTCUT_KEY;
    }

    public static IEvent<EditMenuItem> deleteCustomShortcutKey() {
        return DELETE_CUSTOM_SHORTCUT_KEY;
    }

    public static IEvent<EditMenuItem> saveCustomGameShortcutKey() {
        return SAVE_CUSTOM_GAME_SHORTCUT_KEY;
    }

    public static IEvent<EditMenuItem> saveCustomGameEditShortcutKey() {
        return SAVE_CUSTOM_GAME_EDIT_SHORTCUT_KEY;
    }

    public static IEvent<EditMenuItem> saveCustomGameCallMouseKey() {
        return SAVE_CUSTOM_GAME_CALL_MOUSE_KEY;
    }
}
