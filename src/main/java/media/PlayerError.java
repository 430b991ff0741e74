package media;

/** The SDK's error codes. */
public enum PlayerError {
    FIVE_DIRECTORY_GET_ABSOLUTE_PATH_FAILED,
    RENDER_PROCESS_GONE,
    TEMPLATE_IMAGE_CYCLE_FAILED,
}
