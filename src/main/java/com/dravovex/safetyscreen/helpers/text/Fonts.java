/*
 * Loads typefaces from the app's bundled font assets: three weights of one family and one regular
 * face of another, each looked up by its path under the assets folder.
 */
package com.dravovex.safetyscreen.helpers.text;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

public final class Fonts {

    private static final String SharpBold = "fonts/SamsungSharpSans-Bold.otf";
    private static final String SharpMedium = "fonts/SamsungSharpSans-Medium.otf";
    private static final String SharpRegular = "fonts/SamsungSharpSans-Regular.otf";
    private static final String MyriadProRegular = "fonts/MyriadPro-Regular.otf";

    /**
     * Each call creates a new Typeface from the asset and nothing is cached, so callers that reuse
     * a face should keep the returned object.
     */
    public static Typeface getFontBold(@NonNull Context context) {
        return Typeface.createFromAsset(context.getAssets(), SharpBold);
    }

    public static Typeface getFontMedium(@NonNull Context context) {
        return Typeface.createFromAsset(context.getAssets(), SharpMedium);
    }

    public static Typeface getFontRegular(@NonNull Context context) {
        return Typeface.createFromAsset(context.getAssets(), SharpRegular);
    }
    public static Typeface getFontMyriadProRegular(@NonNull Context context) {
        return Typeface.createFromAsset(context.getAssets(), MyriadProRegular);
    }
}
