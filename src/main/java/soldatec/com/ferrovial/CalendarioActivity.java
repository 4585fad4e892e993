/*
 * Builds a portrait, expandable calendar of collection stops grouped by place label, taken from
 * the list EcoPointsItems.getEcos(). onCreate makes two passes over that list. The first pass
 * collects the distinct group labels into pedanias. The second fills map with one
 * CalendarEcoPuntos row per stop under each label, and uses check to skip stop names that are
 * already placed. cargaLista then hands both collections to CalendarioAdapter and keeps at most
 * one group open, while menu() wires the header and the navigation drawer; Back, from the header
 * or the hardware key, returns to EconPuntoActivity.
 */
package soldatec.com.ferrovial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.CalendarioAdapter;
import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.CalendarEcoPuntos;
import soldatec.com.ferrovial.modal.CalendarEcoPuntosAlternative;
import soldatec.com.ferrovial.utilitis.EcoPointsItems;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarioActivity extends AppCompatActivity  {

    private TextView back;
    private TextView text_bar;
    private RelativeLayout menu_item;
    private DrawerLayout drawerLayout;
    private ListView drawer;
    private ExpandableListView list;
    private ArrayList arrayList;
    /**
     * Reassigned for each label in the second pass, so each map entry holds its own list rather
     * than a shared one.
     */
    private ArrayList listSub;
    /**
     * Group labels in getEcos() order, one per pedania however many items (stops) it has.
     */
    private ArrayList pedanias = new ArrayList();
    /**
     * Child rows per group label; CalendarioAdapter takes its groups from pedanias and its children
     * from this map.
     */
    private HashMap<String, ArrayList> map;
    /**
     * The label being filled by the current outer-loop iteration; it is compared, ignoring case,
     * with each stop's reordered label.
     */
    private String pedaniaActual = "";
    /**
     * Every row added so far, across all labels; checkCalendar searches it so that a stop name
     * appears only once in the whole calendar.
     */
    private ArrayList check = new ArrayList();

    /**
     * Index of the group expanded most recently, or -1 before any group has been expanded.
     */
    private int lastExpandedPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Fixed to portrait, so rotating the device does not recreate the activity and rerun both
        // passes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_calendario);
        list = (ExpandableListView) findViewById(R.id.expandableListView);


        boolean flag = false;
        String pedania = "";
        String etiqueta = "";
        String nombreDia = "";


        // First pass: a label with a comma is reordered so that the part after the comma comes
        // first, and parts after the second are dropped, e.g. "Centro,Norte" becomes "Norte
        // Centro". Spaces are kept, so "Centro, Norte" gives " Norte Centro". The contains check
        // keeps only the first occurrence, so groups follow the order in which each label first
        // appears in getEcos().
        for(CalendarEcoPuntosAlternative obj : (ArrayList<CalendarEcoPuntosAlternative>) EcoPointsItems.getEcos()) {
            if (obj.getPedania().contains(",")) {
                String[] data = obj.getPedania().split(",");
                etiqueta = data[1] + " " + data[0];
                if (!pedanias.contains(etiqueta)) pedanias.add(etiqueta);
            }else{
                if (!pedanias.contains(obj.getPedania())) pedanias.add(obj.getPedania());
            }
        }




        map = new HashMap<String, ArrayList>();
        arrayList = new ArrayList();



        // Second pass: each label rescans the whole list, so the work grows with the number of
        // labels times the number of stops.
        for (int i = 0; i < pedanias.size(); i++){
            listSub = new ArrayList();
            pedaniaActual = (String) pedanias.get(i);


            // The same reordering must be applied here, or the labels would not compare equal to
            // the entries in pedanias.
            for (CalendarEcoPuntosAlternative sub : (ArrayList<CalendarEcoPuntosAlternative>) EcoPointsItems.getEcos()) {
                if (sub.getPedania().contains(",")) {
                    String[] data = sub.getPedania().split(",");
                    pedania = data[1] + " " + data[0];
                } else {
                    pedania = sub.getPedania();
                }

                if(pedaniaActual.equalsIgnoreCase(pedania)) {
                    // Duplicates are judged by stop name alone, ignoring case and label. A stop
                    // listed under two labels shows only under the first label that reaches it,
                    // and later entries with the same name are dropped even if their day or hour
                    // differs.
                    if (!checkCalendar(sub.getParada())) {
                        // A new row per stop, so each stop keeps its own hour, place and day.
                        CalendarEcoPuntos objSub = new CalendarEcoPuntos();
                        objSub.setHora1(sub.getHora());
                        objSub.setLugar1(sub.getParada());
                        // Turns the one-letter day code, in any case, into its full Spanish name,
                        // e.g. "x" gives "MIÉRCOLES"; that name is stored through setTipo below,
                        // not the source entry's tipo.
                        if(sub.getDia().equalsIgnoreCase("L")){
                            nombreDia = "LUNES";
                        }
                        if(sub.getDia().equalsIgnoreCase("M")){
                            nombreDia = "MARTES";
                        }
                        if(sub.getDia().equalsIgnoreCase("X")){
                            nombreDia = "MIÉRCOLES";
                        }
                        if(sub.getDia().equalsIgnoreCase("J")){
                            nombreDia = "JUEVES";
                        }
                        if(sub.getDia().equalsIgnoreCase("V")){
                            nombreDia = "VIERNES";
                        }
                        if(sub.getDia().equalsIgnoreCase("S")){
                            nombreDia = "SÁBADO";
                        }
                        if(sub.getDia().equalsIgnoreCase("D")){
                            nombreDia = "DOMINGO";
                        }

                        if(sub.getTipo().equalsIgnoreCase("M")){
                            flag = true;
                        }
                        if(sub.getTipo().equalsIgnoreCase("T")){
                            flag = false;
                        }

                        objSub.setTipo(nombreDia);
                        listSub.add(objSub);
                        // Also added to check, so later stops with this name are skipped in this
                        // label and in every later one.
                        check.add(objSub);

                    }
                }
            }
            // Each label gets an entry, even an empty list, so the adapter finds a child list for
            // every group.
            map.put(pedaniaActual, listSub);
        }



        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);

        // cargaLista needs pedanias and map to be complete; menu needs the header views found just
        // above.
        cargaLista();
        menu();

    }


    /**
     * Must run after both passes: the adapter takes pedanias as its groups and map as their
     * children, and nothing here refreshes it later.
     */
    private void cargaLista(){



        CalendarioAdapter adapter = new CalendarioAdapter(this, pedanias, map);
        list.setAdapter(adapter);
        // Keeps only one group open: expanding group 5 while group 2 is open collapses 2 and
        // records 5; expanding the group already recorded collapses nothing.
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    list.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });



    }


    private void menu(){

        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("CALENDARIO");
        Utilidades.setTypeFaceBold(this,text_bar);

        // Back does not pop the stack: it opens EconPuntoActivity and finishes, as onKeyDown does
        // for the hardware key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CalendarioActivity.this, EconPuntoActivity.class);
                startActivity(i);
                finish();
            }
        });

        // drawerLayout is assigned a few lines below; the listener reads it only on a click, after
        // menu() has finished.
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = (ListView) findViewById(R.id.left_drawer);

        drawer.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));

        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions follow the MenuItems.getItems order. Rows 1 and 7 set the static
                // MainActivity.historicoMenu flag before starting their target. Rows 2 and 10 keep
                // this screen open, and all the others finish it.
                switch (position)
                {
                    case 0:

                        startActivity(new Intent(CalendarioActivity.this, RetarActivity.class));
                        finish();

                        break;
                    case 1:

                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(CalendarioActivity.this, ConversorActivity.class));
                        finish();

                        break;

                    case 2:
                        Utilidades.dialogModos(CalendarioActivity.this);
                        break;
                    case 3:

                        startActivity(new Intent(CalendarioActivity.this, GeolocalizacionActivity.class));
                        finish();

                        break;
                    case 4:

                        startActivity(new Intent(CalendarioActivity.this, EconPuntoActivity.class));
                        finish();

                        break;
                    case 5:

                        startActivity(new Intent(CalendarioActivity.this, TresErresActivity.class));
                        finish();

                        break;

                    case 6:

                        startActivity(new Intent(CalendarioActivity.this, AboutActivity.class));
                        finish();

                        break;
                    case 7:

                        // As in the other drawers: HistoricoActivity only loads conversions when set.
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(CalendarioActivity.this, HistoricoActivity.class));
                        finish();

                        break;

                    case 8:

                        startActivity(new Intent(CalendarioActivity.this, RankingActivity.class));
                        finish();

                        break;
                    case 9:

                        startActivity(new Intent(CalendarioActivity.this, NotificacionesActivity.class));
                        finish();

                        break;
                    case 10:

                        Uri uri = Uri.parse("http://feedback.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);

                        break;
                    case 11:

                        // Facebook logout happens before LoginActivity starts, so the login screen
                        // opens with no session.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(CalendarioActivity.this, LoginActivity.class));
                        finish();
                        break;

                }
            }
        });


    }


    /**
     * Back is consumed after opening EconPuntoActivity; Menu and Home return false, unhandled,
     * without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(CalendarioActivity.this, EconPuntoActivity.class));
            finish();
            return true;
        }

        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            return false;
        }

        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Searches check linearly by stop name, ignoring case. With an empty check it returns false,
     * so the first stop of the first label is always added; the cost grows with the number of rows
     * already placed.
     */
    private boolean checkCalendar(String lugar){
        if(!check.isEmpty()){
            for (Object obj: check){
                CalendarEcoPuntos objSub = (CalendarEcoPuntos) obj;
                if(objSub.getLugar1().equalsIgnoreCase(lugar)){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }


}
