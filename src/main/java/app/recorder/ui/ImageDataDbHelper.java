/*
 * Keeps one SQLite database, img_data_v2.db at schema version 1, which holds sixteen tables with
 * the same three-column layout. The table names are read once at class load from the first sixteen
 * entries of AnimActivity.tableNames. Callers get the shared helper through getInstance and read a
 * table through createTablesAndQuery. That method opens the database for writing, makes sure all
 * sixteen tables exist and then returns every row of the requested table. onCreate builds the same
 * tables when the database file is first created, so both paths leave the same schema.
 */
package app.recorder.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnedor.nitian.screenrecorder.AnimActivity;

public class ImageDataDbHelper extends SQLiteOpenHelper {
    /**
     * Each of the sixteen names is set once in the static block below and is used as written as a
     * table name in the CREATE TABLE statements.
     */
    public static final String tableName0;
    public static final String tableName1;
    public static final String tableName10;
    public static final String tableName11;
    public static final String tableName12;
    public static final String tableName13;
    public static final String tableName14;
    public static final String tableName15;
    public static final String tableName2;
    public static final String tableName3;
    public static final String tableName4;
    public static final String tableName5;
    public static final String tableName6;
    public static final String tableName7;
    public static final String tableName8;
    public static final String tableName9;
    /**
     * Shared helper handed out by getInstance; it stays null until the first call.
     */
    public static ImageDataDbHelper instance;

    static {
        // AnimActivity.tableNames must hold at least sixteen entries. A shorter array throws
        // ArrayIndexOutOfBoundsException here, and this class then fails to load. Entries past
        // index 15 are ignored.
        String[] tableNames = AnimActivity.tableNames;
        tableName0 = tableNames[0];
        tableName1 = tableNames[1];
        tableName2 = tableNames[2];
        tableName3 = tableNames[3];
        tableName4 = tableNames[4];
        tableName5 = tableNames[5];
        tableName6 = tableNames[6];
        tableName7 = tableNames[7];
        tableName8 = tableNames[8];
        tableName9 = tableNames[9];
        tableName10 = tableNames[10];
        tableName11 = tableNames[11];
        tableName12 = tableNames[12];
        tableName13 = tableNames[13];
        tableName14 = tableNames[14];
        tableName15 = tableNames[15];
        instance = null;
    }

    /**
     * The helper is created on the first call and the same object is returned after that, so the
     * context passed on later calls is not used.
     */
    public static ImageDataDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDataDbHelper(context);
        }
        return instance;
    }

    /**
     * Returns a cursor over all rows and columns of tableName, which the caller must close.
     * getWritableDatabase opens the file and runs onCreate first if the database does not exist
     * yet. The IF NOT EXISTS statements then do nothing for tables that are already there, so
     * their rows are kept. If tableName names no existing table, rawQuery throws an
     * SQLiteException.
     */
    public Cursor createTablesAndQuery(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        // Every table has an auto-incrementing integer id as primary key plus two text columns,
        // file and srn. The same definition is repeated in onCreate, so a column change has to be
        // made in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName0 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName1 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName2 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName3 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName4 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName5 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName6 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName7 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName8 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName9 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName10 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName11 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName12 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName13 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName14 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName15 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        // tableName is joined directly into the SQL text, and no selection arguments are passed.
        return db.rawQuery("SELECT * FROM " + tableName, (String[]) null);
    }

    public ImageDataDbHelper(Context context) {
        // Uses the default cursor factory and schema version 1. The file is opened only when
        // getWritableDatabase or getReadableDatabase is first called, not here.
        super(context, "img_data_v2.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. It creates the
     * sixteen tables with the same layout that createTablesAndQuery uses.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName0 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName1 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName2 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName3 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName4 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName5 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName6 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName7 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName8 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName9 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName10 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName11 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName12 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName13 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName14 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName15 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, srn TEXT )");
    }

    /**
     * The constructor fixes the version at 1, so SQLiteOpenHelper does not call this. If the
     * version were raised, this would run and leave the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
