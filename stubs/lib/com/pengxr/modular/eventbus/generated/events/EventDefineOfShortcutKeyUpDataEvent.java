// Stand-in for what ModularEventBus's annotation processor generates from ShortcutKeyUpDataEvent: one channel for each event, made once.
package com.pengxr.modular.eventbus.generated.events;

import com.pengxr.modular.eventbus.facade.LiveEvent;
import com.pengxr.modular.eventbus.facade.template.IEvent;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

public class EventDefineOfShortcutKeyUpDataEvent {
    private static final IEvent<EditMenuItem> SAVE = new LiveEvent<>();
    private static final IEvent<EditMenuItem> DELETE = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_GAME = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_GAME_EDIT = new LiveEvent<>();
    private static final IEvent<EditMenuItem> SAVE_GAME_MOUSE = new LiveEvent<>();

    public static IEvent<EditMenuItem> saveCustomShortcutKey() { return SAVE; }

    public static IEvent<EditMenuItem> deleteCustomShortcutKey() { return DELETE; }

    public static IEvent<EditMenuItem> saveCustomGameShortcutKey() { return SAVE_GAME; }

    public static IEvent<EditMenuItem> saveCustomGameEditShortcutKey() { return SAVE_GAME_EDIT; }

    public static IEvent<EditMenuItem> saveCustomGameCallMouseKey() { return SAVE_GAME_MOUSE; }
}
