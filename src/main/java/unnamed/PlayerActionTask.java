/*
 * Runs one of a fixed set of player operations, picked by a byte id, against a PlayerActivity, and
 * builds the audio-track and video-quality dialogs. b() switches on the id, and any id outside 0
 * to 18 ends in the default branch that shows the player controller. The audio dialog turns each
 * audio track's Format into one readable line and passes a new task with id 11 to its selection
 * listener. showQuality either reports the single known height or keeps only the quality presets
 * that split the available heights, then hands them to TrackUtils.showQualityDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.ui.PlayerView;

import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.PlayerActivity;
import com.fenvifen.player.app.R;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One player action chosen by its byte id and run against the given activity; b() performs it and
 * always returns Unit.INSTANCE.
 */
public final class PlayerActionTask implements fz {
    /**
     * Picks the branch in b(); the value is fixed at construction, so one instance always performs
     * the same action.
     */
    public final byte actionId;
    /**
     * Every branch acts on this activity and reads its player, currentItem and playerView at the
     * moment b() runs, not when the task was created.
     */
    public final PlayerActivity activity;

    public PlayerActionTask(PlayerActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object b() {
        byte actionId = this.actionId;
        PlayerActivity playerActivity = this.activity;
        // Some ids share behaviour: 1 and 4 both only finish, and 2, 8 and 14 all call
        // showChannelList(false).
        switch (actionId) {
            case 0:
                // With CLEAR_TOP and SINGLE_TOP an existing
                // MainActivity is brought back with the activities above it cleared, and the
                // "settings" extra reaches it.
                playerActivity.startActivity(new Intent(playerActivity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("settings", true));
                playerActivity.finish();
                return Unit.INSTANCE;
            case 1:
                playerActivity.finish();
                return Unit.INSTANCE;
            case 2:
                playerActivity.showChannelList(false);
                return Unit.INSTANCE;
            case 3:
                playerActivity.restartPlayback();
                return Unit.INSTANCE;
            case 4:
                playerActivity.finish();
                return Unit.INSTANCE;
            case 5:
                playerActivity.skipEpisode(false);
                return Unit.INSTANCE;
            case 6:
                playerActivity.skipEpisode(true);
                return Unit.INSTANCE;
            case 7:
                playerActivity.playNext(false);
                return Unit.INSTANCE;
            case 8:
                playerActivity.showChannelList(false);
                return Unit.INSTANCE;
            case 9:
                playerActivity.showChannelList(true);
                return Unit.INSTANCE;
            case 10:
                playerActivity.showMenu();
                return Unit.INSTANCE;
            case 11:
                // Id 11 is also the follow-up handed to the audio dialog below; after hiding
                // overlays it calls seekTo with the current item, the current position and 0L, and
                // skips the seek when no item is set.
                playerActivity.hideOverlays();
                Episode item = playerActivity.currentItem;
                if (item != null) {
                    playerActivity.seekTo(item, playerActivity.getPosition(), 0L);
                }
                return Unit.INSTANCE;
            case 12:
                playerActivity.zapChannel(false);
                return Unit.INSTANCE;
            case 13:
                playerActivity.zapChannel(true);
                return Unit.INSTANCE;
            case 14:
                playerActivity.showChannelList(false);
                return Unit.INSTANCE;
            case 15:
                Episode episode = playerActivity.currentItem;
                if (episode != null) {
                    // The coroutine runs in the activity's lifecycle scope with variant byte 1;
                    // with no current item nothing is launched.
                    ContextUtils.launch(Concurrency.lifecycleScope(playerActivity), null, new PlayerNavCoroutine(playerActivity, episode, null, (byte) 1), 3);
                }
                return Unit.INSTANCE;
            case 16:
                playerActivity.cycleAspect();
                return Unit.INSTANCE;
            case 17:
                // When DeviceChecks rejects the activity, id 17 does nothing at all.
                if (DeviceChecks.isSupported(playerActivity)) {
                    showQuality(playerActivity);
                }
                return Unit.INSTANCE;
            case 18:
                vv exoPlayer2 = playerActivity.player;
                if (exoPlayer2 != null) {
                    PlayerActionTask afterCallback = new PlayerActionTask(playerActivity, (byte) 11);
                    // Lines are added in the same order as trackEntries, and that same list is
                    // what TrackSelectionListener receives.
                    ArrayList<TrackEntry> trackEntries = TrackUtils.getTracks(exoPlayer2, C.TRACK_TYPE_AUDIO);
                    ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(trackEntries, 10));
                    int n = 0;
                    for (Object obj : trackEntries) {
                        int i = n;
                        n++;
                        // n is incremented before use, so i is the zero-based index and n the
                        // one-based track number; the negative check only trips after more than
                        // Integer.MAX_VALUE entries.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        TrackEntry entry = (TrackEntry) obj;
                        m71 groupInfo2 = entry.group;
                        boolean selected = groupInfo2.e[entry.index];
                        Format format = groupInfo2.b.d[entry.index];
                        format.getClass();
                        String name = format.label;

                        String lang = format.language;
                        if (lang != null) {
                            // "und" is the BCP 47 code for an undetermined language, so it counts
                            // as having no language; otherwise the tag is shown in the first
                            // configured locale, e.g. "de" under an English locale gives "German".
                            if (lang.equals("und")) lang = null;
                            lang = lang == null ? null : Locale.forLanguageTag(lang).getDisplayLanguage(playerActivity.getResources().getConfiguration().getLocales().get(0));
                        } else {
                            lang = null;
                        }

                        String label;
                        // Label priority is the Format label, then a non-empty display language,
                        // then the numbered fallback.
                        if (name != null) {
                            label = name;
                        } else {
                            label = (lang == null || lang.length() <= 0) ? null : lang;
                            if (label == null) {
                                // Uses the one-based n, so the third track with neither label nor
                                // language is numbered 3.
                                label = playerActivity.getString(R.string.audio_track, n);
                                label.getClass();
                            }
                        }

                        int ch = format.channelCount;

                        // -1 is Format.NO_VALUE, an unknown channel count, which leaves the part
                        // out; common layouts get names and any other count is shown plainly, e.g.
                        // 4 gives "4 ch".
                        String chLabel = ch == -1 ? null : switch (ch) {
                            case 1 -> "Mono";
                            case 2 -> "Stereo";
                            case 6 -> "5.1";
                            case 8 -> "7.1";
                            default -> ch + " ch";
                        };

                        int bitrate = format.bitrate;
                        String bpsLabel;
                        if (bitrate > 0) {
                            // Integer division rounds down, so 128000 gives "128 kbps" and 999
                            // gives "0 kbps"; zero or NO_VALUE gives no bitrate part.
                            bpsLabel = bitrate / 1000 + " kbps";
                        } else {
                            bpsLabel = null;
                        }

                        String codecLabel;
                        String mime = format.sampleMimeType;
                        if (mime != null) {
                            codecLabel = switch (mime) {
                                case "audio/ac3" -> "Dolby Digital";
                                case "audio/eac3" -> "Dolby Digital+";
                                case "audio/eac3-joc" -> "Dolby Digital+";
                                case "audio/mp4a-latm" -> "AAC";
                                case "audio/mpeg" -> "MP3";
                                case "audio/mpeg-L2" -> "MP2";
                                // Other types keep the text after '/', lose a leading "vnd." and
                                // are upper-cased: "audio/opus" gives "OPUS", "audio/vnd.dts"
                                // gives "DTS"; a type without '/' is used whole.
                                default -> StringsKt.removePrefix(StringsKt.substringAfter(mime, '/', mime), "vnd.").toUpperCase(Locale.ROOT);
                            };
                        } else {
                            codecLabel = null;
                        }

                        // listOfNotNull drops every unknown part, so a track with only a label
                        // yields a line with just that label.
                        String line = nh.p0(CollectionsKt.listOfNotNull(new String[]{label, chLabel, codecLabel, bpsLabel}), "  ·  ", null, null, null, 62);

                        // The filled circle marks the track whose flag at entry.index is set; all
                        // others get the hollow circle.
                        list.add(selected ? "●  " + line : "○  " + line);
                    }

                    String aoLabel = playerActivity.getString(R.string.audio_output);
                    // The line reflects the "stereo" preference, which is false when unset and
                    // then shows output_auto.
                    String aoVal = playerActivity.getString(AppContainer.app(playerActivity).getPreferences().getBoolean("stereo", false) ? R.string.output_stereo : R.string.output_auto);
                    aoVal.getClass();

                    ArrayList arrayList = nh.s0(list, aoLabel + ": " + aoVal);
                    new AlertDialog.Builder(playerActivity).setTitle(R.string.audio).setItems((CharSequence[]) arrayList.toArray(new String[0]), new TrackSelectionListener(trackEntries, playerActivity, afterCallback, exoPlayer2)).show();
                }
                return Unit.INSTANCE;
            default:
                playerActivity.hideOverlays();
                PlayerView playerView = playerActivity.playerView;
                if (playerView != null) {
                    playerView.showController();
                    return Unit.INSTANCE;
                }
                // Reached only when playerView was never assigned; the call always throws, so the
                // throw null below never runs.
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
        }
    }

    /** The quality menu, as action 17 shows it once DeviceChecks allows: only while a player exists. */
    public static void showQuality(PlayerActivity playerActivity) {
        // Without a player no dialog is shown.
        vv exoPlayer = playerActivity.player;
        if (exoPlayer != null) {
            TrackSelection trackSelection = AppContainer.app(playerActivity).getQuality();
            // The callback carries the activity, the currently stored quality and variant byte 10.
            TrackSelectionCallback trackSelectionCallback = new TrackSelectionCallback(playerActivity, trackSelection, (byte) 10);
            ArrayList<TrackEntry> tracks = TrackUtils.getTracks(exoPlayer, C.TRACK_TYPE_VIDEO);
            // With zero or one video track there is nothing to choose, so only an informational
            // dialog is shown.
            if (tracks.size() < 2) {
                TrackEntry entry = (TrackEntry) CollectionsKt.firstOrNull(tracks);
                Number height;
                if (entry != null) {
                    Format format = entry.group.b.d[entry.index];
                    format.getClass();
                    int x = format.height;
                    height = x;
                    // A non-positive height counts as unknown and is shown as "?"; a height of 720
                    // is shown as "720p".
                    if (x <= 0) {
                        height = null;
                    }
                } else {
                    height = null;
                }
                new AlertDialog.Builder(playerActivity).setTitle(R.string.video_quality).setMessage(playerActivity.getString(R.string.quality_single, height != null ? height.intValue() + "p" : "?")).setPositiveButton(android.R.string.ok, null).show();
            } else {
                ArrayList heights = new ArrayList(CollectionsKt.collectionSizeOrDefault(tracks, 10));
                for (TrackEntry entry2 : tracks) {
                    m71 groupInfo = entry2.group;
                    Format format = groupInfo.b.d[entry2.index];
                    format.getClass();
                    heights.add(Integer.valueOf(format.height));
                }
                // Non-positive heights are dropped so unknown sizes cannot make a preset look
                // useful.
                ArrayList valid = new ArrayList();
                for (Object o : heights) {
                    if (((Number) o).intValue() > 0) {
                        valid.add(o);
                    }
                }
                // Offer "no limit" and only those limits that fall between the available heights
                ArrayList filtered = new ArrayList();
                EnumEntries qualities = TrackSelection.ENTRIES;
                l iterator = new l(qualities, (byte) 0);
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    TrackSelection trackSelection2 = (TrackSelection) next;
                    short maxHeight = trackSelection2.maxHeight;
                    // A maxHeight of 0 skips both checks, so that preset is always offered.
                    if (maxHeight != 0) {
                        boolean anyWithin = false;
                        for (Object o : valid) {
                            if (((Number) o).intValue() <= maxHeight) {
                                anyWithin = true;
                                break;
                            }
                        }
                        // A preset is kept only if some height fits under it and some height
                        // exceeds it; for heights 480, 720 and 1080, a 720 preset is kept, while
                        // 1080 (nothing above) and 360 (nothing at or below) are dropped.
                        if (!anyWithin) {
                            continue;
                        }
                        boolean anyAbove = false;
                        for (Object o : valid) {
                            if (((Number) o).intValue() > maxHeight) {
                                anyAbove = true;
                                break;
                            }
                        }
                        if (!anyAbove) {
                            continue;
                        }
                    }
                    filtered.add(next);
                }
                // filtered keeps the order of TrackSelection.ENTRIES.
                TrackUtils.showQualityDialog(playerActivity, filtered, trackSelectionCallback);
            }
        }
    }
}
