/*
 * Hosts the main screen: a navigation rail with one entry per NavSection and a content FrameLayout
 * that holds one page per section. Each page is created on first use and shown or hidden by
 * visibility. switchSection calls onLeave and onEnter around showSection, which binds the page to
 * sessionState and binds it again when the app's update counter or the session id has changed.
 * While sessionState is null, showSection does nothing, so a requested section is only recorded in
 * currentSection. The section survives recreation under the "section" bundle key. onStart hands
 * over to StartActivity when the player has no playlists.
 */
package com.fenvifen.player.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.BasePage;
import unnamed.Checks;
import unnamed.ClickAction;
import unnamed.Closeables;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.Concurrency;
import unnamed.ContextUtils;
import unnamed.EpisodeList;
import unnamed.ImportRequest;
import unnamed.LivePage;
import unnamed.MainActivityCoroutine;
import unnamed.NavActionListener;
import unnamed.NavFocusListener;
import unnamed.NavSection;
import unnamed.NoWhenBranchException;
import unnamed.PlayerEventHandler;
import unnamed.ProgressSource;
import unnamed.SearchPage;
import unnamed.ServiceRegistry;
import unnamed.SettingsPage;
import unnamed.TabKind;
import unnamed.TextViewUpdater;
import unnamed.TrackUtils;

public final class MainActivity extends BaseActivity{
	/** The rail entry a fresh start shows (HOME). */
	public static final int INITIAL_INDEX = 1;
	/**
	 * Cache of pages keyed by section; each page is kept for the activity's lifetime once created.
	 */
	public final HashMap<NavSection, BasePage> sectionViews = new HashMap<>();
	public NavSection currentSection = NavSection.HOME;
	public ImportRequest sessionState;
	public FrameLayout contentLayout;
	public View shellView;
	public View welcomeView;
	public boolean isLandscape;
	/**
	 * onCreate registers it with the back dispatcher; updateBackCallback sets whether it is
	 * enabled.
	 */
	public final PlayerEventHandler backCallback = new PlayerEventHandler(this,
		(byte) 1);

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TrackUtils.applyInsets(findViewById(R.id.root));
		isLandscape = getResources().getConfiguration().orientation
			== Configuration.ORIENTATION_LANDSCAPE;
		contentLayout = findViewById(R.id.content);
		shellView = findViewById(R.id.shell);
		welcomeView = findViewById(R.id.welcome);
		// The bundle holds an ordinal (see onSaveInstanceState), so it indexes entries directly.
		currentSection = NavSection.entries.get(savedInstanceState == null
			? INITIAL_INDEX : savedInstanceState.getInt("section"));
		ViewGroup navLayout = findViewById(R.id.nav);
		for(NavSection section : NavSection.entries){
			int viewId = section.viewId;
			int labelRes = section.labelRes;
			View view = findViewById(viewId);
			ImageView icon = view.findViewById(R.id.icon);
			icon.setImageResource(section.iconRes);
			icon.setImageTintList(getColorStateList(R.color.nav_tint));
			TextView lbl = view.findViewById(R.id.label);
			lbl.setText(labelRes);
			view.setContentDescription(getString(labelRes));
			view.setOnClickListener(new ClickAction(this, section, (byte) 8));
			// Focus listeners are attached only in landscape, where the rail is navigated by
			// focus.
			if(isLandscape)
				view.setOnFocusChangeListener(new NavFocusListener(navLayout, this,
					(byte) 0));
		}
		// Favorites, and below it random, appear only in landscape.
		if(!isLandscape)findViewById(R.id.nav_favorites)
			.setVisibility(View.GONE);
		{
			View view = findViewById(R.id.nav_random);
			ImageView icon = view.findViewById(R.id.icon);
			icon.setImageResource(R.drawable.ic_random);
			icon.setImageTintList(getColorStateList(R.color.nav_tint));
			TextView lbl = view.findViewById(R.id.label);
			lbl.setText(R.string.nav_random);
			view.setContentDescription(getString(R.string.nav_random));
			view.setOnClickListener(new NavActionListener(this, (byte) 2));
			if(isLandscape){
				view.setOnFocusChangeListener(new NavFocusListener(navLayout, this,
					(byte) 1));
			}else
				view.setVisibility(View.GONE);
		}{
			View view = findViewById(R.id.nav_switch);
			ImageView icon = view.findViewById(R.id.icon);
			icon.setImageResource(R.drawable.ic_lists);
			icon.setImageTintList(getColorStateList(R.color.nav_tint));
			TextView lbl = view.findViewById(R.id.label);
			lbl.setText(R.string.switch_list);
			view.setContentDescription(getString(R.string.switch_list));
			view.setOnClickListener(new NavActionListener(this, (byte) 3));
			if(isLandscape)
				view.setOnFocusChangeListener(new NavFocusListener(navLayout, this,
					(byte) 2));
			// The switch entry is hidden in both orientations at creation; landscape still
			// attaches its focus listener.
			view.setVisibility(View.GONE);
		}
		findViewById(R.id.nav_recent).setVisibility(View.GONE);
		findViewById(R.id.start).setOnClickListener(new NavActionListener(this, (byte) 4));
		((ServiceRegistry) backDispatcher.getValue()).addCallback(this, backCallback);
		ContextUtils.launch(Concurrency.lifecycleScope(this), null,
			new TextViewUpdater(this, (TextView) findViewById(R.id.status), null, (byte) 1), 3);
		ContextUtils.launch(Concurrency.lifecycleScope(this), null,
			new MainActivityCoroutine(this, null, (byte) 5), 3);
		TrackUtils.bindFlow(this, new ProgressSource((byte) 10, false));
		// The "settings" extra is handled only on a fresh start and is removed so it does not fire
		// again. Without a session, only the target section is recorded, because showSection
		// cannot build pages yet.
		if(savedInstanceState == null){
			Intent intent = getIntent();
			if(intent.getBooleanExtra("settings", false)){
				intent.removeExtra("settings");
				if(sessionState == null)
					currentSection = NavSection.SETTINGS;
				else
					switchSection(NavSection.SETTINGS);
			}
		}
		ContextUtils.launch(Concurrency.lifecycleScope(this), null,
			new MainActivityCoroutine(this, null, (byte) 2), 3);
	}

	@Override
	public void onStart(){
		super.onStart();
		// With no playlists, the activity hands over to StartActivity with the no_intro flag and
		// closes itself.
		if(AppContainer.app(this).getPlayer().listPlaylists().isEmpty()){
			startActivity(new Intent(this, StartActivity.class)
				.putExtra("no_intro", true)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	}

	// Widens the navigation rail and shows its labels while it has focus
	public void expandNav(ViewGroup nav){
		// The rail is 180 dp wide with focus and 64 dp without. The early return skips the label
		// toggling and relayout when the width is already right.
		boolean focus = nav.hasFocus();
		int width = Closeables.dpToPx(this, focus ? 180 : 64);
		if(nav.getLayoutParams().width == width)
			return;
		nav.getLayoutParams().width = width;
		ArrayList<Integer> viewIds = new ArrayList<>(CollectionUtils2
			.collectionSize(NavSection.entries));
		for(NavSection section : NavSection.entries)
			viewIds.add(section.viewId);
		// Labels are toggled for every section entry plus the random and switch entries.
		for(Object viewId : CollectionUtils.plus(CollectionUtils.plus(viewIds,
			R.id.nav_random), R.id.nav_switch))
			findViewById(((Number) viewId).intValue()).findViewById(R.id.label)
				.setVisibility(focus ? View.VISIBLE : View.GONE);
		nav.requestLayout();
	}

	public NavSection defaultSection(){
		// The "simple" preference makes LIVE the default instead of HOME.
		return AppContainer.app(this).getPreferences().getBoolean("simple", false)
			? NavSection.LIVE : NavSection.HOME;
	}

	public void switchSection(NavSection next){
		NavSection previous = currentSection;
		// onLeave runs only on a real change, but onEnter runs on every call, even when the same
		// section is selected again.
		if(next != previous){
			BasePage page = sectionViews.get(previous);
			if(page != null)
				page.onLeave();
		}
		currentSection = next;
		showSection(next);
		BasePage page = sectionViews.get(next);
		if(page != null)
			page.onEnter();
	}

	public void refresh(){
		ContextUtils.launch(Concurrency.lifecycleScope(this), null,
			new MainActivityCoroutine(this, null, (byte) 3), 3);
	}

	// Creates the section's page on first use, shows only its view and rebinds it when needed
	public void showSection(NavSection section){
		ImportRequest state = sessionState;
		if(state == null)
			return;
		BasePage page = sectionViews.get(section);
		if(page == null){
			// The cases follow NavSection ordinals, so reordering the entries changes which page a
			// section builds. An ordinal with no case throws.
			page = switch(section.ordinal()){
				case 0 -> new SearchPage(this);
				case 1 -> new EpisodeList(this, TabKind.HOME);
				case 2 -> new LivePage(this);
				case 3 -> new EpisodeList(this, TabKind.MOVIES);
				case 4 -> new EpisodeList(this, TabKind.SERIES);
				case 5 -> new EpisodeList(this, TabKind.RECENT);
				case 6 -> new EpisodeList(this, TabKind.FAVORITES);
				case 7 -> new SettingsPage(this);
				default -> throw new NoWhenBranchException();
			};
			sectionViews.put(section, page);
		}
		// The parent check keeps the view from being added twice; addView rejects a child that
		// already has a parent.
		if(page.view.getParent() == null)
			contentLayout.addView(page.view);
		// Only the chosen page stays visible; every other child is set to GONE.
		for(int i = 0, n = contentLayout.getChildCount(); i < n; i++){
			View child = contentLayout.getChildAt(i);
			child.setVisibility(child == page.view ? View.VISIBLE : View.GONE);
		}
		for(NavSection tab : NavSection.entries)
			findViewById(tab.viewId).setSelected(tab == section);
		long id = state.id;
		// Example: with the same id but a higher update counter, the page is bound again with
		// idChanged = false. A new id rebinds it with true.
		if(page.version != AppContainer.app(page.activity).updates
			.getValue() || page.boundId != id){
			boolean idChanged = page.boundId != id;
			page.version = AppContainer.app(page.activity).updates
				.getValue();
			page.boundId = id;
			page.bind(state, idChanged);
		}
		page.onVisible();
		updateBackCallback();
	}

	public void updateBackCallback(){
		// Since && binds tighter than ||, the callback is also enabled whenever this is the task
		// root, even with no session.
		backCallback.setEnabled(sessionState != null && currentSection != defaultSection()
			|| isTaskRoot());
	}

	@Override
	public void onResume(){
		super.onResume();
		// Marks the app as in the foreground while resumed; onPause clears the mark.
		AppContainer.app(this).foreground.update(null, Boolean.TRUE);
	}

	@Override
	public void onPause(){
		AppContainer.app(this).foreground.update(null, Boolean.FALSE);
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if(intent.getBooleanExtra("settings", false)){
			intent.removeExtra("settings");
			if(sessionState == null)
				currentSection = NavSection.SETTINGS;
			else
				switchSection(NavSection.SETTINGS);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Stores the ordinal that onCreate reads back as an index into NavSection.entries.
		outState.putInt("section", currentSection.ordinal());
	}

	@Override
	public void onStop(){
		// The current page gets onLeave when the activity stops.
		BasePage page = sectionViews.get(currentSection);
		if(page != null)
			page.onLeave();
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Checks.interceptKey gets the event first, and a true result consumes it.
		return Checks.interceptKey(this, event) || super.dispatchKeyEvent(event);
	}

	public static void setViewVisible(MainActivity activity, int id, boolean value){
		activity.findViewById(id).setVisibility(value ? View.VISIBLE
			: View.GONE);
	}
}
