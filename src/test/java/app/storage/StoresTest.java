/*
 * Round-trips values through three stores: KeyValueStore for parcelables, serialized objects and
 * booleans, EditMenuStore for string lists and plain values looked up through a context, and
 * SessionStore for saved logins keyed by user name. Before each test the app context is set and
 * KeyValueStore is initialized, in that order.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.ld.sdk.account.entry.info.Session;
import com.prinono.cloud.core.server.entity.AuthResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppContext;
import app.util.EditMenuStore;
import storage.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
        KeyValueStore.init();
    }

    /**
     * Builds an AuthResp through its Parcelable CREATOR: a long, then a string, in the order
     * createFromParcel reads them. The position is reset to 0 so reading starts at the first
     * value, and the parcel is recycled once read.
     */
    private static AuthResp auth(long appId, String sign) {
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(appId);
        parcel.writeString(sign);
        parcel.setDataPosition(0);
        AuthResp resp = AuthResp.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return resp;
    }

    @Test
    public void streamAuthAndValuesSurviveInKeyValueStore() {
        KeyValueStore.putParcelable("stream_auth", auth(42L, "sign-42"));
        // The null default is returned only when nothing was stored under the key.
        AuthResp read = KeyValueStore.getParcelable("stream_auth", AuthResp.class, null);
        assertEquals(42L, read.appid);
        assertEquals("sign-42", read.appsign);

        // A mutable list is stored; the read-back must equal it element by element.
        KeyValueStore.putObject("list", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), KeyValueStore.getObject("list", null));

        KeyValueStore.putBoolean("flag", true);
        assertTrue(KeyValueStore.getBoolean("flag", false));
        KeyValueStore.remove("flag");
        // After remove, the given default comes back.
        assertEquals(false, KeyValueStore.getBoolean("flag", false));
        assertNull(KeyValueStore.getParcelable("missing", AuthResp.class, null));
    }

    @Test
    public void editMenuStoreKeepsListsAndPlainValues() {
        EditMenuStore.putList(context, "shareNameList", new ArrayList<>(Arrays.asList("amy", "bob")));
        List<String> names = EditMenuStore.getList(context, "shareNameList");
        assertEquals(Arrays.asList("amy", "bob"), names);
        // A key never written gives null, not an empty list.
        assertNull(EditMenuStore.getList(context, "never-saved"));

        // A missing string comes back as the empty string, not null.
        assertEquals("", EditMenuStore.getString(context, "account-none"));
        EditMenuStore.putBoolean(context, "oneStart", true);
        assertTrue(EditMenuStore.getBoolean(context, "oneStart", false));
    }

    @Test
    public void savedLoginKeepsOneRowPerUserAndHidesThePassword() {
        // One store instance per context, shared by the calls below.
        SessionStore store = SessionStore.getInstance(context);
        Session session = new Session();
        session.userName = "demo";
        session.sessionId = "1001";
        session.password = "demo1234";
        assertTrue(store.saveSession(session));
        session.sessionId = "1002";
        // Saving the same user name again with a new session id replaces that user's row; the
        // count check below confirms a single row.
        assertTrue(store.saveSession(session));

        Session read = store.getSessionByUserName("demo");
        assertEquals("1002", read.sessionId);
        // newPassword holds a value other than the plain password, while password reads back
        // unchanged.
        assertNotEquals("demo1234", read.newPassword);
        assertEquals("demo1234", read.password);
        assertEquals(1, store.getAllSessions().length);
        // Deleting reports true, and the user is gone afterwards.
        assertTrue(store.deleteSessionByUserName("demo"));
        assertNull(store.getSessionByUserName("demo"));
    }
}
