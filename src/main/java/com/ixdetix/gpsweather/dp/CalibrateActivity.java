package com.ixdetix.gpsweather.dp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/**
 * Guides compass calibration using the sensor accuracy reports. Listeners are registered in
 * onResume and unregistered in onPause. Sensor values are ignored and only accuracy changes
 * matter.
 */
public class CalibrateActivity extends AppCompatActivity implements SensorEventListener {

    protected Sensor _acceloremeter = null;
    protected Sensor _magnetField = null;
    protected SensorManager _sMan = null;
    protected ImageView _smily_gut,_smily_mittel,_smily_schlecht;
    protected ImageView img_gif;

    Animation objAnimation;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        this.setContentView(R.layout.activity_calibration);

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        SetUpToolBar();

        _sMan = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        _magnetField = _sMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        _smily_gut = findViewById(R.id.smiliyGut);
        _smily_mittel = findViewById(R.id.smiliyMittel);
        _smily_schlecht = findViewById(R.id.smiliySchlecht);
        // The starting state matches accuracy 0 or 1, with only the bad indicator visible.
        _smily_gut.setAlpha(0.0f);
        _smily_mittel.setAlpha(0.0f);
        _smily_schlecht.setAlpha(1.0f);

        img_gif = findViewById(R.id.img_gif);
        Glide.with(this).asGif().load(R.raw.loadgif).into(img_gif);

        try {
            InputStream inputStream = getAssets().open("unnamed.gif");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Calibrate Compass");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        _sMan.unregisterListener(this);
    }

    /**
     * Fades to exactly one visible indicator over 500 ms. -1 (no contact), 0 (unreliable) and 1
     * (low) select the bad one, 2 (medium) the middle one, and 3 (high) or any higher value the
     * good one.
     */
    public void setAccuracyIndicator(int accuracy){
        float Alpha_gut,Alpha_mittel,Alpha_schlecht;

        switch (accuracy){
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                Alpha_gut = 0.0f;
                Alpha_mittel = 0.0f;
                Alpha_schlecht = 1.0f;

                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                Alpha_gut = 0.0f;
                Alpha_mittel = 1.0f;
                Alpha_schlecht = 0.0f;
                break;

            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                Alpha_gut = 1.0f;
                Alpha_mittel = 0.0f;
                Alpha_schlecht = 0.0f;
                break;

            default:
                Alpha_gut = 1.0f;
                Alpha_mittel = 0.0f;
                Alpha_schlecht = 0.0f;
                break;
        }

        ObjectAnimator _alphaAnimateSchlecht = ObjectAnimator.ofFloat(_smily_schlecht, "alpha", Alpha_schlecht);
        ObjectAnimator _alphaAnimateMittel = ObjectAnimator.ofFloat(_smily_mittel, "alpha", Alpha_mittel);
        ObjectAnimator _alphaAnimateGut = ObjectAnimator.ofFloat(_smily_gut, "alpha", Alpha_gut);
        _alphaAnimateSchlecht.setDuration(500);
        _alphaAnimateMittel.setDuration(500);
        _alphaAnimateGut.setDuration(500);
        _alphaAnimateSchlecht.start();
        _alphaAnimateMittel.start();
        _alphaAnimateGut.start();
    }

    /**
     * Called for both sensors, so the most recent report from either one decides the display.
     * Values outside -1..3 return early and leave the text, indicator and button unchanged.
     * Accuracy 0 or -1 shares the bad text, while 1 has its own text but the same indicator.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        TextView txt = findViewById(R.id.txtQuality);
        switch (accuracy){
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                txt.setText(R.string.bad_acc);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                txt.setText(R.string.sufficient_acc);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                txt.setText(R.string.ok_acc);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                txt.setText(R.string.perfect_acc);
                // Reaching high accuracy closes the screen after 5 s.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 5000);
                // Stops all further reports, so a later lower reading from the other sensor cannot
                // replace the high result.
                _sMan.unregisterListener(this);
                break;

            default:
                return;
        }

        setAccuracyIndicator(accuracy);
        LinearLayout linear = findViewById(R.id.lnr_find_satellite);
        // The button is shown only from medium accuracy upward. Tapping it closes the screen.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            linear.setVisibility(View.INVISIBLE);
        } else {
            linear.setVisibility(View.VISIBLE);
        }

        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors must be registered to get accuracy callbacks; SENSOR_DELAY_NORMAL keeps the
        // event rate low.
        _sMan.registerListener(this,_magnetField,SensorManager.SENSOR_DELAY_NORMAL);
        _sMan.registerListener(this, _acceloremeter, SensorManager.SENSOR_DELAY_NORMAL);
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The result is always RESULT_CANCELED when leaving with back.
        setResult(Activity.RESULT_CANCELED);
        BackScreen();
    }

    private void BackScreen() {
        // Flags the open ad for the next screen before finishing.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
