/*
 * Success screen after a correct password. It reuses the parent's timed auto-exit but shows its
 * own layout and, when the timer ends or the screen is left, opens the new-session screen instead
 * of home.
 */
package com.dravovex.safetyscreen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;

public class EnterPasswordSuccessFragment extends SetupPasswordSuccessFragment
{
    public static AbstractFragment create()
    {
        return new EnterPasswordSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_enter_password_success, container, false);
    }

    @Override
    protected void showNavigateSuccessView()
    {
        ((ContentActivity) getActivity()).replaceContentFragmentWithId(R.id.nav_dev_startnewsession);
    }
}
