/*
 * Starts the shared context, makes the local HTTPS server answer every request with an empty
 * result, and fires a context refresh at the lifecycle notifier. The notifier is expected to post
 * a single lifecycle01.starting call on the connector's execute path, naming esg as app-name.
 */
package com.welrizo.java.eip.agent.webaction.interactions;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.welrizo.java.eip.agent.AgentTestContext;
import com.welrizo.java.eip.common.LoopbackHttpsServer;

import java.util.Map;

import org.junit.Test;
import org.springframework.context.event.ContextRefreshedEvent;

public class AgentLifecycleEventsNotifierTest {

	@Test
	public void tellsTheOtherInstalledApplicationsThatThisOneStarts() throws Exception {
		AgentTestContext.start();
		LoopbackHttpsServer.answerWith((path, params) -> ResultDescriptorXmlUtils.convertResoultDescriptorToXml(new ResultDescriptor()));
		AgentLifecycleEventsNotifier notifier = new AgentLifecycleEventsNotifier(AgentTestContext.attachStrategy,
				AgentTestContext.userContextFactory());

		notifier.onApplicationEvent(new ContextRefreshedEvent(AgentTestContext.applicationContext));
		LoopbackHttpsServer.awaitRequests(1);
		// Waits after the first request so that a second one, if sent, would be recorded before
		// the count is checked.
		Thread.sleep(300);

		assertEquals(1, LoopbackHttpsServer.requests.size());
		Map<String, String> request = LoopbackHttpsServer.requests.get(0);
		assertEquals("/triton/handle/eip-ic/execute/WBSN-EIP-01", request.get("_path"));
		assertEquals("lifecycle01.starting", request.get("operationName"));
		assertEquals("esg", request.get("app-name"));
	}
}
