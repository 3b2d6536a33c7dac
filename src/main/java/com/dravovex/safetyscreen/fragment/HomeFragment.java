/*
 * Home screen with the on/off toggle and, while the model is enabled, the session countdown. One
 * model is kept per fragment instance, the timer block is shown only when the model reports
 * enabled, and while resumed the fragment receives countdown ticks from the host activity.
 * Flipping the toggle first asks the activity for its permissions; once they are granted it opens
 * password entry when the model is enabled, or password setup when it is not.
 */
package com.dravovex.safetyscreen.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.SessionTimer;

public class HomeFragment extends AbstractFragment implements SessionTimer.Listener
{
    /**
     * Key under which create stores the enabled flag in the fragment's arguments.
     */
    private static final String ARG_ENABLED = "ARG_ENABLED";

    private TextView remainingTimeField, remainingTimeUnitField;
    private View timerView;
    private AuthModel authModel;
    private ViewGroup rootView;

    public static AbstractFragment create(boolean enabled)
    {
        Bundle args = new Bundle();
        args.putBoolean(ARG_ENABLED, enabled);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onTimerUpdate(long remainingTime)
    {
        String timeUnit;
        long timeLeft;

        // More than one minute shows truncated whole minutes, otherwise whole seconds; 119999 ms
        // shows 1 minute and 59999 ms shows 59 seconds.
        if (remainingTime > DateUtils.MINUTE_IN_MILLIS)
        {
            timeLeft = remainingTime / DateUtils.MINUTE_IN_MILLIS;
            timeUnit = getActivity().getString(R.string.minutes_left);
        }
        else
        {
            timeLeft = remainingTime / 1000;
            timeUnit = getActivity().getString(R.string.seconds_left);
        }

        remainingTimeField.setText(String.valueOf(timeLeft));
        remainingTimeUnitField.setText(timeUnit);
    }

    @Override
    public void onTimerFinish()
    {
        authModel.setIsEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

        // The model survives view recreation, since it is built only for the first view of this
        // instance.
        if (authModel == null)
        {
            authModel = new AuthModel(getActivity());
        }

        // Label views are looked up and filled only while enabled; otherwise the timer block is
        // hidden below.
        if (authModel.isEnabled())
        {
            remainingTimeField = rootView.findViewById(R.id.remaining_time);
            remainingTimeUnitField = rootView.findViewById(R.id.remaining_time_unit);
            onTimerUpdate(authModel.getRemainingTime());
        }


        timerView = rootView.findViewById(R.id.timer_view);
        // GONE makes the timer block take no space when the model is disabled.
        timerView.setVisibility((authModel.isEnabled() ? View.VISIBLE : View.GONE));

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The earlier start's listener is removed and setChecked runs before the new one is
        // attached, so setting the initial state never triggers navigation.
        bindToggleEvents();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((ContentActivity) getActivity()).listenCountdown(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ((ContentActivity) getActivity()).unsubscribeCountdown(this);
    }

    private void bindToggleEvents()
    {
        LinearLayout holder = rootView.findViewById(R.id.home_custom_switcher_holder);
        final SwitchCompat toggle = holder.findViewById(R.id.toggleActivate);

        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(authModel.isEnabled());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ContentActivity activity = (ContentActivity) getActivity();

                // If the activity reports the permissions as not granted, nothing navigates and
                // the switch keeps its new position.
                if (!activity.requestCurrentPermissions())
                {
                    return;
                }

                int fragmentId;

                // The destination follows the model's state, not isChecked: enabled leads to
                // password entry, disabled leads to password setup.
                if (authModel.isEnabled())
                {
                    fragmentId = R.id.nav_dev_enterpassword;
                }
                else
                {
                    fragmentId = R.id.nav_dev_setuppassword;
                }

                activity.replaceContentFragmentWithId(fragmentId);
            }
        });
    }

}
