package unnamed;

/**
 * Adds no members beyond TranslationSource.
 */
public interface TranslationSource2 extends TranslationSource {
}
