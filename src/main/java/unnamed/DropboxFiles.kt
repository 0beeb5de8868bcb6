package unnamed

import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata

object DropboxFiles {

    /**
     * The files directly in the folder, over every page of the listing.
     */
    @JvmStatic
    fun listFiles(client: DbxClientV2, path: String): List<FileMetadata> {
        val files = ArrayList<FileMetadata>()
        var result = client.files().listFolder(path)
        while (true) {
            result.entries.filterIsInstanceTo(files)
            if (!result.hasMore) {
                return files
            }
            result = client.files().listFolderContinue(result.cursor)
        }
    }
}
