/*
 * Tests that FrameTicker's animator ticks move the fixture player's position from the ticker's
 * base time, and that stop() ends the animator and lets it go.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.animation.TimeAnimator;
import app.playback2.PlayerFixture;
import org.junit.Test;

public class FrameTickerTest extends PlayerFixture {
    @Test
    public void ticksMoveThePlayerFromItsBaseTime() {
        FrameTicker ticker = player.timer;
        player.state = 9;
        player.renderQueue.offsetUs = 10_000_000L;
        ticker.baseTimeUs = 1_000_000L;
        // The position follows the total time, not the delta. The tick at total 0 leaves it at the
        // base of 1,000,000 µs despite a 40 ms delta, and the tick at total 36 ms gives 1,000,000
        // + 36 × 1000 = 1,036,000 µs.
        ticker.onTimeUpdate(null, 0, 40);
        idle();
        assertEquals(1_000_000L, player.context.positionUs);
        ticker.onTimeUpdate(null, 16, 16);
        ticker.onTimeUpdate(null, 36, 20);
        idle();
        assertEquals(1_036_000L, player.context.positionUs);

        TimeAnimator animator = new TimeAnimator();
        ticker.animator = animator;
        animator.start();
        // stop() ends the running animator and clears the field, so a later start has to create a
        // new one.
        ticker.stop();
        assertFalse(animator.isRunning());
        assertNull(ticker.animator);
    }
}
