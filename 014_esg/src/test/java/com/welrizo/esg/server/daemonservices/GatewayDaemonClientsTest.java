/*
 * Drives four of the console's daemon clients against a TLS loopback peer and checks both what
 * each one sends and how it reads the reply. Each test starts its own peer and points the current
 * appliance's address, quarantine fields or attributes at the peer's port. It then builds the
 * manager through its non-public constructor with a fresh service factory and makes one call. The
 * teardown closes the peer, which restores the trust store and class loader settings, and removes
 * the current appliance state.
 */
package com.welrizo.esg.server.daemonservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welrizo.esg.common.encrypt.dto.EncryptMailDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.server.daemonservices.comm.LoopbackAppliance;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.quarantine.QuarantineManagerImpl;
import com.welrizo.esg.server.daemonservices.rtm.RtmManagerImpl;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.smd.SmdManagerImpl;
import com.welrizo.esg.server.manager.FileTransferManagerProxyImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The file transfer, quarantine, real-time monitor and secure message daemon clients, each
 * against a loopback peer that speaks the daemons' framing.
 */
public class GatewayDaemonClientsTest {

	private LoopbackAppliance appliance;

	@After
	public void tearDown() throws Exception {
		if (appliance != null) {
			appliance.close();
		}
		CurrentEsgFactory.removeCurrentEsg();
	}

	/**
	 * Builds a manager whose no-argument constructor is not public, then hands it the factory
	 * through its public setFactory method; a type lacking either throws NoSuchMethodException.
	 */
	private static <T> T create(Class<T> type, ServiceFactory factory) throws Exception {
		Constructor<T> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		T manager = c.newInstance();
		type.getMethod("setFactory", ServiceFactory.class).invoke(manager, factory);
		return manager;
	}

	/**
	 * Turns alternating key and value arguments into an ordered map, so headers("a", "1", "b",
	 * "2") gives a:1 then b:2; an odd count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	private static Map<String, String> headers(String... keyValues) {
		Map<String, String> h = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			h.put(keyValues[i], keyValues[i + 1]);
		}
		return h;
	}

	@Test
	public void fileTransferPostsThenGets() throws Exception {
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		// The peer stores the upload body under tx-1 and answers any later request with whatever
		// is stored under that request's transaction-id header value.
		appliance = LoopbackAppliance.tls(frame -> {
			if ("ft-post".equals(frame.command)) {
				files.put("tx-1", frame.body);
				// The value carries a leading space after the colon because the peer writes header
				// values verbatim, while the test expects the returned id to be plain tx-1.
				return LoopbackAppliance.reply("200 OK", headers("transaction-id", " tx-1"), new byte[0]);
			}
			return LoopbackAppliance.reply("200 OK", headers(), files.get(frame.headers.get("transaction-id")));
		});
		CurrentEsgFactory.setIpAndPort("127.0.0.1", String.valueOf(appliance.getPort()), null);
		FileTransferManagerProxyImpl ft = create(FileTransferManagerProxyImpl.class, LoopbackAppliance.serviceFactory());

		String id = ft.uploadFile(new ByteArrayInputStream("list\r\nof\r\naddresses".getBytes(StandardCharsets.UTF_8)));
		String path = ft.downloadFile(id);

		assertEquals("tx-1", id);
		// The upload text is 4 + 2 + 2 + 2 + 9 = 19 bytes, so the announced length must count each
		// CRLF as two bytes.
		assertEquals("19", appliance.frames.get(0).headers.get("content-length"));
		File downloaded = new File(path);
		assertEquals("list\r\nof\r\naddresses", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
		downloaded.delete();
	}

	@Test
	public void quarantineSendsCommandWithMessageId() throws Exception {
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.reply("200 OK", headers(), new byte[0]));
		CurrentEsgFactory.getCurrentESGAddress().setQuarentineIp("127.0.0.1");
		CurrentEsgFactory.getCurrentESGAddress().setQuarentinePort(String.valueOf(appliance.getPort()));
		QuarantineManagerImpl qm = create(QuarantineManagerImpl.class, LoopbackAppliance.serviceFactory());

		SocketResponse response = qm.processMessage("m-17", "virus", "DELETEMSG", "admin", false, null);

		assertEquals(200, response.getResponseCode());
		assertEquals("QDRequest:DELETEMSG", appliance.frames.get(0).command);
		assertEquals("m-17", appliance.frames.get(0).headers.get("MSGID"));
		assertEquals("CONNECT 127.0.0.1:6700", appliance.connectLines.get(0).substring(0, 22));
	}

	@Test
	public void realTimeMonitorReturnsIndexesAndRows() throws Exception {
		appliance = LoopbackAppliance.tls(frame -> LoopbackAppliance.reply("200 OK",
				headers("STARTINDEX", "0", "NEXTINDEX", "2"), "[{\"a\":1},{\"a\":2}]".getBytes(StandardCharsets.UTF_8)));
		// The monitor client is aimed at the peer through two appliance attributes, the proxy port
		// one carrying the peer's port.
		CurrentEsgFactory.setAttribute("device_rtm_ip", "127.0.0.1");
		CurrentEsgFactory.setAttribute("device_proxy_port", String.valueOf(appliance.getPort()));
		RtmManagerImpl rtm = create(RtmManagerImpl.class, LoopbackAppliance.serviceFactory());

		SocketResponse response = rtm.requestRtmData(new RtmDTO());

		assertEquals("RTMREQUEST", appliance.frames.get(0).command);
		// A fresh RtmDTO is expected to ask from index -1, and the NEXTINDEX header of the reply
		// comes back through getString unchanged.
		assertEquals("-1", appliance.frames.get(0).headers.get("REQUESTINDEX"));
		assertEquals("2", response.getString("NEXTINDEX"));
		assertEquals("[{\"a\":1},{\"a\":2}]", new String(response.getByteData(), StandardCharsets.UTF_8));
	}

	@Test
	public void secureMessageDaemonDeliversOnItsFixedPort() throws Exception {
		// The secure message daemon is always reached at 127.0.0.1:6671.
		boolean free;
		// Binding the fixed port on loopback first shows whether it is free; if another process
		// holds it, Assume marks the test skipped instead of failed.
		try (ServerSocket probe = new ServerSocket(6671, 1, InetAddress.getLoopbackAddress())) {
			free = true;
		} catch (Exception e) {
			free = false;
		}
		Assume.assumeTrue(free);
		appliance = LoopbackAppliance.tls(6671, frame -> LoopbackAppliance.reply("200 OK",
				Collections.<String, String> emptyMap(), new byte[0]));
		SmdManagerImpl smd = create(SmdManagerImpl.class, LoopbackAppliance.serviceFactory());
		EncryptMailDTO mail = new EncryptMailDTO();
		mail.setUserAction("send");
		mail.setMailPath("/mail/1.eml");
		mail.setTo("user@example.com");

		assertNotNull(smd.sendMessage(mail));
		assertEquals("QDRequest:DELIVERMSG", appliance.frames.get(0).command);
		assertEquals("user@example.com", appliance.frames.get(0).headers.get("RCPTS"));
	}
}
