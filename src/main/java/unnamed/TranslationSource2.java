package unnamed;

/**
 * Adds no members beyond SourceBase.
 */
public interface TranslationSource2 extends SourceBase {
}
