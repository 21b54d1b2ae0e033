/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The quarantine daemon:
 * it holds the quarantined and deferred messages of its data file (a message ID, its recipients'
 * IDs, its queue and the message itself) and answers "QDRequest:<CMD>" frames. SHOWMSG hands the
 * message (or a zip of several) out through the file transfer daemon and answers its TRANSID; the
 * commands that let a message go (release, deliver, delete, ...) take it out of the quarantine.
 * As the appliance's own daemon does, it then takes the message's rows out of the quarantine (or
 * deferral) tables of the log database the console lists the queues from (when it is given one).
 */
package esg.stubs.appliance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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
    /** The log database's JDBC URL, user and password; no URL: no database is kept. */
    private volatile String databaseUrl;
    private volatile String databaseUser;
    private volatile String databasePassword;

    QuarantineDaemon(XmlNode data, FileTransferDaemon fileTransfer) {
        this.fileTransfer = fileTransfer;
        for (XmlNode m : data.children("Message")) {
            messages.add(new Message(m.attr("MSGID"), m.attr("RCPTID"), m.attr("Queue"), m.text));
        }
    }

    /** From now on, the quarantine tables of this database follow the messages let go. */
    void keepRowsIn(String url, String user, String password) {
        databaseUser = user == null ? "" : user;
        databasePassword = password == null ? "" : password;
        databaseUrl = url;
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
            forgetQueue(queue);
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
        if ("deferral".equals(m.queue)) {
            forgetDeferred(m.id);
        } else {
            forget(m.id, m.id.equals(id) ? null : id);
        }
    }

    /** Deletes a deferred message's recipient rows and its row. */
    private void forgetDeferred(String message) {
        if (!message.matches("\\d+")) {
            return;
        }
        update("DELETE FROM dbo.esg_deferral_recipients WHERE esg_deferral_message_id = ?", Long.valueOf(message));
        update("DELETE FROM dbo.esg_deferral_messages WHERE esg_deferral_message_id = ?", Long.valueOf(message));
    }

    /**
     * Deletes the recipient's row (or, with no recipient, every recipient row of the message),
     * then the message's row once no recipient row is left.
     */
    private void forget(String message, String recipient) {
        if (!message.matches("\\d+") || (recipient != null && !recipient.matches("\\d+"))) {
            return;
        }
        Long messageId = Long.valueOf(message);
        Long recipientId = recipient == null ? null : Long.valueOf(recipient);
        update(recipientId == null
                ? "DELETE FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_message_id = ?"
                : "DELETE FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_recipient_id = ?",
                recipientId == null ? messageId : recipientId);
        update("DELETE FROM dbo.esg_quarantine_messages WHERE esg_quarantine_message_id = ? AND NOT EXISTS"
                + " (SELECT 1 FROM dbo.esg_detail_quarantine_recipient r WHERE r.esg_quarantine_message_id = ?)",
                messageId, messageId);
    }

    /** The rows of a whole queue, or of every queue when none is named. */
    private void forgetQueue(String queue) {
        String messagesOfQueue = "SELECT esg_quarantine_message_id FROM dbo.esg_quarantine_messages"
                + (queue == null ? "" : " WHERE queue_name = ?");
        update("DELETE FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_message_id IN (" + messagesOfQueue
                + ")", queue == null ? new Object[0] : new Object[] { queue });
        update("DELETE FROM dbo.esg_quarantine_messages" + (queue == null ? "" : " WHERE queue_name = ?"),
                queue == null ? new Object[0] : new Object[] { queue });
    }

    /** A database that cannot be reached leaves the daemon's own answer as it is. */
    private void update(String sql, Object... values) {
        String url = databaseUrl;
        if (url == null) {
            return;
        }
        try (Connection c = DriverManager.getConnection(url, databaseUser, databasePassword);
                PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            s.executeUpdate();
        } catch (SQLException e) {
            System.out.println("appliance: quarantine rows not updated: " + e.getMessage());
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
