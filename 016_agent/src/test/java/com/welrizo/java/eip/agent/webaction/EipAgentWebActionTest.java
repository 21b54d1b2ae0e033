/*
 * Builds the agent's web stack by hand for each test and drives it through the real action
 * dispatching servlet. Interaction handlers are registered into one shared map under their bean
 * names, and the connector handler dispatches to that map. The application service finds connector
 * WBSN-EIP-01 of type eip in an in-memory DAO and checks the cluster id, and a facade proxy
 * exposes that service to the web action bean eip-ic. execute posts form parameters with an
 * encrypted cluster id and parses the XML result, and tests then read the recorded admins, started
 * agents and SSO session cache.
 */
package com.welrizo.java.eip.agent.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.facade.spring.aop.SimpleFacadeToApplServiceAdapterFactoryBean;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.PropagationPolicy;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.integration.facade.IntegrationConnectorFacade;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler;
import com.pa.fw.server.pairing.BasePairingInteractionHandler;
import com.pa.fw.server.pairing.PairingInteractionHandler;
import com.pa.fw.web.actiondispatcher.ActionDispatchingServlet;
import com.pa.util.collections.DelayedElementHolder;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.agent.AgentTestContext;
import com.welrizo.java.eip.agent.AgentTestContext.RecordingAdministratorsStrategy;
import com.welrizo.java.eip.agent.webaction.interactions.AdminsRepoPairingInteractionHandler;
import com.welrizo.java.eip.agent.webaction.interactions.AgentsLifecycleInteractionHandler;
import com.welrizo.java.eip.agent.webaction.interactions.BaseAgentLifecycleListener;
import com.welrizo.java.eip.agent.webaction.interactions.DssAgentPoliciesStrategy;
import com.welrizo.java.eip.agent.webaction.interactions.ExternalToDssActionsListSynchronizationHandler;
import com.welrizo.java.eip.agent.webaction.interactions.SSOPairingInteractionHandler;
import com.welrizo.java.eip.common.admins.EipAdmin;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Requests from the paired EIP server, sent to the agent's web action through the action
 * dispatching servlet as /handle/eip-ic/execute/WBSN-EIP-01.
 */
public class EipAgentWebActionTest {

	/**
	 * The base64 form of this admin XML is what the tests send as admin-data.
	 */
	private static final String BOB = "<admin><eipVersion>4</eipVersion><eipId>eip-2</eipId><name>bob</name>"
			+ "<displayName>Bob</displayName><type>LOCAL</type><email>bob@example.com</email></admin>";

	private final RecordingAdministratorsStrategy admins = new RecordingAdministratorsStrategy();
	/**
	 * Names recorded by the lifecycle listener bean; the lifecycle test expects exactly the
	 * app-name it sent.
	 */
	private final List<String> startedAgents = new CopyOnWriteArrayList<String>();
	/**
	 * The SSO handler stores registered sessions here, keyed by the sid value of the access URL it
	 * returns.
	 */
	private final DelayedExpirationCache<String, DelayedElementHolder<EipAdmin>> ssoSessions = new DelayedExpirationCache<String, DelayedElementHolder<EipAdmin>>();
	private ActionDispatchingServlet servlet;

	/**
	 * Runs before each test, so every test gets a fresh context, handler map, cache and servlet.
	 */
	@Before
	public void deployTheAgent() throws Exception {
		AgentTestContext.start();
		UserContextFactory userContextFactory = AgentTestContext.userContextFactory();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		// Registered as a bean of the context given to the lifecycle handler, so that handler can
		// reach it when a starting call arrives.
		context.getBeanFactory().registerSingleton("startedAgentsListener", new BaseAgentLifecycleListener() {
			public void onAgentStarting(String agentName, UserContext userContext) {
				startedAgents.add(agentName);
			}
		});

		// Shared by every handler registered below; the first part of an operation name, such as
		// admins01 in admins01.save, is the name a handler is registered under.
		Map<String, PairingInteractionHandler> interactionHandlers = new HashMap<String, PairingInteractionHandler>();
		// Given the attach strategy, from which the access URL takes the browser address and port.
		SSOPairingInteractionHandler sso = new SSOPairingInteractionHandler(admins, AgentTestContext.attachStrategy);
		sso.setRegisteredSessionsCache(ssoSessions);
		AgentsLifecycleInteractionHandler lifecycle = new AgentsLifecycleInteractionHandler();
		lifecycle.setUserContextFactory(userContextFactory);
		lifecycle.setApplicationContext(context);
		register("admins01", new AdminsRepoPairingInteractionHandler(admins), interactionHandlers);
		register("sso01", sso, interactionHandlers);
		register("lifecycle01", lifecycle, interactionHandlers);
		// In this DSS strategy only syncReferenceCount answers; the other two methods return null.
		register("dssActions01", new ExternalToDssActionsListSynchronizationHandler(new DssAgentPoliciesStrategy() {
			public HashMap<String, String> pushActions(Map parsedJson, UserContext userContext) {
				return null;
			}

			public HashMap<String, String> syncReferenceCount(UserContext userContext) {
				HashMap<String, String> answer = new HashMap<String, String>();
				answer.put("result", "200");
				// A plain string here; the reply carries it base64-encoded, as the reference count
				// test decodes it.
				answer.put("actionsUsedInActionPlans", "[1001, 1002]");
				return answer;
			}

			public HashMap<String, String> syncSingleReferenceCount(String secureElement, UserContext userContext) {
				return null;
			}
		}), interactionHandlers);
		EipIntegrationConnectorHandler connectorHandler = new EipIntegrationConnectorHandler();
		connectorHandler.setInteractionHandlers(interactionHandlers);

		IntegrationConnector connector = new IntegrationConnector();
		// The connector id must match the last segment of the execute path, and the type must
		// match the key of the handler map given to the service.
		connector.setConnectorId("WBSN-EIP-01");
		connector.setConnectorType("eip");
		connector.setPropagationPolicy(PropagationPolicy.CURR_TX_ADMIN);
		// Holds only this one connector.
		InMemoryEipIngergationConnectorDaoImpl connectorDao = new InMemoryEipIngergationConnectorDaoImpl();
		connectorDao.setTheConnector(connector);
		EipIntegrationConnectorApplicationServiceImpl service = new EipIntegrationConnectorApplicationServiceImpl();
		// Supplies the cluster id and token against which the eip-cluster-id parameter is checked;
		// a mismatch answers RC_AUTHENTICATION_FAILED.
		service.setAgentAttachStrategy(AgentTestContext.attachStrategy);
		service.setIntegrationConnectorDao(connectorDao);
		service.setIntegrationConnectorHandlers(Collections.<String, IntegrationConnectorHandler> singletonMap("eip", connectorHandler));
		SimpleFacadeToApplServiceAdapterFactoryBean facade = new SimpleFacadeToApplServiceAdapterFactoryBean();
		facade.setFacadeInterface(IntegrationConnectorFacade.class);
		facade.setTarget(service);
		// Called by hand because no container manages this factory bean; getObject is read only
		// after it.
		facade.afterPropertiesSet();

		EipAgentWebAction webAction = new EipAgentWebAction();
		webAction.setUserContextFactory(userContextFactory);
		webAction.setIntegrationConnectorFacade((IntegrationConnectorFacade) facade.getObject());
		// The bean name is the path segment after /handle by which the servlet picks the action.
		context.getBeanFactory().registerSingleton("eip-ic", webAction);
		// Refreshed only after every singleton is registered.
		context.refresh();

		MockServletContext servletContext = new MockServletContext();
		// The servlet finds the context through the root attribute of the servlet context.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		servlet = new ActionDispatchingServlet();
		servlet.init(new MockServletConfig(servletContext));
	}

	@Test
	public void savesTheAdminTheEipServerSends() throws Exception {
		ResultDescriptor result = execute("admins01.save", AgentTestContext.CLUSTER_ID, "admin-data", encode(BOB));

		// Code 0 is success, and the recorder then holds the parsed admin.
		assertEquals(0, result.getCode());
		assertEquals("eip-2", admins.updated.get(0).getEipId());
	}

	@Test
	public void refusesARequestOfAnotherCluster() throws Exception {
		// cluster-2 is encrypted with the right token but is not this agent's cluster, so
		// authentication fails and nothing is saved.
		ResultDescriptor result = execute("admins01.save", "cluster-2", "admin-data", encode(BOB));

		assertEquals(EipIntegrationConnectorApplicationServiceImpl.RC_AUTHENTICATION_FAILED, result.getCode());
		assertTrue(admins.updated.isEmpty());
	}

	@Test
	public void registersAnSsoSessionAndAnswersItsAccessUrl() throws Exception {
		ResultDescriptor result = execute("sso01.registerSession", AgentTestContext.CLUSTER_ID, "admin-data", encode(BOB),
				"admin-password", "secret");

		assertEquals(0, result.getCode());
		String accessUrl = IntegrationUtils.findPairByName(result.getResults(), SSOPairingInteractionHandler.RETURNED_INFO_NAME_ACCESS_URL);
		// The URL is built from the browser address and port the pairing stores, followed by the
		// esg login path and a sid parameter.
		assertTrue(accessUrl, accessUrl.startsWith("https://127.0.0.2:9443/esg/login?sid="));
		// The session id is everything after sid=, and the offset 4 is the length of sid=; for a
		// URL ending login?sid=abc the key is abc.
		EipAdmin sessionAdmin = ssoSessions.get(accessUrl.substring(accessUrl.indexOf("sid=") + 4)).getElement();
		assertEquals("bob", sessionAdmin.getName());
		// The password sent with the request is kept on the session's admin.
		assertEquals("secret", sessionAdmin.getPasswordFromEipManager());
	}

	@Test
	public void tellsTheLifecycleListenersThatAnAgentStarts() throws Exception {
		ResultDescriptor result = execute("lifecycle01.starting", AgentTestContext.CLUSTER_ID, "app-name", "eip");

		assertEquals(0, result.getCode());
		// The listener bean saw exactly one start, named by the app-name parameter.
		assertEquals(Collections.singletonList("eip"), startedAgents);
	}

	@Test
	public void answersTheDssReferenceCountSynchronization() throws Exception {
		ResultDescriptor result = execute("dssActions01.syncReferenceCount", AgentTestContext.CLUSTER_ID);

		assertEquals("200", IntegrationUtils.findPairByName(result.getResults(), "result"));
		// The stub's list string arrives base64-encoded, while result is sent as it is.
		assertEquals("[1001, 1002]", new String(StringUtils.base64Decode(
				IntegrationUtils.findPairByName(result.getResults(), "actionsUsedInActionPlans")), StandardCharsets.UTF_8));
	}

	@Test
	public void answersAnErrorToAPushWithoutActions() throws Exception {
		ResultDescriptor result = execute("dssActions01.pushActions", AgentTestContext.CLUSTER_ID);

		// With no actions in the request, the handler answers result -3.
		assertEquals("-3", IntegrationUtils.findPairByName(result.getResults(), "result"));
	}

	@Test
	public void doesNotCreateConnectors() throws Exception {
		// Calls the create action directly, without the execute path or a cluster id; the web
		// action answers code -5.
		MockHttpServletResponse response = dispatch("/eip-ic/create", "connectorName", "c", "connectorType", "eip");

		assertEquals(-5, ResultDescriptorXmlUtils.parse(response.getContentAsString()).getCode());
	}

	/**
	 * Sends one execute call and parses its XML reply. params are name/value pairs placed after
	 * the operation name and the encrypted cluster id: execute("x", "c", "a", "b") posts
	 * operationName=x, eip-cluster-id=the encrypted c, and a=b.
	 */
	private ResultDescriptor execute(String operation, String clusterId, String... params) throws Exception {
		String[] all = new String[params.length + 4];
		all[0] = "operationName";
		all[1] = operation;
		all[2] = "eip-cluster-id";
		// The cluster id is encrypted with the cluster token, so the connector can check it
		// against this agent's cluster.
		all[3] = CryptorUtils.paisEncrypt(AgentTestContext.CLUSTER_TOKEN, clusterId, "UTF-8");
		System.arraycopy(params, 0, all, 4, params.length);
		return ResultDescriptorXmlUtils.parse(dispatch("/eip-ic/execute/WBSN-EIP-01", all).getContentAsString());
	}

	/**
	 * Posts to /handle plus pathInfo, with the servlet path and path info set separately as the
	 * servlet reads them. An odd number of params throws ArrayIndexOutOfBoundsException on the
	 * last name.
	 */
	private MockHttpServletResponse dispatch(String pathInfo, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/handle" + pathInfo);
		request.setServletPath("/handle");
		request.setPathInfo(pathInfo);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The status is 200 even for refused operations; failures travel as the code in the XML
		// result.
		assertEquals(200, response.getStatus());
		return response;
	}

	private static String encode(String xml) {
		return StringUtils.base64Encode(xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Gives a handler its bean name and the shared map before calling init; the operation names
	 * the tests send start with these names.
	 */
	private static void register(String name, BasePairingInteractionHandler handler, Map<String, PairingInteractionHandler> into) {
		handler.setBeanName(name);
		handler.setInteractionHandlers(into);
		handler.init();
	}
}
