// Stand-in name for androidx.core ResourcesCompat.FontCallback.
package unnamed;

import androidx.core.content.res.ResourcesCompat;

public abstract class FontCallback extends ResourcesCompat.FontCallback {
}
