/*
 * Checks invokeOnPairedSystem against the loopback HTTPS server: a call to an installed
 * application posts the operation, its parameters, the source application and an encrypted cluster
 * id, and parses the XML reply; a call for an application that is not installed fails without
 * sending anything.
 */
package com.welrizo.java.eip.common.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.welrizo.java.eip.common.EipTestBeans;
import com.welrizo.java.eip.common.LoopbackHttpsServer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class EipApiInvokerTest {

	/**
	 * Runs once for the class, so both tests share the beans and the server's port.
	 */
	@BeforeClass
	public static void startPairedSystem() throws Exception {
		EipTestBeans.start();
	}

	@Test
	public void invokesTheOperationOnThePairedSystemOverHttps() throws Exception {
		LoopbackHttpsServer.answerWith((path, params) -> {
			ResultDescriptor answer = new ResultDescriptor();
			answer.add(new NameValuePair("status", "in-sync"));
			return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(answer);
		});
		UserContext uc = new UserContextImpl();

		ResultDescriptor result = EipApiInvoker.invokeOnPairedSystem("admins-repo-sync01", "getStatus",
				new NameValuePair[] { new NameValuePair("known-admins", "abc") }, "EIP", uc);

		assertTrue(uc.isSuccess());
		assertEquals(0, result.getCode());
		assertEquals("in-sync", IntegrationUtils.findPairByName(result.getResults(), "status"));
		Map<String, String> request = LoopbackHttpsServer.requests.get(0);
		// The application argument "EIP" appears unchanged as the first path segment.
		assertEquals("/EIP/handle/eip-ic/execute/WBSN-EIP-01", request.get("_path"));
		// The operation name sent is the connector and the operation joined by a dot.
		assertEquals("admins-repo-sync01.getStatus", request.get("operationName"));
		assertEquals("abc", request.get("known-admins"));
		// The source is the hosting application name bean, esg.
		assertEquals("esg", request.get(EipApiInvoker.PARAM_SOURCE_APP_NAME));
		// The cluster id is sent encrypted with the cluster token, so decrypting with the token
		// must give it back.
		assertEquals(EipTestBeans.CLUSTER_ID,
				CryptorUtils.paisDecrypt(EipTestBeans.CLUSTER_TOKEN, request.get(EipApiInvoker.PARAM_CLUSTER_ID), "UTF-8"));
	}

	@Test
	public void refusesAnApplicationThatIsNotInstalled() throws Exception {
		LoopbackHttpsServer.answerWith((path, params) -> "");
		UserContext uc = new UserContextImpl();

		// dss is not among the installed applications esg and eip, so the call returns null and
		// marks the context failed.
		assertNull(EipApiInvoker.invokeOnPairedSystem("lifecycle01", "starting", null, "dss", uc));

		assertTrue(uc.isFailed());
		assertTrue(LoopbackHttpsServer.requests.isEmpty());
	}
}
