/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The file transfer proxy:
 * "ft-post" keeps the posted body and answers its transaction-id; "ft-get" with a
 * transaction-id answers that body. The config and quarantine daemons hand files out through it.
 */
package esg.stubs.appliance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class FileTransferDaemon {

    /** Files kept at most; the oldest go first. */
    private static final int KEPT = 1000;

    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>() {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > KEPT;
        }
    };

    synchronized String put(byte[] file) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, file);
        return id;
    }

    synchronized byte[] get(String id) {
        return id == null ? null : files.get(id.trim());
    }

    byte[] handle(Frame frame) {
        if ("ft-post".equals(frame.command)) {
            return Frame.reply("200 OK", Frame.headers("transaction-id", put(frame.body)), null);
        }
        if ("ft-get".equals(frame.command)) {
            byte[] file = get(frame.header("transaction-id"));
            if (file == null) {
                return Frame.reply("301 transaction id does not exist", null, null);
            }
            return Frame.reply("200 OK", null, file);
        }
        return Frame.reply("300 syntax error", null, null);
    }
}
