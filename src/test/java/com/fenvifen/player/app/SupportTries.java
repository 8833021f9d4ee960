/*
 * Runner steps and helpers for the support screens. Each step is a static method taking the top
 * Activity and the step's text argument, and most pass on to an App-based overload that the tests
 * call directly. The steps set device features, post staff actions to the maker server's /staff/
 * endpoints through staff(), stop and restart that server through StandIns.current, and run
 * ReplyJob once by hand, waiting in real time for it to report finished.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;
import android.os.PersistableBundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MakerServer;
import unnamed.RequestException;
import unnamed.StartClickListener;
import unnamed.SupportClickListener;

/**
 * Tries of the support screens. The maker's stand-in refuses every licence ("hello"), so the
 * refresh never stores the device id the server gave; a try begins behind that refusal by storing
 * the id where the refresh would have put it (prefs "account", key "device"), the server knowing
 * the device from the key its hello recorded. No licence state is made up: the screens are reached
 * by the Intent of the licence notice's own button.
 */
public final class SupportTries {
    private SupportTries() {
    }

    /** Step `call SupportTries.device ${maker}`: the licence check (refused), then the server's id of this device stored as the refresh would. */
    public static void device(Activity top, String maker) throws Exception {
        device((App) top.getApplication(), maker.trim());
    }

    public static String device(App app, String maker) throws Exception {
        try {
            // The check is expected to be refused; the refusal is only printed, so the step goes
            // on to fetch the id.
            app.getDatabase().getConfig().refresh(app.getDatabase().getDeviceId());
        } catch (RequestException refused) {
            System.out.println("   [licence check: " + refused.message + "]");
        }
        JsonArray ids = staff(maker, "devices", null).getAsJsonArray("devices");
        // Takes the last id in the server's device list, the device the check just made known; an
        // empty list makes get(-1) throw.
        String id = ids.get(ids.size() - 1).getAsString();
        // commit() writes before it returns, so a screen opened next reads the id.
        app.getDatabase().getAccountPrefs().edit().putString("device", id).commit();
        return id;
    }

    /** Step `call SupportTries.touchDevice`: the device has a touch screen and is no TV (phone, tablet). */
    public static void touchDevice(Activity top, String args) {
        features(true);
    }

    /** Step `call SupportTries.tvDevice`: a TV: leanback, no touch screen. */
    public static void tvDevice(Activity top, String args) {
        features(false);
    }

    static void features(boolean touch) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Touch and leanback are always set opposite, so a device is either a touch device or a
        // TV, never both.
        pm.setSystemFeature("android.hardware.touchscreen", touch);
        pm.setSystemFeature("android.software.leanback", !touch);
    }

    /** Step `call SupportTries.contact`: the licence notice's contact/appeal button (StartClickListener 6) on the start screen. */
    public static void contact(Activity top, String args) {
        // Runs the listener StartActivity uses for code 6, with a null view as the clicked view.
        new StartClickListener((StartActivity) top, (byte) 6).onClick(null);
    }

    /** Step `call SupportTries.reply ${maker} TEXT`: the support staff answer this device's thread. */
    public static void reply(Activity top, String args) throws Exception {
        // Splits once on whitespace, so 'URL Did that help?' gives the URL and 'Did that help?';
        // with no text after the URL, a[1] throws.
        String[] a = args.trim().split("\\s+", 2);
        reply((App) top.getApplication(), a[0], a[1]);
    }

    public static void reply(App app, String maker, String text) throws Exception {
        JsonObject body = new JsonObject();
        // The server picks the thread by this app's device id.
        body.addProperty("device", app.getDatabase().getDeviceId());
        body.addProperty("text", text);
        staff(maker, "reply", body);
    }

    /** Step `call SupportTries.close ${maker}`: the support staff close this device's thread. */
    public static void close(Activity top, String maker) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("device", ((App) top.getApplication()).getDatabase().getDeviceId());
        staff(maker.trim(), "close", body);
    }

    /** Step `call SupportTries.stopMaker`: the maker's server goes away. */
    public static void stopMaker(Activity top, String args) {
        // Only the maker's server stops; the provider's keeps running and pair.server keeps the
        // same address.
        StandIns.current.maker.stop();
    }

    /** Step `call SupportTries.startMaker`: the maker's server is back, at the same address and with what it held. */
    public static void startMaker(Activity top, String args) throws Exception {
        MakerServer maker = StandIns.current.maker;
        // Reuses the port after the last ':' of baseUrl(), so pair.server and any address the app
        // holds stay valid.
        maker.start(Integer.parseInt(maker.baseUrl().substring(maker.baseUrl().lastIndexOf(':') + 1)));
    }

    /**
     * Step `call SupportTries.appeal`: Send of SupportActivity's form as SupportClickListener sends it
     * while the licence is blocked (isAppeal true). The refusing stand-in never blocks a licence, so
     * the try begins behind SupportActivity.isAppeal, with the listener's send of an appeal.
     */
    public static void appeal(Activity top, String args) {
        // Byte 0 with send(true) is the appeal send, bypassing the screen's own isAppeal.
        new SupportClickListener((SupportActivity) top, (byte) 0).send(true);
    }

    /** Step `call SupportTries.replyJob`: the system runs the app's scheduled reply job (id 7), as JobScheduler would. */
    public static void replyJob(Activity top, String args) throws Exception {
        App app = (App) top.getApplication();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(7);
        System.out.println("   [reply job " + (job == null ? "not scheduled" : "scheduled, every " + job.getIntervalMillis() + " ms") + "]");
        if (job == null) return;
        runReplyJob(app);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        // The second pending-job check shows whether this run cancelled the job.
        System.out.println("   [notification: " + (n == null ? "none" : shadowOf(n).getContentTitle()) + "; reply job "
                + (app.getSystemService(JobScheduler.class).getPendingJob(7) == null ? "stopped" : "still scheduled") + "]");
    }

    /** Runs ReplyJob once as JobScheduler does and waits until it reports jobFinished; false when it had nothing to do. */
    public static boolean runReplyJob(App app) throws Exception {
        // setupService creates and starts a new ReplyJob on every call.
        ReplyJob service = Robolectric.setupService(ReplyJob.class);
        // Id 7 matches the scheduled job; the extras bundle is empty.
        JobParameters params = new JobParameters(null, null, 7, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
        // false from onStartJob means no work is going on, so there is nothing to wait for.
        if (!service.onStartJob(params)) return false;
        // Up to 500 rounds of 20 ms real sleep and 20 ms of clock, about 10 s of each, waiting for
        // jobFinished.
        for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A job still running after the wait also gives false, the same as a job with nothing to
        // do.
        return shadowOf(service).getIsJobFinished();
    }

    /** The stand-in's plain staff endpoint: GET when body is null, else POST of the JSON body. */
    static JsonObject staff(String maker, String action, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(maker + "/staff/" + action).openConnection();
        // A body switches the request to POST with the JSON as UTF-8; without one the default GET
        // is sent.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // Below 400 the normal stream is read, otherwise the error stream, so a refusal's JSON can
        // go into the exception.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any status from 400 up throws with the server's answer, so a failed staff action
            // stops the step.
            if (status >= 400) throw new IllegalStateException("staff/" + action + ": " + answer);
            return answer;
        }
    }
}
