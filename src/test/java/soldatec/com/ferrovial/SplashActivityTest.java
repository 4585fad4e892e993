/*
 * Starts the splash screen and checks that it creates a 20-character token at once and opens
 * LoginActivity within 30 seconds. It also checks that the container points are loaded into
 * GeoPointItems with parseable coordinates.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import soldatec.com.ferrovial.modal.GeoPuntos;
import soldatec.com.ferrovial.utilitis.GeoPointItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class SplashActivityTest extends AppTest {

    @Test
    public void loadsTheContainerSheetThenOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(20, Utilidades.token.length());

        // Waiting for the next screen also waits for the background load, so the list is filled by
        // the time the checks below run.
        Intent next = awaitNextActivity(splash, 30000);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cargando Datos...", ((TextView) splash.findViewById(R.id.textView65)).getText().toString());
        // 25 rows under the header; lat/long written with a decimal comma come out with a dot.
        assertEquals(25, GeoPointItems.getItemsGoogleList().size());
        GeoPuntos first = (GeoPuntos) GeoPointItems.getItemsGoogleList().get(0);
        assertEquals("Papel", first.getResiduo());
        // No assert is needed: a coordinate that still has a comma throws NumberFormatException
        // and fails the test.
        Double.parseDouble(first.getLat());
        Double.parseDouble(first.getLongi());
    }
}
