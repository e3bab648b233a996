/*
 * Keeps a local SQLite file, backpack.db, that ships in the app's assets. On first use it copies
 * the asset into the app's databases directory, then adds the chat, chat index and contact tables
 * with CREATE TABLE IF NOT EXISTS. The class keeps its own SQLiteDatabase handle in db, opened by
 * path, beside the connection that SQLiteOpenHelper manages, and the delete methods use both. Each
 * delete method runs the same steps in order: createDataBase, openDataBase, delete through
 * getWritableDatabase, then close both connections. Every column is TEXT and no table declares a
 * key.
 */
package com.telvovio.telvovio_service.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
    public static final String TABLE_INSTA = "insta";
    public static final String TABLE_MESSAGE = "chat";
    public static final String TABLE_INDEX = "chatIndex";
    public static final String TABLE_CONTACT = "contact";
    /**
     * One name serves three roles: the asset file to copy, the file name under the databases
     * directory, and the name passed to SQLiteOpenHelper.
     */
    public static final String DATABASE_NAME = "backpack.db";
    /**
     * Reassigned from the package name in each method before use, so it never depends on which
     * method ran first.
     */
    private String DB_PATH;
    /**
     * Separate from the helper's own connection; openDataBase and dml open it and closeDatabase
     * closes it.
     */
    private SQLiteDatabase db;
    Context context;

    /**
     * Column names shared by the chat and chatIndex tables.
     */
    private String ID = "id";
    private String USERID = "user_id";
    private String RECIVERID = "r_id";
    private String MESSAGE = "message";
    private String VIEW = "view";
    private String SLUG = "slug";

    private String CAPTION = "caption";
    private String CREATED = "created_at";

    private String LOCATION = "location";
    private String REPLAY = "replay";
    private String FORWARD = "forward";
    private String DATE = "date";
    private String TIME = "time";
    private String M_REP = "message_rep";
    private String M_FOR = "message_for";
    private String STATUS = "status";
    private String UNREAD = "unread";
    private String POSTER = "poster";
    private String FILETYPE = "file_type";
    private String FILE_URL = "file_url";
    private String ISFILEUPLOAD = "isupload";
    private String ISFILEDOWNLOAD = "isdownload";
    private String FILESIZE = "filesize";

    private String SENDER_ID = "s_id";
    private String SENDER_FNAME = "s_fname";
    private String SENDER_LNAME = "s_lname";
    private String SENDER_AVATAR = "s_avatar";
    private String SENDER_USERNAME = "s_username";
    private String RECIVER_FNAME = "r_fname";
    private String RECIVER_LNAME = "r_lname";
    private String RECIVER_AVATAR = "r_avatar";
    private String RECIVER_USERNAME = "r_username";
    private String GROUP_ID = "g_id";
    private String GROUP_NAME = "g_name";
    private String GROUP_DATE = "g_date";
    private String GROUP_BIO = "g_bio";
    private String GROUP_TYPE = "g_type";
    private String GROUP_SLUG = "g_slug";
    private String GROUP_AVATAR = "g_avatar";

    /**
     * These reuse the names "id", "user_id" and "status" from the other tables, which causes no
     * clash because they live in the contact table.
     */
    private String CONTACT_ID = "id";
    private String CONTACT_NAME = "name";
    private String CONTACT_USERID_MY = "user_id_my";
    private String CONTACT_USERID = "user_id";
    private String CONTACT_AVATAR = "avatar";
    private String CONTACT_STATUS = "status";
    private String CONTACT_NUMBER = "number";
    private String CONTACT_TIME_ONLINE = "time_online";
    private String CONTACT_ONLINE = "online";


    public DBHelper(Context con) {
        // The version is fixed at 1 and the cursor factory is null, so SQLite's default cursors
        // are used.
        super(con, DATABASE_NAME, null, 1);
        this.context = con;
    }


    /**
     * Can be called repeatedly: the asset is copied only when the file is missing, and the CREATE
     * statements do nothing for tables that already exist, so existing rows are kept. If the copy
     * throws, the exception propagates before any table is created.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty file.
            // Without it, FileOutputStream in copyDataBase can fail because the directory is
            // missing. The helper's connection is closed before the copy overwrites that file.
            this.getReadableDatabase();
            this.close();
            copyDataBase();
        }
        // Runs after the copy so that tables missing from the copied file get added to it.
        createChatIndexTable();
        createChatTable();
        createContactList();
    }

    private boolean checkDataBase() {
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        // Copies in 1 KB chunks until read returns -1, and overwrites the empty file the helper
        // created.
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Closes any earlier handle first so a second call does not leave the old connection open. The
     * flags carry no read-only bit, so the file opens read-write without locale collator setup. It
     * throws SQLException if the file does not exist.
     */
    public void openDataBase() throws SQLException {
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public void closeDatabase() throws SQLException {
        // Precondition: db must already be set by openDataBase or dml, or this throws
        // NullPointerException.
        db.close();
    }

    /**
     * Opens the db field lazily, only when it is null or closed. SQL errors are logged and
     * swallowed, so callers get no signal if a CREATE fails.
     */
    private void dml(String sql) {
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        String myPath = DB_PATH + DATABASE_NAME;
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("Error OPEN", e.toString());
        }
    }

    /**
     * deleteChatMeesage deletes rows by the slug column and DeletePmFromMessage deletes them by
     * the id column.
     */
    private void createChatTable() {
        dml("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + "(" +
                ID + " TEXT , " +
                USERID + " TEXT , " +
                RECIVERID + " TEXT , " +
                MESSAGE + " TEXT , " +
                VIEW + " TEXT , " +
                SLUG + " TEXT , " +
                POSTER + " TEXT , " +
                FILETYPE + " TEXT , " +
                LOCATION + " TEXT , " +
                REPLAY + " TEXT , " +
                FORWARD + " TEXT , " +
                DATE + " TEXT , " +
                TIME + " TEXT , " +
                M_REP + " TEXT , " +
                M_FOR + " TEXT , " +
                FILE_URL + " TEXT , " +
                ISFILEUPLOAD + " TEXT , " +
                ISFILEDOWNLOAD + " TEXT , " +
                FILESIZE + " TEXT " +
                ")");
    }

    @SuppressWarnings("unused")
    private void createInstaTable() {
        dml("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + "(" +
                ID + " TEXT , " +
                USERID + " TEXT , " +
                SLUG + " TEXT , " +
                CAPTION + " TEXT , " +
                CREATED + " TEXT " +
                ")");
    }

    /**
     * Created on every createDataBase call, but no method shown here reads it or deletes from it.
     */
    private void createContactList() {
        dml("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT + "(" +
                CONTACT_ID + " TEXT , " +
                CONTACT_NAME + " TEXT , " +
                CONTACT_USERID_MY + " TEXT , " +
                CONTACT_USERID + " TEXT , " +
                CONTACT_AVATAR + " TEXT , " +
                CONTACT_STATUS + " TEXT , " +
                CONTACT_NUMBER + " TEXT , " +
                CONTACT_TIME_ONLINE + " TEXT , " +
                CONTACT_ONLINE + " TEXT " +
                ")");
    }

    /**
     * deleteAllChatIndex empties this table completely.
     */
    private void createChatIndexTable() {
        dml("CREATE TABLE IF NOT EXISTS " + TABLE_INDEX + "(" +
                ID + " TEXT , " +
                USERID + " TEXT , " +
                RECIVERID + " TEXT , " +
                MESSAGE + " TEXT , " +
                SLUG + " TEXT , " +
                STATUS + " TEXT , " +
                UNREAD + " TEXT , " +
                SENDER_ID + " TEXT , " +
                SENDER_FNAME + " TEXT , " +
                SENDER_LNAME + " TEXT , " +
                SENDER_AVATAR + " TEXT , " +
                SENDER_USERNAME + " TEXT , " +
                RECIVER_FNAME + " TEXT , " +
                RECIVER_LNAME + " TEXT , " +
                RECIVER_AVATAR + " TEXT , " +
                RECIVER_USERNAME + " TEXT , " +
                GROUP_ID + " TEXT , " +
                GROUP_NAME + " TEXT , " +
                GROUP_BIO + " TEXT , " +
                GROUP_DATE + " TEXT , " +
                GROUP_TYPE + " TEXT , " +
                GROUP_SLUG + " TEXT , " +
                GROUP_AVATAR + " TEXT " +
                ")");

    }

    /**
     * Left empty because the schema comes from the asset copy and from createDataBase. The empty
     * file that getReadableDatabase creates therefore gets no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty; the version passed to super is a constant 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns true only when at least one row was removed, so an empty table gives false. Setup
     * exceptions are printed and ignored, so the delete still runs afterwards.
     */
    public boolean deleteAllChatIndex() {
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The delete goes through the helper's connection, not the db field that was just opened.
        // Both connections are closed before returning.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // A null where clause makes delete remove every row and return how many it removed.
        Boolean result = sqLiteDatabase.delete(TABLE_INDEX, null, null) > 0;
        Methods.LogCat("DeleteeChatIndex : " + result);
        sqLiteDatabase.close();
        closeDatabase();
        return result;
    }

    /**
     * Same steps as deleteAllChatIndex, applied to the chat table.
     */
    public boolean deleteAllChatMeesage() {
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Boolean result = sqLiteDatabase.delete(TABLE_MESSAGE, null, null) > 0;
        Methods.LogCat("DeleteeChatMessage : " + result);
        sqLiteDatabase.close();
        closeDatabase();
        return result;
    }

    ///////////// DELETE CHAT MESSAGE
    public boolean deleteChatMeesage(String SLUG_Index) {
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Matches the slug column. String.valueOf turns a null argument into the text "null", so a
        // null argument removes only rows whose slug is literally "null".
        Boolean result = sqLiteDatabase.delete(TABLE_MESSAGE, SLUG + " = ?",
                new String[]{String.valueOf(SLUG_Index)}) > 0;

        sqLiteDatabase.close();
        closeDatabase();
        return result;
    }


    public boolean DeletePmFromMessage(String SLUG) {
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Matches the id column, whatever the parameter is called; for example, an argument of
        // "42" removes every chat row whose id is "42".
        Boolean result = sqLiteDatabase.delete(TABLE_MESSAGE, ID + " = ?",
                new String[]{String.valueOf(SLUG)}) > 0;

        sqLiteDatabase.close();
        closeDatabase();
        return result;
    }


}
