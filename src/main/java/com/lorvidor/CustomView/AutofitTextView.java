package com.lorvidor.CustomView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its font, down to a minimum size, until the text fits its width. The
 * size it was given (style or XML) is the largest it uses.
 */
public class AutofitTextView extends TextView {

	private static final int DEFAULT_MIN_TEXT_SIZE = 8;

	private float mMaxTextSize;
	private float mMinTextSize;
	private Paint mPaint = new Paint();

	public AutofitTextView(Context context) {
		super(context);
		setUp();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE,
				getResources().getDisplayMetrics());
	}

	/**
	 * The smallest size the text may shrink to, in scaled pixels (sp).
	 */
	public void setMinTextSize(int minTextSize) {
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize,
				getResources().getDisplayMetrics());
		refitText(getText().toString(), getWidth());
	}

	private void refitText(String text, int width) {
		// TextView sets its text from its own constructor, before this class is set up; the width
		// is still 0 then.
		if (width <= 0) {
			return;
		}
		int availableWidth = width - getPaddingLeft() - getPaddingRight();
		float size = mMaxTextSize;
		mPaint.set(getPaint());
		mPaint.setTextSize(size);
		while (size > mMinTextSize && widestLine(text) > availableWidth) {
			size = Math.max(size - 1, mMinTextSize);
			mPaint.setTextSize(size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private float widestLine(String text) {
		float widest = 0;
		for (String line : text.split("\n")) {
			widest = Math.max(widest, mPaint.measureText(line));
		}
		return widest;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
