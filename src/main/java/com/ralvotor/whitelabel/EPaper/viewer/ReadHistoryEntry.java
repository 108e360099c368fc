/*
 * Holds one document's reading-history record and stores it in the SQLite table last_read, where
 * the vid column holds documentId and identifies the row. Every query and write goes through
 * WhitelabelApplication.database. createTable builds the table; saveLastReadPage inserts a row on
 * the first save and afterwards updates only the page, time and price; getAllDocuments rebuilds
 * entries from all rows, newest first. updateDownloadPages and updateTotalPages change a row only
 * once it exists, so a saveLastReadPage for the same document has to come first.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ReadHistoryEntry implements Serializable
{
    private String documentId;
    private String documentName;
    private String description;
    private String thumbUrl;
    private String type;
    private String titleId;
    private String titleName;
    private String price;
    private String contentType;
    /**
     * Starts at 1 in createEntry; getAllDocuments then overwrites it with the stored pageno.
     */
    private int lastReadPage;
    /**
     * Filled from the modifiedDate column, in epoch milliseconds, when rows are read back.
     */
    private Date lastReadTime;
    /**
     * Page counts read back from the row; both columns default to 0 until updateDownloadPages or
     * updateTotalPages writes them.
     */
    private int downloadPages;
    private int totalPages;



    public String getDocumentId(){
        return documentId;
    }

    public String getDocumentName(){
        return documentName;
    }

    public Date getLastReadTime(){
        return lastReadTime;
    }

    public void setDocumentName(String dName){
        documentName=dName;
    }

    public String getDescription(){
        return description;
    }
    public String getContentType(){
        return contentType;
    }
    public void setContentType(String contentType){
        this.contentType=contentType;
    }


    public void setLastReadPage(int pageNumber){
        lastReadPage=pageNumber;
    }

    public int getLastReadPage(){
        return lastReadPage;
    }

    public void setLastReadTime(Date readTime){

        lastReadTime=readTime;
    }


    public String getThumbUrl(){

        return thumbUrl;
    }


    public String getType(){

        return type;
    }


    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getPrice(){
        return price;
    }

    public int getDownloadPages(){
        return downloadPages;
    }
    public void setDownloadPages(int dp){
        downloadPages=dp;
    }
    public int getTotalPages(){
        return totalPages;
    }
    public void setTotalPages(int tp){
        totalPages=tp;
    }

    /**
     * Builds an in-memory entry without touching the database. type must be non-null, since it is
     * lowercased, so "PDF" is kept as "pdf".
     */
    public static ReadHistoryEntry createEntry(String dId,String dName,String desc,String thumbUrl,String type,String titleId,String titlename,String price){
        ReadHistoryEntry entry=new ReadHistoryEntry();


        entry.documentId=dId;
        entry.documentName=dName;
        entry.description=desc;
        entry.lastReadPage=1;
        entry.thumbUrl=thumbUrl;
        entry.type=type.toLowerCase();
        entry.titleId=titleId;
        entry.titleName=titlename;
        entry.price=price;


        return entry;
    }

    public static void createTable(SQLiteDatabase db){
        Logger.debug("Document", "createTable start");
        // Column names here are the ones every query and ContentValues key in this class uses, so
        // renaming one means changing them all together.
        String sql="CREATE TABLE last_read (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "vid String, " +
                "name varchar(255), " +
                "desc varchar(1000), " +
                "type varchar(100), " +
                "pageno int(4), " +
                "thumbURL varchar(255), " +
                "modifiedDate int(20) DEFAULT NULL, " +
                "content_type varchar(100) DEFAULT pdf, " +
                "titleid String, " +
                "titlename varchar(1000)," +
                "price varchar(250) DEFAULT NULL, " +
                "downloadPages int(11) DEFAULT 0, " +
                "totalPages int(11) DEFAULT 0)";

        Logger.debug("Document", "createTable " + sql);
        // CREATE TABLE without IF NOT EXISTS fails when the table is already there; that error,
        // like any other, is only logged.
        try{
            if(db instanceof  SQLiteDatabase)
                SQLiteInstrumentation.execSQL(db, sql);
            else
                db.execSQL(sql);
        }catch(Exception e){
            Logger.error("Document : createTable :: Exception>>> ", e.toString() + "");
        }

        Logger.debug("Document", "createTable end");

    }



    /**
     * Chooses between insert and update by first checking for a row with this documentId, so
     * repeated saves keep one row per document; a failed existence query counts as no row and
     * leads to an insert.
     */
    public void saveLastReadPage(int pageNumber){
        if(!recordExists())
            insertRecord(pageNumber);
        else
            updateRecord(pageNumber);
    }

    /**
     * Returns 0 when no row exists, because moveToFirst fails and getInt throws into the catch.
     */
    public int loadLastReadPage(){
        int pn=0;
        Cursor cursor=null;
        try {
            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so an
            // id doc'1 becomes 'doc''1' in the query.
            String query="SELECT pageno FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(documentId);
            Logger.debug("Document", " : checkIfExists ::  query " + query);
            cursor = WhitelabelApplication.database.query(query);
            cursor.moveToFirst();

            pn=cursor.getInt(cursor.getColumnIndex("pageno"));
            Logger.info("Document : getLastReadPage :: pageno= ", pn + "");
        }catch (Exception ex){
            Logger.error("Document : getLastReadPage :: Exception= ", ex.toString() + "");
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return pn;
    }

    /**
     * Returns true when at least one row carries this documentId; if the query throws, the cursor
     * stays null and the result is false.
     */
    private boolean recordExists(){
        Logger.debug("Document", "checkIfExists start");
        Cursor cursor=null;
        try {
            String query="SELECT * FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(documentId);
            Logger.debug("Document", " : checkIfExists ::  query " + query);
            cursor=WhitelabelApplication.database.query(query);

        }catch (Exception ex){
            Logger.error("Document : checkIfExists :: Exception= ",ex.toString()+"");

        }

        boolean blnExists=false;

        if(cursor!=null) {

            if (cursor.getCount() > 0) {
                blnExists = true;
            }
            cursor.close();
        }

        Logger.debug("Document","checkIfExists end with status = "+blnExists);

        return blnExists;

    }

    /**
     Function to insert record into database
     */
    private long insertRecord(int pageNumber){

        Logger.debug("Document","insertRecord start");

        // Writes the descriptive fields, the page, and modifiedDate as the current epoch
        // milliseconds; content_type, downloadPages and totalPages are left to the column
        // defaults.
        ContentValues values = new ContentValues();
        values.put("vid", getDocumentId());
        values.put("name",getDocumentName());
        values.put("desc",getDescription());
        values.put("type",getType());
        values.put("titleid",getTitleId());
        values.put("titlename",getTitleName());
        values.put("pageno",pageNumber);
        values.put("thumbURL", getThumbUrl());
        values.put("modifiedDate",new Date().getTime());
        values.put("price",getPrice());

        long rowId=WhitelabelApplication.database.insertRow("last_read", null, values);

        Logger.debug("Document","insertRecord end with id = "+rowId);

        return rowId;
    }

    /**
     * Changes only pageno, modifiedDate and price on every row with this vid, leaving name,
     * description and the other fields as first inserted. Returns the affected row count, or 0
     * when the update throws.
     */
    private int updateRecord(int pageNumber){

        int retval=0;

        Logger.debug("Document","updateRecord start");


        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put("pageno", pageNumber);
            contentValues.put("modifiedDate",new Date().getTime());
            contentValues.put("price",getPrice());


            // The id is passed as a bound argument for ?, so it needs no escaping here, unlike the
            // SELECT queries.
            String condition="vid=?";
            Logger.debug("Document","updateRecord  condition "+condition);

            retval=WhitelabelApplication.database.updateRows("last_read",contentValues, condition, new String[]{getDocumentId()});

            Logger.debug("Document","updateRecord rowsAffected = "+retval);

        }catch(Exception ex){
            Logger.error("Document : updateRecord :: Exception ", " = "+ex.toString());
        }

        Logger.debug("Document","updateRecord end");

        return retval;
    }


    /**
     * Returns an empty list, never null, when the query fails or the table has no rows.
     */
    public static ArrayList<ReadHistoryEntry> getAllDocuments(){
        Logger.debug("Document","getAllDocuments start");
        Cursor cursor=null;

        ArrayList<ReadHistoryEntry> docs=new ArrayList<ReadHistoryEntry>();

        try{

            // Sorting by modifiedDate descending puts the most recently saved document first: a
            // row saved at 2000 ms comes before one saved at 1000 ms.
            String query="SELECT * FROM last_read ORDER BY modifiedDate DESC";
            Logger.debug("Document", " : getAllDocuments ::  query " + query);
            cursor=WhitelabelApplication.database.query(query);


        }catch(Exception ex){
            Logger.error("Document : getAllDocuments :: Exception ", " = "+ex.toString());
        }

        if(cursor!=null){

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // createEntry lowercases type again, and its default page of 1 is replaced
                    // just below by the stored pageno.
                    ReadHistoryEntry entry = createEntry(cursor.getString(cursor.getColumnIndex("vid")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("desc")), cursor.getString(cursor.getColumnIndex("thumbURL")), cursor.getString(cursor.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("titleid")), cursor.getString(cursor.getColumnIndex("titlename")), cursor.getString(cursor.getColumnIndex("price")));
                    long lastRead = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                    entry.setLastReadTime(new Date(lastRead));
                    entry.setLastReadPage(cursor.getInt(cursor.getColumnIndex("pageno")));
                    entry.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                    entry.setDocumentName(cursor.getString(cursor.getColumnIndex("name")));
                    entry.setDownloadPages(cursor.getInt(cursor.getColumnIndex("downloadPages")));
                    entry.setTotalPages(cursor.getInt(cursor.getColumnIndex("totalPages")));
                    // Adding doc to list
                    docs.add(entry);
                    Logger.info("Document", "getAllDocuments name  = " + entry.getDocumentName());
                    Logger.info("Document", "getAllDocuments lastread time = " + entry.getLastReadTime());
                    Logger.info("Document", "getAllDocuments downloadPages>>>>> " + entry.getDownloadPages());
                    Logger.info("Document", "getAllDocuments totalPages>>>>> " + entry.getTotalPages());
                } while (cursor.moveToNext());
            }

            // The cursor is closed only after every row has been copied into an entry.
            cursor.close();

        }

        Logger.debug("Document","getAllDocuments end");

        return docs;
    }




    /**
     * Removes every row whose vid matches this documentId, so the entry is inserted afresh on its
     * next save.
     */
    public void deleteRecord() {

        Logger.debug("Document","delete start");


        String condition="vid=?";

        int rows=WhitelabelApplication.database.deleteRows("last_read", condition, new String[]{getDocumentId()});

        Logger.debug("Document", "delete condition = " + condition);
        Logger.debug("Document","delete rows = "+rows);

        Logger.debug("Document","delete end");
    }

    /**
     * Does nothing when no row exists yet; the count is not kept on the object either.
     */
    public  void updateDownloadPages(int dpages){
            boolean status=recordExists();
            if(status){
                writeDownloadPages(dpages);
            }
    }


    /**
     * Updates the downloadPages column alone, returning the affected row count or 0 on an
     * exception.
     */
    private int writeDownloadPages(int dp){

        int retval=0;

        Logger.debug("Document","updateDownloadPagesCount start" + dp);

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put("downloadPages", dp);

            String condition="vid=?";
            Logger.debug("Document","updateDownloadPagesCount  condition "+condition);

            retval=WhitelabelApplication.database.updateRows("last_read",contentValues, condition, new String[]{getDocumentId()});

            Logger.debug("Document","updateDownloadPagesCount rowsAffected = "+retval);

        }catch(Exception ex){
            Logger.error("Document : updateDownloadPagesCount :: Exception ", " = "+ex.toString());
        }

        Logger.debug("Document", "updateDownloadPagesCount end");

        return retval;
    }
    /**
     * Same existence check as updateDownloadPages, then writes totalPages alone through
     * writeTotalPages.
     */
    public void updateTotalPages(int tp){

        boolean status=recordExists();
        if(status){
            writeTotalPages(tp);
        }
    }

    private int writeTotalPages(int tp1){

        int retval=0;

        Logger.debug("Document","updateTotalPagesCount start  " + tp1);

        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put("totalPages", tp1);

            String condition="vid=?";
            Logger.debug("Document","updateTotalPagesCount  condition "+condition);

            retval=WhitelabelApplication.database.updateRows("last_read",contentValues, condition, new String[]{getDocumentId()});

            Logger.debug("Document","updateTotalPagesCount rowsAffected = "+retval);

        }catch(Exception ex){
            Logger.error("Document : updateTotalPagesCount :: Exception ", " = "+ex.toString());
        }

        Logger.debug("Document", "updateTotalPagesCount end");

        return retval;
    }





}
