/*
 * An Application subclass that owns one Tracker for the whole process.
 */
package soldatec.com.ferrovial.utilitis;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Aplicación que guarda el Tracker de Analytics que comparten todas las pantallas.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * The method is synchronized so that two callers arriving at the same moment still get one
     * Tracker. The first call creates it, and every later call returns the same one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
