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
        Robolectric.setupContentProvider(FacebookInitProvider.class, "soldatec.com.ferrovial.FacebookInitProvider");
        if (service == null) service = WebServiceStub.start(0);
        Connection.webservice = service.baseUrl();
    }

    /** Runs the main looper until the activity starts another screen; null after millis. */
    static Intent awaitNextActivity(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}
