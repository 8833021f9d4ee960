package unnamed;

import android.content.Context;

import com.fenvifen.player.app.App;

/** The app's services as the search job names them (AppContainer.from). */
public final class AppServices {
    private AppServices() {
    }

    public static App from(Context context) {
        return AppContainer.from(context);
    }
}
