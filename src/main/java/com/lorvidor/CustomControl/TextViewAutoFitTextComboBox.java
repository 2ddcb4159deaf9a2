/*
 * A TextView that shrinks its font so the current text fits its width. It measures at the maximum
 * size first, then binary-searches between 0 and that maximum until the interval is narrower than
 * the precision, and never goes below the minimum. Fitting runs when the text changes, when the
 * width changes and on every measure pass. showDialog opens a title-less popup listing the
 * R.array.action_order strings. Picking a different row stores that position in com and shows
 * com.getDisplayMember().
 */
package com.lorvidor.CustomControl;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TextViewAutoFitTextComboBox extends TextView {

	private static final int DEFAULT_MIN_TEXT_SIZE = 8;
	private static final float PRECISION = 0.5f;
	/**
	 * Static, so all instances share it and each construction overwrites it. getWidth() is 0
	 * before layout, so refits triggered by text changes are skipped, and the new text is fitted
	 * when the layout pass calls onMeasure.
	 */
	private static int DEFAULT_SIZE_WITH=0;
	// Attributes
	private Paint mPaint;
	/**
	 * Upper bound of the search, in pixels, fixed at the text size seen at construction. Because
	 * refits do not change it, the font can grow back to it when the view widens.
	 */
	private float mMaxTextSize;
	private float mMinTextSize;
	/**
	 * The search stops once hi minus lo drops below this, so 0.5 px means the result is within
	 * half a pixel of the largest fitting size.
	 */
	private float mPrecision;
	/**
	 * Created in init; showDialog writes the chosen row index into it and reads the text to show
	 * from it.
	 */
	public Combox com;

	public TextViewAutoFitTextComboBox(Context context) {
		super(context);
		init();
	}

	public TextViewAutoFitTextComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mMinTextSize = DEFAULT_MIN_TEXT_SIZE;
		mMaxTextSize = getTextSize();
		mPrecision = PRECISION;
		mPaint = new Paint();
		DEFAULT_SIZE_WITH = this.getWidth();
		com = new Combox();
	}

	public float getMinTextSize() {
		return mMinTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		mMinTextSize = minTextSize;
	}

	public float getMaxTextSize() {
		return mMaxTextSize;
	}

	public void setMaxTextSize(int maxTextSize) {
		mMaxTextSize = maxTextSize;
	}

	public float getPrecision() {
		return mPrecision;
	}

	public void setPrecision(float precision) {
		mPrecision = precision;
	}

	/* Re size the font so the specified text fits in the text box
	 * assuming the text box is the specified width. */
	private void refitText(String text, int textWidth) {
		// A width of 0 or less changes nothing. Padding is subtracted first. Text that fits at
		// mMaxTextSize keeps that size without searching. A search result below mMinTextSize is
		// raised to the minimum even if the text then overflows.
		if (textWidth > 0) {
			Context context = this.getContext();
			Resources r = Resources.getSystem();

			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

			float trySize = mMaxTextSize;
			Resources res = (context != null) ? context.getResources() : r;
			mPaint.set(this.getPaint());
			mPaint.setTextSize(trySize);
			float fClong = mPaint.measureText(text);
			if (fClong > availableWidth) {
				trySize = getTextSize(res, text, availableWidth, 0, trySize);
				if (trySize < mMinTextSize) {
					trySize = mMinTextSize;
				}

			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}

	}
	// Function that will recursively re-size the font
	// returns the optimal font size

	private float getTextSize(Resources res, String text, float textWidth, float lo, float hi) {
		float finalSize;
		float mid = (hi + lo) / 2;
		// COMPLEX_UNIT_PX leaves the value unchanged, so mid is applied in pixels as is.
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, res.getDisplayMetrics()));
		float l = mPaint.measureText(text);

		// lo only ever takes sizes whose text measured narrower than the target, so returning lo
		// gives the largest size known to fit. Example: max 40, width 100, text measuring 4 px per
		// unit of size. At mid 20 it measures 80, so search 20–40. At mid 30 it measures 120, so
		// search 20–30. At mid 25 it measures exactly 100, and 25 is returned.
		if ((hi - lo) < mPrecision)
			finalSize = lo;
		else if (l > textWidth) {
			finalSize = this.getTextSize(res, text, textWidth, lo, mid);
		} else if (l < textWidth) {
			finalSize = this.getTextSize(res, text, textWidth, mid, hi);
		} else {
			finalSize = mid;
		}

		return finalSize;
	}

	/* Everytime the text changes in the text view this function will get called.
	 * If the new text is not empty, the font is re sized to fit it. */ 
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Empty text is not refitted, so the previous size stays.
		if (text != null && text.length() > 0) {

			refitText(text.toString(), DEFAULT_SIZE_WITH);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of height alone keeps the current size.
		if (w != oldw) {		
			this.refitText(this.getText().toString(), w);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the width offered by the parent's spec. In UNSPECIFIED mode this can be 0, and
		// refitText then does nothing.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.refitText(this.getText().toString(), parentWidth);
	}
	
	/**
	 * Returns at once if com is null. Any exception while building the dialog is printed and
	 * swallowed, and no dialog appears. The listed strings come from the array resource, while the
	 * text set after a pick comes from com.
	 */
	public void showDialog(final Context context) {
		if(null == com)
			return;
		try {
		
		String[] s = getResources().getStringArray(R.array.action_order);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.popup);
		  ArrayList<String> list = new ArrayList<String>(Arrays.asList(s));
		  ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
	      // The adapter gets the application context; the Dialog itself is built on the caller's
	      // context.
	      PopupAdapter adapter = new PopupAdapter(context.getApplicationContext(), list);
	      lv.setAdapter(adapter);
	      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, final View view,
	              int position, long id) {
	        	  if(null != com)
	        	  {
	        		  // Picking the row already selected changes nothing, but every pick closes
	        		  // the dialog.
	        		  if(com.getIndex() !=  position)
	        		  {
	        			  com.setIndex(position);
	        				setText(com.getDisplayMember());
	        	  
	        		  }
	        	  }
	        	
	            dialog.dismiss();
	            
	          }
	        });
	      dialog.show();
	       
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	

}
