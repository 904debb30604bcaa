// Stand-in for the TCP gateway that relays LdMessage requests to the cloud devices (simulated here).
package standin;

import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out gateway sessions (address, token, RSA private key); each token is tied to the account that asked for it. */
public class Gateway {
    final Store store;
    final Map<String, String> tokens = new LinkedHashMap<>(); // gateway token -> uid
    final KeyPair keys;
    int port;

    Gateway(Store store) {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void listen(InetAddress address) {
    }

    void stop() {
    }

    boolean isOnline(long channelId) {
        return store.devices.containsKey(channelId);
    }

    /** The NetGatewayResp for a signed-in account. */
    JsonObject session(Store.Account a, String sourceid) {
        String token = store.newToken();
        tokens.put(token, a.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.addProperty("ip", "127.0.0.1");
        o.addProperty("url", "127.0.0.1");
        o.addProperty("port", port);
        o.addProperty("token", token);
        o.addProperty("rsaPrivateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        return o;
    }
}
