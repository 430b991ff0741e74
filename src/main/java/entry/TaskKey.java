package entry;

/** Names one entry of the repository. */
public record TaskKey(String id) {
}
