/*
 * An EditText for entering a number that commits empty input as "0", keeps the caret at the end,
 * notifies an optional listener on Done or Back, and clears a lone "0" on touch. It also gates all
 * text updates on the enabled state. While the field is disabled, its setText override ignores
 * every write unless setChange(true) was called. setEnabled also switches the background between
 * two color resources.
 */
package com.lorvidor.CustomControl;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.Util.Utils;
import com.kis.mts.R;

public class EditTexts extends EditText {
	private Context mContext;
	private EditTextChangeTextListener mOnTextChangeListener;
	/**
	 * When true, text updates go through even while the field is disabled; see the setText
	 * override.
	 */
	private boolean ischange  =  false;
	
	public EditTexts(Context context) {
		this(context, null);
		mContext = context;
	}

	public EditTexts(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Moves the caret to the end after any accepted text change, including the normalizing
		// setText calls below.
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable edt) {
			
				if(null != edt && edt.length() > 0){
					String str = edt.toString();
					if(null != str && str.length() > 0){
						setSelection(str.length());
					}else{
						setSelection(edt.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Done commits the text, or "0" when empty, and tells the listener. It hides the keyboard
		// and returns true. Other editor actions return false.
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					if (null != v){
						if(v.getText().length() > 0){
							String text = v.getText().toString();
							if(null != text && text.length() > 0)
							{
								setText(text);
								if(null != mOnTextChangeListener)
									mOnTextChangeListener.onTextChange(text);
							}
						}
						else
						{
							String text = v.getText().toString();
							
							setText("0");
							if(null != mOnTextChangeListener)
								mOnTextChangeListener.onTextChange("0");
						}
					}
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Focus loss normalizes empty text to "0" without notifying the listener. On a disabled
		// field the write is dropped unless ischange is set.
		if (!focused) { 
			String text = getText().toString();
			if(null != text && text.length() > 0)
				setText(text);
			else
				setText("0");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	

		// Runs only for an enabled field. Both tests use the text read before any setText, so a
		// cleared "0" is never also passed to Utils.ConverstoString.
		if(event.getAction() == MotionEvent.ACTION_UP && this.isEnabled())
		{	
			String str = getText().toString();
				
			if(str.equalsIgnoreCase("0"))
				setText("");
			if(str.length() > 4)
				setText(Utils.ConverstoString(str));
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Back release is consumed before the IME sees it. The text is committed as on Done, the
		// listener is notified and the keyboard is hidden.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			String str = getText().toString();
			if(null != str && str.length() > 0)
			{
				setText(str);
				if(null != mOnTextChangeListener)
				mOnTextChangeListener.onTextChange(str);
			}
			else
			{
				setText("0");
				if(null != mOnTextChangeListener)
				mOnTextChangeListener.onTextChange("0");
			}
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnEditTextChangeTextListener(EditTextChangeTextListener listenner)
	{
		mOnTextChangeListener = listenner;
	}
	public interface EditTextChangeTextListener{
		public void onTextChange(String str);
	}
	
	/**
	 * super.setEnabled runs first, so when setText("0") is reached isEnabled() already returns
	 * false. The reset therefore takes effect only if setChange(true) was called. The background
	 * uses the enable color when disabled and the white color when enabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);
		if(!enabled)
		{
			setText("0");
			
			setBackgroundColor(getResources().getColor(R.color.enable));
		}
		else
			setBackgroundColor(getResources().getColor(R.color.white));

	}
	
	public void setChange(boolean is)
	{
		ischange = is;
	}
	
	/**
	 * TextView routes setText(CharSequence) through this overload, so every setText call in this
	 * class passes this gate. A disabled field keeps its current text unless ischange is true.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		if(isEnabled() || ischange)
			super.setText(text, type);

	}
}
