/*
 * Wraps a SeekMap so every seek point it returns has its byte position moved forward by the owning
 * OffsetTrackOutput's offset, while times, duration and seekability come from the wrapped map.
 */
package player.stream;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

public final class OffsetSeekMap implements SeekMap {
    public final SeekMap delegate;
    public final OffsetTrackOutput outer;

    public OffsetSeekMap(OffsetTrackOutput outerTrackOutput, SeekMap seekMap) {
        this.outer = outerTrackOutput;
        this.delegate = seekMap;
    }

    @Override
    public final long getDurationUs() {
        return this.delegate.getDurationUs();
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        SeekPoints seekPoints = this.delegate.getSeekPoints(timeUs);
        SeekPoint posA = seekPoints.first;
        SeekPoint posB = seekPoints.second;

        // Both points shift by the same amount: a position of 200 with offset 1000 becomes 1200,
        // and timeUs stays as it was. The offset is read from outer on each call.
        long offset = this.outer.offset;
        return new SeekPoints(new SeekPoint(posA.timeUs, posA.position + offset), new SeekPoint(posB.timeUs, posB.position + offset));
    }

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }
}
