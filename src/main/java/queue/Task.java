/*
 * Wraps a single request; the scheduler passes that request to its loader.
 */
package queue;

import request.Request;

/** One request that the task scheduler hands to its item loader. */
public final class Task {
    public final Request request;

    public Task(Request request) {
        this.request = request;
    }
}
