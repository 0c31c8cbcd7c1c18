/*
 * Receives an exception thrown while a request is started; DefaultRouter passes it any exception
 * from starting the task.
 */
package app.route.callback;

public interface ExceptionListener {

    void onException(Exception exception);
}
