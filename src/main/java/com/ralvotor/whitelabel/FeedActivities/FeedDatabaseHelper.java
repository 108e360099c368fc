/*
 * Keeps three SQLite tables in one database file: bookmarked posts stored as their id plus raw
 * JSON, bookmarked categories stored column by column, and the ids of stories already read. The
 * constructor opens and closes a writable database once so that the file and tables exist. Every
 * later method first checks that the file is on disk and does nothing, or returns an empty result,
 * when it is not. Posts are rebuilt from their stored JSON when read back, and categories come
 * back from their separate columns.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;

import java.util.ArrayList;

/**
 * Local store for bookmarked posts, bookmarked categories and read story ids. Every public method
 * but onCreate swallows its exceptions, so callers get an empty list, false or no effect on failure.
 */
public class FeedDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade on databases created with a lower
     * version.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "FeedWLAndroid.db";

    /**
     * Column names shared by the Bookmarked and ReadStories tables. Neither table declares a key,
     * so the same post id can be stored more than once.
     */
    private static final String KEY_ID = "post_id";
    private static final String KEY_JSON = "newsObject";
    private static final String ReadStories = "ReadStories";
    private static final String BookMarks = "Bookmarked";
    private static final String BookMarkCategories = "BookmarkedCategories";
    Context context;
    public FeedDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        try {
            // Opening once forces onCreate on a fresh install, so the file exists for the
            // getDatabasePath checks the other methods make. A failure here is dropped, and those
            // methods then skip their work.
            this.getWritableDatabase().close();
        }catch (Exception e)
        {

        }

    }

    public void onCreate(SQLiteDatabase db) {
        try {
            // Bookmarked columns in order are post_id then newsObject; getBookmarks relies on this
            // order when it reads column 1 as the JSON.
            String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS " + BookMarks + "("
                    + KEY_ID + " TEXT," + KEY_JSON + " TEXT" + ")";
            System.out.println(CREATE_BOOKMARK_TABLE);

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BOOKMARK_TABLE);
            } else {
                SQLiteInstrumentation.execSQL(db, CREATE_BOOKMARK_TABLE);
            }
            System.out.println("table Created");



            // Column order here is id, name, icon, type; getBookmarkedCategories names its columns
            // in the query instead of relying on this order.
            String CREATE_BOOKMARK_CATEGORIES_TABLE = "CREATE TABLE IF NOT EXISTS " + BookMarkCategories + "("
                    + "category_id" + " TEXT," + "category_name" + " TEXT, " +
                    "category_icon"+ " TEXT," + "category_type" + " TEXT" + ")";
            System.out.println(CREATE_BOOKMARK_CATEGORIES_TABLE);

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_BOOKMARK_CATEGORIES_TABLE);
            } else {
                SQLiteInstrumentation.execSQL(db, CREATE_BOOKMARK_CATEGORIES_TABLE);
            }

            // IF NOT EXISTS on every table lets onUpgrade call onCreate again without failing on
            // the tables it did not drop.
            String CREATE_READSTORIES_TABLE = "CREATE TABLE IF NOT EXISTS " + ReadStories + "("
                    + KEY_ID + " TEXT" + ")";
            System.out.println(CREATE_READSTORIES_TABLE);
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_READSTORIES_TABLE);
            } else {
                SQLiteInstrumentation.execSQL(db, CREATE_READSTORIES_TABLE);
            }

            System.out.println("table Created");
        } catch (Exception e){
            // Rethrown so the creation is rolled back and tried again on the next open.
            throw e;
        }
    }

    /**
     * Only Bookmarked is dropped and rebuilt, so saved post bookmarks are lost on upgrade while
     * bookmarked categories and read story ids stay.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
try {
    System.out.println("droptable");
    if (!(db instanceof SQLiteDatabase)) {
        db.execSQL("DROP TABLE IF EXISTS " + BookMarks);
    } else {
        SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + BookMarks);
    }
    onCreate(db);
}catch (Exception e) {}
    }

    public void addBookmark(Post post){
        try {
            // When the file is missing, the insert is skipped rather than the database being
            // created here.
            if(context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                System.out.println("insert");
                ContentValues values = new ContentValues();
                values.put(KEY_ID, post.postId);

                // The whole raw JSON of the post is kept so getBookmarks can rebuild the Post from
                // it.
                values.put(KEY_JSON, post.rawJson);
                System.out.println("insert record");

                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(BookMarks, null, values);
                } else {
                    SQLiteInstrumentation.insert(db, BookMarks, null, values);
                }
                System.out.println("insert__");
                db.close();
            }
        }catch (Exception e) {}
    }

    /**
     * Stores only the post id, with no duplicate check, so reading the same story twice adds two
     * rows.
     */
    public void addReadStory(Post post){
        try {
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                System.out.println("insert");
                ContentValues values = new ContentValues();
                values.put(KEY_ID, post.postId);

                System.out.println("insert record");
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(ReadStories, null, values);
                } else {
                    SQLiteInstrumentation.insert(db, ReadStories, null, values);
                }
                System.out.println("insert__");
                db.close();
            }
            }catch (Exception e) {}
    }


    public void removeBookmark(String id){
        try {
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                // The id is bound as a parameter, not spliced into the SQL. Every row with that id
                // is removed, including duplicates left by repeated addBookmark calls.
                String deleteQuery = "DELETE FROM " + BookMarks + " where " + KEY_ID + "=?";

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(deleteQuery, new Object[]{id});
                } else {
                    SQLiteInstrumentation.execSQL(db, deleteQuery, new Object[]{id});
                }
            }

        }catch (Exception e) {}
    }

    public ArrayList<Post> getBookmarks() {
        ArrayList<Post> bookmarks = new ArrayList<>();
        try {
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                String selectQuery = "SELECT  * FROM " + BookMarks;
                SQLiteDatabase db = this.getWritableDatabase();

                Cursor cursor=null;

                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(selectQuery, null);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
                }

                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Index 1 is newsObject because SELECT * returns columns in table
                            // order. A row whose JSON fails to parse throws, which ends the loop
                            // and returns only the posts read before it.
                            bookmarks.add(new Post(context, JSONObjectInstrumentation.init(cursor.getString(1))));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closes the cursor even when parsing a row throws.
                    cursor.close();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return bookmarks;
    }

    public Boolean isBookmarked(String id){
        String selectQuery;
        try {
                    selectQuery = "SELECT  * FROM " + BookMarks + " where " + KEY_ID + "=?";
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                Cursor cursor=null;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(selectQuery, new String[]{id});
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, new String[]{id});
                }
                // Any matching row counts as bookmarked, including one of several duplicates.
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }

        }catch (Exception e) {}
        return false;
    }

    /**
     * Appends every category in the list without deleting anything first, so replacing the stored
     * set needs clearBookmarkedCategories before this call. An empty list just opens and closes
     * the database.
     */
    public void saveCategories(ArrayList<Category> bookmarkCategories){
        try {

            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                for (int i = 0; i < bookmarkCategories.size(); i++) {
                    Category category = bookmarkCategories.get(i) ;

                    ContentValues values = new ContentValues();
                    values.put("category_id", category.categoryId);
                    values.put("category_name", category.name);
                    values.put("category_icon", category.icon);
                    values.put("category_type", category.type);
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert(BookMarkCategories, null, values);
                    } else {
                        SQLiteInstrumentation.insert(db, BookMarkCategories, null, values);
                    }
                    System.out.println("insert__");

                }
                db.close();
            }
        }catch (Exception e) {}
    }
    public ArrayList<Category> getBookmarkedCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                // The select order id, name, type, icon decides which value fills each Category
                // constructor argument. It differs from the table's order, which puts icon before
                // type.
                Cursor cursor = SQLiteInstrumentation.rawQuery(db, "SELECT category_id, category_name, category_type, category_icon FROM " + BookMarkCategories, null);
                while (cursor.moveToNext()) {
                    // Each stored category comes back with an empty sub-category list, so
                    // CategoryExpandableAdapter shows it with no children.
                    categories.add(new Category(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), new ArrayList<Category>(), ""));
                }
                cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    public void clearBookmarkedCategories(){
        try {
            if(context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase)) {
                    // Deletes all rows but keeps the table.
                    db.execSQL("DELETE FROM  "+ BookMarkCategories);
                } else {
                    SQLiteInstrumentation.execSQL(db, "DELETE FROM  "+ BookMarkCategories);
                }
            }
        }catch (Exception e)
        {

        }
    }

}
