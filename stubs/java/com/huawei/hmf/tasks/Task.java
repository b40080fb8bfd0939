/*
 * Stand-in for the Huawei account sign-in kit (HMS hwid), which no served package provides. Only
 * the members the oauth module and the login screen call. There is no Huawei account service here:
 * the sign-in intent names no screen and every parsed result is a failed task.
 */
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
