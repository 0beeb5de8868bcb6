package unnamed

import android.content.Context

object StringUtils {

    /**
     * The installed earlier apps ("org.syretra.app.ugb.*") whose notes and bookmarks can be
     * brought over, by package name.
     */
    @JvmStatic
    fun findMigrations(context: Context): List<String> =
        context.packageManager.getInstalledPackages(0)
            .map { it.packageName }
            .filter { it.startsWith("org.syretra.app.ugb.") }
}
