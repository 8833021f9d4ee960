/*
 * A Runnable whose kind records the constructor used: 0 for the typeface form, 1 for the int form.
 * Neither stores its arguments, and run only switches to an empty default.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadRunnable implements Runnable {

    public final byte kind;

    public FontLoadRunnable(FontCallback fontCallback, Typeface typeface) {
        this.kind = 0;
    }

    public FontLoadRunnable(FontCallback fontCallback, int reason) {
        this.kind = 1;
    }

    private final void release() {}

    private final void cancel() {}

    @Override
    public final void run() {
        switch (kind) {
            default: {
            }
        }
    }
}
