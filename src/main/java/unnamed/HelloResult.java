/*
 * Holds the parsed licence hello reply. from reads token and device as required fields and gives
 * every optional field a default when it is absent. It copies the sent challenge in as nonce and
 * lets UpdateRelease read any offered update from the same object.
 */
package unnamed;

/**
 * The licence "hello" reply as LicenseManager.refreshLicense reads it. nonce is the challenge this
 * call sent: the token must carry the same value.
 */
public final class HelloResult {
    public final String token;
    public final String device;
    public final String nonce;
    public final String notice;
    public final boolean appeals;
    public final int unread;
    public final boolean unreadAppeal;
    public final int interval;
    public final int pending;
    /** A newer release offered in the reply ("update"), or null. */
    public UpdateRelease update;

    public HelloResult(String token, String device, String nonce, String notice, boolean appeals, int unread,
                       boolean unreadAppeal, int interval, int pending) {
        this.token = token;
        this.device = device;
        this.nonce = nonce;
        this.notice = notice;
        this.appeals = appeals;
        this.unread = unread;
        this.unreadAppeal = unreadAppeal;
        this.interval = interval;
        this.pending = pending;
    }

    /** Reads the reply; a missing token or device fails (as a network error in callNetwork). */
    public static HelloResult from(c90 reply, String challenge) {
        com.google.gson.JsonObject o = reply.o;
        // o.get returns null for a missing key, so getAsString throws there, while optional keys
        // are checked with has first. A reply with only token and device gives an empty notice,
        // both flags false, unread and pending 0 and interval 30.
        HelloResult result = new HelloResult(o.get("token").getAsString(), o.get("device").getAsString(), challenge,
                o.has("notice") ? o.get("notice").getAsString() : "",
                o.has("appeals") && o.get("appeals").getAsBoolean(),
                o.has("unread") ? o.get("unread").getAsInt() : 0,
                o.has("unread_appeal") && o.get("unread_appeal").getAsBoolean(),
                o.has("interval") ? o.get("interval").getAsInt() : 30,
                o.has("pending") ? o.get("pending").getAsInt() : 0);
        // update is assigned after construction because it is parsed separately from the whole
        // reply object.
        result.update = UpdateRelease.from(o);
        return result;
    }
}
