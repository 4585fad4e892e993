/*
 * Plain stand-in for Google Analytics' Tracker (no registry serves a usable build of
 * com.google.android.gms:play-services-analytics beside play-services 16). It takes the screen
 * name and the hits it is handed and sends nothing, so the app's screens run.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
