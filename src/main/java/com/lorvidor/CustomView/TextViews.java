/*
 * A TextView that keeps empty text off screen: null or empty input is shown as a single space
 * through setText and the setTexts helpers. The numeric setTexts overloads format with US
 * grouping, rounding doubles to two places first, and show a space if formatting throws. The parse
 * checks and round behave as in MyEditTextNumber.
 */
package com.lorvidor.CustomView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class TextViews extends TextView {
    public TextViews(Context context) {
        super(context);
    }

    public TextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain setText(CharSequence) calls reach this overload too, so null and "" from any of
        // them show as " ".
        if (!TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            super.setText(" ", type);
        }

    }

    public void setTexts(String text) {
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        } else {
            setText(" ");
        }

    }

    /**
     * Package-private and one per view; Locale.US gives ',' grouping and '.' decimals whatever the
     * device locale.
     */
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    public void setTexts(long number) {
        try {
            setText(String.valueOf(numberFormat.format(number)));
        } catch (Exception ex) {
            setText(" ");
        }

    }

    public void setTexts(double number) {
        try {
            // Example: 9876.543 rounds to 9876.54 and shows as "9,876.54".
            setText(String.valueOf(numberFormat.format(round(number, 2))));
        } catch (Exception ex) {
            setText(" ");
        }

    }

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
     * Example: round(7.456, 1) scales to 74.56, rounds to 75 and returns 7.5.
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
