/*
 * Immutable text and colour strings for one text button, stored as given and not parsed.
 */
package cell;

/** A text button: its text and its colours, each a colour string such as "#ffffff". */
public final class ImageCellState {
    public final String text;
    public final String textColor;
    public final String backgroundColor;

    public ImageCellState(String text, String textColor, String backgroundColor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
