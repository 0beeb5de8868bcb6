package unnamed;

/**
 * A chapter found while scanning a book: its number, its \cp name and its lowest and highest
 * verse.
 */
public final class Chapter {
    public final int number;
    public final String name;
    public final int minVerse;
    public final int maxVerse;

    public Chapter(int number, String name, int minVerse, int maxVerse) {
        this.number = number;
        this.name = name;
        this.minVerse = minVerse;
        this.maxVerse = maxVerse;
    }
}
