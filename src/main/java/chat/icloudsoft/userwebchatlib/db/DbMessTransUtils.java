/*
 * Stores chat messages in one SQLite table, created on first use through a static
 * SQLiteOpenHelper. AddMT flattens a messBean tree into a row. QueryCustIdData rebuilds full trees
 * for one custimnumber in insertion order. The update helpers change one column of the rows
 * matching a msgid. ContextHelper must already hold a context, so AppUtil.init has to run before
 * the first call here.
 */
package chat.icloudsoft.userwebchatlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述：本地聊天记录（SQLite 表 mess，按 custimnumber 查询，按收发顺序排列）
 */
public class DbMessTransUtils {
    private static final String TABLE = "mess";
    /**
     * Created once under the class lock in getDb and reused by every later call.
     */
    private static SQLiteOpenHelper mHelper;

    private static synchronized SQLiteDatabase getDb() {
        if (mHelper == null) {
            // Database file at schema version 1. onUpgrade does nothing, so a higher version
            // leaves the existing table unchanged.
            mHelper = new SQLiteOpenHelper(ContextHelper.getContext(), "userwebchat.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, code TEXT,"
                            + " sequence TEXT, hostimnumber TEXT, custimnumber TEXT, positionflag TEXT, datetime TEXT,"
                            + " content TEXT, imgpath TEXT, sendstatus TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Called on each access; the helper keeps the opened database and returns it again rather
        // than reopening the file.
        return mHelper.getWritableDatabase();
    }

    public static void AddMT(messBean mess) {
        // imcc, request and message must be non-null. command may be null, in which case code is
        // stored as null.
        messBean.ImccBean.RequestBean request = mess.getImcc().getRequest();
        ContentValues values = new ContentValues();
        values.put("msgid", request.getmsgID());
        values.put("code", mess.getImcc().getCommand() == null ? null : mess.getImcc().getCommand().getCode());
        values.put("sequence", request.getSequence());
        values.put("hostimnumber", request.getHostimnumber());
        values.put("custimnumber", request.getCustimnumber());
        values.put("positionflag", request.getpositionFlag());
        values.put("datetime", request.getMessage().getDatetime());
        values.put("content", request.getMessage().getContent());
        values.put("imgpath", request.getimgPath());
        values.put("sendstatus", request.getsendStatus());
        // msgid is not unique in the schema, so adding the same message twice gives two rows, and
        // msgid updates change both.
        getDb().insert(TABLE, null, values);
    }

    public static List<messBean> QueryCustIdData(String custId) {
        List<messBean> list = new ArrayList<>();
        // Ordered by the autoincrement _id, so rows come back in the order they were added. No
        // match gives an empty list.
        Cursor cursor = getDb().query(TABLE, null, "custimnumber = ?", new String[]{custId}, null, null, "_id");
        while (cursor.moveToNext()) {
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            // Every rebuilt message gets fresh command, request and message objects even when the
            // stored columns are null, so callers can chain getters without null checks.
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.RequestBean.MessageBean message = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode(cursor.getString(cursor.getColumnIndex("code")));
            request.setmsgID(cursor.getString(cursor.getColumnIndex("msgid")));
            request.setSequence(cursor.getString(cursor.getColumnIndex("sequence")));
            request.setHostimnumber(cursor.getString(cursor.getColumnIndex("hostimnumber")));
            request.setCustimnumber(cursor.getString(cursor.getColumnIndex("custimnumber")));
            request.setpositionFlag(cursor.getString(cursor.getColumnIndex("positionflag")));
            request.setimgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
            request.setsendStatus(cursor.getString(cursor.getColumnIndex("sendstatus")));
            message.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
            message.setContent(cursor.getString(cursor.getColumnIndex("content")));
            request.setMessage(message);
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
            list.add(mess);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every row for every custimnumber. A failure is printed and reported as false.
     */
    public static boolean RemoveAllMessage() {
        try {
            getDb().delete(TABLE, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 该消息是否已记为发送成功 */
    public static boolean judgeMessageStatusData(String msgId) {
        Cursor cursor = getDb().query(TABLE, new String[]{"sendstatus"}, "msgid = ?", new String[]{msgId}, null, null, null);
        // True only if a row with this msgid exists and the first row returned has sendstatus "1".
        // A missing row, a null status or any other value gives false.
        boolean isSent = cursor.moveToFirst() && "1".equals(cursor.getString(0));
        cursor.close();
        return isSent;
    }

    /**
     * Status is kept as a string; "1" is what judgeMessageStatusData counts as sent.
     */
    public static void UpdateUserSendStatus(String msgId, String status) {
        update(msgId, "sendstatus", status);
    }

    public static void UpdateUserContentPath(String msgId, String content) {
        update(msgId, "content", content);
    }

    /**
     * Shared by both updates: one column is set on every row whose msgid matches, and no match
     * changes nothing.
     */
    private static void update(String msgId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getDb().update(TABLE, values, "msgid = ?", new String[]{msgId});
    }
}
