/*
 * Error type for password setup results, pairing a message with one of the setup failure reasons
 * listed below.
 */
package com.dravovex.safetyscreen.error;

public class AuthCreateResultError extends ResultError<AuthCreateResultError.Reason>
{
    public AuthCreateResultError(String message, Reason reason)
    {
        super(message, reason);
    }

    public enum Reason
    {
        EMPTY_PASSWORD, PASSWORD_INSUFFICIENT_CHARS, PASSWORD_CONFIRMATION_DID_NOT_MATCH,
        INCORRECT_PASSWORD, PASSWORD_NOT_DEFINED
    }
}
