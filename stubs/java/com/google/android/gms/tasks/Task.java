// Stand-in for Google Play services' tasks: a task that has already completed, with a result or a failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (mException != null) {
            // A failure of another type throws ClassCastException here, not Play services'
            // RuntimeExecutionException.
            throw exceptionType.cast(mException);
        }
        return mResult;
    }
}
