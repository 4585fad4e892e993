/*
 * Shows the ranking of one group, named by the launching intent's "grupo" extra, and lets the user
 * add members to it by phone number. ExecuteGetCon first loads assignments, conversions, groups,
 * game data and records into the shared FerrovialList lists in the background. getData1 then
 * builds a sorted table from the current user's record and the records of users they assigned to
 * this group, and binds it to the list. Adding a member goes through a contact picker or a manual
 * form, then a confirmation that needs a record total other than "0". Execute then sends the
 * challenge through Connection, refreshes the same lists and rebuilds the table. A right-hand
 * drawer opens the app's other screens.
 */
package soldatec.com.ferrovial;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.adapter.GrupoRankingAdapter;
import soldatec.com.ferrovial.modal.AsignarGrupos;
import soldatec.com.ferrovial.modal.Conversion;
import soldatec.com.ferrovial.modal.Grupos;
import soldatec.com.ferrovial.modal.Ranking;
import soldatec.com.ferrovial.modal.Record;
import soldatec.com.ferrovial.modal.TablaRanking;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.ContactsManager;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.TiemposReciclados;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.Collections;
import java.util.Iterator;

public class RankingGruposActivity extends AppCompatActivity
{
    /**
     * The list view that getData1 binds to a fresh adapter each time it rebuilds the table.
     */
    private ListView lista;
    /**
     * Only getData1 assigns this. getData2 notifies it after refilling tablaRecordJuego, so both
     * methods must keep working on that same shared list object.
     */
    private GrupoRankingAdapter rankingAdapter;
    /**
     * Starts contact picks. A pick started by selectContact comes back through onActivityResult,
     * which forwards the result here.
     */
    private ContactsManager contacts;
    /**
     * Group name from the "grupo" extra. Every filter on groups, assignments and new challenges
     * compares against it ignoring case.
     */
    private String grupoName;
    /**
     * Assigned in menu() after the menu button's listener is registered. The listener reads it
     * only when clicked, and by then it is set.
     */
    private DrawerLayout drawerLayout;
    private TextView back;
    private TextView text_bar;
    private RelativeLayout menu_item;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. Results carrying any
     * other code go to the superclass.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hides the system bar because the layout supplies its own header, built from back,
        // text_bar and menu_button.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_ranking_grupos);
        // Runtime permission requests exist only from API 23 on. Older devices grant permissions
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getPermissionToReadUserContacts();

        }
        // Must exist before the agregar button can be tapped, because the dialog that button opens
        // calls contacts.selectContact.
        contacts = new ContactsManager(this);
        RelativeLayout agregar = (RelativeLayout)findViewById(R.id.agregar);
        agregar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialogoSeleccionarContacto(RankingGruposActivity.this);
            }
        });
        // Both "grupo" and "lider" are read without a null check, so every launching intent must
        // supply them.
        Bundle bundle = getIntent().getExtras();
        grupoName = bundle.getString("grupo");
        String lider = bundle.getString("lider");
        TextView grupo = (TextView)findViewById(R.id.grupo);
        grupo.setText(grupoName);
        lista = (ListView)findViewById(R.id.listView);
        // Starts the first load. The list stays empty until the task's onPostExecute calls
        // getData1 after all five fetches finish.
        new RankingGruposActivity.ExecuteGetCon(RankingGruposActivity.this).execute();
        // A "lider" of "0", in any case, hides the add button. INVISIBLE keeps its space in the
        // layout, and any other value leaves the button usable.
        if(lider.equalsIgnoreCase("0"))
        {
            agregar.setVisibility(RelativeLayout.INVISIBLE);
        }
        back = (TextView)findViewById(R.id.back);
        text_bar = (TextView)findViewById(R.id.text_bar);
        menu_item = (RelativeLayout)findViewById(R.id.menu_button);
        // Must run after back, text_bar and menu_item are looked up, because menu() uses all
        // three.
        menu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // ContactsManager decides whether this result belongs to its pick. On success it passes
        // the chosen phone and display name.
        contacts.onActivityResult(requestCode, resultCode, intent, new ContactsManager.onSelectedPhone()
        {
            @Override
            public void onSuccess(final String phone, final String nombre)
            {
                // Only the exact string "0" blocks a challenge. Any other value, even a
                // non-numeric one, passes and is shown as the stake in the question.
                if(!FerrovialList.record_total.equalsIgnoreCase("0"))
                {
                    final Dialog dialog = new Dialog(RankingGruposActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);
                    TextView yes = (TextView) dialog.findViewById(R.id.yes);
                    TextView text_retar_dialog = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                    text_retar_dialog.setText("¿Desea retar a " + nombre + " por un total de " + FerrovialList.record_total + " puntos?");
                    Utilidades.setTypeFace(RankingGruposActivity.this, text_retar_dialog);
                    yes.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                            // Execute keeps only the number's last 9 characters.
                            new Execute(RankingGruposActivity.this, phone).execute();
                        }
                    });
                    TextView no = (TextView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    // With a zero record the user only sees an alert, and no challenge is sent.
                    Utilidades.dialogAlert(RankingGruposActivity.this, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                }
            }

            // Cancelled or failed picks are ignored, and the screen stays as it was.
            @Override
            public void onFailure()
            {

            }
        });
    }

    /**
     * Asks for READ_CONTACTS only when it is not already granted. The answer arrives later in
     * onRequestPermissionsResult, and onCreate carries on without waiting for it.
     */
    public void getPermissionToReadUserContacts()
    {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        // 2) Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        {
            // The permission is NOT already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS);
            }
            // Fire off an async request to actually get the permission
            // This will show the standard permission request dialog UI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                requestPermissions(new String[] { android.Manifest.permission.READ_CONTACTS }, READ_CONTACTS_PERMISSIONS_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Make sure it's our original READ_CONTACTS request
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST)
        {
            // The grant counts only with exactly one result equal to PERMISSION_GRANTED. An empty
            // array, which the platform delivers when the request is interrupted, falls to the
            // denied toast.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(RankingGruposActivity.this, "Read Contacts permission granted", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(RankingGruposActivity.this, "Read Contacts permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets up the custom header and the right-hand drawer. Back and most drawer entries start
     * their target and then finish this activity, so it is not left on the back stack. The mode
     * dialog and the web page entries keep it open.
     */
    private void menu()
    {
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("RANKING");
        Utilidades.setTypeFaceBold(this, text_bar);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Always opens RankingActivity explicitly instead of returning to the previous
                // screen, which matches onKeyDown's handling of the hardware Back key.
                startActivity(new Intent(RankingGruposActivity.this, RankingActivity.class));
                finish();
            }
        });
        menu_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles on Gravity.RIGHT, so the layout must declare the drawer on the right
                // edge. DrawerLayout throws if no drawer has that gravity.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                else
                {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        // The switch below maps positions, not items, so its cases must follow the order in which
        // MenuItems.getItems returns the entries.
        drawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                switch (position)
                {
                    case 0:
                        startActivity(new Intent(RankingGruposActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1:
                        // The static MainActivity.historicoMenu flag is set before the target
                        // starts. This entry clears it and the history entry (position 7) sets it.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(RankingGruposActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2:
                        // Shows a dialog over this screen and does not finish it.
                        Utilidades.dialogModos(RankingGruposActivity.this);
                        break;
                    case 3:
                        startActivity(new Intent(RankingGruposActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4:
                        startActivity(new Intent(RankingGruposActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5:
                        startActivity(new Intent(RankingGruposActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6:
                        startActivity(new Intent(RankingGruposActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7:
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(RankingGruposActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8:
                        startActivity(new Intent(RankingGruposActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 9:
                        startActivity(new Intent(RankingGruposActivity.this, NotificacionesActivity.class));
                        finish();
                        break;
                    case 10:
                        // Hands the web page to whatever app handles ACTION_VIEW. This screen
                        // stays open underneath.
                        Uri webpage = Uri.parse("http://ciudad.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(webIntent);
                        break;
                    case 11:
                        // Ends the Facebook login session before opening LoginActivity and
                        // finishing.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(RankingGruposActivity.this, LoginActivity.class));
                        finish();
                        break;

                }
            }
        });
    }

    /**
     * Builds conversion totals per user with calculaConversion, then shows them through an adapter
     * over FerrovialList.ranking. The adapter is a local variable that shadows the field, so
     * getData2's notify never reaches it.
     */
    private void getData()
    {
        calculaConversion();
        // Shadows the rankingAdapter field. The field keeps whatever getData1 last assigned.
        final GrupoRankingAdapter rankingAdapter = new GrupoRankingAdapter(RankingGruposActivity.this, FerrovialList.ranking);
        lista.setAdapter(rankingAdapter);
    }

    /**
     * Rebuilds tablaRecordJuego in two steps: first the current user's own records, then the
     * records of users the current user assigned to this group. Each row takes a display name from
     * usersAll and the reflejos, memoria, master and total values from one Record. The rows are
     * then sorted and bound through a new adapter.
     */
    private void getData1()
    {
        // Clearing first matters because checkList deduplicates against this same list. Without
        // the clear, names left from an earlier build would block every new row.
        FerrovialList.tablaRecordJuego.clear();
        // With no records at all, the table is cleared, no adapter is created, and the list keeps
        // whatever adapter it had.
        if(!FerrovialList.recordJuego.isEmpty())
        {
            for (Record record : FerrovialList.recordJuego)
            {
                // Step one keeps only records whose id_usuario equals Utilidades.id, ignoring
                // case.
                if(record.getId_usuario().equalsIgnoreCase(Utilidades.id))
                {
                    // Linear scan of usersAll. The first user whose id matches supplies the
                    // display name.
                    Iterator it = FerrovialList.usersAll.iterator();
                    Usuarios usuarios = null;
                    TablaRanking tablaRecord = new TablaRanking();
                    while (it.hasNext())
                    {
                        usuarios = (Usuarios) it.next();
                        if(usuarios.getId().equalsIgnoreCase(Utilidades.id))
                        {
                            tablaRecord.setUsuario(usuarios.getNombre());
                            break;
                        }
                    }
                    tablaRecord.setReflejos(record.getReflejos());
                    tablaRecord.setMemoria(record.getMemoria());
                    tablaRecord.setMaster(record.getMaster());
                    // Total is parsed to an int for sorting. A non-numeric total throws
                    // NumberFormatException out of getData1.
                    tablaRecord.setTotal(Integer.parseInt(record.getTotal()));
                    // Deduplicates by display name, ignoring case. If the current user has records
                    // with totals 120 and then 90, only the 120 row is kept, because the 90 record
                    // finds the name already present. The first record in recordJuego order wins,
                    // not the highest.
                    if(!checkList(usuarios.getNombre()))
                    {
                        FerrovialList.tablaRecordJuego.add(tablaRecord);
                    }
                }
            }
            // Step two counts only assignments that belong to this group and were made by the
            // current user. Each such id_retado that has records gets a row named after the
            // matching user.
            for (AsignarGrupos asignarGrupos : FerrovialList.asignarGrupos)
            {
                if(grupoName.equalsIgnoreCase(asignarGrupos.getGrupo()))
                {
                    if(asignarGrupos.getId_usuario().equalsIgnoreCase(Utilidades.id))
                    {
                        for(Record record : FerrovialList.recordJuego)
                        {
                            if(asignarGrupos.getId_retado().equalsIgnoreCase(record.getId_usuario()))
                            {
                                Iterator it = FerrovialList.usersAll.iterator();
                                String id = asignarGrupos.getId_usuario();
                                TablaRanking tablaRecord = new TablaRanking();

                                Usuarios usuarios = null;
                                while (it.hasNext())
                                {
                                    usuarios = (Usuarios) it.next();
                                    if(usuarios.getId().equalsIgnoreCase(record.getId_usuario()))
                                    {
                                        tablaRecord.setUsuario(usuarios.getNombre());
                                        break;
                                    }
                                }
                                tablaRecord.setReflejos(record.getReflejos());
                                tablaRecord.setMemoria(record.getMemoria());
                                tablaRecord.setMaster(record.getMaster());
                                tablaRecord.setTotal(Integer.parseInt(record.getTotal()));

                                // The same first-wins name check applies, so a member already
                                // listed, including the current user, is not added twice.
                                if(!checkList(usuarios.getNombre()))
                                {
                                    FerrovialList.tablaRecordJuego.add(tablaRecord);
                                }
                            }
                        }
                    }
                }

            }
            // The order comes from TablaRanking's compareTo. Rows are sorted before the new
            // adapter sees them.
            Collections.sort(FerrovialList.tablaRecordJuego);
            // Each call replaces the adapter. getData2 later notifies this one instead of creating
            // its own.
            rankingAdapter = new GrupoRankingAdapter(RankingGruposActivity.this, FerrovialList.tablaRecordJuego);
            lista.setAdapter(rankingAdapter);
        }
    }

    /**
     * Rebuilds tablaRecordJuego with the same two steps as getData1 but keeps the existing adapter
     * and only notifies it. Execute calls it through runOnUiThread, so it runs on the UI thread,
     * and the inner runOnUiThread below runs its Runnable at once.
     */
    private void getData2()
    {
        // Clears the list the current adapter is bound to. The notify at the end tells the adapter
        // about the new contents.
        FerrovialList.tablaRecordJuego.clear();
        if(!FerrovialList.recordJuego.isEmpty())
        {
            for (Record record : FerrovialList.recordJuego)
            {
                if(record.getId_usuario().equalsIgnoreCase(Utilidades.id))
                {
                    Iterator it = FerrovialList.usersAll.iterator();
                    Usuarios usuarios = null;
                    TablaRanking tablaRecord = new TablaRanking();
                    while (it.hasNext())
                    {
                        usuarios = (Usuarios) it.next();
                        if(usuarios.getId().equalsIgnoreCase(Utilidades.id))
                        {
                            tablaRecord.setUsuario(usuarios.getNombre());
                            break;
                        }
                    }
                    tablaRecord.setReflejos(record.getReflejos());
                    tablaRecord.setMemoria(record.getMemoria());
                    tablaRecord.setMaster(record.getMaster());
                    tablaRecord.setTotal(Integer.parseInt(record.getTotal()));
                    if(!checkList(usuarios.getNombre()))
                    {
                        FerrovialList.tablaRecordJuego.add(tablaRecord);
                    }
                }
            }
            // This step must stay identical to step two in getData1. Any change to the row rules
            // has to be made in both methods.
            for (AsignarGrupos asignarGrupos : FerrovialList.asignarGrupos)
            {
                if(grupoName.equalsIgnoreCase(asignarGrupos.getGrupo()))
                {
                    if(asignarGrupos.getId_usuario().equalsIgnoreCase(Utilidades.id))
                    {
                        for(Record record : FerrovialList.recordJuego)
                        {
                            if(asignarGrupos.getId_retado().equalsIgnoreCase(record.getId_usuario()))
                            {
                                Iterator it = FerrovialList.usersAll.iterator();
                                Usuarios usuarios = null;
                                TablaRanking tablaRecord = new TablaRanking();
                                while (it.hasNext())
                                {
                                    usuarios = (Usuarios) it.next();
                                    if(usuarios.getId().equalsIgnoreCase(record.getId_usuario()))
                                    {
                                        tablaRecord.setUsuario(usuarios.getNombre());
                                        break;
                                    }
                                }
                                tablaRecord.setReflejos(record.getReflejos());
                                tablaRecord.setMemoria(record.getMemoria());
                                tablaRecord.setMaster(record.getMaster());
                                tablaRecord.setTotal(Integer.parseInt(record.getTotal()));

                                if(!checkList(usuarios.getNombre()))
                                {
                                    FerrovialList.tablaRecordJuego.add(tablaRecord);
                                }
                            }
                        }
                    }
                }

            }
            // Sorted in place, so the adapter bound to this list shows the new order after the
            // notify.
            Collections.sort(FerrovialList.tablaRecordJuego);
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only notifies the adapter field. getData1 creates it on
                    // FerrovialList.tablaRecordJuego, the list just refilled here; until getData1
                    // has run with records present there is no adapter to notify.
                    if (rankingAdapter != null) rankingAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Rebuilds FerrovialList.ranking in two passes over this group's data. Pass one adds one row
     * per assignment in the group, keyed by id_retado, that sums the conversions of both the
     * assigner and the challenged user. Pass two adds one row per Grupos entry of the group, keyed
     * by its id_usuario, with that member's own totals or "0h" totals. The two passes are not
     * merged, so the same id can appear more than once.
     */
    private void calculaConversion()
    {
        // Cleared first so the list holds only rows for this group after the call.
        FerrovialList.ranking.clear();
        for(AsignarGrupos asignarGrupos : FerrovialList.asignarGrupos)
        {
            // Assignments made by any user in this group count here, not only the current user's.
            if(asignarGrupos.getGrupo().equalsIgnoreCase(grupoName))
            {
                Iterator it = FerrovialList.conversion.iterator();
                Conversion conversion = null;
                Ranking ranking = null;
                // Each total starts at "0h". The value TiemposReciclados returns is passed back in
                // with the next conversion, so it works as a running total.
                String bombillaTotal = "0h";
                String microondasTotal = "0h";
                String televisionTotal = "0h";

                while (it.hasNext())
                {
                    conversion = (Conversion) it.next();
                    // A conversion counts if it belongs to either side of the assignment. The row
                    // below is created only when at least one conversion matches.
                    if(conversion.getId_usuario().equalsIgnoreCase(asignarGrupos.getId_usuario()) || conversion.getId_usuario().equalsIgnoreCase(asignarGrupos.getId_retado()))
                    {
                        ranking = new Ranking();
                        // For example, "3h 20" loses its "h" to become "3 20" and splits into 3
                        // and 20. "5h" becomes "5" and has no second part, so the catch branch
                        // passes 5 and 0. Only ArrayIndexOutOfBoundsException is caught; a part
                        // that is not an integer, such as an empty string, throws
                        // NumberFormatException out of the method.
                        String bombillaFinal = conversion.getBombilla().replace("h", "");
                        String[] bombillaSplit = bombillaFinal.split(" ");
                        try
                        {
                            bombillaTotal = TiemposReciclados.bombillaRanking(Integer.parseInt(bombillaSplit[0]), Integer.parseInt(bombillaSplit[1]), bombillaTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            bombillaTotal = TiemposReciclados.bombillaRanking(Integer.parseInt(bombillaSplit[0]), 0, bombillaTotal);
                        }

                        // The microondas and television values use the same parse and the same
                        // single-part fallback as bombilla.
                        String microondasFinal = conversion.getMicroondas().replace("h", "");
                        String[] microondasSplit = microondasFinal.split(" ");
                        try
                        {
                            microondasTotal = TiemposReciclados.microondasRanking(Integer.parseInt(microondasSplit[0]), Integer.parseInt(microondasSplit[1]), microondasTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            microondasTotal = TiemposReciclados.microondasRanking(Integer.parseInt(microondasSplit[0]), 0, microondasTotal);
                        }

                        String televisionFinal = conversion.getTelevision().replace("h", "");
                        String[] televisionSplit = televisionFinal.split(" ");
                        try
                        {
                            televisionTotal = TiemposReciclados.televisionRanking(Integer.parseInt(televisionSplit[0]), Integer.parseInt(televisionSplit[1]), televisionTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            televisionTotal = TiemposReciclados.televisionRanking(Integer.parseInt(televisionSplit[0]), 0, televisionTotal);
                        }
                    }
                }
                // ranking is still null when no conversion matched, so an assignment without data
                // adds no row.
                if(ranking != null)
                {
                    // The row is keyed by id_retado, even though its totals also include the
                    // assigner's conversions.
                    ranking.setId_usuario(asignarGrupos.getId_retado());
                    ranking.setMicroondas(microondasTotal);
                    ranking.setBombilla(bombillaTotal);
                    ranking.setTelevision(televisionTotal);
                    FerrovialList.ranking.add(ranking);
                }
            }
        }

        // Reset for each group: set once one of its member's conversions is found
        boolean conversionEncontrada = false;
        // Pass two covers every Grupos entry for this group, including members without
        // conversions.
        for (Grupos grupos : FerrovialList.grupos)
        {
            if(grupos.getGrupo().equalsIgnoreCase(grupoName))
            {
                Iterator it = FerrovialList.conversion.iterator();
                Conversion conversion = null;
                Ranking ranking = null;
                String bombillaTotal = "0h";
                String microondasTotal = "0h";
                String televisionTotal = "0h";

                String idUsuario = grupos.getId_usuario();
                conversionEncontrada = false;

                while (it.hasNext())
                {
                    conversion = (Conversion) it.next();
                    // A new Ranking is created for every conversion examined, so ranking is
                    // non-null whenever FerrovialList.conversion has entries. Only the last one
                    // created is filled in. With an empty conversion list, no row is added for
                    // this member at all.
                    ranking = new Ranking();
                    if(conversion.getId_usuario().equalsIgnoreCase(grupos.getId_usuario()))
                    {
                        String bombillaFinal = conversion.getBombilla().replace("h", "");
                        String[] bombillaSplit = bombillaFinal.split(" ");
                        try
                        {
                            bombillaTotal = TiemposReciclados.bombillaRanking(Integer.parseInt(bombillaSplit[0]), Integer.parseInt(bombillaSplit[1]), bombillaTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            bombillaTotal = TiemposReciclados.bombillaRanking(Integer.parseInt(bombillaSplit[0]), 0, bombillaTotal);
                        }

                        String microondasFinal = conversion.getMicroondas().replace("h", "");
                        String[] microondasSplit = microondasFinal.split(" ");
                        try
                        {
                            microondasTotal = TiemposReciclados.microondasRanking(Integer.parseInt(microondasSplit[0]), Integer.parseInt(microondasSplit[1]), microondasTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            microondasTotal = TiemposReciclados.microondasRanking(Integer.parseInt(microondasSplit[0]), 0, microondasTotal);
                        }

                        String televisionFinal = conversion.getTelevision().replace("h", "");
                        String[] televisionSplit = televisionFinal.split(" ");
                        try
                        {
                            televisionTotal = TiemposReciclados.televisionRanking(Integer.parseInt(televisionSplit[0]), Integer.parseInt(televisionSplit[1]), televisionTotal);
                        }
                        catch (ArrayIndexOutOfBoundsException e)
                        {
                            televisionTotal = TiemposReciclados.televisionRanking(Integer.parseInt(televisionSplit[0]), 0, televisionTotal);
                        }
                        // Marks that this member had at least one conversion. Without the mark,
                        // the "0h" branch below is used.
                        conversionEncontrada = true;
                    }
                }

                if(ranking != null)
                {
                    if(conversionEncontrada)
                    {
                        ranking.setId_usuario(idUsuario);
                        ranking.setMicroondas(microondasTotal);
                        ranking.setBombilla(bombillaTotal);
                        ranking.setTelevision(televisionTotal);
                        FerrovialList.ranking.add(ranking);
                    }
                    else if(!conversionEncontrada && grupos.getGrupo().equalsIgnoreCase(grupoName))
                    {
                        ranking.setId_usuario(idUsuario);
                        ranking.setMicroondas("0h");
                        ranking.setBombilla("0h");
                        ranking.setTelevision("0h");
                        FerrovialList.ranking.add(ranking);
                    }
                }
            }
        }
    }

    /**
     * Returns true when any row in FerrovialList.ranking has this user id, compared ignoring case.
     * It is a linear scan and returns false for an empty list.
     */
    private boolean checkListaRanking(String id_Usuario)
    {
        for (Ranking ranking : FerrovialList.ranking)
        {
            if (id_Usuario.equalsIgnoreCase(ranking.getId_usuario()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Mirrors the header's back button: opens RankingActivity and finishes. Returning true
        // consumes the key, so the default Back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(RankingGruposActivity.this, RankingActivity.class));
            finish();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Returning false leaves the MENU and HOME keys unconsumed, so they propagate to the
            // rest of the key handling.
            return false;
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends msg as plain text. setPackage limits the targets to that single package, and the
     * chooser shows the title "Share with".
     */
    void shareinWhatsapp(String msg)
    {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(whatsappIntent, "Share with"));
    }

    /**
     * Looks up the key in usersAll by device, ignoring case. When no user matches, it offers to
     * send an invitation naming Utilidades.nombre through shareinWhatsapp; when one matches,
     * nothing is shown. usersAll is not among the lists Execute refreshes, so this check uses the
     * copy already loaded.
     */
    private void checkUser(String device)
    {
        String nombre = "";

        boolean encontrado = false;

        Iterator it = FerrovialList.usersAll.iterator();
        Usuarios usuarios = null;
        while (it.hasNext())
        {
            usuarios = (Usuarios) it.next();
            if (usuarios.getDevice().equalsIgnoreCase(device))
            {
                nombre = usuarios.getNombre();
                encontrado = true;
                break;
            }
        }

        if (!encontrado)
        {
            final Dialog dialog = new Dialog(RankingGruposActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView text_retar_dialog = (TextView) dialog.findViewById(R.id.text_retar_dialog);
            text_retar_dialog.setText("La persona retada no tiene la app, ¿desea notificar por whatsApp?");
            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Yes sends the invitation text and closes the dialog. No only closes it.
                    shareinWhatsapp(Utilidades.nombre + " te reta a jugar a Retorecicla: https://app.example/");
                    dialog.dismiss();
                }
            });
            TextView no = (TextView) dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Reports whether the table already has a row with this display name, ignoring case. getData1
     * and getData2 use it to keep one row per name. A null argument matches nothing, because
     * equalsIgnoreCase returns false for null.
     */
    private boolean checkList(String usuario)
    {
        if(!FerrovialList.tablaRecordJuego.isEmpty())
        {
            for (TablaRanking tablaRecord : FerrovialList.tablaRecordJuego)
            {
                String usr = tablaRecord.getUsuario();
                if (usr.equalsIgnoreCase(usuario))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the choice between picking a contact and typing one in. It is posted through
     * runOnUiThread, so it can be called from any thread. Picking hands off to ContactsManager,
     * whose result returns in onActivityResult; typing opens dialogoInsertarContacto. Either
     * choice closes this dialog.
     */
    private void dialogoSeleccionarContacto(final Activity context)
    {
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.selecciona_contacto_dialog);
                TextView seleccionar = (TextView) dialog.findViewById(R.id.seleccionaContacto);
                TextView insertar = (TextView) dialog.findViewById(R.id.insertaContacto);
                seleccionar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        contacts.selectContact();
                        dialog.dismiss();
                    }
                });
                insertar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialogoInsertarContacto(context);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Manual form with email and phone fields. Both must be non-blank after trimming. The email
     * text is only shown in the confirmation question, while the phone is the value Execute uses.
     */
    private void dialogoInsertarContacto(final Activity c)
    {
        c.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final Dialog dialog = new Dialog(c);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.insertar_contacto_dialog);
                TextView aceptar = (TextView) dialog.findViewById(R.id.aceptarInsertaContacto);
                final EditText emailInsertarContacto = (EditText) dialog.findViewById(R.id.emailInsertaContacto);
                final EditText telefonoInsertarContacto = (EditText) dialog.findViewById(R.id.telefonoInsertaContacto);

                aceptar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // A blank field, including one holding only spaces, shows a toast and
                        // sends no challenge.
                        if (emailInsertarContacto.getText().toString().trim().equalsIgnoreCase("") || telefonoInsertarContacto.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            c.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(c, "Faltan campos por completar", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                        else
                        {
                            // Applies the same record_total gate as onActivityResult: only the
                            // exact string "0" blocks the challenge.
                            if(!FerrovialList.record_total.equalsIgnoreCase("0"))
                            {
                                // This confirmation dialog shadows the form's variable name. The
                                // yes and no handlers below close the confirmation, not the form.
                                final Dialog dialog = new Dialog(c);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.alert_dialog);
                                TextView yes = (TextView) dialog.findViewById(R.id.yes);
                                TextView text_retar_dialog = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                                text_retar_dialog.setText("¿Desea retar a " + emailInsertarContacto.getText().toString().trim() + " por un total de " + FerrovialList.record_total + " puntos?");
                                Utilidades.setTypeFace(c, text_retar_dialog);
                                yes.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                        // Passes the trimmed phone. Execute then removes its
                                        // spaces and keeps at most the last nine characters.
                                        new Execute(c, telefonoInsertarContacto.getText().toString().trim()).execute();
                                    }
                                });
                                TextView no = (TextView) dialog.findViewById(R.id.no);
                                no.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            else
                            {
                                Utilidades.dialogAlert(c, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                            }
                        }
                        // Refers to the form dialog, so the form closes on every tap of accept,
                        // even when fields are missing. The user must reopen it to try again.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Sends a challenge for one phone key and refreshes the shared lists. onPreExecute shows a
     * spinner, doInBackground calls Connection and schedules getData2, and onPostExecute may offer
     * the invitation before rebuilding the table with getData1.
     */
    public class Execute extends AsyncTask
    {
        private Activity context;
        /**
         * Stays false unless the server reports a user for this key. onPostExecute reads it.
         */
        private boolean usuarioExiste = false;
        private ProgressDialog barProgressDialog;
        private boolean ok;
        /**
         * Normalised key used for every Connection call and lookup: spaces removed, at most the
         * last nine characters.
         */
        private String pho;
        private String phone;

        public Execute(Activity context, String phone)
        {
            this.context = context;
            this.phone = phone;
            // For example, "+00 123 456 789" becomes "+00123456789" without spaces. That is twelve
            // characters, so substring(3) keeps "123456789". A number of nine characters or fewer
            // is kept whole, and an empty one stays empty, which doInBackground rejects.
            String ph = phone.replace(" ", "");
            if(ph.length() > 9)
            {
                pho = ph.substring(ph.length() - 9);
            }
            else
            {
                pho = ph;
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Created here on the UI thread. doInBackground dismisses it on both of its paths.
            barProgressDialog = new ProgressDialog(context);
            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Comprobando Retos");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // usuarioExiste is false when no registered user has this device key. The user is then offered a
            // WhatsApp notice instead.
            if(!usuarioExiste)
            {
                checkUser(pho);
            }
            getData1();

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // An empty key skips every network call and shows an alert instead.
            if(!pho.equalsIgnoreCase(""))
            {
                // ok is set but never read in this class. usuarioExiste decides both the branch below and
                // the WhatsApp offer in onPostExecute.
                ok = Connection.retosExist(Utilidades.id, pho);
                usuarioExiste = Connection.usuarioExistDevice(pho);
                if(barProgressDialog != null)
                    barProgressDialog.dismiss();
                // For a known user, the code inserts the challenge and also adds a group
                // assignment for the user whose device matches the key in usersAll. If no local
                // user matches, idRetado stays "" and that empty id is passed to
                // insertAsignarGrupo.
                if(usuarioExiste)
                {
                    Connection.insertar_retados(Utilidades.id, pho, grupoName);
                    String idRetado = "";
                    for (Usuarios usuarios : FerrovialList.usersAll)
                    {
                        System.out.println("DEVICES GRUPO: " + usuarios.getDevice() + " - " + pho);
                        if(usuarios.getDevice().equalsIgnoreCase(pho))
                        {
                            idRetado = usuarios.getId();
                            break;
                        }
                    }
                    Connection.insertAsignarGrupo(Utilidades.id, grupoName, idRetado);
                    Connection.retos();
                }
                else
                {
                    // For an unknown user, only the challenge entry is inserted. No assignment
                    // links this number to the group.
                    Connection.insertar_retados(Utilidades.id, pho, grupoName);
                    Connection.retos();
                }
                // The same five refreshes as ExecuteGetCon, so the table rebuilt afterwards
                // reflects the insert.
                Connection.getAsignarGrupos(Utilidades.id);
                Connection.getConversiones(Utilidades.id);
                Connection.getGrupos();
                Connection.getJuego();
                Connection.getRecord();
                // Rebuilds the table after the five refreshes above, on the UI thread, where the
                // list reads it.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getData2();
                    }
                });
            }
            else
            {
                if(barProgressDialog != null)
                    barProgressDialog.dismiss();
                Utilidades.dialogAlert(context, "No se puede registrar el reto, compruebe que se ha introducido el teléfono correctamente.");
                // ok is set here, but onPostExecute reads only usuarioExiste. usuarioExiste stays false on this path,
                // so the WhatsApp offer follows for the empty key.
                ok = true;
            }
            return null;
        }
    }

    /**
     * Initial load for the screen. It fetches five lists in the background, then dismisses its
     * spinner and calls getData1 on the UI thread.
     */
    public class ExecuteGetCon extends AsyncTask
    {
        private Activity context;
        private boolean ok;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog barProgressDialog;

        public ExecuteGetCon(Activity context)
        {
            this.context = context;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            barProgressDialog = new ProgressDialog(context);
            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Estableciendo conexión");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // All five fetches have returned by now, so getData1 builds from a finished load.
            barProgressDialog.dismiss();
            getData1();
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // Each call runs in sequence on the background thread, and the next starts only after
            // the previous returns.
            Connection.getAsignarGrupos(Utilidades.id);
            Connection.getConversiones(Utilidades.id);
            Connection.getGrupos();
            Connection.getJuego();
            Connection.getRecord();
            return null;
        }
    }
}
