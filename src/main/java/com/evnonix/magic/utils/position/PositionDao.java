/*
 * Stores frequently used addresses in the positionlist table. recordPosition adds a row for a new
 * name, or raises the times counter of the row with that name, inside a transaction; loadPositions
 * reads rows with the highest times first and drops rows without usable coordinates. The
 * constructor opens one writable database that every method uses, so methods called after close
 * fail.
 */
package com.evnonix.magic.utils.position;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnonix.magic.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址数据库管理
 */
public final class PositionDao {

    private PositionDbHelper helper;
    private SQLiteDatabase db;

    public PositionDao(Context context) {
        helper = new PositionDbHelper(context);
        db = helper.getWritableDatabase();
    }

    public final void clearAll() {
        db.beginTransaction();
        try {
            // A null where clause removes every row; an exception leaves the transaction unmarked,
            // so endTransaction rolls it back.
            db.delete("positionlist", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            db.endTransaction();
        }
    }

    public final void recordPosition(DbPositionBean positionBean) {
        db.beginTransaction();
        Cursor c = null;
        try {
            // The name is the lookup key, so two addresses with the same name share one row.
            c = db.rawQuery("select times from positionlist where name=?", new String[]{positionBean.location.name});
            if (c.getCount() == 0) {
                // A null id lets autoincrement assign it; the rest follow the column order times,
                // name, business, cityid, city, district, lat, lng, with the bean's count as the
                // starting times.
                db.execSQL("INSERT INTO positionlist VALUES(null, ?, ?, ?, ?, ?, ?,?,?)", new Object[]{positionBean.count,
                        positionBean.location.name,
                        positionBean.location.business,
                        positionBean.location.cityId,
                        positionBean.location.cityName,
                        positionBean.location.district,
                        positionBean.location.latitude,
                        positionBean.location.longitude});
            } else {
                // The stored counter goes up by one whatever count the bean carries, so times 3
                // becomes 4; the row's other fields are left unchanged.
                if (c.moveToFirst()) {
                    int times = c.getInt(0);
                    ContentValues values = new ContentValues();
                    values.put("times", times + 1);
                    db.update("positionlist", values, "name = ?", new String[]{positionBean.location.name});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null) {
                c.close();
            }
            // Unless setTransactionSuccessful ran, endTransaction discards the insert or update.
            db.endTransaction();
        }
    }

    public final List<DbPositionBean> loadPositions() {
        ArrayList<DbPositionBean> positions = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM positionlist order by times desc", null);
        try {
            while (c.moveToNext()) {
                double lat = 0;
                double lon = 0;
                try {
                    lat = c.getDouble(c.getColumnIndex("lat"));
                    lon = c.getDouble(c.getColumnIndex("lng"));
                    // Rows created before the lat and lng columns existed got the default 0 and
                    // are skipped here.
                    if (lat < 0.0001 && lon < 0.0001) {
                        // 没有有效经纬度的记录不显示
                        continue;
                    }
                } catch (Exception ignored) {
                    // A failure reading the coordinates also skips the row instead of ending the
                    // load.
                    continue;
                }

                DbPositionBean position = new DbPositionBean();
                position.count = c.getInt(c.getColumnIndex("times"));
                position.location = new Location();
                position.location.name = c.getString(c.getColumnIndex("name"));
                position.location.business = c.getString(c.getColumnIndex("business"));
                // The table's city column maps to cityName and cityid to cityId.
                position.location.cityName = c.getString(c.getColumnIndex("city"));
                position.location.cityId = c.getString(c.getColumnIndex("cityid"));
                position.location.district = c.getString(c.getColumnIndex("district"));
                position.location.latitude = lat;
                position.location.longitude = lon;
                positions.add(position);
            }
        } finally {
            c.close();
        }
        return positions;
    }

    public final void close() {
        if (db != null) {
            db.close();
        }
    }
}
