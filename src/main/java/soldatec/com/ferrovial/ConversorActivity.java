/*
 * Hosts the recycling converter screen, with a three-page ViewPager of plastic, paper and glass
 * fragments and three tab buttons that follow the visible page. A Timer task polls the pager every
 * 10 ms on the UI thread, greys out all tabs and savings indicators, and then lights up the one
 * matching the current page. At startup a background task loads the user's conversions and then
 * feeds each parsed entry into TiemposReciclados. A right-side drawer menu navigates to other
 * screens, and every path that finishes this activity cancels the timer first. A picked contact
 * can be challenged, which stores the challenge and then opens a share intent.
 */
package soldatec.com.ferrovial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.fragment.PapelConversorFragment;
import soldatec.com.ferrovial.fragment.PlasticoConversorFragment;
import soldatec.com.ferrovial.fragment.VidrioConversorFragment;
import soldatec.com.ferrovial.modal.Conversion;
import soldatec.com.ferrovial.modal.Conversores;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.ContactsManager;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.TiemposReciclados;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ConversorActivity extends AppCompatActivity {


    /**
     * Created in onCreate and handed every onActivityResult call, so it must exist before any
     * contact-pick result comes back.
     */
    private ContactsManager contacts;
    /**
     * Public static so other code can reach the current screen's views; case 7 of the drawer reads
     * their text for the history screen.
     */
    public static TextView bombilla,microondas,television;
    private TextView back,text_bar; //Boton cerrar
    private TextView papel, vidrio, plastico;
    private RelativeLayout menu_item; //Obtener el apartado de menu
    private DrawerLayout drawerLayout; //Menu lateral
    /**
     * Request code sent with the contacts permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    private ViewPager vpPager;
    /**
     * Single shared instance created when the class loads, not per activity, so its state outlives
     * any one screen.
     */
    public static Conversores conversores=new Conversores();

    /**
     * Static so the static consumosOut can reset these savings icons without an activity instance.
     */
    private static TextView imagenElec;
    private static TextView imagenAgua;
    private static TextView imagenCO2;

    /**
     * Description labels for the three savings indicators, static for the same reason as the
     * icons; assigned in onCreate before the timer starts.
     */
    public static TextView bombilla_des;
    public static TextView agua_des;
    public static TextView co2_des;

    private String bombillaText;
    private String microondasText;
    private String televisionText;
    /**
     * Drives the SubTime highlight refresh; each navigation path that calls finish cancels and
     * purges it first.
     */
    private Timer timer;
    private SubTime subTime;
    private Tracker mTracker;
    private static final String TAG = MainActivity.class.getSimpleName();
    private int page = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen draws its own top bar, so the framework action bar is hidden.
        getSupportActionBar().hide();
        // Converter values are initialised before the fetch task below starts, so that task and
        // calculaConversion work on a prepared list.
        FerrovialList.initValueConversiones();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_conversor);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // Tracker kept for onResume, which reports a screen view each time the activity comes to
        // the front.
        mTracker = application.getDefaultTracker();
        contacts=new ContactsManager(this);

        microondas=(TextView)findViewById(R.id.microondas);
        bombilla=(TextView)findViewById(R.id.bombilla);
        television=(TextView)findViewById(R.id.television);
        imagenCO2=(TextView)findViewById(R.id.imagenCO2);
        imagenElec=(TextView)findViewById(R.id.imagenElec);
        imagenAgua=(TextView)findViewById(R.id.imagenAgua);


        plastico=(TextView)findViewById(R.id.plastico);
        Utilidades.setTypeFace(this, plastico);

        // Plastic tab: clears all three indicators, shows the energy one and jumps to page 0; the
        // timer repaints the same state on its next tick.
        plastico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConversorActivity.consumosOut();
                bombilla_des.setText("AHORRO ENERGÉTICO");
                imagenElec.setBackgroundResource(R.mipmap.bombilla);
                getPager().setCurrentItem(0);



            }
        });
        papel=(TextView)findViewById(R.id.papel);
        Utilidades.setTypeFace(this, papel);

        // Paper tab: same pattern, showing the water indicator and moving to page 1.
        papel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConversorActivity.consumosOut();
                agua_des.setText("AHORRO DE AGUA");
                imagenAgua.setBackgroundResource(R.mipmap.ahorro_agua);
                getPager().setCurrentItem(1);
            }
        });
        vidrio=(TextView)findViewById(R.id.vidrio);

        Utilidades.setTypeFace(this, vidrio);

        // Glass tab: same pattern, showing the emissions indicator and moving to page 2.
        vidrio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConversorActivity.consumosOut();
                co2_des.setText("AHORRO EMISIONES");
                imagenCO2.setBackgroundResource(R.mipmap.ahorro_co2);

                getPager().setCurrentItem(2);
            }
        });



        // The pager and its adapter must exist before the timer starts, because SubTime reads
        // vpPager.getCurrentItem on every tick.
        vpPager = (ViewPager) findViewById(R.id.viewpager_conversor);
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), this);
        vpPager.setAdapter(adapterViewPager);

        back =(TextView) findViewById(R.id.back);
        text_bar=(TextView) findViewById(R.id.text_bar);
        Utilidades.setTypeFace(this, text_bar);


        menu_item=(RelativeLayout) findViewById(R.id.menu_button);
        // These labels are assigned before the timer is scheduled below; SubTime and consumosOut
        // write to them from the first tick.
        bombilla_des=(TextView)findViewById(R.id.consumo_energia);
        agua_des=(TextView)findViewById(R.id.consumo_agua_text);

        co2_des=(TextView)findViewById(R.id.consumo_co2);

        // TiemposReciclados is started before the fetch task, whose onPostExecute calls
        // calculaConversion and feeds values into it.
        TiemposReciclados.inicio(this);
        // Runs the conversion download in the background and shows a spinner until it finishes.
        new ExecuteGetCon(this).execute();

        // Refresca cada 10 ms el estado de las pestañas según la página visible
        timer = new Timer();
        subTime = new SubTime();
        // Zero delay, so the first highlight pass runs immediately; fixed rate keeps queuing a UI
        // pass every 10 ms while the timer lives.
        timer.scheduleAtFixedRate(subTime, 0, 10);

        // Must run after back, text_bar and menu_item are found above, since menu() styles them
        // and attaches listeners.
        menu(); //Llamada a la función del menu lateral

    }

    /**
     * Lets the tab click listeners, which run as anonymous classes, change the visible page.
     */
    public ViewPager getPager() {
        return vpPager;
    }

    /**
     * Asks for contact access only when it is not already granted and only on API level M or
     * higher; on older levels the request call is skipped.
     */
    public void getPermissionToReadUserContacts() {

        // Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        if (ContextCompat.checkSelfPermission(ConversorActivity.this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is NOT already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_CONTACTS)) {

                }
            }

            // This will show the standard permission request dialog UI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer comes back asynchronously in onRequestPermissionsResult with the code
                // READ_CONTACTS_PERMISSIONS_REQUEST.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        READ_CONTACTS_PERMISSIONS_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // A grant needs exactly one result entry and that entry granted; any other shape counts as
        // denied. Other request codes go to the superclass.
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            // Received permission result for contacts permission
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ConversorActivity.this, "Read Contacts permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ConversorActivity.this, "Read Contacts permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Hands the result to ContactsManager, which decides whether it belongs to a contact pick.
        // On success a yes/no dialog asks whether to challenge the chosen contact, and only "yes"
        // starts the Execute task with that number.
        contacts.onActivityResult(reqCode, resultCode, data, new ContactsManager.onSelectedPhone() {
            @Override
            public void onSuccess(final String phone, String name) {
                final Dialog dialog = new Dialog(ConversorActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog);
                final TextView yesView = (TextView) dialog.findViewById(R.id.yes);
                final TextView retarText = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                retarText.setText("¿Desea retar a " + name + "?");
                Utilidades.setTypeFace(ConversorActivity.this, retarText);

                yesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        new Execute(ConversorActivity.this, phone).execute();
                    }
                });

                TextView noView = (TextView) dialog.findViewById(R.id.no);
                noView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure() {

            }
        });


    }

    /**
     * Builds a plain-text ACTION_SEND limited to one package and wraps it in a chooser titled
     * "Share with"; startActivity is called directly, so the app must be able to resolve the
     * intent.
     */
    void shareinWhatsapp(String mensaje){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    /**
     * For each stored conversion, removes every "h" from the three time strings, splits on spaces
     * and passes the first two numbers to TiemposReciclados. For example "3h 20" becomes "3 20",
     * so bombilla(3, 20) is called; "5h" becomes "5", index 1 throws
     * ArrayIndexOutOfBoundsException and the catch calls bombilla(5, 0).
     */
    private void calculaConversion(){
        for (Conversion con :FerrovialList.conversion) {

            String bombilla = con.getBombilla()
                    .replace("h", "");
            String micro=con.getMicroondas()
                    .replace("h","");
            String tv=con.getTelevision()
                    .replace("h","");
            String[] partesBombilla=bombilla.split(" ");

            try{
                TiemposReciclados.bombilla(Integer.parseInt(partesBombilla[0]),
                        Integer.parseInt(partesBombilla[1]));

            }
            catch (ArrayIndexOutOfBoundsException e){
                TiemposReciclados.bombilla(Integer.parseInt(partesBombilla[0]),0);
            }

            // Microwave and television strings follow the same split, with the same single-number
            // fallback to a zero second part.
            String[] partesMicro=micro.split(" ");

            try {
                TiemposReciclados.microondas(Integer.parseInt(partesMicro[0]),
                        Integer.parseInt(partesMicro[1]));
            }
            catch (ArrayIndexOutOfBoundsException e){
                TiemposReciclados.microondas(Integer.parseInt(partesMicro[0]),0);
            }

            String[] partesTv=tv.split(" ");

            try {
                TiemposReciclados.television(Integer.parseInt(partesTv[0]),
                        Integer.parseInt(partesTv[1]));
            }
            catch (ArrayIndexOutOfBoundsException e){
                TiemposReciclados.television(Integer.parseInt(partesTv[0]),0);
            }

        }
    }

    /**
     * Today's date as a dd-MM-yyyy string; checkConversionDate only matches stored dates written
     * in this same pattern.
     */
    public static String getFechaActual() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(date);
    }


    /**
     * Styles the top bar in the converter colour and wires the back button, the drawer toggle and
     * the drawer item clicks.
     */
    private void menu(){


        text_bar.setBackgroundResource(R.color.verde_conv);
        text_bar.setTextColor(Color.WHITE);

        text_bar.setText(getResources().getString(R.string.conversor));
        Utilidades.setTypeFaceBold(this, text_bar);

        back.setBackgroundResource(R.color.verde_conv);
        // Back stops the highlight timer and returns to MainActivity, finishing this screen so it
        // is not left on the stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer!=null) {
                    timer.cancel();
                    timer.purge();
                }

                Intent myIntent = new Intent(ConversorActivity.this, MainActivity.class);

                ConversorActivity.this.startActivity(myIntent);

                finish();

            }
        });
        menu_item.setBackgroundResource(R.color.verde_retar);

        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge; the same button both opens and closes it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // drawerLayout is assigned after the toggle listener is attached; that is fine because the
        // listener only reads it when clicked.
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        ListView lv = (ListView) findViewById(R.id.left_drawer);
        DrawerListAdapter adapter = new DrawerListAdapter(this, MenuItems.getItems(this));
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {



                // Positions follow the order of MenuItems.getItems, so reordering that list
                // changes which screen each row opens.
                switch (position){

                    case 0: // Retar

                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myRetar = new Intent(ConversorActivity.this, RetarActivity.class);


                        ConversorActivity.this.startActivity(myRetar);

                        finish();



                        break;

                    // Reopens this same activity as a new instance, so the pager, timer and data
                    // fetch all start again from scratch.
                    case 1: // Conversor

                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        // Cleared here and in the history case before leaving; MainActivity reads
                        // this static flag.
                        MainActivity.historicoMenu=false;
                        Intent myConversor = new Intent(ConversorActivity.this, ConversorActivity.class);



                        ConversorActivity.this.startActivity(myConversor);

                        finish();
                        break;

                    case 2: // Modos
                        // The modes dialog opens over this screen, which stays open, so the timer
                        // keeps running.
                        Utilidades.dialogModos(ConversorActivity.this);
                        break;

                    case 3: // Geolocalizacion
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myGeolocalizacion = new Intent(ConversorActivity.this, GeolocalizacionActivity.class);

                        ConversorActivity.this.startActivity(myGeolocalizacion);

                        finish();
                        break;

                    case 4: // Ecoembes punto
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myconPunto = new Intent(ConversorActivity.this, EconPuntoActivity.class);

                        ConversorActivity.this.startActivity(myconPunto);

                        finish();
                        break;

                    case 5: // Tres erres
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myTres = new Intent(ConversorActivity.this, TresErresActivity.class);

                        ConversorActivity.this.startActivity(myTres);

                        finish();
                        break;

                    case 6: // About
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myAbout = new Intent(ConversorActivity.this, AboutActivity.class);

                        ConversorActivity.this.startActivity(myAbout);

                        finish();
                        break;

                    case 7: // Historico

                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        MainActivity.historicoMenu=false;
                        Intent myHistorico = new Intent(ConversorActivity.this, HistoricoActivity.class);


                        // Passes the three values currently shown on screen, trimmed, as extras
                        // for the history screen.
                        myHistorico.putExtra("bombilla", bombilla.getText().toString().trim());
                        myHistorico.putExtra("microondas", microondas.getText().toString().trim());
                        myHistorico.putExtra("television", television.getText().toString().trim());

                        ConversorActivity.this.startActivity(myHistorico);

                        finish();

                        break;

                    case 8: // Ranking
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        Intent myRanking= new Intent(ConversorActivity.this, RankingActivity.class);


                        ConversorActivity.this.startActivity(myRanking);

                        finish();

                        break;

                    case 9: // Notificaciones
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }

                        Intent mynotificacion= new Intent(ConversorActivity.this, NotificacionesActivity.class);

                        ConversorActivity.this.startActivity(mynotificacion);

                        finish();

                        break;

                    // Opens the suggestions page in a browser without finishing, so this screen
                    // and its timer stay alive underneath.
                    case 10: // Buzon de sugerencias

                        Uri uri = Uri.parse("http://city.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent buzonIntent = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(buzonIntent);


                        break;

                    case 11: // Cerrar sesion
                        if(timer!=null) {
                            timer.cancel();
                            timer.purge();
                        }
                        // Logs out of the Facebook login session before showing the login screen.
                        LoginManager.getInstance().logOut();
                        Intent intent = new Intent(ConversorActivity.this, LoginActivity.class);
                        ConversorActivity.this.startActivity(intent);
                        finish();

                        break;

                    default:
                        break;
                }

            }


        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the on-screen back button and reports the key as
        // handled.
        switch(keyCode)
        {

            case KeyEvent.KEYCODE_BACK:
                if(timer!=null) {
                    timer.cancel();
                    timer.purge();
                }

                Intent myIntent = new Intent(ConversorActivity.this, MainActivity.class);

                ConversorActivity.this.startActivity(myIntent);

                finish();
                return true;

            // Returning false for menu and home leaves those keys unhandled here; any other key
            // goes to the superclass.
            case KeyEvent.KEYCODE_MENU:

                return false;

            case KeyEvent.KEYCODE_HOME:

                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns true when no loaded conversion has a date equal to the given string, ignoring case;
     * an empty list also returns true. ExecuteCon uses true to insert a new row and false to
     * update the existing one.
     */
    private boolean checkConversionDate(String date) {
        boolean result = true;
        for (Conversion c : FerrovialList.conversion) {
            if (c.getDate().equalsIgnoreCase(date)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Puts all three savings indicators in their inactive state, with empty labels and the
     * disabled icons. It relies on the static views set in onCreate, so calling it before then
     * would hit null references.
     */
    public static void consumosOut(){

        bombilla_des.setText("");
        agua_des.setText("");
        co2_des.setText("");
        imagenElec.setBackgroundResource(R.mipmap.ahorro_luz_desactivado);
        imagenAgua.setBackgroundResource(R.mipmap.ahorro_agua_desactivado);
        imagenCO2.setBackgroundResource(R.mipmap.ahorro_co2_desactivado);

    }

    /**
     * Returns all three tab buttons to light grey with black text, so that only one tab is
     * highlighted after SubTime paints the active one.
     */
    private void cleanBool(){
        plastico.setBackgroundResource(R.color.gris_claro);
        papel.setBackgroundResource(R.color.gris_claro);
        vidrio.setBackgroundResource(R.color.gris_claro);
        plastico.setTextColor(Color.BLACK);
        papel.setTextColor(Color.BLACK);
        vidrio.setTextColor(Color.BLACK);
    }


    /**
     * The second argument is the number chosen in the contacts dialog. ok is never assigned in
     * this class, so it stays false and onPostExecute always opens the WhatsApp share after the
     * insert.
     */
    public class Execute extends AsyncTask<Object, Object, Object> {

        /**
         * Checked in onPostExecute to decide whether to share.
         */
        private boolean ok;
        private Activity context;
        private String phone;

        Execute(Activity context, String phone) {
            this.context = context;
            this.phone=phone;
        }



        @Override
        protected void onPostExecute(Object param) {
            super.onPostExecute(param);

            if(!ok){
                shareinWhatsapp("http://app.example/");
            }

        }

        @Override
        protected Object doInBackground(Object... values) {
            // Sends the current user id and the chosen phone with a fixed third argument; the
            // result is not read.
            Connection.insertar_retados(Utilidades.id, phone, "none");

            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Conversor");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs on the timer thread every 10 ms and posts its work to the UI thread, since views may
     * only be changed there. Each pass resets the indicators and tabs, then highlights by page: 0
     * is plastic with energy, 1 is paper with water, 2 is glass with emissions. Because it polls
     * the pager, the highlight also follows swipes and not only tab clicks.
     */
    class SubTime extends TimerTask
    {
        @Override
        public void run() {

            runOnUiThread(new Runnable(){
                public void run() {
                 if(vpPager.getCurrentItem()==0 ) {
                        consumosOut();

                    cleanBool();
                    plastico.setBackgroundResource(R.color.amarillo_ferrovial);
                    plastico.setTextColor(Color.WHITE);
                    bombilla_des.setText("AHORRO ENERGÉTICO");
                    imagenElec.setBackgroundResource(R.mipmap.bombilla);
                    Utilidades.setTypeFaceBold(ConversorActivity.this, bombilla_des);
                    }
                    else if(vpPager.getCurrentItem()==1){
                        consumosOut();
                     cleanBool();
                    agua_des.setText("AHORRO DE AGUA");
                    imagenAgua.setBackgroundResource(R.mipmap.ahorro_agua);
                    papel.setTextColor(Color.WHITE);
                    papel.setBackgroundResource(R.color.azul_erres);
                    Utilidades.setTypeFaceBold(ConversorActivity.this, agua_des);

                    }
                    else  if(vpPager.getCurrentItem()==2) {
                        consumosOut();
                        cleanBool();
                        vidrio.setTextColor(Color.WHITE);
                    co2_des.setText("AHORRO EMISIONES");
                    imagenCO2.setBackgroundResource(R.mipmap.ahorro_co2);
                    vidrio.setBackgroundResource(R.color.verde_retar);
                    Utilidades.setTypeFaceBold(ConversorActivity.this, co2_des);

                    }
            }
        });
        }
    }


    /**
     * Supplies a fixed three-page set whose positions must match the tab buttons and the page
     * checks in SubTime.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 3;
        private Activity contexto;


        MyPagerAdapter(FragmentManager fragmentManager, Activity contexto){
            super(fragmentManager);

            this.contexto=contexto;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each fragment gets its position, a label and the hosting activity.
                    return PlasticoConversorFragment.newInstance(0, "Page # 1", contexto);

                case 1:
                    return PapelConversorFragment.newInstance(1, "Page # 2", contexto);


                case 2:
                    return VidrioConversorFragment.newInstance(2, "Page # 3", contexto);


                // Unreachable while getCount returns 3; it would return null for any other
                // position.
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just "Page " plus the zero-based index, for example "Page 0" for the
            // first page.
            return "Page " + position;
        }


    }


    /**
     * Downloads the user's conversions: a spinner is shown on the UI thread, the fetch runs in the
     * background, and onPostExecute dismisses the spinner and parses the result with
     * calculaConversion.
     */
    public class ExecuteGetCon extends AsyncTask<Object, Object, Object> {

        private boolean ok;

        private Activity context;
        ProgressDialog barProgressDialog;
        ExecuteGetCon(Activity context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute so it is created and shown on the UI thread before the
            // background fetch begins.
            barProgressDialog = new ProgressDialog(context);

            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Estableciendo conexión");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            barProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Object param) {
            super.onPostExecute(param);

            barProgressDialog.dismiss();
            // Runs on the UI thread after the fetch; it reads FerrovialList.conversion, so it
            // depends on the list the fetch works with.
            calculaConversion();


        }

        @Override
        protected Object doInBackground(Object... values) {
            Connection.getConversiones(Utilidades.id);
            return null;
        }
    }
    /**
     * Saves the three converter values for today: a new row if no loaded conversion has today's
     * date, otherwise an update. A false result from Connection shows an error dialog.
     */
    public class ExecuteCon extends AsyncTask<Object, Object, Object> {

        private boolean ok;
        private String bombilla,micro,tv;
        private Activity context;
        ProgressDialog barProgressDialog;
        public ExecuteCon(Activity context, String bombilla, String micro, String tv) {

            this.bombilla = bombilla;
            this.micro = micro;
            this.tv = tv;

            this.context = context;

        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Object param) {
            super.onPostExecute(param);

            // Runs on the UI thread after the save, so the dialog can be shown safely here.
            if(!ok){
                Utilidades.dialogAlert(context, "No se ha podido actualizar la conversion");

            }

        }

        @Override
        protected Object doInBackground(Object... values) {

            // The date check and the save both run on the background thread; ok keeps the boolean
            // returned by whichever call ran.
            if (checkConversionDate(getFechaActual())) {
                ok = Connection.insertConversiones(Utilidades.id, bombilla, micro, tv);
            }else {
                ok = Connection.updateConversiones(Utilidades.id, bombilla, micro, tv);
            }
            return null;
        }
    }


}
