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
 * state stays None. Pairing codes, polls, pending items and the support thread are kept per device.
 */
public final class MakerServer {
    private static final int QUESTIONS = 3;

    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Endpoint and answer status of every request, in order, e.g. "hello 403". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static final class Device {
        final PublicKey key;
        String pairCode;
        String pairState = "none";
        String listState;
        final JsonArray pending = new JsonArray();
        final JsonArray messages = new JsonArray();
        String name = "";
        String email = "";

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
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The address to give the app as system property "pair.server". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Ids of the devices that said hello with a valid signature. */
    public synchronized List<String> deviceIds() {
        return new ArrayList<>(devices.keySet());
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
            PublicKey key = publicKey(text(request, "signing_key"));
            verify(key, body, signature);
            String id = deviceId(key);
            if (!devices.containsKey(id)) devices.put(id, new Device(key));
            // No licence is ever granted here.
            throw new Refusal(403, "not_licensed");
        }
        Device device = devices.get(text(request, "device"));
        if (device == null) throw new Refusal(401, "unknown_device");
        verify(device.key, body, signature);
        switch (endpoint) {
            case "pair/code":
                device.pairCode = String.format("%08d", random.nextInt(100_000_000));
                device.pairState = "none";
                out.addProperty("code", device.pairCode);
                out.addProperty("expires", now + 600);
                return out;
            case "pair/poll":
                if (device.pairCode == null) throw new Refusal(400, "bad_request");
                out.addProperty("state", device.pairState);
                out.add("items", new JsonArray());
                return out;
            case "pair/state":
                device.listState = text(request, "state");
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
            case "support/thread":
                return thread(device);
            case "support/send":
                return send(device, request, now);
            case "support/code":
                out.addProperty("code", token(4).substring(0, 4) + "-" + token(4).substring(0, 4));
                out.addProperty("token", token(24));
                out.addProperty("expires", now + 900);
                return out;
            default:
                throw new Refusal(404, "bad_request");
        }
    }

    private JsonObject thread(Device device) {
        JsonObject out = new JsonObject();
        out.add("messages", device.messages.deepCopy());
        out.addProperty("questions_left", QUESTIONS - ownMessages(device));
        // Appeals belong to blocked licences, which this server never issues.
        out.addProperty("appeal_open", false);
        out.addProperty("appeals_left", 0);
        out.addProperty("name", device.name);
        out.addProperty("email", device.email);
        out.addProperty("subject", question(device));
        return out;
    }

    private JsonObject send(Device device, JsonObject request, long now) throws Refusal {
        if (request.get("appeal").getAsBoolean()) throw new Refusal(403, "closed");
        if (ownMessages(device) >= QUESTIONS) throw new Refusal(403, "limit");
        if (!text(request, "answer").equals(String.valueOf(device.messages.size() + 2 + 3))) throw new Refusal(400, "bad_answer");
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
        return new JsonObject();
    }

    /** The check question of the next message: its answer depends on the thread's length. */
    private static String question(Device device) {
        return (device.messages.size() + 2) + " + 3";
    }

    private static int ownMessages(Device device) {
        int own = 0;
        for (JsonElement m : device.messages) {
            if (m.getAsJsonObject().get("own").getAsBoolean()) own++;
        }
        return own;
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

    private static PublicKey publicKey(String base64) throws Refusal {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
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
