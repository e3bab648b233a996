/*
 * Stand-in for the Neshan map SDK (org.neshan:mapsdk), which is not served here: a map position.
 * Only the members the app calls, plus the two getters the map stand-in reads.
 */
package org.neshan.common.model;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + ", " + longitude + "}";
    }
}
