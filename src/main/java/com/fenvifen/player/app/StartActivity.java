/*
 * Runs the launch screen: an optional logo intro, then a terms gate, then either a license notice
 * or the list picker. onCreate must run first, because it sets picker, lists and introView, and
 * the other methods throw when these are unset. The intro is skipped on recreation or when the
 * "no_intro" extra is set; otherwise a ValueAnimator drives LogoView, and a key press can end it
 * early. showTerms leads to showPicker once terms are accepted, and showPicker switches to
 * showNotice when needsTerms reports a blocked or locked license.
 */
package com.fenvifen.player.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.PersonalizationBinder;
import unnamed.Checks;
import unnamed.LanguageManager;
import unnamed.Concurrency;
import unnamed.ContextUtils;
import unnamed.StartClickListener;
import unnamed.BackCallback;
import unnamed.LogoUpdateListener;
import unnamed.TickFocusListener;
import unnamed.ViewRunnable;
import unnamed.ClickAction;
import unnamed.AppContainer;
import unnamed.ListsAdapter;
import unnamed.StartActivityCoroutine;
import unnamed.NotifyTask;
import unnamed.LicenseManager;
import unnamed.AnimatorEndListener;
import unnamed.StartTextCoroutine;
import unnamed.ValueHolder;
import unnamed.CursorIterator;
import unnamed.StartupRunner;
import unnamed.TrackUtils;
import unnamed.BaseActivity;
import unnamed.ObservableState;
import unnamed.BackDispatcher;
import unnamed.BlockedState;
import unnamed.LockedState;
import unnamed.LicenseState;

public final class StartActivity extends BaseActivity {
    public LogoView introView;
    /**
     * While true, every key except back is swallowed, and a key-down ends the intro animation.
     */
    public boolean introPlaying;
    public View picker;
    public RecyclerView lists;
    public long introStartedAt;
    public final ListsAdapter listAdapter = new ListsAdapter(this);
    /**
     * Set outside this class; showPicker reloads the list adapter only once it is true.
     */
    public boolean introFinished;
    /**
     * Starts false and is set true in showPicker; onCreate binds it through TrackUtils.bindFlow.
     */
    public final ObservableState termsAccepted;

    public StartActivity() {
        Boolean falseRef = Boolean.FALSE;
        this.termsAccepted = PersonalizationBinder.stateOf(falseRef);
    }

    /**
     * Alpha is reset to 0 first, so the 450 ms fade always starts from transparent, even when the
     * view was already visible.
     */
    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setDuration(450).start();
    }

    @Override 
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Order matters: interceptKey gets the first chance, then normal dispatch runs when no
        // intro is playing or the key code is 4 (back). Any other key during the intro is reported
        // handled without being dispatched, and only its key-down (action 0) acts.
        boolean handled = true;
        if (Checks.interceptKey(this, keyEvent)) {
            handled = true;
        } else if (!this.introPlaying || keyEvent.getKeyCode() == 4) {
            handled = super.dispatchKeyEvent(keyEvent);
        } else if (keyEvent.getAction() == 0) {
            LogoView logoView = this.introView;
            if (logoView == null) {
                Checks.throwUninitialized("intro");
                throw null;
            }
            // Ending the animator jumps to its final value and runs its end listener, so one key
            // press finishes the intro as if it had played out.
            ValueAnimator valueAnimator = logoView.animator;
            if (valueAnimator != null) {
                valueAnimator.end();
            }
        }
        return handled;
    }

    public final void showTerms() {
        // Terms were already accepted, so the picker is shown directly.
        if (AppContainer.app(this).hasAcceptedTerms()) {
            showPicker();
            return;
        }
        View view = this.picker;
        if (view != null) {
            // INVISIBLE, not GONE, so the picker keeps its layout space behind the terms.
            view.setVisibility(View.INVISIBLE);
            View terms = findViewById(R.id.terms);
            fadeIn(terms);
            // With licensing enforced, the terms body gets a second paragraph about the device.
            if (AppContainer.app(this).getDatabase().getEnforceLicense()) {
                ((TextView) findViewById(R.id.terms_body)).setText(getString(R.string.terms_text) + "\n\n" + getString(R.string.terms_device));
            }
            View acceptTick = findViewById(R.id.accept_tick);
            View accept = findViewById(R.id.accept);
            // The tick next to accept follows the accept button's focus.
            accept.setOnFocusChangeListener(new TickFocusListener(acceptTick, (byte) 0));
            accept.setOnClickListener(new ClickAction(this, terms, (byte) 16));
            findViewById(R.id.decline).setOnClickListener(new StartClickListener(this, (byte) 4));
            Button button = findViewById(R.id.terms_language);
            String string = getString(R.string.language);
            List loadOrder = LanguageManager.languages;
            Context context = button.getContext();
            // The label is the language string, ": " and the current language's label for this
            // button's context.
            button.setText(string + ": " + LanguageManager.getLanguageLabel(context));
            button.setOnClickListener(new StartClickListener(this, (byte) 5));
            View termsScroll = findViewById(R.id.terms_scroll);
            termsScroll.post(new ViewRunnable(termsScroll, (byte) 0));
            return;
        }
        Checks.throwUninitialized("picker");
        throw null;
    }

    public final void showPicker() {
        Boolean trueRef = Boolean.TRUE;
        ObservableState observableState = this.termsAccepted;
        // The accepted state becomes true before the license check, so it stays true even when the
        // notice is shown instead of the picker.
        observableState.update(null, trueRef);
        if (needsTerms()) {
            showNotice();
            return;
        }
        View view = this.picker;
        if (view != null) {
            fadeIn(view);
            // Before the intro finishes, the picker only fades in; the list reload waits until
            // introFinished is set.
            if (this.introFinished) {
                this.listAdapter.reload();
                return;
            }
            return;
        }
        Checks.throwUninitialized("picker");
        throw null;
    }

    public final void showNotice() {
        LicenseManager licenseManager = AppContainer.app(this).getDatabase();
        // This decides every text on the notice below: true picks the blocked texts, false the
        // locked ones.
        boolean equals = licenseManager.getLicenseState().equals(BlockedState.INSTANCE);
        View view = this.picker;
        if (view != null) {
            view.setVisibility(8);
            View findViewById = findViewById(R.id.notice);
            // The notice fades in only when it is not yet visible (0), so repeated calls update
            // the texts without animating again; the same flag controls the post to the appeal
            // button at the end.
            boolean equals2 = findViewById.getVisibility() != 0;
            if (equals2) {
                fadeIn(findViewById);
            }
            ((TextView) findViewById(R.id.notice_title)).setText(equals ? R.string.blocked_title : R.string.license_locked);
            ((TextView) findViewById(R.id.notice_text)).setText(equals ? R.string.license_blocked_note : R.string.license_locked_note);
            TextView textView = (TextView) findViewById(R.id.notice_reason);
            CharSequence charSequence = licenseManager.getAccountPrefs().getString("notice", "");
            if (charSequence == null) {
                charSequence = "";
            }
            // The reason line is hidden (8) when the stored "notice" text is empty or absent.
            int visibility = charSequence.length() != 0 ? 0 : 8;
            textView.setVisibility(visibility);
            CharSequence charSequence2 = licenseManager.getAccountPrefs().getString("notice", "");
            if (charSequence2 == null) {
                charSequence2 = "";
            }
            textView.setText(getString(R.string.blocked_reason, new Object[] {charSequence2}));
            ((TextView) findViewById(R.id.notice_device)).setText(getString(R.string.device_id, new Object[] {licenseManager.getDeviceId()}));
            Button button = (Button) findViewById(R.id.appeal);
            // A license that is not blocked shows contact; a blocked one shows appeal when
            // "appeals" is true, otherwise my messages.
            button.setText(!equals ? R.string.contact : licenseManager.getAccountPrefs().getBoolean("appeals", false) ? R.string.appeal : R.string.my_messages);
            button.setOnClickListener(new StartClickListener(this, (byte) 6));
            findViewById(R.id.notice_copy).setOnClickListener(new StartClickListener(this, (byte) 1));
            findViewById(R.id.notice_check).setOnClickListener(new ClickAction(this, licenseManager, (byte) 15));
            Button button2 = (Button) findViewById(R.id.notice_language);
            String string = getString(R.string.language);
            List loadOrder = LanguageManager.languages;
            Context context = button2.getContext();
            button2.setText(string + ": " + LanguageManager.getLanguageLabel(context));
            button2.setOnClickListener(new StartClickListener(this, (byte) 2));
            if (equals2) {
                button.post(new NotifyTask(button, (byte) 22));
            }
            return;
        }
        Checks.throwUninitialized("picker");
        throw null;
    }

    public final boolean needsTerms() {
        LicenseState termsVersion = AppContainer.app(this).getDatabase().getLicenseState();
        // True only when licensing is enforced and the license state is blocked or locked; this is
        // what sends showPicker to the notice.
        return AppContainer.app(this).getDatabase().getEnforceLicense() && (termsVersion.equals(BlockedState.INSTANCE) || termsVersion.equals(LockedState.INSTANCE));
    }

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        View picker = findViewById(R.id.picker);
        TrackUtils.applyInsets(picker);
        View terms = findViewById(R.id.terms);
        TrackUtils.applyInsets(terms);
        View notice = findViewById(R.id.notice);
        TrackUtils.applyInsets(notice);
        this.introView = findViewById(R.id.intro);
        this.picker = picker;
        findViewById(R.id.open_settings).setOnClickListener(new StartClickListener(this, (byte) 0));
        RecyclerView lists = findViewById(R.id.lists);
        this.lists = lists;
        // Landscape gives 1, and landscape ^ 1 then picks a horizontal list (0) with wrap_content
        // width (-2); portrait gives a vertical list (1) with match_parent width (-1).
        int landscape = getResources().getConfiguration().orientation == 2 ? 1 : 0;
        RecyclerView recyclerView = this.lists;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, landscape ^ 1, false));
            View lists2 = this.lists;
            if (lists2 == null) {
                Checks.throwUninitialized("lists");
                throw null;
            }
            ViewGroup.LayoutParams lp = lists2.getLayoutParams();
            lp.width = landscape != 0 ? -2 : -1;
            RecyclerView recyclerView2 = this.lists;
            if (recyclerView2 != null) {
                // With no item animator, adapter updates are applied without change animations.
                recyclerView2.setItemAnimator(null);
                RecyclerView recyclerView3 = this.lists;
                if (recyclerView3 != null) {
                    recyclerView3.setAdapter(this.listAdapter);
                    View footer = findViewById(R.id.footer);
                    PersonalizationBinder.bindFooter(this, footer);
                    ((BackDispatcher) backDispatcher.getValue()).addCallback(this, new BackCallback(this));
                    // The intro is skipped when the activity is recreated from saved state or
                    // started with "no_intro", as ReplacedReceiver and RestartActivity do.
                    if (bundle != null || getIntent().getBooleanExtra("no_intro", false)) {
                        View view = this.introView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                            showTerms();
                        } else {
                            Checks.throwUninitialized("intro");
                            throw null;
                        }
                    } else {
                        // The startup counter is reset to 0 and saved only on a full start that
                        // plays the intro.
                        AppContainer.app(this).startupStats().counter = 0;
                        AppContainer.app(this).startupStats().save();
                        View view2 = this.picker;
                        if (view2 != null) {
                            view2.setVisibility(View.INVISIBLE);
                            // With introPlaying set, dispatchKeyEvent sends key presses to the
                            // intro instead of the hidden picker.
                            this.introPlaying = true;
                            View view3 = this.introView;
                            if (view3 != null) {
                                view3.setOnClickListener(new StartClickListener(this, (byte) 3));
                                LogoView logoView = this.introView;
                                if (logoView != null) {
                                    boolean seenIntro = AppContainer.app(this).hasSeenIntro();
                                    CursorIterator cursorIterator = new CursorIterator(this, (byte) 17);
                                    // Sparkles play only for a user who has not seen the intro.
                                    logoView.sparkleEnabled = !seenIntro;
                                    // The value always runs from 0 to 3000; a returning user
                                    // covers the same range in 1650 ms, about 1.8 times faster.
                                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 3000.0f);
                                    // a returning user gets a shorter intro
                                    animator.setDuration(seenIntro ? 1650L : 3000L);
                                    animator.setInterpolator(new LinearInterpolator());
                                    animator.addUpdateListener(new LogoUpdateListener(logoView, (byte) 1));
                                    animator.addListener(new AnimatorEndListener(cursorIterator, (byte) 6));
                                    animator.start();
                                    // The animator is stored on the view so that dispatchKeyEvent
                                    // can end it early.
                                    logoView.animator = animator;
                                } else {
                                    Checks.throwUninitialized("intro");
                                    throw null;
                                }
                            } else {
                                Checks.throwUninitialized("intro");
                                throw null;
                            }
                        } else {
                            Checks.throwUninitialized("picker");
                            throw null;
                        }
                    }
                    // These coroutines start on both paths, with or without the intro, and are
                    // tied to this activity's lifecycle scope.
                    ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StartActivityCoroutine(this, null, (byte) 2), 3);
                    ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StartTextCoroutine(this, (TextView) findViewById(R.id.status), null, (byte) 1), 3);
                    ValueHolder deepLink = new ValueHolder();
                    ValueHolder slowWarned = new ValueHolder();
                    ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StartupRunner(this, deepLink, slowWarned, null, (byte) 1), 3);
                    ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StartActivityCoroutine(this, null, (byte) 6), 3);
                    TrackUtils.bindFlow(this, this.termsAccepted);
                    ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StartActivityCoroutine(this, null, (byte) 4), 3);
                    return;
                }
                Checks.throwUninitialized("lists");
                throw null;
            }
            Checks.throwUninitialized("lists");
            throw null;
        }
        Checks.throwUninitialized("lists");
        throw null;
    }
}
