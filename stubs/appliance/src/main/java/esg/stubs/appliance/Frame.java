/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The daemons' framing: a
 * request is a command line, "key:value" lines and a blank line, then a body of the length a
 * "...content-length" header gives; a reply is a status line ("200 OK"), "key:value" lines, a
 * blank line and a body announced by "response-content-length". Lines end in CRLF.
 */
package esg.stubs.appliance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Frame {

    final String command;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    byte[] body = new byte[0];

    private Frame(String command) {
        this.command = command;
    }

    /** The header's value, trimmed, or null. */
    String header(String key) {
        String v = headers.get(key);
        return v == null ? null : v.trim();
    }

    /** Reads one request frame, or returns null at end of stream. */
    static Frame read(InputStream in) throws IOException {
        String command = readLine(in);
        if (command == null) {
            return null;
        }
        Frame frame = new Frame(command.trim());
        long length = 0;
        for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String key = line.substring(0, colon);
            String value = line.substring(colon + 1);
            frame.headers.put(key, value);
            if (key.contains("content-length")) {
                length = Long.parseLong(value.trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (length > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, length));
            if (n < 0) {
                break;
            }
            body.write(buf, 0, n);
            length -= n;
        }
        frame.body = body.toByteArray();
        return frame;
    }

    /** One CRLF-ended line without its CRLF, or null at end of stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int prev = -1;
        while (true) {
            int b = in.read();
            if (b < 0) {
                return line.size() == 0 ? null : line.toString("UTF-8");
            }
            if (prev == '\r' && b == '\n') {
                byte[] bytes = line.toByteArray();
                return new String(bytes, 0, bytes.length - 1, StandardCharsets.UTF_8);
            }
            line.write(b);
            prev = b;
        }
    }

    /** A reply frame: status line, headers, and the body with its length when there is one. */
    static byte[] reply(String status, Map<String, String> headers, byte[] body) {
        StringBuilder sb = new StringBuilder(status).append("\r\n");
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                sb.append(h.getKey()).append(':').append(h.getValue()).append("\r\n");
            }
        }
        if (body != null && body.length > 0) {
            sb.append("response-content-length:").append(body.length).append("\r\n");
        }
        sb.append("\r\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = sb.toString().getBytes(StandardCharsets.UTF_8);
        out.write(head, 0, head.length);
        if (body != null) {
            out.write(body, 0, body.length);
        }
        return out.toByteArray();
    }

    static Map<String, String> headers(String... keyValues) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            h.put(keyValues[i], keyValues[i + 1]);
        }
        return h;
    }
}
