/*
 * Plain stand-in for the Google Maps Android API's Projection, written because no usable package
 * is served here. It draws no map: it is a snapshot of the camera and the map's size in pixels,
 * mapping LatLng to screen points and back with a plain Web-Mercator (a 256-pixel world at zoom 0,
 * doubling with each zoom level).
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.0511287798;

    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = 256 * Math.pow(2, camera.zoom);
        this.centreX = worldX(camera.target.longitude);
        this.centreY = worldY(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - centreX;
        // Takes the shorter way round the world, so points across the antimeridian stay near.
        dx -= worldSize * Math.floor(dx / worldSize + 0.5);
        double dy = worldY(location.latitude) - centreY;
        return new Point((int) Math.round(dx + width / 2.0), (int) Math.round(dy + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreen(0, 0);
        LatLng farRight = fromScreen(width, 0);
        LatLng nearLeft = fromScreen(0, height);
        LatLng nearRight = fromScreen(width, height);
        LatLngBounds bounds = width >= worldSize
                // The whole width of the world is on screen.
                ? new LatLngBounds(new LatLng(nearLeft.latitude, -180),
                        new LatLng(farRight.latitude, Math.nextDown(180.0)))
                : new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    private LatLng fromScreen(double x, double y) {
        double wx = centreX + x - width / 2.0;
        double wy = centreY + y - height / 2.0;
        double longitude = wx / worldSize * 360 - 180;
        double mercatorY = Math.PI - 2 * Math.PI * wy / worldSize;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    private double worldX(double longitude) {
        return (longitude / 360 + 0.5) * worldSize;
    }

    private double worldY(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI)) * worldSize;
    }
}
