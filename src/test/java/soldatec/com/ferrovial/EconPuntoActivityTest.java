/*
 * Robolectric tests for the eco-point screen and the calendar it opens. Each test builds the
 * activity through its full lifecycle, reads texts by view id, clicks views and checks the intents
 * the shadow records as started. The static helpers text and next are shared with the other screen
 * tests, which import them. The calendar test empties the static eco-point list before building
 * anything, so the adapter holds only what this run loads. It also resets the static
 * MainActivity.historicoMenu flag before checking that the drawer sets it.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import soldatec.com.ferrovial.utilitis.EcoPointsItems;

public class EconPuntoActivityTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id of another kind of view fails with a
     * ClassCastException and an id missing from the layout fails with a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, which holds the activity's whole layout, header bar
     * included.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The class name of the screen the activity started last. */
    static String next(Activity activity) {
        // The shadow hands out each started intent once, so two calls in a row check two
        // successive launches; with no launch left, the chain fails on null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTextsLinkAndOpensTheCalendar() {
        EconPuntoActivity eco = Robolectric.buildActivity(EconPuntoActivity.class).setup().get();
        assertEquals("ECOPUNTO", text(eco, R.id.text_bar));
        assertTrue(text(eco, R.id.eco_text).startsWith("Deposita todo lo que te sobra y no sábes dónde llevar."));
        assertTrue(text(eco, R.id.eco_text1).contains("servicio móvil"));
        assertTrue(text(eco, R.id.eco_text2).contains("Ecoparque"));

        // A click runs the view's listener directly, and each intent it starts waits in the shadow
        // until read, in launch order.
        eco.findViewById(R.id.ir).performClick();
        Intent map = shadowOf(eco).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().endsWith("query=37.952639,-1.183306"));

        eco.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), next(eco));
        eco.findViewById(R.id.calendar).performClick();
        assertEquals(CalendarioActivity.class.getName(), next(eco));
        // isFinishing is checked only after both the back and calendar launches, so it holds if
        // either of them finished the screen.
        assertTrue(eco.isFinishing());
    }

    @Test
    public void calendarListsEachPedaniaOnceWithEachStopsOwnValues() {
        // The list is static and would keep the items of an earlier load; clearing it lets each
        // pedanía show once instead of once per load.
        EcoPointsItems.getEcos().clear();
        EconPuntoActivity eco = Robolectric.buildActivity(EconPuntoActivity.class).setup().get();
        eco.findViewById(R.id.calendar).performClick();
        CalendarioActivity calendar = Robolectric.buildActivity(CalendarioActivity.class,
                shadowOf(eco).getNextStartedActivity()).setup().get();
        assertEquals("CALENDARIO", text(calendar, R.id.text_bar));

        ExpandableListView list = (ExpandableListView) calendar.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder shown = new StringBuilder();
        // Renders every group and child view through the adapter itself, with nothing expanded,
        // and joins them as 'group: child, child,' lines; R.id.dia holds the pedanía and each stop
        // adds hora1, lugar1 and tipo in that order, which here read weekday, place and time.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            shown.append(text(adapter.getGroupView(g, false, null, list), R.id.dia)).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View stop = adapter.getChildView(g, c, false, null, list);
                shown.append(" ").append(text(stop, R.id.hora1)).append(" ").append(text(stop, R.id.lugar1))
                        .append(" ").append(text(stop, R.id.tipo)).append(",");
            }
            shown.append("\n");
        }
        assertEquals("Barrio Norte: LUNES Plaza Mayor 9:00h, MIÉRCOLES Calle Real 17:00h, VIERNES Jardin del Salitre 10:30h,\n"
                + "Barrio Sur: JUEVES Mercado de Abastos 16:00h,\n"
                + "Espinardo: MARTES Plaza de la Iglesia 9:00h,\n"
                + "Zarandona: SÁBADO Colegio Publico 11:00h,\n", shown.toString());

        // Opening a group closes the one open before.
        list.expandGroup(0);
        list.expandGroup(2);
        assertEquals(false, list.isGroupExpanded(0));
        assertEquals(true, list.isGroupExpanded(2));

        calendar.findViewById(R.id.back).performClick();
        assertEquals(EconPuntoActivity.class.getName(), next(calendar));
        // The hardware back key, sent straight to onKeyDown, leads to the same screen as the
        // header's back button.
        calendar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(EconPuntoActivity.class.getName(), next(calendar));
        // The drawer's Histórico entry tells the history screen to load the conversions.
        MainActivity.historicoMenu = false;
        ((ListView) calendar.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        // Drawer position 7 is the Histórico entry; the click passed no view and id 7, so the
        // handler works from the position alone.
        assertEquals(HistoricoActivity.class.getName(), next(calendar));
        assertTrue(MainActivity.historicoMenu);
    }
}
