/*
 * Adds no members to MessageOrBuilder; it only gives that same contract a second type name.
 */
package unnamed;

public interface MessageLiteOrBuilder extends MessageOrBuilder {
}
