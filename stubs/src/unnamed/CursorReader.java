// Stand-in name for the generateSequence seed lambda reading ids: the next row's first column, null at the end.
package unnamed;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;

public final class CursorReader implements Function0<Object> {
    private final Cursor cursor;

    public CursorReader(Cursor cursor, byte kind) {
        this.cursor = cursor;
    }

    @Override
    public Object invoke() {
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
    }
}
