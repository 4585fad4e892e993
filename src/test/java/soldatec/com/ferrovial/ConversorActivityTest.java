/*
 * Robolectric tests of the recycling converter. They cover paging between plastic, paper and
 * glass, the counts and totals each tap changes, the explanation dialog, recreation, and the day's
 * totals saved to and loaded from the stub service. Each test signs in as a new user, so stored
 * conversions never carry over between tests. Screens load and save in the background, so tests
 * call settle to wait. Every opened screen is recorded so that leave can stop its repaint timer
 * afterwards.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import soldatec.com.ferrovial.utilitis.Utilidades;

public class ConversorActivityTest extends AppTest {

    /**
     * This includes screens that recreate replaced, so leave presses back on every instance that
     * may still be running a timer.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void logIn() {
        // The nanoTime suffix gives each test its own user, so the stub holds no conversions for
        // it yet. Only the session fields are set; the service is not called.
        Utilidades.id = "conv" + System.nanoTime();
        Utilidades.token = Utilidades.getRandomString(20);
        Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);
    }

    @After
    public void leave() {
        // The back button stops each screen's 10 ms repaint timer.
        for (Activity a : opened) a.findViewById(R.id.back).performClick();
    }

    /** Waits for the tasks started so far (load and saves) and runs what they post back. */
    private static void settle() throws InterruptedException {
        // The latch task queues behind every task already on the serial executor, so it counts
        // down only after they have all run.
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute runs tasks one at a time on this executor, which is why a single task
        // queued behind them is enough to wait for all of them.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        while (!done.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle();
        // One more idle runs whatever the last task posted to the main thread after the latch was
        // released.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConversorActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, and settle then waits for
        // its initial load.
        ConversorActivity a = Robolectric.buildActivity(ConversorActivity.class).setup().get();
        opened.add(a);
        settle();
        return a;
    }

    private static void tap(Activity a, int id, int times) {
        // Taps are clicked one by one on the main thread, so each total updates before the next
        // tap.
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(Activity a, int id) {
        // This compares the resource id the background was created from, so a test can tell an
        // active icon from its desactivado mipmap.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsAndSwipeShowEachPageWithItsCaptionAndIcon() throws Exception {
        ConversorActivity a = open();
        ViewPager pager = a.findViewById(R.id.viewpager_conversor);
        // There are three pages, in order: plastic, paper and glass.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("AHORRO ENERGÉTICO", text(a, R.id.consumo_energia));
        assertEquals(R.mipmap.bombilla, background(a, R.id.imagenElec));
        // The modes dialog leaves this screen open: its tabs still follow the page.
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Dismissing the modes dialog keeps it from hiding the pager that the following steps
        // drive.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A fake drag of 70% of the page width to the left is enough for the pager to settle on
        // page 1, as the assertion below checks.
        pager.beginFakeDrag();                          // swipe to the left
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("AHORRO DE AGUA", text(a, R.id.consumo_agua_text));
        // A page that is not shown has its caption cleared, and its icon switches to the
        // desactivado mipmap.
        assertEquals("", text(a, R.id.consumo_energia));
        assertEquals(R.mipmap.ahorro_agua, background(a, R.id.imagenAgua));
        assertEquals(R.mipmap.ahorro_luz_desactivado, background(a, R.id.imagenElec));

        // Tapping the vidrio tab jumps straight to page 2 without a swipe.
        a.findViewById(R.id.vidrio).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("AHORRO EMISIONES", text(a, R.id.consumo_co2));
        assertEquals("", text(a, R.id.consumo_agua_text));
        assertEquals(R.mipmap.ahorro_co2, background(a, R.id.imagenCO2));
        assertEquals(R.mipmap.ahorro_agua_desactivado, background(a, R.id.imagenAgua));
    }

    @Test
    public void plasticCountsAndLightBulbTime() throws Exception {
        ConversorActivity a = open();
        // Two aerosols at 0h 50 and one can at 2h 30 make 50 + 50 + 150 = 250 minutes, shown as
        // "4h 10".
        tap(a, R.id.mas_aerosol, 2);          // 0h 50 each
        tap(a, R.id.mas_refresco_bote, 1);    // 2h 30
        assertEquals("4h 10", text(a, R.id.bombilla));
        // A plus button shows the dark green mipmap once its count is above zero.
        assertEquals(R.mipmap.mas_verde_oscuro, background(a, R.id.mas_aerosol));

        // The second minus tap finds a count of 0 and changes nothing, so 250 - 150 = 100, shown
        // as "1h 40". The minus icon turns grey at zero.
        tap(a, R.id.menos_refresco_bote, 2);  // only one to take back
        assertEquals("0", text(a, R.id.cantidad_refresco_bote));
        assertEquals("2", text(a, R.id.cantidad_aerosol));
        assertEquals("1h 40", text(a, R.id.bombilla));
        assertEquals(R.mipmap.menos_gris, background(a, R.id.menos_refresco_bote));
        // This waits for the saves the taps queued, so they finish before the test ends.
        settle();
    }

    @Test
    public void paperCountsAndWater() throws Exception {
        ConversorActivity a = open();
        a.findViewById(R.id.papel).performClick();
        // 2*40 + 500 = 580, shown as "9h 40". Taking the book back leaves 80, "1h 20", and the
        // bulb stays at "0h 0" because paper only changes water.
        tap(a, R.id.mas_sobre, 2);   // 40 each
        tap(a, R.id.mas_libro, 1);   // 500
        assertEquals("9h 40", text(a, R.id.microondas));

        tap(a, R.id.menos_libro, 2);
        assertEquals("0", text(a, R.id.cantidad_libro));
        assertEquals("1h 20", text(a, R.id.microondas));
        assertEquals("0h 0", text(a, R.id.bombilla));
        settle();
    }

    @Test
    public void glassCountsAndCO2() throws Exception {
        ConversorActivity a = open();
        a.findViewById(R.id.vidrio).performClick();
        // Page 2 is not next to page 0, so the pager builds its views only after this settle. The
        // paper test needed no wait because a pager keeps the neighbouring page built.
        settle();
        // 2*175 + 272 = 622, shown as "10h 22". Three minus taps remove only the two perfumes,
        // leaving 272, "4h 32".
        tap(a, R.id.mas_perfume, 2);  // 175 each
        tap(a, R.id.mas_vino, 1);     // 272
        assertEquals("10h 22", text(a, R.id.television));

        tap(a, R.id.menos_perfume, 3);
        assertEquals("0", text(a, R.id.cantidad_perfume));
        assertEquals("4h 32", text(a, R.id.television));
        settle();
    }

    @Test
    public void eachMaterialExplainsItselfUntilAccepted() throws Exception {
        ConversorActivity a = open();
        // Each row pairs a material's tab with one of its plus buttons.
        int[][] pages = {{R.id.plastico, R.id.mas_aerosol}, {R.id.papel, R.id.mas_sobre}, {R.id.vidrio, R.id.mas_perfume}};
        String[] titles = {"Plástico", "Papel", "Vidrio"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(pages[i][0]).performClick();
            settle();
            tap(a, pages[i][1], 1);
            // The first plus tap on each material shows that material's explanation dialog, titled
            // with its name.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.titulo_conversor)).getText().toString());
            // Aceptar closes the dialog, and the material must not show it again.
            dialog.findViewById(R.id.aceptar_conversor).performClick();
            assertFalse(dialog.isShowing());
            tap(a, pages[i][1], 1);
            // No new dialog was created, so the latest one is still the same closed instance.
            assertSame(dialog, ShadowDialog.getLatestDialog());
        }
        settle();
    }

    @Test
    public void aRecreatedScreenShowsTheMaterialDialogOnItself() throws Exception {
        ActivityController<ConversorActivity> controller = Robolectric.buildActivity(ConversorActivity.class).setup();
        opened.add(controller.get());
        settle();
        // recreate destroys the first instance and builds a new one. The dialog must then belong
        // to the new screen, not to the one that was destroyed.
        controller.recreate();
        ConversorActivity a = controller.get();
        opened.add(a);
        settle();
        tap(a, R.id.mas_aerosol, 1);
        // A Dialog wraps its activity in a ContextThemeWrapper, so the base context is unwrapped
        // before it is compared with the screen.
        assertSame(a, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void theDaysTotalsAreSavedAndLoadedBack() throws Exception {
        // A conversion of an earlier day, as the service keeps it.
        HttpURLConnection http = (HttpURLConnection) new URL(service.baseUrl() + "insert_conversiones.php").openConnection();
        // The body is form-encoded, so + stands for the space in "1h 0". The values are 60 bulb
        // minutes and 30 water minutes.
        http.setDoOutput(true);
        http.getOutputStream().write(("id_usuario=" + Utilidades.id
                + "&bombilla=1h+0&microondas=0h+30&television=0h+0&date=01-01-2020").getBytes());
        assertEquals(200, http.getResponseCode());

        // The first screen shows only the old conversion. Two aerosols add 100 of today's minutes,
        // so 60 + 100 = "2h 40", and the save inserts today's row.
        ConversorActivity first = open();
        assertEquals("1h 0", text(first, R.id.bombilla));
        assertEquals("0h 30", text(first, R.id.microondas));
        tap(first, R.id.mas_aerosol, 2);             // today 1h 40: inserted
        assertEquals("2h 40", text(first, R.id.bombilla));
        settle();

        // The second screen loads both rows: 60 + 100 = "2h 40". A can adds 150 today, and guardar
        // adds the stored 100, so "4h 10" is saved; one sobre saves 40 water minutes.
        ConversorActivity second = open();
        assertEquals("2h 40", text(second, R.id.bombilla));
        tap(second, R.id.mas_refresco_bote, 1);     // today 4h 10: updated
        second.findViewById(R.id.papel).performClick();
        tap(second, R.id.mas_sobre, 1);             // today's water 0h 40
        settle();

        // The third screen sums both rows: bulb 60 + 250 = 310, shown as "5h 10", and water 30 +
        // 40 = 70, shown as "1h 10". No CO2 was ever added, so it stays "0h 0".
        ConversorActivity third = open();
        assertEquals("5h 10", text(third, R.id.bombilla));
        assertEquals("1h 10", text(third, R.id.microondas));
        assertEquals("0h 0", text(third, R.id.television));
    }

    @Test
    public void backAndHeaderGoHome() throws Exception {
        ConversorActivity a = open();
        a.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        ConversorActivity b = open();
        // onKeyDown returns true when the screen handles back itself by going home.
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());

        // Leaving for the notifications stops the repaint: a later page change is not followed.
        ConversorActivity c = open();
        ((ListView) c.findViewById(R.id.left_drawer)).performItemClick(null, 9, 9);
        assertEquals(NotificacionesActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // This runs what the drawer click posted, including the stop of the repaint timer.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) c.findViewById(R.id.viewpager_conversor)).setCurrentItem(1);
        // The 50 ms sleep spans several 10 ms ticks. The water caption stays empty because no tick
        // runs after the screen has left.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(c, R.id.consumo_agua_text));
    }
}
