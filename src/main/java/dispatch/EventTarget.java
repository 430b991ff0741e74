package dispatch;

/** Receives the events that are dispatched to it on the main thread. */
public interface EventTarget {
}
