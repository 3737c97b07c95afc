/*
 * Stand-in for Google Play services' Task: completed once, with a result or a failure.
 */
package e5;

public class Task {
    public boolean complete;
    public Object result;
    public Exception failure;

    // Completes the task with a result.
    public void setResult(Object value) {
        result = value;
        complete = true;
    }

    // Fails the task.
    public void setException(Exception e) {
        failure = e;
        complete = true;
    }

    // The result; a failure of the given class is thrown as is, any other wrapped.
    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            if (type.isInstance(failure)) {
                throw type.cast(failure);
            }
            throw new RuntimeException(failure);
        }
        return result;
    }
}
