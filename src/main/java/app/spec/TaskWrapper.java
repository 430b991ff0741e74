/*
 * Holds one int and two untyped values. Readers cast data and extra to what their context uses,
 * such as a List of ImageSpec and an HTML string for a web page.
 */
package app.spec;

/**
 * A spec of a kind or size, with two values whose types depend on where it is used. As a display
 * condition, value is the rule (raw 1 always, 2 fullscreen only, 3 not fullscreen, 4 from second
 * data until before second extra, 5 from second data outside fullscreen). As a web page element,
 * value is the viewport width, data the list of ImageSpec resources and extra the page's HTML.
 */
public final class TaskWrapper {
    public final int value;
    public final Object data;
    public final Object extra;

    public TaskWrapper(int value, Object data, Object extra) {
        this.value = value;
        this.data = data;
        this.extra = extra;
    }
}
