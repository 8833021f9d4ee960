package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * The device's key pairs in the Android key store: "hiq.sign" (EC P-256, signs requests) and
 * "hiq.open" (RSA 2048, unwraps keys sent to the device). getOrCreate returns the stored pair or
 * makes it. Without an Android key store (plain JVM) the pairs live as long as the process.
 */
public class KeySource {
    public static final KeySource INSTANCE = new KeySource();

    private static final HashMap<String, KeyPair> MEMORY = new HashMap<>();

    public synchronized KeyPair getOrCreate(String alias, Function0<KeyPair> make) {
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            if (store.containsAlias(alias)) {
                return new KeyPair(store.getCertificate(alias).getPublicKey(), (PrivateKey) store.getKey(alias, null));
            }
            return make.invoke();
        } catch (java.security.KeyStoreException e) {
            KeyPair pair = MEMORY.get(alias);
            if (pair == null) {
                pair = make.invoke();
                MEMORY.put(alias, pair);
            }
            return pair;
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /** Same as getOrCreate. */
    public KeyPair loadKeyPair(String alias, Function0<KeyPair> make) {
        return getOrCreate(alias, make);
    }

    public KeyPair makeSigning() {
        return generate("EC", new KeyGenParameterSpec.Builder("hiq.sign", KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256));
    }

    public KeyPair makeOpening() {
        return generate("RSA", new KeyGenParameterSpec.Builder("hiq.open", KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP));
    }

    private static KeyPair generate(String algorithm, KeyGenParameterSpec.Builder spec) {
        try {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore");
                generator.initialize(spec.build());
                return generator.generateKeyPair();
            } catch (NoSuchProviderException e) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
                generator.initialize(algorithm.equals("EC") ? 256 : 2048);
                return generator.generateKeyPair();
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
