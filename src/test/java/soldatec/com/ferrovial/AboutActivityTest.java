/*
 * A Robolectric test of the about screen. It steps the pager through all five pages, checks that
 * each page's text contains its key word, and then checks that back opens MainActivity and
 * finishes the screen.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppTest {

    @Test
    public void showsFivePagesAndBackReturnsHome() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewPager pager = about.findViewById(R.id.viewpager_about);
        // The words are in page order, so their count also gives the expected number of pages.
        String[] words = {"aprendes", "retamos", "conversor", "ecopunto", "mapa"};
        assertEquals(words.length, pager.getAdapter().getCount());
        for (int page = 0; page < words.length; page++) {
            pager.setCurrentItem(page, false);
            // Idling the main looper lets the pager create and attach the page's fragment before
            // the test looks it up.
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
            // is how the test gets the fragment shown at this position.
            Fragment shown = about.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_about + ":" + page);
            String text = ((TextView) shown.getView().findViewById(R.id.about_text_conv)).getText().toString();
            assertTrue(text, text.contains(words[page]));
        }

        // Only ACTION_DOWN is sent, so the screen must react to back on the key press itself.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }
}
