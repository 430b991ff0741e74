/*
 * Immutable text style values. padding and textSize are boxed so null can mean not given, while
 * gravity, stroke and bold always hold a value.
 */
package app.template;

/**
 * A text element. gravity is raw 1 center, 2 start, 3 end. padding and textSize, in template
 * units, are optional; colours are colour strings.
 */
public final class TextSpec {
    public final String text;
    public final int gravity;
    public final String textColor;
    public final String backgroundColor;
    public final boolean stroke;
    public final boolean bold;
    /**
     * Null means no padding was given, which is different from 0.
     */
    public final Integer padding;
    public final Integer textSize;

    public TextSpec(
            String text, int gravity, String textColor, String backgroundColor,
            boolean stroke, boolean bold, Integer padding, Integer textSize) {
        this.text = text;
        // Not range-checked here, so values other than 1, 2 and 3 pass through unchanged.
        this.gravity = gravity;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.stroke = stroke;
        this.bold = bold;
        this.padding = padding;
        this.textSize = textSize;
    }
}
