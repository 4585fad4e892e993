/*
 * Main menu screen. It hides the action bar, locks portrait, and wires six tiles and a right-side
 * drawer list to other screens, most of which finish this one. It also records a screen view on
 * each resume. On creation it starts ExecuteL, which reloads challenges and users in the
 * background and then calls checkRetos on the UI thread to prompt for pending challenges sent to
 * this phone. Each answer runs ExecuteUpdate, which writes the new status, reloads challenges, may
 * assign a group and reloads users behind a spinner. The back key asks for confirmation before
 * logging out and exiting the process.
 */
package soldatec.com.ferrovial;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class MainActivity  extends AppCompatActivity {

    /**
     * Assigned inside menu() after the toggle listener is attached; that listener reads it only on
     * click, when it is already set.
     */
    private DrawerLayout drawerLayout;
    private Tracker mTracker;
    private TextView text_bar,text_bar1;
    private RelativeLayout menu_item;
    /**
     * Holds the challenge checkRetos is currently examining; each loop pass overwrites it.
     */
    private Retos reto=null;
    /**
     * Public static flag, set true just before the drawer opens HistoricoActivity and false before
     * it opens ConversorActivity; being static, it outlives this activity.
     */
    public static boolean historicoMenu=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // The cast requires the application class to be AnalyticsApplication; onResume uses this
        // tracker.
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        text_bar = (TextView) findViewById(R.id.text_bar);
        text_bar1 = (TextView) findViewById(R.id.text_bar1);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        // Must run after text_bar, text_bar1 and menu_item are looked up, since menu() writes to
        // all three.
        menu();
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.conversor_main));
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.juego_main));
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.erres_main));
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.retar_main));
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.ecopunto_main));
        Utilidades.setTypeFaceBold(this, (TextView) findViewById(R.id.reciclar_main));



        ((RelativeLayout) findViewById(R.id.retar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tile that launches a screen also finishes this one, so pressing back there
                // does not return to this menu.
                startActivity(new Intent(MainActivity.this, ConversorActivity.class));
                finish();
            }
        });

        ((RelativeLayout) findViewById(R.id.conversor)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This tile opens a Utilidades dialog instead of an activity, so the menu stays
                // alive.
                Utilidades.dialogModos(MainActivity.this);

            }
        });

        ((RelativeLayout) findViewById(R.id.geolocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, TresErresActivity.class));
                finish();

            }
        });

        ((RelativeLayout) findViewById(R.id.tres_erres)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, EconPuntoActivity.class));
                finish();

            }
        });

        ((RelativeLayout) findViewById(R.id.ecoPunto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, RetarActivity.class));
                finish();

            }
        });

        ((RelativeLayout) findViewById(R.id.about)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, GeolocalizacionActivity.class));
                finish();

            }
        });

        // Data loads on a background thread, so pending-challenge dialogs can appear a moment
        // after the menu is already visible.
        new ExecuteL(MainActivity.this).execute();



    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted with a confirmation dialog; returning true consumes the key so the
        // default handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
            text.setText("¿Esta seguro de salir de la apliicación?");

            ((TextView) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // The Facebook session is logged out before System.exit(0) ends the whole
                    // process, so the session does not outlast the exit.
                    LoginManager.getInstance().logOut();
                    System.exit(0);

                }
            });

            ((TextView) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();


            return true;

        }else if(keyCode == KeyEvent.KEYCODE_MENU){

            // Returning false without calling super reports the key as unhandled and skips the
            // activity's own handling here.
            return false;

        }else if(keyCode == KeyEvent.KEYCODE_HOME){

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * Sets the header texts and typefaces, attaches the drawer toggle, and fills the drawer list
     * from MenuItems.
     */
    private  void menu(){

        text_bar.setText("Reto");
        Utilidades.setTypeFace(this,text_bar);

        text_bar1.setText("Recicla");
        Utilidades.setTypeFaceBold(this,text_bar1);

        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer slides in from the right edge, and the same button both opens and
                // closes it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);

                }
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        // The switch below picks its action by list position, so its cases must follow the order
        // of the items MenuItems.getItems returns.
        drawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(MainActivity.this)));

            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:


                        startActivity(new Intent(MainActivity.this, RetarActivity.class));
                        finish();



                        break;
                    case 1:
                        historicoMenu = false;
                        startActivity(new Intent(MainActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2:

                        // Position 2 only shows a dialog and keeps this activity alive.
                        Utilidades.dialogModos(MainActivity.this);
                            break;
                    case 3:

                        startActivity(new Intent(MainActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5:

                        startActivity(new Intent(MainActivity.this, TresErresActivity.class));
                        finish();


                        break;
                    case 6:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        finish();

                        break;

                    case 7:
                        historicoMenu = true;
                        startActivity(new Intent(MainActivity.this, HistoricoActivity.class));
                        finish();
                        break;

                    case 8:
                        startActivity(new Intent(MainActivity.this, RankingActivity.class));
                        finish();

                        break;
                    case 9:
                        startActivity(new Intent(MainActivity.this, NotificacionesActivity.class));
                        finish();

                        break;

                    case 10:

                        // Opens the suggestions page through ACTION_VIEW in whatever app handles
                        // it; this activity is not finished.
                        Uri uri = Uri.parse("http://buzon.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        break;
                    case 11:
                        // Signs out of Facebook and returns to LoginActivity in place of this
                        // menu.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();



                        break;

                }
                }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A hit is sent on every resume, including each return from the background, not only on
        // first display.
        mTracker.setScreenName("Menú Principal");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Shows one dialog for each challenge sent to this phone (idRetado equals Utilidades.phone)
     * whose activo is "0". The text uses the challenger's name from usersAll. Several pending
     * challenges stack several dialogs. A challenge whose challenger is not in usersAll is skipped
     * silently.
     */
    private void checkRetos(){

        // Called from ExecuteL.onPostExecute, so it reads the freshly reloaded lists on the UI
        // thread.
        for (Retos ra: FerrovialList.retos){

            reto = ra;

            if(reto.getIdRetado().equalsIgnoreCase(Utilidades.phone)
                    && reto.getActivo().equalsIgnoreCase("0")) {

                for(Usuarios u: FerrovialList.usersAll) {
                    // Copied into a final local because the field reto is overwritten on the next
                    // pass of the outer loop. The listeners must keep this challenge's id.
                    final String idRe =reto.getId();

                    if(u.getId().equalsIgnoreCase(reto.getIdUsuario())){

                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.alert_dialog);
                        TextView yes = (TextView) dialog.findViewById(R.id.yes);
                        TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                        // The text is built now from the current reto; with valor 50 it reads
                        // "<nombre> te ha retado por un total de 50 puntos."
                        text.setText(u.getNombre()+" te ha retado por un total de "+reto.getValor()+" puntos.");
                        Utilidades.setTypeFace(this,text);

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                               // Status "1" marks the challenge as accepted; only this value lets
                               // ExecuteUpdate assign a group.
                               new ExecuteUpdate(idRe, "1", MainActivity.this).execute();

                                dialog.dismiss();

                            }
                        });

                        ((TextView) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Status "2" marks it as declined, so ExecuteUpdate skips the
                                // group assignment.
                                new ExecuteUpdate(idRe, "2", MainActivity.this).execute();

                                dialog.dismiss();

                            }
                        });

                        dialog.show();
                        // Stops at the first matching user, so each challenge gets at most one
                        // dialog even if usersAll repeats an id.
                        break;

                    }
                }
            }

        }

    }


    /**
     * Sends one challenge's new activo status and refreshes the shared lists while a spinner is
     * shown.
     */
    public class ExecuteUpdate  extends AsyncTask<Object, Object, Object> {

        private Context contexto;
        private ProgressDialog barProgressDialog;
        private String activo;
        private String idReto;


        public ExecuteUpdate(String idReto,String activo,Context contexto){
            this.activo = activo;
            this.idReto = idReto;
            this.contexto =contexto;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ProgressDialog needs an activity context; every caller here passes
            // MainActivity.this.
            barProgressDialog = new ProgressDialog(contexto);
            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Actualizando registros");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            Connection.updateRetados(idReto, activo);
            // Challenges are reloaded after the update, so the loop below sees current grupo
            // values.
            Connection.retos();

            // Runs after the status update and the challenge reload. The challenge just accepted,
            // when its grupo is not "none", gets a group assignment for Utilidades.id and the
            // challenged device's user.
            for (Retos r : FerrovialList.retos
                    ) {
                if(r.getId().equalsIgnoreCase(idReto) && activo.equalsIgnoreCase("1") && !r.getGrupo().equalsIgnoreCase("none")){
                    // For example, idReto "7" answered with "1" and grupo "g" inserts a row
                    // linking Utilidades.id, "g" and the user found for r.getIdRetado().
                    Connection.insertAsignarGrupo(Utilidades.id,r.getGrupo(),Connection.idUsuarioDevice(r.getIdRetado()));
                }

            }

            // Users are reloaded after any group assignment, so later reads of usersAll come from
            // this refresh.
            Connection.getUsuarios();
            return null;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the UI thread once the background work returns; the result is not used.
            barProgressDialog.dismiss();


        }

    }

    /**
     * Shows no progress; it loads challenges, then users, because checkRetos reads both lists.
     */
    public class ExecuteL  extends AsyncTask<Object, Object, Object> {


        private Context contexto;
        private ProgressDialog barProgressDialog;


        public ExecuteL(Context contexto) {
            this.contexto = contexto;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            Connection.retos();
            Connection.getUsuarios();

            return null;
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the UI thread, which checkRetos needs in order to build and show dialogs.
            checkRetos();
        }

    }

    /**
     * Returns the total of the first game in FerrovialList.juego for this user whose total is not
     * "0", or "0" if none matches; list order decides which game counts.
     */
    private String selectLastGame( String id){

        for (Juego j: FerrovialList.juego){

            if(j.getId_usuario().equalsIgnoreCase(id) && !j.getTotal().equalsIgnoreCase("0")){
                return j.getTotal();
            }

        }
        return "0";
    }

}
