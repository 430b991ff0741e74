/*
 * Declares the setter that template progress views take, as part and whole.
 */
package ui;

/** A template view that shows how far along something is, as part of whole. */
public interface Drawable {

    void setProgress(int part, int whole);
}
