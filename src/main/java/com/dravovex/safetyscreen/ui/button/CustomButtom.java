/*
 * Sets the bold typeface from Fonts in its only constructor, the one layout inflation calls, so
 * the button shows that font once it is inflated.
 */
package com.dravovex.safetyscreen.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dravovex.safetyscreen.helpers.text.Fonts;

/**
 * Button in the app's bold font.
 */
public class CustomButtom extends Button
{
    public CustomButtom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(Fonts.getFontBold(context));
    }
}
