package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.inputmethod.EditorInfo;

import java.util.Objects;

/**
 * The fields are volatile so that values written on one thread are seen by readers on others.
 */
public final class EmojiInputHelper extends EmojiHelperBase {
    public volatile EmojiSpanProcessor processor;

    public volatile EmojiMetadataStore metadataHolder;

    /**
     * A Throwable thrown while starting the load goes to reportError instead of the caller.
     */
    public final void init() {
        try {
            StateSubscriber subscriber = new StateSubscriber(this);
            ((EmojiSupport) compat).metadataLoader.load(subscriber);
        } catch (Throwable t) {
            ((EmojiSupport) compat).reportError(t);
        }
    }

    /**
     * Adds EmojiReplacementSpans to the emojis in the given CharSequence.
     *
     * @param charSequence CharSequence that will be processed
     * @param start the index to start the emoji lookup from in the charSequence
     * @param end the index (exclusive) to end the emoji lookup at in the charSequence
     * @param maxEmojiCount not used; the number of processed emojis is not limited
     * @param replaceAll whether to replace all emoji matches or only those that are not already
     *                   replaced
     *
     * @return the given CharSequence with the spans attached, or a new SpannableString with
     * the spans if one had to be created
     */
    public final CharSequence process(CharSequence charSequence, int start,
                                int end, int maxEmojiCount, boolean replaceAll) {
        // The field is read once so the whole call uses a single instance. It must be set before
        // this is called, or a NullPointerException is thrown.
        final EmojiSpanProcessor processor = this.processor;
        Objects.requireNonNull(processor);

        CharSequence sequence = null;
        final boolean canEmojiSpanBeUsed = charSequence instanceof LockableCharSequence;

        // a LockableCharSequence stays locked while it is processed
        if (canEmojiSpanBeUsed) {
            ((LockableCharSequence)charSequence).lock();
        }
        try{
            // Spannable and lockable input is changed in place. Other input is copied only when a
            // span must be removed or added; otherwise sequence stays null.
            if (canEmojiSpanBeUsed || charSequence instanceof Spannable) {
                sequence = charSequence;
            } else if (charSequence instanceof Spanned) {
                // check if there are any EmojiReplaceSpans on the region [start, end]
                if (((Spanned) charSequence)
                        .nextSpanTransition(start - 1, end + 1, EmojiReplacementSpan.class) <= end) {
                    // mutable sequence is needed to call remove spans later
                    sequence = new SpannableString(charSequence);
                }
            }

            if (sequence != null) {
                // remove any existing EmojiReplaceSpan instances and relax text start/end
                // positions to respect existing spans.
                final EmojiReplacementSpan[] spans = ((Spannable)sequence)
                        .getSpans(start, end, EmojiReplacementSpan.class);

                if (spans != null && spans.length > 0) {
                    for (int index = 0; index < spans.length; index++) {
                        final EmojiReplacementSpan span = spans[index];
                        final int spanStart = ((Spannable) sequence).getSpanStart(span);
                        int spanEnd = ((Spannable) sequence).getSpanEnd(span);

                        // if the span does not start from the desired end position
                        if (spanStart != end) {
                            // remove the span and relax text position
                            ((Spannable) sequence).removeSpan(span);
                        }
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                }
            }

            // An empty range, or one starting past the text, returns the input itself, never the
            // copy.
            if (start == end || start >= charSequence.length()) {
                return charSequence;
            }

            // start is below length here, so reading the code point at start cannot go out of
            // bounds.
            final EmojiWalker processorState = new EmojiWalker((TrieNode) processor.metadataRepo.rootNode);

            int codePoint = Character.codePointAt(charSequence, start);
            int emojiCount = 0;
            int index = start;

            while (index < end && emojiCount < Integer.MAX_VALUE) {
                final int action = processorState.onCodePoint(codePoint);

                switch (action) {
                    case 1:
                        // no emoji: move one code point past the current start
                        index = Character.charCount(Character.codePointAt(charSequence, start)) + start;
                        start = index;
                        if (index < end) {
                            codePoint = Character.codePointAt(charSequence, index);
                        }
                        break;
                    case 2:
                        // the emoji may go on: take the next code point
                        index += Character.charCount(codePoint);
                        if (index < end) {
                            codePoint = Character.codePointAt(charSequence, index);
                        }
                        break;
                    // index is not advanced, so the same code point is fed again from the new
                    // start.
                    case 3:
                        // an emoji ends before the current code point
                        if (replaceAll || !processor.isAlreadySpanned(charSequence, start, index,
                                processorState.flushNode.data)) {
                            if (sequence == null) {
                                sequence = new SpannableString(charSequence);
                            }

                            Objects.requireNonNull(processor.spanFactory);

                            ((Spannable) sequence).setSpan(
                                    new EmojiReplacementSpan(processorState.flushNode.data),
                                    start,
                                    index,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            emojiCount++;
                        }
                        start = index;
                        break;
                }
            }

            // A match still open when the range ends is flushed here, under the same replaceAll
            // and already-spanned rule as case 3.
            if (processorState.state == 2
                    && processorState.currentNode.data != null
                    && (processorState.matchCount > 1 || processorState.hasPendingSequence())
                    && emojiCount < Integer.MAX_VALUE
                    && (replaceAll || !processor.isAlreadySpanned(charSequence, start, index,
                    processorState.currentNode.data))
            ) {
                if (sequence == null) {
                    sequence = new SpannableString(charSequence);
                }
                Objects.requireNonNull(processor.spanFactory);
                ((Spannable) sequence).setSpan(
                        new EmojiReplacementSpan(processorState.currentNode.data),
                        start,
                        index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            // With no span added or removed, the original input is returned unchanged.
            if (sequence == null) {
                sequence = charSequence;
            }

            return sequence;
        } finally {
            // Unlocking in finally releases the lock even on an early return or an exception.
            if (canEmojiSpanBeUsed) {
                ((LockableCharSequence)charSequence).unlock();
            }
        }
    }

    /**
     * Fills metadata version and replace all flag.
     */
    public final void updateEditorInfo(final EditorInfo outAttrs) {
        FlatTable metadataList = (MetadataIndex) metadataHolder.metadataList;
        // An offset of 0 means the field is absent, in which case version 0 is written.
        int versionOffset = metadataList.offset(4);
        outAttrs.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                versionOffset != 0 ? metadataList.buffer.getInt(versionOffset + metadataList.position) : 0);
        Objects.requireNonNull((EmojiSupport) compat);
        // The replace-all flag is always written as false.
        outAttrs.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll",
                false);
    }

    public EmojiInputHelper(EmojiSupport compat) {
        super(compat);
    }
}
