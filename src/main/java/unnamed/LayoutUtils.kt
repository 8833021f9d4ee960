package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvifen.player.app.R

/** Screen layout helpers. */
object LayoutUtils {
    /** Rebuilds the support thread: one row per message, the user's own on the right. */
    @JvmStatic
    fun fillThread(context: Context, thread: LinearLayout, messages: List<SupportMessage>) {
        thread.removeAllViews()
        for (message in messages) {
            val row = LayoutInflater.from(context).inflate(R.layout.row_message, thread, false) as TextView
            row.text = message.text
            row.setBackgroundResource(if (message.isOwn) R.color.message_own else R.color.message_reply)
            (row.layoutParams as LinearLayout.LayoutParams).gravity = if (message.isOwn) Gravity.END else Gravity.START
            thread.addView(row)
        }
    }

    /** The "left" line: appeals left in appeal mode, otherwise questions left. */
    @JvmStatic
    fun describeRemaining(context: Context, state: SupportThread, appeal: Boolean): String =
        if (appeal) context.getString(R.string.appeals_left, state.appealsLeft)
        else context.getString(R.string.questions_left, state.questionsLeft)
}
