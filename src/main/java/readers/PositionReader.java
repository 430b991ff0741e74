package readers;

/** Gives a position to whoever reads it later. */
public interface PositionReader {
}
