/*
 * Ties one crash to the controller that handles it.
 */
package crash;

/** The handling of one crash: its controller, and whether a send was asked for on demand. */
public final class CrashHandlerTask {
    public final CrashController controller;
    public final boolean onDemand;

    public CrashHandlerTask(CrashController controller, Throwable exception, boolean onDemand) {
        this.controller = controller;
        this.onDemand = onDemand;
        // Stored on the controller so that logAppException writes this crash; a newer handler
        // overwrites it.
        controller.appException = exception;
    }
}
