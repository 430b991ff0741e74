package requests;

/** The request queue a movie player's scheduler is built with. */
public final class Queue {
}
