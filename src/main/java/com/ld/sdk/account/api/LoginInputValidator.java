/*
 * Checks user input for login, registration, nickname and real-name forms. The String validators
 * return an empty string when the input passes, and otherwise the message constant for the first
 * rule that failed. checkPasswordsMatch and checkNickname instead show a toast and return a
 * boolean. validateLoginInfo reports through a LoginListener with code 1004. Phone format, length
 * and ID-card rules are handed to DeviceIdUtils, and no state is kept, since every method is
 * static.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;

import com.ld.util.DeviceIdUtils;
import app.util.ToastUtils;

import java.util.regex.Pattern;

public class LoginInputValidator {
    /**
     * These texts are returned or shown as they stand, so changing one changes both what users see
     * and what the validators hand back.
     */
    public static final String MSG_INIT_FAILED = "初始化失败";
    public static final String MSG_INIT_SUCCESS = "初始化成功";
    public static final String MSG_ACCOUNT_OR_PASSWORD_EMPTY = "账号或密码不能为空";
    public static final String MSG_LOGIN_RESTRICTED_NO_PHONE = "限制登录，用户没有绑定手机";
    public static final String MSG_LOGIN_SUCCESS = "登录成功";
    public static final String MSG_ACCOUNT_ALL_DIGITS = "账号不能为纯数字";
    public static final String MSG_PHONE_EMPTY = "手机号不能为空";
    public static final String MSG_PHONE_FORMAT_ERROR = "手机号格式错误";
    public static final String MSG_CODE_EMPTY = "验证码不能为空";

    public static final String MSG_PASSWORD_LENGTH = "密码需为6-20位";

    public static final String MSG_PASSWORDS_MISMATCH = "两次输入密码不一致";
    public static final String MSG_NICKNAME_EMPTY = "昵称不能为空";
    public static final String MSG_NICKNAME_INVALID = "昵称不符合规范";
    public static final String MSG_ID_CARD_EMPTY = "身份证号码不能为空";
    public static final String MSG_NAME_EMPTY = "姓名不能为空";
    public static final String MSG_NAME_FORMAT_ERROR = "姓名格式错误";


    public static final String MSG_PARAM_ERROR = "参数错误";

    /**
     * Emptiness is checked before format, so a null or empty phone yields MSG_PHONE_EMPTY without
     * calling isValidPhoneFormat.
     */
    public static String validatePhone(String phone) {
        String error = "";

        if (TextUtils.isEmpty(phone)) {
            error = LoginInputValidator.MSG_PHONE_EMPTY;
        } else if (!DeviceIdUtils.isValidPhoneFormat(phone)) {
            error = LoginInputValidator.MSG_PHONE_FORMAT_ERROR;
        }
        return error;
    }


    /**
     * Checks stop at the first failure in this order: empty phone, empty code, phone format, then
     * password length. A malformed phone with an empty code therefore reports the missing code
     * first. The password has no separate emptiness check; isValidLength alone decides.
     */
    public static String validatePhoneRegister(String phone, String password, String code) {

        if (TextUtils.isEmpty(phone)) {
            return LoginInputValidator.MSG_PHONE_EMPTY;
        }

        if (TextUtils.isEmpty(code)) {
            return LoginInputValidator.MSG_CODE_EMPTY;
        }

        if (!DeviceIdUtils.isValidPhoneFormat(phone)) {
            return LoginInputValidator.MSG_PHONE_FORMAT_ERROR;
        }

        if (!DeviceIdUtils.isValidLength(password)) {
            return LoginInputValidator.MSG_PASSWORD_LENGTH;
        }

        return "";
    }


    /**
     * Follows the same order as validatePhoneRegister minus the password step, returning "" when
     * phone and code are present and the phone format passes.
     */
    public static String validatePhoneCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            return LoginInputValidator.MSG_PHONE_EMPTY;
        }


        if (TextUtils.isEmpty(code)) {
            return LoginInputValidator.MSG_CODE_EMPTY;
        }

        if (!DeviceIdUtils.isValidPhoneFormat(phone)) {
            return LoginInputValidator.MSG_PHONE_FORMAT_ERROR;
        }


        return "";

    }

    /**
     * The username is only checked for emptiness here; unlike validateAccountRegister, an
     * all-digit username is accepted.
     */
    public static String validateAccountPassword(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return LoginInputValidator.MSG_ACCOUNT_OR_PASSWORD_EMPTY;
        }



        if (!DeviceIdUtils.isValidLength(password)) {
            return LoginInputValidator.MSG_PASSWORD_LENGTH;
        }

        return "";
    }

    /**
     * Emptiness of all three fields comes first, then the all-digits ban, then password length,
     * and the equality of the two passwords last. A short password therefore reports
     * MSG_PASSWORD_LENGTH even when the confirmation also differs.
     */
    public static String validateAccountRegister(String username, String password, String confirmPassword) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return LoginInputValidator.MSG_ACCOUNT_OR_PASSWORD_EMPTY;
        }

        if (isAllDigits(username)) {
            return LoginInputValidator.MSG_ACCOUNT_ALL_DIGITS;
        }

        if (!DeviceIdUtils.isValidLength(password)) {
            return LoginInputValidator.MSG_PASSWORD_LENGTH;
        }

        if (!password.equals(confirmPassword)) {
            return LoginInputValidator.MSG_PASSWORDS_MISMATCH;
        }

        return "";

    }


    /**
     * Compares with equals, so a null password throws NullPointerException; on a mismatch the
     * message goes to a toast instead of being returned.
     */
    public static boolean checkPasswordsMatch(Context context, String username, String password, String confirmPassword) {
        if (!password.equals(confirmPassword)) {
            ToastUtils.showToast(LoginInputValidator.MSG_PASSWORDS_MISMATCH);
            return false;
        }

        return true;
    }

    public static boolean checkNickname(Context context, String nickname) {

        // A null nickname throws here; an empty one is rejected with a toast.
        if (nickname.equals("")) {
            ToastUtils.showToast(LoginInputValidator.MSG_NICKNAME_EMPTY);
            return false;
        }

        // Only the space character at either end is rejected and inner spaces pass, so "a b" is
        // accepted while " ab" is not.
        if (nickname.startsWith(" ") || nickname.endsWith(" ")) {
            ToastUtils.showToast(LoginInputValidator.MSG_NICKNAME_INVALID);
            return false;
        }

        return true;
    }

    /**
     * The name is validated before the card number, so an empty card with a bad name reports the
     * name error. The result is "" on success, a message constant on bad input, or card text from
     * the DeviceIdUtils step.
     */
    public static String validateRealName(String cardID, String realname) {

        if (realname.equals("")) {
            return LoginInputValidator.MSG_NAME_EMPTY;
        }

        // With a separator dot, the name must be two runs of CJK ideographs (U+4E00 to U+9FA5)
        // joined by exactly one · or •. That makes at least three characters, and a leading,
        // trailing or doubled dot fails.
        if (realname.contains("·") || realname.contains("•")) {
            if (!realname.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                return LoginInputValidator.MSG_NAME_FORMAT_ERROR;
            }
        } else {
            // Without a dot, the name must be all ideographs and longer than one character, so a
            // single ideograph is rejected.
            if (!realname.matches("^[\\u4e00-\\u9fa5]+$") || realname.length() <= 1) {
                return LoginInputValidator.MSG_NAME_FORMAT_ERROR;
            }
        }

        if (cardID.equals("")) {
            return LoginInputValidator.MSG_ID_CARD_EMPTY;
        }

        String realcard = DeviceIdUtils.normalizeIdCard(cardID);

        // A result differing from the input is returned as the error text,
        // unless the parsed card number matches the input.
        if (!realcard.equals(cardID)) {

            // When the parse result has a third element, it replaces the normalized value. The
            // card is accepted if that element equals the input; otherwise that value is returned.
            String[] results = DeviceIdUtils.parseIdCard(cardID);

            if (results != null && results[2] != null) {
                realcard = results[2];

                if (realcard.equals(cardID)) {
                    return "";
                }
            }
            return realcard;
        }

        return "";
    }

    /**
     * The pattern also matches the empty string, so "" counts as all digits, while "12345" gives
     * true and "abc1" false. A null argument throws from the matcher.
     */
    public static boolean isAllDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");

        if (!pattern.matcher(str).matches()) {
            return false;
        }

        return true;
    }

    /**
     * A null loginmode throws NullPointerException, and any mode other than phone or username
     * passes with true and no callback. Each failure calls the listener once with code 1004 and a
     * null payload, then returns false.
     */
    public static boolean validateLoginInfo(LoginInfo loginInfo, LoginListener listener) {
        if (loginInfo.loginmode.equals("phone")) {

            if (TextUtils.isEmpty(loginInfo.phone)) {
                listener.callback(1004, MSG_PHONE_EMPTY, null);
                return false;
            }

            if (TextUtils.isEmpty(loginInfo.auth)) {
                listener.callback(1004, MSG_CODE_EMPTY, null);
                return false;
            }
        } else if (loginInfo.loginmode.equals("username")) {
            if (TextUtils.isEmpty(loginInfo.username) || TextUtils.isEmpty(loginInfo.password)) {
                listener.callback(1004, MSG_ACCOUNT_OR_PASSWORD_EMPTY, null);
                return false;
            }

            // The username is held to the same isValidLength rule as passwords, but with its own
            // literal message instead of a constant.
            if (!DeviceIdUtils.isValidLength(loginInfo.username)) {
                listener.callback(1004, "账号需为6-20位字符", null);
                return false;
            }

            // The all-digits ban on usernames applies only when isAccountReg is set, so ordinary
            // logins with numeric usernames pass this step.
            if (loginInfo.isAccountReg) {
                if (LoginInputValidator.isAllDigits(loginInfo.username)) {
                    listener.callback(1004, MSG_ACCOUNT_ALL_DIGITS, null);
                    return false;
                }
            }


            if (!DeviceIdUtils.isValidLength(loginInfo.password)) {
                listener.callback(1004, MSG_PASSWORD_LENGTH, null);
                return false;
            }
        }
        return true;
    }
}
