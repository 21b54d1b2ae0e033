/*
 * Drives the admin repository sync trigger against a local HTTPS server whose canned reply lists
 * admin ids to delete and admin XML to update. It then reads back the request the trigger posted,
 * and what it applied through a recording administrators strategy. Each reply field is a
 * Java-serialized collection in base64, built by serialize. The shared test context is started
 * once for the class, before wire hands its user context factory to the trigger.
 */
package com.welrizo.java.eip.agent.application.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.agent.AgentTestContext;
import com.welrizo.java.eip.agent.AgentTestContext.RecordingAdministratorsStrategy;
import com.welrizo.java.eip.common.LoopbackHttpsServer;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminsRepoSynchronizationTriggerTest {

	private static final String BOB = "<admin><eipVersion>4</eipVersion><eipId>eip-2</eipId><name>bob</name>"
			+ "<displayName>Bob</displayName><type>LOCAL</type><email>bob@example.com</email></admin>";

	/**
	 * JUnit builds a new test instance for each test method, so this recorder and the trigger
	 * start empty in every test.
	 */
	private final RecordingAdministratorsStrategy admins = new RecordingAdministratorsStrategy();
	private final AdminsRepoSynchronizationTrigger trigger = new AdminsRepoSynchronizationTrigger();

	@BeforeClass
	public static void pairWithTheEipServer() throws Exception {
		AgentTestContext.start();
	}

	@Before
	public void wire() {
		trigger.setUserContextFactory(AgentTestContext.userContextFactory());
		trigger.setAgentAdministratorsStrategy(admins);
	}

	@Test
	public void appliesTheDeletesAndUpdatesTheEipServerReports() throws Exception {
		// Ids to delete go as a set of strings, and admins to update go as a list of admin XML
		// strings.
		eipServerAnswers(new HashSet<String>(Arrays.asList("eip-9")), new ArrayList<String>(Arrays.asList(BOB)));

		trigger.doSync();

		// The first request the local server recorded, read as its posted parameters.
		Map<String, String> request = LoopbackHttpsServer.requests.get(0);
		assertEquals("admins-repo-sync01.getStatus", request.get("operationName"));
		// known-admins is decoded from base64 and Java-deserialized; the test expects exactly one
		// entry, id eip-1 at revision 3.
		assertEquals(Collections.singletonList(new EipAdminRevisionInfo("eip-1", 3L)),
				new ObjectInputStream(new ByteArrayInputStream(StringUtils.base64Decode(request.get("known-admins")))).readObject());
		assertEquals(Arrays.asList("eip-9"), admins.deleted);
		assertEquals(1, admins.updated.size());
		// The admin XML is parsed into an admin object whose id and email come from its eipId and
		// email elements.
		assertEquals("eip-2", admins.updated.get(0).getEipId());
		assertEquals("bob@example.com", admins.updated.get(0).getEmail());
	}

	@Test
	public void refusesADeleteListOfAnotherClassButStillUpdates() throws Exception {
		// Here the delete field holds a list of revision objects instead of a set of id strings;
		// the test expects no deletes, while the update list is still applied.
		eipServerAnswers(new ArrayList<Object>(Arrays.asList(new EipAdminRevisionInfo("eip-9"))), new ArrayList<String>(Arrays.asList(BOB)));

		trigger.doSync();

		assertTrue(admins.deleted.isEmpty());
		assertEquals(1, admins.updated.size());
	}

	private static void eipServerAnswers(Collection<?> deleted, Collection<String> updated) {
		LoopbackHttpsServer.answerWith((path, params) -> {
			ResultDescriptor answer = new ResultDescriptor();
			// The casts hold for the HashSet and ArrayList the tests pass; a collection that is
			// not Serializable would throw ClassCastException inside the reply handler.
			answer.add(new NameValuePair(AdminsRepoSynchronizationTrigger.RESULT_DELETED_ADMINS, serialize((Serializable) deleted)));
			answer.add(new NameValuePair(AdminsRepoSynchronizationTrigger.RESULT_UPDATED_ADMINS, serialize((Serializable) updated)));
			return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(answer);
		});
	}

	/**
	 * Java-serializes a value and returns it as base64, the form the reply fields are sent in.
	 */
	private static String serialize(Serializable value) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		// Closing flushes the object stream's buffered block data; reading the byte array before
		// that could give a truncated stream.
		out.close();
		return StringUtils.base64Encode(bytes.toByteArray());
	}
}
