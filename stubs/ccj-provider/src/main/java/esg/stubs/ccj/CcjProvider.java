/*
 * Stand-in for the JCA provider named "CCJ" that the console's crypto asks for by name. The host
 * JVM registered it; no public registry serves it. This provider offers every service of the
 * BouncyCastle provider under the name "CCJ", but for SecureRandom "DEFAULT", which must repeat
 * itself for a given seed (see SeededDefaultRandom). It is registered through the JVM's security
 * properties (java.security beside this module), as the host did.
 */
package esg.stubs.ccj;

import java.security.Provider;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class CcjProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public CcjProvider() {
        super("CCJ", "1.0", "CCJ provider (stand-in handing each service on to BouncyCastle)");
        for (Map.Entry<Object, Object> entry : new BouncyCastleProvider().entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        put("SecureRandom.DEFAULT", SeededDefaultRandom.class.getName());
    }
}
