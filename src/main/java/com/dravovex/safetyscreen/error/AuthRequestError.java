/*
 * Error type for password check results, carrying a message and whether the password was undefined
 * or not found.
 */
package com.dravovex.safetyscreen.error;

public class AuthRequestError extends ResultError<AuthRequestError.Reason>
{
    public AuthRequestError(String message, Reason reason)
    {
        super(message, reason);
    }

    public enum Reason
    {
        PASSWORD_NOT_FOUND,
        PASSWORD_NOT_DEFINED
    }
}
