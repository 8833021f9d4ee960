/*
 * Handles a picked document for the playlist form by storing the Uri on the AddPlaylistActivity
 * target and refreshing its file label. Only kind 0 exists, so target is cast to
 * AddPlaylistActivity whatever kind holds, and any other target type throws.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.fenvifen.player.app.AddPlaylistActivity;

/**
 * Callbacks by kind. 0: the document picker's result for the playlist form (the chosen M3U file).
 */
public final class ControllerVisibilityListener implements ActivityResultCallback<Uri> {
    public final Object target;
    public final byte kind;

    public ControllerVisibilityListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri uri) {
        AddPlaylistActivity activity = (AddPlaylistActivity) target;
        // Cancelling the picker gives null and keeps the earlier choice.
        if (uri == null) return;
        // A provider that offers no persistable grant throws SecurityException; that exception is
        // swallowed and the Uri is still stored below.
        try {
            // The file is read again on later refreshes, so the read grant is kept.
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
        activity.selectedFile = uri;
        activity.updateFileLabel();
    }
}
