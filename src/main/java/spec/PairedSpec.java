/*
 * Describes one overlay spot that swaps between two tasks on the player's fullscreen state. It
 * also carries the spot's SizeRatio and an int position.
 */
package spec;

import creative.TaskWrapper;
import layout.SizeRatio;

/** An overlay spot that shows mainTask while the player is fullscreen and alternateTask otherwise. */
public final class PairedSpec {
    public final TaskWrapper mainTask;
    public final TaskWrapper alternateTask;
    public final SizeRatio size;
    public final int position;

    public PairedSpec(TaskWrapper mainTask, TaskWrapper alternateTask, SizeRatio size, int position) {
        this.mainTask = mainTask;
        this.alternateTask = alternateTask;
        this.size = size;
        this.position = position;
    }
}
