/*
 * A decimal-number variant of MyEditText that treats commas as display-only grouping: setTexts
 * shows values with US thousands separators, while the value handed to its own
 * EditTextChangeTextListener and returned by toString has every comma removed. Done, Next, the
 * back key and losing focus each commit the current text, writing "0" when empty, then notify with
 * the comma-free value; Done and back also hide the keyboard. Its setText turns empty input into
 * "0" before passing to MyEditText.setText, so the parent's enabled and setChange gate still
 * applies.
 */
package com.lorvidor.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class MyEditTextNumber extends MyEditText {

    /**
     * Own copy, separate from the parent's private field; used only to reach the
     * InputMethodManager.
     */
    private Context mContext;
    /**
     * This field and the interface below shadow MyEditText's, so setOnEditTextChangeTextListener
     * here is an overload rather than an override, and each class notifies only its own listener.
     */
    private EditTextChangeTextListener mOnTextChangeListener;

    public interface EditTextChangeTextListener {
        abstract void onTextChange(String text);
    }

    public MyEditTextNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests a number keyboard that also accepts a decimal point.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.mContext = context;
        // Added alongside the parent's watcher; both move the caret to the end after each
        // non-empty edit.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String getext = s.toString();
                    if (!TextUtils.isEmpty(getext) && getext.length() > 0) {
                        setSelection(getext.length());

                    } else {
                        setSelection(s.length());
                    }
                }
            }
        });
        // Replaces the editor-action listener set by MyEditText, since a TextView holds only one.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v != null) {
                        if (v.getText().length() > 0) {
                            String Text = v.getText().toString();
                            if (Text != null && Text.length() > 0) {
                                // Example: "1,250.75" stays on screen as typed, but the listener
                                // receives "1250.75".
                                setText(Text);
                                if (mOnTextChangeListener != null)
                                    mOnTextChangeListener.onTextChange(ConverstoString(Text));
                            }
                        } else {
                            v.getText().toString();
                            setText("0");
                            if (mOnTextChangeListener != null)
                                mOnTextChangeListener.onTextChange("0");
                        }
                    }
                    // Within this listener only Done hides the keyboard; Next below commits the
                    // same way but leaves it open.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v != null) {
                        if (v.getText().length() > 0) {
                            String Text = v.getText().toString();
                            if (Text != null && Text.length() > 0) {
                                setText(Text);
                                if (mOnTextChangeListener != null)
                                    mOnTextChangeListener.onTextChange(ConverstoString(Text));
                            }
                        } else {
                            v.getText().toString();
                            setText("0");
                            if (mOnTextChangeListener != null)
                                mOnTextChangeListener.onTextChange("0");
                        }
                    }

                }
                // False for every action, so the framework's default handling, such as moving
                // focus on Next, still runs.
                return false;
            }
        });
    }

    public MyEditTextNumber(Context context) {
        this(context, null);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.mContext = context;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // super runs MyEditText's blur step first, which already re-sets the text; this override
        // repeats it and then notifies.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused == false) {
            String Text = this.getText().toString();
            if (Text != null && Text.length() > 0) {
                setText(Text);
            } else {
                setText("0");
            }

            // Text is the string read before the commit: an empty field reports "0" through
            // ConverstoString, and "3,000" reports "3000".
            if (mOnTextChangeListener != null)
                mOnTextChangeListener.onTextChange(ConverstoString(Text));

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // No isEnabled check here, but both writes below still pass the gate in
            // MyEditText.setText.
            String Text = getText().toString();
            // Goes past this class's setText, which would turn "" back into "0".
            if (Text.equalsIgnoreCase("0"))
                super.setText("", BufferType.EDITABLE);

            // Example: "12,500" has length 6 and becomes "12500", so the user edits the bare
            // number.
            if (Text.length() > 4)
                setText(ConverstoString(Text));

        }
        // The parent's touch handling then runs on the text as updated here.
        return super.onTouchEvent(event);
    }

    // Back key commits the current text (or "0") and hides the keyboard
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            String Text = this.getText().toString();
            if (!TextUtils.isEmpty(Text) && Text.length() > 0) {
                setText(Text);
                if (mOnTextChangeListener != null)
                    mOnTextChangeListener.onTextChange(ConverstoString(Text));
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

    public void setOnEditTextChangeTextListener(EditTextChangeTextListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextUtils.isEmpty is true for null as well as "", so both are stored as "0".
        if (TextUtils.isEmpty(text)) {
            super.setText("0", type);
        } else {
            super.setText(text, type);
        }

    }

    @Override
    public String toString() {
        // Returns the comma-free value, or "0" for empty text, in place of the default object
        // description.
        return ConverstoString(getText().toString());
    }

    // Strips thousands separators; null or empty becomes "0"
    private String ConverstoString(String str) {
        if (str != null && !str.isEmpty()) {
            int index = str.indexOf(',');
            if (index >= 0) {
                // Every comma is removed, not only the first: "1,234,567.8" becomes "1234567.8";
                // other characters are kept.
                str = str.replace(",", "");
            }
        } else {
            return "0";
        }
        return str;
    }

    /**
     * Locale.US groups with ',' and uses '.' for decimals, matching what ConverstoString strips.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    public void setTexts(long number) {
        try {
            // Example: 1234567 shows as "1,234,567"; if formatting throws, the exception is
            // swallowed and the text stays unchanged.
            setText(String.valueOf(numberFormat.format(number)));
        } catch (Exception ex) {
        }

    }

    public void setTexts(double number) {
        try {
            // Rounded to two places first: 1234.567 becomes 1234.57 and shows as "1,234.57".
            setText(String.valueOf(numberFormat.format(round(number, 2))));
        } catch (Exception ex) {
        }

    }

    /**
     * Each is* check returns true only when its parse succeeds; null and comma-grouped text such
     * as "1,000" give false.
     */
    protected boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    protected boolean isLong(String s) {
        try {
            Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    protected boolean isFloat(String s) {
        try {
            Float.parseFloat(s);
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    protected boolean isDouble(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
        return true;
    }

    /**
     * Scales by 10^places, rounds with Math.round and scales back: round(3.14159, 2) gives
     * 314.159, then 314, then 3.14. Math.round takes halves toward positive infinity, so
     * round(-2.5, 0) is -2.0, and products beyond the long range are clamped by it.
     */
    public double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
