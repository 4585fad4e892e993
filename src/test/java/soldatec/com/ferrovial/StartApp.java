/*
 * main runs start() through JUnitCore and exits with 0 on success and 1 on failure. On x86-64 it
 * runs the Native subclass so that screens are actually drawn. start() follows each screen the app
 * opens from SplashActivity, saves one PNG per screen, and stops the service at the end.
 */
package soldatec.com.ferrovial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not a test: surefire does not pick it up): starts the replacement
 * web service, launches SplashActivity under Robolectric, follows every screen the app opens by
 * itself and saves a PNG of each under target/screens/. The pixels come from Robolectric's native
 * graphics, which it ships for x86-64 only; elsewhere the screens run and the PNGs stay blank.
 */
public class StartApp extends AppTest {

    /**
     * Adds only the graphics-mode annotation, so the same start() runs with native rendering.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native extends StartApp {
    }

    public static void main(String[] args) {
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(x86 ? Native.class : StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int n = 1; ; n++) {
                // The first wait is longer because the splash screen loads its data before moving
                // on; later screens get 3 s.
                Intent next = awaitNextActivity(activity, n == 1 ? 30000 : 3000);
                // Requests that open no screen of the app (the permission dialog) are passed over.
                while (next != null && next.getComponent() == null) next = awaitNextActivity(activity, 3000);
                // The current screen is saved before the loop checks for a next one, so the last
                // screen is captured too.
                save(activity, n);
                // No new screen within the wait ends the walk.
                if (next == null) break;
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Each screen is built from the intent that started it, so its extras carry over.
                activity = Robolectric.buildActivity(screen, next).setup().get();
            }
        } finally {
            // The service from AppTest is stopped even when a screen throws.
            service.stop();
        }
    }

    private static void save(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Views that were never laid out report a size of 0, which createBitmap rejects, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
