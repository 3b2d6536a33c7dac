/*
 * Holds an error message with a typed reason; both are set once in the constructor and are only
 * read afterwards.
 */
package com.dravovex.safetyscreen.error;

public class ResultError<T>
{
    private String message;
    private T reason;

    public ResultError(String message, T reason)
    {
        this.message = message;
        this.reason = reason;
    }

    public String getMessage()
    {
        return this.message;
    }
    public T getReason()
    {
        return this.reason;
    }

}
