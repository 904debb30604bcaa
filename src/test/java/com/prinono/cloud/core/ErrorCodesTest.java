/*
 * Pins the texts that ErrorCodes returns for channel error codes and for LdMessage's device error
 * codes. setUp puts the Robolectric application into AppContext.context before each test. A code
 * without a text yields an empty string, not null.
 */
package com.prinono.cloud.core;

import static org.junit.Assert.assertEquals;

import com.ld.cloud.core.LdMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

    @Before
    public void setUp() {
        AppContext.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelCodesHaveTheirTextsAndOthersNone() {
        assertEquals("Timeout", ErrorCodes.getErrorString(ErrorCodes.ERROR_TIMEOUT));
        assertEquals("Server data error", ErrorCodes.getErrorString(ErrorCodes.ERROR_SERVER_DATA));
        // Token illegal and token invalid must share one text; only their equality is checked, not
        // the wording.
        assertEquals(ErrorCodes.getErrorString(ErrorCodes.ERROR_TOKEN_ILLEGAL), ErrorCodes.getErrorString(ErrorCodes.ERROR_TOKEN_INVALID));
        assertEquals("Not connect to windows", ErrorCodes.getErrorString(ErrorCodes.ERROR_NOT_CONNECT_WINDOWS));
        // ERROR_NETWORK, like ERR_NoError and ERR_DeviceOffline below, maps to the empty string.
        assertEquals("", ErrorCodes.getErrorString(ErrorCodes.ERROR_NETWORK));
    }

    @Test
    public void deviceErrorCodesHaveFixedTexts() {
        assertEquals("文件不存在", ErrorCodes.getErrorMessage(LdMessage.ErrorCode.ERR_FileNotExist));
        assertEquals("设置CPU错误", ErrorCodes.getErrorMessage(LdMessage.ErrorCode.ERR_SetCpuError));
        assertEquals("", ErrorCodes.getErrorMessage(LdMessage.ErrorCode.ERR_NoError));
        assertEquals("", ErrorCodes.getErrorMessage(LdMessage.ErrorCode.ERR_DeviceOffline));
    }
}
