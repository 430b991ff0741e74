/*
 * Sink that an extractor fills with tracks, by id and type, and with a seek map.
 */
package extractor;

/** Receives the tracks and the seek map that an extractor finds. */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void setSeekMap(SeekMap seekMap);
}
