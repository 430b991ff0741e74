/*
 * Holds one of several content specs, chosen by kind. The constructor sets only kind, so whoever
 * builds it must assign the matching field, for example webView for kind 4, while the other fields
 * stay unset.
 */
package app.template;

import androidx.activity.result.KindPair;

import app.image.ImageSpec;
import app.media.MediaSpec;
import app.spec.TaskWrapper;
import shared.PaintConfig;

/**
 * What an element shows, by raw kind: 1 text, 2 image, 3 the player view, 4 a web page, 5 an image
 * cycle, 6 a split image (a KindPair of kind 0), 7 a countdown, 8 an image strip. Only the field of the
 * element's kind is read.
 */
public final class ElementContent {
    public final int kind;
    public TextSpec text;
    public ImageSpec image;
    public TaskWrapper webView;
    public MediaSpec media;
    public KindPair split;
    public PaintConfig countdown;
    public MediaSpec strip;

    public ElementContent(int kind) {
        this.kind = kind;
    }
}
