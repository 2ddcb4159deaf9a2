package com.lorvidor.CustomControl;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvidor.CustomView.AutofitTextView;

/**
 * One line of text that shrinks to fit, the base of the combo-style controls. init runs from the
 * constructors; subclasses override it to set up their own parts and call super.init().
 */
public class TextViewAutoFit extends AutofitTextView {

	public TextViewAutoFit(Context context) {
		super(context);
		init();
	}

	public TextViewAutoFit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		setSingleLine(true);
	}
}
