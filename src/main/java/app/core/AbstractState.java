package app.core;

/**
 * Empty parent of BaseAdState and BaseRequestState; only IdRegistry names it.
 */
public abstract class AbstractState extends IdConstants {
}
