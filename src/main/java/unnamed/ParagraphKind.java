package unnamed;

/**
 * Line breaks in the parsed text: paragraph, blank line, poetry line and list item.
 */
public enum ParagraphKind {
    P, B, Q, LI
}
