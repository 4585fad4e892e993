/*
 * Shows the mobile recycling point screen: onCreate fills three text blocks from inline HTML,
 * wires a map link and a calendar button, then calls menu() to set up the title bar and side
 * drawer. Almost every navigation path (toolbar back arrow, hardware back key, drawer rows) starts
 * the destination and finishes this activity, so copies of it do not pile up on the back stack.
 * The exceptions are the modes dialog and the suggestions link, which leave this screen alive. The
 * three fields that menu() uses are looked up in onCreate before it is called.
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
import soldatec.com.ferrovial.utilitis.EcoPointsItems;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class EconPuntoActivity extends AppCompatActivity {

    /**
     * Title label of the custom bar; menu() sets its text, colour and bold typeface.
     */
    private TextView text_bar;
    /**
     * Toolbar back control, wired in menu() to do the same as the hardware back key in onKeyDown.
     */
    private TextView back;
    /**
     * Assigned inside menu() only after the menu button's listener is registered; that listener
     * reads it at click time, when it is already set.
     */
    private DrawerLayout drawerLayout;
    /**
     * Container of the button that opens and closes the right-hand drawer.
     */
    private RelativeLayout menu_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden because the layout supplies its own title bar made of text_bar, back and the menu
        // button.
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_econ_punto);

        TextView eco_text;
        eco_text = (TextView) findViewById(R.id.eco_text);
        // Html.fromHtml turns the strong and font tags into bold and #d8d848-coloured spans, so
        // only the wrapped phrase is highlighted and the rest keeps the view's own colour.
        eco_text.setText(Html.fromHtml("Deposita todo lo que te sobra y <strong><font color='#d8d848'>no sábes dónde llevar.</font></strong> Aceites, tubos fluorescentes, pilas y baterías, botes vacíos de barniz o pintura, pequeña chatarra electrónica."));
        Utilidades.setTypeFace(this, eco_text);

        TextView eco_text1;
        eco_text1 = (TextView) findViewById(R.id.eco_text1);
        eco_text1.setText(Html.fromHtml("El ecopunto es un servicio <strong><font color='#d8d848'>móvil</font></strong> que se acerca a nuestras calles para facilitarnos la tarea del <strong><font color='#d8d848'>reciclaje.</font></strong>"));
        Utilidades.setTypeFace(this, eco_text1);

        TextView eco_text2;
        eco_text2 = (TextView) findViewById(R.id.eco_text2);
        eco_text2.setText(Html.fromHtml("Y si tus residuos son de mayor volumen, como muebles o electrodomésticos, puedes llevarlos al <strong><font color='#d8d848'>Ecoparque</font></strong> de Murcia, en el <strong><font color='#d8d848'>Polígono Industrial de San Ginés.</font></strong>"));
        Utilidades.setTypeFace(this, eco_text2);

        final TextView ir;
        ir = (TextView) findViewById(R.id.ir);
        Utilidades.setTypeFace(this, ir);
        ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is a fixed latitude,longitude pair; ACTION_VIEW hands the link to
                // whatever installed app handles it, a maps app or a browser.
                Uri gmmIntentUri = Uri.parse("http://www.google.com/maps/search/?api=1&query=37.952639,-1.183306");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            }
        });

        Button calendar;
        calendar = (Button) findViewById(R.id.calendar);
        Utilidades.setTypeFace(this, calendar);
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs while this activity is still the live context, before CalendarioActivity is
                // started.
                EcoPointsItems.getItems(EconPuntoActivity.this);
                startActivity(new Intent(EconPuntoActivity.this,CalendarioActivity.class));
                // Finishing removes this screen from the back stack, so it is not resumed when the
                // calendar closes.
                EconPuntoActivity.this.finish();
            }
        });

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        Utilidades.setTypeFace(this,text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        // Must come after back, text_bar and menu_item are assigned, because menu() dereferences
        // them at once.
        menu();
    }

    /**
     * Sets the title, sends the back arrow to MainActivity, makes menu_item toggle the right
     * drawer, and fills the drawer list with a click handler that dispatches on row position.
     */
    private void menu() {
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("ECOPUNTO");
        Utilidades.setTypeFaceBold(this,text_bar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EconPuntoActivity.this,MainActivity.class));
                EconPuntoActivity.this.finish();
            }
        });

        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state of the drawer attached at Gravity.RIGHT: open becomes
                // closed and closed becomes open.
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The rows come from MenuItems.getItems and the switch below maps row index to
        // destination, so reordering that list changes which screen each row opens.
        mDrawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions with no case, beyond 11, do nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(EconPuntoActivity.this,RetarActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 1:
                        // Shared static flag on MainActivity: it is cleared here and set to true
                        // in case 7, and keeps its value across activities until another path
                        // writes it.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(EconPuntoActivity.this,ConversorActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 2:
                        // Shows a dialog over this screen without finishing it.
                        Utilidades.dialogModos(EconPuntoActivity.this);
                        break;

                    case 3:
                        startActivity(new Intent(EconPuntoActivity.this,GeolocalizacionActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 4:
                        // Row 4 is this same screen, so a fresh instance is started and the
                        // current one finished, rebuilding it from scratch.
                        startActivity(new Intent(EconPuntoActivity.this,EconPuntoActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 5:
                        startActivity(new Intent(EconPuntoActivity.this,TresErresActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 6:
                        startActivity(new Intent(EconPuntoActivity.this,AboutActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 7:
                        MainActivity.historicoMenu=true;
                        startActivity(new Intent(EconPuntoActivity.this,HistoricoActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 8:
                        startActivity(new Intent(EconPuntoActivity.this,RankingActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 9:
                        startActivity(new Intent(EconPuntoActivity.this,NotificacionesActivity.class));
                        EconPuntoActivity.this.finish();
                        break;

                    case 10:
                        Uri uriUrl = Uri.parse("http://portal.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        // Unlike the other destinations this does not finish, so returning from
                        // the browser lands back here.
                        startActivity(launchBrowser);
                        break;

                    case 11:
                        // Signs out of the Facebook SDK session first; finishing afterwards keeps
                        // back from returning to this screen after logout.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(EconPuntoActivity.this,LoginActivity.class));
                        EconPuntoActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, and it does the same as the toolbar arrow:
        // it starts MainActivity and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            // Returning false reports MENU and HOME as unhandled without passing them to
            // super.onKeyDown.
            return false;
        }else if(keyCode == KeyEvent.KEYCODE_HOME){
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
