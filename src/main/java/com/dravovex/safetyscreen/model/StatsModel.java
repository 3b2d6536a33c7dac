/*
 * Stores, as a flag in the app's private shared preferences, whether the app is being opened for
 * the first time.
 */
package com.dravovex.safetyscreen.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravovex.safetyscreen.R;

public class StatsModel extends AbstractModel {

    private static final String PREF_FIRST_TIME_ACCESS = "isFirstTime";
    /**
     * Set to the same Context as the inherited field, which it hides.
     */
    private Context context;

    public StatsModel(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isFirstTimeAccess() {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        // Reads true until setFirstTimeAccess stores a value.
        return settings.getBoolean(PREF_FIRST_TIME_ACCESS, true);
    }

    public void setFirstTimeAccess(boolean isFirstTime) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREF_FIRST_TIME_ACCESS, isFirstTime);
        // commit writes the flag synchronously before returning.
        editor.commit();
    }
}
