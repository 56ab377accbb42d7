/*
 * Reads every city from worldcities_data.db into a list sorted by city name. A caller first calls
 * open, openToRead or openToWrite, which build an inner helper and keep its database.
 * GetAllCitiesData then fetches a readable handle from that helper, and close shuts it. The helper
 * creates no tables, so all_cities exists only if the file already holds it, as after
 * SQLiteCitiesCopyDB has copied it in. Write-ahead logging is turned off on every open.
 */
package com.ixdetix.gpsweather.dp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdetix.gpsweather.dp.classes.AllCitiesData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteCitiesQueries {

    private Context context;
    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * onUpgrade does nothing, so raising this changes no table.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * These names must match the columns of all_cities in the file exactly, since rows are read
     * through getColumnIndex.
     */
    public static final String CITIES_TABLE = "all_cities";
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_LATITUDE = "city_latitude";
    public static final String KEY_CITY_LONGITUDE = "city_longitude";
    public static final String KEY_STATE_ID = "state_id";
    public static final String KEY_STATE_CODE = "state_code";
    public static final String KEY_STATE_NAME = "state_name";
    public static final String KEY_COUNTRY_ID = "country_id";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_COUNTRY_NAME = "country_name";


    public SQLiteCitiesQueries(Context ctx) {
        this.context = ctx;
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        /**
         * The name, factory and version arguments are ignored; the file name and DATABASE_VERSION
         * are fixed.
         */
        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, "worldcities_data.db", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Runs on each open, so write-ahead logging is off even after openToWrite, which does
            // not disable it itself.
            db.disableWriteAheadLogging();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }

    }


    /**
     * Each call replaces sqLiteHelper and sqLiteDatabase with new ones.
     */
    public SQLiteCitiesQueries open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "worldcities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteCitiesQueries openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "worldcities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteCitiesQueries openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "worldcities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if no open method was called first.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Returns a raw List of AllCitiesData, empty when the table has no rows; needs an earlier open
     * call for sqLiteHelper.
     */
    public List GetAllCitiesData() {
        List AllCitiesDataList = new ArrayList();

        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // The query takes no input, so it is built only from the constant table and column names.
        String selectQuery = "SELECT * FROM " + CITIES_TABLE + " ORDER BY " + KEY_CITY_NAME + " ASC";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // getColumnIndex returns -1 for an absent column and getString then
                        // throws, so every listed column must exist.
                        String str_row_id = cursor.getString(cursor.getColumnIndex(KEY_ROW_ID));
                        String str_city_name = cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
                        String str_city_latitude = cursor.getString(cursor.getColumnIndex(KEY_CITY_LATITUDE));
                        String str_city_longitude = cursor.getString(cursor.getColumnIndex(KEY_CITY_LONGITUDE));
                        String str_state_id = cursor.getString(cursor.getColumnIndex(KEY_STATE_ID));
                        String str_state_code = cursor.getString(cursor.getColumnIndex(KEY_STATE_CODE));
                        String str_state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                        String str_country_id = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_ID));
                        String str_country_code = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE));
                        String str_country_name = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));

                        AllCitiesData allCitiesData = new AllCitiesData();
                        // Every value is trimmed, so a NULL in any column makes trim throw
                        // NullPointerException and ends the read.
                        allCitiesData.row_id = str_row_id.trim();
                        allCitiesData.city_name = str_city_name.trim();
                        allCitiesData.city_latitude = str_city_latitude.trim();
                        allCitiesData.city_longitude = str_city_longitude.trim();
                        allCitiesData.state_id = str_state_id.trim();
                        allCitiesData.state_code = str_state_code.trim();
                        allCitiesData.state_name = str_state_name.trim();
                        allCitiesData.country_id = str_country_id.trim();
                        allCitiesData.country_code = str_country_code.trim();
                        allCitiesData.country_name = str_country_name.trim();

                        AllCitiesDataList.add(allCitiesData);

                    } while (cursor.moveToNext());
                }
            } else {
                // Reached when the query returns zero rows; the empty list is still returned.
                Log.e("Cursor ::", "Cursor null...");
            }
            // Closed in both branches once the rows are copied into plain objects.
            cursor.close();
        }
        return AllCitiesDataList;
    }

}
