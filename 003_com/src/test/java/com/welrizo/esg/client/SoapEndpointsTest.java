/*
 * Calls the console's SOAP services in-process through one AxisServlet, which is initialised once
 * on the servlet context of a fresh console session. Each test builds RPC/encoded envelopes by
 * concatenating strings: string for xsd:string elements and pairs for NameValuePair arrays. It
 * posts them with call, which returns the text of the return element. That text is either compared
 * directly or parsed as ResultDescriptor XML. The tests then check side effects through Spring
 * beans and the database: the role and administrator seen through the security facade, and the
 * access key held in the authorizedEntries cache.
 */
package com.welrizo.esg.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.web.integration.ws.SessionSynchronizationProperties;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.transport.http.AxisServlet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.w3c.dom.Element;

/**
 * The console's SOAP endpoints as web.xml and WEB-INF/server-config.wsdd deploy them (AxisServlet
 * on /services/*), called with SOAP requests on the console's Spring wiring and database.
 */
public class SoapEndpointsTest {

	private static AxisServlet axis;

	@BeforeClass
	public static void startAxis() throws Exception {
		// A new session must exist before session() can supply the servlet context that Axis is
		// initialised on and that every request is built against.
		ConsoleTestSupport.newSession();
		axis = new AxisServlet();
		axis.init(new MockServletConfig(ConsoleTestSupport.session().getServletContext(), "AxisServlet"));
	}

	/**
	 * The value is inserted as-is, with no XML escaping, so it must not contain markup characters
	 * such as < or &.
	 */
	private static String string(String name, String value) {
		return "<" + name + " xsi:type=\"xsd:string\">" + value + "</" + name + ">";
	}

	/**
	 * Names and values alternate, so the count must be even, and the declared array length is half
	 * of it. For example, ("a", "1", "b", "2") gives NameValuePair[2] with two items, and no
	 * arguments gives an empty NameValuePair[0].
	 */
	private static String pairs(String name, String... namesAndValues) {
		StringBuilder sb = new StringBuilder("<" + name + " xsi:type=\"soapenc:Array\" soapenc:arrayType=\"dm:NameValuePair["
				+ namesAndValues.length / 2 + "]\">");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			sb.append("<item xsi:type=\"dm:NameValuePair\">").append(string("name", namesAndValues[i]))
					.append(string("value", namesAndValues[i + 1])).append("</item>");
		}
		return sb.append("</").append(name).append(">").toString();
	}

	/** Posts one RPC/encoded operation to /esg/services/service and returns its return value's text. */
	private static String call(String service, String operation, String... params) throws Exception {
		// The operation element sits in namespace urn:<service> with SOAP encoding. The dm prefix
		// is declared on the envelope so that the NameValuePair and AdminDetails types in
		// parameters resolve.
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:dm=\"http://dm.integration.common.fw.pa.com\">"
				+ "<soapenv:Body><op:" + operation + " xmlns:op=\"urn:" + service + "\""
				+ " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
		// Parameters are written into the operation element in the order given.
		for (String p : params) {
			body.append(p);
		}
		body.append("</op:").append(operation).append("></soapenv:Body></soapenv:Envelope>");

		// Context path, servlet path and path info are set separately, so the request looks like
		// /esg + /services + /<service>, as the servlet mapping would split it.
		MockHttpServletRequest request = new MockHttpServletRequest(ConsoleTestSupport.session().getServletContext(), "POST",
				"/esg/services/" + service);
		request.setContextPath("/esg");
		request.setServletPath("/services");
		request.setPathInfo("/" + service);
		request.setContentType("text/xml; charset=utf-8");
		// The SOAPAction header is sent with an empty quoted value.
		request.addHeader("SOAPAction", "\"\"");
		request.setContent(body.toString().getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		axis.service(request, response);

		// The response body is the failure message, so a SOAP fault's text is shown when the
		// status is not 200.
		assertEquals(response.getContentAsString(), 200, response.getStatus());
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getElementsByTagNameNS to match the response element.
		dbf.setNamespaceAware(true);
		Element envelope = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()))
				.getDocumentElement();
		// Takes the first <operation>Response element in any namespace, then its first child node
		// (the return value), then that node's text.
		return envelope.getElementsByTagNameNS("*", operation + "Response").item(0).getFirstChild().getTextContent();
	}

	private static ResultDescriptor result(String xml) throws Exception {
		return ResultDescriptorXmlUtils.parse(xml);
	}

	/**
	 * Every call passes the caller's username and password as its first two parameters. The role
	 * id returned in the "roleId" result pair is used both for the facade lookup and inside
	 * adminDetails.
	 */
	@Test
	public void adminsAndRolesManagementCreatesRolesAndAdministratorsOfTheFramework() throws Exception {
		String caller = string("username", "admin") + string("password", "Framework-Admin-01");
		ResultDescriptor rd = result(call("AdminsAndRolesManagement", "createRole", caller, string("newRoleName", "Auditors"),
				string("description", "audit logs only"), pairs("additionalParams", "modules_audit_logs", "read")));
		assertEquals(0, rd.getCode());
		// Long.valueOf throws if the results carry no "roleId" pair.
		Long roleId = Long.valueOf(IntegrationUtils.findPairByName(rd.getResults(), "roleId"));
		AdminSecurityFacade<?> facade = ConsoleTestSupport.bean("adminSecurityFACADE");
		Role role = facade.findRoleById(roleId, new UserContextImpl());
		// Only the role's first module permission is checked; next() throws if the role has none.
		RoleModulePermission permission = role.getRoleModulesPermissions().iterator().next();
		assertEquals("MODULES_AUDIT_LOGS", permission.getModule().getKey());
		assertEquals(ModulePermissionType.READ_ONLY, permission.getPermission());

		String details = "<adminDetails xsi:type=\"dm:AdminDetails\">" + string("name", "auditor1")
				+ string("email", "auditor1@example.com") + string("password", "Auditor-Pass-1") + "<roleId xsi:type=\"xsd:long\">"
				+ roleId + "</roleId></adminDetails>";
		// pairs with no name/value arguments sends an empty additionalParams array.
		assertEquals(0, result(call("AdminsAndRolesManagement", "createAdmin", caller, details, pairs("additionalParams"))).getCode());
		assertEquals("auditor1", facade.findAdminByName("auditor1", new UserContextImpl()).getName());
		// a second administrator of that name is refused
		assertEquals(-210, result(call("AdminsAndRolesManagement", "createAdmin", caller, details, pairs("additionalParams"))).getCode());
	}

	@Test
	public void integrationConnectorHandsOutOneTimeAccessKeysForOperationsOfThePairedCluster() throws Exception {
		// the cluster the console is paired in: its id comes encrypted with its token
		JdbcTemplate jdbc = ConsoleTestSupport.bean("jdbcTemplate");
		// A cluster row is inserted only when the table is empty, so any pairing already in the
		// database is reused.
		if (jdbc.queryForList("SELECT ID FROM dbo.WS_EIP_CLUSTER").isEmpty()) {
			jdbc.update("INSERT INTO dbo.WS_EIP_CLUSTER (ID, CLUSTER_ID, CLUSTER_TOKEN, EIP_MESSAGING_URL) VALUES (?, ?, ?, ?)", 1,
					"cluster-1", "cluster-token-1", "https://%s:%s/%s/handle/eip-ic/execute/%s");
		}
		// queryForMap needs exactly one cluster row.
		Map<String, Object> cluster = jdbc.queryForMap("SELECT CLUSTER_ID, CLUSTER_TOKEN FROM dbo.WS_EIP_CLUSTER");
		String clusterId = CryptorUtils.paisEncrypt((String) cluster.get("CLUSTER_TOKEN"), (String) cluster.get("CLUSTER_ID"),
				"UTF-8");

		// The encrypted value goes in the eip-cluster-id operation parameter, and adminDetails is
		// sent as xsi:nil.
		ResultDescriptor rd = result(call("IntegrationConnector", "executeOperation", string("connectorId", "WBSN-EIP-01"),
				string("operation", "lifecycle01.starting"), pairs("operationParams", "eip-cluster-id", clusterId, "app-name", "esg"),
				"<adminDetails xsi:nil=\"true\"/>"));
		assertEquals(0, rd.getCode());
		DelayedExpirationCache<String, SessionSynchronizationProperties> granted = ConsoleTestSupport.bean("authorizedEntries");
		// The returned access key is the cache key, and the entry it finds must carry the
		// requested operation code.
		assertEquals("lifecycle01.starting", granted.get(IntegrationUtils.findPairByName(rd.getResults(), "accessKey")).getOperationCode());

		// a caller without the cluster's id gets no key
		rd = result(call("IntegrationConnector", "executeOperation", string("connectorId", "WBSN-EIP-01"),
				string("operation", "lifecycle01.starting"), pairs("operationParams", "eip-cluster-id", "x", "app-name", "esg"),
				"<adminDetails xsi:nil=\"true\"/>"));
		assertEquals(-100, rd.getCode());
		assertNull(IntegrationUtils.findPairByName(rd.getResults(), "accessKey"));
	}

	/**
	 * The warning is sent twice with the same message and differing only in topic. Its return
	 * value is compared as raw text: "0" for SYSTEM and "60" for HEALTH.
	 */
	@Test
	public void loggingServiceLogsMessagesOfTheSystemTopics() throws Exception {
		String message = string("messageCode", "audit_login_failed") + "<args xsi:type=\"soapenc:Array\""
				+ " soapenc:arrayType=\"xsd:string[0]\"/><componentType xsi:type=\"xsd:int\">1</componentType>"
				+ string("componentName", "console-1") + string("subComponentName", "monitor")
				+ string("messageGenerationTime", "2030-01-01T10:00:00+00:00");
		assertEquals("0", call("LoggingService", "warning", string("topicName", "SYSTEM") + message));
		// no such topic
		assertEquals("60", call("LoggingService", "warning", string("topicName", "HEALTH") + message));
	}
}
