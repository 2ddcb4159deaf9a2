/*
 * An EditText for entering a number, where empty input is committed as "0". After every text
 * change the caret is moved to the end. Pressing Done, or releasing Back before the keyboard sees
 * it, commits the text, tells the optional listener and hides the keyboard. Losing focus commits
 * the same way but does not notify the listener. Lifting a finger on an enabled field clears a
 * lone "0" and rewrites text longer than four characters through Utils.ConverstoString.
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

public class EditTextVolume extends EditText {
	private Context mContext;
	private EditTextChangeTextListener mOnTextChangeListener;
	private int mPossibleBuy  =  0;
	public EditTextVolume(Context context) {
		this(context, null);
		mContext = context;
	}

	public EditTextVolume(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// Every change moves the caret to the end, including the setText calls made by the other
		// handlers, so after a reformat or a "0" replacement typing continues after the last
		// character.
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
		// Only IME_ACTION_DONE is consumed. Other actions return false, so the platform's default
		// handling runs.
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (null != v){
						// Non-empty text is written back through setText, which fires the watcher
						// again and puts the caret at the end; the listener then receives the same
						// string.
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
							
							// Empty input on Done is committed as "0": clearing the field and
							// pressing Done leaves "0" and reports "0".
							setText("0");
							if(null != mOnTextChangeListener)
								mOnTextChangeListener.onTextChange("0");
						}
					}
					// The keyboard is hidden for every Done action, even when v was null.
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
		// Losing focus normalizes the text like Done (empty becomes "0") but does not notify the
		// listener.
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
	

		// Both checks use the text read before either setText runs. After "0" is cleared the
		// length test still sees length 1 and skips the conversion. Only text over four characters
		// is replaced by Utils.ConverstoString's result.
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

		// Back is caught before the IME sees it and is committed as on Done: empty becomes "0" and
		// the listener is notified. The keyboard is hidden explicitly, and returning true consumes
		// the key. Back press-down and all other keys go to the superclass.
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

	/**
	 * Only one listener is held. A new call replaces the previous one, and null stops
	 * notifications.
	 */
	public void setOnEditTextChangeTextListener(EditTextChangeTextListener listenner)
	{
		mOnTextChangeListener = listenner;
	}
	/**
	 * Called with the committed text from Done or Back, never from typing or from losing focus.
	 */
	public interface EditTextChangeTextListener{
		public void onTextChange(String str);
	}
	
	
	public void updatePosibleBuy(int val)
	{
		mPossibleBuy = val;
	}
}
