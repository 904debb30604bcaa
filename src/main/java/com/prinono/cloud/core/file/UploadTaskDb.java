/*
 * Keeps a per-user SQLite table of upload tasks, with one database file per user id. Rows are
 * mapped to and from UploadTask through its fromCursor, toContentValues and getCreateTableSql
 * methods. The constructor opens the database at once, so every later call works on that open
 * handle. Each method returns false or an empty list when the handle or task is null, and the
 * write methods match rows by the task's taskId.
 */
package com.prinono.cloud.core.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskDb {
    private static final String TABLE_NAME = "uploadtasks";
    private static final String DEFAULT_DB_NAME = "uploadtasks.db";
    private static final int DB_VERSION = 1;

    public String dbName;
    private SQLiteDatabase database;

    public UploadTaskDb(Context context, String userId) {
        // Each user gets a separate file, e.g. userId "42" gives "uploadtasks_42.db", so tasks of
        // different accounts never share a table.
        dbName = "uploadtasks_" + userId + ".db";
        UploadTaskDbHelper dbHelper = new UploadTaskDbHelper(context, dbName);
        // Opening here runs the helper's onCreate when the file is new, so the table exists before
        // any other method is called.
        database = dbHelper.getWritableDatabase();
    }

    public List<UploadTask> loadTasks() {
        List<UploadTask> tasks = new ArrayList<>();
        if (database == null) {
            return tasks;
        }

        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                // Rows for which fromCursor returns null are left out of the list rather than
                // ending the load.
                UploadTask task = UploadTask.fromCursor(cursor);
                if (task != null) {
                    tasks.add(task);
                }
            }
        } finally {
            cursor.close();
        }

        return tasks;
    }

    public boolean insertTask(UploadTask task) {
        if (database == null || task == null) {
            return false;
        }

        long failCode = -1;
        ContentValues values = task.toContentValues();
        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, which is what
        // failCode is compared against.
        long result = database.insert(TABLE_NAME, null, values);
        return result != failCode;
    }

    public boolean updateStatusAndProgress(UploadTask task) {
        if (database == null || task == null) {
            return false;
        }

        // Only these two columns are written, so the rest of the stored row keeps its old values;
        // updateTask below rewrites every column instead.
        ContentValues values = new ContentValues();
        values.put("status", task.status);
        values.put("progress", task.progress);

        long result = database.update(TABLE_NAME, values, "taskId= ?",
                new String[]{task.taskId});
        // update returns the number of rows changed, so a taskId with no stored row gives 0 and
        // false.
        return result > 0;
    }

    public boolean updateTask(UploadTask task) {
        if (database == null || task == null) {
            return false;
        }

        ContentValues values = task.toContentValues();
        long result = database.update(TABLE_NAME, values, "taskId= ?",
                new String[]{task.taskId});
        return result > 0;
    }

    public boolean deleteTask(UploadTask task) {
        if (database == null || task == null) {
            return false;
        }

        long result = database.delete(TABLE_NAME, "taskId = ?",
                new String[]{task.taskId});
        // delete returns the count of removed rows, so this is true even when no row had the
        // taskId.
        return result != -1;
    }

    private static class UploadTaskDbHelper extends SQLiteOpenHelper {
        private UploadTaskDbHelper(Context context, String dbName) {
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column part from getCreateTableSql is appended right after the table name to
            // form the whole CREATE TABLE statement.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + UploadTask.getCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < DB_VERSION) {
                // Drop old table and create new one
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                // Recreating the table discards every stored task, so an upgraded database starts
                // empty.
                onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion > newVersion) {
                // Resetting the version replaces SQLiteOpenHelper's default downgrade handling,
                // which throws, and leaves the table and its rows as they are.
                db.setVersion(DB_VERSION);
            }
        }
    }
}
