/*
 * Builds, once per JVM, the data the agent tests run against. That is an H2 in-memory EIP schema
 * from sql/eip-agent-schema.sql, holding one cluster with an eip row and an esg row. On top sits a
 * JDBCEipAgentAttachStrategyImpl and a Spring context exporting it under the bean names the agent
 * code looks up. start is synchronized and returns at once once attachStrategy is set. That field
 * is set only as its last step, so a start that threw part way is run again by the next call.
 * Tests call start before reading the public static fields.
 */
package com.welrizo.java.eip.agent;

import com.pa.fw.common.context.FakeAdminLoaderHelper;
import com.pa.fw.common.context.UserBoundUserContextFactoryImpl;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.spring.SimpleUserContextProvider;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.java.eip.agent.application.attach.JDBCEipAgentAttachStrategyImpl;
import com.welrizo.java.eip.agent.webaction.interactions.EipAgentAdministratorsStrategy;
import com.welrizo.java.eip.common.LoopbackHttpsServer;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.support.StaticApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * This agent as the tests see it: the EIP tables on H2 in-memory, created from the schema that
 * ships with the part and holding one cluster with the eip server (on the loopback stand-in) and
 * this esg agent, the JDBC attach strategy over them, and the beans EipApiInvoker looks up.
 */
public final class AgentTestContext {

	/**
	 * Written into the cluster row below, so tests can compare what the agent reads against these
	 * values.
	 */
	public static final String CLUSTER_ID = "cluster-1";
	public static final String CLUSTER_TOKEN = "token-1";

	public static JdbcTemplate jdbcTemplate;
	public static JDBCEipAgentAttachStrategyImpl attachStrategy;
	public static StaticApplicationContext applicationContext;

	private AgentTestContext() {
	}

	public static synchronized void start() throws Exception {
		if (attachStrategy != null) {
			return;
		}
		// DB_CLOSE_DELAY=-1 matters here because DriverManagerDataSource opens a new connection
		// for each use; without it the tables would vanish between statements.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:eip;DB_CLOSE_DELAY=-1", "sa", "");
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		schema.addScript(new ClassPathResource("sql/eip-agent-schema.sql"));
		DatabasePopulatorUtils.execute(schema, dataSource);
		jdbcTemplate = new JdbcTemplate(dataSource);
		// The messaging URL is stored as a format template with four %s slots.
		jdbcTemplate.update("INSERT INTO WS_EIP_CLUSTER (ID, CLUSTER_ID, CLUSTER_TOKEN, EIP_MESSAGING_URL) VALUES (?, ?, ?, ?)", 1L,
				CLUSTER_ID, CLUSTER_TOKEN, "https://%s:%s/%s/handle/eip-ic/execute/%s");
		String agent = "INSERT INTO WS_EIP_AGENTS (ID, CLUSTER_ID, AGENT_TYPE, WEB_CONTEXT, EIP_MESSAGING_IP, EIP_MESSAGING_PORT,"
				+ " EIP_BROWSER_IP, EIP_BROWSER_PORT) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		// Both applications share one messaging address, so the strategy reaches the server on 127.0.0.1.
		jdbcTemplate.update(agent, 1L, 1L, "eip", "triton", "127.0.0.2", String.valueOf(LoopbackHttpsServer.port()), "127.0.0.2", "9443");
		// The esg row has no browser address; its console.port property below repeats its
		// messaging port 9449.
		jdbcTemplate.update(agent, 2L, 1L, "esg", "esg", "127.0.0.2", "9449", null, null);
		jdbcTemplate.update("INSERT INTO WS_EIP_AGENT_PROPS (EIP_AGENT_ID, PROP_NAME, PROP_VAL) VALUES (?, ?, ?)", 2L, "console.port", "9449");

		JDBCEipAgentAttachStrategyImpl strategy = new JDBCEipAgentAttachStrategyImpl();
		strategy.setJdbcTemplate(jdbcTemplate);
		applicationContext = new StaticApplicationContext();
		// registerSingleton adds ready objects before refresh, so the context hands them out as
		// given.
		applicationContext.getBeanFactory().registerSingleton("eipAgentAttachStrategy", strategy);
		applicationContext.getBeanFactory().registerSingleton("eipAgentHostingApplicationName", "esg");
		applicationContext.refresh();
		// Giving the context to BeanFactoryExporter lets the code under test look the two beans up
		// without having them injected.
		new BeanFactoryExporter().setApplicationContext(applicationContext);
		attachStrategy = strategy;
	}

	/** The hosting application's side of the admin repository, recording what it is asked to do. */
	public static class RecordingAdministratorsStrategy implements EipAgentAdministratorsStrategy {
		/**
		 * Copy-on-write lists take adds from server threads while the test thread reads them, with
		 * no locking.
		 */
		public final List<EipAdmin> updated = new CopyOnWriteArrayList<EipAdmin>();
		public final List<String> deleted = new CopyOnWriteArrayList<String>();

		public void updateAdministrator(EipAdmin administrator, UserContext userContext) {
			updated.add(administrator);
		}

		public void deleteAdministrator(String adminId, UserContext userContext) {
			deleted.add(adminId);
		}

		/**
		 * A template with four %s slots, used for session access URLs.
		 */
		public String getSessionAccessUrlTemplate(Map<String, String[]> attachClientRequestParams, UserContext userContext) {
			return "https://%s:%s/esg/login?%s=%s";
		}

		public Collection<EipAdminRevisionInfo> getKnownAdministrators(UserContext userContext) {
			// Reports a single known admin, eip-1 at revision 3.
			return Collections.singletonList(new EipAdminRevisionInfo("eip-1", 3L));
		}
	}

	public static UserContextFactory userContextFactory() {
		// Builds a fresh factory on each call, using a fake admin loader and a simple provider.
		UserBoundUserContextFactoryImpl factory = new UserBoundUserContextFactoryImpl(new FakeAdminLoaderHelper());
		factory.setProvider(new SimpleUserContextProvider());
		return factory;
	}
}
