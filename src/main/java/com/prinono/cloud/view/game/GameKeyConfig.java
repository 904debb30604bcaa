/*
 * Holds one game's key-mapping setup as public fields: the on-screen key list, the menu key list,
 * mouse click and move modes, drag settings and look sensitivity. Each class here implements both
 * Parcelable and Serializable, and each writeToParcel writes its fields in exactly the order its
 * Parcel constructor reads them back, so the two must always change together. copy() builds an
 * independent duplicate with a regenerated id that is marked as not coming from the server.
 * isSame() compares two configs field by field and walks into the nested GameKey and
 * SingleKeyConfig lists. Two placeholder subclasses set only a localized name taken from app
 * resources.
 */
package com.prinono.cloud.view.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.AppContext;

import com.prinono.cloud.core.LinkCoreManager;
import com.ld.playstream.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameKeyConfig implements Parcelable, Serializable {

    /**
     * New configs start at this version through the field initializer below; a config rebuilt from
     * a parcel replaces it with the value that was written, and copy() keeps the source's value.
     */
    public static final int CURRENT_CONFIG_VERSION = 2;
    /**
     * Java serialization matches a stream against this id, so keeping it at 1 lets earlier streams
     * still load as long as field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int configVersion = CURRENT_CONFIG_VERSION;//配置版本
    public int gameID;
    /**
     * Checked by isSame only when checkName is true; copy() replaces it with a value from
     * makeConfigID().
     */
    public String keyConfigId;
    public String configName;
    public int configModel;
    /**
     * Starts at 1, while the other int mode fields start at 0.
     */
    public int mouseMoveModel = 1;
    public int mouseLClickModel;
    public int mouseRClickModel;
    /**
     * copy() always clears this, and isSame never compares it.
     */
    public boolean isServerConfig;
    /**
     * Order matters: isSame compares this list index by index, so the same keys in a different
     * order count as different. clearUp() empties it.
     */
    public List<GameKey> keyList = new ArrayList<>();
    /**
     * Compared with TextUtils.equals, so two null values count as equal.
     */
    public String linkToConfigId;
    /**
     * 触屏控制游戏时显示鼠标控制虚拟按键
     */
    public boolean mouseShowKeyHide = true;
    /**
     * May be null; copy() and isSame both treat a null key as a case of its own.
     */
    public GameKey showMouseKey;
    /**
     * 拖影模式
     */
    public DragMode mouseDragModel = new DragMode();
    /**
     * 暂停菜单、快捷菜单按键列表
     */
    public List<GameKey> menuKeyList = new ArrayList<>();
    /**
     * Written and read as 0/1 like every boolean in this class.
     */
    public boolean useCaptureCursor = true;
    /**
     * 键鼠模式的按键栏中加一键是否允许切换左右键模式
     */
    public boolean showSwitchMouseKey = false;
    /**
     * May be null and is handled like showMouseKey in copy() and isSame.
     */
    public GameKey switchMouseKey;
    /**
     * 鼠标控制模式
     */
    public int mouseControlType;
    /**
     * 0未开启；1右半屏控制
     */
    public int controlHalfScreen;
    /**
     * All three look-sensitivity values start at 35 and are compared separately in isSame.
     */
    public int sensitivity = 35;
    public int xSensitivity = 35;
    public int ySensitivity = 35;
    public boolean moveLinerStyle = false;
    public boolean enableClickOnMouseHide = true;
    public boolean enableDoubleClickOnMouseHide = true;
    public boolean dragOnMouseShow = false;

    /**
     * Leaves every field at its initializer, so the lists start empty and mouseDragModel starts as
     * a new DragMode.
     */
    public GameKeyConfig() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding a field means inserting it
     * at the same place in both methods, or every later value is read into the wrong field.
     * Booleans come back as any nonzero int meaning true.
     */
    protected GameKeyConfig(Parcel in) {
        gameID = in.readInt();
        keyConfigId = in.readString();
        configName = in.readString();
        configModel = in.readInt();
        mouseMoveModel = in.readInt();
        mouseLClickModel = in.readInt();
        mouseRClickModel = in.readInt();
        isServerConfig = in.readInt() != 0;
        // Android's createTypedArrayList gives null when a null list was written, replacing the
        // empty list from the initializer.
        keyList = in.createTypedArrayList(GameKey.CREATOR);
        linkToConfigId = in.readString();
        mouseShowKeyHide = in.readInt() != 0;
        // readParcelable can return null here, since writeParcelable accepts a null key.
        showMouseKey = in.readParcelable(GameKey.class.getClassLoader());
        mouseDragModel = in.readParcelable(DragMode.class.getClassLoader());
        menuKeyList = in.createTypedArrayList(GameKey.CREATOR);
        useCaptureCursor = in.readInt() != 0;
        showSwitchMouseKey = in.readInt() != 0;
        switchMouseKey = in.readParcelable(GameKey.class.getClassLoader());
        mouseControlType = in.readInt();
        controlHalfScreen = in.readInt();
        sensitivity = in.readInt();
        xSensitivity = in.readInt();
        ySensitivity = in.readInt();
        moveLinerStyle = in.readInt() != 0;
        enableClickOnMouseHide = in.readInt() != 0;
        enableDoubleClickOnMouseHide = in.readInt() != 0;
        dragOnMouseShow = in.readInt() != 0;
        // Read last, because writeToParcel writes it last.
        configVersion = in.readInt();
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to make typed arrays of them.
     */
    public static final Creator<GameKeyConfig> CREATOR = new Creator<GameKeyConfig>() {
        @Override
        public GameKeyConfig createFromParcel(Parcel in) {
            return new GameKeyConfig(in);
        }

        @Override
        public GameKeyConfig[] newArray(int size) {
            return new GameKeyConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read contract for the Parcel constructor above.
        dest.writeInt(gameID);
        dest.writeString(keyConfigId);
        dest.writeString(configName);
        dest.writeInt(configModel);
        dest.writeInt(mouseMoveModel);
        dest.writeInt(mouseLClickModel);
        dest.writeInt(mouseRClickModel);
        dest.writeInt(isServerConfig ? 1 : 0);
        // writeTypedList writes the size and then each GameKey through its own writeToParcel.
        dest.writeTypedList(keyList);
        dest.writeString(linkToConfigId);
        dest.writeInt(mouseShowKeyHide ? 1 : 0);
        dest.writeParcelable(showMouseKey, flags);
        dest.writeParcelable(mouseDragModel, flags);
        dest.writeTypedList(menuKeyList);
        dest.writeInt(useCaptureCursor ? 1 : 0);
        dest.writeInt(showSwitchMouseKey ? 1 : 0);
        dest.writeParcelable(switchMouseKey, flags);
        dest.writeInt(mouseControlType);
        dest.writeInt(controlHalfScreen);
        dest.writeInt(sensitivity);
        dest.writeInt(xSensitivity);
        dest.writeInt(ySensitivity);
        dest.writeInt(moveLinerStyle ? 1 : 0);
        dest.writeInt(enableClickOnMouseHide ? 1 : 0);
        dest.writeInt(enableDoubleClickOnMouseHide ? 1 : 0);
        dest.writeInt(dragOnMouseShow ? 1 : 0);
        dest.writeInt(configVersion);
    }

    /**
     * Only keyList is emptied; menuKeyList, the special keys and all settings stay as they are.
     */
    public void clearUp() {
        keyList.clear();
    }

    /**
     * Joins the current user's id, the hash of configName and configModel with "-"; for a user id
     * u1, name "A" (hashCode 65) and model 1 the id is "u1-65-1". configName must be non-null, and
     * the same user, name and model always give the same id.
     */
    public String makeConfigID() {
        return LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId + "-" + configName.hashCode() + "-" + configModel;
    }

    /**
     * Builds a new config whose lists, keys and DragMode are new objects, so editing the copy
     * never changes this config.
     */
    public GameKeyConfig copy() {
        GameKeyConfig gameKeyConfig = new GameKeyConfig();
        gameKeyConfig.gameID = gameID;
        gameKeyConfig.keyConfigId = keyConfigId;
        gameKeyConfig.configName = configName;
        gameKeyConfig.configModel = configModel;
        // makeConfigID reads configName and configModel on this new object, so both must be
        // assigned before this line. The keyConfigId copied above is replaced by the generated one.
        gameKeyConfig.keyConfigId = gameKeyConfig.makeConfigID();
        gameKeyConfig.mouseMoveModel = mouseMoveModel;
        gameKeyConfig.mouseLClickModel = mouseLClickModel;
        gameKeyConfig.mouseRClickModel = mouseRClickModel;
        // A copy is always treated as a local config, whatever the source was.
        gameKeyConfig.isServerConfig = false;
        // Replaces the list from the initializer and fills it with key copies in the same order,
        // which isSame relies on.
        gameKeyConfig.keyList = new ArrayList<>();
        for (GameKey key : keyList) {
            gameKeyConfig.keyList.add(key.copy());
        }
        gameKeyConfig.linkToConfigId = linkToConfigId;
        gameKeyConfig.mouseShowKeyHide = mouseShowKeyHide;
        if (showMouseKey != null) {
            gameKeyConfig.showMouseKey = showMouseKey.copy();
        }
        // Copies the three values into the copy's own DragMode from its initializer instead of
        // sharing this config's instance.
        gameKeyConfig.mouseDragModel.enableDrag = mouseDragModel.enableDrag;
        gameKeyConfig.mouseDragModel.isDelay = mouseDragModel.isDelay;
        gameKeyConfig.mouseDragModel.keycode = mouseDragModel.keycode;
        // Menu keys are copied in order so positional comparison still matches the source.
        gameKeyConfig.menuKeyList = new ArrayList<>();
        for (GameKey key : menuKeyList) {
            gameKeyConfig.menuKeyList.add(key.copy());
        }
        gameKeyConfig.useCaptureCursor = useCaptureCursor;
        gameKeyConfig.showSwitchMouseKey = showSwitchMouseKey;
        if (switchMouseKey != null) {
            gameKeyConfig.switchMouseKey = switchMouseKey.copy();
        }
        gameKeyConfig.mouseControlType = mouseControlType;
        gameKeyConfig.controlHalfScreen = controlHalfScreen;
        gameKeyConfig.sensitivity = sensitivity;
        gameKeyConfig.xSensitivity = xSensitivity;
        gameKeyConfig.ySensitivity = ySensitivity;
        gameKeyConfig.moveLinerStyle = moveLinerStyle;
        gameKeyConfig.enableClickOnMouseHide = enableClickOnMouseHide;
        gameKeyConfig.enableDoubleClickOnMouseHide = enableDoubleClickOnMouseHide;
        gameKeyConfig.dragOnMouseShow = dragOnMouseShow;
        // The version is carried over unchanged, not reset to CURRENT_CONFIG_VERSION.
        gameKeyConfig.configVersion = configVersion;
        return gameKeyConfig;
    }

    /**
     * Returns true only if every compared field matches; with checkName false, name and id are
     * skipped and isServerConfig is never checked, so copy() of a config compares equal to its
     * source. It stops at the first mismatch.
     */
    public boolean isSame(GameKeyConfig config, boolean checkName) {
        boolean same;
        if (checkName) {
            // TextUtils.equals treats two nulls as equal and one null as unequal.
            same = TextUtils.equals(config.configName, configName) && TextUtils.equals(config.keyConfigId, keyConfigId);
            if (!same) {
                return false;
            }
        }
        same = config.gameID == gameID
                && config.configModel == configModel
                && config.mouseMoveModel == mouseMoveModel
                && config.mouseLClickModel == mouseLClickModel
                && config.mouseRClickModel == mouseRClickModel
                && TextUtils.equals(config.linkToConfigId, linkToConfigId)
                && config.mouseShowKeyHide == mouseShowKeyHide;
        if (!same) return false;
        // The size check comes first so the loop below can index both lists with the same i.
        if (config.keyList.size() != keyList.size()) return false;
        for (int i = 0; i < config.keyList.size(); i++) {
            same = config.keyList.get(i).isSame(keyList.get(i));
            if (!same) {
                return false;
            }
        }

        // Null keys: both null passes, exactly one null fails, and both present falls through to
        // GameKey.isSame.
        if (showMouseKey != null && config.showMouseKey == null) {
            return false;
        }
        if (showMouseKey == null && config.showMouseKey != null) {
            return false;
        }
        if (showMouseKey != null && config.showMouseKey != null) {
            same = showMouseKey.isSame(config.showMouseKey);
            if (!same) {
                return false;
            }
        }

        // DragMode has no isSame of its own, so its three fields are compared here.
        same = config.mouseDragModel.enableDrag == mouseDragModel.enableDrag
                && config.mouseDragModel.isDelay == mouseDragModel.isDelay
                && config.mouseDragModel.keycode == mouseDragModel.keycode;
        if (!same) return false;
        // Menu keys are compared by position, the same way as keyList.
        if (config.menuKeyList.size() != menuKeyList.size()) return false;
        for (int i = 0; i < config.menuKeyList.size(); i++) {
            same = config.menuKeyList.get(i).isSame(menuKeyList.get(i));
            if (!same) {
                return false;
            }
        }
        // The remaining cursor, screen-half, sensitivity and click settings must match exactly.
        same = config.useCaptureCursor == useCaptureCursor
                && config.showSwitchMouseKey == showSwitchMouseKey
                && config.mouseControlType == mouseControlType
                && config.controlHalfScreen == controlHalfScreen
                && config.sensitivity == sensitivity
                && config.xSensitivity == xSensitivity
                && config.ySensitivity == ySensitivity
                && config.moveLinerStyle == moveLinerStyle
                && config.enableClickOnMouseHide == enableClickOnMouseHide
                && config.enableDoubleClickOnMouseHide == enableDoubleClickOnMouseHide
                && config.dragOnMouseShow == dragOnMouseShow;
        if (!same) return false;

        if (switchMouseKey != null && config.switchMouseKey == null) {
            return false;
        }
        if (switchMouseKey == null && config.switchMouseKey != null) {
            return false;
        }
        // As this is the last check, its result is returned directly.
        if (switchMouseKey != null && config.switchMouseKey != null) {
            same = switchMouseKey.isSame(config.switchMouseKey);
            return same;
        }

        // Reached when both switch keys are null and everything else matched.
        return true;
    }


    public interface ControlType {
        int CONTROL_0 = 0;
        int CONTROL_1 = 1;
    }

    public interface ScreenMode {
        int SCREEN_0 = 0;
        int SCREEN_1 = 1;
        int SCREEN_2 = 2;
    }

    public interface KeyCategory {
        int CATEGORY_0 = 0;
        int CATEGORY_1 = 1;
        int CATEGORY_2 = 2;
        int CATEGORY_3 = 3;
        int CATEGORY_4 = 4;
        int CATEGORY_5 = 5;
    }

    /**
     * 如果Key新增的样式，注意需要根据性质，兼容以下几个属性的默认值、逻辑，没有可以忽略：
     * <p>
     * {@link GameKey#isAutoUp()}
     * {@link GameKey#isAutoUpEnable()}
     * {@link GameKey#isMoveEnable()}
     * {@link GameKey#isHalfScreenModeEnable()}
     * {@link GameKey#isCombineKey()}
     * {@link GameKey#isLockWhenPressEnable()}
     */
    public interface KeyStyle {
        int STYLE_0 = 0;
        int STYLE_1 = 1;
        int STYLE_2 = 2;
        int STYLE_3 = 3;
        int STYLE_4 = 4;
        int STYLE_5 = 5;
        int STYLE_6 = 6;
        int STYLE_7 = 7;
        int STYLE_8 = 8;
        int STYLE_9 = 9;
        int STYLE_10 = 10;
        int STYLE_11 = 11;
        int STYLE_12 = 12;
        int STYLE_13 = 13;
        int STYLE_14 = 14;
        int STYLE_15 = 15;
        int STYLE_16 = 16;
        int STYLE_17 = 17;
    }

    public interface MouseClickMode {
        int CLICK_MODE_0 = 0;
        int CLICK_MODE_1 = 1;
        int CLICK_MODE_2 = 2;
    }

    public interface DragModeType {
        int DRAG_TYPE_0 = 0;
        int DRAG_TYPE_1 = 1;
        int DRAG_TYPE_2 = 2;
    }

    /**
     * Drag settings kept inside GameKeyConfig; copy() and isSame handle its three fields directly
     * rather than through methods on this class.
     */
    public static class DragMode implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        public boolean enableDrag;//是否开启拖影模式
        public boolean isDelay;//是否延迟生成
        public int keycode;

        public DragMode() {
        }

        /**
         * Reads the three values in the order writeToParcel writes them.
         */
        public DragMode(Parcel in) {
            enableDrag = in.readInt() != 0;
            isDelay = in.readInt() != 0;
            keycode = in.readInt();
        }

        public static final Creator<DragMode> CREATOR = new Creator<DragMode>() {
            @Override
            public DragMode createFromParcel(Parcel in) {
                return new DragMode(in);
            }

            @Override
            public DragMode[] newArray(int size) {
                return new DragMode[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(enableDrag ? 1 : 0);
            dest.writeInt(isDelay ? 1 : 0);
            dest.writeInt(keycode);
        }
    }

    /**
     * A key's x and y coordinates as floats; GameKey.copy() copies both values into the new key's
     * own Position.
     */
    public static class Position implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        public float posX;
        public float posY;

        /**
         * Reads posX then posY, matching writeToParcel.
         */
        public Position(Parcel in) {
            posX = in.readFloat();
            posY = in.readFloat();
        }

        public Position() {
        }

        public static final Creator<Position> CREATOR = new Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel in) {
                return new Position(in);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(posX);
            dest.writeFloat(posY);
        }
    }

    /**
     * One mapped key; its style decides which behaviours apply, through the predicates below, and
     * the other fields carry layout, look and sub-key data.
     */
    public static class GameKey implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        public int keyCode;
        public String keyName = "";
        public String describe = "";
        public boolean isKeyDown;
        /**
         * Starts non-null so copy() can write the coordinates straight into it.
         */
        public Position position = new Position();
        public float highPercent;
        public float ratio;
        public int halfScreenMode;
        public int style;
        /**
         * 用户滑动屏幕视角灵敏度
         */
        public int sensitivity;
        /**
         * Move sensitivities start at 20, unlike the config-level values of 35.
         */
        public int moveXSensitivity = 20;
        public int moveYSensitivity = 20;
        public float fTransparency;
        /**
         * 仅在 {@link KeyStyle#STYLE_0}、{@link KeyStyle#STYLE_1}、{@link KeyStyle#STYLE_13}
         * 下生效，见 {@link #isAutoUp()}
         */
        public boolean autoUp;
        /**
         * 0、不可移动，1可移动，见 {@link #isMoveEnable()}
         */
        public int moveAble;
        /**
         * Only the value 1 counts as locked, see isLockWhenPress().
         */
        public int lockWhenPress;
        /**
         * 开启隐藏按键模式时该按键是否显示，true为显示
         */
        public boolean showInKeyHideMode;
        /**
         * 开启镜头转向模式时该按键是否显示，true为显示
         */
        public boolean showInMouseTurnViewMode;
        /**
         * 是否只显示按键说明
         */
        public boolean showKeyDescOnly;
        /**
         * Ring-key display flag and type are copied and compared like the other fields.
         */
        public boolean skillRingKeyShowBigCircle;
        public int skillRingKeyType;
        /**
         * 滚轮
         */

        public boolean mouseWheelInWindowCenter = true;
        /**
         * The wheel centre offset starts at 0 and the radius at 0.3.
         */
        public float mouseWheelOffsetCenterX = 0.0f;
        public float mouseWheelOffsetCenterY = 0.0f;
        public float mouseWheelRadius = 0.3f;
        /**
         * Sub-keys for combination and ring keys; copy() rebuilds each entry and isSame compares
         * them in order.
         */
        public List<SingleKeyConfig> combineKeyList = new ArrayList<>();
        public List<SingleKeyConfig> skillRingKeyList = new ArrayList<>();

        public GameKey() {
        }

        /**
         * Tells whether autoUp applies to this style at all; isAutoUp() adds the flag itself.
         * Style 13 with autoUp true gives true from both, while style 2 with autoUp true gives
         * true from neither.
         */
        public boolean isAutoUpEnable() {
            return style == KeyStyle.STYLE_0 || style == KeyStyle.STYLE_1 || style == KeyStyle.STYLE_13;
        }

        public boolean isAutoUp() {
            return (style == KeyStyle.STYLE_0 || style == KeyStyle.STYLE_1 || style == KeyStyle.STYLE_13) && autoUp;
        }

        /**
         * Only styles 0, 1 and 15 may move; isMoveAble() reads the separate per-key setting.
         */
        public boolean isMoveEnable() {
            return style == KeyStyle.STYLE_0 || style == KeyStyle.STYLE_1 || style == KeyStyle.STYLE_15;
        }

        public boolean isMoveAble() {
            // Only 1 counts as movable, so any other stored value reads as fixed.
            return moveAble == 1;
        }

        public boolean isLockWhenPressEnable() {
            // Only style 0 supports lock-when-press; isLockWhenPress() reads the per-key value.
            return style == KeyStyle.STYLE_0;
        }

        public boolean isLockWhenPress() {
            return lockWhenPress == 1;
        }

        public boolean isCombineKey() {
            // Style 3 marks a key that uses combineKeyList.
            return style == KeyStyle.STYLE_3;
        }

        public boolean isSkillRingKey() {
            // Style 12 marks a key that uses skillRingKeyList.
            return style == KeyStyle.STYLE_12;
        }

        public boolean isHalfScreenModeEnable() {
            // Styles 4, 5 and 7 support half-screen mode; isHalfScreenMode() tests the stored
            // value against 1.
            return style == KeyStyle.STYLE_4 || style == KeyStyle.STYLE_5 || style == KeyStyle.STYLE_7;
        }

        public boolean isHalfScreenMode() {
            return halfScreenMode == 1;
        }

        /**
         * Reads fields in writeToParcel's order; note that moveAble comes before the two move
         * sensitivities, which differs from their declaration order.
         */
        protected GameKey(Parcel in) {
            keyCode = in.readInt();
            keyName = in.readString();
            describe = in.readString();
            isKeyDown = in.readInt() != 0;
            position = in.readParcelable(Position.class.getClassLoader());
            highPercent = in.readFloat();
            ratio = in.readFloat();
            halfScreenMode = in.readInt();
            style = in.readInt();
            sensitivity = in.readInt();
            fTransparency = in.readFloat();
            // Tested with == 1 while other booleans use != 0; both agree because the writer only
            // writes 0 or 1.
            autoUp = in.readInt() == 1;
            moveAble = in.readInt();
            moveXSensitivity = in.readInt();
            moveYSensitivity = in.readInt();
            lockWhenPress = in.readInt();
            showInKeyHideMode = in.readInt() != 0;
            showInMouseTurnViewMode = in.readInt() != 0;
            showKeyDescOnly = in.readInt() != 0;
            skillRingKeyShowBigCircle = in.readInt() != 0;
            skillRingKeyType = in.readInt();
            mouseWheelInWindowCenter = in.readInt() != 0;
            mouseWheelOffsetCenterX = in.readFloat();
            mouseWheelOffsetCenterY = in.readFloat();
            mouseWheelRadius = in.readFloat();
            // Each sub-key list is rebuilt through SingleKeyConfig.CREATOR, in the order written.
            combineKeyList = in.createTypedArrayList(SingleKeyConfig.CREATOR);
            skillRingKeyList = in.createTypedArrayList(SingleKeyConfig.CREATOR);
        }

        public static final Creator<GameKey> CREATOR = new Creator<GameKey>() {
            @Override
            public GameKey createFromParcel(Parcel in) {
                return new GameKey(in);
            }

            @Override
            public GameKey[] newArray(int size) {
                return new GameKey[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(keyCode);
            dest.writeString(keyName);
            dest.writeString(describe);
            dest.writeInt(isKeyDown ? 1 : 0);
            dest.writeParcelable(position, flags);
            dest.writeFloat(highPercent);
            dest.writeFloat(ratio);
            dest.writeInt(halfScreenMode);
            dest.writeInt(style);
            dest.writeInt(sensitivity);
            dest.writeFloat(fTransparency);
            dest.writeInt(autoUp ? 1 : 0);
            dest.writeInt(moveAble);
            dest.writeInt(moveXSensitivity);
            dest.writeInt(moveYSensitivity);
            dest.writeInt(lockWhenPress);
            dest.writeInt(showInKeyHideMode ? 1 : 0);
            dest.writeInt(showInMouseTurnViewMode ? 1 : 0);
            dest.writeInt(showKeyDescOnly ? 1 : 0);
            dest.writeInt(skillRingKeyShowBigCircle ? 1 : 0);
            dest.writeInt(skillRingKeyType);
            dest.writeInt(mouseWheelInWindowCenter ? 1 : 0);
            dest.writeFloat(mouseWheelOffsetCenterX);
            dest.writeFloat(mouseWheelOffsetCenterY);
            dest.writeFloat(mouseWheelRadius);
            dest.writeTypedList(combineKeyList);
            dest.writeTypedList(skillRingKeyList);
        }

        /**
         * Builds a new key with its own Position and new SingleKeyConfig entries, so changes to
         * the copy never reach this key's lists.
         */
        public GameKey copy() {
            GameKey gameKey = new GameKey();
            gameKey.keyCode = keyCode;
            gameKey.keyName = keyName;
            gameKey.describe = describe;
            gameKey.isKeyDown = isKeyDown;
            gameKey.highPercent = highPercent;
            gameKey.ratio = ratio;
            gameKey.halfScreenMode = halfScreenMode;
            gameKey.style = style;
            gameKey.sensitivity = sensitivity;
            gameKey.fTransparency = fTransparency;
            gameKey.autoUp = autoUp;
            gameKey.moveAble = moveAble;
            gameKey.moveXSensitivity = moveXSensitivity;
            gameKey.moveYSensitivity = moveYSensitivity;
            gameKey.lockWhenPress = lockWhenPress;
            gameKey.showInKeyHideMode = showInKeyHideMode;
            gameKey.showInMouseTurnViewMode = showInMouseTurnViewMode;
            gameKey.showKeyDescOnly = showKeyDescOnly;
            gameKey.skillRingKeyShowBigCircle = skillRingKeyShowBigCircle;
            gameKey.skillRingKeyType = skillRingKeyType;
            gameKey.mouseWheelInWindowCenter = mouseWheelInWindowCenter;
            gameKey.mouseWheelOffsetCenterX = mouseWheelOffsetCenterX;
            gameKey.mouseWheelOffsetCenterY = mouseWheelOffsetCenterY;
            gameKey.mouseWheelRadius = mouseWheelRadius;
            gameKey.position.posX = position.posX;
            gameKey.position.posY = position.posY;
            // The new key's lists start empty from their initializers, so each loop leaves them
            // with exactly as many entries as the source.
            for (SingleKeyConfig key : combineKeyList) {
                SingleKeyConfig singleKeyConfig = new SingleKeyConfig();
                singleKeyConfig.keyCode = key.keyCode;
                singleKeyConfig.keyName = key.keyName;
                singleKeyConfig.describe = key.describe;
                singleKeyConfig.keyIntervalTime = key.keyIntervalTime;
                singleKeyConfig.autoUp = key.autoUp;
                singleKeyConfig.keyActionDown = key.keyActionDown;
                gameKey.combineKeyList.add(singleKeyConfig);
            }
            for (SingleKeyConfig key : skillRingKeyList) {
                SingleKeyConfig singleKeyConfig = new SingleKeyConfig();
                singleKeyConfig.keyCode = key.keyCode;
                singleKeyConfig.keyName = key.keyName;
                singleKeyConfig.describe = key.describe;
                singleKeyConfig.keyIntervalTime = key.keyIntervalTime;
                singleKeyConfig.autoUp = key.autoUp;
                singleKeyConfig.keyActionDown = key.keyActionDown;
                gameKey.skillRingKeyList.add(singleKeyConfig);
            }
            return gameKey;
        }

        /**
         * The floats in the first group use ==, which treats 0.0 and -0.0 as equal and NaN as
         * unequal; the wheel values use Float.compare, which does the opposite in both cases. The
         * argument's keyName and describe must be non-null because equals is called on them.
         */
        public boolean isSame(GameKey config) {
            boolean same = config.keyCode == keyCode
                    && config.keyName.equals(keyName)
                    && config.describe.equals(describe)
                    && config.isKeyDown == isKeyDown
                    && config.highPercent == highPercent
                    && config.ratio == ratio
                    && config.halfScreenMode == halfScreenMode
                    && config.style == style
                    && config.sensitivity == sensitivity
                    && config.fTransparency == fTransparency
                    && config.autoUp == autoUp
                    && config.moveAble == moveAble
                    && config.moveXSensitivity == moveXSensitivity
                    && config.moveYSensitivity == moveYSensitivity
                    && config.lockWhenPress == lockWhenPress
                    && config.showInKeyHideMode == showInKeyHideMode
                    && config.showInMouseTurnViewMode == showInMouseTurnViewMode
                    && config.showKeyDescOnly == showKeyDescOnly
                    && config.skillRingKeyShowBigCircle == skillRingKeyShowBigCircle
                    && config.skillRingKeyType == skillRingKeyType
                    && config.mouseWheelInWindowCenter == mouseWheelInWindowCenter
                    && Float.compare(config.mouseWheelOffsetCenterX, mouseWheelOffsetCenterX) == 0
                    && Float.compare(config.mouseWheelOffsetCenterY, mouseWheelOffsetCenterY) == 0
                    && Float.compare(config.mouseWheelRadius, mouseWheelRadius) == 0
                    && config.position.posX == position.posX
                    && config.position.posY == position.posY;
            if (!same) {
                return false;
            }
            // Sizes are checked before each loop so both lists can be read with the same index.
            if (combineKeyList.size() != config.combineKeyList.size()) {
                return false;
            }
            for (int i = 0; i < combineKeyList.size(); i++) {
                same = config.combineKeyList.get(i).isSame(combineKeyList.get(i));
                if (!same) {
                    return false;
                }
            }
            if (skillRingKeyList.size() != config.skillRingKeyList.size()) {
                return false;
            }
            for (int i = 0; i < skillRingKeyList.size(); i++) {
                same = config.skillRingKeyList.get(i).isSame(skillRingKeyList.get(i));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        /**
         * One step inside a combination or ring key: a key code, press state, auto release, and
         * the wait before the next step.
         */
        public static class SingleKeyConfig implements Parcelable, Serializable {
            private static final long serialVersionUID = 1L;

            public int keyCode;
            public String keyName;
            public String describe;
            public boolean autoUp;
            public boolean keyActionDown;
            public int keyIntervalTime;//按键间的间隔时间

            public SingleKeyConfig() {

            }

            /**
             * Reads in the order writeToParcel writes; autoUp uses == 1, which matches the 0/1 the
             * writer produces.
             */
            protected SingleKeyConfig(Parcel in) {
                keyCode = in.readInt();
                keyName = in.readString();
                describe = in.readString();
                autoUp = in.readInt() == 1;
                keyActionDown = in.readInt() != 0;
                keyIntervalTime = in.readInt();
            }

            public static final Creator<SingleKeyConfig> CREATOR = new Creator<SingleKeyConfig>() {
                @Override
                public SingleKeyConfig createFromParcel(Parcel in) {
                    return new SingleKeyConfig(in);
                }

                @Override
                public SingleKeyConfig[] newArray(int size) {
                    return new SingleKeyConfig[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(keyCode);
                dest.writeString(keyName);
                dest.writeString(describe);
                dest.writeInt(autoUp ? 1 : 0);
                dest.writeInt(keyActionDown ? 1 : 0);
                dest.writeInt(keyIntervalTime);
            }

            /**
             * Exact match on all six fields; the argument's keyName and describe must be non-null,
             * since equals is called on them and the no-argument constructor leaves them null.
             */
            public boolean isSame(SingleKeyConfig config) {
                return config.keyCode == keyCode
                        && config.keyName.equals(keyName)
                        && config.describe.equals(describe)
                        && config.autoUp == autoUp
                        && config.keyActionDown == keyActionDown
                        && config.keyIntervalTime == keyIntervalTime;
            }
        }
    }

    /**
     * A config whose only set field is a localized name from resources; AppContext.context must be
     * set before it is built, and every other field keeps its default.
     */
    public static class AddGameKeyConfigPlaceHolder extends GameKeyConfig {
        public AddGameKeyConfigPlaceHolder() {
            configName = AppContext.context.getString(R.string.add_game_config);
        }
    }

    /**
     * Built like the placeholder above but with a different resource string, so it also needs
     * AppContext.context before construction.
     */
    public static class HideGameKeyConfigPlaceHolder extends GameKeyConfig {
        public HideGameKeyConfigPlaceHolder() {
            configName = AppContext.context.getString(R.string.hide_game_key);
        }
    }
}
