/*
 * Minimal unit of work exposing only a no-argument run method.
 */
package app.task.callback;

public interface Task2 {
    void run();
}
