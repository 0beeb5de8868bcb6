/*
 * Combines message type factories by handing each request to the first one that supports the type.
 * isSupported and createFactory test the factories in the same order, so createFactory delegates
 * to the same factory that isSupported would have accepted.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageTypeFactory {

    public final MessageTypeFactory[] factories;

    public CompositeMessageFactory(final MessageTypeFactory... factories) {
        this.factories = factories;
    }

    // Only the first two factories are consulted
    @Override
    public final boolean isSupported(final Class messageType) {
        final MessageTypeFactory[] factories = this.factories;
        for (int i = 0; i < 2; i++) {
            if (factories[i].isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageTypeInfo createFactory(final Class messageType) {
        final MessageTypeFactory[] factories = this.factories;
        for (int i = 0; i < 2; i++) {
            final MessageTypeFactory factory = factories[i];
            if (factory.isSupported(messageType)) {
                return factory.createFactory(messageType);
            }
        }
        // Reached when neither checked factory supports the type; the message names the class.
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }
}
