/*
 * Robolectric test of the recycling-guide screen: it checks its texts, that tapping the
 * bulky-waste text dials the number it shows, and where the back button, the back key and the map
 * button lead, using the text and next helpers of the eco-point test.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldatec.com.ferrovial.EconPuntoActivityTest.next;
import static soldatec.com.ferrovial.EconPuntoActivityTest.text;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeolocalizacionActivityTest extends AppTest {

    @Test
    public void showsTextsDialsTheNumberAndOpensTheMap() {
        GeolocalizacionActivity geo = Robolectric.buildActivity(GeolocalizacionActivity.class).setup().get();
        assertEquals("DÓNDE RECICLAR", text(geo, R.id.text_bar));
        assertTrue(text(geo, R.id.textoGeo).startsWith("Conoce dónde depositar correctamente tus residuos."));
        assertTrue(text(geo, R.id.contenedoresText).contains("contenedor amarillo"));
        assertTrue(text(geo, R.id.ecopuntos).contains("puntos limpios"));
        assertEquals("Para depositar residuos voluminosos de casa pídenos cita al 900 000 000", text(geo, R.id.residuosText));

        // The shown number is '900 000 000' with spaces, while the dial URI's number, once
        // trimmed, has none, so the spaces are removed before dialling.
        geo.findViewById(R.id.residuosText).performClick();
        Intent dial = shadowOf(geo).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("900000000", dial.getData().getSchemeSpecificPart().trim());

        geo.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), next(geo));
        // The back key, sent to onKeyDown, leads home like the header's back button.
        geo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), next(geo));
        geo.findViewById(R.id.mapa_button).performClick();
        assertEquals(MapsActivity.class.getName(), next(geo));
        // The finishing check comes only after the map launch, following the two returns home.
        assertTrue(geo.isFinishing());
    }
}
