package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A heading in the parsed text. level: 1 \ms, 2 \mt, 3 \s and \d, 4 \sp and \iex, 5 \mr.
 */
public final class SectionBlock {
    public final SectionHeader header;
    public final int level;
    public final List styles = new ArrayList();

    public SectionBlock(SectionHeader header, int level) {
        this.header = header;
        this.level = level;
    }
}
