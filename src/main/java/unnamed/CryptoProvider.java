package unnamed;

import java.security.Provider;

/**
 * Registers the Harmony SHA1PRNG that Android 7 dropped from its "Crypto" provider.
 */
public class CryptoProvider extends Provider {

    /**
     * This only maps the name. The Harmony class must exist at run time, or asking this provider
     * for SHA1PRNG fails.
     */
    public CryptoProvider() {
        super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
}
