/*
 * Follows the app from its launch to the home screen and checks the bundled city database.
 * AppRun.launchToHome runs the launch and returns the intent for the next screen, which must
 * target StartActivity even when the database file cannot be read. SQLiteCitiesCopyDB copies
 * worldcities_data.db into the application's database folder, and SQLiteCitiesQueries reads it
 * back, so each database test constructs the copier before querying.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ixdetix.gpsweather.dp.classes.AllCitiesData;
import com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesCopyDB;
import com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashLoadsCitiesAndOpensHomeWithoutAds() throws Exception {
        // The returned intent is the one started after the launch screen; its component names the
        // screen that opens next.
        Intent next = AppRun.launchToHome();

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConstants.array_world_cities.isEmpty());
        // the billing stand-in answers unpaid and the app was not installed from a store
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", true));
        assertFalse(FireBaseInitializeApp.IsGooglePlayUser());
        assertTrue(EUGeneralHelper.is_ad_closed);
    }

    @Test
    public void unreadableCityDatabaseStillOpensHome() throws Exception {
        // A directory at the database's path leaves no file that can be opened as a database;
        // mkdirs must succeed or this case would not be exercised.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("worldcities_data.db").mkdirs());
        Intent next = AppRun.launchToHome();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cityDatabaseIsCopiedOnceAndAFailedCopyIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A context whose raw resources open a stream that throws on its first read, so the copy
        // fails before any bytes are written.
        Context failingRead = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources base = super.getResources();
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new InputStream() {
                            @Override
                            public int read() throws IOException {
                                throw new IOException("I/O error");
                            }
                        };
                    }
                };
            }
        };
        assertThrows(IOException.class, () -> new SQLiteCitiesCopyDB(failingRead));
        // The failed copy must leave no file behind, or the next start would find and open a
        // broken database.
        assertFalse(app.getDatabasePath("worldcities_data.db").exists());

        new SQLiteCitiesCopyDB(app).close();
        SQLiteDatabase copied = SQLiteDatabase.openDatabase(app.getDatabasePath("worldcities_data.db").getPath(), null, 0);
        // Emptying all_cities marks the copied file: if the next construction copied again, the
        // rows would come back.
        copied.execSQL("DELETE FROM all_cities");
        copied.close();
        // a second start opens the file it finds instead of copying it again
        new SQLiteCitiesCopyDB(app).close();
        // An empty list proves the second construction kept the existing file.
        assertTrue(new SQLiteCitiesQueries(app).openToRead().GetAllCitiesData().isEmpty());
    }

    @Test
    public void cityListIsSortedByNameWithEveryFieldFilled() throws Exception {
        SQLiteCitiesQueries queries = new SQLiteCitiesQueries(RuntimeEnvironment.getApplication());
        new SQLiteCitiesCopyDB(RuntimeEnvironment.getApplication());
        queries.openToRead();
        List<AllCitiesData> cities = queries.GetAllCitiesData();

        assertTrue(cities.size() > 1);
        for (int i = 1; i < cities.size(); i++) {
            // Adjacent names must follow String.compareTo, which compares character codes, so
            // upper case sorts before lower case.
            assertTrue(cities.get(i - 1).city_name.compareTo(cities.get(i).city_name) <= 0);
        }
        for (AllCitiesData city : cities) {
            assertFalse(city.city_name.isEmpty());
            assertFalse(city.country_code.isEmpty());
            // parseDouble throws NumberFormatException on a non-numeric coordinate, which fails
            // the test; its result is unused.
            Double.parseDouble(city.city_latitude);
            Double.parseDouble(city.city_longitude);
        }
    }
}
