/*
 * The base class for the Robolectric tests. Before each test it creates the Facebook init
 * provider, starts the local web service stub once, and points Connection at it. login rebuilds
 * the session a real login would leave. awaitNextActivity polls for a started screen when the work
 * runs off the main thread.
 */
package soldatec.com.ferrovial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;
import webservice.WebServiceStub;

/**
 * Base of the tests: does what Android does before any screen and Robolectric leaves to the test
 * (create the content provider the manifest declares for the Facebook SDK), and points the app at
 * the replacement web service on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static WebServiceStub service;

    @Before
    public void startHost() throws IOException {
        // Without this call Robolectric never creates the provider, and the Facebook SDK would be
        // left uninitialised when a screen uses it.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "soldatec.com.ferrovial.FacebookInitProvider");
        // service is static and checked for null, so one stub serves every test that runs in the
        // same JVM.
        if (service == null) service = WebServiceStub.start(0);
        // The URL is set again before each test so that every test talks to the stub, whatever an
        // earlier test left in this static field.
        Connection.webservice = service.baseUrl();
    }

    /** What the login loads for the user with that email, in a fresh process (no scores yet). */
    static void login(String email) {
        // Scores and records are reset to "0" first, as a fresh process would have them, so values
        // from an earlier test cannot carry into this login.
        FerrovialList.reflejos = FerrovialList.memoria = FerrovialList.master = FerrovialList.total = "0";
        FerrovialList.record_reflejos = FerrovialList.record_memoria = FerrovialList.record_master = FerrovialList.record_total = "0";
        Utilidades.email = email;
        Utilidades.id = Connection.idUsuario(email);
        // The order matters: the token is looked up by the id, and tokenCifrado must be derived
        // from it before the requests below, which send it.
        Utilidades.token = Connection.tokenUsuario(Utilidades.id);
        Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);
        // Game scores, records, both user lists and the challenges are fetched here, so screens
        // opened afterwards find them already loaded.
        Connection.getJuego();
        Connection.getRecord();
        Connection.getUsuariosAll();
        Connection.getUsuarios();
        Connection.retos();
    }

    /** Runs the main looper until the activity starts another screen; null after millis. */
    static Intent awaitNextActivity(Activity activity, long millis) throws InterruptedException {
        // Polls in 20 ms steps, so a millis of 1000 allows at most 50 tries. A null return means
        // no screen was started in time.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // The sleep gives background threads time to post their results to the main looper
            // before the next idle.
            Thread.sleep(20);
        }
        return null;
    }
}
