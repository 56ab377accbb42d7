/*
 * Robolectric tests drive WeatherActivity through the city search and its suggestion list, the
 * last known GPS fix, a search without location permission, and failed or empty geocoder lookups.
 * Geocoder is shadowed by HostGeocoder, which answers from a static list of places that setUp
 * refills before each test. Weather requests reach a local ForecastServer because
 * startForecastServer points the JVM's http proxy properties at it. That server runs on a fixed
 * clock and the default zone is set to UTC, so the expected readings and times do not change
 * between runs. setUp and tearDown must pair, since stopForecastServer restores what
 * startForecastServer saved.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetix.gpsweather.dp.classes.AllCitiesData;
import com.ixdetix.gpsweather.dp.weather.CityPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.ForecastServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.HostGeocoder.class)
public class WeatherTest {

    /** The host's geocoder for these runs: Robolectric's never answers getFromLocationName. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Shared by every test through the static field; setUp clears it and adds London and
         * Paris, and a test may add places for its own run.
         */
        static final List<Address> places = new ArrayList<>();
        /**
         * When true, name lookups throw IOException; setUp resets it to false.
         */
        static boolean serviceDown;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            // Android's Geocoder also rejects a null name with IllegalArgumentException.
            if (name == null) {
                throw new IllegalArgumentException("locationName == null");
            }
            if (serviceDown) {
                throw new IOException("Service not Available");
            }
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                // A place matches when the lowercased query starts with its lowercased locality,
                // so "London,England,GB" finds London while "lon" does not. An empty query matches
                // nothing, and at most maxResults places are kept. Every place in the list needs a
                // non-null locality here, as toLowerCase is called on it.
                if (!name.isEmpty() && name.toLowerCase(Locale.ROOT).startsWith(place.getLocality().toLowerCase(Locale.ROOT))
                        && found.size() < maxResults) {
                    found.add(place);
                }
            }
            return found;
        }

        /**
         * Reverse lookup returns every place within 0.1 degrees of both coordinates and ignores
         * maxResults; a fix at 48.8534, 2.3488 is about 0.00001 from Paris on each axis and so
         * finds it.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                if (Math.abs(place.getLatitude() - latitude) < 0.1 && Math.abs(place.getLongitude() - longitude) < 0.1) {
                    found.add(place);
                }
            }
            return found;
        }
    }

    /** 2026-12-16 10:00 UTC: the forecast runs from 16 December 12:00 to 21 December 09:00. */
    static final Clock CLOCK = Clock.fixed(Instant.parse("2026-12-16T10:00:00Z"), ZoneOffset.UTC);
    /**
     * Proxy settings and default zone as they were before startForecastServer, kept so
     * stopForecastServer can put them back.
     */
    private static String proxyHost, proxyPort;
    private static TimeZone zone;

    /** Starts the forecast stand-in and points the JVM's http proxy at it. */
    static HttpServer startForecastServer() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back from the
        // server's address for http.proxyPort.
        HttpServer server = ForecastServer.start(0, CLOCK);
        // The old values must be read before the overrides below, or restoring would bring back
        // the test's own settings.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        zone = TimeZone.getDefault();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The expected sunrise, sunset and update texts in the tests assume UTC as the default
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        return server;
    }

    static void stopForecastServer(HttpServer server) {
        server.stop(0);
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        TimeZone.setDefault(zone);
    }

    private static void restore(String key, String value) {
        // A property that was unset before is cleared, since System.setProperty throws
        // NullPointerException on a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // results posted there from other threads reach the views.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startForecastServer();
        // The list and flag are static, so they are reset here; otherwise one test's extra places
        // or outage would leak into the next.
        HostGeocoder.places.clear();
        HostGeocoder.serviceDown = false;
        HostGeocoder.places.add(place("London", "England", "GB", 51.50853, -0.12574));
        HostGeocoder.places.add(place("Paris", "Ile-de-France", "FR", 48.85341, 2.34880));
        AppRun.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // GPS is reported enabled for every test; the location tests then feed a fix through
        // simulateLocation.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        stopForecastServer(server);
    }

    private static Address place(String city, String state, String country, double lat, double lon) {
        Address address = new Address(Locale.UK);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryCode(country);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cityPickedFromTheSuggestionsShowsItsWeatherAndOpensTheForecast() throws Exception {
        // The weather screen is reached as a user would reach it: the home screen starts, its
        // weather button is clicked, and the intent it started builds WeatherActivity.
        StartActivity home = Robolectric.buildActivity(StartActivity.class, AppRun.launchToHome()).setup().get();
        home.findViewById(R.id.weather_btn).performClick();
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ListView suggestions = type(weather, "lon");
        assertEquals(1, suggestions.getCount());
        assertEquals("London,England,GB", suggestions.getItemAtPosition(0));
        // The lookup after the click answers off the main thread, so the test waits for the city
        // field before reading any view.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        waitFor(() -> text(weather, R.id.city_field).length() > 0);

        // the stand-in's first entry for London at 16 December 12:00 UTC
        assertEquals("LONDON, GB", text(weather, R.id.city_field));
        assertEquals("5.30 \u2103", text(weather, R.id.current_temperature_field));
        assertEquals("4.00 \u2103", text(weather, R.id.minimum_temp));
        assertEquals("6.20 \u2103", text(weather, R.id.max_temp));
        assertEquals("7.0", text(weather, R.id.wind_speed_txt));
        assertEquals("117 ", text(weather, R.id.wind_deg_txt));
        assertEquals("1017 hPa", text(weather, R.id.pressure_txt));
        assertEquals("46", text(weather, R.id.humidity_txt));
        assertEquals("08:12 AM", text(weather, R.id.sunrise_txt));
        assertEquals("03:48 PM", text(weather, R.id.sunset_txt));
        assertEquals("Last update: Dec 16, 2026, 12:00:00 PM", text(weather, R.id.updated_field));
        assertEquals("Clear sky", text(weather, R.id.sky_text));
        ImageView sky = weather.findViewById(R.id.sky_img);
        assertEquals(R.drawable.one_d, shadowOf(sky.getDrawable()).getCreatedFromResId());
        // The picked suggestion is saved whole, state and country code included.
        assertEquals("London,England,GB", new CityPreference(weather).getCity());

        weather.findViewById(R.id.weather_rel_weather_forecast).performClick();
        Intent forecast = shadowOf(weather).getNextStartedActivity();
        assertEquals(WeatherForecastActivity.class.getName(), forecast.getComponent().getClassName());
        // The forecast screen receives London's geocoder coordinates as string extras.
        assertEquals("51.50853", forecast.getStringExtra("Latitude"));
        assertEquals("-0.12574", forecast.getStringExtra("Longitude"));
    }

    /** Types into the city field and returns the suggestion list it opens. */
    private static ListView type(WeatherActivity weather, String typed) {
        AutoCompleteTextView search = weather.findViewById(R.id.weather_txt_location);
        // setText starts filtering; idling the main looper delivers the filter results to the
        // popup before it is read.
        search.setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's list is reached by reflection through AutoCompleteTextView's private mPopup
        // field.
        return ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
    }

    @Test
    public void suggestionsMatchAnyPartOfTheCityNameIgnoringCase() {
        // The city list is static and shared with other tests, so it is swapped for three entries
        // and restored in finally even when an assertion fails.
        ArrayList<AllCitiesData> saved = AppConstants.array_world_cities;
        AppConstants.array_world_cities = new ArrayList<>();
        // Padding on the name, state and code checks that suggestions are trimmed: " New York "
        // shows as "New York,New York,US".
        AppConstants.array_world_cities.add(city(" New York ", "New York", "US"));
        AppConstants.array_world_cities.add(city("Newcastle", " England", "GB "));
        AppConstants.array_world_cities.add(city("York", "England", "GB"));
        try {
            WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            // "NEW" matches New York and Newcastle but not York, kept in list order; "york" then
            // matches New York and York, so York comes second.
            ListView suggestions = type(weather, "NEW");
            assertEquals(2, suggestions.getCount());
            assertEquals("New York,New York,US", suggestions.getItemAtPosition(0));
            assertEquals("Newcastle,England,GB", suggestions.getItemAtPosition(1));
            suggestions = type(weather, "york");
            assertEquals(2, suggestions.getCount());
            assertEquals("York,England,GB", suggestions.getItemAtPosition(1));
        } finally {
            AppConstants.array_world_cities = saved;
        }
    }

    private static AllCitiesData city(String name, String state, String countryCode) {
        AllCitiesData city = new AllCitiesData();
        city.city_name = name;
        city.state_name = state;
        city.country_code = countryCode;
        return city;
    }

    @Test
    public void lastKnownLocationFillsTheScreenAtStart() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8534);
        fix.setLongitude(2.3488);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(fix);

        // The fix is within 0.1 degrees of Paris, so the reverse lookup yields Paris, and the
        // saved city is the bare locality "Paris" rather than a suggestion string.
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> text(weather, R.id.city_field).length() > 0);
        assertEquals("PARIS, FR", text(weather, R.id.city_field));
        assertEquals("Paris", new CityPreference(weather).getCity());
    }

    @Test
    public void startWithoutLocationPermissionStillSearches() throws Exception {
        // With every permission denied, the named search still has to work: "Paris" starts with
        // the locality Paris.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionClass.permissions());
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        ((AutoCompleteTextView) weather.findViewById(R.id.weather_txt_location)).setText("Paris");
        weather.findViewById(R.id.search_img).performClick();
        waitFor(() -> text(weather, R.id.city_field).length() > 0);
        assertEquals("PARIS, FR", text(weather, R.id.city_field));
    }

    @Test
    public void placeWithoutCityOrGeocoderDownKeepsTheScreenOpen() throws Exception {
        // Only this place lies near 10, 20, so the fix below finds it alone, and its null locality
        // leaves the city field empty.
        Address noCity = place("London", "Somewhere", "XX", 10.0, 20.0);
        noCity.setLocality(null);
        HostGeocoder.places.add(0, noCity);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.0);
        fix.setLongitude(20.0);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(fix);
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Removed before any name search, since getFromLocationName lowercases every locality and
        // would throw on this null one.
        HostGeocoder.places.remove(0);
        assertEquals("", text(weather, R.id.city_field));

        HostGeocoder.serviceDown = true;
        weather.findViewById(R.id.search_img).performClick();
        // a failed lookup counts as no match: the start coordinates are asked for
        waitFor(() -> text(weather, R.id.current_temperature_field).length() > 0);
        assertFalse(weather.isFinishing());
    }

    @Test
    public void searchWithEmptyTextFindsNoPlaceAndAsksForTheStartCoordinates() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.findViewById(R.id.search_img).performClick();
        waitFor(() -> text(weather, R.id.current_temperature_field).length() > 0);

        // the geocoder finds nothing for "", so the coordinates are still 0,0
        assertEquals("", new CityPreference(weather).getCity());
        weather.findViewById(R.id.weather_rel_weather_forecast).performClick();
        Intent forecast = shadowOf(weather).getNextStartedActivity();
        // With no place found, the coordinates passed on are the zero doubles, written as "0.0".
        assertEquals("0.0", forecast.getStringExtra("Latitude"));
        assertEquals("0.0", forecast.getStringExtra("Longitude"));
    }
}
