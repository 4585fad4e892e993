/*
 * Plain stand-in for the Google Maps Android API's OnMapReadyCallback, written because no usable
 * package is served here. It draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
