package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo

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

    /**
     * The installed earlier apps that findMigrations finds, as their ApplicationInfo.
     */
    @JvmStatic
    fun getApplications(context: Context): List<ApplicationInfo> =
        findMigrations(context).map { context.packageManager.getApplicationInfo(it, 0) }
}
