/*
 * Plain stand-in for the Google Maps Android API's BitmapDescriptor, written because no usable
 * package is served here. It draws no map: it holds the resource id or bitmap it was made from.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
