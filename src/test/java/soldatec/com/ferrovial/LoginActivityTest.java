/*
 * Drives the login screen under Robolectric against the service reached through Connection. It
 * covers the account dialog's validation order, email and password login, password recovery,
 * social sign-in and the legal links. Each test builds a fresh screen with open(), takes the
 * dialog it opened from ShadowDialog, fills fields with type() and presses buttons with click().
 * Work done off the main thread is awaited by pumping the main looper in await(), so toasts and
 * started activities posted later become visible. Users are kept unique by putting
 * System.nanoTime() in their email, and the Utilidades and FerrovialList statics carry the
 * logged-in state from the app to the assertions.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;

/**
 * Relies on AppTest for the service field, login(String) and awaitNextActivity used below.
 */
public class LoginActivityTest extends AppTest {

    @Test
    public void createsAnAccountAfterItsChecks() throws Exception {
        LoginActivity login = open();
        String email = "jose" + System.nanoTime() + "@example.com";
        // The repeat password is left empty, so the first press trips the empty-fields check
        // before any other.
        Dialog d = createAccountDialog(login, email, "");
        click(d, R.id.aceptar);
        assertEquals("Faltan campos por rellenar", ShadowToast.getTextOfLatestToast());
        // Each later step repairs only the field that just failed, which proves the checks run in
        // this order: empty fields, mismatched passwords, email format, then the privacy box.
        type(d, R.id.repeat_pass, "otra");
        click(d, R.id.aceptar);
        assertEquals("La contraseña no coincide", ShadowToast.getTextOfLatestToast());
        type(d, R.id.repeat_pass, "secreto");
        type(d, R.id.email, "jose.example.com");
        click(d, R.id.aceptar);
        assertEquals("Email Erroneo", ShadowToast.getTextOfLatestToast());
        type(d, R.id.email, email);
        click(d, R.id.aceptar);
        assertEquals("Debe aceptar la política de privacidad", ShadowToast.getTextOfLatestToast());
        ((CheckBox) d.findViewById(R.id.check_politica)).setChecked(true);
        // Only now does every check pass; the result toast comes after background work, so it is
        // polled with awaitToast instead of being read at once.
        click(d, R.id.aceptar);
        awaitToast("Cuenta creada con éxito");

        Usuarios stored = storedUser(email);
        // The stored name is first name and surnames joined by a space, and the device is the
        // typed phone with prefix and spaces dropped: "+34 600 111 222" becomes "600111222".
        assertEquals("José Pérez Núñez", stored.getNombre());
        assertEquals("600111222", stored.getDevice());
        // The token kept on the phone is the one the service was given.
        assertEquals(Connection.tokenUsuario(stored.getId()),
                login.getSharedPreferences("datos_token", 0).getString("token", ""));

        // A second dialog for the same email, this time with matching passwords and the box
        // ticked, must stop on the duplicate-email check.
        d = createAccountDialog(login, email, "secreto");
        ((CheckBox) d.findViewById(R.id.check_politica)).setChecked(true);
        click(d, R.id.aceptar);
        awaitToast("El email ya esta en uso");
    }

    @Test
    public void logsInWithEmailAndPasswordAndRemembersThem() throws Exception {
        String email = "luis" + System.nanoTime() + "@example.com";
        // Seeds the account together with a score, a record and a challenge for its id, so the
        // login has data of its own to bring back.
        String id = register(email, "Luis Gil", "600222333");
        Utilidades.id = id;
        // Chained assignments: both scores are set to 7 and both records to 9; these are the
        // values the login must restore further down.
        FerrovialList.total = FerrovialList.reflejos = "7";
        FerrovialList.record_total = FerrovialList.record_reflejos = "9";
        Connection.insertJuego();
        Connection.insertRecordJuego();
        Connection.insertar_retados(id, "699000111", "0");
        // A second user, so the list of all users loaded at login holds more than the one logging
        // in.
        register("otro" + System.nanoTime() + "@example.com", "Otro Usuario", "600333444");
        // Clears the shared state, so anything found after the login was put there by the login
        // itself.
        Utilidades.id = Utilidades.nombre = Utilidades.token = "";
        FerrovialList.total = FerrovialList.record_total = "0";

        LoginActivity login = open();
        login.findViewById(R.id.login).performClick();
        // Accept pressed on a dialog with nothing typed.
        click(ShadowDialog.getLatestDialog(), R.id.aceptar);
        awaitToast("El campo email y/o contraseña están vacíos");

        login.findViewById(R.id.login).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.email, email);
        // An existing email with the wrong password.
        type(d, R.id.pass, "mala");
        click(d, R.id.aceptar);
        awaitToast("No se ha podido loguear");

        login.findViewById(R.id.login).performClick();
        d = ShadowDialog.getLatestDialog();
        type(d, R.id.email, email);
        type(d, R.id.pass, "clave");
        ((CheckBox) d.findViewById(R.id.no_mostrar)).setChecked(true);
        click(d, R.id.aceptar);
        // awaitNextActivity is given 10 s, because the login finishes off the main thread.
        assertEquals(MainActivity.class.getName(), awaitNextActivity(login, 10000).getComponent().getClassName());
        assertEquals(id, Utilidades.id);
        assertEquals(Connection.tokenUsuario(id), Utilidades.token);
        assertEquals("Luis Gil", Utilidades.nombre);
        assertEquals("7", FerrovialList.total);
        assertEquals("9", FerrovialList.record_total);
        assertTrue(FerrovialList.usersAll.stream().anyMatch(u -> u.getUsuario().equals(email)));
        assertTrue(FerrovialList.retos.stream().anyMatch((Retos r) -> r.getIdUsuario().equals(id)));

        // Only the id is cleared; the fresh screen logs in from the remembered credentials and
        // restores it.
        Utilidades.id = "";
        login = open();
        login.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), awaitNextActivity(login, 10000).getComponent().getClassName());
        assertEquals(id, Utilidades.id);
    }

    @Test
    public void recoversAPassword() throws Exception {
        String email = "rosa" + System.nanoTime() + "@example.com";
        register(email, "Rosa Mar", "600444555");
        LoginActivity login = open();
        login.findViewById(R.id.login).performClick();
        // recuperar swaps to the recovery dialog; confirming it with an empty email only warns.
        click(ShadowDialog.getLatestDialog(), R.id.recuperar);
        click(ShadowDialog.getLatestDialog(), R.id.confirmar);
        awaitToast("El campo email está vacíos");

        login.findViewById(R.id.login).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.recuperar);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.email, email);
        click(d, R.id.confirmar);
        // The request runs in the background; passwordMails lists the addresses the service was
        // asked to mail, so it is polled until this one shows up.
        await(() -> service.passwordMails().contains(email));
        assertTrue(service.passwordMails().contains(email));
    }

    @Test
    public void socialSignInGoesOnWithTheSdksEmailAndName() throws Exception {
        LoginActivity login = open();
        ((ViewGroup) login.findViewById(R.id.google)).getChildAt(0).performClick(); // the button SignInButton holds
        // Only the started intents are checked here. No SDK result comes back, so the flow is
        // resumed by hand below.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(login).getNextStartedActivity().getAction());
        login.findViewById(R.id.facebook).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A known email: what handleSignInResult does once Google has handed over the account.
        String known = "eva" + System.nanoTime() + "@example.com";
        String id = register(known, "Eva Ruiz", "600555666");
        Utilidades.email = known;
        Utilidades.nombre = "Eva Ruiz";
        // The progress dialog is set before ExecuteLogin runs, because this test enters the flow
        // without the sign-in callback that would normally come first.
        login.barProgressDialog = new ProgressDialog(login);
        login.new ExecuteLogin(login).execute();
        assertEquals(MainActivity.class.getName(), awaitNextActivity(login, 10000).getComponent().getClassName());
        assertEquals(id, Utilidades.id);

        // A new email: the phone dialog, then the user is stored and sees the introduction.
        String fresh = "raul" + System.nanoTime() + "@example.com";
        login = open();
        Utilidades.email = fresh;
        Utilidades.nombre = "Raul Muñoz";
        login.barProgressDialog = new ProgressDialog(login);
        login.new ExecuteLogin(login).execute();
        // Polls until the newest dialog is the phone dialog, recognised by its phone field.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.phone) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.phone, "+34 611 222 333");
        click(d, R.id.confirmar);
        // Without the privacy box, confirm refuses at once, so the toast can be read without
        // waiting.
        assertEquals("Debe aceptar la política de privacidad", ShadowToast.getTextOfLatestToast());
        ((CheckBox) d.findViewById(R.id.check_politica)).setChecked(true);
        click(d, R.id.confirmar);
        // A user who was not known goes to AboutActivity, not MainActivity.
        assertEquals(AboutActivity.class.getName(), awaitNextActivity(login, 10000).getComponent().getClassName());
        Usuarios stored = storedUser(fresh);
        assertEquals(stored.getId(), Utilidades.id);
        assertEquals("Raul Muñoz", stored.getNombre());
        // The phone is normalised in the same way as in the account dialog.
        assertEquals("611222333", stored.getDevice());
    }

    @Test
    public void legalLinksOpenTheirPages() {
        LoginActivity login = open();
        login.findViewById(R.id.aviso).performClick();
        assertPage(login, "aviso_legal.html");
        login.findViewById(R.id.privacidad).performClick();
        assertPage(login, "politica_privacidad.html");
        login.findViewById(R.id.crear_cuenta).performClick();
        // The policy text in the account dialog opens the combined policy and legal page.
        click(ShadowDialog.getLatestDialog(), R.id.texto_politica);
        assertPage(login, "politica_privacidad_y_aviso_legal.html");
        // dialogTelefono is called directly, to reach the phone dialog without a social sign-in.
        login.dialogTelefono(login);
        click(ShadowDialog.getLatestDialog(), R.id.texto_politica);
        assertPage(login, "politica_privacidad_y_aviso_legal.html");
    }

    /** The login screen, past the permission request it makes on start. */
    private static LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null) ;
        return login;
    }

    /**
     * Opens the account dialog and fills it with fixed values, password "secreto". The caller
     * supplies email and repeat password, so each test can fail one check at a time.
     */
    private static Dialog createAccountDialog(LoginActivity login, String email, String repeat) {
        login.findViewById(R.id.crear_cuenta).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.email, email);
        type(d, R.id.nombre, "José");
        type(d, R.id.apellidos, "Pérez Núñez");
        type(d, R.id.telefono, "+34 600 111 222");
        type(d, R.id.pass, "secreto");
        type(d, R.id.repeat_pass, repeat);
        return d;
    }

    /** Stores a user with password "clave" the way the account dialog does; returns its id. */
    private static String register(String email, String nombre, String phone) {
        // Fails the test at once if the insert returns false.
        assertTrue(Connection.insertar_usuarios_account(email, phone, nombre, "clave", "1", RuntimeEnvironment.getApplication()));
        return storedUser(email).getId();
    }

    private static Usuarios storedUser(String email) {
        // Sets Utilidades.email, reloads with getUsuarios, then picks the entry in
        // FerrovialList.users whose getUsuario equals the email. get() throws
        // NoSuchElementException when there is none, which fails the test.
        Utilidades.email = email;
        Connection.getUsuarios();
        return FerrovialList.users.stream().filter(u -> u.getUsuario().equals(email)).findFirst().get();
    }

    private static void assertPage(LoginActivity login, String page) {
        // Removes the next started intent, which must be a view intent whose URI ends in "/" plus
        // the page. The URI is the failure message, so a mismatch shows the whole address; no
        // intent at all fails with NullPointerException.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/" + page));
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // await returns quietly on timeout, so the assertEquals that follows turns a missing toast
        // into a failure that shows the last toast text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper while background work goes on, until done or 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so posted runnables run, then sleeps 20 ms. The counter
        // adds up only the sleeps, so slow idling stretches the wait past 10 s, and the caller
        // must assert afterwards.
        for (int waited = 0; !done.getAsBoolean() && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
