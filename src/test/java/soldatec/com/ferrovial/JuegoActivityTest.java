/*
 * Robolectric tests of the game modes 1, 2 and 3 of the 'modo' extra, titled Reflejos, Memoria and
 * Maestro in the tutorial. A round shows images on an image switcher with the four container
 * buttons locked, then unlocks them on a final image; round returns the colour of each image and
 * press taps the button for a colour. Saved rows and records are read back through Connection into
 * the static FerrovialList lists. Game tasks wait in a paused executor until awaitTasks, and
 * waitMs moves Robolectric's clock between unlock and press.
 */
package soldatec.com.ferrovial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soldatec.com.ferrovial.modal.GameImages;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Record;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;

// The app's classes are instrumented so that System.currentTimeMillis, which times the presses,
// reads Robolectric's clock.
@Config(instrumentedPackages = "soldatec.com.ferrovial")
public class JuegoActivityTest extends AppTest {

    /**
     * Indexed by colour minus one, so colours run from 1 to 4 and colour 3 presses boton3.
     */
    private static final int[] BUTTONS = {R.id.boton1, R.id.boton2, R.id.boton3, R.id.boton4};

    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Registers a user on the replacement service and loads the session as the login does. */
    static void login(String email, String phone, String name) {
        // Registration must succeed before the one-argument login loads the session.
        assertTrue(Connection.insertar_usuarios_account(email, phone, name, "clave", "0", RuntimeEnvironment.getApplication()));
        login(email);
    }

    /** Runs the AsyncTasks the screens started, then what they hand back to the screen. */
    void awaitTasks() {
        // Order matters: the held tasks run first, then idling the main looper delivers what they
        // post back to the screen.
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private static JuegoActivity open(int modo) {
        return Robolectric.buildActivity(JuegoActivity.class, new Intent().putExtra("modo", modo)).setup().get();
    }

    private static Dialog dialog() {
        // Idles first so a dialog posted to the main looper is shown; the latest dialog may
        // already be closed, which several tests check with isShowing.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String score(Activity game) {
        return ((TextView) game.findViewById(R.id.puntuacion)).getText().toString();
    }

    private static int colourOf(int image) {
        // Maps a drawable resource back to its colour through the game's image list; an image
        // missing from the list fails the test.
        for (GameImages g : FerrovialList.imagenes) if (g.getImage() == image) return g.getColor();
        throw new AssertionError("not a game image: " + image);
    }

    /**
     * Lets the game's timer run until the buttons unlock; returns the colours of the images shown.
     * Both of the switcher's views are watched: Robolectric's ViewAnimator shadow keeps its own
     * displayed child, so ImageSwitcher.setImageResource does not alternate them here.
     */
    private static List<Integer> round(JuegoActivity game) throws InterruptedException {
        ImageSwitcher switcher = game.findViewById(R.id.imageSwitcher);
        Set<Drawable> seen = new HashSet<>();
        List<Integer> colours = new ArrayList<>();
        // Both views' starting drawables are marked as seen, so only images set during the round
        // are counted.
        for (int i = 0; i < 2; i++) seen.add(((ImageView) switcher.getChildAt(i)).getDrawable());
        // Polls in 10 ms steps, idling the main looper and sleeping real time, and gives up after
        // 2000 passes without the unlock image.
        for (int waited = 0; waited < 20000; waited += 10) {
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < 2; i++) {
                Drawable shown = ((ImageView) switcher.getChildAt(i)).getDrawable();
                // A null or already seen drawable is skipped, so each image counts once however
                // many passes read it.
                if (shown == null || !seen.add(shown)) continue;
                int image = shadowOf(shown).getCreatedFromResId();
                // The unlock image ends the round: the buttons must now be enabled, and the
                // colours collected so far come back in the order shown.
                if (image == R.mipmap.sabias_que_juego) {
                    assertTrue(game.findViewById(R.id.boton1).isEnabled());
                    return colours;
                }
                // Every image before the unlock image must be shown with the buttons locked.
                assertFalse(game.findViewById(R.id.boton1).isEnabled());
                colours.add(colourOf(image));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the buttons never unlocked");
    }

    private static void press(Activity game, int colour) {
        // The colour is not range-checked: a value outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException.
        game.findViewById(BUTTONS[colour - 1]).performClick();
    }

    private static void waitMs(long millis) {
        // Advances Robolectric's clock, which the instrumented game also reads as the time of a
        // press, so the wait lowers the next press's score.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Today's row of the user, as the service now has it. */
    private static Juego today() {
        // Reloads every row first, so the result shows what earlier tasks saved; null if the
        // session user has no row dated today.
        Connection.getJuego();
        // Today is compared as JuegoActivity formats it, so the test and the game agree on the
        // date string.
        for (Juego j : FerrovialList.juego)
            if (j.getId_usuario().equals(Utilidades.id) && j.getFecha().equals(JuegoActivity.getFechaActual())) return j;
        return null;
    }

    /** The user's record, as the service now has it. */
    private static Record record() {
        // Reloads the records; null when the session user has none.
        Connection.getRecord();
        for (Record r : FerrovialList.recordJuego) if (r.getId_usuario().equals(Utilidades.id)) return r;
        return null;
    }

    private static Intent chooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps, whose text and package the tests check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tutorialShowsBeforeEachModeUntilNoMostrarIsConfirmed() throws Exception {
        JuegoActivity first = open(1);
        Dialog tutorial = dialog();
        assertEquals("REFLEJOS", text(tutorial, R.id.titulo));
        ((CheckBox) tutorial.findViewById(R.id.no_mostrar)).setChecked(true);
        // Confirming with the box checked is what stores the choice.
        click(tutorial, R.id.confirmar);
        assertFalse(tutorial.isShowing());
        // The preference is asserted only after the screen is stopped.
        first.stop();
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("datos_game", 0).getString("mostrar_reflejos", ""));

        // Remembered: the next Reflejos game starts its countdown with no tutorial.
        ShadowDialog.reset();
        // Reset so dialog() returns null when the new game shows no tutorial.
        JuegoActivity reflejos = open(1);
        assertNull(dialog());
        // Reflejos shows a single image per round.
        assertEquals(1, round(reflejos).size());

        // Memoria's box left unchecked: shown again; the back key also starts the game.
        first = open(2);
        click(dialog(), R.id.confirmar);
        first.stop();
        JuegoActivity memoria = open(2);
        Dialog again = dialog();
        assertEquals("MEMORIA", text(again, R.id.titulo));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());
        // Waits up to 100 passes of 20 ms for the countdown to show '3', the sign the game started
        // without confirming.
        for (int i = 0; i < 100 && !"3".equals(((TextView) memoria.findViewById(R.id.izquierda_text)).getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("3", ((TextView) memoria.findViewById(R.id.izquierda_text)).getText().toString());
        memoria.stop();
    }

    @Test
    public void reflejosScoresTheTimeLeftThenLosesSharesAndSaves() throws Exception {
        login("i5-reflejos@example.com", "600000001", "Rita");
        JuegoActivity game = open(1);
        click(dialog(), R.id.confirmar);

        int colour = round(game).get(0);
        // Waiting 650 ms after the unlock before pressing gives 3000 - 650 = 2350 points.
        waitMs(650);
        press(game, colour);
        assertEquals("2350 Pts", score(game));

        // The next round starts by itself; a wrong container loses it.
        colour = round(game).get(0);
        // colour % 4 + 1 always picks another button: 1 gives 2, 2 gives 3, 3 gives 4 and 4 gives
        // 1.
        press(game, colour % 4 + 1);
        Dialog lose = dialog();
        assertEquals("Has fallado", text(lose, R.id.error));

        // Nothing stored yet today: an alert instead of the text, and the round is saved.
        click(lose, R.id.share_juego);
        assertNull(chooser(game).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the save runs, the day row and the record both hold 2350 for reflejos and total.
        awaitTasks();
        assertEquals("2350", today().getReflejos());
        assertEquals("2350", today().getTotal());
        assertEquals("2350", record().getReflejos());
        assertEquals("2350", record().getTotal());

        click(lose, R.id.share_juego);
        // The second share finds the saved score and puts it in the text.
        assertEquals("Retorecicla: Puntuaci\u00f3n Reflejos - 2350", chooser(game).getStringExtra(Intent.EXTRA_TEXT));
        awaitTasks();

        click(lose, R.id.next);
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // Leaving stores the mode just played, 1, in the static mode field.
        assertEquals("1", FerrovialList.modo);
        awaitTasks();
        // The save on leaving keeps today's reflejos at 2350.
        assertEquals("2350", today().getReflejos());
    }

    @Test
    public void memoriaWinsALevelThenLosesTheLongerOneOnTime() throws Exception {
        login("i5-memoria@example.com", "600000002", "Marta");
        JuegoActivity game = open(2);
        click(dialog(), R.id.confirmar);

        // Three images; the last of the presses in order scores 3000 less its delay.
        List<Integer> colours = round(game);
        // The first Memoria level shows three images.
        assertEquals(3, colours.size());
        waitMs(1000);
        for (int colour : colours) press(game, colour);
        // One second's wait before the presses gives 3000 - 1000 = 2000 points, scored on the last
        // press.
        assertEquals("2000 Pts", score(game));
        Dialog win = dialog();
        // Winning shows a dialog with a challenge button; next closes it and starts the following
        // level.
        assertNotNull(win.findViewById(R.id.retar_juego));
        click(win, R.id.next);
        assertFalse(win.isShowing());

        colours = round(game);
        // The next level shows one image more, four.
        assertEquals(4, colours.size());
        // Waiting 3100 ms before the first press runs past the time allowed, so the round is lost
        // on time rather than for a wrong colour.
        waitMs(3100);
        press(game, colours.get(0));
        Dialog lose = dialog();
        assertEquals("Tiempo cumplido", text(lose, R.id.error));

        // The back key on the losing dialog goes home, and the saved score is the 2000 of the won
        // level.
        lose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        awaitTasks();
        assertEquals("2000", today().getMemoria());
        assertEquals("2000", today().getTotal());
        assertEquals("2000", record().getMemoria());
        assertEquals("2", FerrovialList.modo);
    }

    @Test
    public void memoriaWinThenBackSavesTheRound() throws Exception {
        login("i15-win@example.com", "600000016", "Wendy");
        JuegoActivity game = open(2);
        click(dialog(), R.id.confirmar);
        List<Integer> colours = round(game);
        waitMs(1000);
        for (int colour : colours) press(game, colour);
        // Back on the winning dialog finishes the game and still saves the 2000 points.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        awaitTasks();
        assertEquals("2000", today().getMemoria());
    }

    @Test
    public void maestroGoesOnWithoutStopUntilAMissThenReloads() throws Exception {
        login("i5-maestro@example.com", "600000003", "Mario");
        // An earlier game today: this one updates the row and the record.
        FerrovialList.reflejos = FerrovialList.total = FerrovialList.record_reflejos = FerrovialList.record_total = "500";
        // The static fields hold 500, and these calls store them as today's row and the record, as
        // an earlier game would.
        Connection.insertJuego();
        Connection.insertRecordJuego();
        Connection.getJuego();
        Connection.getRecord();

        JuegoActivity game = open(3);
        Dialog tutorial = dialog();
        assertEquals("Maestro", text(tutorial, R.id.titulo));
        // Back on the tutorial dismisses it and starts the game, as confirming does.
        tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        List<Integer> colours = round(game);
        assertEquals(1, colours.size());
        press(game, colours.get(0));
        // A press with no wait scores the full 3000.
        assertEquals("3000 Pts", score(game));

        // No dialog between levels: two images straight away.
        colours = round(game);
        assertEquals(2, colours.size());
        press(game, colours.get(0));
        // First press right, second wrong, so the miss comes in the middle of the level.
        press(game, colours.get(1) % 4 + 1);
        Dialog lose = dialog();
        assertEquals("Has fallado", text(lose, R.id.error));

        // After reload and the tasks, today's reflejos keeps 500 while master becomes 3000, and
        // the record total is 500 + 3000 = 3500.
        click(lose, R.id.reload);
        assertFalse(lose.isShowing());
        awaitTasks();
        game.stop();
        assertEquals("3000 Pts", score(game));
        assertEquals("500", today().getReflejos());
        assertEquals("3000", today().getMaster());
        assertEquals("3500", record().getTotal());
        assertEquals("3000", record().getMaster());
    }

    @Test
    public void reflejosReloadSavesTheRoundBeforeItsScoreResets() throws Exception {
        login("i15-reload@example.com", "600000015", "Raul");
        JuegoActivity game = open(1);
        click(dialog(), R.id.confirmar);
        press(game, round(game).get(0));
        // The score of this untimed round is kept as digits for comparing with what is saved.
        String scored = score(game).replace(" Pts", "");
        press(game, round(game).get(0) % 4 + 1);

        click(dialog(), R.id.reload);
        // Reload clears the shown score to 0, yet the saved row and record hold the score from
        // before.
        assertEquals("0 Pts", score(game));
        awaitTasks();
        game.stop();
        assertEquals(scored, today().getReflejos());
        assertEquals(scored, record().getReflejos());
    }

    @Test
    public void challengesAContactPickedOrTypedInOnceThereIsARecord() throws Exception {
        // The second login leaves the challenger as session user; the first user's phone is the
        // registered number typed in later.
        login("i5-retado@example.com", "600000005", "Bea");
        login("i5-retador@example.com", "+34 600 000 004", "Rafa");
        JuegoActivity game = open(1);
        click(dialog(), R.id.confirmar);
        int colour = round(game).get(0);

        // No record yet: the challenge is refused.
        press(game, colour % 4 + 1);
        // With the record still 0, the typed-in challenge is refused with an alert.
        click(dialog(), R.id.retar_juego);
        click(dialog(), R.id.insertaContacto);
        Dialog typed = dialog();
        ((EditText) typed.findViewById(R.id.emailInsertaContacto)).setText("Bea");
        ((EditText) typed.findViewById(R.id.telefonoInsertaContacto)).setText("600000005");
        click(typed, R.id.aceptarInsertaContacto);
        assertEquals("Tu record actual es de 0 puntos, debes jugar para poder retar",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A record of 1200 for the session user becomes the value of the challenges that follow.
        FerrovialList.record_reflejos = FerrovialList.record_total = "1200";
        Connection.insertRecordJuego();
        Connection.getRecord();

        // Picked from the contacts: a number nobody has registered, so WhatsApp is offered.
        press(game, colour % 4 + 1);
        click(dialog(), R.id.retar_juego);
        click(dialog(), R.id.seleccionaContacto);
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        RoboCursor phones = new RoboCursor();
        // The faked phones cursor answers the picked contact with one unregistered number and a
        // display name.
        phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        phones.setResults(new Object[][]{{"+34 699 111 222", "Ana"}});
        shadowOf(game.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        Dialog confirm = dialog();
        assertEquals("\u00bfDesea retar a Ana por un total de 1200 puntos?", text(confirm, R.id.text_retar_dialog));
        click(confirm, R.id.yes);
        // After the tasks run the number is found unregistered, so the screen offers an
        // invitation.
        awaitTasks();
        Dialog invite = dialog();
        assertEquals("La persona retada no tiene la app, \u00bfdesea notificar por whatsApp?", text(invite, R.id.text_retar_dialog));
        click(invite, R.id.yes);
        Intent whatsapp = chooser(game);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The invitation is bound to one app package and names the challenger.
        assertEquals("Rafa te reta a jugar a retorecicla: https://retos.example/", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // Typed in: a registered user's number, so no invitation.
        press(game, colour % 4 + 1);
        click(dialog(), R.id.retar_juego);
        click(dialog(), R.id.insertaContacto);
        typed = dialog();
        ((EditText) typed.findViewById(R.id.emailInsertaContacto)).setText("Bea");
        ((EditText) typed.findViewById(R.id.telefonoInsertaContacto)).setText("600 000 005");
        // The number is typed with spaces.
        click(typed, R.id.aceptarInsertaContacto);
        click(dialog(), R.id.yes);
        awaitTasks();
        // For a registered number the confirmation closes with no invitation dialog.
        assertFalse(dialog().isShowing());

        Connection.retos();
        List<String> challenged = new ArrayList<>();
        for (Retos r : FerrovialList.retos) {
            assertEquals(Utilidades.id, r.getIdUsuario());
            assertEquals("1200", r.getValor());
            challenged.add(r.getIdRetado());
        }
        // Both challenges are stored in order as digits only, '+34 699 111 222' as 699111222 and
        // '600 000 005' as 600000005, each from the session user for 1200.
        assertEquals(Arrays.asList("699111222", "600000005"), challenged);

        // Leaving with no points at all still saves the day's row.
        press(game, colour % 4 + 1);
        click(dialog(), R.id.next);
        awaitTasks();
        // Even with no points, leaving through next saves a day row with reflejos 0.
        assertEquals("0", today().getReflejos());
    }

    @Test
    public void backAndHeaderGoHomeAndHistoricoOpensTheHistory() throws Exception {
        JuegoActivity game = open(1);
        // The header's back goes home and finishes the screen.
        game.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        // Back during the countdown: once the screen is destroyed the countdown stops.
        ActivityController<JuegoActivity> counting = Robolectric.buildActivity(JuegoActivity.class, new Intent().putExtra("modo", 2)).setup();
        click(dialog(), R.id.confirmar);
        game = counting.get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // Destroying the screen stops the countdown: 1500 ms of real time later its text has not
        // changed.
        counting.destroy();
        shadowOf(getMainLooper()).idle();
        TextView countdown = game.findViewById(R.id.izquierda_text);
        String shown = countdown.getText().toString();
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, countdown.getText().toString());

        MainActivity.historicoMenu = false;
        game = open(3);
        // The history button sets historicoMenu, opens the history screen and finishes the game.
        game.findViewById(R.id.historico).performClick();
        assertEquals(HistoricoActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.historicoMenu);
        assertTrue(game.isFinishing());
    }
}
