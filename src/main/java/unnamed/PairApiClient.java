/*
 * Makes JSON POST calls to baseUrl/api/. A signed call first gets a nonce and server time from the
 * nonce endpoint, unless a nonce is supplied. It then builds a body holding nonce and action, lets
 * a BodyWriter add fields, and sends the Base64 of settings.handle over the UTF-8 bytes in the
 * X-Hiq-Signature header. A bad_nonce error is retried once with a fresh nonce. Failures surface
 * as RequestException, with network as the message when the server gives no error text.
 */
package unnamed;

import java.io.IOException;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.MediaType;
import okio.ByteString;

public final class PairApiClient {

    public final DispatchTask settings;

    // The server address is a setting ("pair.server"); the default is the address in the code.
    public final String baseUrl = StringsKt.trimEnd(System.getProperty("pair.server", "https://pair.media.example"), '/');

    /**
     * Built once in the constructor; every post, including the nonce request, goes through it.
     */
    public final gl0 client;

    public volatile String token;

    /** The licence manager whose keys and device facts the hello call sends (set by getConfig). */
    public volatile LicenseManager manager;

    public PairApiClient(DispatchTask settings) {
        this.settings = settings;

        fl0 builder = new fl0();
        // timeouts of 15 s and 20 s
        long h = 15;

        builder.l = te1.b(h);
        h = 20;

        builder.m = te1.b(h);
        builder.f = false;

        this.client = new gl0(builder);
    }

    /**
     * Returns the key's value only when the element is a d90; a null object, a missing key or any
     * other element type gives an empty string.
     */
    public static String getStringOrEmpty(c90 json, String key) {
        String str = null;
        if (json != null) {
            y80 element = (y80) json.h(key);
            if (element != null) {
                if (!(element instanceof d90)) {
                    element = null;
                }
                if (element != null) {
                    str = element.e();
                }
            }
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * A signed call to the packages endpoint with a kind 2 BodyWriterImpl holding the token;
     * ActionImpl kind 2 turns the answer into a PackageList, and its RuntimeExceptions become
     * network errors.
     */
    public final PackageList fetchPackages(String token) throws RequestException {
        c90 request = (c90) postWithNonceRetry(this, "packages", null, null, new BodyWriterImpl(token, (byte) 2), 6).getFirst();

        return (PackageList) callNetwork(new ActionImpl(request, (byte) 2));
    }

    /**
     * The licence "hello" call: its body is BackgroundTask kind 1 on the owning licence manager.
     * The server identifies the device by its signing key and answers with the device id it holds,
     * so deviceId itself is not sent.
     */
    public final HelloResult refresh(String deviceId) throws RequestException {
        return (HelloResult) new BackgroundTask(manager, null, (byte) 1).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /** A signed call with a fresh nonce, whose action is the endpoint; returns the answer. */
    public final c90 call(String endpoint, BodyWriter writer) throws RequestException {
        return (c90) postWithNonceRetry(this, endpoint, null, null, writer, 6).getFirst();
    }

    /**
     * Sends the bytes as application/json to baseUrl/api/endpoint and adds the signature header
     * only when one is given. The body is parsed before the status is checked, so on an error
     * status the reply's error field becomes the message; when the field is missing or e() gives
     * null, the message is network.
     */
    public final c90 post(String endpoint, String signature, byte[] bytes) throws RequestException {
        fj rBuilder = new fj();
        rBuilder.l(this.baseUrl + "/api/" + endpoint);
        rBuilder.h("User-Agent", "MediaApp/0.3 (Android)");

        Ref.ObjectRef ref = qh0.c;

        byte[] body = bytes;
        int k = yv0.a;

        // bounds check of the body range
        re1.a(body.length, 0L, body.length);
        rBuilder.j("POST", new wv0(MediaType.get("application/json"), body.length, body));

        if (signature != null) {
            rBuilder.h("X-Hiq-Signature", signature);
        }

        try {
            kw0 response = new ns0(this.client, new uv0(rBuilder)).d();
            c90 json;

            try {
                xc source = response.k.u();

                // refuse bodies of 24 MiB or more
                if (source.d(25165824L)) {
                    throw new RequestException("network");
                }

                json = em.t(source.k()).c();

                if (!response.t) {
                    y80 errorElement = (y80) json.h("error");
                    String errorString;
                    if (errorElement == null || (errorString = errorElement.e()) == null) {
                        errorString = "network";
                    }
                    throw new RequestException(errorString);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }

            response.close();
            return json;
        } catch (IOException e) {
            throw new RequestException("network", e);
        } catch (RuntimeException e) {
            throw new RequestException("network", e);
        }

    }

    public static Object callNetwork(Action action) throws RequestException {
        try {
            return action.call();
        } catch (RuntimeException e) {
            throw new RequestException("network", e);
        }
    }

    public static Pair postWithNonceRetry(PairApiClient apiClient, String req, String nonce, String type, BodyWriter handler, int flags) throws RequestException {
        // flag 2: no nonce given, flag 4: action is the endpoint
        if ((flags & 2) != 0) {
            nonce = null;
        }
        if ((flags & 4) != 0) {
            type = req;
        }

        // Only a bad_nonce answer is retried, and only once, with a server nonce; any other error,
        // or a failure on the retry, propagates.
        try {
            return apiClient.requestWithNonce(req, type, nonce, handler);
        } catch (RequestException requestException) {
            if (!Intrinsics.areEqual(requestException.message, "bad_nonce")) {
                throw requestException;
            }

            return apiClient.requestWithNonce(req, type, null, handler);
        }
    }

    /**
     * Returns the reply paired with the server time, or with 0 when the caller supplied the nonce.
     * A fresh nonce costs one unsigned POST of {} to nonce, and a missing or mistyped field in
     * that answer becomes a network error.
     */
    public final Pair requestWithNonce(String endpoint, String type, String nonce, BodyWriter handler2) throws RequestException {
        Pair pair;
        if (nonce != null) {
            pair = new Pair(nonce, 0L);
        } else {
            byte[] emptyBody = "{}".getBytes(kotlin.text.Charsets.UTF_8);

            c90 nonceJson = this.post("nonce", null, emptyBody);

            try {
                String nonceValue = nonceJson.h("nonce").e();
                Long serverTime = nonceJson.h("time").d();
                pair = new Pair(nonceValue, serverTime);
            } catch (RuntimeException e) {
                throw new RequestException("network", e);
            }
        }

        String responseNonce = (String) pair.getFirst();
        long time = ((Number) pair.getSecond()).longValue();

        c90 request = new c90();

        request.g("nonce", responseNonce);
        request.g("action", type);

        BodyWriter h2 = handler2;
        // The writer runs after nonce and action are set and before serialization, so its fields
        // are part of the bytes passed to settings.handle.
        h2.write(request);

        String bytes = request.toString();
        byte[] reqBytes = bytes.getBytes(kotlin.text.Charsets.UTF_8);

        hd ecdh = hd.h;

        // The bytes given to settings.handle are exactly the bytes posted, so the header
        // corresponds to the body sent.
        String payload = ByteString.of((byte[]) this.settings.handle(reqBytes)).base64();

        return new Pair(this.post(endpoint, payload, reqBytes), time);
    }

}
