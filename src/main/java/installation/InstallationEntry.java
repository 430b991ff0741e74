/*
 * Immutable record of one installation's persisted state: its id, registration status, auth and
 * refresh tokens, when the token was created, how long it lasts, and any error text.
 */
package installation;

/** The persisted state of an installation. Times are in seconds. */
public final class InstallationEntry {
    /** The value that a new entry's times start from. */
    public static final int baseValue = 0;

    public final String fid;
    public final RegistrationStatus status;
    public final String authToken;
    public final String refreshToken;
    /**
     * The creation time and the lifetime are both in seconds, so they add without conversion; for
     * example, 1000 plus 3600 gives 4600.
     */
    public final long tokenCreationEpochInSecs;
    public final long expiresInSecs;
    public final String fisError;

    public InstallationEntry(String fid, RegistrationStatus status, String authToken, String refreshToken,
            long tokenCreationEpochInSecs, long expiresInSecs, String fisError) {
        this.fid = fid;
        this.status = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.expiresInSecs = expiresInSecs;
        this.fisError = fisError;
    }
}
