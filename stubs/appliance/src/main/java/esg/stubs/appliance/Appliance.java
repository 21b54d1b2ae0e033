/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt): a plain program that
 * starts them on loopback for the console to talk to.
 *
 * The appliance's TLS port (6671: the device row's manager port, and the policy-server port the
 * console names) answers the console's "CONNECT <host>:<port> AUTH <key> VERSIONCONTROL ..."
 * line with "<x> OK <port> <version>" when the key is the appliance's shared key (AUTHFAILED
 * otherwise), then hands the connection to the daemon of the named service port. Each service
 * port (config 6666, quarantine 6700, file transfer 6668, real-time monitor 6702, secure
 * message 6767) also answers plain TCP on loopback, as the on-box daemons do.
 *
 * Usage: Appliance [--data FILE] [--tls-dir DIR] [--console-keystore FILE] [--stop-with PID]
 *   --data              the appliance's first content (default: appliance.xml on the class path)
 *   --tls-dir           where the TLS key material is made and kept (default: appliance-tls)
 *   --console-keystore  also copy the console's client keystore to FILE
 *   --stop-with         stop when the process PID ends
 */
package esg.stubs.appliance;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLServerSocket;

public final class Appliance {

    interface Daemon {
        byte[] handle(Frame frame) throws Exception;
    }

    private final XmlNode data;
    private final String version;
    private final String sharedKey;
    private final InetAddress host;
    private final Map<Integer, Daemon> daemons = new LinkedHashMap<Integer, Daemon>();
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<ServerSocket>();
    private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
    private final RtmDaemon rtm;
    private final QuarantineDaemon quarantine;
    private final ApplianceDb db;
    private final TlsMaterial tls;

    /**
     * Starts the daemons the data file describes. With servicePorts false only the TLS ports are
     * bound; the service port numbers still name the daemons in the CONNECT line.
     */
    public Appliance(byte[] dataFile, File tlsDir, boolean servicePorts) throws Exception {
        data = XmlNode.parse(dataFile);
        XmlNode ports = data.child("Ports");
        version = data.child("Version").text.trim();
        sharedKey = data.child("SharedKey").text.trim();
        host = InetAddress.getByName(ports.attr("host"));
        tls = new TlsMaterial(tlsDir);
        db = new ApplianceDb(data);
        FileTransferDaemon fileTransfer = new FileTransferDaemon();
        ConfigDaemon config = new ConfigDaemon(data, fileTransfer, db);
        quarantine = new QuarantineDaemon(data, fileTransfer);
        rtm = new RtmDaemon(data);
        daemons.put(port(ports, "config"), config::handle);
        daemons.put(port(ports, "quarantine"), quarantine::handle);
        daemons.put(port(ports, "proxy"), fileTransfer::handle);
        daemons.put(port(ports, "rtm"), rtm::handle);
        daemons.put(port(ports, "smd"), this::deliver);

        for (String ssl : ports.attr("ssl").split(",")) {
            SSLServerSocket server = (SSLServerSocket) tls.serverContext().getServerSocketFactory()
                    .createServerSocket(Integer.parseInt(ssl.trim()), 50, host);
            server.setEnabledProtocols(new String[] { "TLSv1.2" });
            server.setNeedClientAuth(true);
            listen(server, null);
        }
        if (servicePorts) {
            for (Map.Entry<Integer, Daemon> d : daemons.entrySet()) {
                listen(new ServerSocket(d.getKey(), 50, host), d.getValue());
            }
        }
    }

    private static int port(XmlNode ports, String name) {
        return Integer.parseInt(ports.attr(name));
    }

    /** The port the first TLS listener is bound to. */
    public int tlsPort() {
        return servers.get(0).getLocalPort();
    }

    File consoleKeystore() {
        return tls.consoleKeystore();
    }

    /** The secure message daemon accepts a delivery and logs what the console asked to send. */
    private byte[] deliver(Frame frame) {
        if (!"QDRequest:DELIVERMSG".equals(frame.command)) {
            return Frame.reply("301 no command", null, null);
        }
        System.out.println("appliance: delivery to " + frame.header("RCPTS") + " of " + frame.header("PATH"));
        return Frame.reply("200 OK", null, null);
    }

    private void listen(final ServerSocket server, final Daemon daemon) {
        servers.add(server);
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    connections.add(s);
                    Thread c = new Thread(() -> serve(s, daemon), "appliance-connection");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "appliance-port-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** A TLS connection starts with the CONNECT line, which names the daemon; then frames follow. */
    private void serve(Socket s, Daemon daemon) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (daemon == null) {
                daemon = handshake(Frame.readLine(in), out);
                if (daemon == null) {
                    return;
                }
            }
            for (Frame frame = Frame.read(in); frame != null; frame = Frame.read(in)) {
                byte[] reply;
                try {
                    reply = daemon.handle(frame);
                } catch (Exception e) {
                    reply = Frame.reply("500 " + e.getClass().getSimpleName(), null, null);
                }
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the console closed the connection
        } finally {
            connections.remove(s);
            try {
                s.close();
            } catch (IOException ignore) {
                // closing anyway
            }
        }
    }

    /** "CONNECT host:port AUTH key VERSIONCONTROL letters|version": checks the key, finds the daemon. */
    private Daemon handshake(String line, OutputStream out) throws IOException {
        String[] words = line == null ? new String[0] : line.trim().split(" ");
        if (words.length < 4 || !"CONNECT".equals(words[0]) || !"AUTH".equals(words[2])) {
            return null;
        }
        String servicePort = words[1].substring(words[1].lastIndexOf(':') + 1);
        Daemon daemon = daemons.get(Integer.valueOf(servicePort));
        if (daemon == null) {
            return null;
        }
        boolean authorised = sharedKey.equals(words[3]);
        String status = authorised ? "OK" : "AUTHFAILED";
        out.write(("SSLPROXY " + status + " " + servicePort + " " + version + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return authorised ? daemon : null;
    }

    public void stop() throws Exception {
        for (ServerSocket server : servers) {
            server.close();
        }
        for (Socket s : connections) {
            s.close();
        }
        rtm.stop();
        db.close();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        byte[] data;
        if (options.containsKey("--data")) {
            data = Files.readAllBytes(new File(options.get("--data")).toPath());
        } else {
            try (InputStream in = Appliance.class.getResourceAsStream("/appliance.xml")) {
                data = in.readAllBytes();
            }
        }
        File tlsDir = new File(options.getOrDefault("--tls-dir", "appliance-tls")).getAbsoluteFile();
        final Appliance appliance = new Appliance(data, tlsDir, true);
        // the quarantine tables of the log database follow the quarantine daemon (set here, so
        // that an appliance made without main leaves that database alone)
        XmlNode quarantineDatabase = appliance.data.child("QuarantineDatabase");
        if (quarantineDatabase != null) {
            appliance.quarantine.keepRowsIn(quarantineDatabase.attr("url"), quarantineDatabase.attr("user"),
                    quarantineDatabase.attr("password"));
        }
        if (options.containsKey("--console-keystore")) {
            File target = new File(options.get("--console-keystore")).getAbsoluteFile();
            target.getParentFile().mkdirs();
            Files.copy(appliance.consoleKeystore().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                appliance.stop();
            } catch (Exception ignore) {
                // stopping anyway
            }
        }));
        List<Integer> ports = new ArrayList<Integer>();
        for (ServerSocket server : appliance.servers) {
            ports.add(server.getLocalPort());
        }
        System.out.println("appliance ready on " + appliance.host.getHostAddress() + " ports " + ports
                + ", TLS material in " + tlsDir);
        if (options.containsKey("--stop-with")) {
            ProcessHandle.of(Long.parseLong(options.get("--stop-with"))).ifPresent(p -> p.onExit().join());
            System.exit(0);
        }
        Thread.currentThread().join();
    }
}
