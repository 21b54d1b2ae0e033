/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The quarantine daemon:
 * it holds the quarantined messages of its data file (a message ID, its recipients' IDs, its
 * queue and the message itself) and answers "QDRequest:<CMD>" frames. SHOWMSG hands the message
 * (or a zip of several) out through the file transfer daemon and answers its TRANSID; the
 * commands that let a message go (release, deliver, delete, ...) take it out of the quarantine.
 */
package esg.stubs.appliance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class QuarantineDaemon {

    /** Commands after which a message is no longer held. */
    private static final Set<String> LEAVING = new LinkedHashSet<String>(Arrays.asList("RELEASEMSG", "DELIVERMSG",
            "DELETEMSG", "FORWARDMSG", "REPROCESSMSG", "CONTINUEMSG", "TRANSMITMSG", "NOTSPAM"));
    /** Commands that empty a whole queue (or every queue when none is named). */
    private static final Set<String> WHOLE_QUEUE = new LinkedHashSet<String>(Arrays.asList("DELETEALLMSG",
            "REPROCESSALLMSG", "CLEARQUEUE"));

    static final class Message {
        final String id;
        final Set<String> recipientIds = new LinkedHashSet<String>();
        final String queue;
        final byte[] mail;

        Message(String id, String recipientIds, String queue, String mail) {
            this.id = id;
            this.recipientIds.addAll(split(recipientIds));
            this.queue = queue;
            this.mail = mail.trim().replace("\r\n", "\n").replace("\n", "\r\n").getBytes(StandardCharsets.UTF_8);
        }

        boolean matches(String anyId) {
            return id.equals(anyId) || recipientIds.contains(anyId);
        }
    }

    private final List<Message> messages = new CopyOnWriteArrayList<Message>();
    private final FileTransferDaemon fileTransfer;

    QuarantineDaemon(XmlNode data, FileTransferDaemon fileTransfer) {
        this.fileTransfer = fileTransfer;
        for (XmlNode m : data.children("Message")) {
            messages.add(new Message(m.attr("MSGID"), m.attr("RCPTID"), m.attr("Queue"), m.text));
        }
    }

    byte[] handle(Frame frame) throws IOException {
        if (!frame.command.startsWith("QDRequest:")) {
            return Frame.reply("301 no command", null, null);
        }
        String cmd = frame.command.substring("QDRequest:".length());
        List<String> ids = split(frame.header("MSGID"));
        ids.addAll(split(frame.header("RCPTID")));
        if ("SHOWMSG".equals(cmd)) {
            return show(ids, "zip".equalsIgnoreCase(frame.header("FILETYPE")));
        }
        if (WHOLE_QUEUE.contains(cmd)) {
            String queue = frame.header("QUEUENAME");
            for (Message m : messages) {
                if (queue == null || queue.equals(m.queue)) {
                    messages.remove(m);
                }
            }
            return Frame.reply("200 OK", null, null);
        }
        if (ids.isEmpty()) {
            return Frame.reply("302 no command parameter", null, null);
        }
        synchronized (this) {
            for (String id : ids) {
                if (find(id) == null) {
                    return Frame.reply("541 entry does not exist", null, null);
                }
            }
            if (LEAVING.contains(cmd)) {
                for (String id : ids) {
                    let(find(id), id);
                }
            }
        }
        return Frame.reply("200 OK", null, null);
    }

    private byte[] show(List<String> ids, boolean zip) throws IOException {
        List<Message> found = new ArrayList<Message>();
        for (String id : ids) {
            Message m = find(id);
            if (m == null) {
                return Frame.reply("541 entry does not exist", null, null);
            }
            found.add(m);
        }
        if (found.isEmpty()) {
            return Frame.reply("302 no command parameter", null, null);
        }
        byte[] file = found.get(0).mail;
        if (zip) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (Message m : found) {
                    out.putNextEntry(new ZipEntry(m.id + ".eml"));
                    out.write(m.mail);
                    out.closeEntry();
                }
            }
            file = bytes.toByteArray();
        }
        return Frame.reply("200 OK", Frame.headers("TRANSID", fileTransfer.put(file), "MSGLEN",
                String.valueOf(file.length)), null);
    }

    /** A recipient ID lets that recipient go; the message ID, or the last recipient, the message. */
    private void let(Message m, String id) {
        if (m == null) {
            return;
        }
        m.recipientIds.remove(id);
        if (m.id.equals(id) || m.recipientIds.isEmpty()) {
            messages.remove(m);
        }
    }

    private Message find(String id) {
        for (Message m : messages) {
            if (m.matches(id)) {
                return m;
            }
        }
        return null;
    }

    static List<String> split(String list) {
        List<String> parts = new ArrayList<String>();
        if (list != null) {
            for (String s : list.split("[,;]")) {
                if (!s.trim().isEmpty()) {
                    parts.add(s.trim());
                }
            }
        }
        return parts;
    }
}
