/*
 * Holds the two display layouts that a slot config may select between.
 */
package ad.presenter;

/** The layouts a slot config allows: formats 1 and 2 show in a custom layout, 3 and 4 as a video reward. */
public enum AdFormat {
    CUSTOM_LAYOUT,
    VIDEO_REWARD,
}
