package backends;

/** Makes the contexts that transport backends are created with. */
public final class ContextFactory {
}
