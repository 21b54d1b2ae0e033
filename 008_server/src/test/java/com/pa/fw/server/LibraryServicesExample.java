/*
 * Starts each service's counterpart on loopback, uses the service once and prints what happened,
 * all in one program run from main. The Spring context from fw-test-context.xml is built first and
 * passed to the steps that need stored data: messaging, RMI and pairing. The steps run in a fixed
 * order, and pairing comes last because it replaces the JNDI environment for the whole program.
 * Each step stops the host it started, and the program ends with System.exit.
 */
package com.pa.fw.server;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.RmiProxyUserContextImpl;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.mailreceiver.EmailConstants;
import com.pa.fw.common.mailreceiver.EmailProcessor;
import com.pa.fw.common.mailreceiver.EmailReceiverManager;
import com.pa.fw.common.mailreceiver.ReceivedEmailMessage;
import com.pa.fw.common.messaging.JmsMessagesProducerSupport;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.authenticate.AuthenticationAppliactionService;
import com.pa.fw.server.context.rmi.applicationservice.RemoteContextApplicationServiceImpl;
import com.pa.fw.server.ldap.dao.spring.LdapConfigurationsManager;
import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;
import com.pa.fw.server.ldap.dao.spring.SearchableLdapDao;
import com.pa.fw.server.messaging.MessagesForwardingTask;
import com.pa.fw.server.messaging.MessagingApplicationService;
import com.pa.fw.server.pairing.BasePairingConfigurationLoader;
import com.pa.fw.server.pairing.PairingApplicationService;
import com.pa.fw.server.pairing.PairingTest;
import com.pa.fw.server.subscription.SubscriptionManagerApplicationServiceImpl;
import com.pa.fw.server.subscription.WbsnXMLSubsciptionFileSubscriptionManager;
import com.pa.fw.server.syslog.spring.SyslogLoggerFromPropertiesFactoryBean;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.welrizo.fw.server.broker.services.messaging.applicationservice.BrokerMessageProducer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Message.RecipientType;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Example program of the framework's library services that the console itself does not create:
 * each is created as a caller would and used once against a host that this program starts on
 * loopback, and what it did is printed. The services that keep data (messaging outbox, pairing,
 * administrators for the RMI login) run in the framework's Spring context of the tests
 * (fw-test-context.xml, on an in-memory database).
 * <ul>
 * <li>IMAP mail receiver: a GreenMail SMTP and IMAP server;</li>
 * <li>JMS producers and the messaging outbox: an embedded ActiveMQ broker on a TCP port;</li>
 * <li>LDAP DAOs: an UnboundID in-memory directory on an LDAP port;</li>
 * <li>RMI remote context: an RMI registry;</li>
 * <li>syslog logger: a UDP socket in the role of the syslog server;</li>
 * <li>subscription file manager: a subscription file it cannot verify, which it refuses;</li>
 * <li>pairing: an HTTPS server answering the pairing web actions of the paired system.</li>
 * </ul>
 */
public class LibraryServicesExample {

	/**
	 * Gives a new UserContextImpl on every call and ignores the hint. release does nothing, since
	 * nothing is pooled. The forwarding task and the subscription manager receive this factory.
	 */
	private static final UserContextFactory USER_CONTEXTS = new UserContextFactory() {
		public UserContext getUserContext() {
			return new UserContextImpl();
		}
		public UserContext getUserContext(Object hint) {
			return new UserContextImpl();
		}
		public void release(UserContext userContext) {
		}
	};

	public static void main(String[] args) throws Exception {
		// RMI writes this host name into stubs exported after this point, so it must be set before
		// the registry and the remote context are created.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		File work = Files.createTempDirectory("library-services").toFile();
		// The keystore is written before the context is built; the same KeyStore then serves the
		// paired system's HTTPS server.
		KeyStore pairingKeys = PairingTest.writeKeystore();
		// loaded as the tests load it, with the annotation processors that hand the DAOs their persistence context
		try (GenericApplicationContext context = new GenericApplicationContext()) {
			// GenericApplicationContext does not process annotations on its own; these processors
			// inject @Resource fields and persistence contexts into the DAOs.
			AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
			new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:com/pa/fw/server/fw-test-context.xml");
			context.refresh();
			mailReceiver();
			messaging(context);
			ldap();
			rmi(context);
			syslog();
			subscription(work);
			pairing(context, pairingKeys);
		}
		// Threads left running, such as the RMI registry's, would otherwise keep the JVM alive.
		System.exit(0);
	}

	private static void mailReceiver() throws Exception {
		// Port 0 in both setups lets GreenMail choose free ports; both servers listen on loopback.
		GreenMail mailServer = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[] {
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP), new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) }));
		mailServer.start();
		// The inbox user has an empty password, and the receiver's settings below give none
		// either.
		mailServer.setUser("inbox@example.com", "inbox", "");
		Properties smtp = new Properties();
		smtp.setProperty("mail.smtp.host", "127.0.0.1");
		smtp.setProperty("mail.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
		MimeMessage mail = new MimeMessage(Session.getInstance(smtp));
		mail.setFrom(new InternetAddress("user@example.com"));
		mail.setRecipient(RecipientType.TO, new InternetAddress("inbox@example.com"));
		mail.setSubject("approve release 42");
		mail.setText("yes");
		// The mail is delivered through GreenMail's SMTP port before the receiver starts, so it is
		// already waiting in the IMAP inbox.
		Transport.send(mail);

		// The processor runs on the receiver's polling thread; this queue hands each subject to
		// the main thread.
		LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		EmailReceiverManager receiver = new EmailReceiverManager();
		receiver.setShouldStart(true);
		// The inbox is polled every 200 ms.
		receiver.setPollingINBOXMills(200);
		receiver.setEmailProcessor(new EmailProcessor() {
			public void process(ReceivedEmailMessage message) throws Exception {
				received.add(message.getMessage().getSubject());
				message.destroy();
			}
			public void open() {
			}
			public void close() {
			}
			public void setThreadGroup(ThreadGroup threadGroup) {
			}
			public void destroy() {
			}
		});
		// afterPropertiesSet has to run before restart, which applies the IMAP settings and starts
		// polling.
		receiver.afterPropertiesSet();
		receiver.restart(Arrays.asList(property(EmailConstants.FLAVOR, "imap"), property(EmailConstants.HOST, "127.0.0.1"),
				property(EmailConstants.PORT, String.valueOf(mailServer.getImap().getPort())), property(EmailConstants.USERNAME, "inbox")),
				EmailConstants.INCONING_MAIL_GROUP_NAME);
		// poll waits up to 20 seconds and returns null if no mail was processed in that time, so
		// the line then prints null.
		System.out.println("IMAP mail receiver: processed \"" + received.poll(20, TimeUnit.SECONDS) + "\" from the IMAP inbox on port "
				+ mailServer.getImap().getPort());
		receiver.stop();
		mailServer.stop();
	}

	private static void messaging(GenericApplicationContext context) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("example");
		// No persistence and no JMX. With port 0 in the connector, getPublishableConnectString
		// returns the port actually bound.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:0");
		broker.start();
		String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
		// ActiveMQ only deserializes object messages whose classes are in these packages,
		// including the framework's integration types.
		factory.setTrustedPackages(Arrays.asList("java.lang", "java.util", "com.pa.fw.common.integration.dm"));
		JmsTemplate jms = new JmsTemplate(factory);
		jms.setDefaultDestination(new ActiveMQQueue("example.reports"));
		// A receive waits at most 5000 ms and then returns null instead of blocking.
		jms.setReceiveTimeout(5000);
		// The producer sends through the template, so messages go to the default queue
		// example.reports.
		JmsMessagesProducerSupport producer = new JmsMessagesProducerSupport(jms);

		producer.send("report ready");
		System.out.println("JMS producer: sent to " + url + ", received \"" + jms.receiveAndConvert() + "\"");
		BrokerMessageProducer brokerProducer = new BrokerMessageProducer();
		brokerProducer.setMessagesProducer(producer);
		// The broker producer passes its message to the same producer, so it lands on the same
		// queue.
		brokerProducer.send("broker status STARTED");
		System.out.println("Broker message producer: received \"" + jms.receiveAndConvert() + "\"");

		MessagingApplicationService outbox = context.getBean(MessagingApplicationService.class);
		// The outbox service stores the message in the database; it stays pending until forwarded.
		outbox.send("example.alerts", "disk full", new UserContextImpl());
		System.out.println("Messaging outbox: " + outbox.loadPendingMessages(new UserContextImpl()).size() + " message pending");
		MessagesForwardingTask forwarding = new MessagesForwardingTask();
		forwarding.setMessagingApplicationService(outbox);
		forwarding.setMessagesProducer(producer);
		forwarding.setUserContextFactory(USER_CONTEXTS);
		// forwardToJms sends the pending outbox messages through the producer; the count printed
		// afterwards shows what is left.
		forwarding.forwardToJms();
		// The queue is named here because the outbox message goes to its own destination, not to
		// the template's default one.
		System.out.println("Messaging outbox: forwarded \"" + jms.receiveAndConvert("example.alerts") + "\" to queue example.alerts, "
				+ outbox.loadPendingMessages(new UserContextImpl()).size() + " left pending");
		broker.stop();
	}

	/** A DAO of people entries, as a caller derives it from the searchable DAO. */
	private static class PeopleDao extends SearchableLdapDao<Map<String, Object>> {
		/**
		 * init runs right after the superclass gets its context source, so the DAO is ready before
		 * findByMail is called.
		 */
		PeopleDao(NamedLdapContextSource source) {
			super(source);
			init();
		}
		List<Map<String, Object>> findByMail(String mail) {
			// Searches below the people unit for entries whose mail matches, and maps each one
			// found to a map of its attributes.
			return search("ou=people,dc=example,dc=com", "(mail=" + mail + ")", new LdapContextToMapMapper());
		}
	}

	private static void ldap() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// The only bind credentials the directory accepts besides anonymous access; the DAO below
		// binds with them.
		config.addAdditionalBindCredentials("cn=Directory Manager", "manager");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		// Entries are added parent first, because the directory accepts an entry only when its
		// parent exists.
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		directory.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe",
				"mail: jdoe@example.com");
		directory.startListening();

		LdapConfigurationsManager configurations = new LdapConfigurationsManager();
		// The DAO's connection settings are named "example", and the context source is taken by
		// that name below.
		configurations.addOrReplaceConfiguration("example", Arrays.asList(property("wbsn.host", "127.0.0.1"),
				property("wbsn.port", String.valueOf(directory.getListenPort())), property("wbsn.username", "cn=Directory Manager"),
				property("wbsn.password", "manager")));
		PeopleDao people = new PeopleDao(configurations.getConfiguration("example"));
		Map<String, Object> person = people.findByMail("jdoe@example.com").get(0);
		// Each mapped entry carries its DN under "DN", next to its attributes such as cn.
		System.out.println("LDAP DAO: found " + person.get("DN") + " (" + person.get("cn") + ") by its mail on the LDAP port " + directory.getListenPort());
		// true closes the open client connections as the directory stops.
		directory.shutDown(true);
	}

	@SuppressWarnings("unchecked")
	private static void rmi(GenericApplicationContext context) throws Exception {
		int port;
		// The socket is opened on port 0 only to learn a free port and is closed right away, so
		// the registry can take that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The registry runs in this JVM, and the remote context registers its sessions there.
		LocateRegistry.createRegistry(port);
		Admin admin = createAdmin(context, "rmi-admin");
		RemoteContextApplicationServiceImpl remoteContext = new RemoteContextApplicationServiceImpl();
		remoteContext.setAuthenticationAppliactionService(context.getBean(AuthenticationAppliactionService.class));
		remoteContext.setRegistryHost("127.0.0.1");
		remoteContext.setRegistryPort(port);
		// The password matches the one createAdmin hashed.
		UserContext session = remoteContext.createSession(admin.getName(), "Example-Password-1");
		System.out.println("RMI remote context: a wrong password opens no session: " + remoteContext.createSession(admin.getName(), "wrong"));
		// a remote caller receives the session serialized; it reaches the exported context through the registry
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(session);
		}
		UserContext remote;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			remote = (UserContext) in.readObject();
		}
		// The cast needs createSession to return an RMI proxy context.
		System.out.println("RMI remote context: session " + ((RmiProxyUserContextImpl) session).getRemoteSessionUrl()
				+ ", its administrator read over RMI: " + remote.getAdmin().getName());
		// The session is closed before shutdown, which then stops the remote context.
		remoteContext.closeSession(session);
		remoteContext.shutdown();
	}

	private static void syslog() throws Exception {
		// A UDP socket on a free loopback port receives the datagram in the syslog server's place.
		try (DatagramSocket syslogServer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// receive throws SocketTimeoutException after 5000 ms instead of blocking forever.
			syslogServer.setSoTimeout(5000);
			SyslogLoggerFromPropertiesFactoryBean factory = new SyslogLoggerFromPropertiesFactoryBean();
			factory.setConfigProps(Arrays.asList(property("SYSLOG-HOSTNAME", "127.0.0.1"),
					property("SYSLOG-PORT", String.valueOf(syslogServer.getLocalPort())), property("SYSLOG-FACILITY", "LOCAL3")));
			// afterPropertiesSet builds the logger from the properties; getObject returns it.
			factory.afterPropertiesSet();
			factory.getObject().warn("disk full");
			// A datagram longer than 512 bytes is cut to the buffer's size.
			DatagramPacket packet = new DatagramPacket(new byte[512], 512);
			syslogServer.receive(packet);
			System.out.println("Syslog logger: the syslog port " + syslogServer.getLocalPort() + " received \""
					+ new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII) + "\"");
		}
	}

	private static void subscription(File work) throws Exception {
		File file = new File(work, "subscription.xml");
		String unsigned = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<s:subscription xmlns:s=\"http://www.welrizo.com/java/fw/subscription/1.0\" s:key=\"EXAMPLE\">"
				+ "<s:subscriptionInfo><s:simpleProduct s:productId=\"EMAIL\"/></s:subscriptionInfo></s:subscription>";
		WbsnXMLSubsciptionFileSubscriptionManager manager = new WbsnXMLSubsciptionFileSubscriptionManager();
		manager.setSubscriptionFilePath(file.getPath());
		// no signer's certificate ships: no subscription document can be verified
		manager.setSubscriptionDocumentSignerCertificate(new File(work, "signer.cer").toURI().toURL());
		manager.setUserContextFactory(USER_CONTEXTS);
		manager.init();
		SubscriptionManagerApplicationServiceImpl service = new SubscriptionManagerApplicationServiceImpl();
		service.setSubscriptionManager(manager);
		UserContext uc = new UserContextImpl();
		// The refusal is reported as a message on the context, not as an exception.
		service.applySubscription(new ByteArrayInputStream(unsigned.getBytes(StandardCharsets.UTF_8)), uc);
		// This needs at least one message on the context; if there is none, next() throws
		// NoSuchElementException.
		System.out.println("Subscription file manager: refused the unsigned file (" + uc.getMessages().iterator().next().getCode()
				+ "); subscribed: " + service.hasSubscription(uc) + ", EMAIL " + service.getFeatureSubscriptionStatus("EMAIL", uc).getSubscriptionStatus());
	}

	/** The pairing's key and certificate: those PairingTest writes where the pairing configuration loader looks for them. */
	private static void pairing(GenericApplicationContext context, KeyStore keystore) throws Exception {
		// The key manager takes the keystore's key with its password; null trust managers give the
		// JVM's default trust.
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keystore, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer pairedSystem = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pairedSystem.setHttpsConfigurator(new HttpsConfigurator(tls));
		// The handler fakes the paired system: /create returns the connector id, GUID and
		// application name, the execute path for that connector id returns policies=3, and any
		// other path gets an empty result.
		pairedSystem.createContext("/mng/handle/pairing/", exchange -> {
			ResultDescriptor result = new ResultDescriptor();
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/create")) {
				result.add(new NameValuePair("connectorId", "example-connector"));
				result.add(new NameValuePair("pairedSystemGUID", "paired-guid"));
				result.add(new NameValuePair("pairedApplicationName", "Paired example"));
			} else if (path.endsWith("/execute/example-connector")) {
				result.add(new NameValuePair("policies", "3"));
			}
			// The request body is read to its end before the answer is sent.
			exchange.getRequestBody().readAllBytes();
			byte[] xml = ResultDescriptorXmlUtils.convertResoultDescriptorToXml(result).getBytes(StandardCharsets.UTF_8);
			// The exact byte length is sent as Content-Length, so the body must be written in full
			// before close.
			exchange.sendResponseHeaders(200, xml.length);
			exchange.getResponseBody().write(xml);
			exchange.close();
		});
		pairedSystem.start();
		// the management interface and instance id the pairing reads from the naming environment (last: it
		// replaces the naming environment of the whole program, which the LDAP DAO needs as it is)
		SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/network-interface", "127.0.0.1");
		jndi.bind("java:comp/env/wbsn/java-fw/mgmt/instance-guid", "example-guid");
		Admin admin = createAdmin(context, "pairing-admin");
		// The pairing configuration loader gets this admin from the lambda instead of looking one
		// up.
		context.getBean(BasePairingConfigurationLoader.class).setAdminLoaderHelper(() -> admin);
		PairingApplicationService pairing = context.getBean(PairingApplicationService.class);
		UserContext uc = new UserContextImpl();
		// The pairing calls act on behalf of this admin.
		uc.setAdmin(admin);
		int port = pairedSystem.getAddress().getPort();
		System.out.println("Pairing: paired with " + pairing.setupPairing("127.0.0.1", port, uc) + " at " + pairing.getPairedApplicationUrl(uc));
		// policies is found only if the call reached the execute path ending in the connector id
		// that /create returned.
		ResultDescriptor answer = pairing.invokeOnPairedSystem("policies.count", new NameValuePair[] { new NameValuePair("scope", "all") }, uc);
		System.out.println("Pairing: the paired system answered policies=" + IntegrationUtils.findPairByName(answer.getResults(), "policies"));
		pairing.tearDownPairing(uc);
		System.out.println("Pairing: unpaired, paired now: " + pairing.isPaired(uc));
		// A delay of 0 stops the server at once.
		pairedSystem.stop(0);
	}

	/** An administrator with full control and the password Example-Password-1. */
	@SuppressWarnings("unchecked")
	private static Admin createAdmin(GenericApplicationContext context, String name) {
		// The role is created first, so the admin is saved with a role that is already stored.
		UserContext uc = new UserContextImpl();
		Role role = new Role();
		role.setName(name + "-role");
		role.setPermissionsType(RolePermissionType.FULL_CONTROL);
		Admin admin = new Admin();
		admin.setName(name);
		admin.setEmail(name + "@example.com");
		admin.setRole(context.getBean(RoleApplicationService.class).createRole(role, uc));
		// Only the hash is stored; the RMI login compares Example-Password-1 against it.
		admin.setPassword(PasswordHashUtil.hash("Example-Password-1"));
		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setProfile(new Profile());
		return (Admin) context.getBean(AdminApplicationService.class).createAdmin(admin, uc);
	}

	/**
	 * Only a name and a value are set, with no group; the services above read their settings by
	 * name.
	 */
	private static ConfigProperty property(String name, String value) {
		ConfigProperty property = new ConfigProperty();
		property.setName(name);
		property.setValue(value);
		return property;
	}
}
