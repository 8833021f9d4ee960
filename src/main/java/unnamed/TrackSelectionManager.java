/*
 * Keeps the current variant id, chosen from the ids of the first primary group, and tells chunk
 * publishers when it changes. scheduleSwitch calls selectVariant, which picks the first available,
 * unblocked id and calls notifyListeners on a change; the id just left is blocked, and a
 * TimeoutRunnable holding it is posted on the main-looper handler after the given delay. reset
 * cancels the selection state's job and executor, clears its fields and marks the manager
 * unprepared, so scheduleSwitch does nothing until prepared is set again. The static helpers
 * rebuild URIs with merged query parameters and collect one URI per group.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TrackSelectionManager {

    public final SelectionState state;
    public final WindowInsetsHelper holder;
    public final BandwidthMeter bandwidthMeter;
    public final MediaItemUtil primaryGroups;
    public final MediaItemUtil secondaryGroups;
    public final MediaItemUtil textGroups;
    public final MediaItemUtil imageGroups;
    public final HashSet availableIds;
    public final HashSet blockedIds;
    public final HandlerExecutor handler;
    public MediaItemUtil variantIds;
    public String currentId;
    public boolean prepared;

    public TrackSelectionManager(WindowInsetsHelper callback, GroupProvider provider, WindowInsetsHelper windowCommitBlocker, BandwidthMeter bandwidthMeter) {
        ControllerVisibilityListener controllerVisibilityListener = new ControllerVisibilityListener(callback, (byte) 17);
        this.state = new SelectionState(controllerVisibilityListener);
        this.holder = windowCommitBlocker;
        this.bandwidthMeter = bandwidthMeter;
        MediaItemUtil groups = provider.getGroups(0);
        // getClass throws NullPointerException if the provider returned null for a group list.
        groups.getClass();
        this.primaryGroups = groups;
        MediaItemUtil groups2 = provider.getGroups(1);
        groups2.getClass();
        this.secondaryGroups = groups2;
        MediaItemUtil groups3 = provider.getGroups(2);
        groups3.getClass();
        this.textGroups = groups3;
        MediaItemUtil groups4 = provider.getGroups(3);
        groups4.getClass();
        this.imageGroups = groups4;
        // At least one primary group is required, since the available ids and the starting id come
        // from its first entry.
        Assertions.checkArgument(!groups.isEmpty());
        UriGroup firstGroup = (UriGroup) groups.get(0);
        this.availableIds = new HashSet(firstGroup.keys());
        this.blockedIds = new HashSet();
        Looper mainLooper = LogTags.mainLooper();
        // Runnables posted through this handler run on the main thread.
        this.handler = new HandlerExecutor(new Handler(mainLooper, null));
        this.currentId = ((UriGroup) groups.get(0)).currentKey;
    }

    public static Uri.Builder buildUri(Uri uri, UriOptions options) {
        Uri.Builder buildUpon = uri.buildUpon();
        Uri.Builder clearQuery = buildUpon.clearQuery();
        String authority = options.authority;
        if (authority != null) {
            clearQuery.authority(authority);
        }
        // The TreeMap sorts parameters by name and lets options.params replace same-named ones:
        // ?b=1&a=2 with params {a=3} becomes a=3&b=1. getQueryParameter keeps only the first value
        // of a repeated name.
        TreeMap treeMap = new TreeMap();
        for (String name : uri.getQueryParameterNames()) {
            String queryParameter = uri.getQueryParameter(name);
            queryParameter.getClass();
            treeMap.put(name, queryParameter);
        }
        treeMap.putAll(options.params);
        for (Map.Entry next : (Set<Map.Entry>) treeMap.entrySet()) {
            clearQuery.appendQueryParameter((String) next.getKey(), (String) next.getValue());
        }
        return clearQuery;
    }

    public static void collectUris(UriRequest uriRequest, List list, Collector collector, Collector collector2) {
        UriOptions options = uriRequest.options;
        OverrideMap overrides = options.overrides;
        for (UriGroup uriGroup : (List<UriGroup>) list) {
            String requestKey = uriRequest.key;
            Uri uri = (Uri) uriGroup.uriByKey.get(requestKey);
            String key = uriGroup.owner.key;
            // Throws NullPointerException when a group has no URI for the request key.
            uri.getClass();
            // An override for the group's owner key wins over the rebuilt URI; a null override
            // skips the group, and both collectors gain an entry together so they stay aligned.
            Uri build = overrides.containsKey(key) ? (Uri) overrides.get(key) : buildUri(uri, options).build();
            if (build != null) {
                collector.add(build);
                collector2.add(uri);
            }
        }
    }

    public final boolean scheduleSwitch(long j) {
        // True is returned only when the manager is prepared, variant ids are set and the chosen
        // id actually changed.
        if (this.prepared && this.variantIds != null) {
            String str = this.currentId;
            selectVariant(j);
            if (!this.currentId.equals(str)) {
                this.blockedIds.add(str);
                this.handler.target.postDelayed(new TimeoutRunnable(this, str, (byte) 13), j);
                return true;
            }
        }
        return false;
    }

    public final void notifyListeners(long position) {
        String id = this.currentId;
        GroupProvider groupProvider = (GroupProvider) this.holder.provider;
        // C.TIME_UNSET means no position. Only then, and with no pending seek, is the flag
        // passed to update() true.
        boolean noPosition = position == C.TIME_UNSET && groupProvider.pendingSeek == null;
        for (ChunkPublisher chunkPublisher : (Collection<ChunkPublisher>) groupProvider.renderers.values()) {
            // With a position, a publisher whose source has a current URI is told to seek; all
            // others just receive the new id.
            Uri currentUri = position != C.TIME_UNSET ? chunkPublisher.source.currentUri() : null;
            if (currentUri == null) {
                chunkPublisher.update(id, noPosition);
            } else {
                chunkPublisher.seek(currentUri, position, id);
            }
        }
    }

    public final void reset() {
        SelectionState selectionState = this.state;
        MediaSourceHolder mediaSourceHolder = selectionState.job;
        if (mediaSourceHolder != null) {
            mediaSourceHolder.cancel(null);
            selectionState.job = null;
        }
        HandlerExecutor handlerExecutor = selectionState.executor;
        if (handlerExecutor != null) {
            handlerExecutor.cancel();
            selectionState.executor = null;
        }
        selectionState.currentUri = null;
        selectionState.currentGroup = null;
        selectionState.variant = null;
        selectionState.active = false;
        this.handler.cancel();
        this.prepared = false;
    }

    public final void selectVariant(long pos) {
        String previousId = this.currentId;
        IdCursor idCursor = this.variantIds.listIterator(0);
        while (idCursor.hasNext()) {
            String id = (String) idCursor.next();
            // With a known position the previous id is skipped; with TIME_UNSET it may be chosen
            // again. If no id qualifies, currentId stays and no one is notified.
            if (pos != C.TIME_UNSET && id.equals(previousId)) {
                continue;
            } else if (this.availableIds.contains(id) && !this.blockedIds.contains(id)) {
                this.currentId = id;
                break;
            }
        }
        if (!this.currentId.equals(previousId)) {
            notifyListeners(pos);
        }
    }
}
