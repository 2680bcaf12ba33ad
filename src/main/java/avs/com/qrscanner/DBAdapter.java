/*
 * Wraps the SQLite history database: a helper opens the file named history, and the adapter runs
 * raw SQL on a table data whose rows hold a name, a date and a deleted flag of '0' or '1'. Callers
 * must call open before any query, because every query goes through the static db field set there,
 * and all adapter instances share that field.
 */
package avs.com.qrscanner;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBAdapter {

    private static final String DATABASE_NAME = "history";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteDatabase db;
    private final Context context;
    private DatabaseHelper DBHelper;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Returns only the rows not flagged deleted, already moved to the first row; on an empty table
     * the cursor has count zero.
     */
    public Cursor getselect() throws SQLException
    {
        Cursor mCursor =
                db.rawQuery("select * from data where deleted = '0'", null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Removes every row with that date outright, while deletehistory only flags them.
     */
    public void deleteRecored(String date)throws SQLException
    {
        db.execSQL("delete from data where date=?", new Object[]{date});
    }

    // Marks the entry as deleted; moving the cursor runs the statement
    public Cursor deletehistory(String date) throws SQLException
    {
        Cursor mCursor =db.rawQuery(" UPDATE data set deleted ='1' WHERE date= ?", new String[]{date});
        if (mCursor != null)
        {
            mCursor.moveToFirst();

        }
        return mCursor;
    }

    /**
     * New rows start with deleted '0', so getselect lists them.
     */
    public void insertRecord(String name, String date) throws SQLException {
        db.execSQL("insert into data(name,date,deleted) values (?,?,'0');", new Object[]{name, date});
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Creates no tables; the data table has to come from the database file that Splash copies
         * in from assets.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

            onCreate(db);
        }
    }
}
