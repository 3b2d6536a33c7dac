/*
 * Base fragment whose tag is the runtime subclass's fully qualified class name.
 */
package com.dravovex.safetyscreen.fragment;

import android.app.Fragment;

public abstract class AbstractFragment extends Fragment implements IFragment
{
    @Override
    public String getTagClass()
    {
        return this.getClass().getName();
    }
}
