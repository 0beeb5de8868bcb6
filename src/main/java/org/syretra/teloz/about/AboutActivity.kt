package org.syretra.teloz.about

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.syretra.app.teloz.R
import unnamed.ThemedActivity

/**
 * The app's name, its version and the copyright of the bundled Bible texts.
 */
class AboutActivity : ThemedActivity(R.layout.activity_about) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.menu_item_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The version is read from this app's own package info each time the screen is created.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.text)!!.text = listOf(
            getString(R.string.app_name),
            getString(R.string.about_version, version),
            getString(R.string.about_translation_copyright)
        ).joinToString("\n\n")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up ends the activity rather than opening a parent, returning to whatever screen started
        // it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
