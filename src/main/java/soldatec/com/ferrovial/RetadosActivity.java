/*
 * Lists the challenges from the shared FerrovialList.retos whose challenged id matches
 * Utilidades.phone and whose activo flag is "1", under a custom title bar with a right-side
 * navigation drawer. onCreate fills retados through filtrarRetos before the RetadosAdapter is
 * created, then looks up the bar views and calls menu() to wire the back button, the drawer toggle
 * and the drawer entries. The list is built once per instance and not reloaded while the screen is
 * open.
 */
package soldatec.com.ferrovial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.adapter.RetadosAdapter;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;

public class RetadosActivity extends AppCompatActivity
{
    /**
     * Raw list of the Retos that pass filtrarRetos; it starts empty in each new instance and is
     * handed to the adapter as is.
     */
    private ArrayList retados = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The system action bar is hidden because text_bar in the layout acts as the title bar.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_retados);

        // Must run before the adapter is built, since the adapter gets this list and nothing
        // refills it afterwards.
        filtrarRetos();

        ListView lista = (ListView) findViewById(R.id.retados_list);
        lista.setAdapter(new RetadosAdapter(this, retados));

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);

        // back, text_bar and menu_item are looked up first because menu() uses all three.
        menu();
    }

    private TextView back, text_bar;
    private RelativeLayout menu_item;
    /**
     * Assigned inside menu() after the toggle listener is registered; the listener reads it only
     * on click, when it is already set.
     */
    private DrawerLayout drawerLayout;

    private void menu()
    {
        text_bar.setTextColor(android.graphics.Color.WHITE);
        text_bar.setText("RETADOS");
        Utilidades.setTypeFaceBold(this, text_bar);
        //back event
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This button goes to MainActivity and finishes, whereas the hardware back key,
                // which this class does not override, returns to the screen that started it, such
                // as RankingActivity.
                startActivity(new Intent(RetadosActivity.this, MainActivity.class));
                finish();
            }
        });

        //small button menu event
        menu_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Gravity.RIGHT must match the drawer's side in the layout, since openDrawer
                // throws when that side has no drawer.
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
                // position is the row index in MenuItems.getItems, so each case follows that
                // list's order; reordering the items changes what each row opens.
                switch (position)
                {
                    case 0://retar
                        startActivity(new Intent(RetadosActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1://convertir
                        // Sets the shared static MainActivity.historicoMenu before leaving: false
                        // here, true only for the history entry.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(RetadosActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2://modo inteligente
                        // Shows a dialog over this screen instead of navigating, so nothing is
                        // finished.
                        Utilidades.dialogModos(RetadosActivity.this);
                        break;
                    case 3://geo
                        startActivity(new Intent(RetadosActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4://econ punto
                        startActivity(new Intent(RetadosActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5://tres erres
                        startActivity(new Intent(RetadosActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6://about
                        startActivity(new Intent(RetadosActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7://historial
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(RetadosActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8://ranking
                        startActivity(new Intent(RetadosActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 9://notificacion
                        startActivity(new Intent(RetadosActivity.this, NotificacionesActivity.class));
                        finish();
                        break;
                    case 10:
                        Uri uri = Uri.parse("http://buzon.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        // Opens the suggestions page in whichever app handles ACTION_VIEW; this
                        // screen stays underneath.
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        break;
                    case 11://sign out
                        // Ends the LoginManager session before opening LoginActivity.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(RetadosActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }
        });
    }

    private void filtrarRetos()
    {
        for (Retos reto : FerrovialList.retos)
        {
            // Both comparisons ignore case. Example: with Utilidades.phone "600", a reto with
            // idRetado "600" and activo "1" is listed here, while one with activo "0" is left out
            // and appears in NotificacionesActivity instead.
            if (reto.getIdRetado().equalsIgnoreCase(Utilidades.phone) && reto.getActivo().equalsIgnoreCase("1"))
                retados.add(reto);
        }
    }
}
