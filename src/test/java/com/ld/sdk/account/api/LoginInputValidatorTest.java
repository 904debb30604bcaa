/*
 * Calls LoginInputValidator's static checks directly. Each validate method returns the message of
 * the first problem it finds, or an empty string when the input passes. validateLoginInfo instead
 * returns a boolean and reports the failure through the sign-in callback, with a code. The
 * expected texts are the validator's own constants, so rewording a message leaves these tests
 * green, while changing the order of the checks does not.
 */
package com.ld.sdk.account.api;

import static com.ld.sdk.account.api.LoginInputValidator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.util.DeviceIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The account forms' checks, as the register, bind-phone, real-name and sign-in calls run them. */
@RunWith(RobolectricTestRunner.class)
public class LoginInputValidatorTest {

    @Test
    public void phoneAndRegisterFormsReportTheFirstProblem() {
        // An eleven-digit number starting with 1 passes. A leading 2, or only ten digits, gives
        // the format error.
        assertEquals("", validatePhone("13800000000"));
        assertEquals(MSG_PHONE_EMPTY, validatePhone(""));
        assertEquals(MSG_PHONE_FORMAT_ERROR, validatePhone("23800000000"));
        assertEquals(MSG_PHONE_FORMAT_ERROR, validatePhone("1380000000"));
        // The code is checked before the phone number, so an empty code is reported even though
        // "123" is malformed. Once a code is given, the number's format error is reported.
        assertEquals(MSG_CODE_EMPTY, validatePhoneCode("123", ""));
        assertEquals(MSG_PHONE_FORMAT_ERROR, validatePhoneCode("123", "4567"));
        // Five and twenty-one characters both fail, while "secret12" passes further down.
        assertEquals(MSG_PASSWORD_LENGTH, validateAccountPassword("demo", "12345"));
        assertEquals(MSG_PASSWORD_LENGTH, validateAccountPassword("demo", "123456789012345678901"));
        // An all-digit account name is reported before the passwords are looked at, even though
        // "x" and "y" also differ.
        assertEquals(MSG_ACCOUNT_ALL_DIGITS, validateAccountRegister("123456", "x", "y"));
        assertEquals(MSG_PASSWORD_LENGTH, validateAccountRegister("newuser", "short", "short"));
        assertEquals(MSG_PASSWORDS_MISMATCH, validateAccountRegister("newuser", "secret12", "secret13"));
        assertEquals("", validateAccountRegister("newuser", "secret12", "secret12"));
    }

    @Test
    public void signInTakesDigitOnlyNamesExceptWhenRegistering() {
        AtomicReference<String> error = new AtomicReference<>();
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = "12345678";
        info.password = "secret12";
        // In sign-in mode, an all-digit user name passes. Only isAccountReg makes the same check
        // refuse it, with code 1004; the int and the String concatenate to "1004" followed by the
        // message.
        assertTrue(validateLoginInfo(info, (code, msg, session) -> error.set(msg)));
        info.isAccountReg = true;
        assertFalse(validateLoginInfo(info, (code, msg, session) -> error.set(code + msg)));
        assertEquals(1004 + MSG_ACCOUNT_ALL_DIGITS, error.get());
        info.loginmode = "phone";
        info.phone = "13800000000";
        // Phone mode with no code fails on the missing code. Mode "line" passes with the very same
        // fields, so these field checks do not apply to it.
        assertFalse(validateLoginInfo(info, (code, msg, session) -> error.set(msg)));
        assertEquals(MSG_CODE_EMPTY, error.get());
        info.loginmode = "line";
        assertTrue(validateLoginInfo(info, (code, msg, session) -> error.set(msg)));
    }

    @Test
    public void realNameNeedsChineseCharactersAndAnIdCardWithItsCheckDigit() {
        // A two-character Chinese name passes, and so does a name joined by a middle dot. One
        // character, or Latin letters, gives the name format error.
        assertEquals("", validateRealName("11010519491231002X", "张三"));
        assertEquals("", validateRealName("11010519491231002X", "阿·张"));
        assertEquals(MSG_NAME_FORMAT_ERROR, validateRealName("11010519491231002X", "张"));
        assertEquals(MSG_NAME_FORMAT_ERROR, validateRealName("11010519491231002X", "Zhang San"));
        assertEquals(MSG_ID_CARD_EMPTY, validateRealName("", "张三"));
        // This id differs from the valid one only in its last character, so the failure comes from
        // the check digit and carries DeviceIdUtils' message.
        assertEquals(DeviceIdUtils.MSG_ID_CARD_INVALID, validateRealName("110105194912310021", "张三"));
    }
}
