/*
 * Plain stand-in for the Google Maps Android API's CameraUpdate, written because no usable package
 * is served here. It draws no map: it only holds the target and zoom that GoogleMap moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
