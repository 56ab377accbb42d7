/*
 * Shows weather for one city on a single screen, taken from the first entry that the
 * OpenWeatherMap forecast endpoint returns. A city comes from one of three routes, and each ends
 * in changeCity: the device's last known location turned into a locality name, a pick from the
 * autocomplete drop-down, or the typed text when the search icon is tapped. updateWeatherData
 * turns the name into coordinates, stores them in the latitude and longitude fields, and queues a
 * Volley request. The response is kept in jsonResultObj and jsonForecast, and a message to
 * data_handler renders it. The same handler also fills the drop-down from the filtered city list,
 * and back navigation goes through an interstitial ad before the screen finishes.
 */
package com.ixdetix.gpsweather.dp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixdetix.gpsweather.dp.classes.AllCitiesData;
import com.ixdetix.gpsweather.dp.weather.CityPreference;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {
    private TextView cityField, updatedField, currentTemperatureField;
    /**
     * Base URL only; updateWeatherData appends the lat, lon and appid query parameters.
     */
    private static final String OPEN_WEATHER_FORECAST_API = "http://api.openweathermap.org/data/2.5/forecast";
    RelativeLayout weather_rel_weather_forecast;
    /**
     * Last city string handed to changeCity: a locality name, a "city,state,country" pick, or raw
     * typed text, depending on the route.
     */
    String city_st;
    AutoCompleteTextView txt_autocomplete_city_search;
    ImageView search_img, sky_img;
    TextView sky_text, max_temp, minimum_temp, wind_deg_txt, wind_speed_txt, sunset_txt, sunrise_txt, pressure_txt, humidity_txt;
    ArrayAdapter<String> search_city_adapter;
    String[] search_city_array;
    /**
     * Matches for the current search text, rebuilt on every text change and read by data_handler
     * case 0 to build the drop-down.
     */
    ArrayList<AllCitiesData> array_search_city = new ArrayList<>();
    ArrayList<AllCitiesData> All_city_array = new ArrayList<>();
    Animation objAnimation;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Coordinates of the last city that geocoded to at least one address; they start at 0.0 and
     * are what the forecast screen receives.
     */
    double latitude, longitude;
    Handler handler;
    /**
     * First entry of the forecast list, the one rendered as the current weather.
     */
    JSONObject forecastObject;

    private LocationManager locationManager;
    private String provider;
    String inputLine = "", result = "";
    /**
     * Response state shared by two places: the Volley listener sets both fields and data_handler
     * case 1 reads them. Each new response replaces the previous one.
     */
    JSONObject jsonResultObj = null;
    JSONArray jsonForecast = null;
    /**
     * Created lazily on the first request and reused for every later one.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        SetUpToolBar();

        // Played on a tapped drop-down row.
        objAnimation = AnimationUtils.loadAnimation(WeatherActivity.this, R.anim.viewpush);
        if (All_city_array.size() > 0)
            All_city_array.clear();

        // This assigns the reference, so the filter reads the shared AppConstants list itself; the
        // clear above only empties the field's initial list.
        All_city_array = AppConstants.array_world_cities;
        handler = new Handler();

        txt_autocomplete_city_search = findViewById(R.id.weather_txt_location);
        txt_autocomplete_city_search.setThreshold(1); // will start working from first character

        search_img = findViewById(R.id.search_img);
        sky_img = findViewById(R.id.sky_img);
        sky_text = findViewById(R.id.sky_text);
        max_temp = findViewById(R.id.max_temp);
        minimum_temp = findViewById(R.id.minimum_temp);
        wind_deg_txt = findViewById(R.id.wind_deg_txt);
        wind_speed_txt = findViewById(R.id.wind_speed_txt);
        sunset_txt = findViewById(R.id.sunset_txt);
        sunrise_txt = findViewById(R.id.sunrise_txt);
        pressure_txt = findViewById(R.id.pressure_txt);
        humidity_txt = findViewById(R.id.humidity_txt);
        updatedField = findViewById(R.id.updated_field);
        cityField = findViewById(R.id.city_field);
        weather_rel_weather_forecast = findViewById(R.id.weather_rel_weather_forecast);

        currentTemperatureField = findViewById(R.id.current_temperature_field);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Passing true limits the choice to enabled providers, so provider is null when no enabled
        // provider fits.
        provider = locationManager.getBestProvider(criteria, true);

        // Without either location permission no location is read; the text watcher and the item,
        // forecast and search click listeners below are attached either way.
        boolean has_location_permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (has_location_permission && locationManager != null && provider != null) {
            // Only the cached fix is read and no updates are requested. A null result leaves the
            // screen empty until the user picks or types a city.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                try {
                    showLocation(location);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        txt_autocomplete_city_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reruns the filter, including one that empties the box.
                if (txt_autocomplete_city_search.getText().length() >= 0) {
                    getAutocompleteSearchWords(String.valueOf(editable));
                }
            }
        });

        txt_autocomplete_city_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.startAnimation(objAnimation);
                // The row text is the "city,state,country" string built in data_handler case 0,
                // and that whole string is geocoded.
                String userSelection = (String) adapterView.getItemAtPosition(i);
                city_st = userSelection;

                hideKeyboard(WeatherActivity.this);
                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // match list without opening a new drop-down.
                txt_autocomplete_city_search.setText("");
                txt_autocomplete_city_search.setSelection(txt_autocomplete_city_search.getText().length());
                // Dismissal is posted so it runs after the current click handling has finished.
                txt_autocomplete_city_search.post(new Runnable() {
                    public void run() {
                        txt_autocomplete_city_search.dismissDropDown();
                    }
                });

                changeCity(city_st);
            }
        });

        weather_rel_weather_forecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeatherActivity.this, WeatherForecastActivity.class);
                // Coordinates travel as strings under "Latitude" and "Longitude"; before any city
                // has geocoded they are "0.0".
                intent.putExtra("Latitude", String.valueOf(latitude));
                intent.putExtra("Longitude", String.valueOf(longitude));
                startActivity(intent);
            }
        });

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box passes the empty string on to changeCity.
                if (txt_autocomplete_city_search.getText() != null) {
                    city_st = txt_autocomplete_city_search.getText().toString();
                    changeCity(city_st);
                }
            }
        });
    }

    /**
     * Hides the toolbar's own title in favour of the custom toolbar_title view, and shows a back
     * arrow that onOptionsItemSelected handles.
     */
    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        String title = "Weather";
        toolbar_title.setText(title);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the interstitial logic applies to it as
        // well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps each city whose trimmed, lower-cased name contains the lower-cased query, then asks
     * data_handler to show the result on the main thread. For example, "lon" keeps both "London"
     * and "Barcelona".
     */
    protected void getAutocompleteSearchWords(String search_city_str) {
        try {
            array_search_city.clear();
            if (search_city_str.length() > 0) {
                for (int i = 0; i < All_city_array.size(); i++) {
                    if (All_city_array.get(i).city_name.trim().toLowerCase().contains(search_city_str.toLowerCase())) {
                        array_search_city.add(All_city_array.get(i));
                    }
                }
            } else {
                // With an empty query the list stays empty, so case 0 shows nothing new and the
                // previous adapter stays attached.
                array_search_city.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a fix into at most one address and loads weather for its locality. The latitude and
     * longitude here are locals, so the fields the forecast screen reads are set only by
     * updateWeatherData.
     */
    private void showLocation(Location location) throws IOException, JSONException {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        try {
            Geocoder geocoder = new Geocoder(WeatherActivity.this, Locale.getDefault());
            // A null or empty result loads nothing.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                // getLocality can return null; then no city is looked up.
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String Country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();

                city_st = city;

                if (city_st != null) {
                    changeCity(city_st);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the city name into coordinates, then requests the forecast for them. The response
     * arrives asynchronously and is handed on to data_handler.
     */
    private void updateWeatherData(String city) {

        try {
            Geocoder geocoder = new Geocoder(WeatherActivity.this, java.util.Locale.getDefault());
            // Up to two matches are requested and the first one is used.
            List<Address> addressList = geocoder.getFromLocationName(city, 2);

            // When nothing matches, latitude and longitude keep the previous city's values (0.0 at
            // first), so the request below fetches that place again.
            if (addressList.size() > 0) {
                Address selectedAddress = addressList.get(0);
                latitude = selectedAddress.getLatitude();
                longitude = selectedAddress.getLongitude();
            }
        } catch (IOException e) {
            // A failed lookup is treated as no match.
            e.printStackTrace();
        }

        String apiKey = getString(R.string.open_weather_maps_app_id);
        // For example, latitude 51.5 and longitude -0.12 give the base URL followed by
        // "?lat=51.5&lon=-0.12&appid=" and the key from resources.
        String url = OPEN_WEATHER_FORECAST_API + "?lat=" + latitude + "&lon=" + longitude + "&appid=" + apiKey;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonResultObj = new JSONObject(response);
                    if (jsonResultObj == null) {
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                    jsonForecast = jsonResultObj.getJSONArray("list");
                    // An empty list posts message 99, which has no case in data_handler, so the
                    // screen keeps its old values.
                    if (jsonForecast == null || jsonForecast.length() == 0) {
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                    // A non-empty list posts message 1; the rendering happens in data_handler, not
                    // here.
                    if (jsonForecast.length() > 0) {
                        data_handler.sendMessage(data_handler.obtainMessage(1));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        };

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // The first call builds the screen's request queue; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Main-looper handler that does the UI work for search results (what 0) and for forecast
     * rendering (what 1); any other code passes through the switch with no effect.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (array_search_city.size() > 0) {
                        // Each row joins the trimmed city, state and country code with commas, for
                        // example "Paris,Ile-de-France,FR".
                        search_city_array = new String[array_search_city.size()];

                        for (int i = 0; i < array_search_city.size(); i++) {
                            search_city_array[i] = array_search_city.get(i).city_name.trim() + "," + array_search_city.get(i).state_name.trim() + "," + array_search_city.get(i).country_code.trim();
                        }

                        // A new adapter is built on each update, and showDropDown opens the list
                        // at once.
                        search_city_adapter = new ArrayAdapter<String>(WeatherActivity.this, android.R.layout.select_dialog_item, search_city_array);
                        txt_autocomplete_city_search.setThreshold(1); //		will	start	working	from	first	character
                        txt_autocomplete_city_search.setAdapter(search_city_adapter);
                        txt_autocomplete_city_search.showDropDown();
                    }
                    break;

                case 1:
                    try {

                        // Only the first forecast entry is shown.
                        forecastObject = jsonForecast.optJSONObject(0);
                        // "dt" is in seconds; it is scaled to milliseconds where the date is
                        // formatted below.
                        long updatedAtLong = forecastObject.getLong("dt");
                        // Sunrise and sunset come from the "city" object in seconds and are scaled
                        // to milliseconds here, before formatTimeOfDay.
                        long sunriseAtLong = jsonResultObj.getJSONObject("city").getLong("sunrise") * 1000;
                        long sunsetAtLong = jsonResultObj.getJSONObject("city").getLong("sunset") * 1000;
                        // getDateTimeInstance formats in the default locale and time zone.
                        String updatedAt = DateFormat.getDateTimeInstance().format(new Date(updatedAtLong * 1000));
                        String sunriseTime = formatTimeOfDay(sunriseAtLong);
                        String sunsetTime = formatTimeOfDay(sunsetAtLong);

                        updatedField.setText("Last update: " + updatedAt);
                        sunrise_txt.setText(sunriseTime);
                        sunset_txt.setText(sunsetTime);
                        // Set city name
                        cityField.setText(jsonResultObj.getJSONObject("city").getString("name").toUpperCase(Locale.US) + ", " + jsonResultObj.getJSONObject("city").getString("country"));

                        JSONObject mainObject = forecastObject.getJSONObject("main");
                        JSONObject windObject = forecastObject.getJSONObject("wind");
                        JSONObject datSys = forecastObject.getJSONObject("sys");
                        String description = null, descriptionvalue = null, iconString = null;
                        String temp = mainObject.getString("temp");
                        String mintemp = mainObject.getString("temp_min");
                        String maxtemp = mainObject.getString("temp_max");

                        // The values are Kelvin, and subtracting 273.15 gives Celsius; 293.15
                        // becomes 20.00 after the "%.2f" formatting below.
                        Float temp_celsius = Float.valueOf(temp.trim()) - 273.15f;
                        Float temp_min = Float.valueOf(mintemp.trim()) - 273.15f;
                        Float temp_max = Float.valueOf(maxtemp.trim()) - 273.15f;

                        if (forecastObject.has("weather")) {
                            JSONArray weatherArray = forecastObject.getJSONArray("weather");
                            if (weatherArray != null) {
                                // When the array has several entries, the values from the last one
                                // are kept.
                                for (int i = 0; i < weatherArray.length(); i++) {
                                    JSONObject objWeather = weatherArray.optJSONObject(i);
                                    description = objWeather.getString("main");
                                    description = description.trim();
                                    descriptionvalue = objWeather.getString("description");
                                    descriptionvalue = descriptionvalue.trim();
                                    iconString = objWeather.getString("icon");
                                    iconString = iconString.trim();
                                }
                            }
                        }

                        // Humidity, wind speed and wind degree are shown as the raw JSON strings,
                        // with no unit conversion.
                        humidity_txt.setText(mainObject.getString("humidity") + "");
                        pressure_txt.setText(mainObject.getString("pressure") + " hPa");
                        // String.format without a locale uses the default one, so the decimal
                        // separator can be a comma, as in "20,00".
                        minimum_temp.setText(String.format("%.2f", temp_min) + " \u2103");
                        max_temp.setText(String.format("%.2f", temp_max) + " \u2103");
                        wind_speed_txt.setText(windObject.getString("speed") + "");
                        wind_deg_txt.setText(windObject.getString("deg") + " ");

                        currentTemperatureField.setText(String.format("%.2f", temp_celsius) + " \u2103");
                        // Sky Icon & Text Set

                        if (iconString.equals("01d")) {
                            sky_img.setImageResource(R.drawable.one_d);
                            sky_text.setText("Clear sky");
                        } else if (iconString.equals("01n")) {
                            sky_img.setImageResource(R.drawable.one_n);
                            sky_text.setText("Clear sky");
                        } else if (iconString.equals("02d")) {
                            sky_img.setImageResource(R.drawable.two_d);
                            sky_text.setText("Few clouds");
                        } else if (iconString.equals("02n")) {
                            sky_img.setImageResource(R.drawable.two_n);
                            sky_text.setText("Few clouds");
                        } else if (iconString.equals("03d")) {
                            sky_img.setImageResource(R.drawable.three_d);
                            sky_text.setText("Scattered clouds");
                        } else if (iconString.equals("03n")) {
                            sky_img.setImageResource(R.drawable.three_n);
                            sky_text.setText("Scattered clouds");
                        } else if (iconString.equals("04d")) {
                            sky_img.setImageResource(R.drawable.four_d);
                            sky_text.setText("Broken clouds");
                        } else if (iconString.equals("04n")) {
                            sky_img.setImageResource(R.drawable.four_n);
                            sky_text.setText("Broken clouds");
                        } else if (iconString.equals("09d")) {
                            sky_img.setImageResource(R.drawable.nine_d);
                            sky_text.setText("Shower rain");
                        } else if (iconString.equals("09n")) {
                            sky_img.setImageResource(R.drawable.nine_n);
                            sky_text.setText("Shower rain");
                        } else if (iconString.equals("10d")) {
                            sky_img.setImageResource(R.drawable.ten_d);
                            sky_text.setText("Rain");
                        } else if (iconString.equals("10n")) {
                            sky_img.setImageResource(R.drawable.ten_n);
                            sky_text.setText("Rain");
                        } else if (iconString.equals("11d")) {
                            sky_img.setImageResource(R.drawable.leven_d);
                            sky_text.setText("Thunderstorm");
                        } else if (iconString.equals("11n")) {
                            sky_img.setImageResource(R.drawable.leven_n);
                            sky_text.setText("Thunderstorm");
                        } else if (iconString.equals("13d")) {
                            sky_img.setImageResource(R.drawable.thirteen_d);
                            sky_text.setText("Snow");
                        } else if (iconString.equals("13n")) {
                            sky_img.setImageResource(R.drawable.thirteen_n);
                            sky_text.setText("Snow");
                        } else if (iconString.equals("50d")) {
                            sky_img.setImageResource(R.drawable.fifty_d);
                            sky_text.setText("Mist");
                        } else if (iconString.equals("50n")) {
                            sky_img.setImageResource(R.drawable.fifty_n);
                            sky_text.setText("Mist");
                        } else {
                            sky_img.setImageResource(R.drawable.one_d);
                            sky_text.setText("Clear sky");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }
        }
    };

    // Formats a time in milliseconds as "hh:mm a" in the default locale
    public static String formatTimeOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(c.getTimeInMillis()));
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // SimpleDateFormat uses the default time zone, so the same millis show different clock
        // times on devices set to different zones.
        return formatter.format(new Date(millis));
    }

    /**
     * Loads the given city, saves it through CityPreference, then loads the name read back from
     * it. One change therefore queues two requests, and whichever response is delivered last stays
     * on screen.
     */
    public void changeCity(String city) {
        updateWeatherData(city);
        new CityPreference(this).setCity(city);
        updateWeatherData(new CityPreference(this).getCity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is reloaded and a new interstitial manager replaces
        // the previous one each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        // When the interstitial succeeds, the screen finishes and is_show_interstitial_ad is
        // cleared; on failure only the flag is set.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only once a weather request has been made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void LoadBannerAd() {
        RelativeLayout frmLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, frmLayout);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called: the screen finishes in BackScreen, after the
        // interstitial when one is shown.
        if (interstitialAdManager != null) {
            // Finishing is left to onSuccessInterstitialAd, which calls BackScreen.
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            // Reached only when no manager has been created yet, before the first onResume.
            BackScreen();
        }
    }

    /**
     * Shared exit path for the up arrow, the back key and a successful interstitial; it sets
     * is_show_open_ad before finishing.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        WeatherActivity.this.finish();
    }
}
