package unnamed

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The earlier apps found (itemsState: their names) and the migration of their bookmarks and notes
 * (migrationState: LoadingEvent while it runs, then DataEvent with the number of apps or
 * ErrorEvent). Each earlier app shares its data through its provider
 * "content://<package>.provider/" (tables bookmarks, references and notes); its translation is
 * the last part of its package name.
 */
class MigrateViewModel(
    application: Application,
    private val bookmarkRepository: BookmarkRepository,
    private val batchSource: BatchSource
) : CoroutineViewModel(application) {

    @JvmField
    val context: Context = application

    @JvmField
    val itemsState = MutableLiveData<Event<List<CharSequence>>>()

    @JvmField
    val migrationState = MutableLiveData<Event<Int>>()

    private val packages = StringUtils.findMigrations(application)

    init {
        itemsState.value = LoadingEvent
        launch {
            // InstalledAppsLoader is the compiled suspend lambda that lists the earlier apps' labels.
            @Suppress("UNCHECKED_CAST")
            val loader = InstalledAppsLoader(this@MigrateViewModel, null) as suspend () -> List<CharSequence>
            itemsState.value = DataEvent(withContext(Dispatchers.IO) { loader() })
        }
    }

    fun migrate() {
        migrationState.value = LoadingEvent
        launch {
            migrationState.value = try {
                withContext(Dispatchers.IO) { packages.forEach { migratePackage(it) } }
                DataEvent(packages.size)
            } catch (e: Exception) {
                ErrorEvent(e)
            }
        }
    }

    private fun migratePackage(packageName: String) {
        val abbreviation = Abbreviation.fromName(packageName.substringAfterLast('.').uppercase(Locale.ROOT))
        val bookmarks = MultiCaseTask(abbreviation, bookmarkRepository, 5)
        query(packageName, "bookmarks", "book", "chapter", "verse", "text", "color") { bookmarks.handleRow(it) }
        // The references are gathered per note first, so each note is stored with all of them.
        val references = HashMap<Any?, Any?>()
        val referenceRows = MultiCaseTask(abbreviation, references, 7)
        query(packageName, "references", "note_id", "book", "chapter", "verse") { referenceRows.handleRow(it) }
        val notes = MultiCaseTask(references, batchSource, 6)
        query(packageName, "notes", "_id", "title", "note", "creationdate", "editdate") { notes.handleRow(it) }
    }

    private fun query(packageName: String, table: String, vararg columns: String, row: (Cursor) -> Unit) {
        val uri = Uri.parse("content://$packageName.provider/$table")
        getApplication<Application>().contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                row(cursor)
            }
        }
    }
}
