package com.pa.util.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pa.util.httpclient.data.HttpStringResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpClientsTest {

    /**
     * Shared by all tests; set up in startServers and stopped in stopServers.
     */
    private static HttpServer http;
    private static HttpsServer https;
    private static String httpBase;
    private static String httpsBase;

    /** Answers "METHOD /path?query body"; /missing gives 404 and /fail 500. */
    private static void echo(HttpExchange exchange) throws IOException {
        // The request body is read completely before answering, so it can be echoed back.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String path = exchange.getRequestURI().getPath();
        // "/missing" gives 404, "/fail" gives 500, and any other path 200.
        int status = path.equals("/missing") ? 404 : path.equals("/fail") ? 500 : 200;
        // The URI keeps its query, so a GET of /items?id=7 with no body answers "GET /items?id=7 "
        // with a trailing space.
        byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
        // A fixed length equal to the answer's bytes, which are then written in full.
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the system default; the
        // chosen port is read back into the base URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", HttpClientsTest::echo);
        http.start();
        httpBase = "http://127.0.0.1:" + http.getAddress().getPort();

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A 2048-bit RSA key signs its own certificate, valid from a minute ago to an hour ahead,
        // so it is already valid when the tests run.
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=self-signed");
        Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 3600000),
                name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // Loading with null input creates an empty in-memory PKCS12 store to hold the key and
        // certificate.
        ks.load(null, null);
        ks.setKeyEntry("server", keys.getPrivate(), "pw".toCharArray(), new Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "pw".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given; the server presents its self-signed certificate and uses
        // default trust and randomness.
        context.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", HttpClientsTest::echo);
        https.start();
        httpsBase = "https://127.0.0.1:" + https.getAddress().getPort();
    }

    @AfterClass
    public static void stopServers() {
        // Stopped with no delay for open exchanges.
        http.stop(0);
        https.stop(0);
    }

    @Test
    public void getCommandReturnsDataNullOrFailsByStatus() throws Exception {
        HttpClientGet get = NetworkUtils.getGetConnection(false, NetworkUtils.AUTH_MODE_BASIC);
        get.setUrl(httpBase + "/items?id=7");
        // The path with its query comes back, followed by a space and an empty body.
        assertEquals("GET /items?id=7 ", NetworkUtils.getDataFromResponse(NetworkUtils.runGetCommand(get)));

        get.setUrl(httpBase + "/missing");
        // A 404 makes runGetCommand return null rather than throw.
        assertNull(NetworkUtils.runGetCommand(get));

        get.setUrl(httpBase + "/fail");
        // Passing 500 as an accepted code returns the response with that status.
        assertEquals(500, NetworkUtils.runGetCommand(get, 500).getStatusCode());
        try {
            // Without that argument a 500 must throw a RuntimeException whose message contains
            // "code: 500".
            NetworkUtils.runGetCommand(get);
            fail("a 500 must fail unless asked for");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("code: 500"));
        }
    }

    @Test
    public void postAndPutSendTheirContent() throws Exception {
        HttpClientPost post = NetworkUtils.getPostConnection(false, NetworkUtils.AUTH_MODE_BASIC);
        post.setUrl(httpBase + "/form");
        post.addParameter("name", "caf\u00e9");
        // The form body carries é URL-encoded as its UTF-8 bytes, %C3%A9.
        assertEquals("POST /form name=caf%C3%A9", post.send(String.class));
        assertEquals(200, post.getStatusCode());

        HttpClientPut put = NetworkUtils.getPutConnection(false, NetworkUtils.AUTH_MODE_BASIC);
        put.setUrl(httpBase + "/doc");
        // The string is sent as the raw body and echoed unchanged.
        put.setRequestContentAsString("{\"a\":1}");
        assertEquals("PUT /doc {\"a\":1}", put.send(String.class));
    }

    @Test
    public void emptyPostAndPutAreSent() throws Exception {
        HttpClientPost post = NetworkUtils.getPostConnection(false, NetworkUtils.AUTH_MODE_BASIC);
        post.setUrl(httpBase + "/ping");
        // With no parameters or content the request is still sent, and the echo ends in a space
        // for the empty body.
        assertEquals("POST /ping ", post.send(String.class));

        HttpClientPut put = NetworkUtils.getPutConnection(false, NetworkUtils.AUTH_MODE_BASIC);
        put.setUrl(httpBase + "/ping");
        assertEquals("PUT /ping ", put.send(String.class));
    }

    @Test
    public void pooledClientPostsMultipart() throws Exception {
        MultiThreadedHttpClient client = new MultiThreadedHttpClient(new HttpClientParams());
        HttpPostRequest request = new HttpPostRequest(httpBase + "/upload");
        request.addStringPart("field", "value");
        String answer = client.post(request, String.class);
        // A multipart body starts with a "--" boundary and names the part in its
        // Content-Disposition header.
        assertTrue(answer, answer.startsWith("POST /upload --") && answer.contains("name=\"field\"") && answer.contains("value"));
    }

    @Test
    public void commonsClientsPostAndGet() throws Exception {
        HttpPostClient post = new HttpPostClient();
        post.setUri(httpBase + "/invoke");
        post.addParameter("operationName", "a.b");
        post.send();
        // getResult reports the HTTP status, 200 here.
        assertEquals(200, post.getResult());
        assertEquals("POST /invoke operationName=a.b", post.getResponseAsString());

        HttpGetClient get = new HttpGetClient();
        get.setUri(httpBase + "/pairing?x=1");
        get.send();
        assertEquals("GET /pairing?x=1 ", get.getResponseAsString());

        // This client also reaches a plain HTTP URL; the answer carries both status and text.
        HttpStringResponse response = new GenericSslGetClient(null, httpBase + "/plain", null).sendAndGetResponseAsString();
        assertEquals(200, response.getStatusCode());
        assertEquals("GET /plain ", response.getResponse());
    }

    @Test
    public void selfSignedServerIsReachedOnlyWithoutCertificateChecks() throws Exception {
        HttpPostClient post = new HttpPostClient();
        post.setUri(httpsBase + "/invoke");
        post.addParameter("k", "v");
        // With this socket factory the self-signed HTTPS server is expected to be reached.
        post.setSSLSocketFactory(EasySslSocketFactory.getSocketFactory());
        post.send();
        assertEquals("POST /invoke k=v", post.getResponseAsString());

        HttpClientGet get = new HttpClientGet();
        get.setUrl(httpsBase + "/status");
        // Certificate and host checks are both turned off, so the self-signed server answers.
        get.setSslOptions(new HttpClientSSLOptions().setVerifyCertificate(false).setVerifyHost(false));
        assertEquals("GET /status ", get.send(String.class));

        // Default options check the certificate, which no default trust store contains, so send
        // must fail with an IOException.
        get.setSslOptions(new HttpClientSSLOptions());
        try {
            get.send();
            fail("an untrusted certificate must be refused");
        } catch (IOException expected) {
        }
    }
}
