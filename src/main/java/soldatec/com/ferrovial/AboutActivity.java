/*
 * Shows a five-page swipeable About screen inside a drawer layout with a green header bar.
 * onCreate inflates the layout and gives the pager a static adapter that builds one fragment per
 * page. It then finds the header views and calls menu(), which styles the header and wires the
 * back button, the drawer toggle and the drawer list. Leaving through the back button, the
 * hardware Back key or most drawer rows starts the target activity and finishes this one, so the
 * About screen does not stay on the back stack.
 */
package soldatec.com.ferrovial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.fragment.AboutConversorFragment;
import soldatec.com.ferrovial.fragment.AboutCopaFragment;
import soldatec.com.ferrovial.fragment.AboutEcoFragment;
import soldatec.com.ferrovial.fragment.AboutFragment;
import soldatec.com.ferrovial.fragment.AboutGeoFragment;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class AboutActivity extends AppCompatActivity{

    /**
     * Held as a field only so the adapter given to the pager is kept; the pager itself is a local
     * in onCreate.
     */
    private FragmentPagerAdapter adapterViewPager;

    private TextView back;
    private TextView text_bar;
    private RelativeLayout menu_item;
    private DrawerLayout drawerLayout;
    private ListView drawer;


    /**
     * The action bar is hidden because the layout supplies its own header of back button, title
     * and menu button; menu() must run after the three findViewById calls below, or its first line
     * would use a null text_bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_about);

        ViewPager vpPager = (ViewPager) findViewById(R.id.viewpager_about);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(),this);
        vpPager.setAdapter(adapterViewPager);

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);

        menu();

    }



    private void menu(){

        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("ABOUT");
        Utilidades.setTypeFaceBold(this, text_bar);


        // Back does not pop the stack: it opens MainActivity and finishes, the same as the
        // hardware Back key in onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        back.setBackgroundResource(R.color.verde_conv);
        Utilidades.setTypeFace(this,back);



        text_bar.setBackgroundResource(R.color.verde_conv);


        // drawerLayout is only assigned further down, but this listener reads it when clicked,
        // after menu() has returned; both checks use Gravity.RIGHT, the edge the drawer is opened
        // from.
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        menu_item.setBackgroundResource(R.color.verde_retar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = (ListView) findViewById(R.id.left_drawer);

        // The switch below maps rows by index, so changing the order of MenuItems.getItems changes
        // which screen each row opens.
        drawer.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));

        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 2 and 10 leave this screen open: 2 only shows a dialog and 10 opens the
                // suggestions page in a browser. Every other row starts its target and finishes
                // this activity; row 6 starts a fresh AboutActivity and finishes the current one.
                switch (position) {
                    case 0:
                        startActivity(new Intent(AboutActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(AboutActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2:
                        Utilidades.dialogModos(AboutActivity.this);
                        break;
                    case 3:
                        startActivity(new Intent(AboutActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4:
                        startActivity(new Intent(AboutActivity.this, EconPuntoActivity.class));
                        finish();
                        break;
                    case 5:
                        startActivity(new Intent(AboutActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6:
                        startActivity(new Intent(AboutActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7:
                        startActivity(new Intent(AboutActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8:
                        startActivity(new Intent(AboutActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 9:
                        startActivity(new Intent(AboutActivity.this, NotificacionesActivity.class));
                        finish();
                        break;
                    case 10:
                        Uri uri = Uri.parse("http://feedback.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        break;
                    case 11:
                        // Facebook logout happens before LoginActivity starts, so the login screen
                        // opens with no session.
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(AboutActivity.this, LoginActivity.class));
                        finish();
                        break;



                }
            }
        });


    }

    /**
     * Static, so it holds no implicit reference to the activity; it receives the activity
     * explicitly and passes it to each page fragment.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem: getCount reports 5, so the pager asks only for
         * positions 0 through 4 and the null default is not reached.
         */
        private static int NUM_ITEMS = 5;
        private Activity contexto;

        public MyPagerAdapter(FragmentManager fragmentManager,Activity contexto) {
            super(fragmentManager);
            this.contexto = contexto;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page receives its zero-based index, a one-based title such as "Page # 3" for
            // position 2, and the hosting activity.
            switch (position) {
                case 0:
                    return AboutFragment.newInstance(0, "Page # 1",contexto);
                case 1:
                    return AboutCopaFragment.newInstance(1, "Page # 2",contexto);
                case 2:
                    return AboutConversorFragment.newInstance(2, "Page # 3",contexto);
                case 3:
                    return AboutEcoFragment.newInstance(3, "Page # 4",contexto);
                case 4:
                    return AboutGeoFragment.newInstance(4, "Page # 5",contexto);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Built from the zero-based position: position 2 gives "Page 2".
            return "Page " + position;
        }

    }
    /**
     * Back is consumed by returning true after replacing this screen with MainActivity. Menu and
     * Home return false without calling super, so they are reported as unhandled; every other key
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(AboutActivity.this, MainActivity.class));
            finish();
            return true;
        }

        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            return false;
        }

        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
