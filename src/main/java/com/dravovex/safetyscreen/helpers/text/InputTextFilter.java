package com.dravovex.safetyscreen.helpers.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the letters and digits of what is typed and drops the rest.
 */
public class InputTextFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isLetterOrDigit(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // null keeps the input as it is.
        return kept.length() == end - start ? null : kept;
    }
}
