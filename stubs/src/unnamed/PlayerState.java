// Stand-in name for androidx.media3.common.Player as the analytics lambda in ContextualCallback passes it; holds the real one.
package unnamed;

import androidx.media3.common.Player;

public final class PlayerState {
    public final Player player;

    public PlayerState(Player player) {
        this.player = player;
    }
}
