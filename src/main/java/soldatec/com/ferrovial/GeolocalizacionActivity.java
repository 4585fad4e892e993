/*
 * Shows the where-to-recycle screen: onCreate fills four text blocks from inline HTML, makes one
 * of them open the phone dialer, wires a button to the map screen, then calls menu() for the green
 * title bar and side drawer. Navigation follows one pattern: start the destination and finish this
 * activity. The modes dialog and the suggestions link are the exceptions; they keep this screen
 * open. menu() relies on back, text_bar and menu_item having been looked up first. The drawer's
 * switch positions must line up with the row order MenuItems returns.
 */
package soldatec.com.ferrovial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class GeolocalizacionActivity extends AppCompatActivity {

    /**
     * Title label of the custom bar; menu() colours it green and sets the title text.
     */
    private TextView text_bar;
    /**
     * Toolbar back control; menu() makes it return to MainActivity, like the hardware back key.
     */
    private TextView back;
    /**
     * Set in menu() after the menu button's listener is registered; the listener only reads it on
     * click.
     */
    private DrawerLayout drawerLayout;
    /**
     * Container of the button that toggles the right-hand drawer.
     */
    private RelativeLayout menu_item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden because the layout provides its own bar built from text_bar, back and the menu
        // button.
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_geolocalizacion);

        TextView textoGeo;
        textoGeo = (TextView) findViewById(R.id.textoGeo);
        // Only the three words wrapped in font tags turn #90c060; fromHtml converts each font
        // color attribute into a coloured span.
        textoGeo.setText(Html.fromHtml("Conoce "+"<font color='#90c060'>dónde</font>"+" depositar correctamente tus residuos. Activa tu <font color='#90c060'>GPS</font> para localizar su  <font color='#90c060'>ubicación</font>"));
        Utilidades.setTypeFace(this, textoGeo);

        TextView residuosText;
        residuosText = (TextView) findViewById(R.id.residuosText);
        Utilidades.setTypeFace(this, residuosText);
        // The u tag only underlines the number, while the listener below is on the whole TextView,
        // so a tap anywhere on it opens the dialer.
        residuosText.setText(Html.fromHtml("Para depositar residuos voluminosos de casa pídenos cita al <u>900 000 000</u>"));
        residuosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only pre-fills the dialer and waits for the user to place the call,
                // so unlike ACTION_CALL it needs no call permission.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // This number must be kept in step with the one written in the text above, since
                // the two are set separately.
                callIntent.setData(Uri.parse("tel: 900000000"));
                startActivity(callIntent);
            }
        });

        TextView contenedoresText;
        contenedoresText = (TextView) findViewById(R.id.contenedoresText);
        // The strong tags make the container names bold only; unlike the other blocks, no colour
        // is applied.
        contenedoresText.setText(Html.fromHtml("Encuentra el contenedor <strong>amarillo</strong> (plásticos, envases y latas) y el contenedor <strong>azul</strong> (papel y cartón). "));
        Utilidades.setTypeFace(this, contenedoresText);

        TextView ecopuntos;
        ecopuntos = (TextView) findViewById(R.id.ecopuntos);
        ecopuntos.setText(Html.fromHtml("Encuentra los <strong>puntos limpios</strong> más cercanos a tu  <strong>ubicación. </strong>Por medio de <strong>Google Maps</strong> se te mostrará la dirección exacta y las indicaciones para llegar. "));
        Utilidades.setTypeFace(this, ecopuntos);

        Button mapa_button;
        mapa_button = (Button) findViewById(R.id.mapa_button);
        Utilidades.setTypeFace(this, mapa_button);
        mapa_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen replaces this one; finish() drops it from the back stack.
                startActivity(new Intent(GeolocalizacionActivity.this,MapsActivity.class));
                GeolocalizacionActivity.this.finish();
            }
        });

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        Utilidades.setTypeFace(this,text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        // Called last, because menu() immediately uses the three views assigned just above.
        menu();
    }

    /**
     * Paints the bar pieces green, sets the title, and builds the drawer as the other screens do:
     * the back arrow goes to MainActivity, menu_item toggles the right drawer, and rows are
     * dispatched by position.
     */
    private void menu() {
        // A colour resource passed to setBackgroundResource fills the view with that solid colour.
        text_bar.setBackgroundResource(R.color.verde_geo);
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("DÓNDE RECICLAR");
        Utilidades.setTypeFaceBold(this,text_bar);
        back.setBackgroundResource(R.color.verde_geo);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GeolocalizacionActivity.this,MainActivity.class));
                GeolocalizacionActivity.this.finish();
            }
        });
        back.setBackgroundResource(R.color.verde_geo);
        // The menu button takes verde_conv, while text_bar and back use verde_geo.
        menu_item.setBackgroundResource(R.color.verde_conv);
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the drawer at Gravity.RIGHT between open and closed.
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Looked up after the toggle listener is set, which works because that listener runs only
        // on later clicks.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Row order from MenuItems.getItems decides which case below each row triggers; changing
        // that list shifts every destination.
        mDrawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond 11 match no case and are ignored.
                switch (position) {
                    case 0:
                        startActivity(new Intent(GeolocalizacionActivity.this,RetarActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 1:
                        // Static flag shared through MainActivity: cleared before the converter,
                        // set to true before the history screen in case 7, and kept until another
                        // path writes it.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(GeolocalizacionActivity.this,ConversorActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 2:
                        // Opens a dialog over this screen and does not finish it.
                        Utilidades.dialogModos(GeolocalizacionActivity.this);
                        break;

                    case 3:
                        // Row 3 is this very screen; a fresh instance is started and the current
                        // one finished, rebuilding it.
                        startActivity(new Intent(GeolocalizacionActivity.this,GeolocalizacionActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 4:
                        startActivity(new Intent(GeolocalizacionActivity.this,EconPuntoActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 5:
                        startActivity(new Intent(GeolocalizacionActivity.this,TresErresActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 6:
                        startActivity(new Intent(GeolocalizacionActivity.this,AboutActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 7:
                        MainActivity.historicoMenu=true;
                        startActivity(new Intent(GeolocalizacionActivity.this,HistoricoActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 8:
                        startActivity(new Intent(GeolocalizacionActivity.this,RankingActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 9:
                        startActivity(new Intent(GeolocalizacionActivity.this,NotificacionesActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;

                    case 10:
                        Uri uriUrl = Uri.parse("http://portal.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        // No finish() here, so coming back from the browser returns to this
                        // screen.
                        startActivity(launchBrowser);
                        break;

                    case 11:
                        // Logs out of the Facebook SDK before opening the login screen; finishing
                        // keeps back from reaching this screen afterwards.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(GeolocalizacionActivity.this,LoginActivity.class));
                        GeolocalizacionActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back by returning true, and does the same as the toolbar arrow: it opens
        // MainActivity and finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            // MENU and HOME return false, reported as unhandled, without going through
            // super.onKeyDown.
            return false;
        }else if(keyCode == KeyEvent.KEYCODE_HOME){
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
