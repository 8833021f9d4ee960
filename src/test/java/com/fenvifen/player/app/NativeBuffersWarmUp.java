/*
 * Makes the native runtime's first NIO buffer use happen once, on one thread, during test setup,
 * so that later concurrent image loading cannot collide on it.
 */
package com.fenvifen.player.app;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this on the main thread as it sets up each test (and the runner), before the app
 * under test starts; src/test/resources/META-INF/services names it. Android's native runtime looks up
 * its NIO buffer classes once, on their first use, through a JNIEnv that it keeps in one global and that
 * every caller overwrites: when two image loader threads make that first use at once, the one looking
 * them up does so with the other's JNIEnv and the JVM aborts ("JniConstants: Class not found:
 * java/nio/FloatBuffer"). One bitmap copy here makes the first use, alone, where the graphics are
 * native (with the legacy ones, images never reach that runtime).
 */
public final class NativeBuffersWarmUp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // ConfigurationRegistry gives the graphics mode of the test being set up; in the legacy
        // mode there is nothing to warm up.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        // Robolectric loads the runtime right after this call; once loaded, this does nothing.
        DefaultNativeRuntimeLoader.injectAndLoad();
        // A 1×1 ARGB_8888 bitmap holds 4 bytes, so a 4-byte buffer fits exactly; a smaller buffer
        // would make copyPixelsToBuffer throw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }
}
