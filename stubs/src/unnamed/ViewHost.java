// Stand-in name for coil3.size.ViewSizeResolver: its view, and the view's size once measured (null before).
package unnamed;

import android.view.View;

public abstract class ViewHost {
    public final View view;

    public ViewHost(View view) {
        this.view = view;
    }

    public abstract ViewRef getViewRef();
}
