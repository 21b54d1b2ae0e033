package com.welrizo.esg.client;

import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.web.utils.WebUtilsSupportRequestListener;
import com.welrizo.esg.client.filter.GetCurrentESGFilter;
import com.welrizo.esg.client.filter.KeepLiveFilter;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.constants.Constants;

import esg.stubs.appliance.Appliance;
import esg.stubs.jtds.SqlServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;
import javax.naming.CompositeName;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.myfaces.test.mock.MockApplication12;
import org.apache.myfaces.test.mock.MockExternalContext12;
import org.apache.myfaces.test.mock.MockFacesContext12;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The console as its servlet container joins it, for JUnit tests of backing beans and PLs: the
 * Spring context of web.xml's contextConfigLocation (WEB-INF/spring/*.xml) on a mock servlet
 * context, the java:comp/env entries of META-INF/context.xml (its data sources made by their own
 * factory), the configuration folders under catalina.base (the build folder's console-test), the
 * database stand-in made from the sqlscripts on a free port, the appliance stand-in (started here,
 * or the one already running on its fixed ports) with its TLS material, and a faces context whose
 * variable resolvers are those the faces-config files declare, so that the beans find each other
 * by name. It starts once per JVM; a test begins with {@link #newSession()}, and runs what a page
 * would call through {@link #request}: the code that reads the current appliance
 * (CurrentEsgFactory) runs only inside a request, as it does behind the console's filters.
 *
 * <pre>
 * &#64;Before
 * public void logIn() throws Exception {
 *     ConsoleTestSupport.newSession();
 *     assertEquals("success", ConsoleTestSupport.loginOnBox());
 * }
 *
 * &#64;Test
 * public void refusesAWrongOldPassword() throws Exception {
 *     BBChangePassword bb = ConsoleTestSupport.bean("BBChangePassword");
 *     bb.getCurrentItem().setOldPassword("not-the-password");
 *     bb.getCurrentItem().setNewPassword("Another-Admin-02");
 *     assertEquals("", ConsoleTestSupport.request("/pages/my.jsp", bb::update));
 *     assertEquals(Arrays.asList(Localizer.getMessage("auth_fail")), ConsoleTestSupport.messages());
 * }
 * </pre>
 */
public final class ConsoleTestSupport {

	/** The view a request works on unless the test names another. */
	public static final String MAIN_VIEW = "/pages/eipMainFrame.jsp";

	private static final File WEBAPP = new File(System.getProperty("basedir", "."), "src/main/webapp").toPath()
			.toAbsolutePath().normalize().toFile();
	private static final String DATABASE = "esglogdb76";

	private static final List<ServletRequestListener> requestListeners = Arrays.asList(new RequestContextListener(),
			new WebUtilsSupportRequestListener());
	private static final GetCurrentESGFilter currentEsgFilter = new GetCurrentESGFilter();
	private static final KeepLiveFilter keepLiveFilter = new KeepLiveFilter();
	private static MockServletContext servletContext;
	private static XmlWebApplicationContext spring;
	private static MockApplication12 application;
	private static ClassLoader webappLoader;
	private static String onBoxPassword;
	/** Keeps the database open (H2 closes the connections it finds unreachable). */
	private static volatile Connection keptOpen;
	private static MockHttpSession session;
	private static MockHttpServletRequest request;
	private static Throwable startFailure;

	private ConsoleTestSupport() {
	}

	/** Starts the console and its stand-ins, once per JVM. */
	public static synchronized void start() throws Exception {
		if (spring != null) {
			return;
		}
		if (startFailure != null) {
			throw new IllegalStateException("the console did not start", startFailure);
		}
		try {
			startOnce();
		} catch (Exception | Error e) {
			startFailure = e;
			throw e;
		}
	}

	private static void startOnce() throws Exception {
		long started = System.currentTimeMillis();
		File classPathRoot = new File(ConsoleTestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File base = new File(System.getProperty("catalina.base",
				new File(classPathRoot.getParentFile(), "console-test").getPath())).getAbsoluteFile();
		if (base.exists()) {
			try (Stream<Path> old = Files.walk(base.toPath())) {
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.setProperty("catalina.base", base.getPath());
		System.setProperty("derby.system.home", base.getPath());
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(ConsoleTestSupport.class.getResource("/log4j.properties"));
		// what the start lays into catalina.base
		copy(new File(WEBAPP, "WEB-INF/esgConfig"), new File(base, "esgConfig"));
		copy(new File(WEBAPP, "WEB-INF/configFile"), new File(base, "configFile"));
		lay("classpath*:reportsHome/**", new File(base, "reportsHome"));
		lay("classpath*:userassistance/*.properties", new File(base, "help/ResourceBundles"));
		new File(base, "reportsOutput").mkdirs();

		startDatabase(base);
		startAppliance(base, classPathRoot);
		bindJndi(base);

		// the servlet context with web.xml's context parameters, and the Spring context on it as the
		// container's listener makes it; the container's JVM runs without -ea
		servletContext = new MockServletContext("file:" + WEBAPP.getPath(), new FileSystemResourceLoader());
		servletContext.setContextPath("/esg");
		NodeList params = xml(new File(WEBAPP, "WEB-INF/web.xml")).getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			servletContext.addInitParameter(text(param, "param-name"), text(param, "param-value"));
		}
		ConsoleTestSupport.class.getClassLoader().setDefaultAssertionStatus(false);
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		// the classes it generates go beside the console's own
		context.setClassLoader(ConsoleTestSupport.class.getClassLoader());
		context.setServletContext(servletContext);
		context.setConfigLocation(servletContext.getInitParameter(ContextLoader.CONFIG_LOCATION_PARAM));
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		context.refresh();
		context.registerShutdownHook();

		// JSF: the variable resolvers of the faces-config files, each decorating the one before
		application = new MockApplication12();
		application.setDefaultLocale(Locale.ENGLISH);
		application.setMessageBundle("bundle.ApplicationMessages");
		VariableResolver resolver = application.getVariableResolver();
		List<URL> configs = new ArrayList<URL>(Collections.list(webappLoader.getResources("META-INF/faces-config.xml")));
		configs.add(new File(WEBAPP, "WEB-INF/faces-config.xml").toURI().toURL());
		for (URL config : configs) {
			try (InputStream in = config.openStream()) {
				NodeList resolvers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("variable-resolver");
				for (int i = 0; i < resolvers.getLength(); i++) {
					resolver = (VariableResolver) Class.forName(resolvers.item(i).getTextContent().trim())
							.getConstructor(VariableResolver.class).newInstance(resolver);
				}
			}
		}
		application.setVariableResolver(resolver);

		currentEsgFilter.init(new MockFilterConfig(servletContext, "GetCurrentESGFilter"));
		keepLiveFilter.init(new MockFilterConfig(servletContext, "KeepLiveFilter"));
		spring = context;
		System.out.println("console test support started in " + (System.currentTimeMillis() - started) + " ms");
	}

	/** Ends the session (as its expiry does) and begins a new one with a new request. */
	public static void newSession() throws Exception {
		start();
		endRequest();
		if (session != null && !session.isInvalid()) {
			session.invalidate();
		}
		session = new MockHttpSession(servletContext);
		beginRequest(MAIN_VIEW);
	}

	/** The Spring bean of that name; session and request scoped ones those of the current request. */
	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		return (T) spring.getBean(name);
	}

	/** Runs an action as a new request of the session on the main view. */
	public static <T> T request(Callable<T> action) throws Exception {
		return request(MAIN_VIEW, action);
	}

	/**
	 * Runs an action as a new request of the session on a view (e.g. "/pages/my.jsp"): the
	 * container's request listeners, a faces context, and the console's filters that give the
	 * request its appliance (GetCurrentESGFilter, KeepLiveFilter). The request stays the current
	 * one afterwards, so that its messages and the session's beans can be read.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T request(String viewId, final Callable<T> action) throws Exception {
		endRequest();
		beginRequest(viewId);
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		FilterChain chain = (req, res) -> keepLiveFilter.doFilter(req, res, (keptReq, keptRes) -> {
			try {
				result[0] = action.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		currentEsgFilter.doFilter(request, new MockHttpServletResponse(), chain);
		if (failure[0] != null) {
			throw failure[0];
		}
		return (T) result[0];
	}

	/**
	 * Logs in as the on-box administrator through BBLogin.login(), as the log on page does, with
	 * the password the appliance stand-in checks.
	 *
	 * @return the outcome of the login
	 */
	public static String loginOnBox() throws Exception {
		BBLogin login = bean("BBLogin");
		login.setUserName(Constants.ON_BOX_LOGIN_USER);
		login.setPassword(onBoxPassword);
		return request(login::login);
	}

	/**
	 * Shows a page (its view and the page id its JSP names) as the console would, so that the
	 * breadcrumb trail holds it.
	 */
	public static void trail(String viewId, final String pageId) throws Exception {
		final BBBreadCrumbsTrace trace = bean("BBBreadCrumbsTrace");
		request(viewId, () -> {
			FacesContext.getCurrentInstance().getViewRoot().getAttributes().put("pageId", pageId);
			return trace.getBuildStackTrace();
		});
	}

	/** The texts of the faces messages the current request queued. */
	public static List<String> messages() {
		List<String> texts = new ArrayList<String>();
		for (Iterator<FacesMessage> i = FacesContext.getCurrentInstance().getMessages(); i.hasNext();) {
			texts.add(i.next().getSummary());
		}
		return texts;
	}

	/** A plain-text file as the pages' upload component hands it over. */
	public static UploadedFile uploadedFile(final String name, final byte[] bytes) {
		return new UploadedFile() {
			public byte[] getBytes() {
				return bytes;
			}

			public InputStream getInputStream() {
				return new ByteArrayInputStream(bytes);
			}

			public long getSize() {
				return bytes.length;
			}

			public String getName() {
				return name;
			}

			public String getContentType() {
				return "text/plain";
			}

			public StorageStrategy getStorageStrategy() {
				return null;
			}
		};
	}

	/** The session of the current request. */
	public static MockHttpSession session() {
		return session;
	}

	private static void beginRequest(String viewId) {
		Thread.currentThread().setContextClassLoader(webappLoader);
		request = new MockHttpServletRequest(servletContext, "POST", "/esg" + viewId.replaceFirst("\\.jsp$", ".jsf"));
		request.setContextPath("/esg");
		request.setSession(session);
		for (ServletRequestListener listener : requestListeners) {
			listener.requestInitialized(new ServletRequestEvent(servletContext, request));
		}
		MockFacesContext12 faces = new MockFacesContext12(new MockExternalContext12(servletContext, request,
				new MockHttpServletResponse()));
		faces.setApplication(application);
		UIViewRoot view = new UIViewRoot();
		view.setViewId(viewId);
		view.setLocale(Locale.ENGLISH);
		faces.setViewRoot(view);
		MockFacesContext12.setCurrentInstance(faces);
	}

	private static void endRequest() {
		if (request == null) {
			return;
		}
		if (FacesContext.getCurrentInstance() != null) {
			FacesContext.getCurrentInstance().release();
		}
		for (int i = requestListeners.size() - 1; i >= 0; i--) {
			requestListeners.get(i).requestDestroyed(new ServletRequestEvent(servletContext, request));
		}
		request = null;
	}

	/**
	 * The database stand-in on a free port, made from the sqlscripts; the configuration files name
	 * that port.
	 */
	private static void startDatabase(File base) throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File data = new File(base, "sqlserver-data");
		SqlServerStandIn.start(port, data);
		final DataSource db = SqlServerStandIn.dataSource(port, DATABASE, "sa", "");
		// H2 closes a database with its last connection, and compiles its procedures again on opening
		// it: a connection taken as soon as the database is there keeps it open from then on
		Thread holder = new Thread(() -> {
			while (keptOpen == null) {
				try {
					keptOpen = db.getConnection();
				} catch (SQLException notThereYet) {
					LockSupport.parkNanos(20000000L);
				}
			}
		});
		holder.setDaemon(true);
		holder.start();
		// H2 compiles each procedure against the class path, but they use the JDK's classes only
		String classPath = System.setProperty("java.class.path", "");
		try {
			SqlServerStandIn.create(port, data, DATABASE, "sa", "", new File(WEBAPP, "sqlscripts"));
			holder.join();
		} finally {
			System.setProperty("java.class.path", classPath);
		}
		for (String folder : new String[] { "esgConfig", "configFile" }) {
			File info = new File(base, folder + "/db_info_file.properties");
			String text = new String(Files.readAllBytes(info.toPath()), StandardCharsets.ISO_8859_1);
			Files.write(info.toPath(),
					text.replaceAll("(?m)^db_port=.*$", "db_port=" + port).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	/**
	 * The appliance stand-in on its fixed ports, or the one already holding them, and its TLS
	 * material: the console's key at the class path root, the trust store in the JVM's properties.
	 * The web application's class loader answers "/" with the class path root, as the
	 * container's does (the console looks its key up there).
	 */
	private static void startAppliance(File base, final File classPathRoot) throws Exception {
		byte[] data;
		try (InputStream in = Appliance.class.getResourceAsStream("/appliance.xml")) {
			data = in.readAllBytes();
		}
		File tls = new File(base, "appliance-tls");
		try {
			final Appliance appliance = new Appliance(data, tls, true);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					appliance.stop();
				} catch (Exception stopping) {
					// stopping anyway
				}
			}));
		} catch (BindException taken) {
			tls = runningApplianceTls();
		}
		onBoxPassword = ((Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(data)).getElementsByTagName("Administrator").item(0))
				.getAttribute("password");
		Files.copy(new File(tls, "esgManager.keystore.bcfks").toPath(),
				new File(classPathRoot, "esgManager.keystore.bcfks").toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("javax.net.ssl.trustStore", new File(tls, "console-truststore.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		webappLoader = new ClassLoader(ConsoleTestSupport.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				try {
					return "/".equals(name) ? classPathRoot.toURI().toURL() : super.getResource(name);
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		Thread.currentThread().setContextClassLoader(webappLoader);
	}

	/**
	 * The TLS folder of the appliance stand-in that holds the ports (the first started), from its
	 * command line and its working folder (read from /proc where there is one: the process handle's
	 * copy of a long command line is cut).
	 */
	private static File runningApplianceTls() throws Exception {
		File tls = null;
		Instant first = Instant.MAX;
		for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.allProcesses()::iterator) {
			File cmdline = new File("/proc/" + p.pid() + "/cmdline");
			List<String> args = cmdline.canRead()
					? Arrays.asList(new String(Files.readAllBytes(cmdline.toPath()), StandardCharsets.UTF_8).split("\0"))
					: Arrays.asList(p.info().arguments().orElse(new String[0]));
			Instant startedAt = p.info().startInstant().orElse(Instant.MAX);
			if (args.contains(Appliance.class.getName()) && !startedAt.isAfter(first)) {
				int i = args.indexOf("--tls-dir");
				File dir = new File(i >= 0 ? args.get(i + 1) : "appliance-tls");
				File cwd = new File("/proc/" + p.pid() + "/cwd");
				tls = dir.isAbsolute() || !cwd.exists() ? dir.getAbsoluteFile() : new File(cwd.getCanonicalFile(), dir.getPath());
				first = startedAt;
			}
		}
		if (tls == null) {
			throw new IllegalStateException("the appliance's ports are taken, but not by an appliance stand-in");
		}
		return tls;
	}

	/**
	 * The java:comp/env entries of context.xml: the environment values, and the resources as their
	 * factories make them from the entry's attributes.
	 */
	private static void bindJndi(File base) throws Exception {
		SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		Element context = xml(new File(WEBAPP, "META-INF/context.xml"));
		NodeList entries = context.getElementsByTagName("Environment");
		for (int i = 0; i < entries.getLength(); i++) {
			Element e = (Element) entries.item(i);
			jndi.bind("java:comp/env/" + e.getAttribute("name"), Class.forName(e.getAttribute("type"))
					.getConstructor(String.class).newInstance(expand(e.getAttribute("value"), base)));
		}
		NodeList resources = context.getElementsByTagName("Resource");
		for (int i = 0; i < resources.getLength(); i++) {
			Element e = (Element) resources.item(i);
			Reference ref = new Reference(e.getAttribute("type"), e.getAttribute("factory"), null);
			NamedNodeMap attributes = e.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				String name = attributes.item(a).getNodeName();
				if (!Arrays.asList("name", "auth", "type", "factory").contains(name)) {
					ref.add(new StringRefAddr(name, expand(attributes.item(a).getNodeValue(), base)));
				}
			}
			// the container hands the factory the last component of the entry's name
			String name = e.getAttribute("name");
			ObjectFactory factory = (ObjectFactory) Class.forName(e.getAttribute("factory")).getDeclaredConstructor()
					.newInstance();
			jndi.bind("java:comp/env/" + name, factory.getObjectInstance(ref,
					new CompositeName(name.substring(name.lastIndexOf('/') + 1)), null, new Hashtable<Object, Object>()));
		}
	}

	private static String expand(String value, File base) {
		return value.replace("${catalina.base}", base.getPath());
	}

	private static Element xml(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Lays the class path resources of a pattern into a folder, by their file names. */
	private static void lay(String pattern, File to) throws Exception {
		to.mkdirs();
		for (Resource r : new PathMatchingResourcePatternResolver().getResources(pattern)) {
			if (r.isReadable() && !r.getURL().toString().endsWith("/")) {
				try (InputStream in = r.getInputStream()) {
					Files.copy(in, new File(to, r.getFilename()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
