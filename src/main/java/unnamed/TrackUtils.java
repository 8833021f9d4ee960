/*
 * Static helpers the screens call directly: inset padding, calls passed on to LayoutUtils for the
 * support screen, reading the player's tracks of one type, and the quality dialog whose pick goes
 * to a callback. Nothing is kept between calls.
 */
package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Screen helpers shared by the activities. */
public final class TrackUtils {
    /** Pads the view by the system-bar insets, on top of its own padding. */
    public static void applyInsets(View view) {
        // The padding is read once, before the listener exists. Repeated inset dispatches
        // therefore add the bars to the original padding instead of stacking onto padding already
        // applied.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    /** The support thread rows (LayoutUtils.fillThread). */
    public static void showThread(android.content.Context context, android.widget.LinearLayout thread, java.util.List<SupportMessage> messages) {
        LayoutUtils.fillThread(context, thread, messages);
    }

    /** The support form's "left" line (LayoutUtils.describeRemaining). */
    public static String leftText(android.content.Context context, SupportThread state, boolean appeal) {
        return LayoutUtils.describeRemaining(context, state, appeal);
    }

    /**
     * Screen-wide binding of a ready signal (StartActivity passes termsAccepted, the other screens
     * a fixed source). What it drives is not in the code yet; nothing is bound.
     */
    public static void bindFlow(ComponentActivity activity, Object ready) {
    }

    /** The supported tracks of one type (C.TRACK_TYPE_*) of the player's current tracks. */
    public static java.util.ArrayList<TrackEntry> getTracks(vv player, int type) {
        java.util.ArrayList<TrackEntry> result = new java.util.ArrayList<>();
        for (androidx.media3.common.Tracks.Group group : player.exo.getCurrentTracks().getGroups()) {
            if (group.getType() != type) {
                continue;
            }
            // One m71 wraps the group and is shared by all of its entries.
            m71 info = new m71(group);
            for (int i = 0; i < group.length; i++) {
                // Groups keep the order of the player's current tracks, and tracks keep their
                // index order within a group. Unsupported tracks are left out, so the list can be
                // empty.
                if (group.isTrackSupported(i)) {
                    result.add(new TrackEntry(info, i));
                }
            }
        }
        return result;
    }

    /** Lets the user pick a video quality limit; the choice goes to callback (the current one is checked). */
    public static void showQualityDialog(android.app.Activity activity, java.util.List<TrackSelection> choices,
                                         kotlin.jvm.functions.Function1<Object, ?> callback) {
        TrackSelection current = AppContainer.app(activity).getQuality();
        String[] labels = new String[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            TrackSelection choice = choices.get(i);
            // A zero height shows the auto label. Any other height fills quality_limit with the
            // number, for example 1080.
            labels[i] = choice.maxHeight == 0 ? activity.getString(com.fenvifen.player.app.R.string.quality_auto)
                    : activity.getString(com.fenvifen.player.app.R.string.quality_limit, (int) choice.maxHeight);
        }
        // indexOf gives -1 when the stored quality is not among choices, which shows the dialog
        // with no row checked.
        new android.app.AlertDialog.Builder(activity)
                .setTitle(com.fenvifen.player.app.R.string.video_quality)
                .setSingleChoiceItems(labels, choices.indexOf(current), (dialog, which) -> {
                    // The dialog is dismissed first and then the chosen entry is passed on.
                    // Picking the already checked row still calls back, so the callback must
                    // ignore that case.
                    dialog.dismiss();
                    callback.invoke(choices.get(which));
                })
                .show();
    }
}
