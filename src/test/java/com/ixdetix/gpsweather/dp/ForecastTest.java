/*
 * Drives the forecast screen under Robolectric against a local HTTP server that setUp starts and
 * tearDown stops for every test. Most tests open the activity with London's coordinates as extras
 * and wait for the loader view to reach GONE, which marks the end of the request. They then read
 * the header date, the RecyclerView rows and the SQLite store the screen fills. Other cases cover
 * recreation, a refused request, the wind direction and speed helpers, and how SqliteWeatherInfo
 * groups stored rows by day.
 */
package com.ixdetix.gpsweather.dp;

import static com.ixdetix.gpsweather.dp.WeatherTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.gpsweather.dp.classes.ForecastDateData;
import com.ixdetix.gpsweather.dp.classes.ForecastWeatherData;
import com.ixdetix.gpsweather.dp.sqlite.SqliteWeatherInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    /**
     * Kept so tearDown stops the same server that setUp started.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherTest.startForecastServer();
    }

    @After
    public void tearDown() {
        WeatherTest.stopForecastServer(server);
    }

    /**
     * Reads the text of the TextView with the given id under the given parent view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume. The loader view is looked up
     * once, so the lambda checks that same view on every poll. Callers can assert on the loaded
     * data as soon as this returns.
     */
    private static WeatherForecastActivity open(Intent intent) throws InterruptedException {
        WeatherForecastActivity forecast = Robolectric.buildActivity(WeatherForecastActivity.class, intent).setup().get();
        View loader = forecast.findViewById(R.id.animation_view);
        waitFor(() -> loader.getVisibility() == View.GONE);
        return forecast;
    }

    @Test
    public void forecastShowsTheFirstDayAndMovesThroughTheDays() throws Exception {
        // the extras WeatherActivity's forecast tile gives for London
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherForecastActivity.class)
                .putExtra("Latitude", "51.50853").putExtra("Longitude", "-0.12574");
        WeatherForecastActivity forecast = open(intent);
        // The decor view is the window's root, so text() can find the header date from it.
        View root = forecast.getWindow().getDecorView();
        View previous = forecast.findViewById(R.id.forecast_img_previous);
        View next = forecast.findViewById(R.id.forecast_img_next);

        // The first stored date is shown, and previous is hidden because there is no earlier day.
        assertEquals("16-December-2026", text(root, R.id.forecast_txt_date));
        assertEquals(View.INVISIBLE, previous.getVisibility());
        RecyclerView rows = forecast.findViewById(R.id.forecast_recycler_view);
        // The first day holds four forecast rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Runs pending main-looper work so the RecyclerView lays out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // the stand-in's first entry for London, 16 December 12:00 UTC, Kelvin turned into Celsius
        assertEquals("12:00:00 PM", text(first, R.id.weather_row_txt_datetime));
        assertEquals("5.30 \u2103", text(first, R.id.weather_row_txt_temp_celsius));
        assertEquals("Clear", text(first, R.id.weather_row_txt_desc_main));
        assertEquals("0.40 \u2103", text(first, R.id.weather_row_txt_temp_feels_like));
        assertEquals("4.00 \u2103", text(first, R.id.weather_row_txt_temp_min));
        assertEquals("6.20 \u2103", text(first, R.id.weather_row_txt_temp_max));
        assertEquals("Pressure", text(first, R.id.weather_row_lbl_pressure));
        assertEquals("1017 hPa", text(first, R.id.weather_row_txt_pressure));
        assertEquals("46 %", text(first, R.id.weather_row_txt_humidity));
        assertEquals("Wind", text(first, R.id.weather_row_lbl_wind_speed));
        assertEquals("11.27 Kph", text(first, R.id.weather_row_txt_wind_speed));
        assertNotNull(((ImageView) first.findViewById(R.id.weather_row_img_description)).getDrawable());
        // Six dates are stored, 16 to 21 December, so the day index runs from 0 to 5.
        assertEquals(6, new SqliteWeatherInfo(forecast).openToRead().getForecastDatesList().size());

        // Five presses move from index 0 to 5; the step onto the last day shows the last-day toast
        // and hides next.
        for (int day = 1; day <= 5; day++) {
            next.performClick();
        }
        assertEquals("21-December-2026", text(root, R.id.forecast_txt_date));
        assertEquals("This is last day data!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Five presses back return to index 0, where the first-day toast shows and previous is
        // hidden again.
        for (int day = 1; day <= 5; day++) {
            previous.performClick();
        }
        assertEquals("16-December-2026", text(root, R.id.forecast_txt_date));
        assertEquals("This is first day data!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, previous.getVisibility());
    }

    @Test
    public void recreatedScreenAsksForTheSamePlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherForecastActivity.class)
                .putExtra("Latitude", "51.50853").putExtra("Longitude", "-0.12574");
        ActivityController<WeatherForecastActivity> controller =
                Robolectric.buildActivity(WeatherForecastActivity.class, intent).setup();
        View loader = controller.get().findViewById(R.id.animation_view);
        waitFor(() -> loader.getVisibility() == View.GONE);

        // recreate() replaces the activity with a new instance built from the same intent; the new
        // instance makes its own request, so the test waits on the new loader.
        WeatherForecastActivity recreated = controller.recreate().get();
        View newLoader = recreated.findViewById(R.id.animation_view);
        waitFor(() -> newLoader.getVisibility() == View.GONE);
        // A request without coordinates ends in a toast, as the service-error case shows, so no
        // toast means the recreated screen still sent the place's coordinates.
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView rows = recreated.findViewById(R.id.forecast_recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void serviceErrorShowsTheMessageAndHidesTheLoader() throws Exception {
        // without coordinates the request carries lat=null&lon=null, which the service refuses
        open(new Intent(RuntimeEnvironment.getApplication(), WeatherForecastActivity.class));
        // open() returns here as well, so the loader is hidden on this error path too.
        assertEquals("City Name Not Correct!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windDirectionBandsAndSpeedConversion() {
        // Built but never set up, because the two helpers are called directly and need no layout
        // or request.
        WeatherForecastActivity forecast = Robolectric.buildActivity(WeatherForecastActivity.class).get();
        // Each pair is an input angle and its expected label. Null, empty and negative inputs fall
        // back to N. Each band includes its upper bound: 45 is still N, 45.5 is NE, and 359.5
        // wraps back to N.
        String[][] bands = {{null, "N"}, {"", "N"}, {"0", "N"}, {"45", "N"}, {"45.5", "NE"}, {"90", "NE"},
                {"135", "E"}, {"180", "SE"}, {"225", "S"}, {"270", "SW"}, {"315", "W"}, {"316", "NW"},
                {"359", "NW"}, {"359.5", "N"}, {"-10", "N"}};
        for (String[] band : bands) {
            // The input angle is the assertion message, so a failure names the angle.
            assertEquals(band[0], band[1], forecast.getWindDirection(band[0]));
        }
        // The input is in miles per hour, as unit 1 returning "10 Mph" shows. Unit 0 gives 10 ×
        // 1.609344 = 16.09. For 3.10686 × 1.609344 ≈ 5.000 the expected text is "5 Kph", so a
        // whole result is written without decimals. Unit 2 turns 10 mph into 8.69 knots, and any
        // other unit gives an empty string.
        assertEquals("16.09 Kph", forecast.speedConversion(10, 0));
        assertEquals("5 Kph", forecast.speedConversion(3.10686f, 0));
        assertEquals("10 Mph", forecast.speedConversion(10, 1));
        assertEquals("8.69 Knot", forecast.speedConversion(10, 2));
        assertEquals("", forecast.speedConversion(10, 3));
    }

    @Test
    public void storedEntriesAreGroupedByDayInTheOrderTheyCame() {
        // Opens the app database for writing and clears the forecast table first, so rows from an
        // earlier test don't count.
        SqliteWeatherInfo db = new SqliteWeatherInfo(RuntimeEnvironment.getApplication()).openToWrite();
        db.deleteAllForecastData();
        // Two entries for 17 December are inserted around one for 18 December, with 9 PM inserted
        // before 6 PM; each insert returns the new row id.
        long first = db.InsertForecastData(entry("17-December-2026", "09:00:00 PM", "10n"));
        db.InsertForecastData(entry("18-December-2026", "12:00:00 AM", "01n"));
        long third = db.InsertForecastData(entry("17-December-2026", "06:00:00 PM", "zz"));

        // Dates come out distinct and in first-insert order, 17 then 18. Day, month and year are
        // split out of the "dd-Month-yyyy" string.
        List<ForecastDateData> days = db.getForecastDatesList();
        assertEquals(2, days.size());
        assertEquals("17-December-2026", days.get(0).forecast_date);
        assertEquals("18", days.get(1).forecast_day);
        assertEquals("December", days.get(1).forecast_month);
        assertEquals("2026", days.get(1).forecast_year);

        // Rows of one day keep insertion order, not time order, so 09:00 PM comes before 06:00 PM.
        // Each row_id matches the id its insert returned.
        List<ForecastWeatherData> rows = db.getSingleForecastData("17-December-2026");
        assertEquals(2, rows.size());
        assertEquals("09:00:00 PM", rows.get(0).forecast_time);
        assertEquals("06:00:00 PM", rows.get(1).forecast_time);
        assertEquals(first, rows.get(0).row_id);
        assertEquals(third, rows.get(1).row_id);
        // an unknown icon code still gets the default picture
        assertNotNull(rows.get(1).weather_image);
        // A date with no rows gives an empty list, not null.
        assertTrue(db.getSingleForecastData("19-December-2026").isEmpty());

        db.deleteAllForecastData();
        assertTrue(db.getForecastDatesList().isEmpty());
    }

    /**
     * Builds an entry with the given date, time and icon and sets every other text column to "1",
     * so no column is null when inserted.
     */
    private static ForecastWeatherData entry(String date, String time, String icon) {
        ForecastWeatherData entry = new ForecastWeatherData();
        entry.forecast_date = date;
        entry.forecast_time = time;
        entry.weatherIcon = icon;
        entry.date_time = entry.forecast_date_time = entry.forecast_visibility = entry.weatherMainDescription =
                entry.weatherSubDescription = entry.temperature_celsius = entry.temperature_feels_like_celsius =
                entry.temperature_min_celsius = entry.temperature_max_celsius = entry.pressure = entry.humidity =
                entry.windDegree = entry.windSpeed = entry.windDirection = "1";
        return entry;
    }
}
