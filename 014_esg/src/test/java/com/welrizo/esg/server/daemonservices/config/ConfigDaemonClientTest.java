/*
 * Tests the config daemon client at three levels against a loopback peer. The first level is raw
 * request framing and XML reply parsing over plain TCP, and the second is how reply status codes
 * are treated. The third is the TLS path through the manager and the socket connection, where a
 * CONNECT line carrying the shared key comes first and the appliance's device id is then checked.
 * Each test starts its own peer, and the teardown closes it and removes the current appliance
 * state.
 */
package com.welrizo.esg.server.daemonservices.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.exception.DeviceIdNotEqualException;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The config daemon client: request framing, the TLS handshake with its CONNECT line and device
 * check, and the parsing of the XML reply into ConfigResponse.
 */
public class ConfigDaemonClientTest {

	/**
	 * One canned success reply that covers each parsed part: top-level params with a repeated
	 * Alias, a Config block with plain and nested dynamic params, and a returned Request with a
	 * FileID and a dynamic param UID.
	 */
	private static final String REPLY = "<Response Action=\"show\">"
			+ "<Param Name=\"result\">success</Param><Param Name=\"errcode\">0</Param><Param Name=\"errmsg\"/>"
			+ "<Param Name=\"content\">"
			+ "<Param Name=\"SubKey\">key-9</Param><Param Name=\"Alias\">a</Param><Param Name=\"Alias\">b</Param>"
			+ "<Config ID=\"000047\"><Param Name=\"Mode\">master</Param>"
			+ "<DynamicParam Name=\"Node\" UID=\"n1\"><Param Name=\"Host\">node-1</Param>"
			+ "<DynamicParam Name=\"Port\"><Param Name=\"Value\">6666</Param></DynamicParam></DynamicParam>"
			+ "</Config></Param>"
			+ "<Param Name=\"Request\"><Request Action=\"add\"><Param Name=\"FileID\">f1</Param>"
			+ "<DynamicParam UID=\"new-uid\"/></Request></Param></Response>";

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void framesRequestAndParsesReply() throws Exception {
		appliance = LoopbackAppliance.plain(frame -> LoopbackAppliance.ok(REPLY));
		// Over plain TCP there is no CONNECT line, so the first recorded frame is the request
		// itself.
		byte[] request = ConfigRequestManager.getShowConfigTreeRequest("license_status", null, null, null);

		ConfigResponse r = ConfigResponseManager.getResponseFromLocalHostConfigDaemon(request, "127.0.0.1",
				appliance.getPort(), 5000);

		LoopbackAppliance.Frame frame = appliance.frames.get(0);
		assertEquals("request", frame.command);
		// The client announces the body size in a request-content-length header; the peer keeps
		// the raw value, so it is trimmed before it is compared with the request's byte count.
		assertEquals(request.length, Integer.parseInt(frame.headers.get("request-content-length").trim()));
		assertEquals(new String(request, "UTF-8"), frame.bodyText());

		assertTrue(r.isSuccess());
		assertEquals(0, r.getErrcode());
		assertEquals("key-9", r.getParameters().get("SubKey"));
		// The first Alias keeps its plain key and the second is expected under Alias1, so a
		// repeated name gets a numbered key instead of replacing the first value.
		assertEquals("b", r.getParameters().get("Alias1"));
		assertEquals("master", r.getParamsInConfigParam().get("Mode"));
		List<DynamicParam> nodes = r.getDynamicParamInConfigParam();
		assertEquals("n1", nodes.get(0).getAttributes().get("UID"));
		assertEquals("node-1", nodes.get(0).getParameters().get("Host"));
		// Nested dynamic params are reached through getDynamicParams of the outer Node, which
		// carries its UID as an attribute.
		assertEquals("6666", nodes.get(0).getDynamicParams().get(0).getParameters().get("Value"));
		assertEquals("new-uid", r.getUid());
		assertEquals("f1", r.getReturnRequestParams().get("FileID"));
	}

	@Test
	public void rejectsFailedAndUnknownReplyCodes() throws Exception {
		// The peer picks the status by whether the request body holds the text one: 300 for the
		// first call and 299 for the second.
		appliance = LoopbackAppliance.plain(frame -> LoopbackAppliance.reply(
				frame.bodyText().contains("one") ? "300 syntax error" : "299 odd",
				java.util.Collections.<String, String> emptyMap(), new byte[0]));

		// A 300 reply is expected to give null without throwing, while the 299 reply must raise an
		// exception.
		assertNull(ConfigResponseManager.getResponseFromLocalHostConfigDaemon(
				ConfigRequestManager.getShowConfigTreeRequest("one", null, null, null), "127.0.0.1", appliance.getPort(), 5000));
		try {
			ConfigResponseManager.getResponseFromLocalHostConfigDaemon(
					ConfigRequestManager.getShowConfigTreeRequest("two", null, null, null), "127.0.0.1", appliance.getPort(), 5000);
			fail("a code outside 200/300/401/500 is an error");
		} catch (Exception expected) {
		}
	}

	@Test
	public void handshakesThenChecksDeviceIdOverTls() throws Exception {
		// The peer answers any request mentioning eip_registration with a reply naming device
		// dev-1 and every other request with REPLY, so the manager's device check passes before
		// the config request is sent.
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok(frame.bodyText().contains("eip_registration")
				? "<R><Param Name=\"result\">success</Param><Param Name=\"errcode\">0</Param>"
						+ "<Param Name=\"content\"><Param Name=\"DeviceID\">dev-1</Param></Param></R>"
				: REPLY));
		ConfigDManagerImpl manager = appliance.configManager("dev-1");
		CurrentEsgFactory.getCurrentESGAddress().setShareKey("shared-1");

		ConfigResponse r = manager.getConfig("000047", null, null);

		assertTrue(appliance.connectLines.get(0).startsWith("CONNECT 127.0.0.1:6666 AUTH shared-1 VERSIONCONTROL LE|"));
		assertTrue(appliance.frames.get(0).bodyText().contains("eip_registration"));
		assertTrue(appliance.frames.get(1).bodyText().contains("000047"));
		assertEquals("master", r.getParamsInConfigParam().get("Mode"));
	}

	@Test
	public void handshakeSendsTheSharedKeyItIsGiven() throws Exception {
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok(REPLY));
		CurrentEsgFactory.setIpAndPort("127.0.0.1", String.valueOf(appliance.getPort()), null);
		CurrentEsgFactory.getCurrentESGAddress().setShareKey("shared-1");

		// The current appliance holds shared-1, but the key passed in, key-9, is the one expected
		// on the CONNECT line; the connection is closed straight after the handshake.
		SockectConnection.createInstanceWithSharedKey("127.0.0.1", 6666, "", 5000, true, appliance.getPort(), "key-9").close();

		assertTrue(appliance.connectLines.get(0).startsWith("CONNECT 127.0.0.1:6666 AUTH key-9 VERSIONCONTROL LE|"));
	}

	@Test
	public void refusesRejectedHandshakeAndOtherDevice() throws Exception {
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.ok(
				"<R><Param Name=\"result\">success</Param><Param Name=\"errcode\">0</Param>"
						+ "<Param Name=\"content\"><Param Name=\"DeviceID\">dev-2</Param></Param></R>"));
		// The current appliance expects dev-1, while the peer's canned reply to any request
		// reports dev-2.
		CurrentEsgFactory.setIpAndPort("127.0.0.1", String.valueOf(appliance.getPort()), "dev-1");

		try {
			SockectConnection.createInstance("127.0.0.1", 6666, "", 5000, true, appliance.getPort());
			fail("the appliance reports another device id");
		} catch (DeviceIdNotEqualException expected) {
		}
		// The new reply line only reaches the next connection, since serve reads it once per
		// connection; that handshake is expected to be refused before any device check.
		appliance.handshakeReply = "proxy AUTHFAILED 0 8.5.0";
		try {
			SockectConnection.createInstance("127.0.0.1", 6666, "", 5000, true, appliance.getPort());
			fail("the appliance refused the shared key");
		} catch (ConnectAuthFailedException expected) {
		}
	}
}
