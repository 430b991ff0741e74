package frame;

/** Takes the video player's frames in place of a surface. */
public interface FrameTarget {
}
