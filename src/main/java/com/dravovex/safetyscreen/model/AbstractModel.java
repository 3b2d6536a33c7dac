/*
 * Base model holding the Context that subclasses use for strings and preferences.
 */
package com.dravovex.safetyscreen.model;

import android.content.Context;

public class AbstractModel {
    protected Context context;

    public AbstractModel(Context context) {
        this.context = context;
    }
}
