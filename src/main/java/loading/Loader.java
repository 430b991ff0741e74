package loading;

/** The loader a movie player's scheduler is built with. */
public final class Loader {
}
