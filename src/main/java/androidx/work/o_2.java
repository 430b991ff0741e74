package androidx.work;

/** The SDK's handler that its views and template pages are given. */
public final class o_2 {
}
