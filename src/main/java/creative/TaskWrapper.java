/*
 * Describes the content of an overlay button: it holds both an image spec and a text cell, and
 * type says which of them applies.
 */
package creative;

import app.image.ImageSpec;
import cell.ImageCellState;

/** What an overlay button shows: type 1 its text cell, type 2 its image. */
public final class TaskWrapper {
    public final int type;
    public final ImageSpec imageSpec;
    public final ImageCellState textCell;

    public TaskWrapper(int type, ImageSpec imageSpec, ImageCellState textCell) {
        this.type = type;
        this.imageSpec = imageSpec;
        this.textCell = textCell;
    }
}
