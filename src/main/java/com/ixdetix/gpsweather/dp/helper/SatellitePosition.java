/*
 * Projects a satellite, given by its longitude, into coordinates relative to an observer's
 * latitude and longitude, then derives a compass azimuth and an elevation angle in degrees from
 * them. The constructor does the projection once and stores the results in fields, and the getters
 * only read those fields, so a new instance is needed whenever the satellite or the position
 * changes.
 */
package com.ixdetix.gpsweather.dp.helper;

public class SatellitePosition implements IFinderPosition  {

    Double degreesToRadians = 0.017453292519943295;
    Double satLongitude = 0.0;
    Double satSkew = 0.0;

    Double latitude = 0.0;
    Double longitude = 0.0;
    Double deltaLongitude = 0.0;
    Double posX = 0.0;
    Double posY = 0.0;
    Double posZ = 0.0;
    Double absPosZ = 0.0;
    Double absPosX = 0.0;

    private Satellite _sat;

    public SatellitePosition(Satellite sat, Position position)
    {
        satLongitude = sat.getLaengengrad();
        satSkew = sat._skew;

        latitude = position.getLatitude();
        longitude = position.getLongitude();

        deltaLongitude = satLongitude - longitude;

        // X depends only on the longitude difference, while Y and Z also depend on latitude; X and
        // Z are rounded to two decimals, but Y keeps full precision.
        posX = Math.sin(deltaLongitude * degreesToRadians) * 42164;
        posX = Math.round(posX * 100.0) / 100.0;

        posY = Math.cos(deltaLongitude * degreesToRadians) * Math.cos(latitude * degreesToRadians) * 42164 - 6378;

        posZ = Math.cos(deltaLongitude * degreesToRadians) * Math.sin(latitude * degreesToRadians) * -42164;
        posZ = Math.round(posZ * 100.0) / 100.0;

        absPosX = Math.abs(posX);
        absPosZ = Math.abs(posZ);

        _sat = sat;
    }

    @Override
    public Double getAzimut()
    {
        Double direction = 0.0;
        // Quadrant choice: Z at or below zero gives 90 to 270, otherwise 270 through 0 to 90.
        // Example: X=100, Z=-100 gives 90+45=135; X=0 gives exactly 180 or 0.
        if(posZ <= 0)
        {
            if(posX > 0)
                direction = 90 + Math.atan(absPosZ / absPosX) * 57.29577951308232;
            else if(posX != 0)
                direction = 270 - Math.atan(absPosZ / absPosX) * 57.29577951308232;
            else
                direction = 180.0;
        }
        else
        {
            if(posX > 0)
                direction = 90 - Math.atan(absPosZ / absPosX) * 57.29577951308232;
            else if(posX != 0)
                direction = 270 + Math.atan(absPosZ / absPosX) * 57.29577951308232;
            else
                direction = 0.0;
        }

        direction = Math.round(direction * 100.0) / 100.0;
        return (direction);
    }

    @Override
    public Double getElevation()
    {
        Double elevation = 0.0;
        // The constant converts the arctangent from radians to degrees; the sign follows posY.
        elevation = Math.atan(posY / Math.sqrt(posX * posX + posZ * posZ)) * 57.29577951308232;
        elevation = Math.round(elevation * 100.0) / 100.0;
        return (elevation);
    }


    public Satellite getSatellite()
    {
        return _sat;
    }

    @Override
    public String toString()
    {
        return _sat.toString() + " (" + this.getAzimut().toString() + "°)";
    }
}
