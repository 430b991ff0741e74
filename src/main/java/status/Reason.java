/*
 * Lists the reasons a download state can change; only an unknown reason exists.
 */
package status;

/** Why a download state changed. */
public enum Reason {
    REASON_UNKNOWN,
}
