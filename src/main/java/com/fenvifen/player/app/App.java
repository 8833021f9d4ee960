package com.fenvifen.player.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import unnamed.AppContainer;
import unnamed.AppInitializer;
import unnamed.BackgroundLoader;
import unnamed.Closeables;
import unnamed.ContextService;
import unnamed.ContextUtils;
import unnamed.DispatcherRegistry;
import unnamed.ExtraKey;
import unnamed.ExtraKeys;
import unnamed.ExtrasBuilder;
import unnamed.LazyValue;
import unnamed.LicenseManager;
import unnamed.LicenseState;
import unnamed.LifecycleUtils;
import unnamed.ListManager;
import unnamed.LoaderInstance;
import unnamed.NullValue;
import unnamed.PersonalizationBinder;
import unnamed.PlaylistDatabase;
import unnamed.PoolDispatcher;
import unnamed.RefreshController;
import unnamed.RequestBuilder;
import unnamed.RootJob;
import unnamed.ScopeHandle;
import unnamed.StartupStats;
import unnamed.StateHolder;
import unnamed.StringUtils;
import unnamed.TrackSelection;
import unnamed.TrackSelectionCallback;
import unnamed.UiDispatchers;
import unnamed.ViewHolderSource;

/**
 * Application object that holds the services. Each one is created on first access by the
 * AppInitializer with the matching selector.
 */
public final class App extends Application implements ContextService {
    public final ScopeHandle scope;
    public final LazyValue playerLazy;
    public final LazyValue settingsLazy;
    public final LazyValue sessionLazy;
    public final LazyValue networkLazy;
    public final LazyValue databaseLazy;
    public final LazyValue trackerLazy;
    public final StateHolder listsVersion;
    public final LazyValue imageLoaderLazy;

    public App() {
        RootJob job = new RootJob();
        PoolDispatcher dispatcher = DispatcherRegistry.pool;
        // Coroutines in this scope run on the main dispatcher under one root job.
        this.scope = LifecycleUtils.newScope(AppContainer.combine(job, UiDispatchers.main.immediate));
        this.playerLazy = new LazyValue(new AppInitializer(this, (byte) 0));
        this.settingsLazy = new LazyValue(new AppInitializer(this, (byte) 1));
        this.sessionLazy = new LazyValue(new AppInitializer(this, (byte) 2));
        this.networkLazy = new LazyValue(new AppInitializer(this, (byte) 3));
        this.databaseLazy = new LazyValue(new AppInitializer(this, (byte) 4));
        this.trackerLazy = new LazyValue(new AppInitializer(this, (byte) 5));
        // The lists version starts at 0 and the foreground flag starts at false.
        this.listsVersion = PersonalizationBinder.create(0);
        this.foreground = PersonalizationBinder.create(Boolean.FALSE);
        this.imageLoaderLazy = new LazyValue(new AppInitializer(this, (byte) 6));
    }

    @Override
    public final LoaderInstance create(Context context) {
        // The flag extra records whether the image loader is ready; reading it forces
        // imageLoaderLazy to be created.
        RequestBuilder builder = new RequestBuilder(context);
        builder.primaryFactory = new LazyValue(new TrackSelectionCallback(context, this, (byte) 0));
        builder.secondaryFactory = new LazyValue(new AppInitializer(this, (byte) 7));
        boolean ready = isImageLoaderReady();
        ExtrasBuilder extras = (ExtrasBuilder) builder.extras;
        ExtraKey flagKey = ExtraKeys.FLAG_KEY;
        extras.values.put(flagKey, ready);
        return builder.build();
    }

    /**
     * Compare-and-set retry loop: it reads the value, adds one (4 becomes 5) and retries if
     * another writer changed the value in between.
     */
    public final void notifyListsChanged() {
        StateHolder counter;
        Object value;
        Integer next;
        do {
            counter = this.listsVersion;
            value = counter.current();
            next = ((Number) value).intValue() + 1;
            NullValue nullValue = Closeables.NULL;
            if (value == null) {
                value = nullValue;
            }
        } while (!counter.compareAndSet(value, next));
        // The lists changed, so the library did too: open pages rebind (the version they watch).
        notifyLibraryChanged();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Reading the tracker here forces it to be created at startup, before the background job
        // is launched.
        registerActivityLifecycleCallbacks(getActivityTracker());
        ContextUtils.launch(this.scope, null, new BackgroundLoader(this, null, (byte) 2), 3);
    }

    public final LicenseManager getDatabase() {
        return (LicenseManager) this.databaseLazy.value();
    }

    public final boolean hasAcceptedTerms() {
        // A missing "terms" entry reads as 0, so the terms count as accepted only once the stored
        // version reaches TERMS_VERSION.
        return getPreferences().getInt("terms", 0) >= AppContainer.TERMS_VERSION;
    }

    public final long getPlaylistId() {
        // 0 means no playlist is selected, the same value as NO_PLAYLIST_ID.
        return getPreferences().getLong("playlist", 0L);
    }

    public final PlaylistDatabase getPlayer() {
        return (PlaylistDatabase) this.playerLazy.value();
    }

    public final ListManager getSession() {
        return (ListManager) this.sessionLazy.value();
    }

    public final boolean isImageLoaderReady() {
        return ((Boolean) this.imageLoaderLazy.value()).booleanValue();
    }

    public final int getCareLevel() {
        return getPreferences().getInt("care", 0);
    }

    public final SharedPreferences getPreferences() {
        // All settings live in one preferences file named "app", opened in private mode (0).
        return getSharedPreferences("app", 0);
    }

    public final boolean isPlaybackAllowed() {
        // Playback is allowed when the licence is not enforced, or when it is enforced and valid.
        return !getDatabase().getEnforceLicense() || getDatabase().isLicensed();
    }

    public final boolean isPreviewEnabled() {
        return getPreferences().getBoolean("preview", true);
    }

    public final ArrayList getRecentEntries() {
        // Recent entries are stored newline-separated; a missing value becomes empty and empty
        // lines are dropped.
        String recent = getPreferences().getString("recent", "");
        if (recent == null) {
            recent = "";
        }
        Iterable parts = StringUtils.split(recent, new char[]{'\n'}, 6);
        ArrayList recentEntries = new ArrayList();
        for (Object row : parts) {
            int length = ((String) row).length();
            if (length > 0) {
                recentEntries.add(row);
            }
        }
        return recentEntries;
    }

    public final ViewHolderSource getActivityTracker() {
        return (ViewHolderSource) this.trackerLazy.value();
    }

    public final RefreshController getNetwork() {
        return (RefreshController) this.networkLazy.value();
    }

    public final TrackSelection getQuality() {
        // When playback is not allowed, the quality is forced to AUTO whatever the preference
        // says.
        if (!isPlaybackAllowed()) {
            return TrackSelection.AUTO;
        }
        int intValue = getPreferences().getInt("quality", 0);
        TrackSelection quality = TrackSelection.AUTO;
        // A stored index outside ENTRIES, such as -1 or ENTRIES.size(), falls back to AUTO.
        if (intValue >= 0 && intValue < TrackSelection.ENTRIES.size()) {
            quality = (TrackSelection) TrackSelection.ENTRIES.get(intValue);
        }
        return quality;
    }

    /** Library version: bumped on every change of favourites, progress or items; open lists reload on it. */
    public final kotlinx.coroutines.flow.MutableStateFlow<Integer> updates = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0);

    public final void notifyLibraryChanged() {
        Integer version;
        do {
            version = updates.getValue();
        } while (!updates.compareAndSet(version, version + 1));
    }

    private StartupStats startupStats;

    /** Whether the intro has played to its end once ("intro" in the "app" preferences). */
    public final boolean hasSeenIntro() {
        return getPreferences().getBoolean("intro", false);
    }

    public final void setIntroSeen() {
        getPreferences().edit().putBoolean("intro", true).apply();
    }

    public final StartupStats startupStats() {
        if (startupStats == null) {
            startupStats = new StartupStats(getPreferences());
        }
        return startupStats;
    }

    /**
     * Whether a main screen is in front (MainActivity sets it in onResume and clears it in onPause);
     * ActivityRestarter waits for it to turn false.
     */
    public final unnamed.StateHolder foreground;

    /** Whether the system turned animations off (animator duration scale 0): focus animations are skipped. */
    public final boolean reducedMotion() {
        return android.provider.Settings.Global.getFloat(getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public final void setPlaylistId(long playlistId) {
        // apply() writes in the background; a read straight afterwards from the same preferences
        // still sees the new id.
        getPreferences().edit().putLong("playlist", playlistId).apply();
    }
}
