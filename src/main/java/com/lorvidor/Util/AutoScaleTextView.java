/*
 * Shrinks a TextView's font so its text fits the view's inner width, searching between a minimum
 * size and the size the view started with. The constructors read the minimum from the style
 * attribute (10 by default) and capture the preferred size. Width changes and text changes both
 * call refitText, which sets the chosen size in pixels.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.kis.mts.R;

public class AutoScaleTextView extends TextView {

    private float minTextSize;
    private float preferredTextSize;

    private Paint textPaint = new Paint();

    public AutoScaleTextView(final Context context) {
        this(context, null);
    }

    public AutoScaleTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, com.lottehpt.mts.R.styleable.AutoScaleTextView, defStyle, 0);

        minTextSize = a.getDimension(com.lottehpt.mts.R.styleable.AutoScaleTextView_asMinTextSize, 10.f);
        a.recycle();

        // Captured once, so the sizes refitText sets later never move the upper bound of the
        // search.
        preferredTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void refitText(String text, int width) {
        // Before layout getWidth() is 0, so text set at that point is fitted only when
        // onSizeChanged reports a width.
        if (width <= 0 || text == null || text.length() == 0) return;

        // Get the available width of the text view (minus padding).
        int targetWidth = width - this.getPaddingLeft() - this.getPaddingRight();

        // Copy this paint into our temporary paint.
        textPaint.set(this.getPaint());

        // Bisection search for an appropriate textSize.
        float bestSize;
        float hi = preferredTextSize;
        float lo = minTextSize;

        // Stops once the range is 0.5 px or less; for example, hi 40 and lo 10 take six halvings.
        // A width equal to the target counts as too big.
        while ((hi - lo) > 0.5f) {
            float size = (hi + lo) / 2;

            textPaint.setTextSize(size);
            if (textPaint.measureText(text) >= targetWidth) {
                hi = size;  // Too big, decrease size.
            }
            else {
                lo = size;  // Fits, look bigger.
            }
        }

        // lo is the largest tested size that fitted, or minTextSize if none did, in which case the
        // text can still be wider than the view.
        bestSize = lo;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int before, int after) {
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Changes to height alone skip the refit, since the fit depends only on width.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

}
