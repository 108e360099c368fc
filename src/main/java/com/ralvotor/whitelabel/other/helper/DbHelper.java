/*
 * Wraps the app's SQLite database as one shared instance. The constructor opens it writable, which
 * runs onCreate or onUpgrade as needed, and then adds two page-count columns to last_read when
 * they are absent. The query, insert, update and delete helpers reopen the shared handle if it was
 * closed and swallow exceptions, returning null or 0 instead. The read-tracking methods keep each
 * post's id and raw JSON in IsRead_Table, so recent reads can be rebuilt as Post objects.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.log.AppLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public class DbHelper extends SQLiteOpenHelper {

    private AppConfig appSettings;
    /**
     * Created on the first getInstance call; every later caller receives this same object.
     */
    private static DbHelper instance;
    /**
     * Long-lived writable handle reused by query and the row helpers, which reopen it when they
     * find it closed.
     */
    private SQLiteDatabase database;
    private String dbPath = "";


    private DbHelper(Context context) {
        // Version 3 of whitelabel_v1.db. A device holding a lower version gets onUpgrade, with its
        // old number, during the getWritableDatabase call below.
        super(context, "whitelabel_v1.db", null, 3);
        AppConfig.initialize(context);
        AppConfig.initialize(context);
        appSettings = AppConfig.initialize(context);
        dbPath = "data/data/" + context.getApplicationContext().getPackageName().toString() + "/databases/";
        // Opening here runs onCreate or onUpgrade before addMissingColumns, so the schema is
        // settled before the columns are checked.
        this.database = this.getWritableDatabase();
        addMissingColumns();
    }

    /**
     * Only the first caller's context is used to build the instance; contexts passed later are
     * ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate start");
        createIssueTable(db);
        ReadHistoryEntry.createTable(db);
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate end");
        // Read_Id holds the post id as text and New_Object the post's raw JSON. Id
        // auto-increments, so a larger Id means a newer row, which getRecentReads relies on for
        // its order.
        String IsRead_Table = "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)";
        // instanceof is false only for null, so with a real handle the instrumentation wrapper
        // runs the statement.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(IsRead_Table);
        } else {
            SQLiteInstrumentation.execSQL(db, IsRead_Table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 nothing is dropped and the table is only created if absent. From version
        // 2 the table is dropped and recreated empty, which discards the stored reads. Any other
        // old version returns without changes.
        switch (oldVersion) {
            case 1:
                break;
            case 2:
                // drop isRead table from old version
                String ISREAD_TABLE_DROP = "DROP TABLE IsRead_Table";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(ISREAD_TABLE_DROP);
                } else {
                    SQLiteInstrumentation.execSQL(db, ISREAD_TABLE_DROP);
                }
                break;
            default:
                // Returning here skips the create statement below.
                return;
        }
        // create table in new version
        String ISREAD_TABLE = "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(ISREAD_TABLE);
        } else {
            SQLiteInstrumentation.execSQL(db, ISREAD_TABLE);
        }
    }

    /**
     * Returns null when the statement fails, since the exception is swallowed. The caller owns the
     * returned cursor and must close it.
     */
    public Cursor query(String sql) {
        Cursor cursor = null;
        try {
            if (!this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }
            AppLogger.debug("com.ralvotor.app.v3.DBHelper", "DBHelper execute sql= " + sql);
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sql, null);
            }
            AppLogger.debug("com.ralvotor.app.v3.DBHelper", "DBHelper execute cursor " + cursor);
        } catch (Exception e) {

        }
        return cursor;
    }

    private void createIssueTable(SQLiteDatabase db) {
        // Called only from onCreate, so a database that reaches this version by upgrade does not
        // get this table from here.
        final String CREATE_TABLE_LOCAL_PRODUCT = "CREATE TABLE " + "issue" + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "volume_id INTEGER,"
                + "volume_name varchar(100),"
                + "title_id INTEGER DEFAULT NULL,"
                + "title_name varchar(100),"
                + "publisher_id INTEGER DEFAULT NULL,"
                + "publisher_name varchar(100),"
                + "Type varchar(100) DEFAULT NULL,"
                + "Language varchar(100) DEFAULT NULL,"
                + "Category varchar(100) DEFAULT NULL,"
                + "Date varchar(100) DEFAULT NULL,"
                + "DirectoryPath varchar(100), " +
                "TotalPages INTEGER,"
                + "DownloadPages INTEGER,"
                + "created_on varchar(100)"
                + ")";
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate createProductTable "+CREATE_TABLE_LOCAL_PRODUCT);


        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_TABLE_LOCAL_PRODUCT);
            } else {
                SQLiteInstrumentation.execSQL(db, CREATE_TABLE_LOCAL_PRODUCT);
            }
        } catch (Exception e) {
            // A failure, such as the table already existing under this plain CREATE TABLE, is only
            // logged, so onCreate still goes on to create the other tables.
            Log.d("DB : Exception=", e.toString() + "");

        }
    }

    /**
     * Returns the new row id. A value of 0 means an exception was caught, and -1, passed through
     * from SQLiteDatabase.insert, means the insert failed without throwing.
     */
    public long insertRow(String tableName, String nullColumnHack, ContentValues values) {
        long rowID = 0;
        try {
            if (!this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }
            try {
                if (!(database instanceof SQLiteDatabase)) {
                    rowID = database.insert(tableName, nullColumnHack, values);
                } else {
                    rowID = SQLiteInstrumentation.insert(database, tableName, nullColumnHack, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * Returns the number of rows changed, or 0 when an exception is caught, so 0 does not tell a
     * failure apart from a where clause that matched nothing.
     */
    public int updateRows(String tableName, ContentValues values, String where, String[] whereArgs) {
        int count = 0;
        try {
            if (!this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }
            try {
                if (!(database instanceof SQLiteDatabase)) {
                    count = database.update(tableName, values, where, whereArgs);
                } else {
                    count = SQLiteInstrumentation.update(database, tableName, values, where, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the count of removed rows, or 0 on failure. A null where removes every row, as with
     * SQLiteDatabase.delete.
     */
    public int deleteRows(String tableName, String where, String[] whereArgs) {
        int count = 0;
        try {
            if (!this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }
            try {
                if (!(database instanceof SQLiteDatabase)) {
                    count = database.delete(tableName, where, whereArgs);
                } else {
                    count = SQLiteInstrumentation.delete(database, tableName, where, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Always alters last_read, and the names and types are spliced into the SQL unquoted. A
     * non-null typeDef becomes the DEFAULT clause, so ("totalPages", "int", "0") gives "ALTER
     * TABLE last_read ADD COLUMN totalPages int DEFAULT 0"; a null typeDef omits the clause.
     * Exceptions from execSQL are not caught.
     */
    public void addNewColumn(String columnName, String columnType, String typeDef) {
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "addNewColumn :: start");
        if (typeDef != null) {
            String sql_database = "";
            sql_database = "ALTER TABLE last_read ADD COLUMN " + columnName + " " + columnType + " DEFAULT " + typeDef;
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sql_database);
            } else {
                SQLiteInstrumentation.execSQL(database, sql_database);
            }
        } else {
            String sql_database = "";
            sql_database = "ALTER TABLE last_read ADD COLUMN " + columnName + " " + columnType;
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sql_database);
            } else {
                SQLiteInstrumentation.execSQL(database, sql_database);
            }
        }
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "addNewColumn :: End");
    }

    /**
     * Takes the column names from a cursor over the whole table, where getColumnIndex returns -1
     * for an absent name. A null cursor counts as the column existing, and a failing query throws
     * to the caller.
     */
    public boolean isTableColumnExists(String tablename, String column_name) {
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: start");
        AppLogger.debug("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: column_name==" + column_name);
        String sql_database = "select * from '" + tablename + "'";
        Cursor lastReadCursor = null;
        if (!(database instanceof SQLiteDatabase)) {
            lastReadCursor = database.rawQuery(sql_database, null);
        } else {
            lastReadCursor = SQLiteInstrumentation.rawQuery(database, sql_database, null);
        }
        if (lastReadCursor != null) {
            int index = lastReadCursor.getColumnIndex(column_name);
            if (index == -1) {
                AppLogger.debug("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: index==if " + index);
                lastReadCursor.close();
                return false;
            }
            lastReadCursor.close();
        }
        return true;
    }

    /**
     * Runs from the constructor, so at most once per process. Each column is added with default 0
     * only when the check reports it missing.
     */
    private void addMissingColumns() {
        if (!isTableColumnExists("last_read", "downloadPages")) {
            AppLogger.info("com.ralvotor.app.v3.DBHelper", "adding new column downloadpages in last_read>>>");
            addNewColumn("downloadPages", "int", "0");
        }
        if (!isTableColumnExists("last_read", "totalPages")) {
            AppLogger.info("com.ralvotor.app.v3.DBHelper", "adding new column totalPages in last_read>>>");
            addNewColumn("totalPages", "int", "0");
        }
    }

    /**
     * Writes only when a file named FeedWLAndroid.db exists in the app's database directory;
     * otherwise it returns 0 without touching the table.
     */
    public long markAsRead(Context con, Post post) {
        long rowID = 0;
        ContentValues cv = new ContentValues();
        cv.put("Read_Id", "" + post.postId);
        cv.put("New_Object", post.rawJson);

        if (con.getDatabasePath("FeedWLAndroid.db").exists()) {
            // Fetches a handle here instead of using the shared field; SQLiteOpenHelper hands back
            // its cached open database when it has one.
            SQLiteDatabase database = this.getWritableDatabase();
            try {
                // Removing any earlier row for this post first keeps one row per post. It also
                // gives the re-inserted row the highest Id, which moves it to the front of
                // getRecentReads.
                String where = "Read_Id=?";
                String[] whereArgs = new String[]{"" + post.postId};
                if (!(database instanceof SQLiteDatabase)) {
                    database.delete("IsRead_Table", where, whereArgs);
                } else {
                    SQLiteInstrumentation.delete(database, "IsRead_Table", where, whereArgs);
                }
            } catch (Exception ignored) {
            }
            if (!(database instanceof SQLiteDatabase)) {
                rowID = database.insert("IsRead_Table", null, cv);
            } else {
                rowID = SQLiteInstrumentation.insert(database, "IsRead_Table", null, cv);
            }
        }
        return rowID;
    }


    /**
     * Gated on the same FeedWLAndroid.db file as markAsRead. A missing file gives an empty list,
     * and an exception gives an empty or partly filled one.
     */
    public ArrayList<String> getReadIds(Context con) {

        ArrayList<String> reads = new ArrayList<>();

        try {
            if (con.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = this.getWritableDatabase();
                Cursor cur = null;
                if (!(database instanceof SQLiteDatabase)) {
                    cur = database.rawQuery("select Read_Id from IsRead_Table", null);
                } else {
                    cur = SQLiteInstrumentation.rawQuery(database, "select Read_Id from IsRead_Table", null);
                }
                reads.clear();
                while (cur.moveToNext()) {
                    int readColumnIndex = cur.getColumnIndex("Read_Id");
                    String status = cur.getString(readColumnIndex);
                    // Null or empty ids are skipped.
                    if (!TextUtils.isEmpty(status))
                        reads.add(status);
                }
                cur.close();
            }
        } catch (Exception w) {
            w.printStackTrace();
        }

        return reads;
    }

    /**
     * Returns up to 30 posts, newest first by Id. An exception, such as bad JSON in one row, ends
     * the loop silently and returns the posts built so far.
     */
    public ArrayList<Post> getRecentReads(Context con) {
        ArrayList<Post> recentPosts = new ArrayList<Post>();

        try {
            if (con.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = this.getWritableDatabase();

                Cursor cur = null;
                if (!(database instanceof SQLiteDatabase)) {
                            cur = database.rawQuery("SELECT  * FROM IsRead_Table ORDER BY Id DESC LIMIT 30", null);
                        }else {
                            cur = SQLiteInstrumentation.rawQuery(database,"SELECT  * FROM IsRead_Table ORDER BY Id DESC LIMIT 30", null);

                        }

                if (cur.moveToFirst()) {
                    do {
                        // Column 1 is New_Object, following the IsRead_Table column order Read_Id,
                        // New_Object, Id.
                        String jsonRead = cur.getString(1);
                        JSONObject obj = JSONObjectInstrumentation.init(jsonRead);

                        recentPosts.add(new Post(con, obj));
                    } while (cur.moveToNext());
                }
                cur.close();
            }
        }catch (Exception w){

        }

        return recentPosts;
    }

}
