/*
 * An EditText that commits its text on the keyboard's Done action or the back key: empty input
 * becomes "0", the committed string goes to an optional EditTextChangeTextListener, and the soft
 * keyboard is hidden. Losing focus applies the same empty-to-"0" rule but notifies no one. Lifting
 * a finger on an enabled field clears a lone "0" so typing starts fresh. Every write passes
 * through the overridden setText, which drops changes while the view is disabled unless
 * setChange(true) has been called.
 */
package com.lorvidor.CustomView;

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

public class MyEditText extends EditText {

    /**
     * Kept to look up the InputMethodManager when the keyboard is hidden.
     */
    private Context mContext;
    private EditTextChangeTextListener mOnTextChangeListener;
    /**
     * When true, setText writes even while the view is disabled.
     */
    private boolean ischange = false;

    public interface EditTextChangeTextListener {
        abstract void onTextChange(String text);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the caret to the end after each non-empty edit, including rewrites made by
                // setText, so a committed value leaves the caret after its last character.
                if (s != null && s.length() > 0) {
                    String getext = s.toString();
                    if (getext != null && getext.length() > 0) {
                        setSelection(getext.length());

                    } else {
                        setSelection(s.length());
                    }
                }
            }
        });
        setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed; other actions return false and fall through to the
                // framework's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v != null) {
                        if (v.getText().length() > 0) {
                            String Text = v.getText().toString();
                            if (Text != null && Text.length() > 0) {
                                setText(Text);
                                if (mOnTextChangeListener != null)
                                    mOnTextChangeListener.onTextChange(Text);
                            }
                        } else {
                            v.getText().toString();
                            // Empty input is committed as "0", and the listener receives "0"
                            // rather than an empty string.
                            setText("0");
                            if (mOnTextChangeListener != null)
                                mOnTextChangeListener.onTextChange("0");
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    public MyEditText(Context context) {
        this(context, null);
        this.mContext = context;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // On blur an empty field becomes "0"; unlike Done and back, no listener is told.
        if (focused == false) {
            String Text = this.getText().toString();
            if (Text != null && Text.length() > 0) {
                setText(Text);
            } else {
                setText("0");
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled, and only while enabled; the event reaches super
        // afterwards in every case.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled()) {
                String Text = getText().toString();
                // Text was read before clearing, so a lone "0" is cleared and, being one
                // character, does not meet the length check below.
                if (Text.equalsIgnoreCase("0"))
                    setText("");

                // Example: "12345" (length 5) is rewritten through Utils.ConverstoString, while
                // "1234" is left alone.
                if (Text.length() > 4)
                    setText(Utils.ConverstoString(Text));

            }

        }
        return super.onTouchEvent(event);
    }

    // Back key commits the current text (or "0") and hides the keyboard
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts on the key release only, so the key-down goes to super; returning true marks the
        // release as handled here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            String Text = this.getText().toString();
            if (Text != null && Text.length() > 0) {
                setText(Text);
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.onTextChange(Text);
            } else {
                setText("0");
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.onTextChange("0");
            }
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * One listener is kept; a later call replaces it, and passing null stops notifications.
     */
    public void setOnEditTextChangeTextListener(EditTextChangeTextListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean _set) {
        super.setEnabled(_set);
        // This reset runs after super.setEnabled(false), so it passes the setText gate only when
        // setChange(true) was called earlier.
        if (_set == false) {
            setText("0");
            setBackgroundColor(getResources().getColor(R.color.enable));
        } else
            setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setChange(boolean change) {
        this.ischange = change;
    }

    // Text only changes while enabled, unless changes are explicitly allowed
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain setText(CharSequence) calls reach this overload too, so every write in this class
        // is subject to this check.
        if (isEnabled() || ischange) {
            super.setText(text, type);
        }
    }


}
