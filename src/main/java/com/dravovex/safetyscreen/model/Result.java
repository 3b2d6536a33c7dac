/*
 * Wraps an error list of any type, using a passed-in list as is; success means the list is empty.
 */
package com.dravovex.safetyscreen.model;

import java.util.ArrayList;

public final class Result<T> {
    public ArrayList<T> errors;

    public Result() {
        this.errors = new ArrayList<T>();
    }

    public Result(ArrayList<T> errors) {
        this.errors = errors;
    }

    public boolean getSuccess() {
        return this.errors.isEmpty();
    }
}
