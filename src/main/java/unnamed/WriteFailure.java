/*
 * Eight kinds of write failure, ending with the catch-all OTHER.
 */
package unnamed;

public enum WriteFailure {
    MALFORMED_PATH,
    CONFLICT,
    NO_WRITE_PERMISSION,
    INSUFFICIENT_SPACE,
    DISALLOWED_NAME,
    TEAM_FOLDER,
    TOO_MANY_WRITE_OPERATIONS,
    OTHER

}
