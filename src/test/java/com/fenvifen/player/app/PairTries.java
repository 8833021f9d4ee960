/*
 * Plays the phone's side of pairing for the tests and the step runner. send() reads the QR code
 * from the pairing screen's image with zxing. It takes the device and code from the URL fragment,
 * adds them to the item, and POSTs it to the maker server's /phone/send endpoint at the
 * "pair.server" address. The other steps type a PIN into the latest dialog, print the clipboard,
 * and change the running MakerServer's code lifetime and silence limit. startMaker restarts that
 * server on the port the property names.
 */
package com.fenvifen.player.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Tries of pairing: the phone's part. A phone scans the pairing screen's QR code (decoded here with
 * zxing from the screen's image) and its page sends lists for that code through the maker's
 * stand-in (its plain endpoint /phone/send), which seals them to the TV for its next poll.
 */
public final class PairTries {
    private PairTries() {
    }

    /** Step `call PairTries.send JSON`: the phone page sends one item (op add/delete/report/state/close) for the code in the QR on screen. */
    public static void send(Activity top, String json) throws Exception {
        // Parses the step's argument as a JSON object and prints the server's answer, error or
        // not.
        System.out.println("   [phone: " + send(top, JsonParser.parseString(json).getAsJsonObject()) + "]");
    }

    /** The item with the device and code the QR carries, POSTed to the stand-in; its answer ({"error"} on a refusal). */
    public static JsonObject send(Activity pairScreen, JsonObject item) throws Exception {
        // The QR text is a URL whose fragment carries d=…&c=… pairs, as the pairing test expects.
        Uri qr = Uri.parse(scan((ImageView) pairScreen.findViewById(R.id.qr)));
        // Prefixing "?" turns the fragment into a query, so getQueryParameter can read d and c
        // from it.
        Uri fragment = Uri.parse("?" + qr.getFragment());
        // The copy leaves the caller's item unchanged when the device and code are added.
        JsonObject body = item.deepCopy();
        body.addProperty("device", fragment.getQueryParameter("d"));
        body.addProperty("code", fragment.getQueryParameter("c"));
        // The address comes from the system property the tests set, the same one the app uses.
        return post(System.getProperty("pair.server") + "/phone/send", body);
    }

    /** The text of the QR code the view shows, as a phone camera reads it. */
    public static String scan(ImageView view) throws Exception {
        // The view must hold a BitmapDrawable; any other drawable makes this cast fail.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A stride of w reads the rows back to back, one int per pixel, in the ARGB form
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // PURE_BARCODE tells the reader the image holds only an unrotated code, as the screen
        // draws it; decode throws when no code is found.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Step `call PairTries.pin DIGITS`: types the PIN into the open PIN dialog and presses Done. */
    public static void pin(Activity top, String digits) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first EditText in depth-first order under the dialog's decor view is taken as the
        // PIN field.
        android.widget.EditText input = find(dialog.getWindow().getDecorView());
        // Arguments from runner steps can carry surrounding spaces, so they are trimmed before
        // typing.
        input.setText(digits.trim());
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    private static android.widget.EditText find(android.view.View v) {
        // Returns the view itself, or the first EditText found among its children, or null when
        // there is none.
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText e = find(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Step `call PairTries.clipboard`: prints what the clipboard holds. */
    public static void clipboard(Activity top, String args) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) top.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Prints "empty" when nothing was copied, instead of failing on a missing clip.
        System.out.println("   [clipboard: " + (cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText() : "empty") + "]");
    }

    /** Step `call PairTries.codeLifetime SECONDS`: the stand-in's pairing codes last that long from now on. */
    public static void codeLifetime(Activity top, String seconds) {
        // StandIns.current holds the running MakerServer; the new lifetime applies to codes issued
        // afterwards.
        StandIns.current.maker.codeSeconds = Long.parseLong(seconds.trim());
    }

    /** Step `call PairTries.silentAfter SECONDS`: the stand-in calls a session silent after that long without word from the phone. */
    public static void silentAfter(Activity top, String seconds) {
        StandIns.current.maker.silentSeconds = Long.parseLong(seconds.trim());
    }

    /** Step `call PairTries.startMaker`: the maker's server comes back at its address. */
    public static void startMaker(Activity top, String args) throws Exception {
        // The same port is reused so the address the app already holds reaches the restarted
        // server.
        StandIns.current.maker.start(Uri.parse(System.getProperty("pair.server")).getPort());
    }

    static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the body and reads the status; from 400 up getInputStream would
        // throw, so the error stream is read.
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The answer must be a JSON object, for refusals too, or getAsJsonObject throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
