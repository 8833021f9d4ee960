/*
 * Prepares the add/edit-playlist form. For a new playlist (id 0) it first checks that the license
 * allows another list. For an existing one it reads the stored playlist on Dispatchers.IO and
 * fills the fields. Finally it watches save state while the activity is started. Views are touched
 * only after withContext returns to the caller's context. Failed checks return early after a
 * notice that is handed activity::finish, or after finishing the activity directly, so the save
 * watcher starts only for a usable form.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.AddPlaylistActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistFormLoader(
  private val playlistId: Long,
  private val activity: AddPlaylistActivity,
  private val savedState: Bundle?,
  private val nameField: EditText,
  private val sourceGroup: RadioGroup,
  private val urlField: EditText,
  private val userField: EditText,
  private val passField: EditText,
  private val saveButton: Button,
  private val titleView: TextView
) : suspend (CoroutineScope) -> Unit {
  /** For Java callers that hand a continuation slot (always null) after the fields. */
  constructor(
    playlistId: Long, activity: AddPlaylistActivity, savedState: Bundle?, nameField: EditText, sourceGroup: RadioGroup,
    urlField: EditText, userField: EditText, passField: EditText, saveButton: Button, titleView: TextView, completion: Any?
  ) : this(playlistId, activity, savedState, nameField, sourceGroup, urlField, userField, passField, saveButton, titleView)

  /**
   * Running this object as a launch block simply runs load.
   */
  override suspend fun invoke(scope: CoroutineScope) = load()

  suspend fun load() {
    // A new playlist is only allowed when the license covers one more list; a license that allows
    // any number of lists skips the count.
    if (playlistId == 0L && !AppContainer.app(activity).getDatabase().isAllowed(Int.MAX_VALUE)) {
      // The stored list count is read off the main thread, and isAllowed is then asked about that
      // count; if it says no, a notice is shown instead of the form.
      val entryCount: Int = withContext(Dispatchers.IO, PlaylistCounter(activity, null, 2))
      val finishActivity = activity::finish
      val licenseManager = AppContainer.app(activity).getDatabase()
      if (!licenseManager.isAllowed(entryCount)) {
        // A licensed database gets the one-list notice; otherwise the title comes from the license
        // state and the message from the expired note.
        if (licenseManager.isLicensed()) {
          val title = activity.getString(R.string.trial_one_list_title)
          val message = activity.getString(R.string.trial_one_list)
          LifecycleUtils.showNotice(activity, title, message, true, finishActivity)
          return
        }
        val title = licenseTitle(licenseManager.getLicenseState(), activity)
        val message = activity.getString(R.string.license_expired_note)
        LifecycleUtils.showNotice(activity, title, message, true, finishActivity)
        return
      }
    }

    if (playlistId != 0L) {
      val existing: ImportRequest? = withContext(Dispatchers.IO, PlaylistLookup(activity, playlistId, null, 1))
      // If no playlist exists for the id, the screen closes without showing a form.
      if (existing == null) {
        activity.finish()
        return
      }

      activity.importJob = existing
      val deleteButton = activity.findViewById<View>(R.id.delete)
      deleteButton.visibility = View.VISIBLE
      deleteButton.setOnClickListener(ClickHandler(activity, existing, 1))
      // Fields are filled only on a first creation; with saved state present, the values restored
      // into the views are left as they are.
      if (savedState == null) {
        val playlist = existing.source
        nameField.setText(existing.name)
        val format = playlist.type
        val data = playlist.location
        // The when covers every PlaylistFormat, so a new format needs its own branch here.
        val selectedButtonId = when (format) {
          PlaylistFormat.M3U_URL -> R.id.type_url
          PlaylistFormat.M3U_FILE -> R.id.type_file
          PlaylistFormat.XTREAM -> R.id.type_xtream
        }
        sourceGroup.check(selectedButtonId)
        // For a file source the stored location is parsed as a Uri and shown through the file
        // label; other sources put the location into the URL field.
        if (playlist.type == PlaylistFormat.M3U_FILE) {
          activity.selectedFile = Uri.parse(data)
          activity.updateFileLabel()
        } else {
          urlField.setText(data)
        }
        userField.setText(playlist.username)
        passField.setText(playlist.password)
      }
    }

    // repeatOnLifecycle suspends until the activity is destroyed, so load returns only then; the
    // watcher is restarted on each STARTED.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED, SaveStateWatcher(activity, saveButton, titleView, null, 1))
  }
}
