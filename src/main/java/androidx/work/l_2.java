package androidx.work;

/** The outcome of a piece of work that asks to be run again later. */
public final class l_2 extends n_2 {
}
