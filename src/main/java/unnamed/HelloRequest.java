/*
 * Writes the licence hello body into the JSON object held by the body argument. It adds four
 * top-level fields, then a nested app object with package, version and version_code, then a client
 * object with the device report.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The body of the licence "hello" call: challenge, public keys, SDK level, app build and device report. */
public final class HelloRequest implements BodyWriter {
    public final String challenge;
    public final String signingKey;
    public final String openingKey;
    public final int sdk;
    public final SdkInfo app;
    public final ClientInfo client;

    public HelloRequest(String challenge, String signingKey, String openingKey, int sdk, SdkInfo app, ClientInfo client) {
        this.challenge = challenge;
        this.signingKey = signingKey;
        this.openingKey = openingKey;
        this.sdk = sdk;
        this.app = app;
        this.client = client;
    }

    @Override
    public void write(c90 body) {
        JsonObject o = body.o;
        o.addProperty("challenge", challenge);
        // Gson writes a null key string as JSON null rather than leaving the field out.
        o.addProperty("signing_key", signingKey);
        o.addProperty("opening_key", openingKey);
        o.addProperty("sdk", sdk);
        JsonObject a = new JsonObject();
        a.addProperty("package", app.packageName);
        a.addProperty("version", app.versionName);
        a.addProperty("version_code", app.versionCode);
        o.add("app", a);
        JsonObject c = new JsonObject();
        c.addProperty("device", client.device);
        c.addProperty("debuggable", client.debuggable);
        JsonArray reasons = new JsonArray();
        // The reasons are copied in list order, and an empty list still sends an empty array.
        for (String r : client.reasons) {
            reasons.add(r);
        }
        c.add("reasons", reasons);
        c.addProperty("installed", client.installed);
        o.add("client", c);
    }
}
