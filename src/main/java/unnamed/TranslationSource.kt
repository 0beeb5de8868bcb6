package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.syretra.library.usfm.parser.file.BibleFileResolver

/**
 * Where the Bible text comes from: the files of the translations, and the checks and loads made on
 * them off the main thread.
 */
interface TranslationSource {

    val fileResolver: BibleFileResolver

    /**
     * Reads the translation and the chapters of the reference's book, so a missing translation or
     * book throws here (TranslationNotFoundException, BiblebookNotFoundException).
     */
    suspend fun scan(parser: ParaTextParser, reference: RangeSelection) {
        withContext(Dispatchers.IO) { parser.scanBook(reference) }
    }

    /**
     * The chapter of the range.
     */
    suspend fun loadScriptureText(range: RangeSelection): BatchQueue = withContext(Dispatchers.IO) {
        ParaTextParser(fileResolver, range.item).parseVerseRange(BibleLocationVerseRange(range.item, range.type, range.start), 0)
    }
}

/**
 * The app's TranslationSource over its file resolver.
 */
class ScriptureRepository(override val fileResolver: BibleFileResolver) : TranslationSource
