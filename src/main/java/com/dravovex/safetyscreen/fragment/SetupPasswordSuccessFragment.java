/*
 * Confirmation screen that moves on to home after a configured delay. A new countdown is started
 * on every resume, and its finish triggers navigation. Subclasses change the destination by
 * overriding showNavigateSuccessView and the layout by overriding onCreateView.
 */
package com.dravovex.safetyscreen.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;

public class SetupPasswordSuccessFragment extends AbstractFragment
{
    /**
     * Protected so subclasses share it; each resume replaces it with a new running timer, so every
     * return to the screen waits the full delay again.
     */
    protected CountDownTimer exitTimer;

    public static AbstractFragment create()
    {
        return new SetupPasswordSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_setup_password_success, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        int expireTime = getActivity().getResources().getInteger(R.integer.setup_password_success_delay);
        int tickTime = getActivity().getResources().getInteger(R.integer.countdown_tick_time_one_sec);

        // Ticks are ignored; only the finish matters, which comes after
        // setup_password_success_delay milliseconds.
        exitTimer = new CountDownTimer(expireTime, tickTime)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {}

            @Override
            public void onFinish()
            {
                showNavigateSuccessView();
            }

        }.start();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen cancels the timer and navigates at once, so pausing counts as
        // finishing early. Once onFinish has replaced this fragment, it has navigated already.
        exitTimer.cancel();
        if (!isRemoving())
        {
            showNavigateSuccessView();
        }
    }

    protected void showNavigateSuccessView()
    {
        ((ContentActivity) getActivity()).replaceContentFragmentWithId(R.id.nav_dev_home);
    }
}
