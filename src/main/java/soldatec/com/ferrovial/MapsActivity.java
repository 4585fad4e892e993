/*
 * Shows recycling points on a Google map around a home position, grouped into clusters, with three
 * toggle buttons that filter by waste type and a side drawer for moving to other screens. onCreate
 * wires the buttons and the drawer and asks for the map asynchronously. onMapReady stores the map
 * and calls setUpMap(4). setUpMap picks the home position, configures the map, builds a fresh
 * ClusterManager with a custom renderer and info-window adapter, then calls addItems, which keeps
 * only the matching points within 1500 metres of home. The three booleans record the single active
 * filter, and clickedClusterItem carries the tapped item from the click listener to the
 * info-window adapter.
 */
package soldatec.com.ferrovial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.CalendarEcoPuntosAlternative;
import soldatec.com.ferrovial.modal.GeoPuntos;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.EcoPointsItems;
import soldatec.com.ferrovial.utilitis.GeoPointItems;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.MyItem;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;

/**
 * Acts as the map-ready callback for getMapAsync and as the cluster item info-window click
 * listener that setUpMap registers.
 */
public class MapsActivity extends AppCompatActivity
        implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<MyItem> {

    /**
     * Stays null until onMapReady runs, which is why every filter button checks it before touching
     * the map.
     */
    private GoogleMap mMap;
    private DrawerLayout drawerLayout;
    /**
     * Replaced by a new instance on every setUpMap call; the map's camera-idle, marker-click and
     * info-window listeners are re-pointed to the newest one each time.
     */
    private ClusterManager mClusterManager;
    private TextView back, text_bar;
    private RelativeLayout menu_item;
    private RelativeLayout plasticoMap, papelMap, ecoMap;
    /**
     * At most one of these flags is true after any button click: the flag for the highlighted
     * button, or none when all types are shown.
     */
    private boolean plastico, papel, eco;
    /**
     * Used both as the camera target and as the centre of the 1500 metre radius that addItems
     * filters against.
     */
    private LatLng home;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The built-in action bar is hidden because the layout supplies its own title bar
        // (text_bar), which menu() styles.
        getSupportActionBar().hide();
        EcoPointsItems.getItems(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_maps);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        plasticoMap = (RelativeLayout) findViewById(R.id.plasticoMap);
        // Toggle logic, for example: with plastico true, a tap on papelMap clears every highlight
        // and the map, then sees papel false, so papel becomes the only true flag and filter 1 is
        // drawn; a second tap on papelMap finds papel true, clears it and redraws everything with
        // filter 4.
        plasticoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    cleanBool();
                    // Clearing removes the home marker and every cluster marker, so setUpMap can
                    // redraw from scratch without leaving old markers behind.
                    mMap.clear();
                    if (plastico) {
                        plastico = false;
                        plasticoMap.setBackgroundDrawable(null);
                        // Deselecting the active button falls back to showing all waste types.
                        setUpMap(4);
                    } else {
                        papel = false;
                        eco = false;
                        plastico = true;
                        plasticoMap.setBackgroundResource(R.drawable.textview_border_plastico);
                        // This button shows the "Envases" type, which addItems handles under
                        // filter 2.
                        setUpMap(2);
                    }
                }

            }
        });
        papelMap = (RelativeLayout) findViewById(R.id.papelMap);
        papelMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    cleanBool();
                    mMap.clear();
                    if (papel) {
                        papel = false;
                        papelMap.setBackgroundDrawable(null);
                        setUpMap(4);
                    } else {
                        papel = true;
                        eco = false;
                        plastico = false;
                        papelMap.setBackgroundResource(R.drawable.textview_border_plastico);
                        setUpMap(1);
                    }
                }

            }
        });
        ecoMap = (RelativeLayout) findViewById(R.id.ecoMap);
        ecoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    cleanBool();
                    mMap.clear();
                    if (eco) {
                        eco = false;
                        ecoMap.setBackgroundDrawable(null);
                        setUpMap(4);
                    } else {
                        eco = true;
                        plastico = false;
                        papel = false;
                        ecoMap.setBackgroundResource(R.drawable.textview_border_plastico);
                        setUpMap(3);
                    }
                }

            }
        });



        // The map arrives later through onMapReady, so nothing here can use mMap yet.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        Utilidades.setTypeFace(this, text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        menu();
    }

    /**
     * filtro selects the waste type: 1 Papel, 2 Envases, 3 eco, and 4 all types. Each call builds a
     * new ClusterManager on the current map, so callers clear the map first to avoid stacking
     * markers.
     */
    private void setUpMap(int filtro) {

        // A stored position of exactly 0,0 counts as no position, and the map then falls back to a
        // fixed default coordinate.
        if (GeoPointItems.latitud==0 && GeoPointItems.longitud==0){
            home = new LatLng(37.992219217484724, -1.1305081844329834);
        }else{
            home = new LatLng(GeoPointItems.latitud, GeoPointItems.longitud);
        }
        // The home marker goes straight onto the map, not through the cluster manager, so it is
        // never grouped into a cluster and never gets the cluster item icons or windows.
        mMap.addMarker(new MarkerOptions().position(home).title("Home"));
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Defines the whole InfoWindow
            @Override
            public View getInfoWindow(Marker marker) {

                // Getting view from the layout file custom_infowindow
                View v = getLayoutInflater().inflate(R.layout.custom_infowindow, null);

                TextView txt_info = (TextView) v.findViewById(R.id.infoWindow);
                txt_info.setText(marker.getSnippet());

                return v;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file custom_infowindow
                View v = getLayoutInflater().inflate(R.layout.custom_infowindow, null);

                TextView txt_info = (TextView) v.findViewById(R.id.infoWindow);
                txt_info.setText(marker.getSnippet());

                return v;

            }
        });

        // A fresh manager is built for the current map each time, and addItems fills it at the end
        // of this method.
        mClusterManager = new ClusterManager<MyItem>(this, mMap);

        mMap.getUiSettings().setCompassEnabled(true);

        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);


        // The My Location layer needs location permission; it is not requested here.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        //Layout for marker click
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Defines the whole InfoWindow
            @Override
            public View getInfoWindow(Marker marker) {
                return getLayoutInflater().inflate(R.layout.custom_info_window, null);
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file custom_info_window
                View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);

                // Returning the view containing InfoWindow contents
                return v;

            }
        });

        // Zoom level 18 is a street-level view centred on home.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(home, 18));
        // The manager re-clusters its items when the camera stops moving; without this listener,
        // clusters would not update after a pan or zoom.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        // The custom renderer decides the icons and the more-than-five grouping rule; it has to be
        // set before addItems adds any items.
        mClusterManager.setRenderer(new MyClusterRenderer(this, mMap, mClusterManager));
        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mClusterManager
                .setOnClusterItemInfoWindowClickListener(MapsActivity.this);

        // The item is stored before the info window opens. Returning false keeps the default click
        // handling, which shows that window, and the window reads clickedClusterItem.
        mClusterManager
                .setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
                    @Override
                    public boolean onClusterItemClick(MyItem item) {
                        clickedClusterItem = item;
                        return false;
                    }
                });

        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(
                new MyCustomAdapterForItems(this));

        addItems(filtro);

    }


    /**
     * Rebuilds the cluster manager's item list from GeoPointItems. Filter 1 keeps Papel, 2 keeps
     * Envases, 3 keeps eco points with a calendar entry, and 4 keeps every type (eco points still
     * need a calendar entry). Each kept point must also lie within 1500 metres of home.
     */
    private void addItems(int filtro) {
        // Drops any items left in the manager so a repeated call does not add points twice.
        mClusterManager.clearItems();


        MyItem item = null;
        // With no points at all, an alert is shown and the map keeps only the home marker.
        if (!GeoPointItems.getItemsGoogleList().isEmpty()){
            ArrayList<GeoPuntos> items = (ArrayList<GeoPuntos>) GeoPointItems.getItemsGoogleList();
            for(GeoPuntos punto : items) {

                switch (filtro) {
                    case 1:
                        //Solo Papel
                        if (punto.getResiduo().equalsIgnoreCase("Papel")) {
                            // Coordinates are stored as strings; Double.parseDouble throws on a
                            // null or non-numeric value, and nothing here catches it.
                            item = new MyItem(Double.parseDouble(punto.getLat()), Double.parseDouble(punto.getLongi()), punto.getResiduo(), punto.getArea(), "");

                            double distanceMeters = SphericalUtil.computeDistanceBetween(item.getPosition(), home);
                            // Distance is the great-circle distance in metres; a point 1,200 m
                            // from home is added, and one 1,600 m away is skipped.
                            if (distanceMeters <= 1500) {
                                mClusterManager.addItem(item);
                            }
                        }
                        break;
                    case 2:
                        //Solo envases
                        if (punto.getResiduo().equalsIgnoreCase("Envases")) {
                            item = new MyItem(Double.parseDouble(punto.getLat()), Double.parseDouble(punto.getLongi()), punto.getResiduo(), punto.getArea(), "");

                            double distanceMeters = SphericalUtil.computeDistanceBetween(item.getPosition(), home);
                            if (distanceMeters <= 1500) {
                                mClusterManager.addItem(item);
                            }
                        }
                        break;
                    case 3:
                        //Solo eco
                        if (punto.getResiduo().equalsIgnoreCase("eco")) {
                            item = null;
                            ArrayList<CalendarEcoPuntosAlternative> ecos = (ArrayList<CalendarEcoPuntosAlternative>) EcoPointsItems.getEcos();
                            // Every calendar entry is checked and the loop never stops early, so
                            // when several entries match the area, the last match sets the item.
                            for (CalendarEcoPuntosAlternative eco : ecos) {
                                System.out.println();
                                if (eco.getPedania().equalsIgnoreCase(punto.getArea())){
                                    // The snippet has the form day, newline, space, hour, newline,
                                    // space, type. MyCustomAdapterForItems later splits this
                                    // string on spaces.
                                    item = new MyItem(Double.parseDouble(punto.getLat()), Double.parseDouble(punto.getLongi()), punto.getResiduo(), punto.getArea(), eco.getDia()+"\n "+eco.getHora()+"\n "+eco.getTipo());
                                }

                            }
                            // An eco point with no calendar entry has no schedule to show.
                            if (item == null) break;
                            double distanceMeters = SphericalUtil.computeDistanceBetween(item.getPosition(), home);
                            if (distanceMeters <= 1500) {
                                mClusterManager.addItem(item);
                            }
                        }
                        break;
                    case 4:
                        //TODOS
                        if (punto.getResiduo().equalsIgnoreCase("eco")) {
                            // Reset for each eco point so an item built for an earlier point
                            // cannot be added again in its place.
                            item = null;
                            ArrayList<CalendarEcoPuntosAlternative> ecos = (ArrayList<CalendarEcoPuntosAlternative>) EcoPointsItems.getEcos();
                            for (CalendarEcoPuntosAlternative eco : ecos) {
                                if (eco.getPedania().equalsIgnoreCase(punto.getArea())){
                                    item = new MyItem(Double.parseDouble(punto.getLat()), Double.parseDouble(punto.getLongi()), punto.getResiduo(), punto.getArea(), eco.getDia()+"\n "+eco.getHora()+"\n "+eco.getTipo());
                                }
                            }
                        }else{
                            // Non-eco points need no calendar data and get an empty schedule
                            // string.
                            item = new MyItem(Double.parseDouble(punto.getLat()), Double.parseDouble(punto.getLongi()), punto.getResiduo(), punto.getArea(), "");
                        }
                        // Only an eco point with no matching calendar entry reaches this with a
                        // null item, and that point is skipped.
                        if (item == null) break;
                        double distanceMeters = SphericalUtil.computeDistanceBetween(item.getPosition(), home);
                        if (distanceMeters <= 1500) {
                            mClusterManager.addItem(item);
                        }
                        break;
                }

            }
        }else{
            // Shown on the activity itself; the map is still configured and centred on home.
            Utilidades.dialogAlert(this,"No existen localizaciones para mostrar");
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The first drawing after the map is ready shows all waste types, with no filter button
        // highlighted.
        setUpMap(4);
    }

    /**
     * Styles the title bar and back button and wires the right-side drawer and its item list.
     */
    private void menu() {
        text_bar.setBackgroundResource(R.color.verde_geo);
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("MAPA");
        Utilidades.setTypeFaceBold(this, text_bar);
        back.setBackgroundResource(R.color.verde_geo);
        back.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this,MainActivity.class));
                finish();
            }
        });

        menu_item.setBackgroundResource(R.color.verde_conv);
        menu_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The drawer opens from the right edge; the same button opens and closes it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Assigned after the menu button listener is created, but before any click can run it, so
        // the listener always finds it set.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerListAdapter(MapsActivity.this, MenuItems.getItems(this)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow the order of MenuItems.getItems. Every entry that starts
                // another activity also finishes this one, except positions 2 and 10, which leave
                // the map open.
                switch (position) {

                    case 0:
                        //Loading Retar Amigo
                        startActivity(new Intent(MapsActivity.this,RetarActivity.class));
                        finish();
                        break;
                    case 1:
                        //Loading Home Conversor
                        MainActivity.historicoMenu=false;
                        startActivity(new Intent(MapsActivity.this,ConversorActivity.class));
                        finish();
                        break;
                    case 2:
                        //Loading Modos
                        Utilidades.dialogModos(MapsActivity.this);
                        break;
                    case 3:
                        //Loading Geolocalizacion
                        startActivity(new Intent(MapsActivity.this,GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4:
                        //Loading Eco Puntos
                        startActivity(new Intent(MapsActivity.this,EconPuntoActivity.class));
                        finish();
                        break;
                    case 5:
                        //Loading 3R´s
                        startActivity(new Intent(MapsActivity.this,TresErresActivity.class));
                        finish();
                        break;
                    case 6:
                        //Loading Acerca de
                        startActivity(new Intent(MapsActivity.this,AboutActivity.class));
                        finish();
                        break;
                    case 7:
                        //Loading Histórico
                        MainActivity.historicoMenu=true;
                        startActivity(new Intent(MapsActivity.this,HistoricoActivity.class));
                        finish();
                        break;
                    case 8:
                        //Loading Ranking
                        startActivity(new Intent(MapsActivity.this,RankingActivity.class));
                        finish();
                        break;
                    case 9:
                        //Loading Notificaciones
                        startActivity(new Intent(MapsActivity.this,NotificacionesActivity.class));
                        finish();
                        break;
                    case 10:
                        //Loading Buzon de sugerencias
                        Uri uri = Uri.parse("http://city-portal.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        // ACTION_VIEW hands the address to whatever app handles web links.
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(urlIntent);
                        break;
                    case 11:
                        //Loading Cerrar Sesion
                        com.facebook.login.LoginManager.getInstance().logOut();
                        startActivity(new Intent(MapsActivity.this,LoginActivity.class));
                        finish();
                        break;
                }

            }
        });
    }


    /**
     * Removes the highlight from all three filter buttons; the boolean flags are set by the click
     * handlers that call it.
     */
    private void cleanBool() {
        plasticoMap.setBackgroundDrawable(null);
        papelMap.setBackgroundDrawable(null);
        ecoMap.setBackgroundDrawable(null);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to GeolocalizacionActivity and closes the map, no matter which screen
        // opened it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(MapsActivity.this, GeolocalizacionActivity.class));
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning false for menu and home marks the key as not handled here, so this class
            // takes no action for it.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Mapa");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClusterItemInfoWindowClick(MyItem myItem) {

    }

    /**
     * Sets the icons for single markers and for clusters, and groups items only when there are
     * more than five.
     */
    public class MyClusterRenderer extends DefaultClusterRenderer<MyItem> {


        /**
         * Built once per renderer, which means once per setUpMap call, and reused for every
         * cluster icon.
         */
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getApplicationContext());

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {

        }

        @Override
        protected void onClusterItemRendered(MyItem clusterItem, Marker marker) {
            // The icon, title and snippet are applied after the library has created the marker.
            super.onClusterItemRendered(clusterItem, marker);
             /* Pick the marker icon by waste type. */
            if (clusterItem.getResiduo().equalsIgnoreCase("Papel")) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.punto_papel));
            } else if (clusterItem.getResiduo().equalsIgnoreCase("Envases")) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.punto_plastico));
            } else {
                BitmapDescriptor icono = BitmapDescriptorFactory.fromResource(R.mipmap.punto_eco);
                // Only eco markers get the area as title and the schedule as snippet.
                marker.setTitle(clusterItem.getArea());
                marker.setSnippet(clusterItem.getTiempo());
                marker.setIcon(icono);
            }

        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            // The cluster drawable is the background, and the item count is drawn on top of it as
            // text.
            Drawable clusterIcon = getResources().getDrawable(R.mipmap.cluster);

            mClusterIconGenerator.setBackground(clusterIcon);
            mClusterIconGenerator.setTextAppearance(R.style.iconGenText);
            // For example, a cluster of 12 items gets an icon showing "12".
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
        }

        /**
         * A group of five nearby items shows five separate markers, while a group of six shows one
         * cluster icon labelled "6".
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Only group more than five items into a cluster.
            return cluster.getSize() > 5;
        }

    }

    /**
     * Written by the item click listener set in setUpMap, and read by MyCustomAdapterForItems when
     * the info window opens.
     */
    private MyItem clickedClusterItem;

    /**
     * Builds the info window for cluster item markers. Eco items get a custom view with the
     * weekday, area and hour; other types get null, which leaves the map's default window in use.
     */
    public class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {

        private Context contexto;

        MyCustomAdapterForItems(Context ctx) {
            contexto = ctx;
        }

        @Override
        public View getInfoWindow(Marker marker) {



            View myContentsView = null;

            if (clickedClusterItem.getResiduo().equalsIgnoreCase("eco")) {
                String horario = "";

                // The schedule has the form day, newline, space, hour, newline, space, type, so
                // splitting on single spaces puts the day (with its newline) at index 0 and the
                // hour (with its newline) at index 1. An hour that itself contains a space would
                // move the following parts to later indexes.
                String[] partesHorario =clickedClusterItem.getTiempo().split(" ");

                // First letter of the schedule is the day of the week
                char dia = partesHorario[0].charAt(0);
                // Only the first letter picks the weekday: 'M' maps to Martes and 'X' to
                // Miercoles. Any other letter leaves the day text empty.
                if (dia == 'L') {
                    horario = "Lunes";
                } else if (dia == 'M') {
                    horario = "Martes";
                } else if (dia == 'X') {
                    horario = "Miercoles";
                } else if (dia == 'J') {
                    horario = "Jueves";
                } else if (dia == 'V') {
                    horario = "Viernes";
                } else if (dia == 'S') {
                    horario = "Sábado";
                } else if (dia == 'D') {
                    horario = "Domingo";
                }
                myContentsView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                TextView tiempo = ((TextView) myContentsView
                        .findViewById(R.id.tiempo));
                tiempo.setText(horario);
                TextView address = ((TextView) myContentsView
                        .findViewById(R.id.address));
                address.setText(clickedClusterItem.getArea());
                TextView hora = ((TextView) myContentsView
                        .findViewById(R.id.hora));
                // Index 1 is the hour part of the split schedule, shown with its trailing newline.
                hora.setText(partesHorario[1]);
            }

            // Null for non-eco items lets the map fall back to getInfoContents and then to its
            // default window.
            return myContentsView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here means only getInfoWindow supplies custom content.
            return null;
        }
    }

}
