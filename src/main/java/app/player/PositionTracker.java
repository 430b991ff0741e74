/*
 * Remembers the latest track position from loaded metadata and hands out snapshots of it. Metadata
 * without a track keeps the previous value, which starts at 0.
 */
package app.player;

import loading.LoadEvent;
import loading.MetadataListener;

import readers.PositionListener;
import readers.PositionReader;

import tracks.Track;

public final class PositionTracker implements PositionListener, MetadataListener {
    public int position;

    @Override // readers.PositionListener
    public final PositionReader createReader() {
        return new PositionSnapshot(this.position);
    }

    @Override // loading.MetadataListener
    public final void onMetadata(LoadEvent metaData) {
        Track track = metaData.track;
        if (track != null) {
            this.position = track.position;
        }
    }
}
