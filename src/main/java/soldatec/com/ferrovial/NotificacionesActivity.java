/*
 * Shows the challenges from the shared FerrovialList.retos whose challenged id matches
 * Utilidades.phone and whose activo flag is "0", under a custom title bar with a right-side
 * navigation drawer. onCreate fills retosNotificaciones through filtrarRetos before the adapter is
 * created, so the list is built once per activity instance and is not reloaded while the screen
 * stays open. It then looks up the bar views and calls menu(), which styles the bar and wires the
 * back button, the drawer toggle and the drawer entries. Most ways out start the next screen and
 * finish this one, so it does not stay on the back stack.
 */
package soldatec.com.ferrovial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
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

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.adapter.NotificacionesAdapter;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesActivity extends AppCompatActivity
{
    private ListView lista;

    private TextView back, text_bar;
    /**
     * Filled only by filtrarRetos and passed by reference to the adapter; it starts empty in each
     * new instance.
     */
    private List<Retos> retosNotificaciones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_notificaciones);
        // The system action bar is hidden because text_bar in the layout acts as the title bar.
        getSupportActionBar().hide();

        lista = (ListView) findViewById(R.id.lista_notificaciones);

        // Must run before the adapter is built, since the adapter gets this list and nothing
        // refills it or notifies the adapter afterwards.
        filtrarRetos();

        NotificacionesAdapter adapter = new NotificacionesAdapter(this, retosNotificaciones);
        lista.setAdapter(adapter);

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        Utilidades.setTypeFace(this, text_bar);
        // menu() uses back, text_bar and menu_item, so all three lookups must happen before it is
        // called.
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);

        menu();
    }

    private RelativeLayout menu_item;
    /**
     * Assigned inside menu() only after the toggle listener is registered; the listener reads it
     * at click time, when the assignment has already run.
     */
    private DrawerLayout drawerLayout;
    private void menu()
    {
        text_bar.setBackgroundResource(R.color.verde_geo);
        text_bar.setTextColor(android.graphics.Color.WHITE);
        text_bar.setText("NOTIFICACIONES");
        Utilidades.setTypeFaceBold(this, text_bar);
        //back event
        back.setBackgroundResource(R.color.verde_geo);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts MainActivity anew and finishes this screen, the same path the hardware
                // back key takes in onKeyDown.
                startActivity(new Intent(NotificacionesActivity.this, MainActivity.class));
                finish();
            }
        });

        //small button menu event
        menu_item.setBackgroundResource(R.color.verde_conv);
        menu_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // openDrawer on a side with no drawer view throws, so Gravity.RIGHT must match the
                // side the drawer sits on in the layout.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //drawer layout init
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ListView listView = (ListView) findViewById(R.id.left_drawer);
        listView.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the row index in MenuItems.getItems, so each case is tied to that
                // list's order and reordering the items changes what each row opens. Positions
                // with no case, such as 9 in this switch, do nothing.
                switch (position)
                {
                    case 0://retar
                        startActivity(new Intent(NotificacionesActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1://convertir
                        // Sets the shared static MainActivity.historicoMenu before starting the
                        // next screen: false here, true only for the history entry.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(NotificacionesActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2://modo inteligente
                        // Shows a dialog over this screen instead of navigating, so the activity
                        // is not finished.
                        Utilidades.dialogModos(NotificacionesActivity.this);
                        break;
                    case 3://geo
                        startActivity(new Intent(NotificacionesActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4://econ punto
                        startActivity(new Intent(NotificacionesActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5://tres erres
                        startActivity(new Intent(NotificacionesActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6://about
                        startActivity(new Intent(NotificacionesActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7://historial
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(NotificacionesActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8://ranking
                        startActivity(new Intent(NotificacionesActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 10:
                        Uri uri = Uri.parse("http://buzon.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        // Hands the suggestions page to whichever app handles ACTION_VIEW; this
                        // screen is not finished and stays underneath.
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        break;
                    case 11://sign out
                        // Ends the LoginManager session before opening LoginActivity.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(NotificacionesActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }
        });
    }

    //	back event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed by returning true and replaced with an explicit jump to MainActivity,
        // rather than popping to whatever started this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(NotificacionesActivity.this, MainActivity.class));
            finish();
            return true;
        }
        // Menu and Home return false, so this activity leaves them unhandled; any other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return false;
        if (keyCode == KeyEvent.KEYCODE_HOME)
            return false;

        return super.onKeyDown(keyCode, event);
    }

    private void filtrarRetos()
    {
        for (Retos reto : FerrovialList.retos)
        {
            // Both comparisons ignore case. Example: with Utilidades.phone "600", a reto with
            // idRetado "600" and activo "0" is added, while the same reto with activo "1" is
            // skipped here and appears in RetadosActivity instead. Matches are appended without
            // clearing the list first.
            if (reto.getIdRetado().equalsIgnoreCase(Utilidades.phone) && reto.getActivo().equalsIgnoreCase("0"))
                retosNotificaciones.add(reto);
        }
    }
}
