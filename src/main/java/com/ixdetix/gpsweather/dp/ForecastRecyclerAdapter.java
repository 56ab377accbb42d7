/*
 * Adapter that shows one row per ForecastWeatherData entry from a list the caller supplies. Each
 * bind copies the entry's trimmed string fields and its bitmap into the row's views and adds a
 * Celsius sign to the four temperature values. The view holder finds its views once and fills the
 * fixed labels from string resources, so binding only touches the per-entry values. The adapter
 * keeps the caller's list itself, so changes to that list show only after the caller notifies the
 * adapter.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.gpsweather.dp.classes.ForecastWeatherData;

import java.util.ArrayList;

public class ForecastRecyclerAdapter extends RecyclerView.Adapter<ForecastRecyclerAdapter.MyViewHolder> {

    /**
     * The constructor overwrites this initializer with the caller's list itself, not a copy.
     */
    ArrayList<ForecastWeatherData> array_forecast_data = new ArrayList<>();
    Context context, mContext;
    /**
     * Holds whichever entry was bound last; it is shared by all rows, so it is only meaningful
     * inside onBindViewHolder.
     */
    ForecastWeatherData forecast_data;
    /**
     * Taken from the constructor's context so that the inner MyViewHolder can load label strings.
     */
    Resources resources;

    public ForecastRecyclerAdapter(Context context, ArrayList<ForecastWeatherData> array_forecast_data) {
        this.mContext = context;
        this.array_forecast_data = array_forecast_data;
        this.resources = context.getResources();
    }

    @Override
    public ForecastRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weather_forecast, parent, false);
        return new ForecastRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ForecastRecyclerAdapter.MyViewHolder holder, int position) {
        // RecyclerView passes a position in the range 0 to getItemCount() - 1 of the same list.
        forecast_data = array_forecast_data.get(position);

        // Every string field is trimmed, so each must be non-null or binding throws
        // NullPointerException.
        String forecast_time = forecast_data.forecast_time.trim();
        String str_temp_celsius = forecast_data.temperature_celsius.trim();
        String str_temp_feels_like = forecast_data.temperature_feels_like_celsius.trim();
        String str_temp_min = forecast_data.temperature_min_celsius.trim();
        String str_temp_max = forecast_data.temperature_max_celsius.trim();
        String str_pressure = forecast_data.pressure.trim();
        String str_humidity = forecast_data.humidity.trim();
        String str_wind_speed = forecast_data.windSpeed.trim();
        String str_wind_deg = forecast_data.windDirection.trim();
        String str_desc_main = forecast_data.weatherMainDescription.trim();
        // The bitmap is set as it is, and a null bitmap leaves the image empty; pressure, humidity
        // and wind speed are shown with no unit added, unlike the temperatures.
        Bitmap bitmap_image = forecast_data.weather_image;

        /***** Set Image **********/
        holder.img_temp.setImageBitmap(bitmap_image);

        /***** Set Date Time **********/
        holder.txt_date_time.setText(forecast_time);

        /***** Set Temperature **********/
        holder.txt_celsius.setText(str_temp_celsius + " ℃");

        /***** Set Feels Like **********/
        holder.txt_temp_feels_like.setText(str_temp_feels_like + " ℃");

        /***** Set Min Temperature **********/
        holder.txt_temp_min.setText(str_temp_min + " ℃");

        /***** Set Max Temperature **********/
        holder.txt_temp_max.setText(str_temp_max + " ℃");

        /***** Set Wetaher Description **********/
        holder.txt_desc_main.setText(str_desc_main);

        /***** Set Pessure **********/
        holder.txt_pressure.setText(str_pressure);

        /***** Set Humidity **********/
        holder.txt_humidity.setText(str_humidity);

        /***** Set Wind Speed **********/
        holder.txt_wind_speed.setText(str_wind_speed);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the time of the call.
        return array_forecast_data.size();
    }

    /**
     * An inner (non-static) class, so it can reach the adapter's resources field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date_time, txt_celsius, txt_desc_main, lbl_temp_feels_like, lbl_temp_min, lbl_temp_max,
                lbl_pressure, lbl_humidity, lbl_wind_speed, txt_temp_min, txt_temp_max, txt_temp_feels_like,
                txt_pressure, txt_humidity, txt_wind_speed;
        ImageView img_temp;

        public MyViewHolder(View view) {
            super(view);
            txt_date_time = view.findViewById(R.id.weather_row_txt_datetime);
            txt_celsius = view.findViewById(R.id.weather_row_txt_temp_celsius);
            txt_desc_main = view.findViewById(R.id.weather_row_txt_desc_main);
            lbl_temp_feels_like = view.findViewById(R.id.weather_row_lbl_temp_feels_like);
            lbl_temp_min = view.findViewById(R.id.weather_row_lbl_temp_min);
            lbl_temp_max = view.findViewById(R.id.weather_row_lbl_temp_max);
            lbl_pressure = view.findViewById(R.id.weather_row_lbl_pressure);
            lbl_humidity = view.findViewById(R.id.weather_row_lbl_humidity);
            lbl_wind_speed = view.findViewById(R.id.weather_row_lbl_wind_speed);
            txt_temp_feels_like = view.findViewById(R.id.weather_row_txt_temp_feels_like);
            txt_temp_min = view.findViewById(R.id.weather_row_txt_temp_min);
            txt_temp_max = view.findViewById(R.id.weather_row_txt_temp_max);
            txt_pressure = view.findViewById(R.id.weather_row_txt_pressure);
            txt_humidity = view.findViewById(R.id.weather_row_txt_humidity);
            txt_wind_speed = view.findViewById(R.id.weather_row_txt_wind_speed);
            img_temp = view.findViewById(R.id.weather_row_img_description);

            // Labels are set once when the row is created, not on every bind, because they are the
            // same for every entry.
            lbl_temp_feels_like.setText(resources.getString(R.string.lbl_temperature_feels_like));
            lbl_temp_min.setText(resources.getString(R.string.lbl_temperature_min));
            lbl_temp_max.setText(resources.getString(R.string.lbl_temperature_max));
            lbl_pressure.setText(resources.getString(R.string.lbl_pressure));
            lbl_humidity.setText(resources.getString(R.string.lbl_humidity));
            lbl_wind_speed.setText(resources.getString(R.string.lbl_wind));

        }
    }
}
