package androidx.work;

/** The outcome of a piece of work. */
public class WorkResult {
}
