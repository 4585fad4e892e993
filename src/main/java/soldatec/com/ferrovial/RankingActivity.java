/*
 * Lists the groups tied to the user in Utilidades.id, and lets the user create a group, open a
 * group's ranking or open RetadosActivity. onCreate wires the views and starts ExecuteGrupos,
 * which calls Connection.getGrupos and getAsignarGrupos off the main thread and then, in
 * onPostExecute, runs getData to rebuild the shared FerrovialList.gruposTotales and attach a new
 * GrupoAdapter. Creating a group runs Execute, which inserts it and then chains into ExecuteGrupos
 * so the list reloads. Group taps index back into gruposTotales, so that list and the ListView's
 * adapter must stay in step.
 */
package soldatec.com.ferrovial;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.adapter.GrupoAdapter;
import soldatec.com.ferrovial.modal.AsignarGrupos;
import soldatec.com.ferrovial.modal.Grupos;
import soldatec.com.ferrovial.modal.GruposTotales;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class RankingActivity extends AppCompatActivity
{
    private TextView back, text_bar;
    /**
     * Has no adapter until getData runs after the first background load, so it shows nothing at
     * first.
     */
    private ListView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ranking);
        getSupportActionBar().hide();

        lista = (ListView) findViewById(R.id.listView);

        LinearLayout retos = (LinearLayout) findViewById(R.id.ver_retos);
        retos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts RetadosActivity without finishing, so this screen stays on the back stack
                // beneath it.
                startActivity(new Intent(RankingActivity.this, RetadosActivity.class));
            }
        });

        LinearLayout nuevo = (LinearLayout) findViewById(R.id.nuevo);
        nuevo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(RankingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.uevo_grupo_dialog);

                final EditText edit = (EditText) dialog.findViewById(R.id.grupo);

                TextView confirmar = (TextView) dialog.findViewById(R.id.confirmar);
                confirmar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Text is trimmed for both the blank check and the insert: "  Equipo " is
                        // sent as "Equipo", and a name of only spaces creates nothing.
                        if (edit.getText().toString().trim().equalsIgnoreCase(""))
                            dialog.dismiss();
                        else
                            new Execute(edit.getText().toString().trim()).execute();

                        // The dialog closes right away in both branches, without waiting for the
                        // insert to finish.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // First load of the group list; onCreate returns before it finishes, and the list appears
        // when getData runs on the main thread.
        new ExecuteGrupos().execute();

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes FerrovialList.gruposTotales directly. This only lines up
                // because getData() passes that same list to the adapter. Rebuilding the list
                // without resetting the adapter would break the mapping.
                GruposTotales grupo = FerrovialList.gruposTotales.get(position);
                Intent i = new Intent(RankingActivity.this, RankingGruposActivity.class);
                // Both extras are strings: lider is "1" for a group this user owns and "0" for one
                // assigned to them by another user.
                i.putExtra("grupo", grupo.getGrupo());
                i.putExtra("lider", grupo.getLider());
                startActivity(i);
                // This screen is finished, so leaving RankingGruposActivity does not return here
                // through the back stack.
                finish();
            }
        });

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);

        // back, text_bar and menu_item are looked up first because menu() uses all three.
        menu();
    }

    private RelativeLayout menu_item;
    /**
     * Assigned inside menu() after the toggle listener is registered; the listener reads it only
     * on click, when it is already set.
     */
    private DrawerLayout drawerLayout;

    private void menu()
    {
        text_bar.setTextColor(android.graphics.Color.WHITE);
        text_bar.setText("RANKING");
        Utilidades.setTypeFaceBold(this, text_bar);
        //back event
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(RankingActivity.this, MainActivity.class));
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
                // position is the row index in MenuItems.getItems, so the cases follow that list's
                // order. Case 8 restarts this screen, which reruns onCreate and starts a fresh
                // group load.
                switch (position)
                {
                    case 0://retar
                        startActivity(new Intent(RankingActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1://convertir
                        // Sets the shared static MainActivity.historicoMenu before leaving: false
                        // here, true only for the history entry.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(RankingActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2://modo inteligente
                        // Opens a dialog over this screen instead of navigating, so nothing is
                        // finished.
                        Utilidades.dialogModos(RankingActivity.this);
                        break;
                    case 3://geo
                        startActivity(new Intent(RankingActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4://econ punto
                        startActivity(new Intent(RankingActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5://tres erres
                        startActivity(new Intent(RankingActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6://about
                        startActivity(new Intent(RankingActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7://historial
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(RankingActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8://ranking
                        startActivity(new Intent(RankingActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 9://notificacion
                        startActivity(new Intent(RankingActivity.this, NotificacionesActivity.class));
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
                        startActivity(new Intent(RankingActivity.this, LoginActivity.class));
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
        // Back is consumed by returning true and turned into a jump to MainActivity, rather than
        // popping the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(RankingActivity.this, MainActivity.class));
            finish();
            return true;
        }
        // Menu and Home return false, leaving them unhandled here; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return false;
        if (keyCode == KeyEvent.KEYCODE_HOME)
            return false;

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inserts one group, named at construction, for the user in Utilidades.id. The insert's result
     * is ignored, and onPostExecute always starts a fresh ExecuteGrupos, so the new group shows
     * only once that reload includes it.
     */
    public class Execute extends AsyncTask
    {
        private String grupoName;

        public Execute(String grupoName)
        {
            this.grupoName = grupoName;
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // Runs on a worker thread, so it must not touch views; only onPostExecute runs on the
            // main thread.
            Connection.insertGrupo(Utilidades.id, grupoName);
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            new ExecuteGrupos().execute();
        }
    }

    /**
     * Loads the two sources that getData merges, groups and group assignments, for Utilidades.id.
     * Nothing is returned from these calls here; getData reads FerrovialList.grupos and
     * FerrovialList.asignarGrupos afterwards, so it depends on these calls having updated those
     * lists.
     */
    public class ExecuteGrupos extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            Connection.getGrupos(Utilidades.id);
            Connection.getAsignarGrupos(Utilidades.id);
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // getData sets the ListView's adapter, so it has to run here on the main thread rather
            // than in doInBackground.
            getData();
        }
    }

    /**
     * Rebuilds gruposTotales with owned groups first, then groups other users assigned to this
     * one. Example with Utilidades.id "7": a Grupos row for user 7 and group "A" yields A with
     * lider "1"; an AsignarGrupos row with retado 7, usuario 3 and group "B" yields B with lider
     * "0" and id_usuario 3.
     */
    private void getData()
    {
        // Clearing first keeps each reload, including the one after every insert, from appending
        // the same groups again.
        FerrovialList.gruposTotales.clear();
        for (Grupos grupo : FerrovialList.grupos)
        {
            if (grupo.getId_usuario().equalsIgnoreCase(Utilidades.id))
            {
                GruposTotales grupos = new GruposTotales();
                grupos.setId_usuario(grupo.getId_usuario());
                grupos.setGrupo(grupo.getGrupo());
                grupos.setLider("1");
                FerrovialList.gruposTotales.add(grupos);
            }
        }

        for (AsignarGrupos asignacion : FerrovialList.asignarGrupos)
        {
            // Both comparisons ignore case. An assignment whose owner is also the current user is
            // skipped, so an assignment the user made to themself does not add a second,
            // non-leader row.
            if (asignacion.getId_retado().equalsIgnoreCase(Utilidades.id) && !asignacion.getId_usuario().equalsIgnoreCase(Utilidades.id))
            {
                GruposTotales grupos = new GruposTotales();
                grupos.setGrupo(asignacion.getGrupo());
                grupos.setId_usuario(asignacion.getId_usuario());
                grupos.setLider("0");
                FerrovialList.gruposTotales.add(grupos);
            }
        }

        // A new adapter is created on each reload rather than notifying the previous one, so the
        // ListView redraws from the freshly rebuilt list.
        GrupoAdapter grupoAdapter = new GrupoAdapter(this, FerrovialList.gruposTotales);
        lista.setAdapter(grupoAdapter);
    }
}
