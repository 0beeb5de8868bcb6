/*
 * Builds a protobuf-lite message by editing one mutable instance. buildPartial freezes that
 * instance in place and marks the builder built. The next merge first calls ensureMutable, which
 * copies the frozen instance into a fresh mutable one, so a message already returned is never
 * changed. All merging goes through the schema looked up for the message's class.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.UninitializedMessageException;

import java.util.Objects;

public abstract class MessageBuilderBase extends AbstractMessageLiteBuilder {
  public final MessageLite defaultInstance;
  public MessageLite instance;
  public boolean built;

  public MessageBuilderBase(MessageLite defaultInstance) {
    this.defaultInstance = defaultInstance;
    instance = (MessageLite) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
    built = false;
  }

  /**
   * Throws UninitializedMessageException when isInitialized reports missing required fields. The
   * instance is frozen even in that case.
   */
  public final MessageLite build() {
    MessageLite built = buildPartial();
    if (!built.isInitialized()) {
      throw new UninitializedMessageException();
    }
    return built;
  }

  /**
   * Repeated calls return the same frozen object without running makeImmutable again.
   */
  public final MessageLite buildPartial() {
    if (built) {
      return instance;
    }

    MessageLite imNew = instance;
    Objects.requireNonNull(imNew);
    Protobuf protobuf = Protobuf.INSTANCE;
    Objects.requireNonNull(protobuf);
    protobuf.schemaFor(imNew.getClass()).makeImmutable(imNew);
    built = true;
    return instance;
  }

  /**
   * A new builder is created from the default instance and the current message is merged into it.
   * Because buildPartial freezes this builder's instance, its next edit will copy first.
   */
  @Override
  public final Object clone() {
    MessageBuilderBase clone = (MessageBuilderBase) defaultInstance.dynamicMethod(MethodToInvoke.NEW_BUILDER);
    clone.mergeFrom(buildPartial());
    return clone;
  }

  /**
   * Copy-on-write step: this does nothing while unbuilt. After a build, the frozen contents move
   * into a new mutable instance and the flag is cleared.
   */
  public final void ensureMutable() {
    if (!built) {
      return;
    }

    MessageLite newInstance = (MessageLite) instance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
    mergeInto(newInstance, instance);

    instance = newInstance;
    built = false;
  }

  /**
   * Merges destPre into this builder's instance, making it mutable first if a build froze it.
   */
  public final MessageBuilderBase mergeFrom(MessageLite destPre) {
    ensureMutable();
    mergeInto(instance, destPre);
    return this;
  }

  /**
   * Merges the second message into the first, using the schema of the first message's class.
   */
  public final void mergeInto(MessageLite message, MessageLite destPre) {
    Protobuf protobuf = Protobuf.INSTANCE;
    Objects.requireNonNull(protobuf);
    protobuf.schemaFor(message.getClass()).mergeFrom(message, destPre);
  }
}
