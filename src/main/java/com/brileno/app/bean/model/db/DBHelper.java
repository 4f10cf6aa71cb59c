/*
 * Opens the app's greenDAO database file once and hands out one shared DaoSession. getInstance
 * builds the open helper with the App instance, stores the writable Database in a static field and
 * creates the session from it. getDatabase returns null until getInstance has run.
 */
package com.brileno.app.bean.model.db;

import com.brileno.app.App;
import com.brileno.app.bean.model.db.dao.DaoMaster;
import com.brileno.app.bean.model.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DBHelper {
    private static volatile DaoSession sInstance;
    private static final String DB_NAME ="brileno.db";
    private static Database mDatabase;

    private DBHelper(){}

    public static synchronized DaoSession getInstance() {
        if (null == sInstance) {
            synchronized (DBHelper.class){
                if (null == sInstance) {
                    DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(App.getInstance(), DB_NAME);
                    mDatabase = openHelper.getWritableDb();
                    sInstance = new DaoMaster(mDatabase).newSession();
                }
            }
        }
        return sInstance;
    }

    public static Database getDatabase() {
        return mDatabase;
    }
}
