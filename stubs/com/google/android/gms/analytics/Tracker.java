/*
 * Plain stand-in for Google Analytics' Tracker (no registry serves a usable build of
 * com.google.android.gms:play-services-analytics beside play-services 16). It sends nothing: it
 * keeps the screen name and the hits it is handed, so the app's screens run.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
