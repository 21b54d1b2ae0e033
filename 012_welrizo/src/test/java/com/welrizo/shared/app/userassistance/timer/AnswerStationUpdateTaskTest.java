/*
 * Gives each test a loopback HTTP server on a free port that answers paths under /help/ from the
 * served map. It also gives each test an anonymous AnswerStationUpdateTask aimed at that server,
 * with a new help folder holding an empty ResourceBundles directory. Tests either load the bundles
 * packaged with the code, or fill served through serve() with the two bundles and their SHA-256
 * sums and call run(). They then read the model through AnswerStationUtil's static lookups.
 * tearDown stops the server and clears the enforcement property, because system properties outlive
 * the test.
 */
package com.welrizo.shared.app.userassistance.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welrizo.shared.app.userassistance.util.AnswerStation.AnswerStationItem;
import com.welrizo.shared.app.userassistance.util.AnswerStationUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Answer Station help: the model built from the bundles, and the timer task that fetches newer bundles
 * from the help-content server (here a loopback server).
 */
public class AnswerStationUpdateTaskTest {

    /**
     * Served Answer Station bundle: video 1 of homePage, which the model exposes as homePage's
     * first related link with short label "Intro".
     */
    private static final String REMOTE_AS = "homePage.video.1.short=Intro\nhomePage.video.1.link=http://www.vendor.example/intro\n";
    /**
     * Served walkthru bundle: step 1 of homePage's tour, whose header "Welcome" the model exposes
     * as the first step.
     */
    private static final String REMOTE_WT = "homeTour.1.pageId=homePage\nhomeTour.1.header=Welcome\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keys are file names below /help/; serve() fills them, and a test may overwrite an entry
     * afterwards, as the enforced-checksum test does.
     */
    private final Map<String, String> served = new HashMap<String, String>();
    private HttpServer server;
    private File bundleDir;
    private AnswerStationUpdateTask task;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // task URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/help/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The path after "/help/" is the map key; a name not in the map gets a 404.
                String body = served.get(exchange.getRequestURI().getPath().substring("/help/".length()));
                SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Every response, found or not, carries the current time as Last-Modified.
                exchange.getResponseHeaders().add("Last-Modified", httpDate.format(new Date()));
                byte[] bytes = (body == null) ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // A length of -1 sends no response body; a 200 declares the exact byte length.
                exchange.sendResponseHeaders((body == null) ? 404 : 200, (body == null) ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        File helpBaseDir = folder.newFolder("help");
        bundleDir = new File(helpBaseDir, "ResourceBundles");
        assertTrue(bundleDir.mkdir());
        // helpBaseDir is the parent of ResourceBundles, which is where the task keeps its local
        // copies, as the later file checks show.
        task = new AnswerStationUpdateTask("http://127.0.0.1:" + server.getAddress().getPort() + "/help", helpBaseDir.getPath()) {
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("answerstation.hash.enforce");
    }

    @Test
    public void buildsTheModelFromTheBundlesShippedWithTheCode() {
        assertTrue(AnswerStationUpdateTask.loadBundlesFromWar());

        AnswerStationItem walkthruItem = AnswerStationUtil.getWalkthruItemListForPage("localSettingsPage").get(0);
        assertEquals("localSettingsTour", walkthruItem.getLinkOrId());
        assertEquals(AnswerStationItem.ItemType.KnowledgeBase,
                AnswerStationUtil.getRelatedLinksListForPage("localSettingsPage").get(0).getLinkType());
        assertEquals("Local settings tour", AnswerStationUtil.getWalkthruById("localSettingsTour").getTitle());
        assertEquals("Local settings", AnswerStationUtil.getWalkthruForPage("localSettingsPage").getSteps().get(0).getHeader());
        // Loading the packaged bundles also leaves a copy of the walkthru bundle in the task's
        // local ResourceBundles folder.
        assertTrue(new File(bundleDir, AnswerStationUpdateTask.FILENAME_WT).isFile());
    }

    @Test
    public void aMalformedBundleKeepsTheHelpLoadedBefore() throws Exception {
        assertTrue(AnswerStationUpdateTask.loadBundlesFromWar());
        // The video number is "first" instead of a number, which makes processBundles refuse the
        // bundle.
        ResourceBundle malformed = new PropertyResourceBundle(new StringReader("homePage.video.first.short=Intro\n"));

        // processBundles returns false, and the model loaded before stays in place, as the next
        // check shows.
        assertFalse(AnswerStationUtil.processBundles(malformed, malformed));

        assertFalse(AnswerStationUtil.getWalkthruItemListForPage("localSettingsPage").isEmpty());
    }

    @Test
    public void runFetchesNewerBundlesOverHttpAndKeepsThemLocally() throws Exception {
        serve(sha256(REMOTE_AS));

        task.run();

        assertEquals("Intro", AnswerStationUtil.getRelatedLinksListForPage("homePage").get(0).getShortLabel());
        assertEquals("Welcome", AnswerStationUtil.getWalkthruForPage("homePage").getSteps().get(0).getHeader());
        // The locally kept file holds exactly the served text, trailing newline included.
        assertEquals(REMOTE_AS, new String(Files.readAllBytes(new File(bundleDir, AnswerStationUpdateTask.FILENAME_AS).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void aChecksumMismatchKeepsTheRemoteBundleOut() throws Exception {
        // Only the Answer Station sum is wrong; serve() still gives the walkthru bundle its
        // correct sum.
        serve(sha256("something else"));

        task.run();

        // homePage gets no related link, while the localSettingsPage walkthru from the packaged
        // bundles is still found.
        assertTrue(AnswerStationUtil.getRelatedLinksListForPage("homePage").isEmpty());
        assertEquals("localSettingsTour", AnswerStationUtil.getWalkthruItemListForPage("localSettingsPage").get(0).getLinkOrId());
    }

    @Test
    public void anEnforcedMatchingChecksumLetsABundleWithoutFinalNewlineIn() throws Exception {
        System.setProperty("answerstation.hash.enforce", "true");
        // Both the sum and the served body are trimmed, so the sum matches a body that ends
        // without a newline.
        serve(sha256(REMOTE_AS.trim()));
        served.put(AnswerStationUpdateTask.FILENAME_AS, REMOTE_AS.trim());

        task.run();

        assertEquals(1, AnswerStationUtil.getRelatedLinksListForPage("homePage").size());
    }

    /**
     * Always serves both bundles and a correct walkthru sum; only the Answer Station sum varies
     * between tests.
     */
    private void serve(String answerStationSum) throws Exception {
        served.put(AnswerStationUpdateTask.FILENAME_AS, REMOTE_AS);
        served.put(AnswerStationUpdateTask.FILENAME_AS + ".sha256", answerStationSum);
        served.put(AnswerStationUpdateTask.FILENAME_WT, REMOTE_WT);
        served.put(AnswerStationUpdateTask.FILENAME_WT + ".sha256", sha256(REMOTE_WT));
    }

    /**
     * Gives 64 lowercase hex digits over the UTF-8 bytes; "%02x" pads a byte such as 0x0a to "0a"
     * and prints a negative byte such as -1 as "ff".
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
