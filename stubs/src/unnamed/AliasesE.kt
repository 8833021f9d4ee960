package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView

/** LifecycleOwnerKt.getLifecycleScope (Java: e9.u). */
fun u(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

/** PlayerView.showController. */
fun PlayerView.j() = showController()

/** PlayerView.hideController. */
fun PlayerView.c() = hideController()
