/*
 * TextWatcher that reruns the search page's view update after every edit of the query field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Kind 1: each change of the search text searches again (SearchPage.updateView). */
public final class QueryWatcher implements TextWatcher {
    public final SearchPage page;
    public final byte kind;

    public QueryWatcher(SearchPage page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    /**
     * The before and during hooks stay empty. Only afterTextChanged acts, once per edit, when the
     * new text is in place.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called by the EditText on the main thread after each change, so updateView reads the
        // updated query.
        page.updateView();
    }
}
