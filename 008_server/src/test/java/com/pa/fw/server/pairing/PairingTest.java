/*
 * Each test runs a loopback HTTPS server that stands in for the remote system, points the pairing
 * configuration at a freshly created full-control admin and drives PairingApplicationService
 * through the test's steps. The server's handler records every request as a "METHOD path body"
 * line in requests, in arrival order. The tests assert on that list by index: 0 is create, 1 is
 * execute and 2 is delete. writeKeystore produces a new self-signed key before every test. JNDI
 * values for the console's own interface and GUID are bound in @Before and cleared in @After.
 */
package com.pa.fw.server.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorApplicationService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Pairing with another system over HTTPS: the paired system is a loopback HTTPS server that
 * answers the pairing web actions, and both sides trust the one certificate of the test keystore.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("../fw-test-context.xml")
public class PairingTest {

	/**
	 * Protects both the PKCS12 file and the key entry inside it; KeyManagerFactory.init needs the
	 * same password to unlock the key.
	 */
	private static final char[] PASSWORD = "changeit".toCharArray();

	@Resource
	private PairingApplicationService pairingApplicationService;
	@Resource
	private BasePairingConfigurationLoader pairingConfigurationLoader;
	@Resource
	private AdminApplicationService<Admin> adminApplicationService;
	@Resource
	private RoleApplicationService roleApplicationService;
	@Resource
	private IntegrationConnectorApplicationService integrationConnectorApplicationService;

	private HttpsServer pairedSystem;
	/**
	 * Synchronized because the server's handler thread appends while the test thread reads.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** A self-signed key and certificate, written where the loader finds its keystore. */
	public static KeyStore writeKeystore() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		// Subject and issuer are the same name, which makes the certificate self-signed.
		X500Name name = new X500Name("CN=127.0.0.1");
		Date now = new Date();
		// Serial number 1, valid from now for 86400000 ms, which is one day.
		Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.ONE, now, new Date(now.getTime() + 86400000L), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		KeyStore keystore = KeyStore.getInstance("PKCS12");
		// A KeyStore must be loaded before entries can be added; null input creates an empty one.
		keystore.load(null, null);
		keystore.setKeyEntry("pairing", pair.getPrivate(), PASSWORD, new Certificate[] { certificate });
		// getResource("/") is the root directory of the test classpath; toURI turns the URL into a
		// path the File constructor accepts.
		File file = new File(new File(PairingTest.class.getResource("/").toURI()), "pairing-test.p12");
		try (OutputStream out = new FileOutputStream(file)) {
			keystore.store(out, PASSWORD);
		}
		return keystore;
	}

	/**
	 * Only POST bodies are read and URL-decoded, so a GET is recorded with an empty body and a
	 * trailing space, as in "GET /mng/handle/pairing/delete/remote-7 ".
	 */
	private void answer(HttpExchange exchange, ResultDescriptor result) throws java.io.IOException {
		String body = exchange.getRequestMethod().equals("POST")
				? URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8") : "";
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
		// The length is sent ahead in the headers, so the whole XML byte array is written before
		// the exchange is closed.
		byte[] xml = ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, xml.length);
		exchange.getResponseBody().write(xml);
		exchange.close();
	}

	@Before
	public void startPairedSystem() throws Exception {
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(writeKeystore(), PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only server key managers are set; null trust managers and a null random source fall back
		// to the JSSE defaults.
		tls.init(keys.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, which the tests read back through
		// getAddress().getPort().
		pairedSystem = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pairedSystem.setHttpsConfigurator(new HttpsConfigurator(tls));
		// The context matches every path under this prefix. /create answers with the remote
		// connector id, GUID and name, /execute/remote-7 answers policies=3, and any other path,
		// such as delete, gets an empty result.
		pairedSystem.createContext("/mng/handle/pairing/", exchange -> {
			ResultDescriptor result = new ResultDescriptor();
			if (exchange.getRequestURI().getPath().endsWith("/create")) {
				result.add(new NameValuePair("connectorId", "remote-7"));
				result.add(new NameValuePair("pairedSystemGUID", "guid-remote"));
				result.add(new NameValuePair("pairedApplicationName", "Remote console"));
			} else if (exchange.getRequestURI().getPath().endsWith("/execute/remote-7")) {
				result.add(new NameValuePair("policies", "3"));
			}
			answer(exchange, result);
		});
		pairedSystem.start();

		// the management interface and instance id the console reads from its naming environment
		SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/network-interface", "127.0.0.1");
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/instance-guid", "guid-local");
	}

	@After
	public void stopPairedSystem() {
		pairedSystem.stop(0);
		// Clears the bindings so that the next test starts from an empty naming environment.
		SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
	}

	/**
	 * The prefix keeps the two tests from creating a role and an admin with the same names.
	 */
	private Admin delegatedAdmin(String prefix) {
		UserContext uc = new UserContextImpl();
		Role role = new Role();
		role.setName(prefix + "pairing-role");
		role.setPermissionsType(RolePermissionType.FULL_CONTROL);
		Admin admin = new Admin();
		admin.setName(prefix + "pairing-admin");
		admin.setEmail(prefix + "pairing-admin@example.com");
		admin.setRole(roleApplicationService.createRole(role, uc));
		admin.setPassword(PasswordHashUtil.hash("pw"));
		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setProfile(new Profile());
		return adminApplicationService.createAdmin(admin, uc);
	}

	@Test
	public void systemsArePairedInteractAndAreUnpaired() {
		Admin admin = delegatedAdmin("");
		// The pairing configuration loader will use this admin.
		pairingConfigurationLoader.setAdminLoaderHelper(() -> admin);
		UserContext uc = new UserContextImpl();
		uc.setAdmin(admin);
		int port = pairedSystem.getAddress().getPort();

		// The returned value is the GUID from the /create answer.
		assertEquals("guid-remote", pairingApplicationService.setupPairing("127.0.0.1", port, uc));
		assertTrue(uc.getMessages().toString(), uc.isSuccess());
		assertTrue(pairingApplicationService.isPaired(uc));
		assertEquals("[Remote console]", pairingApplicationService.getPairedApplicationNames(uc).toString());
		assertEquals("https://127.0.0.1:" + port + "/mng/handle/pairing", pairingApplicationService.getPairedApplicationUrl(uc).toString());
		String create = requests.get(0);
		assertTrue(create, create.startsWith("POST /mng/handle/pairing/create "));
		// The base URL sent to the remote side carries port 9443, not the loopback server's port.
		assertTrue(create, create.contains("pairedSystemBaseUrl=https://127.0.0.1:9443/mng/handle/pairing"));
		assertTrue(create, create.contains("pairedSystemGUID=guid-local"));

		ResultDescriptor interaction = pairingApplicationService.invokeOnPairedSystem("policies.count",
				new NameValuePair[] { new NameValuePair("scope", "all") }, uc);
		assertEquals("3", IntegrationUtils.findPairByName(interaction.getResults(), "policies"));
		// The decoded body of the second request lists operationName first and then each parameter
		// pair in order.
		assertTrue(requests.get(1), requests.get(1).contains("operationName=policies.count&scope=all"));

		pairingApplicationService.tearDownPairing(uc);
		assertTrue(uc.getMessages().toString(), uc.isSuccess());
		assertFalse(pairingApplicationService.isPaired(uc));
		// The third request is the delete for connector remote-7 from the create answer.
		assertEquals("GET /mng/handle/pairing/delete/remote-7 ", requests.get(2));
	}

	@Test
	public void failedPairingLeavesNoLocalConnector() throws Exception {
		Admin admin = delegatedAdmin("failed-");
		pairingConfigurationLoader.setAdminLoaderHelper(() -> admin);
		UserContext uc = new UserContextImpl();
		uc.setAdmin(admin);
		// Connector count before the attempt, compared after the failure.
		int connectors = integrationConnectorApplicationService.findAll(uc).size();
		int closedPort;
		// Opening and closing a socket yields a port with nothing listening, so the pairing
		// attempt cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}

		pairingApplicationService.setupPairing("127.0.0.1", closedPort, uc);
		assertTrue(uc.isFailed());
		// The count is unchanged, so the failed attempt left no connector behind.
		assertEquals(connectors, integrationConnectorApplicationService.findAll(new UserContextImpl()).size());
	}
}
