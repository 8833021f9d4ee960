package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's pairing/licence server (PairApiClient): POST /api/&lt;endpoint&gt; with a
 * JSON body. /api/nonce hands out single-use nonces with the server time; every other call must
 * carry one of them, name its endpoint as "action" and be signed (X-Hiq-Signature: Base64 of a DER
 * SHA256withECDSA signature over the exact body) with the device key the app sent in "hello".
 * The licence call "hello" registers that key and always refuses a licence, so the app's licence
 * state stays None. Pairing codes, polls, pending items and the support thread are kept per device;
 * the support staff answer a thread through the plain /staff/ endpoints, and the phone page behind
 * the pairing QR code sends lists through the plain /phone/send (see phone()).
 */
public final class MakerServer {
    private static final int QUESTIONS = 3;
    /** Appeals a device may send, and wrong security answers in a row before sends are refused for a minute (rate_limited). */
    private static final int APPEALS = 1, WRONG_ANSWERS = 3;
    /** Version code of the release offered (above any build's own). */
    private static final int RELEASE_VERSION = 1000;
    /** Pairing codes a device may ask for in a minute before it is rate limited. */
    private static final int CODES_PER_MINUTE = 10;
    /** How long a pairing code lasts, and after how long without word from the phone the session is silent (s). */
    public long codeSeconds = 600, silentSeconds = 30;

    private HttpServer server;
    /** Kept after stop(), so the address still names this server. */
    private int port;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Endpoint and answer status of every request, in order, e.g. "hello 403". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static final class Device {
        final PublicKey key;
        /** The key lists sent to the device are sealed to (RSA "hiq.open", from hello). */
        PublicKey openKey;
        /** The pairing code, its expiry (s) and whether the parental PIN was given for it. */
        String pairCode;
        long codeExpires;
        boolean unlocked;
        /** When the phone last sent something for the code (s, 0 = not yet), and whether it closed the session. */
        long phoneSeen;
        boolean pairClosed;
        /** The list report the TV uploaded last, and the phone key it is for. */
        String listState, stateKey;
        /** When codes were asked for in the last minute (s), for the rate limit. */
        final java.util.ArrayDeque<Long> codeTimes = new java.util.ArrayDeque<>();
        long lastItem;
        final JsonArray pending = new JsonArray();
        final JsonArray messages = new JsonArray();
        String name = "";
        String email = "";
        int questions, appeals, wrongAnswers;
        long lockedUntil;
        /** Closed by the staff: no more messages. */
        boolean closed;

        Device(PublicKey key) {
            this.key = key;
        }
    }

    /** A refusal the server answers with {"error": code}. */
    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    /** Starts on 127.0.0.1 (port 0 picks a free port). */
    public MakerServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.createContext("/staff/", this::staff);
        server.createContext("/phone/", this::phone);
        server.createContext("/files/", this::file);
        server.start();
        this.port = server.getAddress().getPort();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The address to give the app as system property "pair.server". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The release a granted "hello" reply of the server at baseUrl offers as "update": its version code and its APK there. */
    public static JsonObject release(String baseUrl) {
        JsonObject update = new JsonObject();
        update.addProperty("version_code", RELEASE_VERSION);
        update.addProperty("url", baseUrl + "/files/update.apk");
        return update;
    }

    /** GET /files/update.apk: the release's APK, a small zip made here (its manifest names the release). */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = new byte[0];
        int status = 404;
        if (name.equals("update.apk")) {
            java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.fenvifen.player.app\" versionCode=\"" + RELEASE_VERSION + "\"/>").getBytes(StandardCharsets.UTF_8));
            }
            bytes = apk.toByteArray();
            status = 200;
        }
        requests.add("files/" + name + " " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        JsonObject answer;
        try {
            if (!exchange.getRequestMethod().equals("POST")) throw new Refusal(405, "bad_request");
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                answer = answer(endpoint, body, exchange.getRequestHeaders().getFirst("X-Hiq-Signature"));
            }
        } catch (Refusal r) {
            status = r.status;
            answer = new JsonObject();
            answer.addProperty("error", r.getMessage());
        }
        requests.add(endpoint + " " + status);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, byte[] body, String signature) throws Refusal {
        JsonObject request = parse(body);
        long now = System.currentTimeMillis() / 1000;
        JsonObject out = new JsonObject();
        if (endpoint.equals("nonce")) {
            String nonce = token(16);
            nonces.add(nonce);
            out.addProperty("nonce", nonce);
            out.addProperty("time", now);
            return out;
        }
        if (!nonces.remove(text(request, "nonce"))) throw new Refusal(400, "bad_nonce");
        if (!endpoint.equals(text(request, "action"))) throw new Refusal(400, "bad_request");
        if (endpoint.equals("hello")) {
            PublicKey key = publicKey("EC", text(request, "signing_key"));
            verify(key, body, signature);
            String id = deviceId(key);
            if (!devices.containsKey(id)) devices.put(id, new Device(key));
            devices.get(id).openKey = publicKey("RSA", text(request, "opening_key"));
            // No licence is ever granted here.
            throw new Refusal(403, "not_licensed");
        }
        Device device = devices.get(text(request, "device"));
        if (device == null) throw new Refusal(401, "unknown_device");
        verify(device.key, body, signature);
        switch (endpoint) {
            case "pair/code":
                while (!device.codeTimes.isEmpty() && device.codeTimes.peekFirst() <= now - 60) device.codeTimes.removeFirst();
                if (device.codeTimes.size() >= CODES_PER_MINUTE) throw new Refusal(429, "rate_limited");
                device.codeTimes.addLast(now);
                device.pairCode = String.format("%08d", random.nextInt(100_000_000));
                device.codeExpires = now + codeSeconds;
                device.unlocked = request.has("unlocked") && request.get("unlocked").getAsBoolean();
                device.phoneSeen = 0;
                device.pairClosed = false;
                out.addProperty("code", device.pairCode);
                out.addProperty("expires", device.codeExpires);
                return out;
            case "pair/poll":
                if (device.pairCode == null) throw new Refusal(400, "bad_request");
                out.addProperty("state", device.pairClosed ? "closed" : device.phoneSeen == 0 ? "none"
                        : now - device.phoneSeen > silentSeconds ? "silent" : "connected");
                // The lists sent and not yet acknowledged.
                out.add("items", device.pending.deepCopy());
                return out;
            case "pair/state":
                device.listState = text(request, "state");
                try {
                    device.stateKey = new String(Base64.getDecoder().decode(text(request, "key")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    throw new Refusal(400, "bad_request");
                }
                return out;
            case "pending":
                out.add("items", device.pending.deepCopy());
                return out;
            case "ack":
                for (JsonElement id : request.getAsJsonArray("ids")) {
                    for (int i = device.pending.size() - 1; i >= 0; i--) {
                        if (device.pending.get(i).getAsJsonObject().get("id").getAsLong() == id.getAsLong()) device.pending.remove(i);
                    }
                }
                return out;
            case "activate":
                throw new Refusal(400, "bad_code");
            case "licenses":
                // The licence list: refused, as this server grants no licence.
                System.out.println("   [maker's server: licence list asked for by " + text(request, "device") + ": refused]");
                throw new Refusal(403, "not_licensed");
            case "support/thread":
                return thread(device);
            case "support/send":
                return send(device, request, now);
            case "support/code":
                out.addProperty("code", token(4).substring(0, 4) + "-" + token(4).substring(0, 4));
                out.addProperty("token", token(24));
                // A support code lasts a minute here, so that a try sees one renewed.
                out.addProperty("expires", now + 60);
                return out;
            default:
                throw new Refusal(404, "bad_request");
        }
    }

    private JsonObject thread(Device device) {
        JsonObject out = new JsonObject();
        out.add("messages", device.messages.deepCopy());
        out.addProperty("questions_left", device.closed ? 0 : QUESTIONS - device.questions);
        // Appeals belong to blocked licences, which this server never issues; it counts them all the same.
        out.addProperty("appeal_open", !device.closed);
        out.addProperty("appeals_left", APPEALS - device.appeals);
        out.addProperty("name", device.name);
        out.addProperty("email", device.email);
        out.addProperty("subject", question(device));
        return out;
    }

    private JsonObject send(Device device, JsonObject request, long now) throws Refusal {
        boolean appeal = request.get("appeal").getAsBoolean();
        if (device.closed) throw new Refusal(403, "closed");
        if (appeal ? device.appeals >= APPEALS : device.questions >= QUESTIONS) throw new Refusal(403, "limit");
        if (now < device.lockedUntil) throw new Refusal(429, "rate_limited");
        if (!text(request, "answer").equals(String.valueOf(device.messages.size() + 2 + 3))) {
            if (++device.wrongAnswers >= WRONG_ANSWERS) {
                device.wrongAnswers = 0;
                device.lockedUntil = now + 60;
            }
            throw new Refusal(400, "bad_answer");
        }
        device.wrongAnswers = 0;
        String text = text(request, "message");
        if (text.isEmpty()) throw new Refusal(400, "bad_request");
        device.name = text(request, "name");
        device.email = text(request, "email");
        JsonObject message = new JsonObject();
        message.addProperty("id", device.messages.size() + 1);
        message.addProperty("own", true);
        message.addProperty("text", text);
        message.addProperty("time", now);
        device.messages.add(message);
        if (appeal) device.appeals++;
        else device.questions++;
        return new JsonObject();
    }

    /**
     * The support staff's side, plain JSON without nonce or signature: GET /staff/devices lists the
     * devices; POST /staff/reply {"device", "text"} answers in a device's thread; POST /staff/close
     * {"device"} closes it.
     */
    private void staff(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/staff/".length());
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            synchronized (this) {
                if (action.equals("devices")) {
                    JsonArray ids = new JsonArray();
                    for (String id : devices.keySet()) ids.add(id);
                    answer.add("devices", ids);
                } else {
                    JsonObject request = parse(exchange.getRequestBody().readAllBytes());
                    Device device = devices.get(text(request, "device"));
                    if (device == null) throw new Refusal(404, "unknown_device");
                    if (action.equals("close")) {
                        device.closed = true;
                    } else if (action.equals("reply")) {
                        JsonObject message = new JsonObject();
                        message.addProperty("id", device.messages.size() + 1);
                        message.addProperty("own", false);
                        message.addProperty("text", text(request, "text"));
                        message.addProperty("time", System.currentTimeMillis() / 1000);
                        device.messages.add(message);
                    } else {
                        throw new Refusal(404, "bad_request");
                    }
                }
            }
        } catch (Refusal r) {
            status = r.status;
            answer.addProperty("error", r.getMessage());
        }
        requests.add("staff/" + action + " " + status);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The phone page behind the pairing QR code, plain JSON without nonce or signature: POST
     * /phone/send {"code", "device" (optional: as the QR carries it, without ':'), "op", and the
     * item's fields}. op "add" ({"name", "type": m3u_url|xtream, "url", "username", "password"} or
     * {"name", "content"}), "delete" {"name", "key"} and "report" {"key"} are sealed to the device
     * (the body without code and device) and queued for its next poll; add and delete need a code
     * given with the parental PIN. "state" only asks; "close" ends the session. The answer: the id
     * of the queued item, and the list report the TV last uploaded for this phone's "key".
     */
    private void phone(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/phone/".length());
        int status = 200;
        JsonObject answer;
        try {
            if (!action.equals("send")) throw new Refusal(404, "bad_request");
            JsonObject request = parse(exchange.getRequestBody().readAllBytes());
            synchronized (this) {
                answer = phoneSend(request, System.currentTimeMillis() / 1000);
            }
        } catch (Refusal r) {
            status = r.status;
            answer = new JsonObject();
            answer.addProperty("error", r.getMessage());
        }
        requests.add("phone/" + action + " " + status);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject phoneSend(JsonObject request, long now) throws Refusal {
        String code = text(request, "code");
        String id = null;
        for (Map.Entry<String, Device> e : devices.entrySet()) {
            if (!code.isEmpty() && code.equals(e.getValue().pairCode)) id = e.getKey();
        }
        if (id == null || request.has("device") && !text(request, "device").equals(id.replace(":", ""))) throw new Refusal(404, "bad_code");
        Device device = devices.get(id);
        if (now >= device.codeExpires) throw new Refusal(410, "expired");
        if (device.pairClosed) throw new Refusal(403, "closed");
        String op = text(request, "op");
        if (!java.util.Arrays.asList("add", "delete", "report", "state", "close").contains(op)) throw new Refusal(400, "bad_request");
        device.phoneSeen = now;
        JsonObject out = new JsonObject();
        if (op.equals("close")) {
            device.pairClosed = true;
            return out;
        }
        if ((op.equals("add") || op.equals("delete")) && !device.unlocked) throw new Refusal(403, "locked");
        if (!op.equals("state")) {
            JsonObject item = request.deepCopy();
            item.remove("code");
            item.remove("device");
            JsonObject sealed = seal(device.openKey, id, item.toString());
            sealed.addProperty("id", ++device.lastItem);
            device.pending.add(sealed);
            out.addProperty("id", device.lastItem);
        }
        if (device.listState != null && device.stateKey.equals(text(request, "key"))) out.add("state", JsonParser.parseString(device.listState));
        return out;
    }

    /**
     * Seals text to the device as the app opens it (ContentLoadContinuation kind 0): a fresh AES key
     * wrapped with RSA-OAEP (SHA-1, MGF1) to its opening key, the text in AES-GCM (128-bit tag) with
     * the device id as AAD; "key", "iv" and "payload" in Base64.
     */
    private JsonObject seal(PublicKey openKey, String deviceId, String text) {
        try {
            byte[] aesKey = new byte[32];
            random.nextBytes(aesKey);
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(aesKey, "AES"), new javax.crypto.spec.GCMParameterSpec(128, iv));
            aes.updateAAD(deviceId.getBytes(StandardCharsets.UTF_8));
            byte[] payload = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, openKey);
            JsonObject out = new JsonObject();
            out.addProperty("key", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey)));
            out.addProperty("iv", Base64.getEncoder().encodeToString(iv));
            out.addProperty("payload", Base64.getEncoder().encodeToString(payload));
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The check question of the next message: its answer depends on the thread's length. */
    private static String question(Device device) {
        return (device.messages.size() + 2) + " + 3";
    }

    private static JsonObject parse(byte[] body) throws Refusal {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "bad_request");
        }
    }

    private static String text(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static PublicKey publicKey(String algorithm, String base64) throws Refusal {
        try {
            return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (Exception e) {
            throw new Refusal(400, "bad_request");
        }
    }

    private static void verify(PublicKey key, byte[] body, String signature) throws Refusal {
        boolean ok;
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(body);
            ok = signature != null && verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) throw new Refusal(401, "bad_signature");
    }

    /** The id the server gives a device: the first 6 bytes of SHA-256 over its key, as hex joined by ':'. */
    private static String deviceId(PublicKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getEncoded());
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                if (i > 0) id.append(':');
                id.append(String.format("%02x", digest[i] & 0xff));
            }
            return id.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x & 0xff));
        return out.toString();
    }
}
