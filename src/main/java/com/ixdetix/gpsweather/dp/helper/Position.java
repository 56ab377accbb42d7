/*
 * Holds a longitude and latitude pair, built from a Maps LatLng, an Android Location or two
 * Doubles. Fields are set only in constructors and read through getters, with no setters.
 * getPosition hands out a new instance holding the same values.
 */
package com.ixdetix.gpsweather.dp.helper;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public class Position
{

    private Double _longitude = 0D;
    private Double _latitude = 0D;

    public Position(LatLng latLng)
    {
        this._longitude = latLng.longitude;
        this._latitude = latLng.latitude;
    }

    public Position(Location location)
    {
        this._longitude = location.getLongitude();
        this._latitude = location.getLatitude();
    }
    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is Position. Objects.equals compares the Doubles by value, so NaN matches NaN but 0.0
     * and -0.0 differ.
     */
    public boolean equals(Position position)
    {
        return (position != null && Objects.equals(this.getLongitude(), position.getLongitude()) && Objects.equals(this.getLatitude(), position.getLatitude()));
    }
    /**
     * Longitude comes first, unlike the (latitude, longitude) order of LatLng.
     */
    public Position(Double longitude, Double latitude)
    {
        this._longitude = longitude;
        this._latitude = latitude;
    }
    public Double getLongitude()
    {
        return this._longitude;
    }
    public Double getLatitude()
    {
        return this._latitude;
    }
    public Position getPosition()
    {
        return new Position(_longitude, _latitude);
    }
    public String toString()
    {
        // Throws NullPointerException if either value was passed in as null through the two-Double
        // constructor.
        return "Long:" + this._longitude.toString() + ",Lat:" + this._latitude.toString();
    }
}
