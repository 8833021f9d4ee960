/*
 * Turns a signed licence token into TokenClaims, or into null. The signature is checked over the
 * first two parts exactly as received, not re-encoded, and the claims part is decoded only after
 * the check passes.
 */
package unnamed

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.PublicKey
import java.security.Signature

/** The verified claims of a licence token; times in seconds. */
class TokenClaims(
    val device: String,
    val packageName: String,
    val nonce: String,
    val status: String,
    val kind: String,
    val expiry: Long?,
    val checked: Long,
    val issued: Long,
    val level: Int,
)

/**
 * Reads a licence token "header.claims.signature" (Base64 URL text): the header names the key
 * ("kid"), and the signature is SHA256withECDSA (DER) over "header.claims". Null unless the key
 * is among keys and the signature holds.
 */
fun parseToken(token: String, keys: Map<*, *>): TokenClaims? = try {
    val parts = token.split('.')
    val header = json(parts[0])
    val key = keys[header.get("kid").asString] as PublicKey
    val verifier = Signature.getInstance("SHA256withECDSA")
    verifier.initVerify(key)
    verifier.update("${parts[0]}.${parts[1]}".toByteArray(Charsets.UTF_8))
    if (!verifier.verify(Base64.decode(parts[2], Base64.URL_SAFE))) null else {
        val c = json(parts[1])
        // A claims object without "exp", or with a JSON null there, has no expiry. A missing
        // "level" counts as 0, but every other claim is required.
        TokenClaims(
            c.get("device").asString, c.get("package").asString, c.get("nonce").asString,
            c.get("status").asString, c.get("kind").asString,
            c.get("exp")?.takeUnless { it.isJsonNull }?.asLong, c.get("checked").asLong, c.get("iat").asLong,
            c.get("level")?.asInt ?: 0,
        )
    }
} catch (e: Exception) {
    // Every failure becomes null: fewer than three parts, a header without "kid", a kid not in
    // keys, bad Base64 or JSON, or a missing required claim. A bad signature also returns null, so
    // callers cannot tell these cases apart.
    null
}

private fun json(part: String): JsonObject =
    JsonParser.parseString(String(Base64.decode(part, Base64.URL_SAFE), Charsets.UTF_8)).asJsonObject
