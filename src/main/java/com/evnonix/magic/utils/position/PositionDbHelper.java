/*
 * Creates and upgrades the SQLite file position.db that PositionDao reads and writes; version 2
 * includes the lat and lng columns.
 */
package com.evnonix.magic.utils.position;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 常用地址数据库
 */
public final class PositionDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which needs a matching case there.
     */
    private static final int version = 2;

    public static String databaseName = "position.db";

    public PositionDbHelper(Context context) {
        super(context, databaseName, null, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table positionlist(id integer primary key autoincrement,times integer,"
                + "name varchar(100),business varchar(100),cityid varchar(100),"
                + "city varchar(100),district varchar(100),lat double not null default 0,lng double not null default 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 is migrated, by adding lat and lng with default 0; any other old version
        // leaves the schema untouched.
        switch (oldVersion) {
        case 1:
            // If adding a column fails, the error is printed and the upgrade still completes.
            try {
                db.execSQL("alter table positionlist add lat double not null default 0");
                db.execSQL("alter table positionlist add lng double not null default 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
