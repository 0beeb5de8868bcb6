package unnamed

import com.dropbox.core.v2.files.FileMetadata

/**
 * One synchronized file: its name "<type>_<uuid>", path and rev.
 */
class RemoteItem(val metadata: FileMetadata)
