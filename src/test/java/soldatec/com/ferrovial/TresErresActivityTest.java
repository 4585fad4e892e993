package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldatec.com.ferrovial.EconPuntoActivityTest.next;
import static soldatec.com.ferrovial.EconPuntoActivityTest.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class TresErresActivityTest extends AppTest {

    /** Swipes to page i and returns that page's view. */
    private static View page(TresErresActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    @Test
    public void showsFivePagesWithTheirTextsAndHeaders() {
        TresErresActivity activity = Robolectric.buildActivity(TresErresActivity.class).setup().get();
        String[] titles = {"LAS 3 ERRES", "REDUCE", "REUTILIZA", "RECICLA", "FUENTES"};
        String[] firstTexts = {"Las \"3 erres\" de la ecología son:", "Si generamos menos residuos",
                "Reutilizar es la acción", "El reciclaje consiste", "Ecoembes"};
        int[] firstIds = {R.id.tres_erres_txt, R.id.reduce_text, R.id.reduce_text, R.id.reduce_text, R.id.fuente_ecoembes};
        for (int i = 0; i < 5; i++) {
            View page = page(activity, i);
            assertEquals(titles[i], text(page, R.id.text_bar));
            assertTrue(text(page, firstIds[i]).startsWith(firstTexts[i]));
        }

        page(activity, 2).findViewById(R.id.menu_button).performClick();
        // The drawer slides on each drawing pass, which Robolectric does not make by itself.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(TresErresActivity.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 4, 4);
        assertEquals(EconPuntoActivity.class.getName(), next(activity));

        page(activity, 4).findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void aRecreatedScreenIsTheOneItsBackButtonLeaves() {
        ActivityController<TresErresActivity> controller = Robolectric.buildActivity(TresErresActivity.class).setup();
        page(controller.get(), 4);
        controller.recreate();
        TresErresActivity activity = controller.get();
        page(activity, 0).findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reciclaLinksOpenSuggestionsWhereGoesWhatAndThePlantEmail() {
        TresErresActivity activity = Robolectric.buildActivity(TresErresActivity.class).setup().get();
        View recicla = page(activity, 3);

        recicla.findViewById(R.id.textView4).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("buzon-de-sugerencias.htm"));
        recicla.findViewById(R.id.reduce_text7).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("donde-va-que.htm"));

        recicla.findViewById(R.id.reduce_text4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("info@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("App RetoRecicla: Conocer planta de reciclaje", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
