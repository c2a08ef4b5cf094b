/*
 * Wraps one SQLite database file behind a DatabaseHelper and offers typed reads and writes over
 * the Prempatra_Cat, tbl_prempatre and tbl_status tables, plus generic insert, update and delete
 * helpers that take table and column names as arguments. A caller builds it with a context and a
 * database name, then calls createDatabase and open, which stores the live handle in the shared
 * mDb field that every query method uses; calling a query first leaves mDb null. Most list readers
 * run one select, copy one column of each cursor row into an ArrayList, and close the cursor.
 * Several take a category id where 0 means no filter. SQL errors are mostly logged under TAG and
 * rethrown, while insertValues and two update helpers print and swallow them.
 */
package selvevik.hindi.dpstatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds one helper and one open database handle per instance, so two instances for the same name
 * keep separate handles.
 */
public class TestAdapter {
    /**
     * Log tag shared by the catch blocks; most other log calls use their own literal tags.
     */
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    /**
     * Null until open runs; deleteImages later replaces it with the helper's writable handle, and
     * that replacement stays for all later calls.
     */
    private SQLiteDatabase mDb;
    /**
     * Created once in the constructor; createDatabase, open and close all delegate to this same
     * helper.
     */
    private DatabaseHelper mDbHelper;
    private String dbName;

    public TestAdapter(Context context, String dbName) {
        this.mContext = context;
        this.dbName = dbName;
        mDbHelper = new DatabaseHelper(mContext, this.dbName);
    }

    /**
     * Inserts one category row and returns true; a failure is rethrown, so false is never
     * returned.
     */
    public boolean InsertCatNames(int TotalPrempatra, String marathi_cat_name) {
        String query;
        try {
            query = "INSERT INTO Prempatra_Cat (TotalPrempatra, marathi_cat_name) VALUES (?,?)";
            // Both values go in as bound string arguments; a null name becomes the four-letter
            // text "null" through String.valueOf(Object).
            mDb.execSQL(query, new Object[]{String.valueOf(TotalPrempatra), String.valueOf(marathi_cat_name)});
            return true;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Error in InsertCatNames  >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Must run before open; returns this so calls can be chained, as in new TestAdapter(ctx,
     * name).createDatabase().open().
     */
    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDatabase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // The checked IOException is turned into java.lang.Error, which callers catching
            // Exception will not intercept.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Fills mDb; every read and write method below depends on this having been called.
     */
    public TestAdapter open() throws SQLException {
        try {
            // The helper's own openDataBase is called and the helper closed before the handle is
            // taken, so the handle kept in mDb comes from getReadableDatabase, not from
            // openDataBase.
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * Delegates closing to the helper; mDb keeps its reference, so open should be called again
     * before further queries.
     */
    public void close() {
        mDbHelper.close();
    }

    // -- insert data to Table, takes string Array data, string Array
    // columnname with tableName--//
    public long insert(String[] data, String[] fieldVal, String tableName) {

        // The first array holds values and the second column names, matching the argument order of
        // createContentValues.
        ContentValues values = createContentValues(data, fieldVal);
        // Returns the new row id from SQLiteDatabase.insert, which is -1 when the row could not be
        // inserted.
        return mDb.insert(tableName, null, values);
    }

    // Insert values ContentValues values, String tableName
    public void insertValues(ContentValues values, String tableName) {
        try {
            // The row id returned by insert is not used, so the message below prints whenever
            // insert returns without throwing.
            mDb.insert(tableName, null, values);
            System.out.print("data Insert in table" + tableName);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so this method never reports a failure to
            // its caller.
            System.out.println(e.toString());
            System.out.print("error while data Insert in table" + tableName);
        }
    }

    /*--GET PRMPATRA CATEGORY FROM GetPrempatraCategories(TABLE Prempatra_Cat)--*/
    public ArrayList<String> GetPrempatraCategories() {
        // Returns one category name per Prempatra_Cat row; the select has no ORDER BY, so the
        // order is whatever SQLite returns.
        ArrayList<String> arr = new ArrayList<>();
        try {
            String sql = "select marathi_cat_name from Prempatra_Cat";
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            // When the cursor is null the list gets a single null element, so a caller sees size 1
            // instead of an empty list.
            if (cursor != null) {
                // moveToFirst is false on an empty result, so an empty table yields an empty list,
                // not a null entry.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("marathi_cat_name"));
                        arr.add(result);
                        cursor.moveToNext();
                    }
                }
                // Closed only inside the non-null branch, after all rows have been copied out.
                cursor.close();
            } else {
                arr.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "CategoryName>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arr;
    }

    /*--GET NUMBER OF PRMPATRA   FROM GetEachCatCount(TABLE Prempatra_Cat)--*/
    public ArrayList<Integer> GetEachCatCount() {
        // Reads TotalPrempatra with the same unordered select shape as GetPrempatraCategories, one
        // Integer per Prempatra_Cat row.
        ArrayList<Integer> arrCat = new ArrayList<>();
        try {
            String sql = "select TotalPrempatra from Prempatra_Cat";
            Cursor cursor = mDb.rawQuery(sql, null);
            int result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getInt(cursor.getColumnIndex("TotalPrempatra"));
                        arrCat.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                // The null added here is an Integer element, so unboxing it with int would throw
                // NullPointerException.
                arrCat.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetEachCatCount>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrCat;
    }

    /*--GET IMAGE FILE NAMES FROM tbl_prempatre--*/
    public ArrayList<String> GetImagesList(int CatId) {
        // Each matching row of tbl_prempatre contributes its image_file_name, sorted by SrId
        // ascending.
        ArrayList<String> arrFileName = new ArrayList<>();
        try {
            String sql;
            // CatId 0 lists every row; any other value filters on cat_id, for example 3 gives
            // "where cat_id = 3 order by SrId".
            if (CatId == 0) {
                sql = "select image_file_name from tbl_prempatre order by SrId";
            } else {
                // CatId is an int, so the concatenated text is always a plain number; a value with
                // no matching rows returns an empty list.
                sql = "select image_file_name from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("image_file_name"));
                        arrFileName.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrFileName.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetImagesList>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrFileName;
    }

    /*--GET DOWNLOADED FLAGS FROM tbl_prempatre--*/
    public ArrayList<String> GetIsDownloaded(int CatId) {
        // Uses the same filter and ascending SrId order as GetImagesList, so for the same CatId
        // both lists are built from the same rows in the same sort.
        ArrayList<String> arrIsDownloaded = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                // CatId 0 again means no filter on cat_id.
                sql = "select is_downloaded from tbl_prempatre order by SrId";
            } else {
                sql = "select is_downloaded from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("is_downloaded"));
                        arrIsDownloaded.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrIsDownloaded.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetIsDownloaded>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrIsDownloaded;
    }

    /*--GET NEW FLAGS FROM tbl_prempatre--*/
    public ArrayList<String> GetIsLatestDownloaded(int CatId) {
        // Same filter and order as GetImagesList, returning the is_new text of each row, which
        // SetAllImageOld sets to "N" everywhere.
        ArrayList<String> arrIsNew = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select is_new from tbl_prempatre order by SrId";
            } else {
                sql = "select is_new from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("is_new"));
                        arrIsNew.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrIsNew.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetIsLatestDownloaded>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrIsNew;
    }

    /**
     * True when at least one tbl_prempatre row has this server_image_id; moveToFirst is false on
     * an empty result.
     */
    public boolean IsNewsIdExist(int ServerId) {
        String sql = "select image_file_name from tbl_prempatre where server_image_id = " + ServerId;
        Cursor cur = mDb.rawQuery(sql, null);
        boolean exist = cur.moveToFirst();
        cur.close();
        return exist;
    }

    /**
     * Inserts one full tbl_prempatre row with eight columns and returns true; errors are logged
     * and rethrown, so false is never returned.
     */
    public boolean InsertData(int ServerId, String image_file_name, String image_url, String image_date_time, int cat_id, String is_downloaded, String is_new, String DisplayImageName) {
        String query;
        try {
            query = "INSERT INTO tbl_prempatre (server_image_id, image_file_name, image_url, image_date_time, cat_id, is_downloaded, is_new, DisplayImageName) VALUES (?,?,?,?,?,?,?,?)";
            // Every value, including the two ints, is bound as text via String.valueOf; a null
            // String argument is stored as "null".
            mDb.execSQL(query, new Object[]{String.valueOf(ServerId), String.valueOf(image_file_name), String.valueOf(image_url),
                    String.valueOf(image_date_time), String.valueOf(cat_id), String.valueOf(is_downloaded), String.valueOf(is_new),
                    String.valueOf(DisplayImageName)});
            return true;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Error in InsertData  >>" + mSQLException.toString());
            throw mSQLException;
        }
    }


    /*--GET MAX DATE FROM GetImageMaxDate(TABLE tbl_prempatre)--*/
    public String GetImageMaxDate() {
        // An aggregate select always returns exactly one row, so moveToFirst succeeds even on an
        // empty table.
        String sql = "SELECT Max(image_date_time) FROM tbl_prempatre";
        Cursor cursor = mDb.rawQuery(sql, null);
        cursor.moveToFirst();
        // With no rows MAX yields SQL NULL, so this returns null rather than an empty string.
        String maxDate = cursor.getString(0);
        cursor.close();
        return maxDate;
    }

    // mark every image as not new
    public void SetAllImageOld() {
        // A null where clause makes update touch every tbl_prempatre row; the count of changed
        // rows is discarded.
        ContentValues values = new ContentValues();
        values.put("is_new", "N");
        mDb.update("tbl_prempatre", values, null, null);
    }


    //GET TOTAL CATEGORY PREMPATRA
    public int GetPrempatraCatTotal(int CatId) {
        // count(cat_id) counts matching rows with a non-null cat_id; with none it returns 0, never
        // an empty cursor.
        String sql = "select count(cat_id) from tbl_prempatre where cat_id =" + CatId;
        Cursor cursor = mDb.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Stores TotalPremp in the Prempatra_Cat row whose id equals id; if no row has that id,
     * nothing changes.
     */
    public void SetPrempatraCatTotal(int id, int TotalPremp) {
        ContentValues values = new ContentValues();
        values.put("TotalPrempatra", TotalPremp);
        mDb.update("Prempatra_Cat", values, "id = " + id, null);
    }

    /**
     * Counts tbl_status rows whose sStatus is not null; the aggregate always gives one row, 0 when
     * the table is empty.
     */
    public int GetPrempatraMsgTotal() {
        String sql = "select count(sStatus) from tbl_status";
        Cursor cursor = mDb.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Takes a fresh writable handle from the helper into mDb before deleting, and leaves that
     * handle in mDb for later calls.
     */
    public void deleteImages(int serverImageId) {
        mDb = mDbHelper.getWritableDatabase();
        // Removes every row carrying this server_image_id; the number removed is not returned.
        mDb.delete("tbl_prempatre", "server_image_id = " + serverImageId, null);
    }

    /*--GET DISPLAY IMAGE TITLE FROM tbl_prempatre--*/
    public ArrayList<String> GetDisplayImageNames(int CatId) {
        // Has no zero case: CatId 0 matches only rows whose cat_id is 0.
        ArrayList<String> arrDisplayImageName = new ArrayList<>();
        try {
            // Sorted by SrId descending, the same order as GetFromColorCode, GetToColorCode and
            // GetCatArray, so their lists line up by position for the same CatId.
            String sql = "select DisplayImageName from tbl_prempatre where cat_id = " + CatId + " order by SrId desc";
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("DisplayImageName"));
                        arrDisplayImageName.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrDisplayImageName.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetDisplayImageNames>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrDisplayImageName;
    }

    /*--GET CATEGORY ID FROM tbl_prempatre --*/
    public ArrayList<String> GetCatArray() {
        // Returns cat_id for every tbl_prempatre row, highest SrId first, with no filter.
        ArrayList<String> arrCatId = new ArrayList<>();
        try {
            String sql = "select cat_id from tbl_prempatre order by SrId desc";
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("cat_id"));
                        arrCatId.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrCatId.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetCatArray>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrCatId;
    }

    /*--GET CATEGORY ID FROM tbl_prempatre --*/
    public ArrayList<String> GetCatArray(int CatId) {
        // With CatId 0 this builds the same query as the no-argument GetCatArray; any other value
        // returns that id once per matching row.
        ArrayList<String> arrCatId = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select cat_id from tbl_prempatre order by SrId desc";
            } else {
                sql = "select cat_id from tbl_prempatre where cat_id = " + CatId + " order by SrId desc";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("cat_id"));
                        arrCatId.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrCatId.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetCatArray>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrCatId;
    }

    /*--GET FromColorCode FROM tbl_prempatre--*/
    public ArrayList<String> GetFromColorCode(int CatId) {
        // Same filter and descending SrId order as GetDisplayImageNames, returning the
        // FromColorCode text.
        ArrayList<String> arrFromColorCode = new ArrayList<>();
        try {
            String sql = "select FromColorCode from tbl_prempatre where cat_id = " + CatId + " order by SrId desc";
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("FromColorCode"));
                        arrFromColorCode.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrFromColorCode.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "FromColorCode>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrFromColorCode;
    }

    /*--GET ToColorCode FROM tbl_prempatre--*/
    public ArrayList<String> GetToColorCode(int CatId) {
        // Same filter and order as GetFromColorCode, returning the ToColorCode text.
        ArrayList<String> arrToColorCode = new ArrayList<>();
        try {
            String sql = "select ToColorCode from tbl_prempatre where cat_id = " + CatId + " order by SrId desc";
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("ToColorCode"));
                        arrToColorCode.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrToColorCode.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "ToColorCode>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrToColorCode;
    }

    /*--GET ARRAY OF MESSAGES FROM tbl_status--*/
    public ArrayList<String> GetMessageArray(int MsgCat) {
        // Reads sStatus from tbl_status sorted by SrId ascending; MsgCat 0 lists every row, other
        // values filter on the Cat column.
        ArrayList<String> arrMessages = new ArrayList<>();
        try {
            String sql;
            if (MsgCat == 0) {
                sql = "select sStatus from tbl_status order by SrId";
            } else {
                sql = "select sStatus from tbl_status where Cat=" + MsgCat + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("sStatus"));
                        arrMessages.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrMessages.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetMessageArray>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrMessages;
    }

    /**
     * Counts Prempatra_Cat rows with a non-null id; the single aggregate row makes moveToFirst
     * safe even when the table is empty.
     */
    public int GetDpCatCount() {
        String sql = "select count(id) from Prempatra_Cat";
        Cursor cursor = mDb.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /* ---update values --- */
    public void updatevalues(String table, ContentValues value, String keyword, String column) {
        try {
            // keyword is a column name spliced into the SQL and column is the value bound to the
            // placeholder; for keyword "id" and column "4" the clause is id=? with ["4"].
            mDb.update(table, value, keyword + "=?", new String[]{String.valueOf(column)});
            // Printed even when no row matched, because the affected-row count from update is not
            // checked.
            System.out.println("Update Succesfull");
        } catch (Exception e) {
            System.out.println("Fail To Update");
        }
    }

    /**
     * Passes the caller's where clause and arguments through unchanged; a null whereClause updates
     * every row of the table.
     */
    public void updateWIthCondtion(String table, ContentValues value,
                                   String whereClause, String[] whereArgs) {
        try {
            // Any exception is printed and swallowed, matching the four-argument updatevalues
            // above.
            mDb.update(table, value, whereClause, whereArgs);
            System.out.println("Update Succesfull");
        } catch (Exception e) {
            System.out.println("Fail To Update");
        }
    }

    // ---update values w.r.t. formno --- //
    public void updatevalues(ContentValues value, String frmno, String _tblname) {
        // Matches rows on the app_formno column; unlike the other updatevalues overload there is
        // no catch, so SQL errors reach the caller.
        mDb.update(_tblname, value, "app_formno = ?", new String[]{String.valueOf(frmno)});
    }

    // --update all rows of lnt_data_table--//
    public void updateValues(ContentValues values) {
        // Null where clause and arguments, so every row of lnt_data_table receives the values.
        mDb.update("lnt_data_table", values, null, null);
    }

    /**
     * Reads colName from the first row where column equals colvalue; table, column and colName are
     * spliced into the SQL text, and only colvalue is bound.
     */
    public String fetchvalue(String table, String colvalue, String column,
                             String colName) {
        String str;
        String sql = "select " + colName + " from " + table + " where "
                + column + "= ?";
        // For example ("Prempatra_Cat", "4", "id", "marathi_cat_name") runs select
        // marathi_cat_name from Prempatra_Cat where id= ? with ["4"].
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(colvalue)});
        // With several matches only the first row is read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            str = cursor.getString(cursor.getColumnIndex(colName));

        } else {
            // No matching row gives an empty string, while a matching row whose column is NULL
            // gives null, so callers can tell the two apart.
            str = "";
        }
        cursor.close();
        return str;
    }

    public void updateDate(String tblName) {
        // The pattern is zero-padded, 24-hour and runs from year to second, so two stamps compare
        // as strings in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        System.out.println(sdf.format(now.getTime()));
        try {
            ContentValues val = new ContentValues();
            val.put("LMD", sdf.format(now.getTime()));
            // Writes the stamp to the LMD column of the row picked by the rowid subquery, and logs
            // how many rows changed, 0 or 1.
            int i = mDb.update(tblName, val,
                    "rowid= (select max(rowid) from SchemeCode)", null);
            Log.e("result", String.valueOf(i));
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers never see an error from this method.
            e.printStackTrace();
        }

    }

    // ------ Update Master Table Records-----//
    public long upMaster(String TBL, String[] fldName, String[] data,
                         String fldVal, String uniqueCol) {
        long m;
        // fldName holds column names and data holds values; the arrays are passed to
        // createContentValues values first.
        ContentValues values = createContentValues(data, fldName);
        // Updates rows whose uniqueCol equals fldVal and returns the affected-row count widened to
        // long, 0 when nothing matched.
        m = mDb.update(TBL, values, uniqueCol + "=?", new String[]{String.valueOf(fldVal)});
        Log.d("Updated :", String.valueOf(m));
        return m;
    }

    // ------ Delete Master Table Records-----//
    public int delMaster(String TBL, String fldVal, String uniqueCol) {
        int m;
        // Deletes every row whose uniqueCol equals fldVal and returns how many went, 0 when none
        // matched.
        m = mDb.delete(TBL, uniqueCol + " = ?", new String[]{String.valueOf(fldVal)});
        Log.d("Rows Deleted :", String.valueOf(m));
        return m;
    }

    // ------ Generic Method: Manage contentValues to Insert Data-----//
    public void masterSync(String tblName, String fldNamesArr[], String valArr[]) {
        long i;
        ContentValues values = createContentValues(valArr, fldNamesArr);
        // Logs the new row id, or -1 when insert could not add the row.
        i = mDb.insert(tblName, null, values);
        Log.e("syncResult", String.valueOf(i));
    }

    // ------ Generic Method: Manage contentValues to Update Data-----//
    public void updateM(String tblName, String fldNamesArr[], String valArr[]) {
        long i;
        ContentValues values = createContentValues(valArr, fldNamesArr);
        // With no where clause every row of tblName is updated; the logged value is the number of
        // rows changed.
        i = mDb.update(tblName, values, null, null);
        Log.e("syncUpdateFlag", String.valueOf(i));
    }

    // ------ Generic Method: Insert values to specific columns-----//
    private ContentValues createContentValues(String[] c_values, String[] c_fields) {
        // Maps position i of c_fields to position i of c_values; for values {"A","B"} and fields
        // {"x","y"} it yields x=A, y=B.
        ContentValues values = new ContentValues();
        // The loop runs over c_values, so c_fields must be at least as long or indexing throws
        // ArrayIndexOutOfBoundsException; extra field names are ignored.
        for (int i = 0; i < c_values.length; i++) {
            // A repeated field name keeps only the last value put for it.
            values.put(c_fields[i], c_values[i]);
        }

        return values;
    }

    //SAVING IMAGES LOCALLY

    /*--GET LOCAL IMAGE URLS FROM tbl_prempatre--*/
    public ArrayList<String> GetLocalUrlList(int CatId) {
        // Same filter and ascending SrId order as GetImagesList, returning image_url, which
        // SetGifLoaclUrl can overwrite.
        ArrayList<String> arrLocalUrl = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select image_url from tbl_prempatre order by SrId";
            } else {
                sql = "select image_url from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("image_url"));
                        arrLocalUrl.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrLocalUrl.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetImgLocalUrlList>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrLocalUrl;
    }

    /**
     * Same filter and order as GetImagesList, returning each row's is_saved text, which
     * SetGifIsSaved sets to "Y".
     */
    public ArrayList<String> IsSavedFlagList(int CatId) {
        ArrayList<String> arrFlag = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select is_saved from tbl_prempatre order by SrId";
            } else {
                sql = "select is_saved from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("is_saved"));
                        arrFlag.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrFlag.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "IsSavedFlagList>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrFlag;
    }

    /**
     * Same filter and order as GetImagesList, returning server_image_id as text, one entry per
     * matching row.
     */
    public ArrayList<String> GetServerIdList(int CatId) {
        ArrayList<String> arrServerId = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select server_image_id from tbl_prempatre order by SrId";
            } else {
                sql = "select server_image_id from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("server_image_id"));
                        arrServerId.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrServerId.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetServerIdList>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrServerId;
    }

    /**
     * Same as GetCatArray(int) except rows are sorted by SrId ascending, aligning with
     * GetImagesList instead.
     */
    public ArrayList<String> GetCatIdList(int CatId) {
        ArrayList<String> arrCatId = new ArrayList<>();
        try {
            String sql;
            if (CatId == 0) {
                sql = "select cat_id from tbl_prempatre order by SrId";
            } else {
                sql = "select cat_id from tbl_prempatre where cat_id = " + CatId + " order by SrId";
            }
            Cursor cursor = mDb.rawQuery(sql, null);
            String result;
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(cursor.getColumnIndex("cat_id"));
                        arrCatId.add(result);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                arrCatId.add(null);
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "GetCatIdList>>" + mSQLException.toString());
            throw mSQLException;
        }
        return arrCatId;
    }

    /**
     * True only when a row with this image_file_name also has is_saved equal to 'Y'; a null name
     * is bound as the text "null".
     */
    public boolean IsGifSaved(String FileName) {
        String sql = "select SrId from tbl_prempatre where image_file_name = ? And is_saved = 'Y'";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(FileName)});
        boolean exist = cur.moveToFirst();
        cur.close();
        return exist;
    }

    /**
     * Marks every row with this image_file_name as saved, after which IsGifSaved returns true for
     * that name.
     */
    public void SetGifIsSaved(String FileName) {
        ContentValues values = new ContentValues();
        values.put("is_saved", "Y");
        mDb.update("tbl_prempatre", values, "image_file_name = ?", new String[]{String.valueOf(FileName)});
    }

    /**
     * The first argument is matched against image_file_name and the second is stored into
     * image_url of each matching row.
     */
    public void SetGifLoaclUrl(String sImageId, String FileName) {
        ContentValues values = new ContentValues();
        values.put("image_url", FileName);
        mDb.update("tbl_prempatre", values, "image_file_name = ?", new String[]{String.valueOf(sImageId)});
    }

    /**
     * Inserts seven columns and leaves DisplayImageName out of the column list; errors are logged
     * and rethrown, so false is never returned.
     */
    public boolean InsertImageData(int ServerId, String image_file_name, String image_url, String image_date_time, int cat_id, String is_downloaded, String is_new) {
        String query;
        try {
            query = "INSERT INTO tbl_prempatre (server_image_id, image_file_name, image_url, image_date_time, cat_id, is_downloaded, is_new) VALUES (?,?,?,?,?,?,?)";
            // All seven values are bound as text in the same order as the column list above.
            mDb.execSQL(query, new Object[]{String.valueOf(ServerId), String.valueOf(image_url), String.valueOf(image_url),
                    String.valueOf(image_date_time), String.valueOf(cat_id), String.valueOf(is_downloaded), String.valueOf(is_new)});
            return true;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Error in InsertImageData  >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

}
