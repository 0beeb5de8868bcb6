/*
 * Hosts the settings fragments in R.id.content: the main screen is added on first creation, and a
 * preference naming a fragment swaps that fragment in on the back stack. A TimePreference opens a
 * TimePreferenceDialog targeted at the calling fragment instead of the default dialog. Up acts as
 * back, so it pops a nested screen before leaving. Long presses on the toolbar go to a
 * LongClickListener holding this activity.
 */
package org.syretra.teloz.preferences

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import org.syretra.app.teloz.R
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment
import org.syretra.jongbloed.library.utilities.androidx.preferences.TimePreference
import unnamed.LongClickListener
import unnamed.ThemedActivity
import unnamed.TimePreferenceDialog

/**
 * Hosts the preference screens: the main screen first, the text and reminder screens when their
 * entries are tapped.
 */
class PreferenceActivity : ThemedActivity(R.layout.activity_preferences),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    /**
     * Long presses on the toolbar so far. From the fourth on, hasPendingChange is set and the
     * reminder screen shows its debug entry.
     */
    var selectedIndex = 0
    var hasPendingChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.pref_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setOnLongClickListener(LongClickListener(this, 1))
        // After recreation the fragment manager restores the shown screen and back stack itself,
        // so adding the main screen again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, MainPreferencesFragment())
                .commit()
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // pref.fragment is the class name set on the preference; instantiating it through
        // fragmentFactory lets a custom factory supply it, and a null or unknown name fails here.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment)
        // The preference's extras become the arguments, so the new screen receives whatever the
        // preference carries.
        fragment.arguments = pref.extras
        // The preference key names the back-stack entry, and returning true tells the caller
        // fragment that navigation was handled.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .addToBackStack(pref.key)
            .commit()
        return true
    }

    override fun onPreferenceDisplayDialog(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Returning false lets PreferenceFragmentCompat show its own dialog for any other
        // preference.
        if (pref !is TimePreference) {
            return false
        }
        val dialog = TimePreferenceDialog()
        // The dialog receives only the preference key, under the argument name key.
        dialog.arguments = bundleOf("key" to pref.key)
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(caller, 0)
        dialog.show(caller.parentFragmentManager, "time-preference-dialog")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through back handling, so a nested preference screen is popped before the
            // activity finishes.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
