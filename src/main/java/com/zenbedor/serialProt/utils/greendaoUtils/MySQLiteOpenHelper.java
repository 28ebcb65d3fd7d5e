/*
 * Opens the record database through DaoMaster's helper, and on a version change drops and
 * recreates the table, discarding saved records.
 */
package com.zenbedor.serialProt.utils.greendaoUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.serialProt.bean.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only schema version 1 exists: drop and recreate, as greenDAO's DevOpenHelper does.
        DaoMaster.dropAllTables(db, true);
        // Recreates the table through createAllTables; IF EXISTS above keeps the drop from failing
        // when the table is absent.
        onCreate(db);
    }
}
