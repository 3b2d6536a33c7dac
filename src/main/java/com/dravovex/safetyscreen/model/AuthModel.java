/*
 * Sets, checks and stores a fixed-length password and a timed session in the app's private shared
 * preferences. Callers fill the fields with setPassword, setMatchPassword and setMinutes, then
 * call save, which runs validate and writes only when no error was found. The get method compares
 * the entered password with the stored one. The stored session end feeds getRemainingTime, and the
 * enabled flag is read and written on its own. Each operation reports problems as a Result whose
 * error list is empty on success.
 */
package com.dravovex.safetyscreen.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.dravovex.safetyscreen.R;
import com.dravovex.safetyscreen.error.AuthCreateResultError;
import com.dravovex.safetyscreen.error.AuthRequestError;

import java.util.Date;

public class AuthModel extends AbstractModel {

    /**
     * Exact length required by validate, and also inserted into the size error message.
     */
    public static final int PASSWORD_LENGTH = 4;
    private static final String PREF_PASSWORD = "password";
    private static final String PREF_IS_ENABLED = "isEnabled";
    private static final String PREF_SESSION_END = "sessionEnd";
    private String password;
    private String matchPassword;
    private int minutes;

    public AuthModel(Context context) {
        super(context);
        minutes = 0;
        this.password = "";
        this.matchPassword = "";

        // Access a Shared Preferences file
        context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }

    public void setMatchPassword(String matchPassword) {
        this.matchPassword = matchPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * The checks are independent and all of them run, so errors accumulate: an empty password with
     * an empty confirmation yields three errors (empty, wrong length, no match), while "12"
     * confirmed as "12" yields only the length error.
     */
    public Result<AuthCreateResultError> validate() {
        Result<AuthCreateResultError> result = new Result<AuthCreateResultError>();

        // Test inserted password.
        if (this.password.isEmpty()) {
            String message = context.getString(R.string.error_password_empty);
            AuthCreateResultError error = new AuthCreateResultError(message, AuthCreateResultError.Reason.EMPTY_PASSWORD);
            result.errors.add(error);
        }

        // Check password lentgh
        if (this.password.length() != PASSWORD_LENGTH) {
            String message = context.getString(R.string.error_password_size, PASSWORD_LENGTH);
            AuthCreateResultError error = new AuthCreateResultError(message, AuthCreateResultError.Reason.PASSWORD_INSUFFICIENT_CHARS);
            result.errors.add(error);
        }

        // Compare inserted password with matchPassword.
        if (this.matchPassword.isEmpty() || !this.matchPassword.equals(this.password)) {
            String message = context.getString(R.string.error_password_match);
            AuthCreateResultError error = new AuthCreateResultError(message, AuthCreateResultError.Reason.PASSWORD_CONFIRMATION_DID_NOT_MATCH);
            result.errors.add(error);
        }

        return result;
    }

    public Result<AuthCreateResultError> save() {
        Result<AuthCreateResultError> result = validate();
        if (result.getSuccess()) {
            SharedPreferences settings = preferences();
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREF_PASSWORD, this.password);
            editor.putBoolean(PREF_IS_ENABLED, true);
            // Minutes are converted to milliseconds and added to the current time; for example, 5
            // minutes stores now + 300000. A minute count of zero stores the current time, which
            // getRemainingTime then reports as zero or less.
            editor.putLong(PREF_SESSION_END, new Date().getTime() + (minutes * DateUtils.MINUTE_IN_MILLIS));
            // commit writes synchronously and reports failure, which is turned into an error so
            // the caller sees getSuccess return false.
            if (!editor.commit()) {
                String message = context.getString(R.string.error_password_sharedprefs_commit);
                AuthCreateResultError error = new AuthCreateResultError(message, AuthCreateResultError.Reason.INCORRECT_PASSWORD);
                result.errors.add(error);
            }
        }
        return result;
    }

    /**
     * Compares the password entered through setPassword with the stored one, which reads as empty
     * when none was saved. An empty entry gives only the not-defined error, and a nonempty entry
     * that differs gives only the wrong-password error.
     */
    public Result<AuthRequestError> get() {
        Result<AuthRequestError> result = new Result<AuthRequestError>();
        SharedPreferences settings = preferences();
        String password = settings.getString(PREF_PASSWORD, "");

        // Test the initial insertion.
        if (this.password.isEmpty()) {
            String message = context.getString(R.string.error_password_not_defined);
            AuthRequestError error = new AuthRequestError(message, AuthRequestError.Reason.PASSWORD_NOT_DEFINED);
            result.errors.add(error);
        }
        // Check password matches
        if (!this.password.isEmpty() && !this.password.equals(password)) {
            String message = context.getString(R.string.error_password_wrong);
            AuthRequestError error = new AuthRequestError(message, AuthRequestError.Reason.PASSWORD_NOT_FOUND);
            result.errors.add(error);
        }
        return result;
    }

    public Long getRemainingTime() {
        Date now = new Date();
        SharedPreferences settings = preferences();
        // Defaults to 0 when no session was saved, so the result is then a large negative number;
        // otherwise it is the milliseconds until the session end, negative once that has passed.
        Long end = settings.getLong(PREF_SESSION_END, 0);
        return end - now.getTime();
    }

    public boolean isEnabled() {
        return preferences().getBoolean(PREF_IS_ENABLED, false);
    }

    public void setIsEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = preferences().edit();
        editor.putBoolean(PREF_IS_ENABLED, isEnabled);
        // apply writes asynchronously and returns no result, unlike the commit in save.
        editor.apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }
}
