/*
 * Wraps one SQLite file, zx.db, holding a contacts table keyed by username and a messages table
 * with an autoincrement id. A single instance, built lazily from the application context, serves
 * every caller, and every public instance method is synchronized on it, so reads and writes from
 * different threads run one at a time. Contacts are written one at a time by saveContact and read
 * back as a whole list; messages are only read and deleted here.
 */
package com.daltelio.zx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltelio.zx.ZzwApplication;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：联系人表和消息表
 */
public class DemoDBManager {
    private static final String CONTACT_TABLE = "contacts";
    private static final String MESSAGE_TABLE = "messages";
    private static DemoDBManager dbMgr;
    /**
     * SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or
     * getWritableDatabase call and runs onCreate then if the file is new.
     */
    private DbOpenHelper dbHelper;

    private DemoDBManager(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    public static synchronized DemoDBManager getInstance() {
        if (dbMgr == null) {
            dbMgr = new DemoDBManager(ZzwApplication.applicationContext);
        }
        return dbMgr;
    }

    /**
     * 保存联系人，已有的同名联系人被替换
     */
    public synchronized void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        // replace is SQLite INSERT OR REPLACE; since username is the primary key, saving the same
        // user twice leaves one row with the latest nick and avatar.
        dbHelper.getWritableDatabase().replace(CONTACT_TABLE, null, values);
    }

    public synchronized void deleteContact(String username) {
        dbHelper.getWritableDatabase().delete(CONTACT_TABLE, "username = ?", new String[]{username});
    }

    public synchronized List<EaseUser> getContactList() {
        List<EaseUser> users = new ArrayList<EaseUser>();
        // Columns are requested as username, avatar, nick so indexes 0 to 2 match the EaseUser
        // constructor order. Ordering by rowid gives insertion order, and a replaced contact gets
        // a new row, so an updated contact moves to the end.
        Cursor cursor = dbHelper.getReadableDatabase().query(CONTACT_TABLE, new String[]{"username", "avatar", "nick"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            users.add(new EaseUser(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return users;
    }

    public synchronized void deleteMessage(String from) {
        dbHelper.getWritableDatabase().delete(MESSAGE_TABLE, "username = ?", new String[]{from});
    }

    /**
     * 消息表的内容，每条为 发送者:内容
     */
    public synchronized List<String> getMessagesList() {
        List<String> messages = new ArrayList<String>();
        Cursor cursor = dbHelper.getReadableDatabase().query(MESSAGE_TABLE, new String[]{"username", "content"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Example: sender u1 with content hi becomes u1:hi; a null column is appended as the
            // text null.
            messages.add(cursor.getString(0) + ":" + cursor.getString(1));
        }
        cursor.close();
        return messages;
    }

    /**
     * 关闭数据库；下次 getInstance 时重新打开当前应用的数据库
     */
    public synchronized void closeDB() {
        dbHelper.close();
        dbMgr = null;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(Context context) {
            // Schema version 1; onCreate runs only when zx.db does not exist yet.
            super(context, "zx.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + CONTACT_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
            // AUTOINCREMENT ids only grow, so ordering by id in getMessagesList returns messages
            // in insertion order.
            db.execSQL("CREATE TABLE " + MESSAGE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
