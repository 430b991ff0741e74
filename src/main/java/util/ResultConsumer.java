/*
 * Declares the callback that takes a result produced off the caller's thread.
 */
package util;

/** Takes the result of a call that ran off its caller's thread (task.TaskRunnable types 1 and 2). */
public interface ResultConsumer {
    void accept(Object value);
}
