/*
 * An immutable rectangle with its stacking order, display condition and link. TemplateElement
 * always passes a null url, so only targets built directly from this class can carry a link to
 * open.
 */
package app.template;

import app.condition.Condition;

/**
 * A rectangle of a template in template units, shown under its condition, if any. The highest
 * zIndex is on top. A tapped target opens its url, if it has one.
 */
public class TapTarget {
    public final Condition condition;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int zIndex;
    public final String url;

    public TapTarget(Condition condition, int x, int y, int width, int height, int zIndex, String url) {
        this.condition = condition;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
        this.url = url;
    }
}
