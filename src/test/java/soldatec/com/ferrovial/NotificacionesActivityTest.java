/*
 * Checks that the notifications screen lists only challenges that are still pending for the
 * logged-in user. Challenges go both ways between two users and one is accepted. The screen's
 * adapter must then build a single row naming the challenger.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;

public class NotificacionesActivityTest extends AppTest {

    @Test
    public void listsThePendingChallengesByChallenger() {
        String me = MainActivityTest.register("Dani"), rival = MainActivityTest.register("Eva");
        MainActivityTest.challenge(rival, me, "90");
        MainActivityTest.challenge(rival, me, "40");
        // This challenge goes the other way, so it must not yield a row.
        MainActivityTest.challenge(me, rival, "10");
        MainActivityTest.login("Dani", me);
        // Accepting one entry leaves one pending challenge from Eva, which is what the count of 1
        // checks. Reloading the list first lets the screen see that state.
        Connection.updateRetados(FerrovialList.retos.get(1).getId(), "1");
        Connection.retos();

        NotificacionesActivity screen = Robolectric.buildActivity(NotificacionesActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lista_notificaciones);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.item_notificacion);
        assertEquals("Has sido retado por: Eva", row.getText().toString());
    }
}
