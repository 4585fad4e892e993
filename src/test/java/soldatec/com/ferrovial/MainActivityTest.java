/*
 * Exercises the main screen under Robolectric: its tiles, the right-hand drawer menu, the back-key
 * exit dialog, the game mode picker, pending challenge dialogs and Utilidades.dialogAlert called
 * from another thread. The static helpers register users, send challenges and log in through
 * Connection and the Utilidades and FerrovialList statics. They are package-visible so other tests
 * can seed the same state. The @Before method logs out before every test. Screen changes are read
 * from the shadow's queue of started intents, and dialogs from ShadowDialog and ShadowAlertDialog.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class MainActivityTest extends AppTest {

    @Before
    public void loggedOut() {
        // Clears the identity statics, so values left by earlier tests in the same run do not
        // carry into this one.
        Utilidades.id = Utilidades.phone = Utilidades.email = "";
    }

    /** Registers a user in the service and returns its 9-digit phone. */
    static String register(String name) {
        // Phone = 600000000 + nanoTime mod 100000000, which for non-negative nanoTime stays
        // between 600000000 and 699999999 and so has nine digits. For example, nanoTime
        // 123456789012 gives 600000000 + 56789012 = 656789012.
        String phone = String.valueOf(600000000L + System.nanoTime() % 100000000L);
        // The email is name plus phone, which login(name, phone) rebuilds the same way; the
        // insert's result is not checked here.
        Connection.insertar_usuarios_account(name + phone + "@example.com", phone, name, "pw", "", RuntimeEnvironment.getApplication());
        return phone;
    }

    /** Sends a challenge from the user with that phone, as RetarActivity does. */
    static void challenge(String fromPhone, String toPhone, String record) {
        // The group "none" is passed for a challenge that belongs to no group.
        challenge(fromPhone, toPhone, record, "none");
    }

    static void challenge(String fromPhone, String toPhone, String record, String grupo) {
        // Puts the sender's id, looked up by phone, in Utilidades.id and sets record_total before
        // the insert. The challenge dialogs later show this record as the points. The recipient is
        // addressed by phone.
        Utilidades.id = Connection.idUsuarioDevice(fromPhone);
        FerrovialList.record_total = record;
        Connection.insertar_retados(Utilidades.id, toPhone, grupo);
    }

    /** What the login leaves behind for the user with that name and phone. */
    static void login(String name, String phone) {
        // Rebuilds the email that register used and hands it to the one-argument login.
        login(name + phone + "@example.com");
    }

    @Test
    public void eachTileOpensTheScreenItsLabelNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Reto", ((TextView) main.findViewById(R.id.text_bar)).getText().toString());
        // Each pair is a tile and the label inside it. The ids do not match the labels (the retar
        // tile reads "Conversor"), so the label, not the id, decides which screen must open.
        int[][] tiles = {{R.id.retar, R.id.conversor_main}, {R.id.geolocation, R.id.erres_main},
                {R.id.tres_erres, R.id.ecopunto_main}, {R.id.ecoPunto, R.id.retar_main}, {R.id.about, R.id.reciclar_main}};
        String[] labels = {"Conversor", "3 Erres", "Ecopunto", "Retar", "Dónde reciclar"};
        Class<?>[] screens = {ConversorActivity.class, TresErresActivity.class, EconPuntoActivity.class,
                RetarActivity.class, GeolocalizacionActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i][0]);
            assertEquals(labels[i], ((TextView) tile.findViewById(tiles[i][1])).getText().toString());
            tile.performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        View game = main.findViewById(R.id.conversor);
        assertEquals("Juego", ((TextView) game.findViewById(R.id.juego_main)).getText().toString());
        game.performClick();
        // The game tile opens a mode list instead of starting an activity.
        assertEquals("Reflejos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void backAsksAndYesEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compared word for word, so the message text must stay exactly as it is.
        assertEquals("¿Esta seguro de salir de la apliicación?", ((TextView) dialog.findViewById(R.id.text_retar_dialog)).getText().toString());
        assertFalse(main.isFinishing());

        // Allows every permission but turns System.exit into an exception that carries the status,
        // so the exit code is seen while the JVM keeps running.
        SecurityManager exitTrap = new SecurityManager() {
            // Allowing everything is also what lets the finally block put back a null manager.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        };
        String exit = null;
        System.setSecurityManager(exitTrap);
        try {
            dialog.findViewById(R.id.yes).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
    }

    @Test
    public void pendingChallengesAreAskedAndTheAnswersSent() throws Exception {
        // The rival challenges this user twice, with group names unique to this run, and a third
        // user once; only the first two should be asked.
        String me = register("Ana"), rival = register("Bea"), other = register("Cris");
        challenge(rival, me, "120", "Azul" + me);
        challenge(rival, me, "80", "Rojo" + me);
        challenge(rival, other, "50");
        // Must come after the challenges, because challenge() overwrites Utilidades.id with the
        // sender's id.
        login("Ana", me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> asked = new ArrayList<>();
        // Every 20 ms it rescans all shown dialogs for the challenge text view, until two are
        // found or 10 s pass. Clearing the list each round keeps a dialog from being counted
        // twice.
        for (int waited = 0; asked.size() < 2 && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            asked.clear();
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.findViewById(R.id.text_retar_dialog) != null) asked.add(d);
            Thread.sleep(20);
        }
        assertEquals(2, asked.size());
        assertEquals("Bea te ha retado por un total de 120 puntos.",
                ((TextView) asked.get(0).findViewById(R.id.text_retar_dialog)).getText().toString());
        assertEquals("Bea te ha retado por un total de 80 puntos.",
                ((TextView) asked.get(1).findViewById(R.id.text_retar_dialog)).getText().toString());

        // Accepts the first challenge and refuses the second.
        asked.get(0).findViewById(R.id.yes).performClick();
        asked.get(1).findViewById(R.id.no).performClick();
        // Waits until the newest dialog has closed after the answers are sent.
        for (int waited = 0; ShadowDialog.getLatestDialog().isShowing() && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // ExecuteUpdate reloaded the challenges with the answers.
        List<String> answers = new ArrayList<>();
        // Each challenge becomes value:activo; the accepted one reads 1 and the refused one reads
        // 2.
        for (Retos r : FerrovialList.retos) answers.add(r.getValor() + ":" + r.getActivo());
        assertEquals(List.of("120:1", "80:2"), answers);
        // Only the accepted group challenge puts this user in its group.
        Connection.getAsignarGrupos(Utilidades.id);
        assertEquals(1, FerrovialList.asignarGrupos.size());
        assertEquals("Azul" + me, FerrovialList.asignarGrupos.get(0).getGrupo());
    }

    @Test
    public void drawerMenuOpensOnTheRightAndEachItemItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_button).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The slide advances as the screen is drawn; no frame is drawn here, so step it.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // The drawer must open from the right edge, not the left.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ListView menu = main.findViewById(R.id.left_drawer);
        String[] labels = {"Retar", "Conversor", "Modos de juego", "Dónde reciclar", "Ecopunto", "3 Erres",
                "Acerca de", "Histórico", "Ranking", "Notificaciones", "Buzón de sugerencias", "Cerrar sesión"};
        // null marks rows that start no activity: the mode list and the suggestions web page.
        Class<?>[] screens = {RetarActivity.class, ConversorActivity.class, null, GeolocalizacionActivity.class,
                EconPuntoActivity.class, TresErresActivity.class, AboutActivity.class, HistoricoActivity.class,
                RankingActivity.class, NotificacionesActivity.class, null, LoginActivity.class};
        assertEquals(12, menu.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            // Rows are built straight from the adapter, so label and icon are checked without a
            // layout pass.
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
            menu.performItemClick(row, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The mode row opens a three-item dialog instead of an intent.
            if (i == 2) {
                assertEquals(null, next);
                assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
            } else if (i == 10) {
                // The suggestions row opens a web page in the browser.
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertTrue(next.getDataString().endsWith("/buzon-de-sugerencias.htm"));
            } else {
                assertEquals(labels[i], screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void modeDialogStartsTheGameInTheChosenMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int mode = 1; mode <= 3; mode++) {
            main.findViewById(R.id.conversor).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Checks only the item about to be clicked: index mode - 1 must start JuegoActivity
            // with the extra modo equal to mode, from 1 to 3.
            assertEquals(new String[]{"Reflejos", "Memoria", "Maestro"}[mode - 1], shadowOf(dialog).getItems()[mode - 1].toString());
            shadowOf(dialog).clickOnItem(mode - 1);
            Intent game = shadowOf(main).getNextStartedActivity();
            assertEquals(JuegoActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(mode, game.getExtras().getInt("modo"));
        }
    }

    @Test
    public void dialogAlertFromABackgroundThreadShowsTheMessageWithOneButton() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // dialogAlert is called from a plain thread, and the thread is joined before the dialog is
        // looked for.
        Thread background = new Thread(() -> Utilidades.dialogAlert(main, "No existen localizaciones para mostrar"));
        background.start();
        background.join();
        // The dialog only appears once the main looper is idled, so the call has to hand its work
        // to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No existen localizaciones para mostrar", shadowOf(dialog).getMessage().toString());
        // Only the positive button shows; the negative and neutral buttons are gone.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}
