package unnamed

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Backup export and import. Each result is LoadingEvent while the job runs, then DataEvent (true
 * when the file was written or read as a backup) or ErrorEvent.
 */
class BackupViewModel(
    application: Application,
    @JvmField val bookmarkService: BookmarkRepository,
    @JvmField val noteService: NoteDatabase,
    annotationRepository: AnnotationRepository
) : CoroutineViewModel(application) {

    @JvmField
    val exportResult = MutableLiveData<Event<Boolean>>()

    @JvmField
    val importResult = MutableLiveData<Event<Boolean>>()

    @JvmField
    var exportJob: Job? = null

    @JvmField
    var importJob: Job? = null

    val bookmarkCodec = ImportExportCompanion()
    val noteCodec = CrashlyticsSettingsHelper(11)
    private val importHolder = ImportHolder(annotationRepository)

    /**
     * Writes a zip with one entry per bookmark and per note.
     */
    suspend fun exportTo(uri: Uri) {
        exportResult.value = LoadingEvent
        exportResult.value = try {
            withContext(Dispatchers.IO) {
                ZipOutputStream(getApplication<Application>().contentResolver.openOutputStream(uri)).use { zip ->
                    ZipExportCoroutine(this@BackupViewModel, zip)
                    ZipStreamCoroutine(this@BackupViewModel, zip)
                }
            }
            DataEvent(true)
        } catch (e: Exception) {
            ErrorEvent(e)
        }
    }

    /**
     * Stores the bookmarks and notes of the backup at [uri]: DataEvent (true when it was read as
     * a backup) or ErrorEvent.
     */
    suspend fun readUri(uri: Uri): Event<Boolean> = try {
        DataEvent(withContext(Dispatchers.IO) { importHolder.importFromUri(getApplication(), uri) })
    } catch (e: Exception) {
        ErrorEvent(e)
    }
}
