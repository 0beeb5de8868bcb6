/*
 * Loader callback for the shared EmojiInputHelper. On subscription it stores the call context and
 * builds an EmojiProcessor from it, a new ProcessorConfig and the EmojiManager's metadata source,
 * then tells the manager to load. An error goes to the manager's fail method.
 */
package unnamed;

import java.util.Objects;

public final class StateSubscriber extends LoaderCallback {
    public final EmojiInputHelper state;

    public StateSubscriber(EmojiInputHelper state) {
        this.state = state;
    }

    @Override
    public void onSubscribe(CallContext context) {
        this.state.metadataHolder = context;
        CallContext holder = this.state.metadataHolder;
        ProcessorConfig config = new ProcessorConfig(7);
        Object compat = this.state.compat;
        MetadataSource source = ((EmojiManager) compat).source;
        Objects.requireNonNull((EmojiManager) compat);
        EmojiInputHelper helper = this.state;
        helper.processor = new EmojiProcessor(holder, config, source);
        ((EmojiManager) helper.compat).load();
    }

    @Override
    public void onError(Throwable throwable) {
        ((EmojiManager) this.state.compat).fail(throwable);
    }
}
