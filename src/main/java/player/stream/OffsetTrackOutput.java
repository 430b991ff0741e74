/*
 * Passes extractor output through to another ExtractorOutput unchanged except for the seek map,
 * which is wrapped so seek positions point offset bytes further into the stream.
 */
package player.stream;

import extractor.ExtractorOutput;
import extractor.SeekMap;
import extractor.TrackOutput;

public final class OffsetTrackOutput implements ExtractorOutput {
    /**
     * Added to each seek point's position by OffsetSeekMap, which reads it through its outer
     * reference.
     */
    public final long offset;
    public final ExtractorOutput output;

    public OffsetTrackOutput(long offset, ExtractorOutput output) {
        this.offset = offset;
        this.output = output;
    }

    @Override
    public final void endTracks() {
        this.output.endTracks();
    }

    @Override
    public final TrackOutput track(int id, int type) {
        return this.output.track(id, type);
    }

    // Wraps the seek map so that seek positions are shifted by this output's offset.
    @Override
    public final void setSeekMap(SeekMap seekMap) {
        OffsetSeekMap wrapped = new OffsetSeekMap(this, seekMap);
        this.output.setSeekMap(wrapped);
    }
}
