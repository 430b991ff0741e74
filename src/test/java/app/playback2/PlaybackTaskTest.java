/*
 * Tests how PlaybackTask and SeekTask relay a code to the delegate's play state, to the
 * presenter's event log, and to the impression tracker's entries. Each task runs directly on the
 * test thread, and idle flushes anything it posted.
 */
package app.playback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import beacons.TrackInfo;
import java.util.List;
import org.junit.Test;
import tracking.TrackEntry;

public class PlaybackTaskTest extends PlayerFixture {
    @Test
    public void tellsTheDelegateAndThePresentersCallback() {
        TrackEntry entry = new TrackEntry(new TrackInfo(1, 1));
        // Both entries are made active at 1500; they differ only in the second TrackInfo number.
        TrackEntry rewound = new TrackEntry(new TrackInfo(1, 2));
        entry.active = rewound.active = true;
        entry.position = rewound.position = 1500;
        delegate.presenter.impressionTracker.entries.addAll(List.of(entry, rewound));
        // Six playback tasks tell only four events, so some runs, such as the repeated code 4, add
        // no event.
        new PlaybackTask(player, 0).run();
        assertEquals(4, delegate.playState);
        new PlaybackTask(player, 4).run();
        new PlaybackTask(player, 4).run();
        assertEquals(3, delegate.playState);
        new PlaybackTask(player, 5).run();
        assertEquals(4, delegate.playState);
        new PlaybackTask(player, 3).run();
        // The rewound entry is made active again so that code 2 has to stop it too.
        rewound.active = true;
        new PlaybackTask(player, 2).run();
        idle();
        assertEquals(List.of("event 9", "event 7", "event 5", "event 8"), told);
        // Stopped entries of type 1 keep the time they counted; type 2 ones count afresh.
        assertFalse(entry.active || rewound.active);
        assertEquals(List.of(1500L, 0L), List.of(entry.position, rewound.position));
        // Code 1 must clear the presenter's playing flag.
        delegate.presenter.player.playing = true;
        new PlaybackTask(player, 1).run();
        assertFalse(delegate.presenter.player.playing);
    }

    @Test
    public void seekTasksTellTheSameUnderOtherNumbers() {
        // Four seek tasks tell only two events, so some of these codes add nothing.
        new SeekTask(player, 0).run();
        new SeekTask(player, 2).run();
        new SeekTask(player, 2).run();
        new SeekTask(player, 3).run();
        idle();
        assertEquals(List.of("event 9", "event 7"), told);
        delegate.presenter.player.playing = true;
        new SeekTask(player, 1).run();
        assertFalse(delegate.presenter.player.playing);
    }
}
