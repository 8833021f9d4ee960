/*
 * Drives the whole app under Robolectric as a scripted device. run starts the StandIns servers and
 * the decoders, launches the launcher activity, then carries out one step per line and prints the
 * resulting screen after each. The runner keeps its own back stack of ActivityControllers, and
 * top() is always its last entry. After a step, settle turns the intents the app started into
 * activities and removes finished ones. report prints visible texts, focus, the device's notes and
 * a PNG of the top window. Frames are paused, so the clock moves only through idleFor.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in servers, then the app under Robolectric from the
 * manifest's launcher activity, and plays the person's steps from the file named by -Dsteps. It does
 * the device's and the person's part only: activities are created from the Intents the app starts.
 * Not a test (its name does not end in Test): surefire runs it only when named with -Dtest=AppRunner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", shadows = {DeviceInstaller.class, AppRunner.Recreate.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    // The last entry is the screen in front; the entries below it are paused and stopped.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File out = new File("target/runner");
    // Counter for screenshot names, starting at step-00.png.
    private int shot;
    /** The running runner, for tries that build an activity themselves (PlayerTries.play). */
    static AppRunner current;
    // The last toast, commit and clip seen by report, so each one is noted once, when it changes.
    private android.widget.Toast lastToast;
    private Object lastCommit;
    private CharSequence lastClip;
    /** What the device did during a step (toasts, outside screens, the installer), printed with the step. */
    private final List<String> notes = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) throw new IllegalArgumentException("name the step file with -Dsteps=FILE");
        out.mkdirs();
        // Frames come as the clock moves (wait steps), not all at once whenever the looper idles.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A TV has no touch screen: its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The servers start before the app exists, so its first requests find them. The finally
        // stops them even when a step throws.
        StandIns standIns = StandIns.start();
        current = this;
        // The device's decoders for the player's streams.
        PlayerDecoders.install();
        stubs.server.StreamMedia.prepare();
        try {
            launch();
            report("start");
            for (String line : Files.readAllLines(new File(steps).toPath())) {
                // Placeholders are expanded before the blank and "#" checks, so a line that
                // expands to nothing is skipped too.
                line = standIns.expand(line.trim());
                if (line.isEmpty() || line.startsWith("#")) continue;
                step(line);
                report(line);
            }
        } finally {
            standIns.stop();
        }
    }

    private void step(String line) throws Exception {
        // At most three fields: the command, a target, and the rest of the line kept whole, so
        // typed text may contain spaces.
        String[] p = line.split("\\s+", 3);
        // top is null once every screen has closed, and steps that need a screen then throw.
        Activity top = stack.isEmpty() ? null : top();
        switch (p[0]) {
            case "key": {
                // Through the window's input queue, as the device delivers keys: focus moves too.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + p[1]);
                long now = android.os.SystemClock.uptimeMillis();
                android.view.ViewRootImpl root = window(top).getViewRootImpl();
                // A dialog's window gets input focus from the device once it shows, as the screen's does.
                if (!window(top).hasWindowFocus()) {
                    root.windowFocusChanged(true);
                    idle();
                }
                // Down and up share one time stamp, and the looper runs between them, so work
                // posted by the down event finishes before the up arrives.
                root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                idle();
                root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
                break;
            }
            case "click":
                // performClick calls the listener directly, without focus or touch. The id is
                // looked up in a showing dialog first.
                view(top, p[1]).performClick();
                break;
            // With no text after the id, the field is cleared.
            case "type":
                ((EditText) view(top, p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "wait":
                // Returns without the final settle, because waitFor already settles after each
                // slice.
                waitFor(Long.parseLong(p[1]));
                return;
            case "pick": {
                // The system's document picker answers the app's request with the named file.
                Intent request = shadowOf(top).peekNextStartedActivityForResult().intent;
                // The request is peeked for its intent and then consumed, so it is not delivered
                // again.
                shadowOf(top).getNextStartedActivityForResult();
                // The path is made absolute, so the result URI names the same file whatever the
                // working directory.
                Intent result = new Intent().setData(Uri.fromFile(new File(p[1]).getAbsoluteFile()));
                shadowOf(top).receiveResult(request, Activity.RESULT_OK, result);
                break;
            }
            case "broadcast": {
                // setPackage limits delivery to the app's own receivers.
                Intent intent = new Intent(p[1]).setPackage(context().getPackageName());
                context().sendBroadcast(intent);
                break;
            }
            case "installer":
                // The package installer reports the status of the app's committed install session.
                DeviceInstaller.report(context(), Integer.parseInt(p[1]));
                // 50 ms pass after the status, so the app's receiver and any screen it starts are
                // handled; waitFor settles by itself.
                waitFor(50);
                return;
            case "call": {
                // A try's step that calls the app's own code right after a licence check:
                // `call Class.method ARGS` runs the static method(Activity top, String args) of a
                // class of this package in src/test/java (for example PlaylistTries.addList).
                String[] target = p[1].split("\\.");
                // Only classes of this runner's package can be named. An exception thrown by the
                // method arrives as InvocationTargetException and ends the run.
                Class<?> cls = Class.forName(getClass().getPackage().getName() + "." + target[0]);
                cls.getMethod(target[1], Activity.class, String.class).invoke(null, top, p.length > 2 ? p[2] : "");
                break;
            }
            // Destroys every screen from the top down and starts the launcher again, as when the
            // app is closed and reopened.
            case "relaunch":
                while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
                launch();
                break;
            default:
                // An unknown command ends the run instead of being skipped.
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every step except wait and installer settles here, opening the screens the step started.
        settle();
    }

    private Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void launch() throws Exception {
        // The first MAIN/LAUNCHER match in the manifest is used; with no match, get(0) throws and
        // the run stops.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Before a new screen goes on top, the old one gets one frame's worth of time and is then
        // paused and stopped, as on a device.
        if (!stack.isEmpty()) {
            // The current screen's pending frame comes first (work it posted may wait behind it).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            stack.get(stack.size() - 1).pause().stop();
        }
        // With CLEAR_TASK every open screen is destroyed without another pause, since all of them
        // are already stopped, and their names go into the notes.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            List<String> closed = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) closed.add(c.get().getClass().getSimpleName());
            if (!closed.isEmpty()) notes.add("[" + cls.getSimpleName() + " starts in a new task; closed: " + String.join(", ", closed) + "]");
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).destroy();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        // The device draws the first frame and gives the window input focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        focusWindow();
    }

    /** Puts an activity a try has built and started on top, as start does. */
    void push(ActivityController<? extends Activity> controller) {
        // Unlike start, push neither builds nor sets up the controller; the caller must already
        // have done both.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        focusWindow();
    }

    /** The device recreates the top screen (Activity.recreate) from its intent and saved state. */
    private void recreate() throws Exception {
        ActivityController<? extends Activity> old = stack.remove(stack.size() - 1);
        android.os.Bundle state = new android.os.Bundle();
        // State is saved between pause and stop and handed to the new controller's setup, as on a
        // configuration change.
        old.pause().saveInstanceState(state).stop().destroy();
        // Same class and intent, so the new instance sees what the old one was started with.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(old.get().getClass(), old.getIntent());
        stack.add(controller);
        controller.setup(state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        focusWindow();
    }

    /**
     * Activity.recreate() asks the runner (the device) to recreate the screen: Robolectric's own
     * recreate needs a window that has already been drawn, which paused frames do not give it.
     */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class Recreate extends org.robolectric.shadows.ShadowActivity {
        /**
         * Static, so requests collect across shadow instances in call order; settle removes the
         * top one and rebuilds it.
         */
        static final List<Activity> asked = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        @Override
        protected void recreate() {
            // The request is only recorded here; the activity keeps running until settle acts on
            // it.
            asked.add(realActivity);
        }
    }

    /** The top window: a dialog the activity shows, else the activity's own. */
    private View window(Activity activity) {
        // Only the latest dialog counts, and only while it shows and belongs to this activity by
        // owner or by its context chain; otherwise the activity's decor view is used.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == activity || activityOf(dialog.getContext()) == activity)) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    /** The activity a (wrapped) context belongs to: a dialog built on an activity has no owner set. */
    private static Activity activityOf(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The device gives the top window input focus, so that keys reach it. */
    private void focusWindow() {
        top().getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        idle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Creates the activities the app started and takes away the finished ones, until nothing changes. */
    private void settle() throws Exception {
        // Pending main-thread work runs first, so the intents it starts are queued before the loop
        // looks.
        idle();
        // Twenty rounds bound the loop, so a screen that keeps starting or recreating screens
        // cannot hang the run.
        for (int round = 0; round < 20; round++) {
            if (stack.isEmpty()) {
                // No screen is open: only the app's own starts (a receiver's) can open one.
                Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // With no screen open and nothing started, settle stops. A started intent without
                // a component is dropped here.
                if (next == null) break;
                if (next.getComponent() != null) start(next);
                continue;
            }
            Activity top = top();
            // A recreate request for the top screen is handled first in each round.
            if (Recreate.asked.remove(top)) {
                recreate();
                continue;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            // Starts made through the application context, such as from a receiver, are caught
            // here too.
            if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            // An intent without a component is meant for another app or the system, so it is only
            // noted, not opened.
            if (next != null) {
                notes.add("[the system opens: " + next.getAction() + "]");
                continue;
            }
            // A finished top is destroyed, and the screen under it is restarted, resumed and given
            // window focus, as after Back. If it was the last screen, the loop ends.
            if (top.isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) break;
                stack.get(stack.size() - 1).restart().resume();
                focusWindow();
                idle();
                continue;
            }
            break;
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets N ms pass on the main looper's clock and in real time, for work on background threads. */
    private void waitFor(long ms) throws Exception {
        // Each slice sleeps 20 ms of real time so background threads make progress, then moves the
        // looper clock and settles. For example, "wait 120" runs slices of 50, 50 and 20 ms.
        long step = 50;
        for (long done = 0; done < ms; done += step) {
            Thread.sleep(Math.min(step, 20));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - done)));
            settle();
        }
    }

    private View view(Activity activity, String idName) {
        // An unknown name gives id 0, which is treated as no view rather than searched for.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : window(activity).findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + activity.getClass().getSimpleName());
        return v;
    }

    private void report(String step) throws Exception {
        // A toast counts only when it is a different object from the last one seen, so the same
        // toast is not reported twice.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) notes.add("[toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "]");
        lastToast = toast;
        // Compared by identity, so each new commit is noted once.
        if (DeviceInstaller.committed != lastCommit) notes.add("[package installer: an install session was committed with " + DeviceInstaller.written.size() + " bytes]");
        lastCommit = DeviceInstaller.committed;
        android.content.ClipData clip = ((android.content.ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item's text is read. A clip without text gives null and is not noted.
        CharSequence copied = clip == null ? null : clip.getItemAt(0).getText();
        if (copied != null && !copied.equals(lastClip)) notes.add("[clipboard: " + copied + "]");
        lastClip = copied;
        // With the app closed there is no window to describe or draw, so only the notes are
        // printed.
        if (stack.isEmpty()) {
            System.out.println("== " + step + " -> (no activity: the app closed)");
            for (String n : notes) System.out.println("   " + n);
            notes.clear();
            return;
        }
        Activity top = top();
        View root = window(top);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        View focus = root.findFocus();
        // Views without an id print through String.valueOf, so no focus prints "null".
        String focusName = focus == null || focus.getId() == View.NO_ID ? String.valueOf(focus) : top.getResources().getResourceEntryName(focus.getId());
        System.out.println("== " + step + " -> " + top.getClass().getSimpleName() + " (focus: " + focusName + ", touch mode " + root.isInTouchMode() + ")");
        for (String t : texts) System.out.println("   " + t);
        for (String n : notes) System.out.println("   " + n);
        notes.clear();
        int w = root.getWidth(), h = root.getHeight();
        // A window not yet laid out has zero size and gets no screenshot; shot advances only when
        // a file is written.
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(out, String.format("step-%02d.png", shot++));
            try (FileOutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   [screen: " + png.getPath() + "]");
        }
    }

    private void collect(View v, List<String> texts) {
        // Hidden views and their subtrees are skipped; isShown also checks the visibility of every
        // ancestor.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // The focused view is marked with "> ", and line breaks become spaces so each text
            // stays on one printed line.
            if (t != null && t.length() > 0) texts.add((v.isFocused() ? "> " : "") + t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
