/*
 * A message with two indexed lists, results of bl2 and attachments of ok2, plus an int flags
 * value. One shared default instance is created when the class loads and is passed to nq2.e.
 * Static setters write into a list by index, and instance getters read by index or return the
 * whole list.
 */
package unnamed;

import java.util.List;

public final class SearchResultMessage
extends nq2 {
    private static final SearchResultMessage DEFAULT_INSTANCE;
    /**
     * Bit 0 records whether flags is present, as read by hasFlags.
     */
    private int bitField;
    private boolean isCompact;
    private boolean isValid;
    private int flags;
    /**
     * Both lists start as the same shared es2.w value until a setter replaces them.
     */
    private yq2 results = es2.w;
    private yq2 attachments = es2.w;

    static {
        SearchResultMessage searchResultMessage;
        DEFAULT_INSTANCE = searchResultMessage = new SearchResultMessage();
        nq2.e(SearchResultMessage.class, searchResultMessage);
    }

    public static void setResults(SearchResultMessage searchResultMessage, int n, bl2 bl2) {
        yq2 list = searchResultMessage.results;
        // When the list's t flag is false, it is first replaced by nq2.j(list), so the write goes
        // to the replacement and not to the shared starting list.
        if (!((fp2) list).t) {
            searchResultMessage.results = nq2.j(list);
        }
        searchResultMessage.results.set(n, bl2);
    }

    public static void setAttachments(SearchResultMessage searchResultMessage, int n, ok2 ok2) {
        yq2 list = searchResultMessage.attachments;
        if (!((fp2) list).t) {
            searchResultMessage.attachments = nq2.j(list);
        }
        searchResultMessage.attachments.set(n, ok2);
    }

    public final bl2 getResults(int n) {
        return (bl2)this.results.get(n);
    }

    public final ok2 getAttachments(int n) {
        return (ok2)this.attachments.get(n);
    }

    @Override
    public final Object k(int n) {
        // Switching on n - 1 maps n = 1 to the byte 1, n = 3 to an fs2 built around the default
        // instance, n = 4 to a new message, n = 5 to a new ik2, and n = 6 to the default instance.
        // n = 2 and every other value return null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", bl2.class, "", ok2.class, "", ""};
                SearchResultMessage defaultInstance = DEFAULT_INSTANCE;
                return new fs2(defaultInstance, "", objects);
            }
            case 3: {
                return new SearchResultMessage();
            }
            case 4: {
                return new ik2();
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    public final int getResultsCount() {
        return this.results.size();
    }

    public final int getFlags() {
        return this.flags;
    }

    public static SearchResultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public final List getAttachmentsList() {
        return this.attachments;
    }

    public final boolean hasFlags() {
        // For example, bitField 3 gives true and bitField 2 gives false.
        return (this.bitField & 1) != 0;
    }

    public final int getAttachmentsCount() {
        return this.attachments.size();
    }

    public final List getResultsList() {
        return this.results;
    }
}
