/*
 * Makes sure the bundled cities database exists on the device and opens it. The constructor works
 * out the databases folder. It then either opens the existing file read-write into myDataBase, or
 * copies the raw resource over an empty database file that the helper creates. After a copy,
 * myDataBase stays null until OpenDatabase is called. close shuts both myDataBase and the helper's
 * own connection.
 */
package com.ixdetix.gpsweather.dp.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.ixdetix.gpsweather.dp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteCitiesCopyDB extends SQLiteOpenHelper {

    private String DB_PATH;
    public SQLiteDatabase myDataBase;
    private Context mContext;
    String dbPath;

    public SQLiteCitiesCopyDB(Context context) throws IOException {
        super(context, "worldcities_data.db", null, 1);
        this.mContext = context;
        // SDK_INT above O means API 27 and later; older versions build the folder from the package
        // name by hand.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
        {
            // The folder of the database file, without opening (and so creating) the file.
            File db = mContext.getDatabasePath("worldcities_data.db");
            DB_PATH = db.getParent() + File.separator;
        }
        else
        {
            DB_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/databases/";
        }
        if (CheckDatabase()) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }
    }


    /**
     * Does nothing when the file already exists.
     */
    public void CreateDatabase() throws IOException {
        //If database not exists copy it from the raw resource
        boolean mDataBaseExist = CheckDatabase();
        if (!mDataBaseExist) {
            // getReadableDatabase makes the helper create the databases folder and an empty file;
            // closing it releases that file before the copy writes over it.
            this.getReadableDatabase();
            this.close();
            try {
                CopyDatabase();
            } catch (Exception mIOException) {
                // A failed copy reaches the caller as an IOException.
                throw new IOException("Error copying database", mIOException);
            }
        }
    }

    //Check that the database file exists under DB_PATH
    private boolean CheckDatabase() {
        // Only the file's existence is tested, so an empty or damaged file still counts as
        // present.
        boolean checkDB = false;
        try {
            String myPath = DB_PATH + "worldcities_data.db";
            File dbFile = new File(myPath);
            checkDB = dbFile.exists();
        } catch (SQLiteException ignored) {

        }
        return checkDB;
    }

    private void CopyDatabase() throws IOException {
        try {
            InputStream mInput = mContext.getResources().openRawResource(R.raw.world_cities);
            // The copy writes to the databases folder the context gives for this name, whatever
            // DB_PATH holds.
            dbPath = mContext.getDatabasePath("worldcities_data.db").getPath();
            OutputStream mOutput = new FileOutputStream(dbPath);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
        } catch (IOException mIOException) {
            Log.e("DB", "Error : " + mIOException.getMessage());
            mIOException.printStackTrace();
            // No partial file is left behind, so the next start copies again.
            new File(dbPath).delete();
            throw mIOException;
        }
    }

    /**
     * Opens by DB_PATH, read-write, outside the helper; a failure surfaces as SQLException from
     * openDatabase.
     */
    public void OpenDatabase() throws SQLException {
        String mPath = DB_PATH + "worldcities_data.db";
        myDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // myDataBase is a separate connection the helper does not track, so it is closed here
        // before the helper's own.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Left empty: the tables come from the copied resource, not from SQL here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
