/*
 * Hides two views when an animation it listens to ends, so setView must supply both views before
 * the animation finishes.
 */
package soldatec.com.ferrovial.utilitis;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimationListener implements Animation.AnimationListener {

    private View firstView;
    private View secondView;

    public void setView(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides both views but keeps their layout space, unlike GONE.
        firstView.setVisibility(View.INVISIBLE);
        secondView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
