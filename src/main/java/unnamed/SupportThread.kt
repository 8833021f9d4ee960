/*
 * Builds the support thread from a Gson object: its messages, the remaining question and appeal
 * counts, and the stored contact fields.
 */
package unnamed

import com.google.gson.JsonObject

/** One support message; isOwn = written on this device. */
data class SupportMessage(val id: Long, val isOwn: Boolean, val text: String, val time: Long) {
    /** Sent by support to this device. */
    val outgoing: Boolean get() = !isOwn
}

/** The support thread and what the user may still send (questions, or appeals while blocked). */
class SupportThread(
    @JvmField val messages: List<SupportMessage>,
    @JvmField val questionsLeft: Int,
    @JvmField val appealOpen: Boolean,
    @JvmField val appealsLeft: Int,
    @JvmField val name: String,
    @JvmField val email: String,
    @JvmField val subject: String,
) {
    companion object {
        /**
         * messages, questions_left, appeal_open and appeals_left are required. name, email and
         * subject become empty strings when absent.
         */
        fun from(o: JsonObject) = SupportThread(
            o.getAsJsonArray("messages").map {
                val message = it.asJsonObject
                // id, own and text must be present in each message. A missing time becomes 0.
                SupportMessage(message.get("id").asLong, message.get("own").asBoolean, message.get("text").asString, message.get("time")?.asLong ?: 0L)
            },
            o.get("questions_left").asInt, o.get("appeal_open").asBoolean, o.get("appeals_left").asInt,
            o.get("name")?.asString ?: "", o.get("email")?.asString ?: "", o.get("subject")?.asString ?: "",
        )
    }
}
