/*
 * Reuses TapTarget's rectangle, condition and stacking with url fixed to null, and adds the
 * content to draw and an int of flags.
 */
package app.template;

import app.condition.Condition;

/** A shown part of a template: its content, laid out in its rectangle. */
public final class TemplateElement extends TapTarget {
    public final ElementContent content;
    public final int flags;

    public TemplateElement(
            Condition condition, int x, int y, int width, int height, int zIndex,
            ElementContent content, int flags) {
        super(condition, x, y, width, height, zIndex, null);
        this.content = content;
        this.flags = flags;
    }
}
