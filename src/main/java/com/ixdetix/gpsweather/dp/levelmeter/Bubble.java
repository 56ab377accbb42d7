/*
 * Smooths accelerometer readings into moving averages for a level display. The constructor
 * registers the object with the sensor service at game rate, so readings start arriving as soon as
 * it exists. Each event pushes the three axis values into their own 20-slot history, and the
 * getters return the latest mean of each.
 */
package com.ixdetix.gpsweather.dp.levelmeter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Bubble implements SensorEventListener
{
    static int SOFT_ARRAY_SIZE = 20;

    private float xSensorValue;
    private float ySensorValue;

    private float zSensorValue;
    private float xSoft;
    private float ySoft;
    private float zSoft;

    private SensorManager SM;
    private Sensor mySensor;

    private float xSoftArray[] = new float[SOFT_ARRAY_SIZE];
    private float ySoftArray[] = new float[SOFT_ARRAY_SIZE];
    private float zSoftArray[] = new float[SOFT_ARRAY_SIZE];

    Context context;

    public Bubble(Context context)
    {
        this.context = context;
        SM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Accelerometer Sensor
        mySensor = SM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Register sensor Listener
        SM.registerListener(this, mySensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Shifts every slot one place toward the end, dropping the oldest value from the last slot,
     * and puts the newest value at index 0; only values above 10 are clipped, so negative ones
     * pass unchanged.
     */
    private void doSoftArray(float[] array, float neuerWert)
    {
        // Wir arbeiten nur bis Wert 10. Was darüber hinausgeht wird auf 10 abgeschnitten.
        if(neuerWert > 10.0f)
            neuerWert = 10.0f;

        // Da wir bei 0 anfangen Zählen bis Array-Size -1
        for(int i = 0; i < SOFT_ARRAY_SIZE -1; i++)
            // Array verschieben um einen Platz
            array[SOFT_ARRAY_SIZE - i -1] = array[SOFT_ARRAY_SIZE - i -2];

        array[0] = neuerWert;
    }

    // Mittelwert bilden
    private float doSoftValues(float array[], float neuerWert)
    {
        float mittelWert = 0.0f;

        doSoftArray(array, neuerWert);

        for(int i = 0; i < SOFT_ARRAY_SIZE; i++)
            mittelWert = mittelWert + array[i];

        // The divisor is always the full array size, so slots not yet filled count as zero: a
        // first reading of 5 yields 5/20 = 0.25, and the mean reaches 5 only after 20 equal
        // readings.
        mittelWert = mittelWert / SOFT_ARRAY_SIZE;

        return mittelWert;
    }

    public float getX()
    {
        return xSoft;
    }
    public float getY()
    {
        return ySoft;
    }
    public float getZ()
    {
        return zSoft;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent event) {

        xSensorValue = event.values[0];
        ySensorValue = event.values[1];
        zSensorValue = event.values[2];

        // Geglättete Daten für details des Neigung

        xSoft = doSoftValues(xSoftArray, xSensorValue);
        ySoft = doSoftValues(ySoftArray, ySensorValue);
        zSoft = doSoftValues(zSoftArray, zSensorValue);
    }
}
