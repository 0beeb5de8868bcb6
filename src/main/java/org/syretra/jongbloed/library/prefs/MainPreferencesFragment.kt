/*
 * Drives the main settings screen: it inflates preferences_main, makes this fragment the listener
 * for the export, import, migrate, language, theme and sync preferences, and answers clicks and
 * value changes with message or confirm dialogs or system document pickers. Dialog answers come
 * back through onDialogResult, which dispatches on the tag each dialog was shown with. Sync state
 * lives in the nullable syncEnabled field, fed by the view model's syncState and by the Dropbox
 * flow; setSyncEnabled stores it and refreshes both sync preferences. Work that must wait until
 * the fragment is resumed, namely the Dropbox auth result and backups allowed by a permission
 * grant, is flagged in fields and handled in onResume.
 */
package org.syretra.jongbloed.library.prefs

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.oauth.DbxCredential
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.syretra.app.teloz.R
import org.syretra.teloz.MainActivity
import unnamed.AnalyticsLogger
import unnamed.BaseDialogFragment
import unnamed.ConfirmDialogFragment
import unnamed.DependencyInjector
import unnamed.DialogResultListener
import unnamed.ImportExportDialogFragment
import unnamed.MainPreferencesViewModel
import unnamed.MessageDialogFragment
import unnamed.MigrateDialogFragment
import unnamed.NoteDatabase
import unnamed.StartupTasks
import unnamed.StringUtils
import unnamed.SyncManager
import unnamed.SyncStatusReceiver
import unnamed.ViewUtils
import unnamed.findPreferenceWithChangeListener
import unnamed.findPreferenceWithClickListener

/**
 * Acts as its own change, click, permission-result and dialog-result listener, so each callback
 * below receives events from several preferences or dialogs and branches on key, request code or
 * tag.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class MainPreferencesFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, OnRequestPermissionsResultCallback,
	DialogResultListener {

	/**
	 * Three-state: null until the view model reports, which makes updateSyncSummary show the
	 * unknown summary and disable the sync preference; true or false once known.
	 */
	private var syncEnabled: Boolean? = null
	lateinit var tracker: AnalyticsLogger
	lateinit var viewModelFactory: ViewModelProvider.Factory
	/**
	 * Built on first use in updateSyncStatus and reused afterwards; SHORT/SHORT gives a compact,
	 * locale-dependent date and time.
	 */
	private val lazyDateFormat = lazy{DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)}
	private lateinit var preferences: SharedPreferences
	private lateinit var pSyncSettings: Preference
	private lateinit var pSyncStatus: Preference
	lateinit var sqlHelperApp: NoteDatabase
	/**
	 * The factory lambda runs on first access, so viewModelFactory must already be injected;
	 * onViewCreated is the first reader.
	 */
	private val viewModel: MainPreferencesViewModel by viewModels { viewModelFactory }
	/**
	 * Registered for each of its filters in onStart and unregistered in onStop, so it gets sync
	 * start and stop broadcasts only while the fragment is started.
	 */
	private val syncReceiver = SyncStatusReceiver(this, IntentFilter("org.syretra.app.ugb.ACTION_SYNC_STARTED"), IntentFilter("org.syretra.app.ugb.ACTION_SYNC_STOPPED"))

	override fun onAttach(context: Context) {
		// Injection precedes super.onAttach and so every later callback that reads tracker,
		// viewModelFactory or sqlHelperApp.
		DependencyInjector.inject(this)
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Kept for updateSyncStatus, which reads the lastSynchronization timestamp from it.
		preferences = PreferenceManager.getDefaultSharedPreferences(activity)
		findPreferenceWithClickListener("pref_export", this)
		findPreferenceWithClickListener("pref_import", this)
		findPreferenceWithClickListener("pref_migrate", this)
		findPreferenceWithChangeListener("pref_lang", this)
		findPreferenceWithChangeListener("app_theme", this)
		// Only the two sync preferences are kept, because updateSyncSummary and updateSyncStatus
		// later change their summary and enabled state.
		pSyncSettings = findPreferenceWithClickListener("pref_sync", this)
		pSyncStatus = findPreferenceWithClickListener("pref_sync_now", this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ViewUtils.applyTheme(view, requireActivity())
		// Renders the current syncEnabled before the observer delivers a value; on a fresh
		// fragment it is null, so the unknown summary shows first.
		updateSyncSummary()
		// Each state goes through setSyncEnabled, which also refreshes both summaries; tied to
		// viewLifecycleOwner so observation ends with the view.
		viewModel.syncState.observe(viewLifecycleOwner) { setSyncEnabled(it) }
		val model = viewModel
		val job = model.loadJob
		// Only start loading when no load is running yet
		if (job == null || job.isCompleted) {
			// The job is kept on the view model, which outlives view recreation, so a rotation
			// during loading doesn't start a second load.
			model.loadJob = model.launch { model.loadSyncState() }
		}
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_main, rootKey)
	}

	override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
		// A language change needs a restart: a non-cancelable dialog tagged RESTART_DIALOG asks,
		// and onDialogResult relaunches the process on the positive button.
		if (preference.key == "pref_lang") {
			val bundle = Bundle()
			bundle.putInt("message", R.string.dialog_restart_message)
			bundle.putBundle("positiveButtonClickArguments", null)
			bundle.putInt("positiveButton", R.string.dialog_restart_positive)
			bundle.putBundle("negativeButtonClickArguments", null)
			bundle.putInt("negativeButton", R.string.dialog_restart_negative)
			bundle.putBoolean("cancelable", false)
			MessageDialogFragment().apply {
				arguments = bundle
			}.show(childFragmentManager, RESTART_DIALOG)
		}
		else if (preference.key == "app_theme") {
			// Recreating the activity rebuilds this screen so the theme is applied anew.
			requireActivity().recreate()
		}
		// Returning true lets the preference store the new value for every key.
		return true
	}

	override fun onPreferenceClick(preference: Preference): Boolean {
		// Matched keys return early; anything else, including a null key, falls through to the
		// generic log at the end.
		if (preference.key != null) {
			when (preference.key) {
				"pref_export" -> {
					startBackupExport()
					tracker.logPreferenceChanged("pref_export")
					return true
				}
				"pref_import" -> {
					val bundle = Bundle()
					bundle.putInt("message", R.string.dialog_import_warning)
					bundle.putBundle("positiveButtonClickArguments", null)
					bundle.putInt("positiveButton", R.string.dialog_import_continue)
					bundle.putBundle("negativeButtonClickArguments", null)
					bundle.putInt("negativeButton", R.string.dialog_cancel)
					bundle.putBoolean("cancelable", false)
					MessageDialogFragment().apply {
						arguments = bundle
					}.show(childFragmentManager, IMPORT_DIALOG)
					tracker.logPreferenceChanged("pref_import")
					return true
				}
				"pref_migrate" -> {
					// Both branches show a dialog and return false: a message when
					// StringUtils.findMigrations finds nothing, otherwise MigrateDialogFragment.
					// Neither tag is handled in onDialogResult.
					if (StringUtils.findMigrations(requireContext()).isEmpty()) {
						val bundle = Bundle()
						bundle.putInt("message", R.string.dialog_nothing_to_migrate_message)
						bundle.putBundle("positiveButtonClickArguments", null)
						bundle.putInt("positiveButton", R.string.dialog_ok)
						MessageDialogFragment().apply {
							arguments = bundle
						}.show(childFragmentManager, "nothing-to-migrate-dialog")
						return false
					}
					else {
						MigrateDialogFragment().show(childFragmentManager, "migrate-dialog")
						return false
					}
				}
				"pref_sync" -> {
					tracker.logPreferenceChanged("pref_sync")
					// Selected Dropbox preference
					if (syncEnabled == false) {
						val bundle = Bundle()
						bundle.putInt("message", R.string.dialog_message_remove_local)
						bundle.putBundle("positiveButtonClickArguments", null)
						bundle.putInt("positiveButton", R.string.dialog_remove)
						bundle.putBundle("negativeButtonClickArguments", null)
						bundle.putInt("negativeButton", R.string.dialog_keep)
						ConfirmDialogFragment().apply {
							arguments = bundle
						}.show(childFragmentManager, KEEP_LOCAL_FILES_DIALOG)
					} else {
						// Deselected Dropbox preference
						PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
							// Dropping the stored token disconnects; setSyncEnabled(false) then
							// also disables the sync-now preference.
							remove("dropboxAccessToken")
						}
						// Update the summary
						setSyncEnabled(false)
					}
					return true
				}
				"pref_sync_now" -> {
					tracker.logPreferenceChanged("pref_sync_now")
					// Returns false since no value changes; only a sync is scheduled.
					StartupTasks.scheduleSync(activity)
					return false
				}
			}
		}
		// Reached for unmatched keys; the key is logged as is, even when null.
		tracker.logPreferenceChanged(preference.key)
		return false
	}

	/**
	 * Update sync status preference and the summary.
	 *
	 */
	private fun updateSyncSummary() {
		// pSyncSettings is only clickable once the state is known; updateSyncStatus runs
		// afterwards so both preferences agree.
		when (syncEnabled) {
			true -> {
				pSyncSettings.setSummary(R.string.pref_synchronization_summary_enabled)
				pSyncSettings.isEnabled = true
			}
			false -> {
				pSyncSettings.setSummary(R.string.pref_synchronization_summary_disabled)
				pSyncSettings.isEnabled = true
			}
			null -> {
				pSyncSettings.setSummary(R.string.pref_synchronization_summary_unknown)
				pSyncSettings.isEnabled = false
			}
		}
		updateSyncStatus()
	}

	/**
	 * Updates the status of the sync button.
	 * Enables it if Dropbox is enabled, but nothing is busy.
	 * Or shows the busy status.
	 * Or disables the button if Dropbox sync is disabled.
	 */
	fun updateSyncStatus() {
		// While a sync runs the button is disabled with a busy summary; syncRunning is only
		// consulted when sync is enabled.
		if (syncEnabled == true && SyncManager.syncRunning.get()) {
			pSyncStatus.isEnabled = false
			pSyncStatus.setSummary(R.string.pref_synchronize_now_summary_busy)
		} else {
			// -1 marks a missing timestamp: a stored value is formatted into
			// pref_synchronize_now_summary, while -1 clears the summary.
			val last = preferences.getLong("lastSynchronization", -1L)
			if (last != -1L) {
				val formatted = lazyDateFormat.value.format(Date(last))
				pSyncStatus.summary = getString(R.string.pref_synchronize_now_summary, formatted)
			} else {
				pSyncStatus.summary = null
			}
			// Outside a running sync the button is enabled only when syncEnabled is exactly true;
			// false and null disable it.
			pSyncStatus.isEnabled = syncEnabled == true
		}
	}

	override fun onResume() {
		super.onResume()

		// Check returning state from Dropbox Connect
		if (awaitingDropboxAuth) {
			val context = requireContext()
			val result = AuthActivity.result
			var credential: DbxCredential? = null
			if (result != null) {
				val token = result.getStringExtra("ACCESS_TOKEN")
				val secret = result.getStringExtra("ACCESS_SECRET")
				val uid = result.getStringExtra("UID")
				// A credential is built only when token, secret and uid are all non-empty; a
				// negative EXPIRES_AT, including the -1 default for a missing extra, becomes a
				// null expiry.
				if (!token.isNullOrEmpty() && !secret.isNullOrEmpty() && !uid.isNullOrEmpty()) {
					val consumerKey = result.getStringExtra("CONSUMER_KEY")
					val refreshToken = result.getStringExtra("REFRESH_TOKEN")
					val expiresAt = result.getLongExtra("EXPIRES_AT", -1L)
					credential = DbxCredential(secret, if (expiresAt >= 0L) expiresAt else null, refreshToken, consumerKey, null)
				}
			}
			val accessToken = credential?.accessToken
			val success: Boolean
			// Any path without a credential, including a missing AuthActivity result, removes the
			// stored token and reports failure.
			if (accessToken != null) {
				PreferenceManager.getDefaultSharedPreferences(context).edit {
					putString("dropboxAccessToken", accessToken)
				}
				success = true
			} else {
				PreferenceManager.getDefaultSharedPreferences(context).edit {
					remove("dropboxAccessToken")
				}
				success = false
			}
			if (success) {
				// success
				Toast.makeText(activity, R.string.pref_synchronization_succes, Toast.LENGTH_LONG).show()
				setSyncEnabled(true)
				// The state is set to true before scheduling, so the summaries show enabled
				// straight away.
				StartupTasks.scheduleSync(requireContext())
			} else {
				// failure
				Toast.makeText(activity, R.string.pref_synchronization_failure, Toast.LENGTH_LONG).show()
				setSyncEnabled(false)
			}
			// Cleared after handling so a later resume doesn't process the same result again.
			awaitingDropboxAuth = false
		}

		// Flags from onRequestPermissionsResult are acted on here; if both are set, only import
		// runs and export stays pending until the next resume.
		if (pendingImport) {
			pendingImport = false
			startBackupImport()
		}
		else  if (pendingExport) {
			pendingExport = false
			startBackupExport()
		}
	}

	override fun onStop() {
		super.onStop()

		// Pairs with the registration in onStart.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver)
	}

	override fun onStart() {
		super.onStart()
		val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
		for (filter in syncReceiver.filters) {
			broadcastManager.registerReceiver(syncReceiver, filter)
		}
		// Reads the busy state and last-sync time afresh each time the fragment starts.
		updateSyncStatus()
	}

	fun startBackupExport() {
		val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		intent.type = "application/octet-stream"
		// Suggested name is data-, the package name and the current epoch milliseconds, e.g.
		// data-<package>-<millis>; the user can change it in the picker.
		intent.putExtra(Intent.EXTRA_TITLE, "data-${requireContext().packageName}-${Calendar.getInstance().timeInMillis}")
		// The picked document comes back in onActivityResult under REQUEST_EXPORT_CODE.
		startActivityForResult(intent, REQUEST_EXPORT_CODE)
	}

	fun startBackupImport() {
		val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		intent.type = "application/octet-stream"
		startActivityForResult(intent, REQUEST_IMPORT_CODE)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
		if (requestCode == REQUEST_EXPORT_CODE && resultCode == Activity.RESULT_OK) {
			// A successful pick is expected to carry a document URI; an export document goes
			// through showRestoreDialog, an import one straight to
			// ImportExportDialogFragment.newInstance.
			resultData?.let { showRestoreDialog(it.data!!) }
		} else if (requestCode == REQUEST_IMPORT_CODE && resultCode == Activity.RESULT_OK) {
			resultData?.let {
				ImportExportDialogFragment.newInstance(it.data!!).show(childFragmentManager, BACKUP_DIALOG)
			}
		} else {
			// Other request codes and cancelled pickers go to the default handling.
			super.onActivityResult(requestCode, resultCode, resultData)
		}
	}

	/**
	 * Shows the backup-or-restore dialog for the given document.
	 */
	private fun showRestoreDialog(uri: Uri) {
		val bundle = Bundle()
		bundle.putInt("type", 2)
		bundle.putParcelable("uri", uri)
		ImportExportDialogFragment().apply {
			arguments = bundle
		}.show(childFragmentManager, BACKUP_DIALOG)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		when (requestCode) {
			// Only the first result is checked; the backup isn't started here but deferred to
			// onResume through the pending flags.
			REQUEST_IMPORT_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pendingImport = true
			}
			REQUEST_EXPORT_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pendingExport = true
			}
		}
	}

	override fun onDialogResult(dialog: BaseDialogFragment, which: Int, args: Bundle?) {

		// Dispatches on the tag passed to show(); tags not listed here are ignored.
		when(dialog.tag) {
			KEEP_LOCAL_FILES_DIALOG -> run {
				// The positive answer enables the local tables; either answer then goes on to
				// Dropbox authentication.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					sqlHelperApp.setTablesEnabled(true)
				}


				// Setup Dropbox account then, start authentication
				val context = requireContext()
				val key = context.getString(R.string.sync_key).substring(3)
				val intent = Intent(Intent.ACTION_VIEW)
				val scheme = "db-$key"
				// Queries the handlers of the app's db- scheme connect URI: none throws, more than
				// one shows an alert and skips authentication, exactly one must belong to this
				// package.
				intent.data = Uri.parse("$scheme://1/connect")
				val resolveInfo = context.packageManager.queryIntentActivities(intent, 0)
				if (resolveInfo.isEmpty()) {
					throw IllegalStateException("URI scheme in your app's " +
							"manifest is not set up correctly. You should have a " +
							AuthActivity::class.java.name + " " +
							"with the scheme: " + scheme)
				}
				var canAuthenticate = false
				if (resolveInfo.size > 1) {
					val alertDialog = AlertDialog.Builder(context)
					alertDialog.setTitle("Security alert")
					alertDialog.setMessage("Another app on your phone may be trying " +
							"to pose as the app you are currently using. The malicious " +
							"app can't access your account, but linking to Dropbox " +
							"has been disabled as a precaution. Please contact " +
							"support@dropbox.com.")
					alertDialog.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
					alertDialog.show()
				} else {
					// Make sure that the URI scheme for the authentication activity
					// matches the one the system will use to look up the activity.
					// This helps catch mistakes in the manifest XML.
					val info = resolveInfo.get(0)
					if (info == null || info.activityInfo == null
							|| context.packageName != info!!.activityInfo.packageName) {
						throw IllegalStateException("There must be a " + AuthActivity::class.java.name
								+ " within your app's package registered for your URI scheme (" + scheme + ")."
								+ " However, it appears that an activity in a different package "
								+ "is registered for that scheme instead. If you have multiple "
								+ "apps that all want to use the same accesstoken pair, designate "
								+ "one of them to do authentication and have the other apps launch it "
								+ "and then retrieve the token pair from it.")
					}
					canAuthenticate = true
				}
				if (canAuthenticate) {
					val intent1 = AuthActivity.makeIntent(context, key,
							"www.dropbox.com", "1")
					// NEW_TASK is added only when the context isn't an activity, since starting an
					// activity from a non-activity context requires it.
					if (context !is Activity) {
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
					context.startActivity(intent1)
				}
				// Set after both the launch and the alert, so the next onResume evaluates
				// AuthActivity.result either way.
				awaitingDropboxAuth = true
			}

			IMPORT_DIALOG -> if(which == DialogInterface.BUTTON_POSITIVE) {
				startBackupImport()
			}

			RESTART_DIALOG -> if(which == DialogInterface.BUTTON_POSITIVE) {
				// Schedule a relaunch of the app, then kill the current process
				val context = context
				// Schedules MainActivity about 800 ms ahead, then kills this process so the alarm
				// starts a fresh one that picks up the new language.
				val triggerAt = System.currentTimeMillis() + 800
				val pendingIntent = PendingIntent.getActivity(context, 1, Intent(context, MainActivity::class.java),
						PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
				val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
				Process.killProcess(Process.myPid())
			}
		}

	}

	private val defaultRequestCode = 0
	/**
	 * Set in onDialogResult and consumed in onResume.
	 */
	private var awaitingDropboxAuth: Boolean = false
	/**
	 * Set by onRequestPermissionsResult and consumed in onResume, like pendingImport.
	 */
	private var pendingExport: Boolean = false
	private var pendingImport: Boolean = false

	/**
	 * Dialog tags; each must equal the tag given to show() for onDialogResult to route that
	 * dialog's answer.
	 */
	private val KEEP_LOCAL_FILES_DIALOG = "dialog-dropbox-keep-local-files"
	private val IMPORT_DIALOG = "dialog-import"
	private val BACKUP_DIALOG = "dialog-backup-or-restore"
	private val RESTART_DIALOG = "dialog-restart-warning"

	/**
	 * Entry point for the observer, the click handler and the Dropbox result; every call refreshes
	 * both sync preferences.
	 */
	fun setSyncEnabled(enabled: Boolean?) {
		syncEnabled = enabled
		updateSyncSummary()
	}

	companion object {
		/**
		 * Permission codes and activity request codes are all distinct, so each callback can tell
		 * import from export.
		 */
		private const val REQUEST_EXPORT_PERMISSION = 100
		private const val REQUEST_IMPORT_PERMISSION = 200
		private const val REQUEST_EXPORT_CODE = 300
		private const val REQUEST_IMPORT_CODE = 400
	}
}
