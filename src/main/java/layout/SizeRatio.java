/*
 * Immutable size in ratios for each orientation. For example, on a portrait screen 1000 px wide,
 * portraitWidth 0.5 gives a width of 500 px, and portraitHeight 0.25 of that width gives a height
 * of 125 px.
 */
package layout;

/** A view's size as shares of the screen width: its width, and its height as a share of that width, per orientation. */
public final class SizeRatio {
    public final double portraitWidth;
    public final double portraitHeight;
    public final double landscapeWidth;
    public final double landscapeHeight;

    public SizeRatio(double portraitWidth, double portraitHeight, double landscapeWidth, double landscapeHeight) {
        this.portraitWidth = portraitWidth;
        this.portraitHeight = portraitHeight;
        this.landscapeWidth = landscapeWidth;
        this.landscapeHeight = landscapeHeight;
    }
}
