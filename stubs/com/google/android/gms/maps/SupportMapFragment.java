/*
 * Plain stand-in for the Google Maps Android API's SupportMapFragment, written because no usable
 * package is served here. It draws no map: its view is an empty FrameLayout, and getMapAsync hands
 * a GoogleMap to the callback on the main thread once that view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        if (!pending.isEmpty()) {
            deliverLater();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) {
            deliverLater();
        }
    }

    private void deliverLater() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (map != null && !pending.isEmpty()) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }
}
