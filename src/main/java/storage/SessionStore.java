/*
 * Persists login sessions in a single SQLite table and maps rows to Session objects and back. One
 * process-wide instance opens the writable database once; if opening fails, the database stays
 * null and most methods return false or null instead of throwing. Writes go through
 * toContentValues, which stamps the current time and stores the password encrypted. Reads go
 * through readSession, which strips the user id prefix and decrypts the password. Queries order
 * rows by last login time, newest first, so single-row lookups return the most recent match.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ld.sdk.account.entry.info.Session;

import com.ld.util.Logger;
import app.util.AesCipher;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {
    private static final String AUTO_LOGIN_COLUMN = "auto_login";
    private static final String EMAIL = "email";
    private static final String HIDE_BIND_PHONE_COLUMN = "hide_bind_phone";
    private static final String LAST_LOGIN_TIME_COLUMN = "last_login_time";
    private static final String LOGIN_INFO_COLUMN = "login_info";
    private static final String LOGIN_WAY_COLUMN = "login_way";
    private static final String MOBILE_COLUMN = "mobile";
    private static final String MONEY_COLUMN = "money";
    private static final String NEW_PASSWORD_COLUMN = "new_password";
    private static final String OLD_ID_COLUMN = "old_id";
    private static final String PASSWORD = "password";
    private static final String SESSION_TABLE = "session";
    private static final String USER_ID_COLUMN = "user_id";
    private static final String USER_NAME_COLUMN = "user_name";
    /**
     * Created lazily by getInstance and shared for the life of the process.
     */
    private static SessionStore instance = null;
    /**
     * Null when the helper failed to open the database; every method except getAllSessions checks
     * for this.
     */
    private SQLiteDatabase database;

    class SessionDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "user_db";
        private static final int DB_VERSION = 5;

        public SessionDbHelper(Context context) {
            // Version 5 drives onUpgrade and onDowngrade, so opening a file with a lower version
            // drops all saved sessions.
            super(context, DB_NAME, null, 5);
        }

        public void onCreate(SQLiteDatabase db) {
            try {
                // The table is created only if absent, which is why calling this again from
                // onUpgrade after the drop rebuilds it.
                db.execSQL("create table if not exists session ( _id integer primary key autoincrement , " + "mobile String" + ", " + "user_id String" + ", " + "user_name String" + ", " + SessionStore.OLD_ID_COLUMN + " String" + ", " + SessionStore.PASSWORD + " String " + ", " + SessionStore.NEW_PASSWORD_COLUMN + " String " + ", " + SessionStore.EMAIL + " String " + ", " + SessionStore.MONEY_COLUMN + " integer" + ", " + SessionStore.AUTO_LOGIN_COLUMN + " integer" + ", " + SessionStore.LAST_LOGIN_TIME_COLUMN + " long" + ", " + SessionStore.HIDE_BIND_PHONE_COLUMN + " integer" + ", " + SessionStore.LOGIN_WAY_COLUMN + " integer" + ", " + SessionStore.LOGIN_INFO_COLUMN + " String " + ");");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Log.d("android__log", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
                // Upgrades keep no data: the table is dropped and recreated empty.
                db.execSQL("DROP TABLE IF EXISTS session");
                onCreate(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding the default downgrade handling, which throws, lets a database written by
            // a newer version open with its rows and schema kept.
            if (oldVersion > newVersion) {
                db.setVersion(5);
            }
        }
    }

    private SessionStore(Context context) {
        try {
            this.database = new SessionDbHelper(context).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one store; the context from the first
     * call is the one used to open the database.
     */
    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Returns the most recently logged-in row for the name, or null for a null name, no match or
     * any failure.
     */
    public Session getSessionByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        try {
            return querySession("user_name=?", new String[]{userName});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean clearSessions() {
        boolean z = false;
        try {
            if (this.database == null) {
                return false;
            }
            // True only when at least one row was removed, so clearing an empty table reports
            // false.
            if (this.database.delete(SESSION_TABLE, null, null) > 0) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteSessionByUserName(String userName) {
        boolean z = false;
        try {
            if (this.database == null) {
                return false;
            }
            // Treats any count other than -1, including zero, as success, unlike removeSession,
            // which needs at least one deleted row.
            if (this.database.delete(SESSION_TABLE, "user_name = ?", new String[]{userName}) != -1) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Session querySession(String selection, String[] selectionArgs) {
        try {
            if (this.database == null) {
                return null;
            }
            // Null columns select every column, and newest-first ordering makes the first row the
            // one returned.
            Cursor cursor = this.database.query(SESSION_TABLE, null, selection, selectionArgs, null, null, "last_login_time desc ");
            Session session = null;
            // Only the first row is read, even when several rows match.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                session = readSession(cursor);
            }
            cursor.close();
            Logger.d("getSessionBySeletion");
            return session;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Session[] getAllSessions() {
        try {
            // Reads every row newest first, returning null rather than an empty array when the
            // table has no rows.
            Cursor cursor = this.database.query(SESSION_TABLE, null, null, null, null, null, "last_login_time desc ");
            List<Session> list = new ArrayList();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(readSession(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            Session[] result = null;
            if (list.size() > 0) {
                result = (Session[]) list.toArray(new Session[list.size()]);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean saveSession(Session session) {
        boolean z = false;
        if (session != null) {
            try {
                if (this.database != null) {
                    ContentValues values = toContentValues(session);
                    // Upserts by user name: update runs first, and insert runs only when no row
                    // matched. Insert returns the new row id or -1, so either path succeeds when
                    // the value is positive.
                    long saveResult = (long) this.database.update(SESSION_TABLE, values, "user_name=?", new String[]{session.userName});
                    if (saveResult <= 0) {
                        saveResult = this.database.insert(SESSION_TABLE, null, values);
                    }
                    if (saveResult > 0) {
                        z = true;
                    }
                    return z;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean removeSession(String userName) {
        boolean z = false;
        try {
            if (this.database == null) {
                return false;
            }
            // True only when a row with this user name existed and was deleted.
            if (this.database.delete(SESSION_TABLE, "user_name=?", new String[]{userName}) > 0) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Session readSession(Cursor cursor) {
        Session session = new Session();
        // Stored ids carry an "ld" prefix added by toContentValues; replace strips every
        // occurrence, not just the leading one.
        session.sessionId = cursor.getString(cursor.getColumnIndex("user_id")).replace("ld", "");
        session.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        session.oldId = cursor.getString(cursor.getColumnIndex(OLD_ID_COLUMN));
        session.mobile = cursor.getString(cursor.getColumnIndex(MOBILE_COLUMN));
        session.money = cursor.getInt(cursor.getColumnIndex(MONEY_COLUMN));
        session.email = cursor.getString(cursor.getColumnIndex("email"));
        session.autoLogin = cursor.getInt(cursor.getColumnIndex(AUTO_LOGIN_COLUMN));
        session.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LAST_LOGIN_TIME_COLUMN));
        session.hideBindPhone = cursor.getInt(cursor.getColumnIndex(HIDE_BIND_PHONE_COLUMN));
        session.loginWay = cursor.getInt(cursor.getColumnIndex(LOGIN_WAY_COLUMN));
        session.loginInfo = cursor.getString(cursor.getColumnIndex(LOGIN_INFO_COLUMN));
        // The avatar URL is read from the email column, mirroring the fallback in toContentValues.
        session.avatarUrl = cursor.getString(cursor.getColumnIndex("email"));
        try {
            // The plain password column is always written empty, so the decrypted new_password
            // value replaces it whenever present. If decryption fails, the raw column value is
            // kept and newPassword is cleared.
            session.password = cursor.getString(cursor.getColumnIndex(PASSWORD));
            session.newPassword = cursor.getString(cursor.getColumnIndex(NEW_PASSWORD_COLUMN));
            if (session.newPassword != null) {
                session.password = new AesCipher().decrypt(session.newPassword);
            }
        } catch (Exception e) {
            session.newPassword = null;
        }
        return session;
    }

    private ContentValues toContentValues(Session session) {
        if (session == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // This prefix is removed again by readSession.
        values.put("user_id", "ld" + session.sessionId);
        values.put("user_name", session.userName);
        AesCipher passwordCipher = new AesCipher();
        // Clear text is never stored: the encrypted form goes in new_password, and a null or empty
        // password stores an empty string there.
        values.put(PASSWORD, "");
        if (session.password == null || session.password.equals("")) {
            values.put(NEW_PASSWORD_COLUMN, "");
        } else {
            values.put(NEW_PASSWORD_COLUMN, passwordCipher.encrypt(session.password));
        }
        values.put(MOBILE_COLUMN, session.mobile);
        values.put(LOGIN_WAY_COLUMN, Integer.valueOf(session.loginWay));
        values.put(LOGIN_INFO_COLUMN, session.loginInfo);
        // Money is written as a double into an integer column and read back with getInt.
        values.put(MONEY_COLUMN, Double.valueOf(session.money));
        values.put(OLD_ID_COLUMN, session.oldId);
        // When no email is set, the avatar URL is stored in the email column instead.
        if (session.email == null || session.email.equals("")) {
            values.put("email", session.avatarUrl);
        } else {
            values.put("email", session.email);
        }
        values.put(AUTO_LOGIN_COLUMN, Integer.valueOf(session.autoLogin));
        // Every save refreshes the login time, which orders all queries and decides which row a
        // lookup returns.
        values.put(LAST_LOGIN_TIME_COLUMN, Long.valueOf(System.currentTimeMillis()));
        values.put(HIDE_BIND_PHONE_COLUMN, Integer.valueOf(session.hideBindPhone));
        return values;
    }
}
