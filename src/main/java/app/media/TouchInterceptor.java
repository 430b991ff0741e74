/*
 * Implemented by action-menu views so touch code can ask about their overflow menu.
 */
package app.media;

/** A view of the action menu that says whether it holds an open or opening overflow menu. */
public interface TouchInterceptor {
    boolean isOverflowOpen();

    boolean isOverflowPending();
}
