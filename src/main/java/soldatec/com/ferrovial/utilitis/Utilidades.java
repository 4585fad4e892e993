/*
 * Holds the signed-in user's data in public static fields that every screen and the network code
 * read, plus small shared helpers: random strings, Base64 encoding, the wifi MAC, the asset fonts
 * and two dialogs. Whoever logs in writes the fields, and later requests read them; AppTest.login
 * fills them in the same order before calling the service. None of the helpers keeps any state
 * besides the shared SecureRandom.
 */
package soldatec.com.ferrovial.utilitis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.widget.TextView;

import soldatec.com.ferrovial.JuegoActivity;

import java.security.SecureRandom;

//CLASE ESTÁTICA CON LOS DATOS DE LA SESIÓN Y LAS UTILIDADES COMUNES
public class Utilidades {

    /**
     * Datos del usuario en sesión: id y token los da el servidor, tokenCifrado es el token en
     * Base64 que acompaña cada petición.
     */
    public static String id = "";
    public static String token = "";
    public static String tokenCifrado = "";
    public static String email = "";
    public static String phone = "";
    public static String nombre = "";
    public static String idFacebook = "";

    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * A single SecureRandom is reused for every call instead of being created each time.
     */
    private static final SecureRandom random = new SecureRandom();

    public static String getRandomString(int longitud) {
        StringBuilder sb = new StringBuilder(longitud);
        for (int i = 0; i < longitud; i++) {
            // Each character is drawn uniformly from the 62 letters and digits. A length of 0
            // returns "", and a negative length throws when the StringBuilder is created.
            sb.append(CARACTERES.charAt(random.nextInt(CARACTERES.length())));
        }
        return sb.toString();
    }

    public static String encriptaBase64(String texto) {
        // NO_WRAP keeps the output on one line with no trailing newline, so it can go into a
        // request unchanged. getBytes uses the platform charset, which is UTF-8 on Android, so
        // "abc" becomes "YWJj".
        return Base64.encodeToString(texto.getBytes(), Base64.NO_WRAP);
    }

    /**
     * MAC del wifi del dispositivo, o "" si no se puede leer.
     */
    public static String getMac(Context context) {
        // The application context is used so that the system service does not keep a reference to
        // the calling activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setTypeFace(Context context, TextView textView) {
        // A new Typeface is created from the asset on every call. createFromAsset throws if the
        // file is not under assets.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf"));
    }

    public static void setTypeFaceBold(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf"));
    }

    /**
     * Mensaje con un solo botón; se puede llamar desde cualquier hilo.
     */
    public static void dialogAlert(final Activity activity, final String mensaje) {
        // The builder and show run inside the Runnable because a dialog must be created on the UI
        // thread. The null listener means Aceptar only closes the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(mensaje)
                        .setPositiveButton("Aceptar", null)
                        .show();
            }
        });
    }

    /**
     * Elección del modo de juego: 1 Reflejos, 2 Memoria, 3 Maestro, que JuegoActivity lee del
     * extra "modo".
     */
    public static void dialogModos(final Activity activity) {
        // Unlike dialogAlert, this method builds the dialog on the caller's thread, so it must be
        // called from the UI thread.
        new AlertDialog.Builder(activity)
                .setTitle("Elige un modo de juego")
                .setItems(new String[]{"Reflejos", "Memoria", "Maestro"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, JuegoActivity.class);
                        // which counts from 0, so adding 1 gives 1 for Reflejos up to 3 for
                        // Maestro.
                        intent.putExtra("modo", which + 1);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
