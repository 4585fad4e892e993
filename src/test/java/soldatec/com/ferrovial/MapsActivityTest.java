/*
 * Checks the recycling map: which containers appear around the user's position, the filter buttons
 * by waste type, clustering when zoomed out, the eco point info window, and the empty case with
 * back navigation. The containers come from the sheet the splash screen loads into the shared
 * GeoPointItems list. Tests that change that list put it back, so later tests still see it. The
 * map is caught through getMapAsync, and its markers, click listener and info window are read by
 * reflection. markers() pumps the looper until the clustering renderer settles. shown() then
 * matches each marker's coordinates against the loaded points to count markers by waste type.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldatec.com.ferrovial.EconPuntoActivityTest.next;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import soldatec.com.ferrovial.modal.GeoPuntos;
import soldatec.com.ferrovial.utilitis.GeoPointItems;

public class MapsActivityTest extends AppTest {
    /**
     * Set by the map callback; the helpers below expect it to be set by the time they run.
     */
    private GoogleMap map;

    /** Loads the container sheet as the app does: the splash screen. */
    static void loadContainers() throws Exception {
        // Waits up to 30 s for the splash screen to start its next screen.
        awaitNextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30000);
    }

    /** Opens the map; location permission is only granted where a test does so. */
    private MapsActivity openMap() throws Exception {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
        return activity;
    }

    /** The map's markers once the cluster renderer (its own thread, then animations) has made expected. */
    @SuppressWarnings("unchecked")
    private List<Marker> markers(int expected) throws Exception {
        // Reads the map's private marker list. Each round idles 300 ms of looper time, so renderer
        // animations move on, and it stops at the expected size or after 20 s of sleeps. On
        // timeout it returns whatever is there, so the caller's assertion reports the count. The
        // copy keeps later renders from changing the result.
        Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        for (int waited = 0; waited < 20000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (((List<Marker>) field.get(map)).size() == expected) break;
            Thread.sleep(20);
        }
        return new ArrayList<>((List<Marker>) field.get(map));
    }

    /** Waste type of each marker found by its position in the sheet; Home has none. */
    private Map<String, Integer> shown(int expected) throws Exception {
        Map<String, Integer> count = new TreeMap<>();
        for (Marker m : markers(expected)) {
            // A marker that matches no loaded point stays Home. Coordinates are compared as exact
            // doubles parsed from the sheet's strings, and a later match in the list replaces an
            // earlier one.
            String type = "Home";
            for (Object o : GeoPointItems.getItemsGoogleList()) {
                GeoPuntos p = (GeoPuntos) o;
                if (Double.parseDouble(p.getLat()) == m.getPosition().latitude
                        && Double.parseDouble(p.getLongi()) == m.getPosition().longitude) type = p.getResiduo();
            }
            // TreeMap sorts its keys, which gives the fixed toString the assertions compare;
            // capitals sort before lowercase, so eco comes last.
            count.merge(type, 1, Integer::sum);
        }
        return count;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void showsNearbyContainersClusteredAndFilteredByType() throws Exception {
        loadContainers();
        // An eco point whose area has no calendar entry has no schedule, and is left out.
        GeoPuntos unscheduled = new GeoPuntos();
        unscheduled.setResiduo("eco");
        unscheduled.setArea("Sin calendario");
        unscheduled.setLat("37.9925");
        unscheduled.setLongi("-1.1305");
        // Put first in the shared list and taken out again below, so other tests see the sheet
        // unchanged.
        GeoPointItems.getItemsGoogleList().add(0, unscheduled);
        MapsActivity activity = openMap();
        // Home plus the 24 containers within 1500 m; the Papel point 4 km away is left out.
        assertEquals("{Envases=6, Home=1, Papel=6, Vidrio=6, eco=6}", shown(25).toString());

        // Each filter button leaves one type plus Home: 6 containers + 1 = 7 markers.
        activity.findViewById(R.id.plasticoMap).performClick();
        assertEquals("{Envases=6, Home=1}", shown(7).toString());
        activity.findViewById(R.id.papelMap).performClick();
        assertEquals("{Home=1, Papel=6}", shown(7).toString());
        activity.findViewById(R.id.ecoMap).performClick();
        assertEquals("{Home=1, eco=6}", shown(7).toString());
        GeoPointItems.getItemsGoogleList().remove(unscheduled);
        // Pressing the same filter a second time brings back all 25 markers.
        activity.findViewById(R.id.ecoMap).performClick();
        assertEquals(25, markers(25).size());

        // Zoomed out, the 24 containers become one cluster marker beside Home.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 12));
        assertEquals(2, markers(2).size());
    }

    @Test
    public void centresOnTheUsersLastFix() throws Exception {
        // Granted on the application before the map opens; the other tests run without this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loadContainers();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(38.021);
        fix.setLongitude(-1.1);
        // Gives the location manager a last known network fix for the map to centre on.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        openMap();
        // Home is the fix, so only the Papel point 110 m from it is within 1500 m.
        assertEquals("{Home=1, Papel=1}", shown(2).toString());
        // Zeroes the static GeoPointItems coordinates, so later tests in the same run do not start
        // from this position.
        GeoPointItems.latitud = 0;
        GeoPointItems.longitud = 0;
    }

    @Test
    public void ecoPointInfoWindowShowsItsDayAreaAndHour() throws Exception {
        loadContainers();
        openMap();
        Marker espinardo = null;
        for (Marker m : markers(25)) {
            // The marker is found by its exact latitude.
            if (m.getPosition().latitude == 37.9958) espinardo = m;
        }
        // A tap: the map hands the marker to its click listener, then opens the info window.
        GoogleMap.OnMarkerClickListener click = (GoogleMap.OnMarkerClickListener) field(map, "markerClickListener");
        // false means the listener did not consume the tap, so the info window would follow; it is
        // opened by hand here.
        assertEquals(false, click.onMarkerClick(espinardo));
        espinardo.showInfoWindow();

        View window = (View) field(map, "infoWindow");
        assertEquals("Martes", ((TextView) window.findViewById(R.id.tiempo)).getText().toString());
        assertEquals("Espinardo", ((TextView) window.findViewById(R.id.address)).getText().toString());
        // trim allows for padding around the hour text.
        assertEquals("9:00", ((TextView) window.findViewById(R.id.hora)).getText().toString().trim());
    }

    @Test
    public void withNoContainersAlertsAndNavigatesBack() throws Exception {
        // Copies the shared list before emptying it and restores it afterwards, so later tests
        // still have containers.
        List<?> loaded = new ArrayList<>(GeoPointItems.getItemsGoogleList());
        GeoPointItems.getItemsGoogleList().clear();
        MapsActivity activity = openMap();
        // With no containers, only the Home marker is left.
        assertEquals(1, markers(1).size());
        assertEquals("No existen localizaciones para mostrar",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        GeoPointItems.getItemsGoogleList().addAll(loaded);

        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        // The hardware back key returns to GeolocalizacionActivity, not MainActivity, and finishes
        // this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GeolocalizacionActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }
}
