// Stand-in name for the app's key store helper as BackgroundTask names it (the same as KeySource).
package unnamed;

public final class KeyVault extends KeySource {
    public static final KeyVault INSTANCE = new KeyVault();
}
