/*
 * Registration states. They are stored by ordinal, so new constants must be appended at the end,
 * never inserted.
 */
package installation;

/** Where an installation's registration stands; stored by ordinal. */
public enum RegistrationStatus {
    ATTEMPT_MIGRATION,
}
