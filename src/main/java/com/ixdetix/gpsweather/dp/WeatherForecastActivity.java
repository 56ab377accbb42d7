/*
 * Shows a multi-day weather forecast for coordinates passed in the launching intent. onCreate
 * reads latitude and longitude, then GetWeatherForecastData fetches the forecast JSON with Volley,
 * turns each entry of its "list" array into a ForecastWeatherData, and stores it in SQLite after
 * deleting the previous forecast rows. When storing finishes, the response callback posts message
 * 1 to data_handler, which reloads the stored forecast dates and shows the first day. The previous
 * and next arrows move forecast_day_position through those dates, and SetForecastData loads the
 * matching rows into the RecyclerView. The SQLite helper is opened in onCreate and closed in
 * onDestroy, which also stops the request queue.
 */
package com.ixdetix.gpsweather.dp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixdetix.gpsweather.dp.classes.ForecastDateData;
import com.ixdetix.gpsweather.dp.classes.ForecastWeatherData;
import com.ixdetix.gpsweather.dp.sqlite.SqliteWeatherInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherForecastActivity extends AppCompatActivity {

    /**
     * Coordinates are kept as the raw strings from the intent or saved state and are concatenated
     * into the request URL unchanged; a missing extra leaves them null.
     */
    String mlatitude,mlongitude;
    ImageView img_forecast_previous_day,img_forecast_next_day;
    SqliteWeatherInfo SQLite_Weather;
    RequestQueue requestQueue;
    Animation objAnimation;
    /**
     * Reassigned to a new object for every forecast entry in the response loop, so each inserted
     * row gets its own instance.
     */
    ForecastWeatherData forecast_data;
    /**
     * Distinct forecast days as read back from SQLite; forecast_day_position indexes into this
     * list.
     */
    ArrayList<ForecastDateData> array_forecast_dates=new ArrayList<>();
    ArrayList<ForecastWeatherData> array_forecast_data=new ArrayList<>();
    TextView txt_forecast_day, txt_date;
    RecyclerView forecast_recycler_view;
    ForecastRecyclerAdapter forecast_recycler_adapter;
    /**
     * Starts at -1 so that no day is selected before data_handler sets it to 0 once the forecast
     * is stored.
     */
    int forecast_day_position=-1;
    LottieAnimationView lottie_loading_view;

    //OPEN WEATHER PREFERENCE
    private static final String OPEN_WEATHER_FORECAST_API="http://api.openweathermap.org/data/2.5/forecast";

    // 1: forecast stored, show first day; 99: failure, only hide the loader
    private Handler data_handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:{
                    try {
                        // The list object is replaced by the one the SQLite helper returns, so
                        // clear only empties the old instance; the cast requires
                        // getForecastDatesList to return an ArrayList.
                        array_forecast_dates.clear();
                        array_forecast_dates=(ArrayList<ForecastDateData>) SQLite_Weather.getForecastDatesList();
                        // get(0) throws when no dates are stored; the catch below absorbs it, so
                        // the list stays empty while the loader is still dismissed.
                        String forecast_date = array_forecast_dates.get(0).forecast_date.trim();

                        txt_forecast_day.setText(forecast_date);
                        // On the first day there is nothing earlier, so only the next arrow is
                        // shown.
                        img_forecast_previous_day.setVisibility(View.INVISIBLE);
                        img_forecast_next_day.setVisibility(View.VISIBLE);
                        forecast_day_position=0;
                        SetForecastData(forecast_date);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs after the try block whether or not it succeeded, so the loading
                    // animation never stays on screen after message 1.
                    DismissProgressBar();
                    break;
                }

                case 99:{
                    DismissProgressBar();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_forecast);

        SetUpToolBar();

        objAnimation= AnimationUtils.loadAnimation(this,R.anim.viewpush);

        SQLite_Weather =new SqliteWeatherInfo(this);
        // Opened for writing because the response callback deletes and inserts forecast rows
        // through this same helper.
        SQLite_Weather.openToWrite();

        // A fresh launch reads the coordinates from the intent extras; a recreated activity reads
        // them back from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                mlatitude= null;
                mlongitude = null;
            } else {
                mlatitude= extras.getString("Latitude");
                mlongitude = extras.getString("Longitude");
            }
        } else {
            // putString stored a String, which is Serializable, so reading it with getSerializable
            // and casting back to String works.
            mlatitude= (String) savedInstanceState.getSerializable("Latitude");
            mlongitude= (String) savedInstanceState.getSerializable("Longitude");
        }

        lottie_loading_view=findViewById(R.id.animation_view);

        img_forecast_previous_day=findViewById(R.id.forecast_img_previous);
        img_forecast_next_day=findViewById(R.id.forecast_img_next);
        txt_forecast_day=findViewById(R.id.forecast_txt_date);
        txt_date=findViewById(R.id.forecast_txt_date);

        forecast_recycler_view=findViewById(R.id.forecast_recycler_view);
        // The RecyclerView size does not depend on its adapter contents, which lets it skip
        // relayout when the adapter changes.
        forecast_recycler_view.setHasFixedSize(true);

        RecyclerView.LayoutManager forecast_layout=new LinearLayoutManager(getApplicationContext());
        forecast_recycler_view.setLayoutManager(forecast_layout);

        SetCurrentDate();

        // The request starts before the arrow listeners are attached; until data arrives the
        // arrows act on an empty date list, which both navigation methods guard against with a
        // size check.
        GetWeatherForecastData();

        img_forecast_previous_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push animation plays on the tapped arrow before the day changes.
                v.startAnimation(objAnimation);
                SetPreviousDayForecast();
            }
        });

        img_forecast_next_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                SetNextDayForecast();
            }
        });
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_title = findViewById(R.id.toolbar_title);
        txt_title.setText("Weather Forecast");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // The default title is hidden because the toolbar's own TextView shows the title set
        // above.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();

        // The home button is the back arrow set in SetUpToolBar, so it is routed to onBackPressed
        // and takes the same exit path as the system back key.
        if (item_id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void SetCurrentDate() {
        // This call fills the static AppConstants.current_date that is read on the next line, so
        // the two must stay in this order.
        AppConstants.GetCurrentDateTime();
        String date_time= AppConstants.current_date;
        txt_date.setText(date_time);
    }

    /**
     * Moves one day back and refreshes the list. Example with three dates at position 2: the
     * position becomes 1, the date at index 1 is shown and both arrows are visible; a second tap
     * makes it 0, shows the first-day toast and hides the previous arrow.
     */
    private void SetPreviousDayForecast() {
        if(array_forecast_dates.size()>0){
            forecast_day_position--;
            if(forecast_day_position>-1){
                String forecast_date = array_forecast_dates.get(forecast_day_position).forecast_date.trim();

                txt_forecast_day.setText(forecast_date);
                SetForecastData(forecast_date);

                if(forecast_day_position==0){
                    forecast_day_position=0;
                    EUGeneralClass.ShowErrorToast(this,"This is first day data!");
                    img_forecast_previous_day.setVisibility(View.INVISIBLE);
                    img_forecast_next_day.setVisibility(View.VISIBLE);
                }else if(forecast_day_position>0){
                    img_forecast_previous_day.setVisibility(View.VISIBLE);
                    img_forecast_next_day.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Moves one day forward and refreshes the list. Example with four dates at position 2: the
     * position becomes 3, which equals size minus one, so the last-day toast appears and the next
     * arrow is hidden; from position 1 it becomes 2 and both arrows stay visible.
     */
    private void SetNextDayForecast() {
        if(array_forecast_dates.size()>0) {
            forecast_day_position++;
            if (forecast_day_position < array_forecast_dates.size()) {
                String forecast_date = array_forecast_dates.get(forecast_day_position).forecast_date.trim();

                txt_forecast_day.setText(forecast_date);
                SetForecastData(forecast_date);

                if (forecast_day_position == array_forecast_dates.size()-1) {
                    forecast_day_position=array_forecast_dates.size()-1;
                    EUGeneralClass.ShowErrorToast(this,"This is last day data!");
                    img_forecast_previous_day.setVisibility(View.VISIBLE);
                    img_forecast_next_day.setVisibility(View.INVISIBLE);
                } else {
                    img_forecast_previous_day.setVisibility(View.VISIBLE);
                    img_forecast_next_day.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads every stored row whose day matches forecast_date and shows them with a new adapter;
     * when no rows match, the adapter is left unchanged, so the previous day's rows stay on
     * screen.
     */
    private void SetForecastData(String forecast_date) {
        array_forecast_data.clear();
        array_forecast_data= (ArrayList<ForecastWeatherData>) SQLite_Weather.getSingleForecastData(forecast_date);
        if(array_forecast_data.size()>0){
            Log.e("Forecast Data Size :",String.valueOf(array_forecast_data.size()));
            forecast_recycler_adapter=new ForecastRecyclerAdapter(WeatherForecastActivity.this,array_forecast_data);
            forecast_recycler_view.setAdapter(forecast_recycler_adapter);
        }
    }

    private void GetWeatherForecastData(){
        try{
            String weather_app_id=getString(R.string.open_weather_maps_app_id);
            // Builds a GET URL of the form base?lat=...&lon=...&appid=..., with the key read from
            // string resources.
            String temp_url=OPEN_WEATHER_FORECAST_API +"?lat="+mlatitude+ "&lon="+mlongitude+"&appid="+weather_app_id;

            StringRequest stringRequest=new StringRequest(Request.Method.GET, temp_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{

                        // Volley delivers this callback on the main thread; the handler messages
                        // sent below run only after it returns.
                        array_forecast_data.clear();
                        JSONObject objResponse=null;
                        try {
                            objResponse = new JSONObject(response);
                        } catch (Exception e) {
                            Log.e("JSON", e.toString());
                        }
                        if (objResponse == null) {
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                        }

                        JSONArray jsonList = objResponse.getJSONArray("list");
                        if (jsonList == null || jsonList.length()==0) {
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                        }

                        // Old rows are deleted only when the response has at least one entry, so
                        // an empty list leaves the previously stored forecast in place.
                        if (jsonList.length() > 0) {

                            //delete old data
                            SQLite_Weather.deleteAllForecastData();

                            // These holders are declared outside the loop, so when an entry lacks
                            // "main", "wind" or "weather", the values from the previous entry
                            // carry over into the current row.
                            String dt_txt="",main="",description="",icon="",temp="",feels_like="",temp_min="",temp_max="";
                            String pressure="",humidity="",wind_speed="",wind_deg="",dt="",visibility="";

                            //while there is another entry
                            for (int i = 0; i < jsonList.length(); i++) {
                                JSONObject result_jsonObject = jsonList.optJSONObject(i);

                                forecast_data = new ForecastWeatherData();

                                dt_txt=result_jsonObject.getString("dt_txt");

                                // The API time text uses a 24-hour clock; for example 15:00:00
                                // becomes 03:00:00 PM in forecast_time. Parsing and formatting use
                                // the device's default locale and time zone.
                                Date older_date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dt_txt);
                                SimpleDateFormat converted_date=new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa");
                                String final_date = converted_date.format(older_date);

                                SimpleDateFormat forecast_date_format = new SimpleDateFormat("dd-MMMM-yyyy");
                                SimpleDateFormat forecast_time_format = new SimpleDateFormat("hh:mm:ss aaa");
                                // The full-month date string is the grouping key: every entry on
                                // the same calendar day gets the same forecast_date, which
                                // SetForecastData later queries by.
                                String forecast_date = forecast_date_format.format(older_date);
                                String forecast_time = forecast_time_format.format(older_date);


                                // getString returns numeric JSON values in their text form, so
                                // these fields keep the number as text.
                                dt=result_jsonObject.getString("dt");
                                visibility=result_jsonObject.getString("visibility");

                                if (result_jsonObject.has("main")) {
                                    JSONObject main_object = result_jsonObject.getJSONObject("main");
                                    temp=main_object.getString("temp");
                                    feels_like=main_object.getString("feels_like");
                                    temp_min=main_object.getString("temp_min");
                                    temp_max=main_object.getString("temp_max");
                                    pressure=main_object.getString("pressure");
                                    humidity=main_object.getString("humidity");
                                }

                                if (result_jsonObject.has("wind")) {
                                    JSONObject wind_object = result_jsonObject.getJSONObject("wind");
                                    wind_deg=wind_object.getString("deg");
                                    wind_speed=wind_object.getString("speed");
                                }

                                if (result_jsonObject.has("sys")) {
                                    result_jsonObject.getJSONObject("sys");
                                }

                                if (result_jsonObject.has("weather")) {
                                    JSONArray weather_array = result_jsonObject.getJSONArray("weather");
                                    if(weather_array!=null){
                                        // When several weather objects are present, each one
                                        // overwrites the previous, so the last element supplies
                                        // main, description and icon.
                                        for (int array_pos = 0; array_pos < weather_array.length(); array_pos++) {
                                            JSONObject object_array_pos = weather_array.optJSONObject(array_pos);
                                            main=object_array_pos.getString("main").trim();
                                            description=object_array_pos.getString("description").trim();
                                            icon=object_array_pos.getString("icon").trim();
                                        }
                                    }
                                }

                                main=main.trim();
                                description=description.trim();
                                icon=icon.trim();

                                // Float.valueOf throws NumberFormatException on an empty string,
                                // for example when no entry so far had a "main" object; the outer
                                // catch then sends message 99.
                                float f_feels_like=Float.valueOf(feels_like.trim());
                                float f_temp=Float.valueOf(temp.trim());
                                float f_temp_min=Float.valueOf(temp_min.trim());
                                float f_temp_max=Float.valueOf(temp_max.trim());


                                // Converts Kelvin to Celsius by subtracting 273.15; for example
                                // 300.15 K gives 27.0, stored below as "27.00".
                                Float celsiusTemp_feels_like = f_feels_like - 273.15f;
                                Float celsiusTemp_temp = f_temp - 273.15f;
                                Float celsiusTemp_min = f_temp_min - 273.15f;
                                Float celsiusTemp_max = f_temp_max - 273.15f;

                                String pressure_text=pressure.trim()+" hPa";
                                String humidity_text=humidity.trim()+" %";

                                // toUnit 0 multiplies the raw speed by 1.60934 and labels it Kph;
                                // the degree text is mapped to a compass label.
                                String wind_speed_text = speedConversion(Float.valueOf(wind_speed),0);
                                String wind_direction=getWindDirection(wind_deg);



                                Bitmap weather_image = null;
                                // Each recognised icon code selects its matching bundled drawable;
                                // any other value, including the empty string, falls through to
                                // the default weather image.
                                if (icon.equals("01d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.one_d);
                                }else if (icon.equals("01n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.one_n);
                                }else if (icon.equals("02d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.two_d);
                                }else if (icon.equals("02n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.two_n);
                                }else if (icon.equals("03d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.three_d);
                                }else if (icon.equals("03n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.three_n);
                                }else if (icon.equals("04d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.four_d);
                                }else if (icon.equals("04n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.four_n);
                                }else if (icon.equals("09d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.nine_d);
                                }else if (icon.equals("09n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.nine_n);
                                }else if (icon.equals("10d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.ten_d);
                                }else if (icon.equals("10n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.ten_n);
                                }else if (icon.equals("11d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.leven_d);
                                }else if (icon.equals("11n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.leven_n);
                                }else if (icon.equals("13d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.thirteen_d);
                                }else if (icon.equals("13n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.thirteen_n);
                                }else if (icon.equals("50d")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.fifty_d);
                                }else if (icon.equals("50n")) {
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.fifty_n);
                                }else{
                                    weather_image= BitmapFactory.decodeResource(getResources(),R.drawable.ic_default_weather);
                                }

                                //SET DATA
                                forecast_data.date_time=final_date.trim();
                                // All strings are trimmed again before storing, so values with
                                // stray whitespace are saved without it.
                                forecast_data.forecast_date=forecast_date.trim();
                                forecast_data.forecast_time=forecast_time.trim();
                                forecast_data.forecast_date_time=dt.trim();
                                forecast_data.forecast_visibility=visibility.trim();
                                forecast_data.weatherMainDescription=main.trim();
                                forecast_data.weatherSubDescription=description.trim();
                                forecast_data.weatherIcon=icon.trim();
                                // Two decimal places via String.format, which uses the default
                                // locale for the decimal separator.
                                forecast_data.temperature_celsius=String.format("%.2f",celsiusTemp_temp);
                                forecast_data.temperature_feels_like_celsius=String.format("%.2f",celsiusTemp_feels_like);
                                forecast_data.temperature_min_celsius=String.format("%.2f",celsiusTemp_min);
                                forecast_data.temperature_max_celsius=String.format("%.2f",celsiusTemp_max);
                                forecast_data.pressure=pressure_text.trim();
                                forecast_data.humidity=humidity_text.trim();
                                forecast_data.windDegree=wind_deg.trim();
                                forecast_data.windSpeed=wind_speed_text.trim();
                                forecast_data.windDirection=wind_direction.trim();
                                forecast_data.weather_image=weather_image;

                                //SAVE TABLE
                                SQLite_Weather.InsertForecastData(forecast_data);
                            }
                            // Sent only after every entry has been inserted, so data_handler reads
                            // a complete forecast from SQLite.
                            data_handler.sendMessage(data_handler.obtainMessage(1));
                        }
                    }catch (Exception e){
                        // Any parse or conversion failure stops the loop; rows inserted before the
                        // failure stay stored, and message 99 hides the loader without changing
                        // the displayed day.
                        e.printStackTrace();
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show a short toast and then hide the loader through
                    // message 99.
                    Toast.makeText(WeatherForecastActivity.this, "City Name Not Correct!", Toast.LENGTH_SHORT).show();
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            });

            // A new request queue is created on each call; onDestroy stops it.
            requestQueue= Volley.newRequestQueue(WeatherForecastActivity.this);
            // Adding the request to the queue starts it; the result arrives in one of the two
            // listeners above.
            requestQueue.add(stringRequest);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The null check avoids a crash if the Lottie view was not found in the layout.
     */
    public void ShowProgressBar() {
        if (lottie_loading_view != null){
            lottie_loading_view.setVisibility(View.VISIBLE);
        }
    }


    public void DismissProgressBar() {
        if (lottie_loading_view != null){
            lottie_loading_view.setVisibility(View.GONE);
        }
    }

    // toUnit: 0 = Kph, 1 = Mph, 2 = Knot
    public String speedConversion(float speed, int toUnit) {
        // Any toUnit other than 0, 1 or 2 matches no case and returns the empty string.
        String converted_speed ="";
        switch (toUnit){
            case 0:{
                //convert mph to kph (mph->kph=1.60934)
                float calculate_speed= (float) (speed*1.60934);
                // "##.##" keeps at most two decimals and drops trailing zeros; for example 5
                // becomes 8.0467 and is formatted as "8.05 Kph".
                DecimalFormat decimalFormat=new DecimalFormat("##.##");
                converted_speed=decimalFormat.format(calculate_speed)+ " Kph";
                break;
            }

            case 2:{
                //convert mph to Knot (mph->knot=0.868976)
                float calculate_speed= speed*0.868976f;
                // Example: 10 times 0.868976 gives 8.68976, formatted as "8.69 Knot".
                DecimalFormat decimalFormat=new DecimalFormat("##.##");
                converted_speed=decimalFormat.format(calculate_speed)+ " Knot";
                break;
            }

            case 1:{
                // Case 1 applies no factor; the value is only rounded and labelled, so 12.345
                // becomes "12.35 Mph" or "12.34 Mph" depending on the float value and the
                // half-even rounding of DecimalFormat.
                DecimalFormat decimalFormat=new DecimalFormat("##.##");
                converted_speed=decimalFormat.format(speed)+ " Mph";
                break;
            }
        }

        return converted_speed;
    }

    /**
     * Maps degrees to one of eight labels in 45-degree bands whose upper bound is inclusive: 0–45
     * N, above 45 to 90 NE, and so on up to W at 315; above 315 up to 359 gives NW. Example: 200
     * falls in above 180 to 225 and returns "S". Null, empty, negative or above-359 input keeps
     * the default "N".
     */
    public String getWindDirection(String windDegreeStr) {
        String WindDirection = "N";
        if(windDegreeStr!=null && windDegreeStr.length()>0) {
            // Float.valueOf throws NumberFormatException on non-numeric text; in the forecast loop
            // that is caught by the response handler's catch.
            float windDegree = Float.valueOf(windDegreeStr);

            if (windDegree >= 0 && windDegree <= 45)
                WindDirection = "N";
            else if (windDegree > 45 && windDegree <= 90)
                WindDirection = "NE";
            else if (windDegree > 90 && windDegree <= 135)
                WindDirection = "E";
            else if (windDegree > 135 && windDegree <= 180)
                WindDirection = "SE";
            else if (windDegree > 180 && windDegree <= 225)
                WindDirection = "S";
            else if (windDegree > 225 && windDegree <= 270)
                WindDirection = "SW";
            else if (windDegree > 270 && windDegree <= 315)
                WindDirection = "W";
            else if (!(windDegree <= 315) && !(windDegree > 359))
                WindDirection = "NW";
        }

        return WindDirection;
    }

    // The coordinates are kept under the keys that onCreate restores.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Latitude", mlatitude);
        outState.putString("Longitude", mlongitude);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue cancels further dispatch of requests created in
        // GetWeatherForecastData.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Closes the database helper opened for writing in onCreate; any later use of
        // SQLite_Weather would need it reopened.
        SQLite_Weather.close();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then BackScreen sets the helper flag and finishes
        // the activity.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // The static flag is set before finish so that other screens can read it after this one
        // closes.
        EUGeneralHelper.is_show_open_ad =true;
        finish();
    }
}
