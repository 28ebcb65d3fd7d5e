/*
 * Application subclass that, when the process starts, stores itself in a static field and opens
 * app.db through MySQLiteOpenHelper. It then keeps a single greenDAO DaoSession in a static field
 * that the whole process reads through getDaoInstant.
 */
package com.zenbedor.serialProt;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.serialProt.bean.db.DaoMaster;
import com.zenbedor.serialProt.bean.db.DaoSession;
import com.zenbedor.serialProt.utils.greendaoUtils.MySQLiteOpenHelper;

public class App extends Application {

    public static App app;
    private static DaoSession daoSession;
    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before setupDatabase, which passes app as the helper's context.
        app = this;
        setupDatabase();
    }


    /**
     * Returns null until onCreate has set up the session.
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public static void setDaoInstant(DaoSession daoSession) {
        App.daoSession = daoSession;
    }

    public void setupDatabase() {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(app, "app.db", null);
        // 获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster   = new DaoMaster(db);
        setDaoInstant(daoMaster.newSession());
    }
}
