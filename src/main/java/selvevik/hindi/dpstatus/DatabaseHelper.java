/*
 * Gives SQLite access to a database file that ships among the app's assets. createDatabase must
 * run first: it copies the asset into the app's database path only when no file is there yet.
 * openDataBase then opens that path read-write and keeps the handle, and close releases it before
 * the helper's own close. onCreate and onUpgrade do nothing, so schema and rows come only from the
 * shipped file.
 */
package selvevik.hindi.dpstatus;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships in assets: the first use copies assets/dbName to the app's database
 * path, and later uses open that copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // The shipped files carry this as their user_version, so onCreate never runs on them.
    private static final int DB_VERSION = 1;

    private final Context mContext;
    private final String dbName;
    private SQLiteDatabase mDataBase;

    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.mContext = context;
        this.dbName = dbName;
    }

    public void createDatabase() throws IOException {
        File dbFile = mContext.getDatabasePath(dbName);
        // An existing file is never overwritten, so rows written into the copy survive later
        // calls.
        if (!dbFile.exists()) {
            // The databases folder may not exist before the first database is made.
            dbFile.getParentFile().mkdirs();
            InputStream input = mContext.getAssets().open(dbName);
            OutputStream output = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
        }
    }

    public boolean openDataBase() throws SQLException {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(dbName).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Guards the case where openDataBase was never called.
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
