/*
 * Plain stand-in for the Google Maps Android API's Marker, written because no usable package is
 * served here. It draws no map: it holds its MarkerOptions' values. Only GoogleMap makes markers;
 * it supplies remove and showInfoWindow, which act on the map's markers and info window adapter.
 */
package com.google.android.gms.maps.model;

public abstract class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    protected Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public abstract void remove();

    public abstract void showInfoWindow();
}
