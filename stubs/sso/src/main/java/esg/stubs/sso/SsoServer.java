/*
 * Stand-in for the paired management server (a separate product, not rebuilt): a plain program on
 * loopback that pairs the console, hands it single sign-on sessions and answers its calls.
 *
 * Pairing: the management server and the console share the pairing tables of the console's
 * database (WS_EIP_CLUSTER, WS_EIP_AGENTS). At its start the stand-in reads the cluster there, or,
 * when the console is not paired yet, writes one cluster with a new token, itself as agent "eip"
 * and the console as agent "esg".
 *
 * Single sign-on: its page (GET /triton/) offers to open the console as one of the console's
 * administrators. Opening registers a session with the console (operation sso01.registerSession
 * of the console's web action /handle/eip-ic/execute/WBSN-EIP-01, the cluster id encrypted with
 * the cluster token) and sends the browser to the access URL the console answers, whose session
 * id logs the administrator in.
 *
 * Calls of the console (POST https://127.0.0.1:9443/triton/handle/eip-ic/execute/WBSN-EIP-01, over
 * TLS as the pairing's messaging always is, with a key and self-signed certificate made at the
 * start): the cluster id must be the pairing's; each operation is answered with success and no
 * further data.
 *
 * Usage: SsoServer [--port 9480] [--api-port 9443] [--console http://localhost:8080/esg]
 *                  [--db jdbc:jtds:sqlserver://127.0.0.1:1433/esglogdb76] [--db-user sa] [--db-password ""]
 *                  [--stop-with PID]
 */
package esg.stubs.sso;

import java.math.BigInteger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.pa.crypto.crypto.CryptorUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Reads or creates the pairing in the database, then serves two loopback listeners: plain HTTP on
 * port for the browser's single sign-on, and HTTPS on apiPort for the console's calls. The cluster
 * id and token read at the start are used both to encrypt outgoing registrations and to check
 * incoming calls.
 */
public final class SsoServer {

    /**
     * Used both in the request paths that start registers and as the WEB_CONTEXT written for agent
     * "eip", so the two agree on a fresh pairing.
     */
    static final String CONTEXT = "triton";
    static final String CONNECTOR = "WBSN-EIP-01";
    /** The pairing's messaging URL: address, port, web context, connector. */
    static final String MESSAGING_URL = "https://%s:%s/%s/handle/eip-ic/execute/%s";

    /**
     * Port of the plain HTTP listener for the browser; it is also written as agent "eip"'s browser
     * port.
     */
    private final int port;
    /**
     * Port of the HTTPS listener for the console's calls; it is also written as agent "eip"'s
     * messaging port.
     */
    private final int apiPort;
    /**
     * Base URL of the console with at most one trailing slash removed, so appending "/handle/..."
     * gives a single slash.
     */
    private final String console;
    /**
     * Cluster id and token come from pair and stay fixed for the life of the server.
     */
    private final String clusterId;
    private final String clusterToken;

    SsoServer(int port, int apiPort, String console, String clusterId, String clusterToken) {
        this.port = port;
        this.apiPort = apiPort;
        this.console = console.endsWith("/") ? console.substring(0, console.length() - 1) : console;
        this.clusterId = clusterId;
        this.clusterToken = clusterToken;
    }

    public static void main(String[] args) throws Exception {
        // Defaults go in first and are overwritten by arguments with the same name; unknown names
        // are stored but never read.
        Map<String, String> options = new LinkedHashMap<String, String>();
        options.put("--port", "9480");
        options.put("--api-port", "9443");
        options.put("--console", "http://localhost:8080/esg");
        options.put("--db", "jdbc:jtds:sqlserver://127.0.0.1:1433/esglogdb76");
        options.put("--db-user", "sa");
        options.put("--db-password", "");
        // Arguments are taken in pairs, so a trailing name without a value is ignored: "--port
        // 9000 --console" sets only the port.
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        int port = Integer.parseInt(options.get("--port"));
        int apiPort = Integer.parseInt(options.get("--api-port"));
        String console = options.get("--console");
        // new URL(console) is evaluated before pair runs, so a malformed console URL fails before
        // any database connection is opened.
        String[] cluster = pair(options.get("--db"), options.get("--db-user"), options.get("--db-password"), port,
                apiPort, new URL(console));
        SsoServer server = new SsoServer(port, apiPort, console, cluster[0], cluster[1]);
        server.start();
        System.out.println("Management server stand-in on http://127.0.0.1:" + port + "/" + CONTEXT
                + "/ (its calls on https://127.0.0.1:" + apiPort + "; cluster " + cluster[0] + ")");
        // Without --stop-with, main returns right after starting the listeners.
        if (options.containsKey("--stop-with")) {
            long pid = Long.parseLong(options.get("--stop-with"));
            // If no process has that PID, ifPresent does nothing and the program exits at once;
            // otherwise it blocks until that process ends.
            ProcessHandle.of(pid).ifPresent(p -> p.onExit().join());
            System.exit(0);
        }
    }

    /**
     * Reads the cluster of the pairing tables, or writes one with this server and the console as
     * its agents when there is none yet.
     *
     * @return the cluster id and its token
     */
    static String[] pair(String url, String user, String password, int port, int apiPort, URL console)
            throws SQLException {
        // Only the first row of WS_EIP_CLUSTER is read. When a row exists, WS_EIP_AGENTS is
        // neither read nor written.
        try (Connection c = DriverManager.getConnection(url, user, password)) {
            try (PreparedStatement s = c.prepareStatement("SELECT CLUSTER_ID, CLUSTER_TOKEN FROM WS_EIP_CLUSTER");
                    ResultSet rs = s.executeQuery()) {
                if (rs.next()) {
                    return new String[] { rs.getString(1), rs.getString(2) };
                }
            }
            // 18 random bytes encode in URL-safe Base64 to exactly 24 characters with no padding.
            byte[] random = new byte[18];
            new SecureRandom().nextBytes(random);
            String clusterId = "cluster-" + UUID.randomUUID();
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
            // The inserts run under JDBC's default auto-commit, so each commits on its own. A
            // cluster row written before a later insert fails is found on the next start, and the
            // agents are then not written.
            try (PreparedStatement s = c.prepareStatement(
                    "INSERT INTO WS_EIP_CLUSTER (ID, CLUSTER_ID, CLUSTER_TOKEN, EIP_MESSAGING_URL) VALUES (?, ?, ?, ?)")) {
                s.setLong(1, 1L);
                s.setString(2, clusterId);
                s.setString(3, token);
                // The format template is stored with its four %s placeholders; it is not filled in
                // here.
                s.setString(4, MESSAGING_URL);
                s.executeUpdate();
            }
            String consolePort = String.valueOf(console.getPort() < 0 ? console.getDefaultPort() : console.getPort());
            // Strips leading and trailing slashes: "/esg/" gives "esg", and an empty path gives
            // "".
            String consoleContext = console.getPath().replaceAll("^/+|/+$", "");
            try (PreparedStatement s = c.prepareStatement("INSERT INTO WS_EIP_AGENTS (ID, CLUSTER_ID, AGENT_TYPE,"
                    + " WEB_CONTEXT, EIP_MESSAGING_IP, EIP_MESSAGING_PORT, EIP_BROWSER_IP, EIP_BROWSER_PORT)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
                // The same statement is executed twice with new parameters, giving agent rows with
                // IDs 1 and 2.
                agent(s, 1L, "eip", CONTEXT, String.valueOf(apiPort), String.valueOf(port));
                agent(s, 2L, "esg", consoleContext, consolePort, consolePort);
            }
            return new String[] { clusterId, token };
        }
    }

    /**
     * Writes one agent row of cluster row 1, with both addresses on loopback.
     */
    private static void agent(PreparedStatement s, long id, String type, String context, String messagingPort,
            String browserPort) throws SQLException {
        s.setLong(1, id);
        s.setLong(2, 1L);
        s.setString(3, type);
        s.setString(4, context);
        s.setString(5, "127.0.0.1");
        s.setString(6, messagingPort);
        s.setString(7, "127.0.0.1");
        s.setString(8, browserPort);
        s.executeUpdate();
    }

    void start() throws Exception {
        // No executor is set, so each server runs its handlers on its own dispatcher thread.
        // Because the console's calls arrive on the separate HTTPS server, they can be answered
        // while openConsole waits on the console.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 20);
        // "/" receives every path not claimed by a longer context; home then accepts only the
        // page's own paths.
        http.createContext("/", this::home);
        http.createContext("/" + CONTEXT + "/sso", this::openConsole);
        http.start();
        HttpsServer api = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), apiPort), 20);
        api.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        api.createContext("/" + CONTEXT + "/handle/eip-ic/execute/" + CONNECTOR, this::execute);
        api.start();
    }

    /** A TLS context with a new key and a self-signed certificate for this host. */
    static SSLContext tlsContext() throws Exception {
        // The key and certificate are made anew on every start, so the certificate differs on each
        // run.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        // Backdated by one minute, so a client whose clock runs slightly behind still accepts it.
        Date from = new Date(System.currentTimeMillis() - 60000L);
        // About ten years ahead. The 3650L keeps the product in long; 3650*24*3600*1000 would
        // overflow int.
        Date to = new Date(System.currentTimeMillis() + 3650L * 24 * 3600 * 1000);
        X509CertificateHolder holder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()), from,
                to, name, key.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate()));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
        // The same password protects the key entry and unlocks it in the key manager; the two must
        // match.
        char[] password = "sso-stand-in".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("sso", key.getPrivate(), password, new Certificate[] { certificate });
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the platform defaults; only the server's
        // own key is supplied.
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ------------------------------------------------------------------------------- browser

    private void home(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only "/", "/triton" and "/triton/" show the page; any other path reaching this handler
        // gets 404.
        if (!path.equals("/") && !path.equals("/" + CONTEXT) && !path.equals("/" + CONTEXT + "/")) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "text/html; charset=UTF-8", page(null));
    }

    private static String page(String error) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Management server</title></head>")
                .append("<body style=\"font-family: Arial, sans-serif; margin: 40px\">")
                .append("<h1>Management server</h1>")
                .append("<p>Open the Email Security console as one of its administrators (single sign-on).</p>");
        // The error text is escaped because it can carry the console's raw answer or an exception
        // message.
        if (error != null) {
            html.append("<p style=\"color: #b00000\">").append(escape(error)).append("</p>");
        }
        html.append("<form method=\"post\" action=\"/").append(CONTEXT).append("/sso\">")
                .append("<label>Administrator <input name=\"admin\" value=\"admin\"></label> ")
                .append("<label>E-mail <input name=\"email\" value=\"admin@example.com\"></label> ")
                .append("<button type=\"submit\">Open the Email Security console</button>")
                .append("</form></body></html>");
        return html.toString();
    }

    /** Registers a session for the administrator with the console and sends the browser there. */
    private void openConsole(HttpExchange exchange) throws IOException {
        // Any method other than POST is sent back to the page with a 303.
        if (!"POST".equals(exchange.getRequestMethod())) {
            redirect(exchange, "/" + CONTEXT + "/");
            return;
        }
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // The default applies only when the field is missing. A field sent empty stays "" after
        // trim and is used as the administrator name.
        String admin = form.getOrDefault("admin", "admin").trim();
        String email = form.getOrDefault("email", "").trim();
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("operationName", "sso01.registerSession");
            // The cluster id is sent encrypted with the cluster token; execute checks incoming
            // calls the opposite way.
            params.put("eip-cluster-id", CryptorUtils.paisEncrypt(clusterToken, clusterId, "UTF-8"));
            params.put("eip-source-app", "eip");
            params.put("admin-data", Base64.getEncoder().encodeToString(adminXml(admin, email).getBytes(StandardCharsets.UTF_8)));
            params.put("admin-password", "");
            String result = post(console + "/handle/eip-ic/execute/" + CONNECTOR, params);
            // Only the first <code> element counts: the registration is accepted when it reads 0
            // and an access-url result is present.
            Matcher code = Pattern.compile("<code>(-?\\d+)</code>").matcher(result);
            String accessUrl = value(result, "access-url");
            if (!code.find() || !"0".equals(code.group(1)) || accessUrl == null) {
                send(exchange, 502, "text/html; charset=UTF-8", page("The console refused the session: " + result));
                return;
            }
            URI base = URI.create(console);
            redirect(exchange, base.getScheme() + "://" + base.getRawAuthority() + accessUrl);
        } catch (Exception e) {
            // Any failure, including a refused connection or bad escapes in the form, shows the
            // page again with status 502.
            send(exchange, 502, "text/html; charset=UTF-8", page("The console cannot be reached: " + e));
        }
    }

    /**
     * The administrator as the pairing hands it over: a local administrator who may open and
     * manage the Email Security console.
     */
    static String adminXml(String name, String email) {
        // The same escaped name fills eipId, name and displayName.
        return "<admin><eipVersion>1</eipVersion><eipId>" + escape(name) + "</eipId><name>" + escape(name)
                + "</name><displayName>" + escape(name) + "</displayName><type>LOCAL</type><email>" + escape(email)
                + "</email><superAdminAt><esg/></superAdminAt><accessAllowedTo><esg/></accessAllowedTo></admin>";
    }

    // --------------------------------------------------------------------------- console calls

    private void execute(HttpExchange exchange) throws IOException {
        // The method and operation name are not checked; only the encrypted cluster id decides the
        // answer.
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int code = 0;
        try {
            String encrypted = params.get("eip-cluster-id");
            // -100 is returned when the parameter is missing, decrypts to another id, or
            // decryption throws.
            if (encrypted == null || !clusterId.equals(CryptorUtils.paisDecrypt(clusterToken, encrypted, "UTF-8"))) {
                code = -100;
            }
        } catch (Exception e) {
            code = -100;
        }
        System.out.println("console call " + params.get("operationName") + " from " + params.get("eip-source-app")
                + ": " + code);
        // The HTTP status is always 200; a refused call shows only in the <code> element.
        send(exchange, 200, "text/xml; charset=UTF-8", "<resultDescriptor><code>" + code + "</code><results/></resultDescriptor>");
    }

    // ---------------------------------------------------------------------------------- helpers

    static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Parameters are encoded in the map's insertion order; URLEncoder turns spaces into "+".
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Redirects are not followed, so a 3xx answer's own body is returned to the caller.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Statuses from 400 up are read from the error stream. When there is no stream to read,
        // only "HTTP " and the status is returned.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "HTTP " + c.getResponseCode() : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The value of the named result of a result descriptor. */
    static String value(String resultXml, String name) {
        // The name is quoted, so regex characters in it are matched literally. The value must
        // contain no '<', and only the first match is used.
        Matcher m = Pattern.compile("<name>" + Pattern.quote(name) + "</name>\\s*<value>([^<]*)</value>").matcher(resultXml);
        // Decodes only &amp;, &lt; and &gt;, in that order.
        return m.find() ? m.group(1).replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">") : null;
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // An empty body gives a single empty pair and so an empty map. Pairs without '=' or with
        // an empty name are skipped, and a repeated name keeps its last value. Malformed % escapes
        // make URLDecoder throw IllegalArgumentException.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String escape(String text) {
        // '&' is replaced first, so the entities made by the later replacements are not escaped
        // again. Quotes are escaped for use inside attribute values.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        // 303 makes the browser follow with a GET; -1 tells the server there is no body.
        exchange.sendResponseHeaders(303, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        // The length is counted in UTF-8 bytes, not characters, so multi-byte text is sent whole.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
