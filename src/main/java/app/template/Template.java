/*
 * Groups the design size with its elements and tap targets. Both lists are kept as given, and
 * width and height are the units that every element and target rectangle is measured in.
 */
package app.template;

import java.util.ArrayList;
import java.util.List;

/** An overlay design of width by height template units: its elements and its tap targets. */
public final class Template {
    public final int width;
    public final int height;
    public final List<TemplateElement> elements;
    public final ArrayList<TapTarget> tapTargets;

    public Template(int width, int height, List<TemplateElement> elements, ArrayList<TapTarget> tapTargets) {
        this.width = width;
        this.height = height;
        this.elements = elements;
        this.tapTargets = tapTargets;
    }
}
