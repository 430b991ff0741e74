/*
 * Groups the four colour strings that a countdown element paints with: text, back, front and oval.
 * Each is given in a form such as "#80000000".
 */
package shared;

/** The colours of a countdown element, each a colour string such as "#80000000". */
public final class PaintConfig {
    public final String textColor;
    public final String backColor;
    public final String frontColor;
    public final String ovalColor;

    public PaintConfig(String textColor, String backColor, String frontColor, String ovalColor) {
        this.textColor = textColor;
        this.backColor = backColor;
        this.frontColor = frontColor;
        this.ovalColor = ovalColor;
    }
}
