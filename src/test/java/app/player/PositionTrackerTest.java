/*
 * Checks that PositionTracker takes the position from each metadata event that carries a track,
 * and that every reader is a snapshot of the position at the moment it was created.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import loading.LoadEvent;

import org.junit.Test;

import tracks.Track;

public class PositionTrackerTest {
    @Test
    public void readerKeepsThePositionOfTheLastMetadataWithATrack() {
        PositionTracker tracker = new PositionTracker();
        assertEquals(0, ((PositionSnapshot) tracker.createReader()).position);
        tracker.onMetadata(new LoadEvent(new Track(42)));
        PositionSnapshot reader = (PositionSnapshot) tracker.createReader();
        // Metadata without a track leaves the position at 42.
        tracker.onMetadata(new LoadEvent(null));
        assertEquals(42, ((PositionSnapshot) tracker.createReader()).position);
        tracker.onMetadata(new LoadEvent(new Track(7)));
        // A reader made earlier keeps its value after later metadata arrives.
        assertEquals(42, reader.position);
        assertEquals(7, ((PositionSnapshot) tracker.createReader()).position);
    }
}
