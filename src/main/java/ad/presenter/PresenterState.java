/*
 * The five stages of a presenter's life; CLOSED and ERROR are the end states.
 */
package ad.presenter;

/** Where a presenter is in its life: load moves it on, close and errors end it. */
public enum PresenterState {
    NOT_LOADED,
    LOADING,
    LOADED,
    CLOSED,
    ERROR,
}
