/*
 * Runs the challenge screen, where the signed-in player challenges someone by phone number and
 * answers challenges sent to this device. On creation it shows the current level and points from
 * the shared FerrovialList state and builds the side drawer. ExecuteL then reloads challenges and
 * users in the background, and checkRetos opens a dialog for each pending challenge aimed at this
 * phone. A challenge is sent by picking a contact (ContactsManager, then onActivityResult) or
 * typing one in and confirming; Execute registers it, and checkUser offers a share message when no
 * registered user has that number. Accepting or declining a received challenge runs ExecuteUpdate.
 */
package soldatec.com.ferrovial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.ContactsManager;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.Iterator;

public class RetarActivity extends AppCompatActivity {

    private TextView back, text_bar;
    private RelativeLayout menu_item;
    private DrawerLayout drawerLayout;
    /**
     * Request code for the contacts permission prompt; onRequestPermissionsResult handles only
     * this code and passes any other to the superclass.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    /**
     * Created in onCreate; it launches the contact picker and parses the picker's result in
     * onActivityResult.
     */
    private ContactsManager contacts;
    private Retos reto = null;
    /**
     * Analytics tracker taken from the application object in onCreate; onResume uses it to send a
     * screen view.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_retar);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // Runtime permission prompts exist only from API 23 on; earlier versions grant contacts
        // access at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissionToReadUserContacts();
        }
        TextView texto_retar = (TextView) findViewById(R.id.texto_retar);
        contacts = new ContactsManager(this);
        texto_retar.setText(Html.fromHtml("Desafía a tus amigos, familiares o compañeros y demuestra quien es el rey del reciclaje en nuestro juego de reflejo y memoria"));
        Utilidades.setTypeFace(this, texto_retar);
        final Button contact = (Button) findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoSeleccionarContacto(RetarActivity.this);
            }
        });
        Utilidades.setTypeFace(this, contact);
        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        RatingBar ratingNivel = (RatingBar) findViewById(R.id.ratingBar);
        // This starting value is always replaced by one of the branches below.
        ratingNivel.setRating(3);
        TextView nivel = (TextView) findViewById(R.id.nivel);
        Utilidades.setTypeFace(this, nivel);
        TextView puntos = (TextView) findViewById(R.id.puntos);
        // modo picks which score is shown: "1" shows reflejos, "2" memoria and "3" master, and any
        // other value falls back to the level 1 display. For example, modo "2" gives "Nivel 2",
        // two stars and memoria followed by "pts".
        if (FerrovialList.modo.equalsIgnoreCase("1")) {
            nivel.setText("Nivel 1");
            ratingNivel.setRating(1);
            puntos.setText(FerrovialList.reflejos + "pts");
        } else if (FerrovialList.modo.equalsIgnoreCase("2")) {
            nivel.setText("Nivel 2");
            ratingNivel.setRating(2);
            puntos.setText(FerrovialList.memoria + "pts");
        } else if (FerrovialList.modo.equalsIgnoreCase("3")) {
            nivel.setText("Nivel 3");
            ratingNivel.setRating(3);
            puntos.setText(FerrovialList.master + "pts");
        } else {
            nivel.setText("Nivel 1");
            ratingNivel.setRating(1);
            puntos.setText(FerrovialList.reflejos + "pts");
        }
        Utilidades.setTypeFace(this, puntos);
        // menu() uses back, text_bar and menu_item, so it has to run after those fields are looked
        // up above.
        menu();
        // Reloads challenges and users off the main thread; checkRetos runs only once both have
        // loaded.
        new ExecuteL(RetarActivity.this).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ContactsManager decides whether this result belongs to it. The callback fires only for a
        // contact pick, and the returned number is what gets passed to Execute.
        contacts.onActivityResult(requestCode, resultCode, data, new ContactsManager.onSelectedPhone() {
            @Override
            public void onSuccess(final String phone, final String name) {
                // record_total is compared as text; "0" means there is no score to challenge with,
                // so only an alert is shown.
                if (!FerrovialList.record_total.equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(RetarActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);
                    TextView yes = (TextView) dialog.findViewById(R.id.yes);
                    TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                    text.setText("¿Desea retar a " + name + " por un total de " + FerrovialList.record_total + " puntos?");
                    Utilidades.setTypeFace(RetarActivity.this, text);
                    TextView no = (TextView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The raw picked number goes to Execute, which strips spaces and keeps
                            // the last nine characters.
                            new Execute(RetarActivity.this, phone).execute();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Utilidades.dialogAlert(RetarActivity.this, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                }

            }

            // A cancelled or failed pick leaves the screen unchanged.
            @Override
            public void onFailure() {

            }
        });
    }

    public void getPermissionToReadUserContacts() {
        // The prompt is requested only while the permission is not yet granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        READ_CONTACTS_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            // Only exactly one granted result counts as granted; an empty array, as with a
            // cancelled prompt, falls to the denied branch.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Read Contacts permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Read Contacts permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A challenge is shown when it names this phone as the challenged party and activo is "0". The
     * challenger is matched by user id in usersAll. The break only leaves the user loop, so several
     * pending challenges open several stacked dialogs. The field reto ends up holding the last
     * challenge in the list.
     */
    private void checkRetos() {
        for (final Retos r : FerrovialList.retos) {
            reto = r;
            // Utilidades.phone is this device's number and is matched against the challenged id;
            // activo "0" marks a challenge not yet answered.
            if (reto.getIdRetado().equalsIgnoreCase(Utilidades.phone) && reto.getActivo().equalsIgnoreCase("0")) {
                for (Usuarios u : FerrovialList.usersAll) {
                    // id_reto is copied into a final local for each challenge. Each dialog's
                    // buttons therefore update their own challenge, not whatever reto holds when
                    // tapped.
                    final String id_reto = reto.getId();
                    if (u.getId().equalsIgnoreCase(reto.getIdUsuario())) {
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.alert_dialog);
                        TextView yes = (TextView) dialog.findViewById(R.id.yes);
                        TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                        // The points shown come from selectLastGame for the challenger, not from
                        // the challenge record.
                        text.setText(u.getNombre() + " te ha retado por un total de " + selectLastGame(u.getId()) + " puntos.");
                        Utilidades.setTypeFace(RetarActivity.this, text);
                        TextView no = (TextView) dialog.findViewById(R.id.no);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // activo "1" records acceptance, and the no button sends "2" for a
                                // decline.
                                new ExecuteUpdate(id_reto, "1", RetarActivity.this).execute();
                                dialog.dismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ExecuteUpdate(id_reto, "2", RetarActivity.this).execute();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    }
                }
            }

        }
    }

    /**
     * Sends plain text through a chooser; setPackage limits the targets to the single package
     * named here.
     */
    void shareinWhatsapp(String message) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(whatsappIntent, "Compartir con:"));
    }

    /**
     * Searches usersAll for a user whose device field matches the normalized number, ignoring
     * case. A match does nothing further; only a miss opens the invite dialog.
     */
    private void checkUser(String phone) {
        Iterator it = FerrovialList.usersAll.iterator();
        boolean encontrado = false;
        String name_retado = "";
        while (it.hasNext()) {
            Usuarios u = (Usuarios) it.next();
            if (u.getDevice().equalsIgnoreCase(phone)) {
                encontrado = true;
                name_retado = u.getNombre();
                break;
            }
        }
        // For example, pho "612345678" with no user whose device equals it shows the dialog
        // offering to send the invite text.
        if (!encontrado) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
            text.setText("La persona retada no tiene la app, ¿desea notificar por whatsApp?");
            TextView no = (TextView) dialog.findViewById(R.id.no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareinWhatsapp(Utilidades.nombre + " te reta a jugar a Retorecicla: https://app.example/");
                    dialog.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Styles the top bar, sends back to MainActivity, toggles the right-hand drawer and routes
     * drawer item taps.
     */
    private void menu() {
        text_bar.setBackgroundResource(R.color.verde_conv);
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("RETAR");
        Utilidades.setTypeFaceBold(this, text_bar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RetarActivity.this, MainActivity.class));
                RetarActivity.this.finish();
            }
        });
        back.setBackgroundResource(R.color.verde_conv);
        Utilidades.setTypeFace(this, back);
        menu_item.setBackgroundResource(R.color.verde_retar);
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge, so both the check and the toggle use
                // Gravity.RIGHT.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // drawerLayout is assigned after the listener above is set; this works because the
        // listener reads the field only when tapped.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of MenuItems.getItems. Each item that opens a screen
                // also finishes this one, while case 2 only shows the mode dialog and case 10
                // opens the suggestions page in a browser. Case 0 restarts this screen, which
                // repeats the reload in onCreate.
                switch (position) {
                    case 0:
                        startActivity(new Intent(RetarActivity.this, RetarActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 1:
                        // historicoMenu is a static flag on MainActivity, set before the next
                        // screen opens; it is false here and true for the history item.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(RetarActivity.this, ConversorActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 2:
                        Utilidades.dialogModos(RetarActivity.this);
                        break;
                    case 3:
                        startActivity(new Intent(RetarActivity.this, GeolocalizacionActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 4:
                        startActivity(new Intent(RetarActivity.this, EconPuntoActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 5:
                        startActivity(new Intent(RetarActivity.this, TresErresActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 6:
                        startActivity(new Intent(RetarActivity.this, AboutActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 7:
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(RetarActivity.this, HistoricoActivity.class));
                        RetarActivity.this.finish();
                        break;

                    case 8:
                        startActivity(new Intent(RetarActivity.this, RankingActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 9:
                        startActivity(new Intent(RetarActivity.this, NotificacionesActivity.class));
                        RetarActivity.this.finish();
                        break;
                    case 10:
                        String url = "http://sugerencias.example/es/sugerencias-contacto/buzon-de-sugerencias.htm";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        break;
                    case 11:
                        // Ends the Facebook login session before returning to the login screen.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(RetarActivity.this, LoginActivity.class));
                        RetarActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainActivity explicitly and finishes this screen instead of popping the task
        // stack. Menu and Home return false, so this method does not consume them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(RetarActivity.this, MainActivity.class));
            RetarActivity.this.finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, not only on first creation.
        mTracker.setScreenName("Retar");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Offers two ways to choose whom to challenge: picking from contacts, whose result arrives in
     * onActivityResult, or typing the details in. Called from a click on the main thread,
     * runOnUiThread runs the block at once.
     */
    private void dialogoSeleccionarContacto(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.selecciona_contacto_dialog);
                final TextView seleccionaContacto = (TextView) dialog.findViewById(R.id.seleccionaContacto);
                TextView insertaContacto = (TextView) dialog.findViewById(R.id.insertaContacto);
                seleccionaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contacts.selectContact();
                        dialog.dismiss();
                    }
                });
                insertaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogoInsertarContacto(context);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Both fields must be non-empty after trimming; otherwise a toast appears and no challenge is
     * sent. The typed email is only shown as the name in the confirmation, and the typed phone is
     * what Execute receives.
     */
    private void dialogoInsertarContacto(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.insertar_contacto_dialog);
                TextView aceptarInsertaContacto = (TextView) dialog.findViewById(R.id.aceptarInsertaContacto);
                final EditText emailInsertarContacto = (EditText) dialog.findViewById(R.id.emailInsertaContacto);
                final EditText telefonoInsertarContacto = (EditText) dialog.findViewById(R.id.telefonoInsertaContacto);
                aceptarInsertaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emailInsertarContacto.getText().toString().trim().equalsIgnoreCase("") || telefonoInsertarContacto.getText().toString().trim().equalsIgnoreCase("")) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "Faltan campos por completar", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            if (!FerrovialList.record_total.equalsIgnoreCase("0")) {
                                // This dialog shadows the outer one inside this block, so the
                                // dismiss calls in its buttons close only the confirmation.
                                final Dialog dialog = new Dialog(RetarActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.alert_dialog);
                                TextView yes = (TextView) dialog.findViewById(R.id.yes);
                                TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                                text.setText("¿Desea retar a " + emailInsertarContacto.getText().toString().trim() + " por un total de " + FerrovialList.record_total + " puntos?");
                                Utilidades.setTypeFace(RetarActivity.this, text);
                                TextView no = (TextView) dialog.findViewById(R.id.no);
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The phone text is read when yes is tapped; the input
                                        // dialog is closed by then, but its views still hold the
                                        // typed text.
                                        new Execute(context, telefonoInsertarContacto.getText().toString().trim()).execute();
                                    }
                                });
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Utilidades.dialogAlert(RetarActivity.this, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                            }
                        }
                        // This refers to the input dialog, which is closed on every path,
                        // including the missing-fields toast, so the user has to reopen it to
                        // retry.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Registers a challenge to one number in the background, then runs checkUser on the main
     * thread to see whether the number belongs to a registered user.
     */
    public class Execute extends AsyncTask {
        private Activity context;
        /**
         * phone keeps the number as given, and pho holds the normalized form used for the server
         * call and the user lookup.
         */
        private String phone, pho;
        private boolean telefonoVacio;

        public Execute(Activity context, String phone) {
            this.context = context;
            this.phone = phone;
            // Keep only the last nine digits of the number
            String p = phone.replace(" ", "");
            // For example, "+34 612 345 678" becomes "+34612345678" (12 characters) and then
            // "612345678". Nine characters or fewer are kept whole, and an empty number stays
            // empty for doInBackground to catch.
            if (p.length() > 9) {
                pho = p.substring(p.length() - 9);
            } else {
                pho = p;
            }
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // telefonoVacio becomes true only for an empty number. Every other path, including a zero record,
            // ends in checkUser.
            if (!telefonoVacio)
                checkUser(pho);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // An empty normalized number is rejected here and sets telefonoVacio, which
            // onPostExecute reads after this method returns.
            if (!pho.equalsIgnoreCase("")) {
                if (!FerrovialList.record_total.equalsIgnoreCase("0")) {
                    // Stores the challenge from the current user id to the normalized number with
                    // group "none", which ExecuteUpdate treats as having no group, then reloads
                    // the challenge list.
                    Connection.insertar_retados(Utilidades.id, pho, "none");
                    Connection.retos();
                } else {
                    Utilidades.dialogAlert(context, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                }
            } else {
                Utilidades.dialogAlert(context, "No se puede registrar el reto, compruebe que se ha introducido el teléfono correctamente.");
                telefonoVacio = true;
            }
            return null;
        }
    }


    /**
     * Sets the activo value of challenge idReto to activo while a spinner is shown. The challenge and
     * user lists are then reloaded.
     */
    public class ExecuteUpdate extends AsyncTask {
        private String activo, idReto;
        private ProgressDialog barProgressDialog;
        private Context c;

        public ExecuteUpdate(String idReto, String activo, Context c) {
            this.activo = activo;
            this.idReto = idReto;
            this.c = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is created and shown on the main thread before the background work, and
            // dismissed in onPostExecute.
            barProgressDialog = new ProgressDialog(c);
            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Actualizando registros");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The update is sent before reloading, so the loop below sees the challenge list as it
            // stands after the change.
            Connection.updateRetados(idReto, activo);
            Connection.retos();
            // Only the challenge just accepted, when its group is not "none", gets a group
            // assignment for the current user and the challenged device's user.
            for (Retos r : FerrovialList.retos) {
                if (r.getId().equalsIgnoreCase(idReto) && activo.equalsIgnoreCase("1") && !r.getGrupo().equalsIgnoreCase("none")) {
                    // The other member is found by looking up the user id that belongs to the
                    // challenged device number.
                    Connection.insertAsignarGrupo(Utilidades.id, r.getGrupo(), Connection.idUsuarioDevice(r.getIdRetado()));
                }
            }
            // Users are reloaded last, after any group assignment.
            Connection.getUsuarios();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            barProgressDialog.dismiss();
        }
    }

    /**
     * Loads challenges and users for onCreate and then runs checkRetos, without showing a spinner.
     */
    public class ExecuteL extends AsyncTask {
        private Context c;
        private ProgressDialog barProgressDialog;

        public ExecuteL(Context c) {
            this.c = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // checkRetos needs both lists, and both calls finish before onPostExecute runs.
            Connection.retos();
            Connection.getUsuarios();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // onPostExecute runs on the main thread, where checkRetos can show its dialogs.
            checkRetos();
        }
    }

    /**
     * Returns the total of the first game in FerrovialList.juego that belongs to this user and is
     * not "0", or "0" if there is none. For example, totals "0", "150" and "90" for the user give
     * "150".
     */
    private String selectLastGame(String idUsuario) {
        for (Juego j : FerrovialList.juego) {
            if (j.getId_usuario().equalsIgnoreCase(idUsuario) && !j.getTotal().equalsIgnoreCase("0")) {
                return j.getTotal();
            }
        }
        return "0";
    }
}
