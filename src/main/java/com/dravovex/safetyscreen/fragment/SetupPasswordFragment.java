/*
 * Screen for setting a password, its confirmation and a session length picked from a spinner.
 * Pressing Next copies all three inputs into the model, clears both field highlights and asks the
 * model to validate. Each reported reason adds a line to one toast and highlights the field it
 * concerns. Only valid input is saved, and only a successful save starts the activity's countdown
 * with the model's remaining time and opens the success screen.
 */
package com.dravovex.safetyscreen.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.activity.ContentActivity;
import com.dravovex.safetyscreen.error.AuthCreateResultError;
import com.dravovex.safetyscreen.helpers.text.InputPasswordFilter;
import com.dravovex.safetyscreen.model.AuthModel;
import com.dravovex.safetyscreen.model.Result;
import com.dravovex.safetyscreen.ui.button.CustomButtom;

public class SetupPasswordFragment extends AbstractFragment
{
    /**
     * Equals what getTagClass returns for an instance of exactly this class.
     */
    public static final String TAG = SetupPasswordFragment.class.getName();
    private EditText passwordField, confirmPasswordField;
    private Spinner timerSpinner;
    private AuthModel model;

    public static AbstractFragment create()
    {
        return new SetupPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup)inflater
            .inflate(R.layout.fragment_setup_password, container, false);

        model = new AuthModel(getActivity());

        passwordField = rootView.findViewById(R.id.setup_field_password);
        confirmPasswordField = rootView.findViewById(R.id.setup_field_confirm_pasword);
        // Both fields get the password filter, so the confirmation accepts the same characters as
        // the password.
        passwordField.setFilters(new InputFilter[] {new InputPasswordFilter()});
        confirmPasswordField.setFilters(new InputFilter[] {new InputPasswordFilter()});

        timerSpinner = rootView.findViewById(R.id.spinner_set_timer);
        // Spinner Drop down elements
        rootView.getResources()
            .getStringArray(R.array.fragment_setup_password_array_timer_labels);

        // Labels come from one string array; feedModel reads the value at the same position from a
        // parallel values array, so both arrays must list their entries in the same order.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
            .createFromResource(rootView.getContext(),
                R.array.fragment_setup_password_array_timer_labels, R.layout.spinner_item);

        timerSpinner.setAdapter(adapter);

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

        bindButtonNextEvents(rootView);

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    private void bindButtonNextEvents(ViewGroup rootView)
    {
        final CustomButtom nextButton = rootView.findViewById(R.id.buttonNext);

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Feeding first makes validation check what is on screen now; clearing the
                // highlights leaves only this attempt's errors marked.
                feedModel();
                neutralizeAllFields();
                hideKeyboard();

                validate();

                // The exit animation plays after every press, whether or not validation passed.
                ObjectAnimator anim = (ObjectAnimator)AnimatorInflater
                    .loadAnimator(getActivity(), R.animator.switcher_out);
                anim.setTarget(nextButton);
                anim.setStartDelay(getResources().getInteger(R.integer.short_duration));
                anim.start();
            }
        });
    }

    private void feedModel()
    {
        model.setPassword(passwordField.getText().toString());
        model.setMatchPassword(confirmPasswordField.getText().toString());

        String[] timerValues = getResources()
            .getStringArray(R.array.fragment_setup_password_array_timer_values);
        // Looks up the value by spinner position; selecting the third label reads timerValues[2],
        // and Integer.parseInt throws NumberFormatException if that entry is not a decimal
        // integer.
        String timerValue = timerValues[timerSpinner.getSelectedItemPosition()];

        model.setMinutes(Integer.parseInt(timerValue));
    }

    private void hideKeyboard()
    {
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Saves at once on success, otherwise builds the combined error toast; returns whether the
     * model reported success.
     */
    private boolean validate()
    {
        Result<AuthCreateResultError> result = model.validate();

        if (result.getSuccess())
        {
            save();
        }
        else
        {
            String errorsMessage = "";
            // Counting down from the error count puts a newline between messages but not after the
            // last one.
            int count = result.errors.size();

            for (AuthCreateResultError error : result.errors)
            {
                count--;
                switch (error.getReason())
                {
                case PASSWORD_NOT_DEFINED:
                    errorsMessage += getString(R.string.error_password_not_defined);
                    invalidateField(passwordField);
                    break;
                case EMPTY_PASSWORD:
                    errorsMessage += getString(R.string.error_password_empty);
                    invalidateField(passwordField);
                    break;
                case PASSWORD_INSUFFICIENT_CHARS:
                    // The format placeholder is filled with the length that the model checks.
                    String message = getActivity().getString(R.string.error_password_size);
                    message = String
                        .format(message, AuthModel.PASSWORD_LENGTH);
                    errorsMessage += message;
                    invalidateField(passwordField);
                    break;
                case PASSWORD_CONFIRMATION_DID_NOT_MATCH:
                    errorsMessage += getString(R.string.error_password_match);
                    invalidateField(confirmPasswordField);
                    break;
                }

                if (count > 0)
                {
                    errorsMessage += "\n";
                }
            }

            Toast.makeText(getActivity(), errorsMessage, Toast.LENGTH_LONG).show();
        }

        return result.getSuccess();
    }

    private void save()
    {
        Result<AuthCreateResultError> result = model.save();

        // Timer start and navigation happen only when saving succeeds, and the remaining time is
        // read from the model after the save.
        if (result.getSuccess())
        {
            ((ContentActivity)getActivity()).startTimer(model.getRemainingTime());
            showNavigateSuccessView();
        }
    }

    private void showNavigateSuccessView()
    {
        ((ContentActivity)getActivity())
            .replaceContentFragmentWithId(R.id.nav_dev_setuppasswordsuccess);
    }

    private void invalidateField(TextView field)
    {
        // The cast requires each field's background to be a TransitionDrawable; neutralizeField
        // snaps the same drawable back to its first layer.
        TransitionDrawable transitionDrawable = (TransitionDrawable)field.getBackground();
        transitionDrawable.startTransition(getResources().getInteger(R.integer.short_duration));
    }

    private void neutralizeField(TextView field)
    {
        TransitionDrawable transitionDrawable = (TransitionDrawable)field.getBackground();
        transitionDrawable.resetTransition();
    }

    private void neutralizeAllFields()
    {
        neutralizeField(passwordField);
        neutralizeField(confirmPasswordField);
    }
}
