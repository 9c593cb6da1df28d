package welredex.ml.design.auth;

/**
 * The servers that can authenticate synchronization users.
 */
public enum AuthType {
    /**
     * Settings are saved and read by these constant names, so renaming one breaks reading saved
     * settings.
     */
    POP3, IMAP, LDAP
}
