/*
 * Robolectric tests of the history screen. The first stores game rows for two users on the
 * replacement service through its insertar_juego.php form and loads them with Connection.getJuego.
 * It then checks the level, rating, latest total, name and a seven-point plot of the logged-in
 * user's totals. The second drives the picture picker with a faked content resolver and checks the
 * path kept in shared preferences across visits, the share chooser and the back key that goes
 * home. AsyncTasks wait in a paused executor, so the progress dialog can be seen open before they
 * run.
 */
package soldatec.com.ferrovial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class HistoricoActivityTest extends AppTest {

    /**
     * Collects the AsyncTasks the screen starts instead of running them, until runAll is called.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void holdTasks() {
        // Installed before each test, so every task a screen starts in that test waits in tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** A day's scores of a user, stored on the replacement service as the game stores them. */
    private static void juego(String idUsuario, int daysAgo, int points) throws Exception {
        // The date is that of daysAgo whole days before now, as day-month-year; the long literal
        // keeps the product from overflowing int, since 30 days is 2592000000 ms, past
        // Integer.MAX_VALUE.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        HttpURLConnection post = (HttpURLConnection) new URL(service.baseUrl() + "insertar_juego.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Memoria and total both carry the points and the other modes are zero, so each stored
            // row's total equals its memoria score.
            out.write(("id_usuario=" + idUsuario + "&reflejos=0&memoria=" + points + "&master=0&total=" + points + "&date=" + date).getBytes());
        }
        // Any status but 200 fails the test before the screen is opened.
        assertEquals(200, post.getResponseCode());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap picture(Activity activity) {
        // Reads the picture through the view's background, which must be a BitmapDrawable by then
        // or the cast fails.
        return ((BitmapDrawable) activity.findViewById(R.id.facebook_image).getBackground()).getBitmap();
    }

    @Test
    public void showsTheLastModeTheNameAndTheLastSevenTotals() throws Exception {
        JuegoActivityTest.login("i5-otra@example.com", "600000011", "Olga");
        // The id is kept right after the first login because the second login replaces
        // Utilidades.id.
        String otra = Utilidades.id;
        JuegoActivityTest.login("i5-historico@example.com", "600000010", "Hugo");
        // Rows two, one and zero days back for the logged-in user, plus one today for the other
        // user, whose 9000 must stay out of the plot.
        juego(Utilidades.id, 2, 700);
        juego(otra, 0, 9000);
        juego(Utilidades.id, 1, 1500);
        juego(Utilidades.id, 0, 2500);
        // The rows are loaded before the screen is built; the mode set next is what the screen
        // shows as level and rating.
        Connection.getJuego();
        FerrovialList.modo = "2";
        MainActivity.historicoMenu = true;

        HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        // Idling lets the screen show its progress dialog; the held task has not run, so the
        // dialog is still open.
        shadowOf(getMainLooper()).idle();
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting instanceof ProgressDialog && connecting.isShowing());
        // Running the held tasks and then idling delivers their results to the screen, which
        // closes the dialog.
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
        assertFalse(connecting.isShowing());

        assertEquals("Nivel 2", text(historico, R.id.nivel));
        assertEquals(2.0f, ((RatingBar) historico.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("2500pts", text(historico, R.id.puntos));
        assertEquals("Hugo", text(historico, R.id.nombre_historico));
        XYSeries totals = ((XYPlot) historico.findViewById(R.id.plot)).getRegistry().getSeriesList().get(0);
        List<Number> points = new ArrayList<>();
        for (int i = 0; i < totals.size(); i++) points.add(totals.getY(i));
        // The user's three totals come oldest first, 700, 1500, 2500, and the other four of the
        // seven points are zero.
        assertEquals(Arrays.<Number>asList(700, 1500, 2500, 0, 0, 0, 0), points);
    }

    @Test
    public void keepsThePickedPictureSharesAndLeaves() {
        JuegoActivityTest.login("i5-foto@example.com", "600000012", "Fede");
        MainActivity.historicoMenu = false;
        HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class).setup().get();

        historico.findViewById(R.id.facebook_image).performClick();
        Intent pick = shadowOf(historico).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A picture with no file path decodes to nothing, as on a device, and leaves the view as
        // it was.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri noPath = Uri.parse("content://gallery.example/images/2");
        RoboCursor empty = new RoboCursor();
        empty.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // The single row's data column is null, so the screen gets no file path for this picture.
        empty.setResults(new Object[][]{{null}});
        shadowOf(historico.getContentResolver()).setCursor(noPath, empty);
        Drawable before = historico.findViewById(R.id.facebook_image).getBackground();
        shadowOf(historico).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
        // Same drawable instance, so the failed decode left the background untouched.
        assertEquals(before, historico.findViewById(R.id.facebook_image).getBackground());

        historico.findViewById(R.id.facebook_image).performClick();
        pick = shadowOf(historico).getNextStartedActivityForResult().intent;
        // A real file on disk, so this time the decode yields a bitmap.
        String path = new File("src/main/res/mipmap/star_pink.png").getAbsolutePath();
        Uri image = Uri.parse("content://gallery.example/images/3");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{path}});
        shadowOf(historico.getContentResolver()).setCursor(image, row);
        shadowOf(historico).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The bitmap set as background after the pick is 240 pixels wide.
        assertEquals(240, picture(historico).getWidth());

        // The header's back keeps the path; the next visit shows the picture again.
        historico.findViewById(R.id.back).performClick();
        assertEquals(ConversorActivity.class.getName(), shadowOf(historico).getNextStartedActivity().getComponent().getClassName());
        // The path is stored in the 'imagen' preferences under 'ruta'; the empty default would
        // fail the check if nothing had been written.
        assertEquals(path, RuntimeEnvironment.getApplication().getSharedPreferences("imagen", 0).getString("ruta", ""));
        historico = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        // A new activity decodes the stored path again and shows it, here 180 pixels wide rather
        // than the 240 of the pick.
        assertEquals(180, picture(historico).getWidth());

        historico.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(historico).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which is bound to one package and names the
        // session user in its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Fede te reta a jugar a Retorecicla: https://www.share-game.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        // The flag is set so the back key can be seen clearing it as the screen goes home.
        MainActivity.historicoMenu = true;
        // Sent through dispatchKeyEvent, so the activity's normal key handling runs rather than a
        // direct onKeyDown call.
        historico.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(historico).getNextStartedActivity().getComponent().getClassName());
        assertTrue(historico.isFinishing());
        assertFalse(MainActivity.historicoMenu);
    }
}
