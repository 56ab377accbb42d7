package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ixdetix.gpsweather.dp.classes.AllCitiesData;
import com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashLoadsCitiesAndOpensHomeWithoutAds() throws Exception {
        Intent next = AppRun.launchToHome();

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConstants.array_world_cities.isEmpty());
        // the billing stand-in answers unpaid and the app was not installed from a store
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", true));
        assertFalse(FireBaseInitializeApp.IsGooglePlayUser());
        assertTrue(EUGeneralHelper.is_ad_closed);
    }

    @Test
    public void cityListIsSortedByNameWithEveryFieldFilled() throws Exception {
        SQLiteCitiesQueries queries = new SQLiteCitiesQueries(RuntimeEnvironment.getApplication());
        new com.ixdetix.gpsweather.dp.sqlite.SQLiteCitiesCopyDB(RuntimeEnvironment.getApplication());
        queries.openToRead();
        List<AllCitiesData> cities = queries.GetAllCitiesData();

        assertTrue(cities.size() > 1);
        for (int i = 1; i < cities.size(); i++) {
            assertTrue(cities.get(i - 1).city_name.compareTo(cities.get(i).city_name) <= 0);
        }
        for (AllCitiesData city : cities) {
            assertFalse(city.city_name.isEmpty());
            assertFalse(city.country_code.isEmpty());
            Double.parseDouble(city.city_latitude);
            Double.parseDouble(city.city_longitude);
        }
    }
}
