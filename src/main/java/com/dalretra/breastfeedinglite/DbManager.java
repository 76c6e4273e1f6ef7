/*
 * Wraps the diary database for the screens. It inserts and deletes entries and returns cursors
 * over the table: all of it, today only, yesterday only, or both days. Each call opens the
 * database through one shared helper. Timestamps are stored and compared as seconds since the
 * epoch. The day bounds are worked out from the current local hour and minute. Callers close each
 * cursor they receive; only rqueryCountY closes its own.
 */
package com.dalretra.breastfeedinglite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import androidx.annotation.RequiresApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DbManager {
    /**
     * SQLiteOpenHelper keeps the database it opened, so repeated getWritableDatabase and
     * getReadableDatabase calls reuse one connection.
     */
    private DBhelper dbhelper;

    public DbManager(Context ctx) {
        dbhelper = new DBhelper(ctx);
    }

    /**
     * Adds one row; timest is in seconds, as Charts.SaveAction passes it.
     */
    public void save(String action, long timest){
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DatabaseStrings.FIELD_ACTION, action);
        cv.put(DatabaseStrings.FIELD_TIMEST, timest);
        // The value insert returns is not read, and an SQLiteException is dropped, so the caller
        // gets no sign of whether a row was added.
        try{
            db.insert(DatabaseStrings.TBL_NAME, null, cv);
        }catch(SQLiteException e){
        }
    }

    /**
     * Deletes by _id, passed as a bound argument, and returns true only if at least one row
     * matched; an SQLiteException also gives false.
     */
    public boolean delete(long id){
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        try{
            return db.delete(DatabaseStrings.TBL_NAME,
                    DatabaseStrings.FIELD_ID + "=?",
                    new String[]{Long.toString(id)}) > 0;
        }catch (SQLiteException e){
            return false;
        }
    }

    /**
     * Every row in storage order, with no sorting; gives null if the query throws.
     */
    public Cursor query(){
        Cursor cursor = null;
        try{
            cursor = dbhelper.getReadableDatabase().query(DatabaseStrings.TBL_NAME,
                    null, null, null, null, null, null, null);
        }catch(SQLiteException e){
        }
        return cursor;
    }

    /**
     * Every row, newest first, the order the list in Charts shows.
     */
    public Cursor rquery(){
        Cursor todoCursor = dbhelper.getWritableDatabase()
                .rawQuery("SELECT  * FROM " + DatabaseStrings.TBL_NAME
                +" ORDER BY "
                + DatabaseStrings.FIELD_TIMEST + " DESC", null);
        return todoCursor;
    }
    /**
     * Every row, oldest first, so the last row is the newest; Charts.LastAct relies on this.
     */
    public Cursor rqueryC(){
        Cursor todoCursor = dbhelper.getWritableDatabase()
                .rawQuery("SELECT  * FROM " + DatabaseStrings.TBL_NAME
                        +" ORDER BY "
                        + DatabaseStrings.FIELD_TIMEST , null);
        return todoCursor;
    }

    /**
     * The three-argument rawQuery, which takes a cancellation signal, needs API 16; passing null
     * means the query cannot be cancelled.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Cursor rqueryt(){
        long Lts = System.currentTimeMillis();
        DateFormat formatterH = new SimpleDateFormat("HH", Locale.getDefault());
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        String sOre = formatterH.format(Lts);
        String sMin = formatterM.format(Lts);
        int iOre = Integer.valueOf(sOre);
        int iMin = Integer.valueOf(sMin);
        // The division cuts the seconds, then HH and mm are subtracted, so the bound is local
        // midnight: at 14:30:25 it is 00:00:00 today.
        long lTST = (Lts / 1000) / 60 * 60 -  iOre * 60 * 60 - iMin * 60;
        String sTST = Long.toString(lTST);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // The bound goes in as a string, but the column's NUMERIC affinity makes SQLite convert it
        // before comparing, so the test is numeric. It is strict, so a row at exactly midnight is
        // left out.
        Cursor todoCursor = db.rawQuery("SELECT  * FROM Diary WHERE " + DatabaseStrings.FIELD_TIMEST +  " > ? ORDER BY " + DatabaseStrings.FIELD_TIMEST ,new String[]{sTST}, null);
        return todoCursor;
    }
    /**
     * Yesterday only: rows strictly between yesterday's midnight and today's. If today's midnight
     * is T, the range runs from T - 86400 to T, with neither end included.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Cursor rqueryy(){
        long Lts = System.currentTimeMillis();
        DateFormat formatterH = new SimpleDateFormat("HH", Locale.getDefault());
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        String sOre = formatterH.format(Lts);
        String sMin = formatterM.format(Lts);
        int iOre = Integer.valueOf(sOre);
        int iMin = Integer.valueOf(sMin);
        long lTST = (Lts / 1000) / 60 * 60 -  iOre * 60 * 60 - iMin * 60;
        // Yesterday's midnight is taken as exactly 86400 seconds before today's.
        long lTSY = lTST - 86400;
        String sTST = Long.toString(lTST);
        String sTSY = Long.toString(lTSY);
        SQLiteDatabase db = dbhelper.getWritableDatabase();

        Cursor todoCursor = db.rawQuery("SELECT  * FROM Diary WHERE " + DatabaseStrings.FIELD_TIMEST +  " > ? AND "  + DatabaseStrings.FIELD_TIMEST + " < ? ORDER BY " + DatabaseStrings.FIELD_TIMEST ,new String[]{sTSY, sTST}, null);
        return todoCursor;
    }
    /**
     * Yesterday and today together: every row after yesterday's midnight, oldest first, including
     * any row stamped later than now.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Cursor rqueryFY(){
        long Lts = System.currentTimeMillis();
        DateFormat formatterH = new SimpleDateFormat("HH", Locale.getDefault());
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        String sOre = formatterH.format(Lts);
        String sMin = formatterM.format(Lts);
        int iOre = Integer.valueOf(sOre);
        int iMin = Integer.valueOf(sMin);
        long lTST = (Lts / 1000) / 60 * 60 -  iOre * 60 * 60 - iMin * 60;
        long lTSY = lTST - 86400;
        String sTST = Long.toString(lTST);
        String sTSY = Long.toString(lTSY);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor todoCursor = db.rawQuery("SELECT  * FROM Diary WHERE " + DatabaseStrings.FIELD_TIMEST +  " > ? ORDER BY " + DatabaseStrings.FIELD_TIMEST ,new String[]{sTSY}, null);
        return todoCursor;
    }

    /**
     * Counts yesterday's rows, using the same bounds and query as rqueryy.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int rqueryCountY(){
        long Lts = System.currentTimeMillis();
        DateFormat formatterH = new SimpleDateFormat("HH", Locale.getDefault());
        DateFormat formatterM = new SimpleDateFormat("mm", Locale.getDefault());
        String sOre = formatterH.format(Lts);
        String sMin = formatterM.format(Lts);
        int iOre = Integer.valueOf(sOre);
        int iMin = Integer.valueOf(sMin);
        long lTST = (Lts / 1000) / 60 * 60 -  iOre * 60 * 60 - iMin * 60;
        long lTSY = lTST - 86400;
        String sTST = Long.toString(lTST);
        String sTSY = Long.toString(lTSY);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor todoCursor = db.rawQuery("SELECT  * FROM Diary WHERE " + DatabaseStrings.FIELD_TIMEST +  " > ? AND "  + DatabaseStrings.FIELD_TIMEST + " < ? ORDER BY " + DatabaseStrings.FIELD_TIMEST ,new String[]{sTSY, sTST}, null);
        // getCount runs the query to its end; an empty range gives 0. The cursor is closed at
        // once, so the caller has nothing to release.
        int iCount = todoCursor.getCount();
        todoCursor.close();
        return iCount;
    }

    /**
     * Closes the database that this manager opened; cursors from it must be closed first.
     */
    public void close(){
        // The helper reopens the database on the next get call, so this manager can still be used
        // after close.
        dbhelper.close();
    }


}
