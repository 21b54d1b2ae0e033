/*
 * start() builds a Spring StaticApplicationContext with three singletons and hands it to
 * BeanFactoryExporter, doing the work only on its first call. The attach strategy's messaging URLs
 * embed the port of LoopbackHttpsServer, which that first call starts. The facade proxy reads
 * CONFIG_PROPERTIES on every lookup, so tests can add settings after start().
 */
package com.welrizo.java.eip.common;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The beans the invokers look up through BeanFactoryExporter: the attach strategy of this agent
 * (cluster "cluster-1", installed applications esg and eip, the paired system on the loopback
 * stand-in), the hosting application name, and the config property facade.
 */
public final class EipTestBeans {

	public static final String CLUSTER_ID = "cluster-1";
	/**
	 * EipApiInvokerTest decrypts the cluster id sent on the wire with this value.
	 */
	public static final String CLUSTER_TOKEN = "token-1";

	/** Config properties the facade answers, by name. */
	public static final Map<String, ConfigProperty> CONFIG_PROPERTIES = new ConcurrentHashMap<String, ConfigProperty>();

	/**
	 * Read and written only inside the synchronized start(), so concurrent callers build the
	 * context once.
	 */
	private static boolean started;

	private EipTestBeans() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// Starts the loopback server if needed; the URLs built below capture this port.
		final int port = LoopbackHttpsServer.port();
		EipAgentAttachStrategy strategy = new EipAgentAttachStrategy() {
			public String getEipBrowserPort() {
				return "9443";
			}

			public String getEipBrowserIpAddress() {
				return "127.0.0.1";
			}

			public String getClusterId() {
				return CLUSTER_ID;
			}

			public String getClusterToken() {
				return CLUSTER_TOKEN;
			}

			public String getEipMessagingUrl(String application, String connector) {
				// The application name becomes the first path segment and the connector the last,
				// on the loopback server's port.
				return "https://127.0.0.1:" + port + "/" + application + "/handle/eip-ic/execute/" + connector;
			}

			public Set<String> getInstalledApplications() {
				// Only esg and eip count as installed; a name such as dss is not in this set.
				return new HashSet<String>(Arrays.asList("esg", "eip"));
			}

			public String getApplicationMessagingIpAddress(String applicationName) {
				return "127.0.0.1";
			}

			public Properties getApplicationConfigurationProperties(String applicationName) {
				return new Properties();
			}
		};
		// The proxy answers findByName from CONFIG_PROPERTIES and returns null for every other
		// method.
		Object facade = Proxy.newProxyInstance(ConfigPropertyFacade.class.getClassLoader(), new Class[] { ConfigPropertyFacade.class },
				(proxy, method, args) -> "findByName".equals(method.getName()) ? CONFIG_PROPERTIES.get(args[0]) : null);

		StaticApplicationContext context = new StaticApplicationContext();
		context.getBeanFactory().registerSingleton("eipAgentAttachStrategy", strategy);
		context.getBeanFactory().registerSingleton("eipAgentHostingApplicationName", "esg");
		context.getBeanFactory().registerSingleton("configPropertyFacade", facade);
		context.refresh();
		new BeanFactoryExporter().setApplicationContext(context);
		// Set only after export succeeds, so an exception above leaves a later call free to try
		// again.
		started = true;
	}
}
