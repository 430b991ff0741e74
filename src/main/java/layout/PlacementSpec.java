/*
 * Immutable description of one overlay button: its content, its size as ratios of the screen
 * width, and a position code.
 */
package layout;

import creative.TaskWrapper;

/** A button of the fullscreen overlay: what it shows, its size, and its position (1 to 10, see AdOverlayController.placeView). */
public final class PlacementSpec {
    public final TaskWrapper content;
    public final SizeRatio size;
    public final int position;

    public PlacementSpec(TaskWrapper content, SizeRatio size, int position) {
        this.content = content;
        this.size = size;
        this.position = position;
    }
}
