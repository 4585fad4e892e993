/*
 * Paints a filled circle with an outline ring behind its text. Each draw sizes the view to a
 * square of its larger side, paints the ring and then the fill, and calls the superclass last so
 * the text lands on top. Colours and ring width stay 0 until their setters run.
 */
package soldatec.com.ferrovial.utilitis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircularTextView extends AppCompatTextView {
    private float strokeWidth;
    int strokeColor;
    int solidColor;

    @Override
    public void draw(Canvas canvas) {
        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // Height 40 and width 60 give diameter 60 and radius 30.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);
        float correctRadius = radius;

        canvas.drawCircle(correctRadius, correctRadius, correctRadius, strokePaint);
        // The fill radius is the radius minus strokeWidth, which leaves the outline showing as a
        // ring.
        canvas.drawCircle(correctRadius, correctRadius,  correctRadius - strokeWidth, circlePaint);

        super.draw(canvas);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context) {
        super(context);
    }

    /**
     * Converts dp to pixels: 2 dp at density 2.0 gives 4.
     */
    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = (float) dp * scale;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    public void setStrokeColor(String colorString) {
        strokeColor = Color.parseColor(colorString);
    }

    public void setSolidColor(String colorString) {
        solidColor = Color.parseColor(colorString);
    }
}
