/*
 * Creates the SQLite file that holds the diary: one table whose rows each have an auto-numbered
 * id, an action label and a timestamp.
 */
package com.dalretra.breastfeedinglite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

    private static final String DBNAME = "Diary12"  ;

    public DBhelper(Context context) {
        super(context, DBNAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A TIMESTAMP column gets NUMERIC affinity in SQLite, so the second counts stored by
        // DbManager sort and compare as numbers.
        String q = "CREATE TABLE Diary"
        +" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
        +"action TEXT,"
        +"timest TIMESTAMP)" ;


        db.execSQL(q);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
