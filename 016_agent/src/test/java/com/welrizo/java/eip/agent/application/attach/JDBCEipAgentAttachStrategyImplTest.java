/*
 * Reads this agent's pairing data through the attach strategy the shared test context builds over
 * the EIP tables, and checks the messaging URL it derives from the stored addresses.
 */
package com.welrizo.java.eip.agent.application.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrizo.java.eip.agent.AgentTestContext;
import com.welrizo.java.eip.common.LoopbackHttpsServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCEipAgentAttachStrategyImplTest {

	private static JDBCEipAgentAttachStrategyImpl strategy;

	@BeforeClass
	public static void createTables() throws Exception {
		AgentTestContext.start();
		// One strategy instance, taken from the started context, serves every test in the class.
		strategy = AgentTestContext.attachStrategy;
	}

	@Test
	public void readsThePairingOfThisAgentFromTheEipTables() throws Exception {
		assertEquals("cluster-1", strategy.getClusterId());
		assertEquals("token-1", strategy.getClusterToken());
		assertEquals("127.0.0.2", strategy.getEipBrowserIpAddress());
		assertEquals("9443", strategy.getEipBrowserPort());
		// Installed names come back in lower case, while the per-application lookups below are
		// passed upper-case names.
		assertEquals(new HashSet<String>(Arrays.asList("eip", "esg")), strategy.getInstalledApplications());
		assertEquals("127.0.0.2", strategy.getApplicationMessagingIpAddress("ESG"));
		Properties properties = strategy.getApplicationConfigurationProperties("ESG");
		// Exactly one configuration property is expected for this application.
		assertEquals(1, properties.size());
		assertEquals("9449", properties.getProperty("console.port"));
	}

	@Test
	public void messagingUrlUsesLoopbackWhenBothApplicationsShareAnAddress() throws Exception {
		// Both applications share one address, so the expected URL uses the loopback address with
		// the local server's port, followed by the fixed handler path and the connector id.
		assertEquals("https://127.0.0.1:" + LoopbackHttpsServer.port() + "/triton/handle/eip-ic/execute/WBSN-EIP-01",
				strategy.getEipMessagingUrl("EIP", "WBSN-EIP-01"));
	}

	@Test
	public void anApplicationWithoutAnAgentHasNoMessagingAddress() throws Exception {
		// An application without an agent gets null for both its address and its messaging URL.
		assertNull(strategy.getApplicationMessagingIpAddress("DSS"));
		assertNull(strategy.getEipMessagingUrl("DSS", "WBSN-EIP-01"));
	}
}
