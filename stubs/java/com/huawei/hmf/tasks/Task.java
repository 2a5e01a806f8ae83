/* Plain stand-in for Huawei HMS account sign-in: HMS is not on this machine, so sign-in fails. */
package com.huawei.hmf.tasks;

public final class Task<T> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(exception);
    }

    /**
     * Always false here; HMS reports whether the task succeeded.
     */
    public boolean isSuccessful() {
        return false;
    }

    public T getResult() {
        return null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        listener.onFailure(exception);
        return this;
    }
}
