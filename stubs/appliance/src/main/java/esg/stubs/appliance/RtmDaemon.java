/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The real-time monitor
 * daemon: the appliance's traffic is the data file's log lines, one logged every few seconds
 * in turn, stamped with the time. "RTMREQUEST" with REQUESTINDEX -1 answers the next index
 * only; with an index it answers the lines logged since (at most 2000) as a JSON array, with
 * STARTINDEX and NEXTINDEX. MESSAGETYPE is the bit mask of the log types wanted.
 */
package esg.stubs.appliance;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class RtmDaemon {

    private static final int PER_REPLY = 2000;
    private static final int KEPT = 10000;

    private final List<XmlNode> traffic;
    private final List<String> log = new ArrayList<String>();
    private long firstIndex = 0;
    private int next = 0;
    private ScheduledExecutorService clock;

    RtmDaemon(XmlNode data) {
        XmlNode rtm = data.child("RtmLog");
        traffic = rtm == null ? new ArrayList<XmlNode>() : rtm.children("Line");
        if (rtm != null && !traffic.isEmpty()) {
            long every = Long.parseLong(rtm.attr("everySeconds"));
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "rtm-traffic");
                t.setDaemon(true);
                return t;
            });
            clock.scheduleAtFixedRate(this::logNext, every, every, TimeUnit.SECONDS);
        }
    }

    void stop() {
        if (clock != null) {
            clock.shutdownNow();
        }
    }

    /** Logs the next line of the traffic, stamped now. */
    synchronized void logNext() {
        XmlNode line = traffic.get(next++ % traffic.size());
        StringBuilder json = new StringBuilder("{\"dateTime\":");
        quote(json, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (Map.Entry<String, String> a : line.attrs.entrySet()) {
            json.append(',');
            quote(json, a.getKey());
            json.append(':');
            quote(json, a.getValue());
        }
        log.add(json.append('}').toString());
        if (log.size() > KEPT) {
            log.remove(0);
            firstIndex++;
        }
    }

    synchronized byte[] handle(Frame frame) {
        if (!"RTMREQUEST".equals(frame.command)) {
            return Frame.reply("300 syntax error", null, null);
        }
        long nextIndex = firstIndex + log.size();
        long requested = Long.parseLong(frame.header("REQUESTINDEX"));
        if (requested < 0) {
            return Frame.reply("200 OK", Frame.headers("STARTINDEX", String.valueOf(nextIndex), "NEXTINDEX",
                    String.valueOf(nextIndex)), null);
        }
        long start = Math.max(firstIndex, Math.min(requested, nextIndex));
        long end = Math.min(nextIndex, start + PER_REPLY);
        String mask = frame.header("MESSAGETYPE");
        int types = mask == null || mask.isEmpty() ? 0 : Integer.parseInt(mask);
        StringBuilder body = new StringBuilder("[");
        for (long i = start; i < end; i++) {
            XmlNode line = traffic.get((int) (i % traffic.size()));
            if (types != 0 && (types & Integer.parseInt(line.attr("logType"))) == 0) {
                continue;
            }
            body.append(body.length() > 1 ? "," : "").append(log.get((int) (i - firstIndex)));
        }
        return Frame.reply("200 OK", Frame.headers("STARTINDEX", String.valueOf(start), "NEXTINDEX",
                String.valueOf(end)), body.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
