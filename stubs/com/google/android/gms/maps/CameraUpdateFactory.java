/*
 * Plain stand-in for the Google Maps Android API's CameraUpdateFactory, written because no usable
 * package is served here. It draws no map: it only builds CameraUpdates.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
