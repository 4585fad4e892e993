/*
 * Plain stand-in for the Google Maps Android API's LatLngBounds, written because no usable package
 * is served here. It draws no map. A box whose southwest longitude is east of its northeast one
 * crosses the antimeridian.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        double west = southwest.longitude;
        double east = northeast.longitude;
        boolean inLongitude = west <= east
                ? west <= point.longitude && point.longitude <= east
                : west <= point.longitude || point.longitude <= east;
        return inLongitude
                && southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
    }
}
