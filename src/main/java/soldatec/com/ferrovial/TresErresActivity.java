/*
 * Hosts a five-page swipeable screen and a side drawer menu that moves to the app's other
 * activities. onCreate locks portrait, inflates the layout, gets the analytics tracker, attaches
 * MyPagerAdapter to the ViewPager and then wires the drawer. onResume reports a screen view
 * through that tracker, so it depends on onCreate having set it first. Most drawer entries start
 * another activity and finish this one, and the back key does the same towards MainActivity, so
 * this screen does not stay on the back stack behind them.
 */
package soldatec.com.ferrovial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.fragment.ErresFragment;
import soldatec.com.ferrovial.fragment.FuentesFragment;
import soldatec.com.ferrovial.fragment.ReciclaFragment;
import soldatec.com.ferrovial.fragment.ReduceFragment;
import soldatec.com.ferrovial.fragment.ReutilizaFragment;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class TresErresActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tres_erres);


        // onResume sends hits through this tracker, so it has to be assigned here, before the
        // first onResume runs.
        application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter receives this activity and passes it on to every page fragment it creates.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);


        menu();
    }

    // DRAWER MENU
    private void menu() {
        // Stored in the static drawerLayout field, so code elsewhere can reach the drawer of the
        // most recently created instance of this activity.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);

        // Drawer rows come from MenuItems in list order, and the click switch below maps positions
        // to screens, so the two must stay in the same order or entries will open the wrong
        // screen.
        DrawerListAdapter adapter = new DrawerListAdapter(this, MenuItems.getItems(this));
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        startActivity(new Intent(TresErresActivity.this, RetarActivity.class));
                        finish();
                        break;
                    }
                    case 1: {
                        // MainActivity.historicoMenu is a static flag shared across screens; entry
                        // 1 sets it false and entry 7 sets it true before launching their screens.
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(TresErresActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    }
                    case 2: {
                        // Shows a dialog over this screen and does not finish the activity, so the
                        // user stays here.
                        Utilidades.dialogModos(TresErresActivity.this);
                        break;
                    }
                    case 3: {
                        startActivity(new Intent(TresErresActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    }
                    case 4: {
                        startActivity(new Intent(TresErresActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    }
                    case 5: {
                        // Starts a new instance of this same activity and finishes the current
                        // one, which rebuilds the pager from its first page.
                        startActivity(new Intent(TresErresActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    }
                    case 6: {
                        startActivity(new Intent(TresErresActivity.this, AboutActivity.class));
                        finish();
                        break;
                    }
                    case 7: {
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(TresErresActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    }
                    case 8: {
                        startActivity(new Intent(TresErresActivity.this, RankingActivity.class));
                        finish();
                        break;
                    }
                    case 9: {
                        startActivity(new Intent(TresErresActivity.this, NotificacionesActivity.class));
                        finish();
                        break;
                    }
                    case 10: {

                        // Opens a web page with ACTION_VIEW in whatever app handles it; the
                        // activity is not finished, so returning from there lands back here.
                        Uri uri = Uri.parse("http://portal-verde.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        break;
                    }
                    case 11: {
                        // Ends the Facebook login session before showing the login screen, so that
                        // screen starts signed out.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(TresErresActivity.this, LoginActivity.class));
                        finish();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not pop the stack: it starts MainActivity, finishes this activity and returns
        // true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TresErresActivity.this, MainActivity.class));
            finish();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // Si tecla de menu o home
            // Dejamos que el sistema lo procese
            return false;
        }

        // Any other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Has to match the number of cases in getItem; a larger value would make the pager ask for
         * positions that return null.
         */
        private static int NUM_ITEMS = 5;
        private Activity contexto;

        MyPagerAdapter(FragmentManager fragmentManager, Activity context) {
            super(fragmentManager);
            this.contexto = context;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // Each page gets its 0-based index, a 1-based label and the activity; position
                    // 0 is labelled "Page # 1".
                    return ErresFragment.newInstance(0, "Page # 1", this.contexto);
                case 1:
                    return ReduceFragment.newInstance(1, "Page # 2", this.contexto);
                case 2:
                    return ReutilizaFragment.newInstance(2, "Page # 3", this.contexto);
                case 3:
                    return ReciclaFragment.newInstance(3, "Page # 4", this.contexto);
                case 4:
                    return FuentesFragment.newInstance(4, "Page # 5", this.contexto);
                default:
                    // Reached only for positions outside 0 to 4, which the pager does not request
                    // while getCount returns 5.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 0-based, unlike the labels given to the fragments: position 2 gives "Page
            // 2" while its fragment was created with "Page # 3".
            return "Page " + position;
        }

    }

    /*** ANALITYCS ***/
    AnalyticsApplication application;

    @Override
    protected void onResume() {

        super.onResume();

        // The screen name is set on the tracker before the hit is built so the view is counted for
        // this screen; it runs on every resume, so coming back from another screen counts again.
        mTracker.setScreenName("3 Erres");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private Tracker mTracker;

    /*** DRAWER MENU */
    public static DrawerLayout drawerLayout;
}
