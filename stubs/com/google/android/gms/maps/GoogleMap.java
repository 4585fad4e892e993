/*
 * Plain stand-in for the Google Maps Android API's GoogleMap, written because no usable package is
 * served here. It draws no map: it keeps its markers, camera, info-window adapter and its
 * camera-idle and marker-click listeners; map type, my-location and info-window clicks change
 * nothing. Moving the camera posts one camera-idle call to the main thread, as the real map does
 * once a move ends, so listeners set just after the move (such as a ClusterManager) still hear it.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
    private boolean idlePending;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    /** The marker whose info window is open, and the view the adapter gave for it. */
    private Marker infoWindowMarker;
    private View infoWindow;

    /** view is the map's empty view; its size (or the screen's, before layout) is the map's. */
    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new MapMarker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindow = null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = CameraPosition.fromLatLngZoom(update.target, update.zoom);
        if (!idlePending) {
            idlePending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    idlePending = false;
                    if (cameraIdleListener != null) {
                        cameraIdleListener.onCameraIdle();
                    }
                }
            });
        }
    }

    public Projection getProjection() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
            height = view.getResources().getDisplayMetrics().heightPixels;
        }
        return new Projection(camera, width, height);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A marker on this map: remove takes it off; its info window comes from the adapter. */
    private final class MapMarker extends Marker {
        MapMarker(MarkerOptions options) {
            super(options);
        }

        @Override
        public void remove() {
            markers.remove(this);
            if (infoWindowMarker == this) {
                infoWindowMarker = null;
                infoWindow = null;
            }
        }

        @Override
        public void showInfoWindow() {
            if (!markers.contains(this)) {
                return;
            }
            infoWindowMarker = this;
            // Without an adapter the real map shows its default window of title and snippet.
            infoWindow = null;
            if (infoWindowAdapter != null) {
                infoWindow = infoWindowAdapter.getInfoWindow(this);
                if (infoWindow == null) {
                    infoWindow = infoWindowAdapter.getInfoContents(this);
                }
            }
        }
    }
}
