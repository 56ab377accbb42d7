/*
 * Stores weather forecast rows in weather_data.db and reads them back for display. The inner
 * helper creates the forecast and favourites tables when the file is first made, and it turns off
 * write-ahead logging on each open. A caller must call open, openToRead or openToWrite before any
 * other method, since those set sqLiteHelper and sqLiteDatabase. The insert, read and delete
 * methods then work on those handles, and the read methods fetch a fresh readable handle from the
 * helper. Reading a forecast also turns its stored icon code into a Bitmap from the app's
 * drawables.
 */
package com.ixdetix.gpsweather.dp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.classes.ForecastDateData;
import com.ixdetix.gpsweather.dp.classes.ForecastWeatherData;

import java.util.ArrayList;
import java.util.List;

public class SqliteWeatherInfo {

    public static final String FAVOURITE_TABLE = "favourite_cities";

    public static final int DATABASE_VERSION = 1;
    /**
     * The file sits in the app's default databases folder, separate from worldcities_data.db.
     */
    public static final String DATABASE_NAME = "weather_data.db";

    /**
     * KEY_ROW_ID names the primary key in both tables; the next seven columns belong to
     * favourite_cities.
     */
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_NAME_HINDI = "city_name_hindi";
    public static final String KEY_STATE_NAME = "state_name";
    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String KEY_DISPLAY_ADDRESS = "display_address";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String FORECAST_TABLE = "weather_forecast";
    public static final String KEY_DATE_TIME = "date_time";
    public static final String KEY_FORECAST_DATE = "forecast_date";
    public static final String KEY_FORECAST_TIME = "forecast_time";
    public static final String KEY_FORECAST_DATE_TIME = "forecast_date_time";
    public static final String KEY_FORECAST_VISIBILITY = "forecast_visibility";
    public static final String KEY_TEMP_CELSIUS = "temp_celsius";
    public static final String KEY_TEMP_FEELS_LIKE_CELSIUS = "feels_like_celsius";
    public static final String KEY_TEMP_MIN_CELSIUS = "temp_min_celsius";
    public static final String KEY_TEMP_MAX_CELSIUS = "temp_max_celsius";
    public static final String KEY_PRESSURE = "pressure";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_WEATHER_ICON = "weather_icon";
    public static final String KEY_WEATHER_MAIN_DESC = "weather_main_desc";
    public static final String KEY_WEATHER_SUB_DESC = "weather_sub_desc";
    public static final String KEY_WIND_DEGREE = "wind_degree";
    public static final String KEY_WIND_SPEED = "wind_speed";
    public static final String KEY_WIND_DIRECTION = "wind_direction";

    /**
     * SQLite does not enforce varchar lengths, and every column but row_id takes text affinity, so
     * numbers are kept as strings.
     */
    private static final String CREATE_FAVOURITES_TABLE = "create table " + FAVOURITE_TABLE
            + " (" + KEY_ROW_ID + " integer primary key autoincrement, "
            + KEY_CITY_NAME + " varchar(100), " + KEY_CITY_NAME_HINDI + " varchar(100), "
            + KEY_STATE_NAME + " varchar(100)," + KEY_COUNTRY_NAME + " varchar(100),"
            + KEY_DISPLAY_ADDRESS + " varchar(500),"
            + KEY_LATITUDE + " varchar(200)," + KEY_LONGITUDE + " varchar(200));";

    /**
     * row_id uses AUTOINCREMENT, so ids keep rising and are not reused even after
     * deleteAllForecastData empties the table.
     */
    private static final String CREATE_FORECAST_TABLE = "create table " + FORECAST_TABLE
            + " (" + KEY_ROW_ID + " integer primary key autoincrement, "
            + KEY_DATE_TIME + " varchar(100), "
            + KEY_FORECAST_DATE + " varchar(100),"
            + KEY_FORECAST_TIME + " varchar(100),"
            + KEY_FORECAST_DATE_TIME + " varchar(100),"
            + KEY_FORECAST_VISIBILITY + " varchar(50),"
            + KEY_TEMP_CELSIUS + " varchar(50),"
            + KEY_TEMP_FEELS_LIKE_CELSIUS + " varchar(50),"
            + KEY_TEMP_MIN_CELSIUS + " varchar(50),"
            + KEY_TEMP_MAX_CELSIUS + " varchar(50),"
            + KEY_PRESSURE + " varchar(50),"
            + KEY_HUMIDITY + " varchar(50),"
            + KEY_WEATHER_ICON + " varchar(500),"
            + KEY_WEATHER_MAIN_DESC + " varchar(200),"
            + KEY_WEATHER_SUB_DESC + " varchar(200),"
            + KEY_WIND_DEGREE + " varchar(200),"
            + KEY_WIND_SPEED + " varchar(200),"
            + KEY_WIND_DIRECTION + " varchar(200));";

    /**
     * Scratch fields set afresh for each row by the two read methods; after a call they hold the
     * last row read.
     */
    ForecastWeatherData single_forecast_data;
    ForecastDateData forecast_dates;

    private Context mContext;
    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Only stores the context; nothing opens until an open method runs.
     */
    public SqliteWeatherInfo(Context ctx) {
        this.mContext = ctx;
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The name, factory and version arguments are ignored in favour of DATABASE_NAME and
            // DATABASE_VERSION.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs once, when the file is first created; both tables are made here, forecast
            // first.
            sqLiteDatabase.execSQL(CREATE_FORECAST_TABLE);
            sqLiteDatabase.execSQL(CREATE_FAVOURITES_TABLE);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Repeated on each open, so no handle from this helper uses write-ahead logging.
            db.disableWriteAheadLogging();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }

    }

    /**
     * Same as openToWrite; each call makes a new helper and replaces the stored handles.
     */
    public SqliteWeatherInfo open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * getReadableDatabase may still return a writable handle when the disk allows it.
     */
    public SqliteWeatherInfo openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SqliteWeatherInfo openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database it handed out, so an open method must run again
     * before further use.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Adds one forecast row and returns its new row_id. Every string field is trimmed, so each
     * must be non-null or a NullPointerException follows. weather_image is not stored; it is
     * rebuilt on read from the icon code. insertOrThrow throws SQLException on a failed insert
     * instead of returning -1. Needs sqLiteDatabase from an earlier open call.
     */
    public long InsertForecastData(ForecastWeatherData forecast_data) {

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_DATE_TIME, forecast_data.date_time.trim());
            initialValues.put(KEY_FORECAST_DATE, forecast_data.forecast_date.trim());
            initialValues.put(KEY_FORECAST_TIME, forecast_data.forecast_time.trim());
            initialValues.put(KEY_FORECAST_DATE_TIME, forecast_data.forecast_date_time.trim());
            initialValues.put(KEY_FORECAST_VISIBILITY, forecast_data.forecast_visibility.trim());
            initialValues.put(KEY_WEATHER_MAIN_DESC, forecast_data.weatherMainDescription.trim());
            initialValues.put(KEY_WEATHER_SUB_DESC, forecast_data.weatherSubDescription.trim());
            initialValues.put(KEY_WEATHER_ICON, forecast_data.weatherIcon.trim());
            initialValues.put(KEY_TEMP_CELSIUS, forecast_data.temperature_celsius.trim());
            initialValues.put(KEY_TEMP_FEELS_LIKE_CELSIUS, forecast_data.temperature_feels_like_celsius.trim());
            initialValues.put(KEY_TEMP_MIN_CELSIUS, forecast_data.temperature_min_celsius.trim());
            initialValues.put(KEY_TEMP_MAX_CELSIUS, forecast_data.temperature_max_celsius.trim());
            initialValues.put(KEY_PRESSURE, forecast_data.pressure.trim());
            initialValues.put(KEY_HUMIDITY, forecast_data.humidity.trim());
            initialValues.put(KEY_WIND_DEGREE, forecast_data.windDegree.trim());
            initialValues.put(KEY_WIND_SPEED, forecast_data.windSpeed.trim());
            initialValues.put(KEY_WIND_DIRECTION, forecast_data.windDirection.trim());

           return sqLiteDatabase.insertOrThrow(FORECAST_TABLE, null, initialValues);

    }

    /**
     * Returns a raw List of ForecastWeatherData whose forecast_date equals selected_date exactly,
     * as stored after trimming. With no ORDER BY, the row order is whatever SQLite returns. A null
     * selected_date becomes the text null through String.valueOf, matching no row unless that text
     * was stored.
     */
    public List getSingleForecastData(String selected_date) {

        List ForecastList = new ArrayList();
        // Re-fetched from the helper on each call, replacing the handle set by an open method.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String SelectQuery = "SELECT * FROM " + FORECAST_TABLE + " WHERE " + KEY_FORECAST_DATE + "=?";
        // Binding the date as an argument keeps quotes in it from changing the SQL.
        Cursor cursor = sqLiteDatabase.rawQuery(SelectQuery, new String[]{String.valueOf(selected_date)});
        if (cursor != null) {
            // Zero rows skips the loop and returns the empty list; the cursor is still closed.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        single_forecast_data = new ForecastWeatherData();
                        // row_id is read as an int; the other columns are read back as the strings
                        // they were stored as.
                        single_forecast_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                        single_forecast_data.date_time = cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME));
                        single_forecast_data.forecast_date = cursor.getString(cursor.getColumnIndex(KEY_FORECAST_DATE));
                        single_forecast_data.forecast_time = cursor.getString(cursor.getColumnIndex(KEY_FORECAST_TIME));
                        single_forecast_data.forecast_date_time = cursor.getString(cursor.getColumnIndex(KEY_FORECAST_DATE_TIME));
                        single_forecast_data.forecast_visibility = cursor.getString(cursor.getColumnIndex(KEY_FORECAST_VISIBILITY));
                        single_forecast_data.weatherMainDescription = cursor.getString(cursor.getColumnIndex(KEY_WEATHER_MAIN_DESC));
                        single_forecast_data.weatherSubDescription = cursor.getString(cursor.getColumnIndex(KEY_WEATHER_SUB_DESC));
                        single_forecast_data.weatherIcon = cursor.getString(cursor.getColumnIndex(KEY_WEATHER_ICON));
                        single_forecast_data.temperature_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_CELSIUS));
                        single_forecast_data.temperature_feels_like_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_FEELS_LIKE_CELSIUS));
                        single_forecast_data.temperature_min_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MIN_CELSIUS));
                        single_forecast_data.temperature_max_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MAX_CELSIUS));
                        single_forecast_data.pressure = cursor.getString(cursor.getColumnIndex(KEY_PRESSURE));
                        single_forecast_data.humidity = cursor.getString(cursor.getColumnIndex(KEY_HUMIDITY));
                        single_forecast_data.windDegree = cursor.getString(cursor.getColumnIndex(KEY_WIND_DEGREE));
                        single_forecast_data.windSpeed = cursor.getString(cursor.getColumnIndex(KEY_WIND_SPEED));
                        single_forecast_data.windDirection = cursor.getString(cursor.getColumnIndex(KEY_WIND_DIRECTION));

                        Bitmap icon;
                        // A NULL icon column makes iconCode.equals throw NullPointerException.
                        String iconCode = cursor.getString(cursor.getColumnIndex(KEY_WEATHER_ICON));
                        // Eighteen codes, a day and a night form for each of nine numbers, map to
                        // their own drawables; for example, 10n decodes ten_n. Any other code,
                        // such as 05d, falls to ic_default_weather.
                        if (iconCode.equals("01d")) {
                            // Each row decodes its own Bitmap, so the returned list holds one
                            // bitmap per row in memory.
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.one_d);
                        } else if (iconCode.equals("01n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.one_n);
                        } else if (iconCode.equals("02d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.two_d);
                        } else if (iconCode.equals("02n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.two_n);
                        } else if (iconCode.equals("03d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.three_d);
                        } else if (iconCode.equals("03n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.three_n);
                        } else if (iconCode.equals("04d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.four_d);
                        } else if (iconCode.equals("04n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.four_n);
                        } else if (iconCode.equals("09d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nine_d);
                        } else if (iconCode.equals("09n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nine_n);
                        } else if (iconCode.equals("10d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ten_d);
                        } else if (iconCode.equals("10n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ten_n);
                        } else if (iconCode.equals("11d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.leven_d);
                        } else if (iconCode.equals("11n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.leven_n);
                        } else if (iconCode.equals("13d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thirteen_d);
                        } else if (iconCode.equals("13n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thirteen_n);
                        } else if (iconCode.equals("50d")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fifty_d);
                        } else if (iconCode.equals("50n")) {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fifty_n);
                        } else {
                            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_weather);
                        }

                        // Kept only in memory on the returned object; the table stores the code,
                        // not the image.
                        single_forecast_data.weather_image = icon;

                        ForecastList.add(single_forecast_data);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        return ForecastList;
    }

    /**
     * Returns a raw List of ForecastDateData, one per distinct forecast_date, in no set order
     * since the query has no ORDER BY.
     */
    public List getForecastDatesList() {

        List ForecastDatesList = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String SelectQuery = "SELECT DISTINCT "+KEY_FORECAST_DATE+" FROM " + FORECAST_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(SelectQuery, null);
        if (cursor != null) {
            // An empty table yields an empty list.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        forecast_dates = new ForecastDateData();
                        String forecast_date = cursor.getString(cursor.getColumnIndex(KEY_FORECAST_DATE));
                        forecast_dates.forecast_date = forecast_date;

                        // The date is read as day, month and year joined by hyphens: dd-MM-yyyy
                        // splits into dd, MM and yyyy. Fewer than three parts throws
                        // ArrayIndexOutOfBoundsException, and any parts after the third are
                        // ignored.
                        String[] date_splited = forecast_date.split("-");
                        String day = date_splited[0];
                        String month = date_splited[1];
                        String year = date_splited[2];

                        // Only the parts are trimmed; forecast_date keeps the stored text.
                        forecast_dates.forecast_day = day.trim();
                        forecast_dates.forecast_month = month.trim();
                        forecast_dates.forecast_year = year.trim();

                        ForecastDatesList.add(forecast_dates);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        return ForecastDatesList;
    }


    /**
     * Removes every forecast row but keeps the table, and favourite_cities is untouched. Uses the
     * handle from the last open or read call, so one of those must come first.
     */
    public void deleteAllForecastData() {
        sqLiteDatabase.execSQL("delete from " + FORECAST_TABLE);
    }

}
