/*
 * Checks how AccountFileSystem stores saved accounts. Saving a session writes a properties file
 * under external storage and a record in the session store. Listing, the first-user lookup and
 * getSession read the account back, and removeUser takes it out of each. The test also checks that
 * the stored forms do not hold the plain password. The singleton is reset through reflection
 * first, so that init takes this test's context and storage.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import storage.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class AccountFileSystemTest {

    @Test
    public void savedAccountsAreKeptListedAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The user file lives on external storage, which is marked as mounted before the path is
        // built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File userFile = new File(Environment.getExternalStorageDirectory() + "/ldsdk/ld_new_user_info.properties");
        // a fresh process: the singleton takes its file paths from this test's storage
        java.lang.reflect.Field instance = AccountFileSystem.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new object, which init then binds to
        // this context.
        instance.set(null, null);
        AccountFileSystem files = AccountFileSystem.getInstance();
        files.init(context);
        Session session = new Session();
        session.userName = "demo";
        session.sessionId = "1001";
        session.loginInfo = "token-1";
        session.password = "demo1234";
        session.loginWay = 1;
        files.saveSession(context, session);
        // The file is written off the calling thread, so the test polls up to 100 times at 20 ms.
        for (int i = 0; i < 100 && !userFile.exists(); i++) {
            Thread.sleep(20);
        }
        // other tests' accounts may stay in the process's session store: look for this one
        PublicUserInfo saved = files.getLoginUsers(context).stream().filter(u -> "demo".equals(u.username)).findFirst().get();
        assertEquals("demo", saved.username);
        assertEquals("1001", saved.userid);
        // The listed entry gives the password back as saved, even though the checks below find it
        // in neither store in plain form.
        assertEquals("demo1234", saved.password);
        assertEquals("token-1", AccountFileSystem.getSession(context, "demo").loginInfo);
        // neither the shared file nor the database holds the plain password
        assertFalse(new String(Files.readAllBytes(userFile.toPath())).contains("demo1234"));
        assertFalse("demo1234".equals(SessionStore.getInstance(context).getSessionByUserName("demo").newPassword));
        // The account just saved is the one returned first, even with other accounts in the store.
        assertEquals("demo", files.getFirstUserInfo(context).username);

        files.removeUser(context, "demo");
        assertTrue(files.getLoginUsers(context).stream().noneMatch(u -> "demo".equals(u.username)));
        PublicUserInfo first = files.getFirstUserInfo(context);
        assertTrue(first == null || !"demo".equals(first.username));
        // getSession still returns an object for a removed user, but its loginInfo is null.
        assertNull(AccountFileSystem.getSession(context, "demo").loginInfo);
    }
}
