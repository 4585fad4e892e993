/*
 * Startup screen: it ends any Facebook session, stores a fresh 20-character random token in
 * Utilidades, locks the orientation to portrait and tints the progress bar. It then hands the bar
 * and its label to GeoPointItems.getItems, which loads point data, while the static setters let
 * that code drive the bar.
 */
package soldatec.com.ferrovial;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.utilitis.GeoPointItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static so the static setters below can reach it; it holds the bar of the most recently
     * created instance.
     */
    private static ProgressBar progreso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LoginManager.getInstance().logOut();
        Utilidades.token = Utilidades.getRandomString(20);
        setContentView(R.layout.activity_splash);
        progreso = (ProgressBar) findViewById(R.id.progreso);
        TextView load= (TextView) findViewById(R.id.textView65);
        Utilidades.setTypeFace(this, load);
        progreso.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.splash), PorterDuff.Mode.SRC_IN);
        GeoPointItems.getItems(SplashActivity.this, progreso, load);
    }

    /**
     * Assumes onCreate has already run; before that, progreso is null.
     */
    public static void setProgreso(final int i) {
        progreso.setProgress(i);
    }

    public static void setMaxProgreso(final int i) {
        progreso.setMax(i);
    }

    public class ExecuteTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            SplashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the whole process instead of finishing just this screen.
            System.exit(0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
