/*
 * Keeps a local SQLite record of app actions per package, where each row goes from a pending flag
 * of "-1" to a reported flag of "2". insertRecord clears the reported rows for a package and
 * action, then adds a pending one. markReported flips pending rows to reported, and queryPending
 * rebuilds AppTask objects from the pending rows. isPendingReport and isReported answer whether a
 * report is due or already done. Every column value, flags included, is stored encrypted with a
 * DesCipher built from the same fixed key. Each query therefore encrypts its arguments and matches
 * on ciphertext, which relies on the same input always encrypting to the same text.
 */
package com.fendatix.duoanmarket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.DesCipher;

import java.util.ArrayList;
import java.util.List;

public class ActionCounterHelper extends SQLiteOpenHelper {

    public ActionCounterHelper(Context context) {
        // Schema version 2; raising it makes onUpgrade drop and recreate the table, which discards
        // every stored record whatever the old and new versions are.
        super(context, "ActionCounters.db", null, 2);
    }

    /**
     * Column order matters because queryPending and isPendingReport read by index: _id is 0,
     * packageName 1, md5 2, action 3, flag 4, versionCode 5, appName 6 and time 7.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS ACSysConf(_id INTEGER PRIMARY KEY,packageName TEXT,md5 TEXT,action TEXT,flag TEXT,versionCode TEXT,appName TEXT,time TEXT)";

    /**
     * Moves every pending row for the task's package and action to flag "2", leaving already
     * reported rows and rows for other actions untouched. The action int becomes text through + ""
     * so that it encrypts to the same value insertRecord stored.
     */
    public void markReported(AppTask work) {
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getWritableDatabase();
            String sql = "update ACSysConf set flag=? where flag=? and packageName=? and action=?";
            db.execSQL(sql, new String[]{cipher.encryptString("2"),
                    cipher.encryptString("-1"),
                    cipher.encryptString(work.getPackageName()),
                    cipher.encryptString(work.getAction() + "")});
        } catch (Exception e) {
            // Failures are only printed, so callers get no sign that nothing was updated.
            e.printStackTrace();
        }
    }

    // 1 when a pending record exists or a reported one was made today
    public int isPendingReport(String packageName, String action) {
        boolean result = false;
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select * from ACSysConf where flag=? and packageName=? and action=?";
            Cursor cursor = db.rawQuery(sql, new String[]{cipher.encryptString("-1"),
                    cipher.encryptString(packageName),
                    cipher.encryptString(action)});
            if (cursor.getCount() > 0) {
                result = true;
            } else {
                result = false;
            }
            cursor.close();
            // A pending row alone is enough for 1; this second query can only raise the result to
            // true and never clears it.
            sql = "select * from ACSysConf where flag=? and packageName=? and action=?";
            cursor = db.rawQuery(sql, new String[]{cipher.encryptString("2"),
                    cipher.encryptString(packageName),
                    cipher.encryptString(action)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Only the first reported row's time is checked: column 7 is decrypted to epoch
                // milliseconds and tested against today. A report made yesterday with nothing
                // pending therefore yields 0.
                if (ActivityUtil.isToday(Long.parseLong(cipher.decryptString(cursor
                        .getString(7))))) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            // If decryption or parsing fails here, the result of the first query still stands.
            e.printStackTrace();
        }
        return result ? 1 : 0;
    }

    /**
     * Removes pending rows for the package across all actions, unlike markReported, which targets
     * one action.
     */
    public void deletePending(AppTask work) {
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getWritableDatabase();
            String sql = "delete from ACSysConf where flag=? and packageName=?";
            db.execSQL(sql, new String[]{cipher.encryptString("-1"),
                    cipher.encryptString(work.getPackageName())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when at least one row for this package and action carries the reported flag,
     * whatever its time, and 0 otherwise; errors also yield 0.
     */
    public int isReported(String packageName, String action) {
        boolean result = false;
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select * from ACSysConf where flag=? and packageName=? and action=?";
            Cursor cursor = db.rawQuery(sql, new String[]{cipher.encryptString("2"),
                    cipher.encryptString(packageName),
                    cipher.encryptString(action)});
            if (cursor.getCount() > 0) {
                result = true;
            } else {
                result = false;
            }
            cursor.close();
            // Closes the helper's database; the next getReadableDatabase or getWritableDatabase
            // call reopens it.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result ? 1 : 0;
    }

    /**
     * Deletes only reported rows for this package and action; pending rows survive.
     */
    public void deleteRecord(String packageName, String action) {
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getWritableDatabase();
            String sql = "delete from ACSysConf where packageName=? and flag=? and action=?";
            db.execSQL(sql, new String[]{cipher.encryptString(packageName),
                    cipher.encryptString("2"),
                    cipher.encryptString(action)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any reported state for the task's package and action with a fresh pending row
     * stamped with the current time in milliseconds. Existing pending rows are not removed, so
     * inserting twice before markReported leaves two pending rows, and markReported later updates
     * both.
     */
    public void insertRecord(AppTask work) {
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Runs before the insert so that a re-queued action starts again as pending instead of
            // counting as already reported today in isPendingReport.
            deleteRecord(work.getPackageName(), work.getAction() + "");
            values.put("packageName",
                    cipher.encryptString(work.getPackageName()));
            values.put("md5",
                    cipher.encryptString(work.getMd5()));
            values.put("appName",
                    cipher.encryptString(work.getProductName()));
            values.put("versionCode",
                    cipher.encryptString(work.getVersion()));
            values.put("time",
                    cipher.encryptString(System.currentTimeMillis() + ""));
            values.put("action", cipher.encryptString(work.getAction() + ""));
            values.put("flag", cipher.encryptString("-1"));
            db.insert("ACSysConf", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds an AppTask for each pending row and decodes action back to an int; time and flag
     * are not copied. A row that fails to decrypt or parse ends the loop, and the tasks built
     * before it are returned.
     */
    public List queryPending() {
        List list = new ArrayList();
        try {
            DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select * from ACSysConf where flag=?";
            Cursor cursor = db.rawQuery(sql, new String[]{cipher.encryptString("-1")});
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppTask work = new AppTask();
                work.setPackageName(cipher
                        .decryptString(cursor.getString(1)));
                work.setMd5(
                        cipher.decryptString(cursor.getString(2)));
                work.setAction(Integer.parseInt(cipher
                        .decryptString(cursor.getString(3))));
                work.setVersion(
                        cipher.decryptString(cursor.getString(5)));
                work.setProductName(
                        cipher.decryptString(cursor.getString(6)));
                list.add(work);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS ACSysConf";
        db.execSQL(sql);
        onCreate(db);
    }


}
