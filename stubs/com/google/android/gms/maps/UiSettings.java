/*
 * Plain stand-in for the Google Maps Android API's UiSettings, written because no usable package
 * is served here. It draws no map, so the settings it is given change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
