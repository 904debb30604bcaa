/*
 * Turns numeric status codes and LdMessage.ErrorCode values into text that can be shown to the
 * user. Integer codes are looked up as string resources through the shared AppContext.context, so
 * their text follows the app's localization. Enum values map to fixed Chinese literals. Both
 * lookups return an empty string for anything they do not list, which lets callers treat an empty
 * result as "nothing to show".
 */
package com.prinono.cloud.core;

import app.util.AppContext;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;

/**
 * Only holds constants and static lookups. Most constants have no text in either method and come
 * back as an empty string.
 */
public class ErrorCodes {

    public static final int SUCCESS = 0;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_8 = 8;
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_11 = 11;
    public static final int ERROR_CODE_12 = 12;
    public static final int ERROR_CODE_13 = 13;
    public static final int ERROR_CODE_14 = 14;
    public static final int ERROR_CODE_15 = 15;
    public static final int ERROR_CODE_16 = 16;
    public static final int ERROR_CODE_20 = 20;
    public static final int ERROR_CODE_21 = 21;
    public static final int ERROR_CODE_200 = 200;
    public static final int ERROR_CODE_28 = 28;

    /**
     * -1 has no case in getErrorString, so it comes back as an empty string.
     */
    public static final int UNKNOWN = -1;

    public static final int ERROR_TOKEN_ILLEGAL = 101;
    public static final int ERROR_TOKEN_INVALID = 102;
    public static final int ERROR_REPEATED_CONNECT = 103;
    public static final int ERROR_DEVICE_NOT_FOUND = 104;
    public static final int ERROR_NOT_CONNECT_WINDOWS = 105;

    public static final int ERROR_CODE_107 = 107;
    public static final int ERROR_CODE_108 = 108;

    /**
     * Of the two network constants, only 1000 has text. Code 2 falls to the default and gives an
     * empty string.
     */
    public static final int ERROR_NETWORK_FAILURE = 1000;
    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_SERVER_DATA = 1002;
    public static final int ERROR_TIMEOUT = 1003;//响应超时
    public static final int ERROR_CODE_1004 = 1004;

    public static final int ERROR_NEW_DEVICE_ONLINE = 2001;  //2001 新的设备在线
    public static final int ERROR_CODE_2002 = 2002;
    public static final int ERROR_CODE_2003 = 2003;

    public static final int ERROR_CODE_3000 = 3000;
    public static final int ERROR_CODE_3001 = 3001;

    public static final int ERROR_CODE_4000 = 4000;

    public static final int ERROR_CODE_10001 = 10001;
    public static final int ERROR_CODE_10002 = 10002;
    public static final int ERROR_CODE_10003 = 10003;
    public static final int ERROR_CODE_10004 = 10004;
    public static final int ERROR_CODE_10005 = 10005;
    public static final int ERROR_CODE_10006 = 10006;
    public static final int ERROR_CODE_10007 = 10007;
    public static final int ERROR_CODE_10008 = 10008;
    public static final int ERROR_CODE_10009 = 10009;

    /**
     * Needs AppContext.context to be set before the call. Nine codes have cases and they map to
     * eight distinct resource strings. Every other int, including 0 (SUCCESS), returns "".
     */
    public static String getErrorString(int code) {
        switch (code) {
            case ERROR_NETWORK_FAILURE:
                return AppContext.context.getString(R.string.network_error);
            case ERROR_SERVER_DATA:
                return AppContext.context.getString(R.string.server_data_error);
            case ERROR_NEW_DEVICE_ONLINE:
                return AppContext.context.getString(R.string.new_device_online);
            // The two token codes, 101 and 102, fall through to the same message, so callers
            // cannot tell them apart by the text.
            case ERROR_TOKEN_ILLEGAL:
            case ERROR_TOKEN_INVALID:
                return AppContext.context.getString(R.string.token_illegal);
            case ERROR_REPEATED_CONNECT:
                return AppContext.context.getString(R.string.repeated_connect);
            case ERROR_DEVICE_NOT_FOUND:
                return AppContext.context.getString(R.string.device_not_found);
            case ERROR_TIMEOUT:
                return AppContext.context.getString(R.string.timeout);
            case ERROR_NOT_CONNECT_WINDOWS:
                return AppContext.context.getString(R.string.not_connect_to_windows);
            // For example, 1001 or 3000 reaches this branch and yields "", not null.
            default:
                return "";
        }
    }

    /**
     * The text is hardcoded rather than read from resources, so it does not change with the device
     * language. Because this is a switch on an enum, passing null throws a NullPointerException
     * before any case is checked.
     */
    public static String getErrorMessage(LdMessage.ErrorCode errorCode) {
        switch (errorCode) {
            case ERR_ParseError:
                return "解析错误";

            case ERR_PlayerNotExist:
                return "设备不存在";

            case ERR_FileNotExist:
                return "文件不存在";

            case ERR_FileTypeError:
                return  "文件类型错误";

            case ERR_SetResolutionError:
                return "设置分辨率错误";

            case ERR_SetCpuError:
                return "设置CPU错误";

            case ERR_SetMemoryError:
                return  "设置内存错误";

            case ERR_SetManufacturerError:
                return "设置厂商错误";

            case ERR_SetModelError:
                return  "设置型号错误";

            case ERR_SetPNumberError:
                return "设置手机错误";

            case ERR_SetIMEIError:
                return  "设置IMEI错误";

            case ERR_SetIMSIError:
                return "设置IMSI错误";

            case ERR_SetSIMSerialError:
                return "设置设置串号错误";

            case ERR_SetAndroidIdError:
                return "设置设置安卓id错误";

            case ERR_SetAutorotateError:
                return  "设置旋转错误";

            case ERR_SetLockWindowError:
                return "设置锁定窗口错误";

            case ERR_SetMacError:
                return "设置MAC地址错误";

            case ERR_SetRootError:
                return "设置启动错误";

            case ERR_FileSizeError:
                return "获取文件大小错误";

            case ERR_PlayerInstalling:
                return "模拟器正在安装中，请稍后再试";

            case ERR_PlayerNotInstall:
                return "模拟器不存在，请先安装5.0模拟器";

            case ERR_GameWindowNotInForegroundError:
                return "游戏窗口不是顶层窗口，按键可能无效";

            // Enum values without a case, and any constants added to the enum later, return ""
            // here instead of failing.
            default:
                return  "";
        }
    }

}
