/*
 * Screen for entering the password while the session countdown is shown. While resumed it is
 * registered with the host activity as a countdown listener, and each tick rewrites the
 * remaining-time labels. Pressing Next clears the field highlight, copies the typed text into the
 * model, hides the keyboard and asks the model for a result. Success turns the model's enabled
 * flag off, stops the activity's timer and opens the success screen; failures are joined into one
 * toast and highlight the field.
 */
package com.dravovex.safetyscreen.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;
import com.dravovex.safetyscreen.error.AuthRequestError;
import com.dravovex.safetyscreen.helpers.text.InputPasswordFilter;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.Result;
import com.dravovex.safetyscreen.model.SessionTimer;
import com.dravovex.safetyscreen.ui.button.CustomButtom;

public class EnterPasswordFragment extends AbstractFragment implements SessionTimer.Listener
{
    private EditText passwordField;
    private TextView remainingTimeField, remainingTimeUnitField;
    private AuthModel model;

    public static AbstractFragment create()
    {
        return new EnterPasswordFragment();
    }

    /**
     * Shows whole minutes when more than one minute remains, otherwise whole seconds; integer
     * division truncates, so 150000 ms shows 2 minutes, exactly 60000 ms shows 60 seconds and
     * 45500 ms shows 45 seconds.
     */
    @Override
    public void onTimerUpdate(long remainingTime)
    {
        long timeLeft;
        String timeLeftUnit;

        if (remainingTime > DateUtils.MINUTE_IN_MILLIS)
        {
            timeLeft = remainingTime / DateUtils.MINUTE_IN_MILLIS;
            timeLeftUnit = getActivity().getString(R.string.minutes_left);
        }
        else
        {
            timeLeft = remainingTime / 1000;
            timeLeftUnit = getActivity().getString(R.string.seconds_left);
        }

        remainingTimeField.setText(String.valueOf(timeLeft));
        remainingTimeUnitField.setText(timeLeftUnit);
    }

    @Override
    public void onTimerFinish()
    {
        model.setIsEnabled(false);
    }

    @Override
    public void onResume()
    {
        // Registration is paired with the unsubscription in onPause, so the fragment listens only
        // while it is in the foreground.
        super.onResume();
        ((ContentActivity) getActivity()).listenCountdown(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ((ContentActivity) getActivity()).unsubscribeCountdown(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup)inflater
            .inflate(R.layout.fragment_enter_password, container, false);

        // A new model is built for each view creation and later receives the typed password just
        // before each login attempt.
        model = new AuthModel(getActivity());

        passwordField = rootView.findViewById(R.id.unlock_field_password);
        // setFilters replaces any filters the field already had with the password filter.
        passwordField.setFilters(new InputFilter[] {new InputPasswordFilter()});
        remainingTimeField = rootView.findViewById(R.id.remaining_time);
        remainingTimeUnitField = rootView.findViewById(R.id.remaining_time_unit);

        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideKeyboard();
                // Returning false leaves the touch unconsumed after hiding the keyboard.
                return false;
            }
        });

        // Fills the time labels at once, before the first tick arrives; this must come after both
        // label views are looked up.
        onTimerUpdate(model.getRemainingTime());

        bindButtonNextEvents(rootView);

        return rootView;
    }

    private void bindButtonNextEvents(ViewGroup rootView)
    {
        final CustomButtom nextButton = rootView.findViewById(R.id.buttonNext);

        // Starts the delayed switcher-out animation on every touch event the button receives,
        // loading a new animator each time; returning false lets the click still be dispatched.
        nextButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.
                    loadAnimator(getActivity(), R.animator.switcher_out);
                anim.setTarget(nextButton);
                anim.setStartDelay(getResources()
                    .getInteger(R.integer.short_duration));
                anim.start();

                return false;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Clearing the highlight first means a failed attempt restarts the transition from
                // its first layer.
                neutralizeAllFields();
                feedModel();
                hideKeyboard();

                login();
            }
        });
    }

    private void hideKeyboard()
    {
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void login()
    {
        Result<AuthRequestError> result = model.get();

        if (result.getSuccess())
        {
            model.setIsEnabled(false);
            ((ContentActivity) getActivity()).stopTimer();
            showNavigateSuccessView();
        }
        else
        {
            String errorsMessage = "";
            // count runs down from the number of errors so a newline follows every message but the
            // last; with two errors, the first leaves count at 1 and gets a newline, the second
            // leaves 0 and gets none.
            int count = result.errors.size();

            for (AuthRequestError error : result.errors)
            {
                count--;
                switch (error.getReason())
                {
                case PASSWORD_NOT_DEFINED:
                    errorsMessage += getString(R.string.error_password_empty);
                    invalidateField(passwordField);
                    break;
                case PASSWORD_NOT_FOUND:
                    errorsMessage += getString(R.string.error_password_wrong);
                    invalidateField(passwordField);
                    break;
                }

                if (count > 0)
                {
                    errorsMessage += "\n";
                }
            }

            Toast.makeText(getActivity(), errorsMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void feedModel()
    {
        model.setPassword(passwordField.getText().toString());
    }

    private void invalidateField(TextView field)
    {
        // The cast requires the field's background to be a TransitionDrawable; neutralizeField
        // snaps the same drawable back to its first layer.
        TransitionDrawable transitionDrawable = (TransitionDrawable) field.getBackground();
        transitionDrawable.startTransition(getResources().getInteger(R.integer.short_duration));
    }

    private void neutralizeField(TextView field)
    {
        TransitionDrawable transitionDrawable = (TransitionDrawable) field.getBackground();
        transitionDrawable.resetTransition();
    }

    private void neutralizeAllFields()
    {
        neutralizeField(passwordField);
    }

    private void showNavigateSuccessView()
    {
        ((ContentActivity) getActivity()).replaceContentFragmentWithId(R.id.nav_dev_enterpasswordsuccess);
    }
}
