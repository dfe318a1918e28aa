// Stand-in for the task types of the sign-in SDK: an already-completed task.
package d.b.b.a.g;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception exception;

    // A null exception means success.
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    // Is successful.
    public boolean q() {
        return exception == null;
    }

    // The exception, or null.
    public Exception m() {
        return exception;
    }

    // On success.
    public Task<T> h(f<? super T> listener) {
        if (exception == null) {
            listener.a(result);
        }
        return this;
    }

    // On failure.
    public Task<T> f(e listener) {
        if (exception != null) {
            listener.d(exception);
        }
        return this;
    }

    // On canceled: never canceled.
    public Task<T> a(c_2 listener) {
        return this;
    }

    // On complete.
    public Task<T> c(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
