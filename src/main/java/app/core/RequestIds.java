/*
 * Empty abstract GroupedIds subclass, listed with BaseRequestState in ClassGroupSet group 4.
 */
package app.core;

public abstract class RequestIds extends GroupedIds {
}
